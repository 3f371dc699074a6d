/*
 * Holds string-keyed PropertyNode bindings and converts itself to and from XML. Both directions
 * use the Serializer that ModelRegistry.createSerializer returns. The map field is declared as an
 * ElementMap under PROPERTY_BINDINGS. The PARAM, KEY and ITEMPROPERTY constants equal the element
 * names that PropertyMapSerializer writes and reads.
 */
package com.weltetor.xmlprops;

import com.weltetor.request.ModelRegistry;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;

@Root(name = "PROPERTY_MAP")
public class PropertyMap {

	public static final String URL_PARAMS = "URLPARAMS";
	public static final String PARAM = "PARAM";
	public static final String KEY = "KEY";
	public static final String ITEM_PROPERTY = "ITEMPROPERTY";

	@ElementMap(name = "PROPERTY_BINDINGS", entry = "entry", key = "key", valueType = PropertyNode.class)
	private Map<String, PropertyNode> properties;

	public PropertyMap() {
		// A HashMap has no defined key order, so any iteration over the properties, including
		// writing them out, follows that unordered key set.
		properties = new HashMap<String, PropertyNode>();
	}

	/**
	 * This returns the live map, not a copy, so changes made through it alter this PropertyMap;
	 * putAllProperties relies on that.
	 */
	public Map<String, PropertyNode> getProperties() {
		return properties;
	}

	/**
	 * Returns null both for an absent key and for a key bound to null; use hasProperty to tell the
	 * two apart.
	 */
	public PropertyNode getProperty(String key) {
		return properties.get(key);
	}

	public void putProperty(String key, PropertyNode propertyNode) {
		this.properties.put(key, propertyNode);
	}

	public String toXml() throws Exception {
		Serializer serializer = ModelRegistry.createSerializer();
		StringWriter sw = new StringWriter();
		serializer.write(this, sw);
		return sw.toString();
	}

	public static PropertyMap fromXml(String xml) throws Exception {
		Serializer serializer = ModelRegistry.createSerializer();
		return serializer.read(PropertyMap.class, new StringReader(xml));
	}

	/**
	 * Counts the bound keys.
	 */
	public int size2() {
		return properties.keySet().size();
	}

	public boolean hasProperty(String key) {
		return properties.containsKey(key);
	}

	public void clear() {
		properties.clear();
	}

	public void removeProperty(String key) {
		properties.remove(key);
	}

	/**
	 * Keys already present are overwritten by the entries from selected.
	 */
	public void putAllProperties(Map<String, PropertyNode> selected) {
		getProperties().putAll(selected);
	}
}
