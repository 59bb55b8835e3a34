/*
 * Persists every element of getEntitys and returns them in a new list, with no cascade checking.
 */
package rebels.persist.kernel;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * 简单集合插入
 *
 */
public abstract class SimpleListInsert extends ListEntityInsert {

    @Override
    protected List insertEntity(EntityManager em) {
        // A fresh list is returned, so later changes to the source list do not alter the result.
        List insertEntitys = new ArrayList<>();
        for (Object entity : getEntitys()) {
            em.persist(entity);
            insertEntitys.add(entity);
        }
        return insertEntitys;
    }

    protected abstract List getEntitys();
}
