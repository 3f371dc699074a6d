/*
 * Renders a data source's view table as a JSON array string. A null source, a null view or a view
 * with no rows yields Gson's text for an empty array, "[]"; otherwise JsonTableBuilder produces
 * one element per row. The static helpers here create the Gson objects and text that the package's
 * builders and writers share.
 */
package com.weltetor.serial;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.weltetor.core2.TableModel;
import com.weltetor.datasource.DataSource;

public class JsonExporter {

	public JsonExporter() {
	}

	public String toJson(DataSource source) {
		if (source == null) {
			return toJsonString(newJsonArray());
		}
		TableModel view = source.getView();
		if (view == null || view.getRowCount() == 0) {
			return toJsonString(newJsonArray());
		}
		JsonWriter writer = source.isJsonModel() ? new ValueJsonWriter() : new MapJsonWriter();
		return new JsonTableBuilder(view, writer).build();
	}

	static JsonPrimitive toJsonPrimitive(String value) {
		return new JsonPrimitive(value);

	}

	static JsonObject newJsonObject() {
		return new JsonObject();
	}

	static String toJsonString(com.google.gson.JsonArray array) {
		return new com.google.gson.Gson().toJson(array);
	}

	static com.google.gson.JsonArray newJsonArray() {
		return new com.google.gson.JsonArray();
	}

}
