package com.weltetor.xmlprops;

import com.weltetor.request.ModelRegistry;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.b.a.h;
import org.b.a.o;
import org.b.a.p;

/**
 * The constants below are the tag names PropertyMapSerializer writes and reads.
 */
@o(a = "PROPERTY_MAP")
public class PropertyMap {

	public static final String URL_PARAMS = "URLPARAMS";
	public static final String PARAM = "PARAM";
	public static final String KEY = "KEY";
	public static final String ITEM_PROPERTY = "ITEMPROPERTY";

	@h(a = "PROPERTY_BINDINGS", b = "entry", d = "key", f = PropertyNode.class)
	private Map<String, PropertyNode> properties;

	/**
	 * Backed by a HashMap, so the order of PARAM elements in toXml output is not fixed.
	 */
	public PropertyMap() {
		properties = new HashMap<String, PropertyNode>();
	}

	/**
	 * Returns the live map, so changes to it change this object.
	 */
	public Map<String, PropertyNode> getProperties() {
		return properties;
	}

	public PropertyNode getProperty(String key) {
		return properties.get(key);
	}

	/**
	 * Replaces any node already stored under the same key.
	 */
	public void putProperty(String key, PropertyNode propertyNode) {
		this.properties.put(key, propertyNode);
	}

	public String toXml() throws Exception {
		p serializer = ModelRegistry.createSerializer();
		StringWriter sw = new StringWriter();
		serializer.a(this, sw);
		return sw.toString();
	}

	public static PropertyMap fromXml(String xml) throws Exception {
		p serializer = ModelRegistry.createSerializer();
		return serializer.a(PropertyMap.class, new StringReader(xml));
	}

	/**
	 * Returns the number of keys stored.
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
	 * Entries in the given map overwrite existing keys.
	 */
	public void putAllProperties(Map<String, PropertyNode> selected) {
		getProperties().putAll(selected);
	}
}
