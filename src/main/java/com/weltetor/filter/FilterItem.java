package com.weltetor.filter;

import com.weltetor.core2.ServiceRegistry;
import com.weltetor.xmlprops.PropertyNode;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class to define a filter item. Each item can have a column name
 * linked to a property using an operator.  This class extends
 * Vector so its values form one row of a table.  Also there
 * are apis which have been implemented to recognize xml tags and serialize
 * this item.
 * 	 
 */
public class FilterItem extends Vector {
	/**
	 * Slot 0 holds the column name, slot 1 the operator and slot 2 the value. The getters read
	 * these positions.
	 */
	private int index;	

	public FilterItem(int index) {
		this.index = index;		
	}
	
	public FilterItem(int index, 
					  String columnName, 
					  String operator, 
					  PropertyNode value) {
		this(index);
		this.setValues(columnName, operator, value);
	}
	
	public void setValues(String columnName, String operator, PropertyNode value) {
		// Clearing first keeps exactly these three slots in order.
		super.removeAllElements();
		super.add(columnName);
		super.add(operator);
		super.add(value);
	}
	
	public static Vector getColumnHeaders() {
		Vector headers = new Vector();
		headers.add("Columns");
		headers.add("Operator");
		headers.add("Value");
		return headers;
	}
	
	
	public int getIndex() {
		return index;
	}
	
	public String getColumnName() {
		return (String)get(0);
	}
	
	public String getOperator() {
		String value = (String)get(1);
		// A null or empty operator reads as "=".
		if (value == null ||
			value.compareTo("") == 0) {			
			value = "="; //assign the default operator for filter items
		}
		return value;
	}
	
	public PropertyNode getValue() {
		// Slot 2 may hold a name String instead of a node, which the item property factory then
		// looks up.
		Object value = get(2);
		// a value stored as text is resolved by name
		if (value instanceof String) {
			return 
			ServiceRegistry.getInstance().getItemPropertyFactory().getByName((String)value);			 
		}
		return (PropertyNode)value;
	}
	
	public void setValue(PropertyNode value) {
		// Any exception is swallowed. With fewer than three slots, remove(2) throws and the item
		// is left unchanged.
		try {
			super.remove(2);
			super.add(2, value);
		} catch (Exception e) {
			//nothing to do here
		} 
	}
	
	public String toString() {
		return getColumnName();
	}
	
	public String toExpression() {
		// For example "price >= 10", using the value's toString().
		return getColumnName() + " " + getOperator() + " " + String.valueOf(getValue());
	}
	
	public void writeXml(Document doc, Element parent) {
		Element currNode = doc.createElement("FILTERITEM");
		
		currNode.setAttribute("Name", this.getColumnName());
		currNode.setAttribute("Type", this.getOperator());
		
		PropertyNode value = getValue();
		// A DATA child is written only when there is a value.
		if (value != null) {
			Element dataNode = doc.createElement("DATA");
			currNode.appendChild(dataNode);
			value.buildElement(doc,dataNode);
		}
		parent.appendChild(currNode);
	}
	
	public void readXml(Node parentNode) {
		String columnName;
		String operator;
		Node node;
		NamedNodeMap attributes = parentNode.getAttributes();
		// The Name and Type attributes must both exist. A missing one makes getNodeValue run on
		// null.
		node = attributes.getNamedItem("Name");
		columnName = node.getNodeValue();
		node = attributes.getNamedItem("Type");
		operator = node.getNodeValue();
		setValues(columnName, operator, null);
		NodeList childNodes = parentNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			node = childNodes.item(i);
			// Values are set only when a DATA child exists, and with several DATA children the
			// last one wins.
			if (node.getNodeName().compareTo("DATA") == 0) {
				PropertyNode value = ServiceRegistry.getInstance().getItemPropertyFactory().getDefault();				
				value.load(node);
				setValues(columnName, operator, value);
			}
		}
	}	
}
