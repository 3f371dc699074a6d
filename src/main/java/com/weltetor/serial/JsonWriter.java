package com.weltetor.serial;

import com.google.a.l;
import com.weltetor.core2.Column;

import java.util.List;

public interface JsonWriter {

	/**
	 * Turns one row into a JSON element, using only the listed column names.
	 */
	public abstract l write(List<String> columnNames, Column cr);

}
