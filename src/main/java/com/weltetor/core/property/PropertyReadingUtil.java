package com.weltetor.core.property;

import com.weltetor.core.AbstractPropertyHolder;
import com.weltetor.core.XmlTags;

import java.lang.reflect.Field;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the public @Property fields of a holder, inherited ones included, keyed by
 * their XmlAttributeName. In XML each is a PROPERTY element with Name and Value attributes inside
 * PROPERTIES.
 */
public class PropertyReadingUtil {

    /**
     * Null when the holder has no property of that name.
     */
    private static Field findField(AbstractPropertyHolder holder, String xmlAttributeName) {
        for (Field field : holder.getClass().getFields()) {
            Property property = field.getAnnotation(Property.class);
            if (property != null && property.XmlAttributeName().equals(xmlAttributeName))
                return field;
        }
        return null;
    }

    /**
     * An unknown name gives null.
     */
    public static String getPropertyValue(AbstractPropertyHolder holder, String xmlAttributeName) {
        Field field = findField(holder, xmlAttributeName);
        if (field == null)
            return null;
        try {
            return (String) field.get(holder);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean hasProperty(AbstractPropertyHolder holder, String key) {
        return findField(holder, key) != null;
    }

    /**
     * An unknown name changes nothing and gives false.
     */
    public static boolean setPropertyValue(String xmlName, String value, AbstractPropertyHolder holder) {
        Field field = findField(holder, xmlName);
        if (field == null)
            return false;
        try {
            field.set(holder, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /**
     * Appends a PROPERTIES element to parent, fills it and returns it.
     */
    public static Element createPropertiesXml(Document doc, Element parent, AbstractPropertyHolder holder) {
        Element properties = doc.createElement(XmlTags.PROPERTIES);
        parent.appendChild(properties);
        appendProperties(doc, properties, holder);
        return properties;
    }

    /**
     * Appends one PROPERTY per property of the holder to an existing PROPERTIES element.
     */
    static void appendProperties(Document doc, Element properties, AbstractPropertyHolder holder) {
        for (Field field : holder.getClass().getFields()) {
            Property property = field.getAnnotation(Property.class);
            if (property == null)
                continue;
            Element element = doc.createElement(XmlTags.PROPERTY);
            element.setAttribute(XmlTags.NAME, property.XmlAttributeName());
            element.setAttribute(XmlTags.VALUE, getPropertyValue(holder, property.XmlAttributeName()));
            properties.appendChild(element);
        }
    }

    /**
     * Takes a single PROPERTY node or a node whose PROPERTY children are read one by one. Names the
     * holder does not have are skipped.
     */
    public static void readPropertiesXML(Node root, AbstractPropertyHolder holder) {
        if (XmlTags.PROPERTY.equals(root.getNodeName())) {
            setPropertyValue(nameOf(root), valueOf(root), holder);
            return;
        }
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (XmlTags.PROPERTY.equals(children.item(i).getNodeName()))
                setPropertyValue(nameOf(children.item(i)), valueOf(children.item(i)), holder);
        }
    }

    static String nameOf(Node property) {
        return property.getAttributes().getNamedItem(XmlTags.NAME).getNodeValue();
    }

    private static String valueOf(Node property) {
        return property.getAttributes().getNamedItem(XmlTags.VALUE).getNodeValue();
    }
}
