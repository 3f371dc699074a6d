/*
 * Gets and sets string properties by XML attribute name, and writes them under a parent element or
 * reads them back from a node.
 */
package com.weltetor.core;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface PropertyHolder {
    public String getPropertyValue(String xmlAttributeName);
    public boolean setPropertyValue(String xmlAttributeName,String value);
    public Element createPropertiesXML(Document doc, Element parent) ;
    public void readPropertiesXML(Node root);
}
