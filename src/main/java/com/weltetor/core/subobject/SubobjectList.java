/*
 * An ObjectList of XmlSubobject entries that reads and writes its own XML element.
 */
package com.weltetor.core.subobject;

import com.weltetor.core.ObjectList;
import com.weltetor.core.XmlSubobject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface SubobjectList<T extends XmlSubobject> extends ObjectList<T> {
    public void readXml(Node top);
    public Element createXml(Document doc,Element parent);
}
