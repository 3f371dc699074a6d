/*
 * Form-data request body whose fields are named property nodes kept in a serialized binding map.
 * Each field's text value is read through its node, both for hashing and for building plain value
 * maps.
 */
package com.weltetor.request;

import com.weltetor.xmlprops.PropertyMap;
import com.weltetor.xmlprops.PropertyNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormDataBody implements Body{

    @org.simpleframework.xml.Element(name = BindingKeys.PROPERTY_BINDINGS)
    PropertyMap bindings = new PropertyMap();

    public void setField(String fieldName, PropertyNode property) {
        bindings.putProperty(fieldName, property);
    }

    public void removeField(String fieldName) {
        bindings.removeProperty(fieldName);
    }

    public boolean hasField(String fieldName) {
        return bindings.hasProperty(fieldName);
    }

    public Map<String, PropertyNode> getFields() {
        return bindings.getProperties();
    }

    public void setFields(Map<String, PropertyNode> fields) {
        bindings.putAllProperties(fields);
    }

    /**
     * Keys are sorted first so the hash does not depend on map iteration order, and each element
     * is the key joined to its text value. For example, fields {b:"2", a:"1"} hash as combine over
     * "a1" then "b2", which is 31 * (31 + "a1".hashCode()) + "b2".hashCode().
     */
    public int computeHash() {
        List<String> keys = new ArrayList<String>(getFields().keySet());
        Collections.sort(keys);
        Hashable[] keyValues = new Hashable[keys.size()];
        for (int pos = 0; pos < keyValues.length; pos++) {
            String key = keys.get(pos) + getFields().get(keys.get(pos)).getTextValue();
            keyValues[pos] = HashUtil.wrap(key);
        }

        return HashUtil.combine(keyValues);
    }

    /**
     * Builds a fresh map, so changes to the result do not touch the bindings.
     */
    public Map<String, String> getValues() {
        Map<String, String> values = new HashMap<String, String>();

        for (String key : getFields().keySet()) {
            values.put(key, getFields().get(key).getTextValue());
        }

        return values;
    }

    @Override
    public String getContentType() {
        return "form-data";
    }
}
