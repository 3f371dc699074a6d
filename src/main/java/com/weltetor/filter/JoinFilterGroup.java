/*
 * Keeps an ordered list of join rows under an integer id and writes or reads them as
 * JOINFILTERITEM children of a DOM element. Each row links a table column to a column of a join
 * table. readXml appends to the rows already held rather than replacing them, and copy builds a
 * detached group from the same rows.
 */
package com.weltetor.filter;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Similar to FilterGroup class this class can be used to manage join filters.
 * There is one list of joins here.
 */
public class JoinFilterGroup {	
	private int id;
	private Vector<JoinFilterItem> joinFilters;
	
	public JoinFilterGroup(int id) {
		this.id = id;
		joinFilters = new Vector<JoinFilterItem>();
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * The copy always gets id -1. Each copied item keeps the four names and its type.
	 */
	public JoinFilterGroup copy() {		
		JoinFilterGroup group = new JoinFilterGroup(-1);
		if (joinFilters != null) {
			JoinFilterItem item;
			for (int i = 0; i < joinFilters.size(); i++) {
				 item = (JoinFilterItem) joinFilters.elementAt(i);
				 if (item != null) {
					 JoinFilterItem copied = group.addJoinFilter(item.getTableName(), 
							 item.getColumnName(), 
							 item.getJoinTableName(),
							 item.getJoinColumnName());
					 // New rows start as the table type, so only the datasource type has to be
					 // carried over.
					 if (!item.isTableType())
						 copied.setDatasourceType();
				 }
			}
		}
		return group;
	}
		
	public JoinFilterItem addJoinFilter(String tableName, String columnName, String joinTableName, String joinColumnName) {
		JoinFilterItem item = new JoinFilterItem(tableName, columnName, joinTableName, joinColumnName);
		addJoinFilter(item);		
		return item;
	}
	
	public void addJoinFilter(JoinFilterItem item) {
		if (joinFilters == null) {
			joinFilters = new Vector<JoinFilterItem>();
		}
		joinFilters.add(item);
	}
	
	public void removeJoinFilter(int index) {
		if (joinFilters != null) {
			joinFilters.remove(index);
		}
	}
	
	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus
	 * one.
	 */
	public JoinFilterItem getJoinFilter(int index) {
		if (joinFilters != null) {
			return (JoinFilterItem)joinFilters.elementAt(index);
		}
		return null;
	}

	public Vector<JoinFilterItem> getJoinFilters() {		
		return joinFilters;
	}
	
	public int getJoinFilterCount() {
		if (joinFilters != null) {
			return joinFilters.size();
		}
		return 0;
	}
	
	public void writeXml(Document doc, Element parent) {
	   // The Id goes on the given element itself, and each row then becomes its own child element.
	   parent.setAttribute("Id",""+getId());
	   if (joinFilters != null) {
		  JoinFilterItem item;
           for (int i = 0; i < joinFilters.size(); i++) {
               item = (JoinFilterItem) joinFilters.elementAt(i);
               if (item != null) {
                   item.writeXml(doc,parent);
               }
           }
       }
    }	
	
	public void readXml(Node parentNode) {
		JoinFilterItem item;
		Node node;		
		
		NodeList childNodes = parentNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			node = childNodes.item(i);
			if (node.getNodeName().compareTo("JOINFILTERITEM") == 0) {
				item = new JoinFilterItem();
				// A child missing one of its four name attributes is still added, with all four
				// names left empty and the table type kept.
				item.readXml(node);
				addJoinFilter(item);
			}
		}	
	}
}
