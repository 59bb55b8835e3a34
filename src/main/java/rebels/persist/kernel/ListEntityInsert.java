/*
 * Base for multi-entity inserts. Subclasses persist the list in insertEntity, and the list is
 * returned in an InsertResult. insertNow flushes afterwards so errors surface in the call.
 */
package rebels.persist.kernel;

import java.util.List;

import javax.persistence.EntityManager;

import rebels.exception.SysError;
import rebels.persist.result.InsertResult;

/**
 * 多实体插入
 *
 */
public abstract class ListEntityInsert implements PexeObject {

    /**延迟执行插入操作*/
    public InsertResult insert(EntityManager em) throws SysError {
        return new InsertResult(insertEntity(em));
    }

    /**立即执行插入操作*/
    public InsertResult insertNow(EntityManager em) throws SysError {
        // The list is kept before flushing so the same objects are returned after flush.
        List insertEntitys = insertEntity(em);
        em.flush();  // 刷新缓冲
        return new InsertResult(insertEntitys);
    }

    /**
     * Must return the entities actually persisted, in the order the caller should see.
     */
    protected abstract List insertEntity(EntityManager em) throws SysError;

}
