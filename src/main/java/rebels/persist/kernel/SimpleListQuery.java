/*
 * Runs a subclass query without paging. query refreshes each row, and isExist fetches at most one
 * row to test for a match.
 */
package rebels.persist.kernel;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import rebels.persist.result.EntityListResult;

/**
 * 简单list查询
 *
 */
public abstract class SimpleListQuery implements PexeObject {

    /**简单的过滤条件查询*/
    public EntityListResult query(EntityManager em) {
        EntityListResult entityListResult = new EntityListResult(getQuery(em).getResultList());

        // 重新加载查询结果中的实体，使实体获取最新状态
        for (Object object : entityListResult.getEntityList()) {
            // refresh replaces in-memory state of each returned entity with database state.
            em.refresh(object);
        }

        return entityListResult;
    }

    public boolean isExist(EntityManager em) {
        Query query = getQuery(em);
        // Limiting to one row keeps the existence check from loading the whole result.
        query.setFirstResult(0);
        query.setMaxResults(1);
        EntityListResult entityListResult = new EntityListResult(query.getResultList());
        return !entityListResult.isEmpty();
    }

    protected abstract Query getQuery(EntityManager em);

}
