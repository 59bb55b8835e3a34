/*
 * Runs a subclass query expecting one row and refreshes the entity found. No match and several
 * matches both produce a result built from null.
 */
package rebels.persist.kernel;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.Query;

import rebels.persist.result.EntityResult;

/**
 * 单实体查询
 *
 */
public abstract class SingleQuery implements PexeObject {

    /**按条件执行查询操作*/
    public EntityResult query(EntityManager em) {
        try {
            EntityResult result = new EntityResult(getQuery(em).getSingleResult());

            if (result.isExist()) {
                // 重新加载查询结果中的实体，使实体获取最新状态
                em.refresh(result.getEntity());
            }

            return result;
        } catch (NoResultException e) {
            return new EntityResult(null);
        } catch (NonUniqueResultException e) {
            return new EntityResult(null);
        }
    }

    public boolean isExist(EntityManager em) {
        // Runs the full query, including refresh, just to test existence.
        return query(em).isExist();
    }

    protected abstract Query getQuery(EntityManager em);

}
