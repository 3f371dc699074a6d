/*
 * Supplies property nodes, either a default one or one chosen by tag name.
 */
package com.weltetor.xmlprops;

public interface PropertyLookup {

	PropertyNode getDefault();

	PropertyNode getByName(String tagName);

}
