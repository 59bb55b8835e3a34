/*
 * Base for single-entity inserts. Subclasses persist in insertEntity, and the result is wrapped in
 * SingleInsertResult. insert leaves the write to the next flush, while insertNow flushes right
 * away.
 */
package rebels.persist.kernel;

import javax.persistence.EntityManager;

import rebels.exception.SysError;
import rebels.persist.result.SingleInsertResult;

/**
 * 实体插入
 *
 */
public abstract class EntityInsert implements PexeObject {

    /**延迟执行插入操作*/
    public SingleInsertResult insert(EntityManager em) throws SysError {
        return new SingleInsertResult(insertEntity(em));
    }

    /**立即执行插入操作*/
    public SingleInsertResult insertNow(EntityManager em) throws SysError {
        // Flushing after persist makes generated values and constraint errors surface inside this
        // call.
        Object entity = insertEntity(em);
        em.flush();  // 刷新缓冲
        return new SingleInsertResult(entity);
    }

    /**
     * Must return the entity that was persisted; both public methods wrap it.
     */
    protected abstract Object insertEntity(EntityManager em) throws SysError;

}
