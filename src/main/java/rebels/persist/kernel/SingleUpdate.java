/*
 * Single-entity update that merges this operation's entity fields, then merges the main entity and
 * passes the managed copy to the subclass.
 */
package rebels.persist.kernel;

import javax.persistence.EntityManager;

import rebels.exception.SysError;

/**
 * 单实体更新
 *
 */
public abstract class SingleUpdate extends EntityUpdate {

    @Override
    protected void updateEntity(EntityManager em) throws SysError {
        EntityCheck.checkCascade(em, this);  // 先检查并更新可能存在的级联对象
        // cascadeEntity receives the managed copy from merge, not the caller's instance.
        cascadeEntity(em.merge(getEntity()));  // 更新主体后再更新级联集合中的对象
    }

    protected abstract void cascadeEntity(Object entity);

    protected abstract Object getEntity();

}
