/*
 * Fills an existing DataSource from a DATASOURCE element of the form DataSourceXmlWriter produces.
 * The element's attributes come first: the optional distinct, order and name values, then the
 * required Type, which picks and installs the row loader. Child elements follow in document order.
 * TABLE gives the expiry time and is passed to the new loader to read, while FILTERS, JOINFILTERS
 * and XML_VIRTUALCOLUMNS each build a fresh group that replaces the source's group. Children with
 * other names, text nodes included, are skipped.
 */
package com.weltetor.datasource;

import com.weltetor.core2.ServiceRegistry;
import com.weltetor.filter.FilterGroup;
import com.weltetor.filter.JoinFilterGroup;
import com.weltetor.filter.VirtualColumnGroup;
import com.weltetor.path.node.XmlBinding;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataSourceXmlReader {
	private final Node node;
	private final DataSource dataSource;

	public DataSourceXmlReader(Node from, DataSource to) {
		this.node = from;
		this.dataSource = to; 
	}
	
	public void read() { 
		// An absent attribute leaves the source's current value, such as the ascending default for
		// OrderType.
		if (null != node.getAttributes().getNamedItem("Distinct"))
			dataSource.distinct = node.getAttributes()
					.getNamedItem("Distinct").getNodeValue();
		if (null != node.getAttributes().getNamedItem("OrderValue"))
			dataSource.orderValue = node.getAttributes()
					.getNamedItem("OrderValue").getNodeValue();
		if (null != node.getAttributes().getNamedItem("OrderType"))
			dataSource.orderType = node.getAttributes()
					.getNamedItem("OrderType").getNodeValue();
		if (null != node.getAttributes().getNamedItem("Name"))
			dataSource.setName(node.getAttributes().getNamedItem("Name")
					.getNodeValue());

		// Type must be read before the children, because setConnection installs the loader that
		// then reads the TABLE child; a missing Type stops the read with an exception.
		if (null != node.getAttributes().getNamedItem("Type")) {
			readType(node.getAttributes().getNamedItem("Type")
					.getNodeValue());
		}else {
			throw new RuntimeException("Type attribute for data source is missing.");
		}

		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node child = nodes.item(i);
			if (child.getNodeName().compareTo(DataSourceXmlWriter.TABLE_TAG) == 0) {
				if (null != child.getAttributes().getNamedItem("ExpireTime"))
					dataSource.expireTime = Long.parseLong(child
							.getAttributes().getNamedItem("ExpireTime")
							.getNodeValue());

				dataSource.getConnection().read(child);
			} else if (child.getNodeName().compareTo("FILTERS") == 0) {
				// The Id attribute is required here, since DOM getNamedItem returns null when it
				// is absent and the chained getNodeValue then throws.
				int filterId = Integer.parseInt(child.getAttributes()
						.getNamedItem("Id").getNodeValue());
				FilterGroup filterSet = new FilterGroup(filterId);
				filterSet.readXml(child);
				dataSource.setFilters(filterSet);
			} else if (child.getNodeName().compareTo("JOINFILTERS") == 0) {
				int joinFilterId = Integer.parseInt(child.getAttributes()
						.getNamedItem("Id").getNodeValue());
				JoinFilterGroup joinFilterSet = new JoinFilterGroup(joinFilterId);
				joinFilterSet.readXml(child);
				dataSource.setJoinFilters(joinFilterSet);
			} else if (child.getNodeName().compareTo("XML_VIRTUALCOLUMNS") == 0) {
				VirtualColumnGroup columns = new VirtualColumnGroup(ServiceRegistry
						.getInstance().getItemPropertyFactory());
				columns.readXml(child);
				dataSource.setVirtualColumns(columns);
			}
		}
	}

	private void readType(String nodeValue) {
		// TABLE selects the service's reader loader and JSONWEBDATAMODEL a new XmlBinding; any
		// other value throws IllegalArgumentException.
		if(DataSourceXmlWriter.TABLE_TAG.equals(nodeValue))
			this.dataSource.setConnection(ServiceRegistry
				.getInstance().getDataSourceService().getReader());
		else if(DataSourceXmlWriter.JSON_TAG.equals(nodeValue))
			this.dataSource.setConnection(new XmlBinding());
		else	
			throw new IllegalArgumentException("Invalid type for table providor:" + nodeValue);
	}

	private Map<String, String> attributesToMap(NamedNodeMap attributes) {
		Map<String, String> attribMap = new HashMap<String, String>();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attr = attributes.item(i);
			attribMap.put(attr.getNodeName(), attr.getNodeValue());
		}
		return attribMap;
	}
}
