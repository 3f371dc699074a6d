/*
 * Looks up tables for path nodes. Plain names resolve through TableRegistry and aliases through
 * the view of the DataSourceStore entry with that name. Whenever a lookup finds nothing,
 * EmptyDataTable.INSTANCE is returned instead of null.
 */
package com.quaberix.flexcoder2.data;

import com.weltetor.core2.TableModel;
import com.weltetor.datasource.DataSource;
import com.weltetor.datasource.EmptyDataTable;
import com.weltetor.path.node.NodeLookup;
import com.quaberix.flexcoder2.managers.DataSourceStore;

public class CachedResourceResolver implements NodeLookup{

	private static NodeLookup INSTANCE =new CachedResourceResolver();

	public static NodeLookup getInstance() {
		return INSTANCE;
	}
	
	private CachedResourceResolver() {};
	
	@Override
	public TableModel findNode(String name) {
		return orDefault(TableRegistry.getInstance().findTableByName(name));
	}
	
	private TableModel orDefault(TableModel table) {
		return table == null ? EmptyDataTable.INSTANCE: table;
	}

	@Override
	public TableModel findAlias(String alias) {
		DataSource ds =DataSourceStore.getInstance().findDataSourceByName(alias);
		// An alias with no data source, or a data source whose view is null, both give the empty
		// table.
		return ds ==null ?EmptyDataTable.INSTANCE: orDefault(ds.getView());
	}

}
