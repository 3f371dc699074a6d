package com.weltetor.serial;

import com.google.a.o;
import com.google.a.r;
import com.weltetor.core2.TableModel;
import com.weltetor.datasource.DataSource;

public class JsonExporter {

	public JsonExporter() {
	}

	/**
	 * A null source, a null view or a view with zero columns all produce the JSON of an empty
	 * array.
	 */
	public String toJson(DataSource source) {
		if (source == null) {
			return toJsonString(newJsonArray());
		}
		TableModel view = source.getView();
		if (view == null || view.getColumnCount() == 0) {
			return toJsonString(newJsonArray());
		}
		// isJsonModel picks the writer that is passed to JsonTableBuilder.
		JsonWriter writer = source.isJsonModel() ? new ValueJsonWriter() : new MapJsonWriter();
		return new JsonTableBuilder(view, writer).build();
	}

	static r toJsonPrimitive(String value) {
		return new r(value);

	}

	static o newJsonObject() {
		return new o();
	}

	static String toJsonString(com.google.a.i array) {
		return new com.google.a.f().a(array);
	}

	static com.google.a.i newJsonArray() {
		return new com.google.a.i();
	}

}
