/*
 * Single-method test that decides whether a page item is selected.
 */
package com.weltetor.pagetree;

public interface ItemFilter {

	boolean matches(PageItem pi);

}
