/*
 * Generic item that ties a model object to the base item class. Every property read and write and
 * every XML property call goes through a PropertyModelReader built over the model and an adapter.
 * The adapter gives the reader the inherited implementations, so the reader decides between the
 * model and the inherited behaviour. The overrides are final, so subclasses cannot bypass the
 * reader.
 */
package com.quaberix.flexcoder2.items.model;

import android.content.Context;

import com.quaberix.flexcoder2.items.PageContainer;
import com.weltetor.core.AbstractPropertyHolder;
import com.weltetor.core.PropertyHolder;
import com.weltetor.core.property.PropertyModelReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BaseItem<T extends AbstractPropertyHolder>  extends com.quaberix.flexcoder2.items.BaseItem {

	private T model;
	PropertyModelReader propertyReader;
	public T getModel(){
		return model;
	}
	
	public BaseItem(T model,int id,PageContainer parent,Context ctx) {
		super(ctx, parent, id);
		this.model = model;
		// The reader is built once per item and keeps both the model and the adapter.
		propertyReader = new PropertyModelReader(model, new PropertyReaderAdapter());
	}

	@Override
	final public String getPropertyValue(String key)
	{
		return propertyReader.getPropertyValue(key);
	}


	@Override
	final public boolean setPropertyValue(String key, String val)
	{
		return propertyReader.setPropertyValue(key, val);
	}


	@Override
	final public 	Element createPropertiesXML(Document doc,Element parentItem){
		return propertyReader.createPropertiesXML(doc, parentItem);
	}
	
	@Override
	final public void readPropertiesXML(Node node)
	{
		propertyReader.readPropertiesXML(node);
	}

	/**
	 * Each method calls the parent class through BaseItem.super. Calling the final overrides
	 * instead would route straight back into the reader.
	 */
	class PropertyReaderAdapter implements PropertyHolder{

		@Override
		public String getPropertyValue(String key) {
			return BaseItem.super.getPropertyValue(key);
		}

		@Override
		public boolean setPropertyValue(String key, String val) {
			return BaseItem.super.setPropertyValue(key,val);
		}

		@Override
		public Element createPropertiesXML(Document doc, Element parentItem) {
			return BaseItem.super.createPropertiesXML(doc, parentItem);
		}

		@Override
		public void readPropertiesXML(Node node) {
			BaseItem.super.readPropertiesXML(node);
		}
	}



}
