/*
 * Single-entity insert that merges this operation's entity-valued fields first, then persists the
 * entity and hands it to the subclass for cascaded objects.
 */
package rebels.persist.kernel;

import javax.persistence.EntityManager;

import rebels.exception.SysError;

/**
 * 单插入实体操作
 *
 */
public abstract class SingleInsert extends EntityInsert {

    @Override
    protected Object insertEntity(EntityManager em) throws SysError {
        // Runs before persist so related entities are managed when the main entity is written.
        EntityCheck.checkCascade(em, this);  // 级联检查
        Object entity = getEntity();
        em.persist(entity);
        cascadeEntity(entity);  // 处理级联插入的实体
        return entity;
    }

    protected abstract void cascadeEntity(Object entity);

    protected abstract Object getEntity();

}
