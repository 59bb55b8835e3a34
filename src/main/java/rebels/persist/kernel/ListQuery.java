/*
 * Runs a paged list query and optionally a count query. query refreshes each row from the
 * database, queryObject does not. A missing QueryPaged is replaced by a default, first 0 and max
 * 0, that neither limits rows nor triggers a count.
 */
package rebels.persist.kernel;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import rebels.persist.result.EntityListResult;

/**
 * 实体List查询
 *
 */
public abstract class ListQuery implements PexeObject {
    
    /**
     * Shared paging settings; because Pexe hands out one instance per class, a value set here
     * persists into later uses.
     */
    private QueryPaged queryPaged;

    /**设置分页参数*/
    public void setQueryPaged(QueryPaged queryPaged) {
        this.queryPaged = queryPaged;
    }

    /**
     * Lazy default so callers that never call setQueryPaged still get an unpaged query.
     */
    private QueryPaged getQueryPaged() {
        if (queryPaged == null) {
            queryPaged = new QueryPaged();
        }
        return queryPaged;
    }

    /**按条件执行查询操作，会重新加载持久化实例（加载查询所返回实体的最新状态）*/
    public EntityListResult query(EntityManager em) {

        // 执行查询
        EntityListResult entityListResult = new EntityListResult(getQueryPaged().paged(getQuery(em)).getResultList());

        // 重新加载查询结果中的实体，使实体获取最新状态
        for (Object object : entityListResult.getEntityList()) {
            // refresh overwrites any pending in-memory changes on these instances with database
            // state.
            em.refresh(object);
        }

        // Count runs when forced or on the first page with a limit; for example first 0, max 20
        // counts, first 20, max 20 does not.
        if (getQueryPaged().isCount()) {
            // 执行总数查询
            entityListResult.setCount((Long)getCountQuery(em).getSingleResult());
        }

        return entityListResult;
    }

    /**按条件执行查询操作，不会重新加载持久化实例*/
    public EntityListResult queryObject(EntityManager em) {

        // 执行查询
        EntityListResult entityListResult = new EntityListResult(getQueryPaged().paged(getQuery(em)).getResultList());

        // Same count rule as query, with rows returned as loaded without refresh.
        if (getQueryPaged().isCount()) {
            // 执行总数查询
            entityListResult.setCount((Long)getCountQuery(em).getSingleResult());
        }

        return entityListResult;
    }
    
    /**按条件总数查询操作*/
    public long count(EntityManager em) {
    	// Subclass count query must return a single Long, as a JPQL COUNT does, or the cast fails.
    	return (Long)getCountQuery(em).getSingleResult();
    }
    
    public boolean isExist(EntityManager em) {
        // True when the count exceeds zero; no rows are loaded.
        return (Long)getCountQuery(em).getSingleResult() > 0;
    }

    protected abstract Query getCountQuery(EntityManager em);

    protected abstract Query getQuery(EntityManager em);

}
