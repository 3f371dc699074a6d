/*
 * A property that can write itself into a DOM element, load itself from a DOM node, and copy
 * itself.
 */
package com.weltetor.xmlprops;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface PropertyNode {

	Element buildElement(Document doc, Element parent);

	void load(Node root);

	String getTagName();

	String getTextValue();

	PropertyNode copy();

}
