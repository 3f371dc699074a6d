package com.weltetor.pagetree;

import com.weltetor.datasource.DataSource;

/**
 * The lowest part of the page tree.
 */
public interface PageItem{

	DataSource getDataSource();

	int getDataSourceId();

	/**
	 * PageWalker calls this on items of a non-ItemPage page that the filter matches.
	 */
	void release();

}
