/*
 * Contract for types that supply their own hash, combined through HashUtil.
 */
package com.weltetor.request;

public interface Hashable {
    public int computeHash();
}
