/*
 * Marks pages whose items PageWalker descends into instead of filtering and releasing them.
 */
package com.weltetor.pagetree;

public interface ItemPage extends Page {

}
