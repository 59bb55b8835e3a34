/*
 * Persists the entity from getEntity and returns it, without cascade checks.
 */
package rebels.persist.kernel;

import javax.persistence.EntityManager;

/**
 * 简单单插入操作
 *
 */
public abstract class SimpleSingleInsert extends EntityInsert {

    @Override
    protected Object insertEntity(EntityManager em) {
        Object entity = getEntity();
        em.persist(entity);
        return entity;
    }

    protected abstract Object getEntity();

}
