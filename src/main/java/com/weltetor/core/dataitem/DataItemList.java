/*
 * An ObjectList of XML data items that reads and writes its own XML and, through insertItem,
 * handles an Id that DataItemXmlHandler finds already present.
 */
package com.weltetor.core.dataitem;

import com.weltetor.core.ObjectList;
import com.weltetor.core.XmlDataItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface DataItemList<T extends XmlDataItem> extends ObjectList<T> {

    public void readXml(Node top);
    public Element createXml(Document doc, Element parent);
    public void insertItem(int id, String name);
}
