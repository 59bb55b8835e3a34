/*
 * Updates each list element by a plain merge, with no cascade handling.
 */
package rebels.persist.kernel;

import javax.persistence.EntityManager;

/**
 * 简单集合更新
 *
 */
public abstract class SimpleListUpdate extends ListEntityUpdate {

    @Override
    protected void updateEntity(EntityManager em, Object entity) {
        em.merge(entity);
    }

}
