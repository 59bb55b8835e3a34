/*
 * Holds paging settings and applies them to a JPA Query. It also decides whether a total count
 * should accompany the results.
 */
package rebels.persist.kernel;

import java.io.Serializable;

import javax.persistence.Query;

/**
 * Query分页处理
 *
 */
public class QueryPaged implements Serializable {

	private int first;
	private boolean forceCount;// 无论是否分页，强制返回总记录数

	public void setForceCount(boolean forceCount) {
		this.forceCount = forceCount;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public void setMax(int max) {
		this.max = max;
	}

	private int max;
	
	public boolean isCount() {
		// Example: first 0, max 10 gives true; first 10, max 10 gives false unless forceCount; max
		// 0 gives false.
		return forceCount || (first == 0 && max != 0);
	}

	public Query paged(Query query) {
		// first is always applied; its default 0 starts at the first row.
		query.setFirstResult(first);
		// max 0: no paging set, so no limit
		if (max != 0) query.setMaxResults(max);
		return query;
	}

}
