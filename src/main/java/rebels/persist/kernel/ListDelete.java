/*
 * Removes each entity in getEntitys, with deleteNow adding a flush.
 */
package rebels.persist.kernel;

import java.util.List;

import javax.persistence.EntityManager;

/**
 * 集合删除
 *
 */
public abstract class ListDelete implements PexeObject {

    /**延时删除*/
    public void delete(EntityManager em) {
        for (Object entity : getEntitys()) {
            // remove needs a managed instance, so merge first yields one even for detached input.
            em.remove(em.merge(entity));
        }
    }

    /**立即删除*/
    public void deleteNow(EntityManager em) {
        delete(em);
        em.flush();  // 刷新缓冲
    }

    protected abstract List getEntitys();

}
