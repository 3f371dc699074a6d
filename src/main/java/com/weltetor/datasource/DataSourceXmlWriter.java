/*
 * Writes a DataSource into a given element as attributes and child elements, in the form
 * DataSourceXmlReader reads back. Id, Name and Type are always written, and Distinct, OrderValue
 * and OrderType only when non-empty. A TABLE child is always appended and filled by the loader.
 * The filter, join-filter and virtual-column groups are written only when they exist and hold at
 * least one item, so otherwise the reader leaves them unset.
 */
package com.weltetor.datasource;

import com.weltetor.core2.ModelLoader;
import com.weltetor.path.node.XmlBinding;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DataSourceXmlWriter {

	/**
	 * Serves both as the TABLE child's element name and as the Type value for ordinary loaders;
	 * the reader compares against these same constants.
	 */
	public static final String TABLE_TAG = "TABLE";
	public static final String JSON_TAG = "JSONWEBDATAMODEL";
	private Document doc;
	private Element ele;
	private DataSource dataSource;
	
	public DataSourceXmlWriter(Document doc, Element ele, DataSource datasource) {
		this.doc = doc;
		this.ele = ele;
		this.dataSource =datasource;
	}

	public void write() {
		ele.setAttribute("Id", "" + dataSource.getId());
		ele.setAttribute("Name", dataSource.getName());

		// The Type value depends only on the loader's class; see typeName.
		ele.setAttribute("Type", typeName(dataSource.getConnection()));
		if (dataSource.distinct != null
				&& dataSource.distinct.compareTo("") != 0)
			ele.setAttribute("Distinct", dataSource.distinct);
		if (dataSource.orderValue != null
				&& dataSource.orderValue.compareTo("") != 0)
			ele.setAttribute("OrderValue", dataSource.orderValue);
		if (dataSource.orderType != null
				&& dataSource.orderType.compareTo("") != 0)
			ele.setAttribute("OrderType", dataSource.orderType);
		// write table provider
		ele.appendChild(writeTable(doc));
		// write filters
		if (dataSource.filterSet != null
				&& dataSource.filterSet.getFilterCount() > 0) {
			Element filterNode = doc.createElement("FILTERS");
			ele.appendChild(filterNode);
			dataSource.filterSet.writeXml(doc, filterNode);
		}
		// write join filters
		if (dataSource.joinFilters != null
				&& dataSource.joinFilters.getJoinFilterCount() > 0) {
			Element jfilterNode = doc.createElement("JOINFILTERS");
			ele.appendChild(jfilterNode);
			dataSource.joinFilters.writeXml(doc, jfilterNode);
		}
		// write virtual columns
		if (dataSource.virtualColumns != null
				&& dataSource.virtualColumns.getColumnCount() > 0) {
			Element virtualNode = doc.createElement("XML_VIRTUALCOLUMNS");
			ele.appendChild(virtualNode);
			dataSource.virtualColumns.writeXml(doc, virtualNode);
		}
	}
	
	private String typeName(ModelLoader connection) {
		if(connection instanceof XmlBinding)
			return JSON_TAG;
		return TABLE_TAG;
	}

	private Node writeTable(Document doc) {
		Element node = doc.createElement(TABLE_TAG);
		writeTableAttributes(node);
		dataSource.getConnection().write(node);
		return node;
	}

	private void writeTableAttributes(Element node) {
		// The TABLE Id attribute holds the model's getTableId, or -1 when the loader has no
		// model. The reader does not read it back.
		dataSource.setTableView(dataSource.getTableView());
		// Checked after setTableView has handed the loader its own model back, as refresh does.
		if (dataSource.getConnection().getModel() != null)
			node.setAttribute("Id", ""
				+ dataSource.getConnection().getModel().getTableId());
		else
			node.setAttribute("Id", "-1");
		// ExpireTime is stored on the TABLE child, which is where the reader looks for it.
		node.setAttribute("ExpireTime", "" + dataSource.expireTime);
	}
	
}
