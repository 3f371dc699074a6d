/*
 * Request headers kept as named property nodes in a serialized binding map. They are exposed
 * read-only as nodes or copied out as plain text values.
 */
package com.weltetor.request;

import com.weltetor.xmlprops.PropertyMap;
import com.weltetor.xmlprops.PropertyNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Headers {

    @org.simpleframework.xml.Element(name = BindingKeys.PROPERTY_BINDINGS)
    PropertyMap bindings = new PropertyMap();

    public void setHeader(String name, PropertyNode property) {
        bindings.putProperty(name, property);
    }

    public void removeHeader(String name) {
        bindings.removeProperty(name);
    }

    public Map<String, PropertyNode> getHeaders() {
        // Returns a read-only view, so callers change headers only through setHeader, removeHeader
        // and setHeaders.
        return Collections.unmodifiableMap(bindings.getProperties());
    }

    public void setHeaders(Map<String, PropertyNode> headers) {
        bindings.getProperties().putAll(headers);
    }

    public Map<String, String> getHeaderValues() {
        // Each header name is looked up again in the bindings to read its text, and the returned
        // map is a fresh copy.
        Map<String, String> values = new HashMap<String, String>();
        for(String headerName : getHeaders().keySet()) {
            values.put(headerName, bindings.getProperty(headerName).getTextValue());
        }

        return values;
    }
}
