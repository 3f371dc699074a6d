/*
 * Abstract model-backed item whose XML handling is split between two handlers. Property XML,
 * through readXml and createXml, goes to DataItemXmlHandler; child XML, through readXml2 and
 * createXml2, goes to SubobjectXmlHandler. Both handlers get adapters that expose the subclass's
 * children by index through getChild and hasChild, and route inserted data to setChildValue and
 * setChildLabel. The adapters reach the inherited XML methods through ChildContainerItem.super, so
 * the handlers get the base behaviour without re-entering the final overrides.
 */
package com.quaberix.flexcoder2.items.model;

import android.content.Context;

import com.quaberix.flexcoder2.items.PageContainer;
import com.weltetor.core.AbstractPropertyHolder;
import com.weltetor.core.XmlDataItem;
import com.weltetor.core.XmlSubobject;
import com.weltetor.core.dataitem.DataItemList;
import com.weltetor.core.dataitem.DataItemXmlHandler;
import com.weltetor.core.subobject.SubobjectList;
import com.weltetor.core.subobject.SubobjectXmlHandler;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

abstract public class ChildContainerItem<T extends AbstractPropertyHolder> extends BaseItem<T> implements Iterable<com.quaberix.flexcoder2.items.BaseItem> {

	DataItemXmlHandler xmlProperties = new DataItemXmlHandler(new XmlPropertyAdapter());
	SubobjectXmlHandler xmlChildren  = new SubobjectXmlHandler(new ChildrenAdapter());
	
	public ChildContainerItem(T model,int id,PageContainer parent,Context ctx) {
		super(model, id, parent, ctx);
	}

	@Override
	final public  void readXml(Node node)
	{
		xmlProperties.readXml(node);
	}
	@Override
	public final Element createXml(Document doc,Element parent){
		return xmlProperties.createXml(doc, parent);
	}
	

	@Override
	final public Element createXml2(Document doc,Element parent){
		return xmlChildren.createXml2(doc,parent);
	}

	@Override
	final public  void readXml2(Node node)
	{
		xmlChildren.readXml2(node);
	}

	/**
	 * The adapters pass indexes straight through, so getChild and hasChild must agree on which
	 * indexes exist.
	 */
	protected abstract com.quaberix.flexcoder2.items.BaseItem 	getChild(int index);
	/**
	 * Both adapters' insert methods end up here, passing through the key they receive unchanged.
	 */
	protected abstract void 		setChildValue(int index,int key,String val);
	protected abstract void 		setChildLabel(int index,String text);
	protected abstract boolean		hasChild(int i);

	class ChildrenAdapter implements SubobjectList{

		public XmlSubobject getSubobject(int index) {
			return ChildContainerItem.this.getChild(index);
		}

		@Override
		public boolean hasIndex(int index){
			return hasChild(index);
		}

		@Override
		public Object get(int index) {
			return getSubobject(index);
		}

		@Override
		public Element createXml(Document doc, Element parent) {
			// Calls the inherited createXml2, because the final override would return to
			// xmlChildren.
			return ChildContainerItem.super.createXml2(doc, parent);
		}

		@Override
		public void readXml(Node node) {
			ChildContainerItem.super.readXml2(node);
		}

		@Override
		public void insert(int index,int key,String data) {
			setChildValue(index, key, data);
		}

		@Override
		public Iterator<com.quaberix.flexcoder2.items.BaseItem> iterator() {
			return ChildContainerItem.this.iterator();
		}		


	}

	private class XmlPropertyAdapter implements DataItemList{

		public XmlDataItem getDataItem(int i) {
			return ChildContainerItem.this.getChild(i);
		}

		@Override
		public boolean hasIndex(int i){
			return hasChild(i);
		}

		@Override
		public Object get(int index) {
			return getDataItem(index);
		}

		@Override
		public void readXml(Node node) {
			// Reading the container's own node uses the inherited readPositionXML, while writing
			// uses the inherited createXml.
			ChildContainerItem.super.readPositionXML(node);
		}

		@Override
		public Element createXml(Document doc, Element parent) {
			return ChildContainerItem.super.createXml(doc, parent);
		}

		@Override
		public void insert(int index,int key, String val) {
			setChildValue(index, key, val);
		}

		@Override
		public void insertItem(int index,String label) {
			setChildLabel(index, label);
		}

		@Override
		public Iterator<com.quaberix.flexcoder2.items.BaseItem> iterator() {
			return ChildContainerItem.this.iterator();
		}

	}

}
