/*
 * Reads an object from a DOM node and writes it under a parent element.
 */
package com.weltetor.core;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface XmlDataItem {
    public void readXml(Node top);
    public Element createXml(Document doc,Element parent);
}
