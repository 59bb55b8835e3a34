/*
 * Merges the entity from getEntity, discarding the managed copy merge returns.
 */
package rebels.persist.kernel;

import javax.persistence.EntityManager;

/**
 * 简单单更新
 *
 */
public abstract class SimpleSingleUpdate extends EntityUpdate {

    @Override
    protected void updateEntity(EntityManager em) {
        em.merge(getEntity());
    }

    protected abstract Object getEntity();

}
