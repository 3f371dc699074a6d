/*
 * Builds a derived table from a source model by running its rows through optional steps that all
 * work on one DataTable. withTable filters rows, withQuery joins tables found through the
 * registry's table finder, withName keeps unique rows, withProperty sorts and withOptions appends
 * virtual columns. Each step returns the builder unchanged when its input is null or empty. Steps
 * that replace or reorder rows also clear the lookup. build returns that same DataTable instance,
 * so steps called afterwards change the table already returned.
 */
package com.weltetor.datasource;

import com.weltetor.core2.Column;
import com.weltetor.core2.Constants;
import com.weltetor.core2.ServiceRegistry;
import com.weltetor.core2.TableBuilder;
import com.weltetor.core2.TableModel;
import com.weltetor.datasource.view.RowFilter;
import com.weltetor.datasource.view.RowJoiner;
import com.weltetor.datasource.view.RowSorter;
import com.weltetor.datasource.view.UniqueRows;
import com.weltetor.filter.FilterGroup;
import com.weltetor.filter.FilterItem;
import com.weltetor.filter.JoinFilterGroup;
import com.weltetor.filter.JoinFilterItem;
import com.weltetor.filter.VirtualColumnGroup;
import com.weltetor.filter.VirtualColumnItem;
import com.weltetor.provider.ColumnFilters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class DataViewBuilder implements TableBuilder {
	 
	private final TableModel source; 
	DataTable table;

	public DataViewBuilder(TableModel source) {
		this.source = source; 
		this.table = new DataTable(source);
		this.table.setColumns((List) source.getRows());
	}
	 
	@Override
	public TableModel build()
	{
		return table;
	}
	@Override
	public TableBuilder withTable(FilterGroup filterSet) {
		if(!hasFilters(filterSet))
			return this;
		logFilters(filterSet);
		// Filters the current rows, so the result depends on which steps ran before; DataSource
		// runs this step after the sort and the join.
		RowFilter rowfilter = new RowFilter(filterSet.getFilters(), table, filterSet.getLogicType());
		List<Column> filteredRows = rowfilter.filter();
		table.setColumns(filteredRows);
		table.filterMap = null;
		 
		return this;
	}

	private void logFilters(FilterGroup filterSet) {  
		for(FilterItem item : filterSet.getFilters()){
			// Reads each item's value text only for this debug line.
			ServiceRegistry.getInstance().getLogger().debug("col:" + item.getColumnName() + ",filter:"+item.getOperator()+",value:"+ item.getValue().getTextValue());
		} 
	}

	private boolean hasFilters(FilterGroup filterSet) {
		if(filterSet == null)
			return false;
		return filterSet.getFilterCount() > 0;
	}

	@Override
	public TableBuilder withQuery(JoinFilterGroup joinFilterSet) {
		if((joinFilterSet == null || joinFilterSet.getJoinFilterCount() == 0))
			return this;

		RowJoiner join = new RowJoiner(table, buildJoinParts(joinFilterSet)); 
		table.setHeaders(join.getColumnNames());
		table.setColumns(join.build());
		// The lookup holds positions in the source rows, so it no longer fits once they change.
		table.filterMap = null;
		
		return this;
	}

	private Collection<RowJoiner.Relation> buildJoinParts(
			JoinFilterGroup joinFilterSet) {
		List<RowJoiner.Relation> parts = new ArrayList<>();  
		for(JoinFilterItem filter : joinFilterSet.getJoinFilters()){
			TableModel match = resolveJoinTable(filter);
			// Table-type filters use the found table's own name; the others keep the join name as
			// written, which was looked up as an alias.
			String name = filter.isTableType() ? match.getTableName() : filter.getJoinTableName();
			parts.add(new RowJoiner.Relation(filter.getColumnName(), match,name,  filter.getJoinColumnName()));
		} 
		return parts;
	}
	
	private TableModel resolveJoinTable(JoinFilterItem filter) {
		TableModel match = null;
		if(filter.isTableType())
			match = ServiceRegistry.getInstance().getTableFinder().findNode(filter.getJoinTableName());
		else
			match = ServiceRegistry.getInstance().getTableFinder().findAlias(filter.getJoinTableName());
		if(match == null)
			match = EmptyDataTable.INSTANCE;
		return match;
	}

	@Override
	public TableBuilder withName(String distinctValue) {
		if(distinctValue == null || distinctValue.compareTo("") == 0)
			return this;
		System.out.println();
		
		ServiceRegistry.getInstance().getLogger().debug(getClass().getSimpleName() +  ".distinct:" + distinctValue);
		UniqueRows rows = new UniqueRows(table,distinctValue);
		List<Column> uniqueRows = rows.collect();
		table.setColumns(uniqueRows); 
		table.filterMap = null;

		return this;
	}

	@Override
	public TableBuilder withProperty(String property, String sortType) {
		// Logs before the emptiness check, so a skipped sort is still logged.
		ServiceRegistry.getInstance().getLogger().debug(getClass().getSimpleName() +  ".order:" + property + "," + sortType );
		if(ColumnFilters.isEmpty(property))
			return this;
		// Passes true only when sortType equals Constants.ASC_VALUE; any other text, null
		// included, passes false.
		RowSorter rowSorter = new RowSorter(table,property, Constants.ASC_VALUE.equals(sortType)); 
		List<Column> sortedRows = rowSorter.sort(); 
		table.setColumns(sortedRows);
		table.filterMap = null;
		return this;
	}

	/**
	 * Adds each virtual column after the table's own: every row reads it as the column's current
	 * value. The rows keep their places, so the lookup still fits.
	 */
	@Override
	public TableBuilder withOptions(VirtualColumnGroup columnSet) {
		if(columnSet == null || columnSet.getColumnCount() == 0)
			return this;
		// Copies the keys so the vector the table held before stays unchanged.
		final Vector<String> headers = new Vector<String>(table.getKeys());
		// Example: keys [a, b] and one virtual column v give own 2 and headers [a, b, v];
		// getValue("v") finds index 2, which is at least own, and returns values.get(0).
		final int own = headers.size();
		final List<String> values = new ArrayList<>();
		for(VirtualColumnItem column : columnSet.getColumns()){
			headers.add(column.getName());
			// Each text value is read once, here when the step runs, and every row shares it.
			values.add(column.getValue().getTextValue());
		}
		List<Column> rows = new ArrayList<>();
		for(final Column row : table.getRows()){
			rows.add(new Column() {
				public int getIndex() {
					return row.getIndex();
				}
				public String getValue(String key) {
					int index = headers.indexOf(key);
					// A key missing from the headers gives index -1, which is below own, so the
					// request goes to the wrapped row.
					return index >= own ? values.get(index - own) : row.getValue(key);
				}
				public String getValueAt(int index) {
					// Positions count the table's own columns first and the virtual ones after
					// them.
					return index >= own ? values.get(index - own) : row.getValueAt(index);
				}
			});
		}
		table.setHeaders(headers);
		table.setColumns(rows);
		return this;
	} 
}
