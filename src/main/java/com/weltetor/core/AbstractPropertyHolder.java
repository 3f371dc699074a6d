/*
 * Implements PropertyHolder by passing this to the matching static method of PropertyReadingUtil,
 * so subclasses only declare annotated fields. The four interface methods are final; hasProperty
 * is not part of PropertyHolder and can still be overridden.
 */
package com.weltetor.core;

import com.weltetor.core.property.PropertyReadingUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class AbstractPropertyHolder implements PropertyHolder {

    @Override
    public final String getPropertyValue(String xmlAttributeName) {
        return PropertyReadingUtil.getPropertyValue(this, xmlAttributeName);
    }


    public boolean hasProperty(String key) {
        return PropertyReadingUtil.hasProperty(this, key);
    }

    @Override
    public final boolean setPropertyValue(String xmlName, String value) {
        // The argument order differs from the other calls here, with the holder passed last.
        return PropertyReadingUtil.setPropertyValue(xmlName, value, this);
    }

    @Override
    public final Element createPropertiesXML(Document doc, Element parent) {
        return PropertyReadingUtil.createPropertiesXml(doc, parent, this);
    }

    @Override
    public final void readPropertiesXML(Node root) {
        PropertyReadingUtil.readPropertiesXML(root, this);
    }
}
