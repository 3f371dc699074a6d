/*
 * Writes each named column as a flat string member of one JSON object, keyed by the part after the
 * first "-".
 */
package com.weltetor.serial;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltetor.core2.Column;

import java.util.List;

public class MapJsonWriter implements JsonWriter {

	@Override
	public JsonElement write(List svs, Column cr) {
		return writeObject(svs, cr);
	}

	public JsonObject writeObject(List<String> behaviors, Column cr) {
		JsonObject obj = JsonExporter.newJsonObject();
		for(String var : behaviors){
			// Keys "a-x" and "b-x" both become "x", and the later value replaces the earlier.
			obj.add(stripPrefix(var), JsonExporter.toJsonPrimitive(cr.getValue(var)));
		}
		return obj;
	}

	private String stripPrefix(String var) {
		if(var.contains("-"))
			return var.split("-")[1];
		return var;
	}

}
