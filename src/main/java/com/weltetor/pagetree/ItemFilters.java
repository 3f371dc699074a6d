package com.weltetor.pagetree;

public class ItemFilters {
	public static ItemFilter byDataSourceId(final int dataSourceId){
		return new ItemFilter() {
			@Override
			public boolean matches(PageItem pi) {
				return pi.getDataSourceId() == dataSourceId;
			}
		};
	}
	/**
	 * The type id is compared with the table id of the table view, the same value
	 * RegistryTableLink.setModel uses as a type id.
	 */
	public static ItemFilter byTypeId(final int typeId){
		return new ItemFilter() {
			@Override
			public boolean matches(PageItem pi) {
				// Items without a data source never match.
				if(pi.getDataSource() == null)
					return false;
				return pi.getDataSource().getTableView().getTableId() == typeId;
			}
		};
	}
}
