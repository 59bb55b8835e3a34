/*
 * Removes one entity after merging it into the context; deleteNow adds a flush.
 */
package rebels.persist.kernel;

import javax.persistence.EntityManager;

/**
 * 单删除
 *
 */
public abstract class SingleDelete implements PexeObject {

    /**删除实体，立即删除请使用deleteNow*/
    public void delete(EntityManager em) {
        // Merging first gives remove the managed instance it requires, even for detached input.
        em.remove(em.merge(getEntity()));
    }

    /**可立即刷新持久上下文，保证删除已生效*/
    public void deleteNow(EntityManager em) {
        delete(em);
        em.flush();  // 对象映射刷新到数据库
    }

    protected abstract Object getEntity();

}
