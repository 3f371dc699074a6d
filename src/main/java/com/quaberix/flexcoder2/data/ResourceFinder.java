package com.quaberix.flexcoder2.data;

import com.weltetor.filter.JoinFilterItem;

public class ResourceFinder {

	/**
	 * Resolves the resource table used by a join, looked up by the join's table name.
	 */
	public static Table resolveResource(JoinFilterItem props) {
		String resourceName = props.getJoinTableName();
		// There is no fallback here, unlike CachedResourceResolver, which substitutes
		// EmptyDataTable.
		return TableRegistry.getInstance().findTableByName(resourceName);
	}
}
