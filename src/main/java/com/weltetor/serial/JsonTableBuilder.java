/*
 * Builds a JSON array string with one element per row of a table model. The first column key
 * decides the shape. When it contains "-", keys are read as "instance-name", and each row becomes
 * an object with one member per distinct instance prefix. Otherwise the whole row goes through one
 * writer over all keys. For any key list, the writer is ValueJsonWriter when its first key, after
 * any prefix, is "root" or starts with "root."; otherwise it is MapJsonWriter.
 */
package com.weltetor.serial;

import com.annimon.stream.function.Function;
import com.annimon.stream.Stream;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltetor.core2.Column;
import com.weltetor.core2.TableModel;
import com.weltetor.provider.ColumnFilters;

import java.util.List;
import java.util.Vector;

public class JsonTableBuilder {
	/**
	 * Set by build from the table keys; the private row methods read it, so they rely on build
	 * having run first.
	 */
	private Vector<String> columns;
	// indicates if the column names carry a prefix separated by "-"
	private boolean prefixed = false;
	private final TableModel mainTable;

	public JsonTableBuilder(TableModel mainTable, JsonWriter columnWriter) {
		this.mainTable = mainTable;
	}

	public String build() {
		com.google.gson.JsonArray root = JsonExporter.newJsonArray();
		columns = mainTable.getKeys();
		prefixed = columns.get(0).contains("-");
		for (Column cr : mainTable.getRows()) {
			root.add(rowToJson(cr));
		}
		return JsonExporter.toJsonString(root);
	}

	private JsonWriter chooseWriter(List<String> columnNames) {
		if (columnNames.size() == 0) {
			return new MapJsonWriter();
		}
		if (isRootPath(columnNames.get(0))) {
			return new ValueJsonWriter();
		}
		return new MapJsonWriter();
	}

	private boolean isRootPath(String var) {
		if (var.contains("-")) {
			// Only the part between the first and second "-" is checked, so "a-root.x" counts as a
			// root path.
			var = var.split("-")[1];
		}
		return "root".equals(var) || var.startsWith("root.");
	}

	private Function<String, String> prefixMapper() {
		return new Function<String, String>() {

			@Override
			public String apply(String name) {
				return name.split("-")[0];
			}
		};
	}

	private JsonElement columnToJson(String instance,
			Column cr) {
		List<String> columnNames = Stream.of(columns).filter(ColumnFilters.startsWithFilter(instance + "-"))
				.collect(com.annimon.stream.Collectors.toList());
		return chooseWriter(columnNames).write(columnNames, cr);
	}

	private JsonElement rowToJson(Column cr) {
		if (!prefixed) {
			return writeFlatRow(cr);
		}
		return writeGroupedRow(cr);
	}

	private JsonObject writeGroupedRow(Column cr) {
		JsonObject rowObject = JsonExporter.newJsonObject();
		// Keys "a-x", "a-y" and "b-z" give the instances "a" and "b", so the row object gets
		// exactly those two members.
		List<String> instances = Stream.of(columns).map(prefixMapper()).distinct()
				.collect(com.annimon.stream.Collectors.toList());
		for (String instance : instances) {
			rowObject.add(instance, columnToJson(instance, cr));
		}
		return rowObject;
	}

	private JsonElement writeFlatRow(Column cr) {
		return chooseWriter(columns).write(columns, cr);
	}
}
