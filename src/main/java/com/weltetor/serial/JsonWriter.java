/*
 * Turns the named columns of one row into a JSON element.
 */
package com.weltetor.serial;

import com.google.gson.JsonElement;
import com.weltetor.core2.Column;

import java.util.List;

public interface JsonWriter {

	public abstract JsonElement write(List<String> columnNames, Column cr);

}
