/*
 * URL template with {name} placeholders and a map of bound property nodes. Expansion substitutes
 * each bound value after URL-encoding it, and the expanded text is what gets hashed. A placeholder
 * must be registered with addBinding before setBinding may replace its value.
 */
package com.weltetor.request;

import com.weltetor.jsonpath.PlaceholderParser;
import com.weltetor.xmlprops.PropertyMap;
import com.weltetor.xmlprops.PropertyNode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class UrlTemplate implements Hashable {

    @org.simpleframework.xml.Element(name = "URL", required = false)
    private String template = "";
    @org.simpleframework.xml.Element(name = BindingKeys.PROPERTY_BINDINGS, required = false)
    private PropertyMap bindings = new PropertyMap();


    /**
     * Only rebinds names already present, so an unknown name fails instead of adding a binding the
     * template may not use.
     */
    public void setBinding(String placeholderName, PropertyNode property) {
        if (!bindings.hasProperty(placeholderName)) {
            throw new IllegalArgumentException("Invalid uritemplate parameter for model." + this.toString() + "," + placeholderName);
        }

        bindings.putProperty(placeholderName, property);
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void addBinding(String placeholder, PropertyNode property) {
        this.bindings.putProperty(placeholder, property);
    }

    /**
     * Parsed from the current template on each call, independent of which names are bound.
     */
    public Set<String> getPlaceholders() {
        return new PlaceholderParser(template).getPlaceholders();
    }

    public String getTemplate() {
        return this.template;
    }

    public Map<String, PropertyNode> getBindings() {
        return bindings.getProperties();
    }

    @Override
    public int computeHash() {
        return HashUtil.combine(HashUtil.wrap(expand()));
    }

    //template may contain placeholders like -- xyz/{foo}/{bar}
    public String expand() {
        String expandedUrl = getTemplate();

        //replacements are done one placeholder at a time
        Map<String, PropertyNode> bindings = getBindings();
        // Each "{key}" occurrence is replaced by the form-encoded value. For example, users/{name}
        // with name bound to "a b" gives users/a+b. Unbound placeholders stay literal, and
        // bindings absent from the template have no effect.
        for (String placeHolderKey : bindings.keySet()) {
            String rawTemplate = placeHolderKey;
            String encodedValue = encode(bindings.get(placeHolderKey).getTextValue());
            String bindingExpression = "{" + rawTemplate + "}";
            expandedUrl = expandedUrl.replace(bindingExpression, encodedValue);
        }

        return expandedUrl;
    }

    private String encode(String value) {
        try {
            // Every Java platform must support UTF-8, so this checked exception is not expected in
            // practice.
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

}
