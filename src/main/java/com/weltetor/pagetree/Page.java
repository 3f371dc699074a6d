package com.weltetor.pagetree;

import java.util.List;

 /**
 *	A single page holding page items.
 */
public interface Page{
	/**
	 * PageWalker goes through this list either to descend or to release.
	 */
	List<PageItem> getItems();

}
