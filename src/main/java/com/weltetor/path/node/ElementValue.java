/*
 * Reads and writes one row's cells in a JSON tree. A column key is mapped by the PathRewriter,
 * walked by JsonPathResolver from this row's element, and only primitive results count as values.
 * Writes change the primitive in place, so the change shows in the shared tree.
 */
package com.weltetor.path.node;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.weltetor.core2.Column;

import java.lang.reflect.Method;

public class ElementValue implements Column {
	JsonPathResolver resolver = new JsonPathResolver();
	private final JsonElement element;
	private final ItemList items;
	private final PathRewriter rewriter;
	
	ElementValue(JsonElement element, ItemList items, PathRewriter rewriter) {
	   this.element = element;
	   this.items = items;
	   this.rewriter = rewriter;
	}
	
	@Override
	public String getValue(String key) {
		return getString(key);
	}

	@Override
	public String getValueAt(int column) {
		// The position becomes a key through the owning ItemList; for example, position 0 with
		// names ["root.id"] reads key "root.id".
		return getValue(items.nameAt(column));
	}

	@Override
	public int getIndex() {
		return items.size();
	}

	public String getString(String key) {
		JsonElement value = resolve(key);
		// Missing paths, objects, arrays and JSON null all read as the empty string.
		if (value == null || !value.isJsonPrimitive()) { 
			return "";
		}
		return value.getAsJsonPrimitive().getAsString();
	}

	private JsonElement resolve(String key) {
		String path = rewriter.rewrite(key);
		return resolver.resolve(element, path);
	}

	public void setString(String key, String value) {
		JsonElement key2 = resolve(key);
		// Missing or non-primitive targets are ignored silently, and the new value is stored as a
		// String even where a number was.
		if (key2 != null && key2.isJsonPrimitive()) {
			setValue(key2.getAsJsonPrimitive(), value); //sets text for value
		}
	}

	// the primitive's value setter is not public, so it is called by reflection
	private void setValue(JsonPrimitive key2, String value) {
		Method m = null;
		try {
			m = key2.getClass().getDeclaredMethod("setValue", Object.class);
			m.setAccessible(true);
			m.invoke(key2, value);
		} catch (Exception ex) {
			ex.printStackTrace();
			if (ex.getCause() != null) {
				ex.getCause().printStackTrace();
			}
			throw new RuntimeException(ex);
		} finally {
			if (m != null) {
				m.setAccessible(false);
			}
		}
	}

	public JsonElement getElement() {
	   return element;
	}
}
