/*
 * A singleton property lookup that builds a new ItemBinding on every request: from the type name
 * in getByName, or with no arguments in getDefault.
 */
package com.quaberix.flexcoder2.data;

import com.quaberix.flexcoder2.items.ItemBinding;
import com.weltetor.xmlprops.PropertyLookup;
import com.weltetor.xmlprops.PropertyNode;

public class ItemFactory implements PropertyLookup {
	private static ItemFactory instance = new ItemFactory();

	public static PropertyLookup getInstance() {
		return ItemFactory.instance;
	}
	
	@Override
	public PropertyNode getByName(String itemTypeName){
		return new ItemBinding(itemTypeName);
	}

	@Override
	public PropertyNode getDefault(){
		return new ItemBinding();
	}
}
