/*
 * Keeps an ordered list of filter rows under one AND or OR logic type and an integer id, and moves
 * that state to and from a DOM tree. writeXml puts Id and LogicType on the element it is given and
 * appends one FILTERITEM child per row, while readXml reads them back and appends to the rows
 * already held. copy builds a detached group with id -1, and joinFilters builds one text
 * expression from the rows.
 */
package com.weltetor.filter;

import com.weltetor.core2.Constants;
import com.weltetor.query.LogicType;
import com.weltetor.xmlprops.PropertyNode;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class to associate a set of filter items.
 */
public class FilterGroup {	
    public static String [] OPERATORS = {
        "=",
        "<>",
        "<",
        "<=",
        ">",
        ">=",
        "like",
        "beginWith",
        "endWith"
    };
	
	private LogicType logicType = LogicType.AND;
	/**
	 * Starts empty. addFilter recreates it if null, and the other methods treat null as no rows.
	 */
	private Vector<FilterItem> filters;
	private int id;
	
	public FilterGroup(int id) {
		this.id = id;
		filters = new Vector<FilterItem>();
	}	
	
	public void setLogicType(LogicType logicType) {
		this.logicType = logicType;
	}
	
	public LogicType getLogicType() {
		return this.logicType;
	}
	
	public int getId() {
		return this.id;
	}
	
	public FilterGroup copy() {
		FilterGroup group = new FilterGroup(-1);
		group.logicType = this.logicType;
		if (filters != null) {
			FilterItem item;
			// Row indexes are reset to the position i in this list, so a skipped null slot leaves
			// a gap in the numbering.
			for (int i = 0; i < filters.size(); i++) {
				 item = (FilterItem) filters.elementAt(i);
				 if (item != null) {
					 group.addFilter(new FilterItem(i, 
							 item.getColumnName(), 
							 item.getOperator(),
							 item.getValue().copy()));
				 }
			}
		}
		return group;
	}
	
	
	public FilterItem addFilter(String columnName, String operator, PropertyNode value) {
		// The new row always gets index 0, whatever its position in the list.
		FilterItem item = new FilterItem(0,columnName,operator,value);
		addFilter(item);		
		return item;
	}
	
	public void addFilter(FilterItem item) {
		if (filters == null) {
			filters = new Vector<FilterItem>();
		}
		filters.add(item);
	}
	
	public void removeFilter(int index) {
		if (filters != null) {
			filters.remove(index);
		}
	}
	
	/**
	 * Returns the live list, so changes made through it change this group.
	 */
	public Vector<FilterItem> getFilters() {		
		return filters;
	}	
	
	public int getFilterCount() {
		if (filters != null) {
			return filters.size();
		}
		return 0;
	}

	public void writeXml(Document doc, Element parent) {
		parent.setAttribute("Id",""+getId());
		parent.setAttribute("LogicType", logicType.toString());
		if (filters != null) {
		   FilterItem item;
           for (int i = 0; i < filters.size(); i++) {
               item = (FilterItem) filters.elementAt(i);
               if (item != null) {
                   item.writeXml(doc,parent);
               }
           }
       }
    }	
	
	public void readXml(Node parentNode) {
		FilterItem item;
		Node node;
		
		NamedNodeMap attributes = parentNode.getAttributes();
		// A missing LogicType keeps the current type, and any value other than Constants.AND_VALUE
		// becomes OR.
		node = attributes.getNamedItem("LogicType");
		if (node != null) {
			if (node.getNodeValue().contentEquals(Constants.AND_VALUE)) {
				this.setLogicType(LogicType.AND);
			} else { //has to be the or type
				this.setLogicType(LogicType.OR);
			}
		}
		
		NodeList childNodes = parentNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			node = childNodes.item(i);
			if (node.getNodeName().compareTo("FILTERITEM") == 0) {
				// The index is the child's position among all child nodes, text nodes included, so
				// whitespace between tags gives indexes such as 1, 3, 5.
				item = new FilterItem(i);
				item.readXml(node);
				addFilter(item);
			}
		}	
	}

	public String joinFilters(String separator) {
		String result = "";
		FilterItem item;
		if (filters != null && filters.size() > 0) {
			for (int i = 0; i < filters.size(); i++) {
				item = filters.elementAt(i);
				if (item != null) {
					// The separator goes only between rows. For example, rows "a = 1" and "b > 2"
					// with "AND" give "a = 1 AND b > 2", and no rows give an empty string.
					if (!result.equals("")) {
						result += " " + separator + " ";
					}
					result += item.toExpression();
				}
			}
		}
		return result;
	}
}
