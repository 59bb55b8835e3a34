/*
 * Applies updateEntity to each element of getEntitys in list order. updateNow flushes once after
 * the whole loop rather than per element.
 */
package rebels.persist.kernel;

import java.util.List;

import javax.persistence.EntityManager;

import rebels.exception.SysError;

/**
 * 多实体更新
 *
 */
public abstract class ListEntityUpdate implements PexeObject {

    /**直接更新，不即时更新*/
    public void update(EntityManager em) throws SysError {
        // An exception from one element stops the loop, leaving earlier merges pending in the
        // context.
        for (Object entity : getEntitys()) {
            updateEntity(em, entity);
        }
    }

    /**直接更新，立即更新*/
    public void updateNow(EntityManager em) throws SysError {
        update(em);
        em.flush();  // 刷新缓冲
    }

    protected abstract List getEntitys();

    protected abstract void updateEntity(EntityManager em, Object entity) throws SysError;

}
