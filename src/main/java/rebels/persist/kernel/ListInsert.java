/*
 * List insert that first merges entity-valued fields of this operation via EntityCheck, then
 * persists each element and lets the subclass handle its cascaded objects.
 */
package rebels.persist.kernel;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import rebels.exception.SysError;

/**
 * 集合插入
 *
 */
public abstract class ListInsert extends ListEntityInsert {

    @Override
    protected List insertEntity(EntityManager em) throws SysError {
        // Runs once before the loop, so related entities are merged before any element is
        // persisted.
        EntityCheck.checkCascade(em, this);  // 级联检查
        List insertEntitys = new ArrayList<>();
        for (Object entity : getEntitys()) {
            em.persist(entity);
            // Called after persist, so the subclass sees the element already managed.
            cascadeEntity(entity);  // 处理级联插入对象
            insertEntitys.add(entity);
        }
        return insertEntitys;
    }

    protected abstract List getEntitys();

    protected abstract void cascadeEntity(Object entity);

}
