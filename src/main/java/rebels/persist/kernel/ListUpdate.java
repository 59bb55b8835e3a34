/*
 * List update that merges each element and passes the managed copy to the subclass.
 */
package rebels.persist.kernel;

import javax.persistence.EntityManager;

import rebels.exception.SysError;

/**
 * 集合更新
 *
 */
public abstract class ListUpdate extends ListEntityUpdate {

    @Override
    protected void updateEntity(EntityManager em, Object entity) throws SysError {
        // Runs for every element, so this operation's entity fields are merged once per list item.
        EntityCheck.checkCascade(em, this);
        cascadeEntity(em.merge(entity));
    }

    protected abstract void cascadeEntity(Object entity);

}
