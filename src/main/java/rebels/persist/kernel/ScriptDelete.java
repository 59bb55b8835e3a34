/*
 * Bulk delete through a subclass-built query executed directly. deleteNow follows it with a flush.
 */
package rebels.persist.kernel;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * 批量删除
 *
 */
public abstract class ScriptDelete implements PexeObject {

    /**执行批量删除，需立即刷新请使用deleteNow*/
    public void delete(EntityManager em) {
        // The affected-row count from executeUpdate is discarded.
        getDeleteQuery(em).executeUpdate();
    }

    /**可立即刷新持久上下文，保证删除已生效*/
    public void deleteNow(EntityManager em) {
        delete(em);
        em.flush();  // 对象映射刷新到数据库
    }

    protected abstract Query getDeleteQuery(EntityManager em);

}
