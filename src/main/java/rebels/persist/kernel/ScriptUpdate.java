/*
 * Bulk update through a subclass-built query. The UpdateResult reports whether any row changed,
 * and updateNow flushes afterwards.
 */
package rebels.persist.kernel;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import rebels.persist.result.UpdateResult;

/**
 * 脚本更新
 *
 */
public abstract class ScriptUpdate implements PexeObject {

    /**直接延迟执行*/
    public UpdateResult update(EntityManager em) {
        // Example: 3 rows affected gives true, 0 rows gives false.
        return new UpdateResult(getUpdateQuery(em).executeUpdate() > 0);
    }

    /**直接立即执行*/
    public UpdateResult updateNow(EntityManager em) {
        UpdateResult updateResult = update(em);
        em.flush();  // 刷新缓冲
        return updateResult;
    }

    protected abstract Query getUpdateQuery(EntityManager em);

}
