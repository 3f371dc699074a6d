package com.weltetor.core.property;

import com.weltetor.core.AbstractPropertyHolder;
import com.weltetor.core.PropertyHolder;
import com.weltetor.core.XmlTags;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Properties the model has go to the model; every other name goes to the fallback.
 */
public class PropertyModelReader implements PropertyHolder {

    private final AbstractPropertyHolder model;
    private final PropertyHolder fallback;

    public PropertyModelReader(AbstractPropertyHolder model, PropertyHolder fallback) {
        this.model = model;
        this.fallback = fallback;
    }

    @Override
    public String getPropertyValue(String key) {
        if (model.hasProperty(key))
            return model.getPropertyValue(key);
        return fallback.getPropertyValue(key);
    }

    @Override
    public boolean setPropertyValue(String key, String value) {
        if (model.hasProperty(key))
            return model.setPropertyValue(key, value);
        return fallback.setPropertyValue(key, value);
    }

    /**
     * The fallback writes its PROPERTIES element first, and the model's properties are added to
     * that same element.
     */
    @Override
    public Element createPropertiesXML(Document doc, Element parent) {
        Element properties = fallback.createPropertiesXML(doc, parent);
        PropertyReadingUtil.appendProperties(doc, properties, model);
        return properties;
    }

    /**
     * Each PROPERTY node is handed on its own to the model or the fallback, by its Name.
     */
    @Override
    public void readPropertiesXML(Node root) {
        if (XmlTags.PROPERTY.equals(root.getNodeName())) {
            readProperty(root);
            return;
        }
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (XmlTags.PROPERTY.equals(children.item(i).getNodeName()))
                readProperty(children.item(i));
        }
    }

    private void readProperty(Node property) {
        if (model.hasProperty(PropertyReadingUtil.nameOf(property)))
            model.readPropertiesXML(property);
        else
            fallback.readPropertiesXML(property);
    }
}
