/*
 * Holds a mutable name and value pair; the constructor sets both, while column stays null until it
 * is assigned directly.
 */
package com.quaberix.flexcoder2.items;

import com.weltetor.core2.Column;

public class NamedValue{
	
	public String name;
	public String value;
	public Column column;
	
	public NamedValue(String propertyName, String propertyValue){
		this.name = propertyName;
		this.value = propertyValue;
	}

	public void setName(String propertyName){
		this.name=propertyName;
	}

	public void setValue(String propertyValue){
		this.value=propertyValue;
	}
}
