/*
 * The same read and write pair as XmlDataItem, under the names createXml2 and readXml2.
 */
package com.weltetor.core;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface XmlSubobject {
    public Element createXml2(Document doc ,Element parent);
    public void readXml2(Node top);
}
