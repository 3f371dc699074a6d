/*
 * Keeps an ordered list of named virtual column rows, plus a property lookup used to build rows
 * read from XML. It writes and reads those rows as XML_VIRTUALCOLUMNITEM children of a given
 * element. No attributes are written on that element itself, and readXml appends to the rows
 * already held.
 */
package com.weltetor.filter;

import com.weltetor.xmlprops.PropertyLookup;
import com.weltetor.xmlprops.PropertyNode;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VirtualColumnGroup {
	
	/**
	 * Handed to every row created by readXml, and shared rather than copied by copy.
	 */
	private final PropertyLookup filterTemplate;
	private Vector<VirtualColumnItem> columns;
	
	public VirtualColumnGroup(PropertyLookup filterTemplate) {
		this.filterTemplate = filterTemplate;		
		columns = new Vector<VirtualColumnItem>();
	}
	
	public VirtualColumnGroup copy() {
		VirtualColumnGroup group = new VirtualColumnGroup(this.filterTemplate);
		if (columns != null) {
			VirtualColumnItem item;
			for (int i = 0; i < columns.size(); i++) {
				 item = (VirtualColumnItem) columns.elementAt(i);
				 if (item != null) {
					 // The copy is built from the name and a copy of the value, and the lookup is
					 // not passed to the new row.
					 group.addColumn(new VirtualColumnItem(
							 item.getName(), 
							 (PropertyNode)item.getValue().copy()));
				 }
			}
		}
		return group;
	}

	public VirtualColumnItem addColumn(String name, PropertyNode value) {
		VirtualColumnItem item = new VirtualColumnItem(name,value);
		addColumn(item);		
		return item;
	}
	
	public void addColumn(VirtualColumnItem item) {
		if (columns == null) {
			columns = new Vector<VirtualColumnItem>();
		}
		columns.add(item);
	}
	
	public void removeColumn(int index) {
		if (columns != null) {
			columns.remove(index);
		}
	}
	
	public Vector<VirtualColumnItem> getColumns() {		
		return columns;
	}	
	
	public int getColumnCount() {
		if (columns != null) {
			return columns.size();
		}
		return 0;
	}
	
	public VirtualColumnItem getColumn(int index) {
		if (columns != null) {
			// elementAt throws ArrayIndexOutOfBoundsException for an index outside the list.
			return (VirtualColumnItem)columns.elementAt(index);
		}
		return null;
	}

	public void writeXml(Document doc, Element parent) {		
		if (columns != null) {
		   VirtualColumnItem item;
           for (int i = 0; i < columns.size(); i++) {
               item = (VirtualColumnItem) columns.elementAt(i);
               if (item != null) {
                   item.writeXml(doc,parent);
               }
           }
       }
    }	
	
	public void readXml(Node parentNode) {
		VirtualColumnItem item;
		Node node;
		
		NodeList childNodes = parentNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			node = childNodes.item(i);
			if (node.getNodeName().compareTo("XML_VIRTUALCOLUMNITEM") == 0) {
				// Rows built here carry the lookup, which the row's readXml needs for its default
				// value.
				item = new VirtualColumnItem(filterTemplate);
				item.readXml(node);
				addColumn(item);
			}
		}	
	}
}
