package com.weltetor.serial;

import com.google.a.l;
import com.google.a.o;
import com.weltetor.core2.Column;

import java.util.List;

public class MapJsonWriter implements JsonWriter {

	@Override
	public l write(List svs, Column cr) {
		return writeObject(svs, cr);
	}

	/**
	 * Writes one string property per column, with its key stripped of the "-" prefix.
	 */
	public o writeObject(List<String> behaviors, Column cr) {
		o obj = JsonExporter.newJsonObject();
		for(String var : behaviors){
			obj.a(stripPrefix(var), JsonExporter.toJsonPrimitive(cr.getValue(var)));
		}
		return obj;
	}

	/**
	 * Takes the second "-" segment, for example "p1-x" gives "x".
	 */
	private String stripPrefix(String var) {
		if(var.contains("-"))
			return var.split("-")[1];
		return var;
	}

}
