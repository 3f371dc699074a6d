/*
 * Raw request body holding template text, written as CDATA, plus named bindings. When the body is
 * rendered, each binding's text value replaces its {name} placeholder.
 */
package com.weltetor.request;

import com.weltetor.xmlprops.PropertyMap;
import com.weltetor.xmlprops.PropertyNode;

import java.util.Collections;
import java.util.Map;

@org.simpleframework.xml.Root
public class RawBody implements Body {
    @org.simpleframework.xml.Element(name = "DATA", data = true)
    String data = "";
    @org.simpleframework.xml.Element(name = BindingKeys.PROPERTY_BINDINGS)
    PropertyMap bindings = new PropertyMap();

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void putBinding(String name, PropertyNode value) {
        bindings.putProperty(name, value);
    }

    public void removeBinding(String name) {
        bindings.removeProperty(name);
    }

    public Map<String, PropertyNode> getBindings() {
        return Collections.unmodifiableMap(bindings.getProperties());
    }

    public void putAllBindings(Map<String, PropertyNode> bindings) {
        this.bindings.putAllProperties(bindings);
    }


    /**
     * Hashes the rendered text, so bodies with different templates but equal output hash the same.
     */
    public int computeHash() {
        return HashUtil.combine(HashUtil.wrap(render()));
    }

    /**
     * Replaces every occurrence of each {name} with its bound text, unencoded. For example, data
     * {"id": {id}} with id bound to 7 renders {"id": 7}. Unbound placeholders stay as written.
     */
    public String render() {
        Map<String, PropertyNode> bindings = getBindings();
        String renderedData = data;
        for(String placeholder : bindings.keySet()) {
            renderedData = renderedData.replace("{" + placeholder  + "}", bindings.get(placeholder).getTextValue());
        }
        return renderedData;
    }

    @Override
    public String getContentType() {
        return "raw";
    }
}
