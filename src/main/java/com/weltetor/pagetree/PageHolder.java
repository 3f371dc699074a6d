/*
 * Lets a page item expose its active page, which PageWalker descends into.
 */
package com.weltetor.pagetree;

public interface PageHolder{

	Page getActivePage();

}
