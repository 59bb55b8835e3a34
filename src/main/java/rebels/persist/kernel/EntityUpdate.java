/*
 * Base for single-entity updates: subclasses merge in updateEntity, and update leaves the write
 * pending while updateNow flushes after it.
 */
package rebels.persist.kernel;

import javax.persistence.EntityManager;

import rebels.exception.SysError;

/**
 * 实体更新
 *
 */
public abstract class EntityUpdate implements PexeObject {

    /**直接更新，不即时更新*/
    public void update(EntityManager em) throws SysError {
        updateEntity(em);
    }

    /**直接更新，立即更新*/
    public void updateNow(EntityManager em) throws SysError {
        // Flush comes after the merge so the change reaches the database before returning.
        updateEntity(em);
        em.flush();  // 刷新缓冲
    }

    protected abstract void updateEntity(EntityManager em) throws SysError;

}
