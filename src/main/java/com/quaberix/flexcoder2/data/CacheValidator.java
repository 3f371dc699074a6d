/*
 * Decides whether a table model held for a data source can still be reused. setModel records the
 * current text of the source's filters and virtual columns, then the current time, then the model.
 * isLoaded later requires three things: the cached table and every join-filter table must have a
 * syncTime no later than that time, and the filter and virtual-column values must match the
 * recorded ones position by position. Until a model has been set, isLoaded returns false.
 */
package com.quaberix.flexcoder2.data;

import com.weltetor.core2.TableHolder;
import com.weltetor.core2.TableModel;
import com.weltetor.datasource.DataSource;
import com.weltetor.filter.FilterItem;
import com.weltetor.filter.JoinFilterGroup;
import com.weltetor.filter.JoinFilterItem;
import com.weltetor.filter.VirtualColumnItem;
import com.quaberix.flexcoder2.managers.GeneralUtils;

import java.util.Vector;

public class CacheValidator implements TableHolder{
	// the actual data 
	private TableModel source;
	/**
	 * Data source whose join filters, filters, virtual columns and table view are checked on every
	 * isLoaded call.
	 */
	private DataSource item;
	/**
	 * Time in milliseconds taken at the end of the last setModel that did not throw; 0 before
	 * that.
	 */
	private long timestamp = 0;
	/**
	 * Filter text values recorded by setModel in filter order; stays null if the source had no
	 * filter set then.
	 */
	private String[] expectedKeys;
	/**
	 * Virtual-column text values recorded by setModel in column order; stays null if the source
	 * had no virtual columns then.
	 */
	private String[] expectedValues;
	
	public CacheValidator(DataSource item){
		this.item = item;
	}
	
	@Override
	public boolean isLoaded(){
		if (source == null)
			return false;
		// Example: a cached syncTime of 1000 with timestamp 1200 passes this check, but a syncTime
		// of 1300 fails it, because the table was synced after the model was stored.
		if (getCachedEntry() != null && getCachedEntry().syncTime <= this.timestamp){
			// now also validate datasource's filter and virtual columns
			try{
				if (item.getJoinFilters() != null)
					if (checkDependencies(item.getJoinFilters(), timestamp) == false)
						return false;

				if (item.getFilters() !=null){
					// Filter values are compared by position against those captured in setModel.
					// A different filter count or any exception here makes isLoaded return false.
					Vector<FilterItem> filters = (Vector)item.getFilters().getFilters();
					if (filters.size() != this.expectedKeys.length)
						return false;
					for (int i = 0; i <filters.size(); i++){
						FilterItem current = (FilterItem)filters.elementAt(i);
						String key = current.getValue().getTextValue();
						if (this.expectedKeys[i].compareTo(key) != 0)
							return false;
					}
				}
				
				// If no virtual columns were recorded, expectedValues is null, so reading its
				// length throws and the catch below returns false.
				if (item.getVirtualColumns() != null){
					Vector<VirtualColumnItem> vitems = item.getVirtualColumns().getColumns();
					if (vitems.size() != this.expectedValues.length)
						return false;
					for (int i = 0; i <vitems.size(); i++){
						VirtualColumnItem current = vitems.elementAt(i);
						String key = current.getValue().getTextValue();
						if (this.expectedValues[i].compareTo(key) != 0)
							return false;
					}
				}
				
				return true;
			}catch(Exception ee){
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Casts the source's table view to Table, so that view must be a Table or null.
	 */
	private Table getCachedEntry(){
		return (Table)this.item.getTableView();
	}	

	@Override
	public void setModel(TableModel model) {
		// Any exception leaves timestamp and source unchanged, although expectedKeys may already
		// have been replaced.
		try{
			if (item.getFilters()!=null){
				Vector<FilterItem> filters = (Vector)item.getFilters().getFilters();
				this.expectedKeys = new String[filters.size()];
				for (int i = 0; i <filters.size(); i++){
					FilterItem current = (FilterItem)filters.elementAt(i);
					String key = current.getValue().getTextValue();
					this.expectedKeys[i] = key;
				}
			}
			if (item.getVirtualColumns() != null){
				Vector<VirtualColumnItem> vitems = item.getVirtualColumns().getColumns();
				this.expectedValues = new String[vitems.size()];
				for (int i = 0; i <vitems.size(); i++){
					VirtualColumnItem current = vitems.elementAt(i);
					String key = current.getValue().getTextValue();
					this.expectedValues[i] = key;
				}
			}
			// remember when the model was assigned
			this.timestamp = GeneralUtils.getCurrentTimeMillis();
			// The model is assigned last, so a non-null source means the keys and timestamp for it
			// were recorded first.
			this.source = model;
		}catch(Exception ee){}
	}

	@Override
	public TableModel getModel() {
		return this.source;
	}

	public long getTimestamp(){
		return this.timestamp;
	}
	
	/**
	 * Returns false if any non-null join entry names a table not found in TableRegistry, or one
	 * synced after timestamp. Returns true when the group has no join list.
	 */
	private boolean checkDependencies(JoinFilterGroup item, long timestamp){
		if (item.getJoinFilters() != null){
			for (int i = 0; i <item.getJoinFilters().size(); i++){
				JoinFilterItem jitem = (JoinFilterItem)item.getJoinFilters().elementAt(i);
				if (jitem != null){
					// check the table for the current item
					Table dep = TableRegistry.getInstance().findTableByName(jitem.getJoinTableName());
					if (dep == null)
						return false;
					if (dep.syncTime > timestamp)
						return false;
				}
			}
		}
		return true;
	}
	
	
}
