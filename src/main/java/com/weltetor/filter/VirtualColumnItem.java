/*
 * One table row holding a name at position 0 and a property value at position 1, with matching
 * column headers. It is written as an XML_VIRTUALCOLUMNITEM element with a Name attribute and an
 * optional DATA child for the value.
 */
package com.weltetor.filter;

import com.weltetor.xmlprops.PropertyLookup;
import com.weltetor.xmlprops.PropertyNode;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VirtualColumnItem extends Vector {
	
	/**
	 * Set only by the lookup constructor. Both getValue on a text value and readXml read it.
	 */
	PropertyLookup template;

	public VirtualColumnItem(PropertyLookup template) {
		this.template = template;
		this.setValues("", template.getDefault());
	}
	
	public VirtualColumnItem(String name, PropertyNode value) {
		setValues(name, value);
	}
	
	/**
	 * Position matters, because getName and getValue read slots 0 and 1.
	 */
	public void setValues(String name, PropertyNode value) {
		super.removeAllElements();
		super.add(name);
		super.add(value);
	}
	
	public static Vector getColumnHeaders() {
		Vector headers = new Vector();
		headers.add("Name");
		headers.add("Value");		
		return headers;
	}
	
	
	public String getName() {
		return (String)get(0);
	}
	
	public PropertyNode getValue() {
		// The raw Vector can hold either a PropertyNode or text in this slot.
		Object value = get(1);
		// a value stored as text is resolved by name
		if (value instanceof String) {
			return template.getByName((String)value);			 
		}
		return (PropertyNode)value;
	}
	
	public String toString() {
		return getName();
	}
	
	public void writeXml(Document doc, Element parent) {
		Element currNode = doc.createElement("XML_VIRTUALCOLUMNITEM");
		
		currNode.setAttribute("Name", this.getName());
		PropertyNode value = getValue();
		// A null value writes the element with its Name only, so readXml will give it the lookup's
		// default.
		if (value != null) {
			Element dataNode = doc.createElement("DATA");
			currNode.appendChild(dataNode);
			value.buildElement(doc,dataNode);
		}
		parent.appendChild(currNode);
	}
	
	public void readXml(Node parentNode) {		
		String name;
		Node node;
		
		NamedNodeMap attributes = parentNode.getAttributes();
		// The Name attribute must be present, because getNamedItem returns null otherwise.
		node = attributes.getNamedItem("Name");
		name = node.getNodeValue();		
		setValues(name, template.getDefault());
		
		NodeList childNodes = parentNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			node = childNodes.item(i);
			// Values are set only when a DATA child exists. With several DATA children the last
			// one wins; with none, the name is kept with the template's default value.
			if (node.getNodeName().compareTo("DATA") == 0) {
				PropertyNode value = template.getDefault();	
				value.load(node);
				setValues(name, value);
			}
		}
	}
}
