/*
 * Builds a nested JSON row from path-like keys, using JsonBuilder for the shape and ValueSetter
 * for the values. A key is the column name after its first "-". A built object is returned as is,
 * and a primitive is wrapped as {"@Value": ...}.
 */
package com.weltetor.serial;

import com.annimon.stream.function.Function;
import com.annimon.stream.Stream;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltetor.core2.Column;
import com.weltetor.jsonpath.JsonBuilder;
import com.weltetor.jsonpath.ValueSetter;

import java.util.ArrayList;
import java.util.List;

public class ValueJsonWriter implements JsonWriter {
	private List<String> columnNames;
	private List<String> keys;

	@Override
	public JsonElement write(List<String> columnNames, Column cr) {
		// Each write call overwrites both fields; buildRow and fillValues read them, so the fields
		// must be set before those run.
		this.columnNames = columnNames;
		keys = Stream.of(columnNames)
				.map(suffixMapper())
				.collect(com.annimon.stream.Collectors.toList());
		return wrapAsValue(buildRow(cr));
	}

	private JsonElement wrapAsValue(JsonElement jel) {
		if(jel.isJsonObject()) return jel;
		// Anything that is neither an object nor a primitive, including an array or JSON null,
		// throws here.
		if(!jel.isJsonPrimitive())
			throw new UnsupportedOperationException("Currently jsonarray type is not supported.");
		JsonObject jobj = new JsonObject();
		jobj.add("@Value", jel);
		return jobj;
	}

	private Function<? super String, String> suffixMapper() {
		return new Function<String, String>() {
			@Override
			public String apply(String name) {
				if(!name.contains("-"))
					return name;
				return name.split("-")[1];
			}
		};
	}

	private JsonElement buildRow(Column cr) {
		// JsonBuilder gets a copy, so any change it makes to its list cannot reach keys, which
		// fillValues reads by index.
		JsonElement root = new JsonBuilder(new ArrayList<String>(keys)).build();
		fillValues(cr, root);
		return root;
	}

	private void fillValues(Column cr, JsonElement root) {
		for(int i = 0; i < columnNames.size(); i++){
			// Index i pairs a path with the value of the full column name. For example, column
			// "a-root.x" sets path "root.x".
			new ValueSetter(keys.get(i), root, cr.getValue(columnNames.get(i))).apply();
		}
	}
}
