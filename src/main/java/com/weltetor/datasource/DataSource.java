/*
 * Holds one data source's settings (a row loader, filter, join-filter and virtual-column groups, a
 * distinct column, a sort column and direction, and an expiry time) and turns them into a derived
 * table. getView takes the loader's model and runs it through that model's TableBuilder in a fixed
 * order. It stores the result in a TableHolder, and later calls return that result while the
 * holder reports loaded. The loader and the holder both come from the registry's data source
 * service, and setConnection swaps the loader and fetches a holder again. Saving and loading go
 * through DataSourceXmlWriter and DataSourceXmlReader, which read and write the package-private
 * fields directly.
 */
package com.weltetor.datasource;

import com.weltetor.core2.Column;
import com.weltetor.core2.Constants;
import com.weltetor.core2.FilterMatcher;
import com.weltetor.core2.ModelLoader;
import com.weltetor.core2.ServiceRegistry;
import com.weltetor.core2.TableBuilder;
import com.weltetor.core2.TableHolder;
import com.weltetor.core2.TableModel;
import com.weltetor.filter.FilterGroup;
import com.weltetor.filter.JoinFilterGroup;
import com.weltetor.filter.VirtualColumnGroup;
import com.weltetor.path.node.XmlBinding;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DataSource {
 
	JoinFilterGroup joinFilters;
	FilterGroup filterSet;
	VirtualColumnGroup virtualColumns;
    TableHolder cachedView;
	private String name;
	/**
	 * Distinct column name; when it is empty, getView skips the distinct step. This field and the
	 * three below are package-private so the XML reader and writer can use them directly.
	 */
	String distinct = "";
	String orderValue = "";
	String orderType = Constants.ASC_VALUE;
	/**
	 * Milliseconds a loaded view stays fresh, as isExpired compares against the current time; the
	 * default of 1000 is one second.
	 */
	long expireTime = 1000;

	/**
	 * Initialised before any constructor body runs, so setName in the constructor can already pass
	 * the name to this loader.
	 */
	private ModelLoader connection = ServiceRegistry.getInstance()
			.getDataSourceService().getWriter();
	public int id;

	public DataSource(int id, String name) {
		// The service settles the final id from the requested one; both copy and the loader
		// constructor request -1.
		this.id = ServiceRegistry.getInstance().getDataSourceService()
				.assignId(id);
		setName(name);
		cachedView = ServiceRegistry.getInstance().getDataSourceService().getTableHolder(this);
	}
 
	public DataSource(ModelLoader connection, String name) {
		this(-1, name);
		// Replaces the default loader after the name has been set; setConnection passes the name
		// on to the new loader and fetches a holder again.
		setConnection(connection);
	}
	
	public final ModelLoader getConnection() {
		return connection;
	}
	public DataSource copy() {
		// The copy starts with the default loader, then setTableView hands it this source's model;
		// the filter groups go through their own copy methods.
		DataSource copy = new DataSource(-1, "");
		copy.setName(getName() + " copy");
		copy.setDistinct(getDistinct());
		copy.setOrderValue(getOrderValue());
		copy.setOrderType(getOrderType());
		copy.setTableView(getTableView());
		copy.setFilters(getFilters().copy());
		copy.setJoinFilters(getJoinFilters().copy());
		// Goes through the string setter, so the number is printed and parsed back.
		copy.setExpireTime("" + getExpireTime());
		return copy;
	}

	public TableHolder getCachedView() {
		return cachedView;
	}

	public void setCachedView(TableHolder view) {
		this.cachedView = view;
	}

	
	public Node toXmlNode() {
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.newDocument();
			Element root = doc.createElement("root");
			doc.appendChild(root);
			Element element = doc.createElement("DATASOURCE");
			root.appendChild(element);
			writeXml(doc, element);
			// Returns the DATASOURCE element, which is the root's only child; any failure prints
			// the stack trace and yields null.
			return root.getFirstChild();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setTableView(TableModel t) { 
		connection.setModel(t);
	}
	
	public TableModel getTableView() {
		return connection.getModel(); 
	}

	 
	public boolean hasConnection() {
		return connection.getModel() != null;
	}
	
	public TableModel getView() {
		// A loaded holder short-circuits the whole build, so setting changes show only once the
		// holder stops reporting loaded or is replaced.
		if (cachedView.isLoaded())
			return cachedView.getModel();
		if (connection.getModel() != null) { 
			TableBuilder build = connection.getModel().toBuilder();
			
			// Steps run in this order: virtual columns, sort, join, filter, distinct; each step
			// receives the rows left by the one before.
			TableModel view = build
							  .withOptions(virtualColumns)
							  .withProperty(orderValue, orderType)
							  .withQuery(joinFilters)
							  .withTable(filterSet)
			                  .withName(distinct).build();  
			// Caches the view so the next call skips the rebuild while the holder reports loaded.
			cachedView.setModel(view); 
			return view;
		}
		// Null when the loader holds no model.
		return null;
	}

	public Vector<String> getHeaders() {
		return getView().getKeys();
	}
	
	public int getRowCount() {
		return getView().getRowCount();
	}

	public Column getRow(int index) {
 		return getView().getRow(index);
	}
	
	public Column findColumn(String name) {
		// Expects exactly one "key=value" pair: "city=Paris" gives key city and value Paris, while
		// "a=b=c" or text without "=" returns null.
		String parts[] = name.split("=");
		if(parts == null || parts.length !=  2)
			return null;
		Vector<Column> columns = getView().getRows();
		if(columns != null)
		for(int i =0;i< columns.size();i++)
		{
			Column col = columns.get(i);
			if( col != null)
			{
				// Returns the first row, in view order, whose value in that column matches under
				// the "=" operator.
				if(FilterMatcher.matches(col.getValue(parts[0]), "=", parts[1]))
					return col;
			}
		}
		return null;
	}
 
	public void setFilters(FilterGroup f) {
		filterSet = f;
	}

	public void setJoinFilters(JoinFilterGroup joinFilterSet) {
		this.joinFilters = joinFilterSet;
	}

	public void setVirtualColumns(VirtualColumnGroup columns) {
		this.virtualColumns = columns;
	}

	public FilterGroup getFilters() {
		// Created on demand with id 0, so callers never get null; hasJoinFilters and the writer
		// read the fields directly and create nothing.
		if (filterSet == null)
			filterSet = new FilterGroup(0);
		return filterSet;
	}

	public JoinFilterGroup getJoinFilters() {
		if (joinFilters == null)
			joinFilters = new JoinFilterGroup(0);
		return joinFilters;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		if (name != null)
			return name;
		return "";
	}

	public void setName(String name) {
		this.name = name;
		this.connection.setSource(name);
	}

	public String getDistinct() {
		if (distinct != null)
			return distinct;
		return "";
	}

	public void setDistinct(String distinct) {
		this.distinct = distinct;
	}

	public String getOrderValue() {
		if (orderValue != null)
			return orderValue;
		return "";
	}

	public void setOrderValue(String orderValue) {
		this.orderValue = orderValue;
	}

	public String getOrderType() {
		if (orderType != null)
			return orderType;
		return "";
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public VirtualColumnGroup getVirtualColumns() {
		if (this.virtualColumns == null)
			this.virtualColumns = new VirtualColumnGroup(ServiceRegistry
					.getInstance().getItemPropertyFactory());
		return virtualColumns;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String text) {
		try {
			// Text that does not parse, such as "abc" or null, leaves the previous value in place.
			expireTime = Long.parseLong(text);
		} catch (Exception ex) {

		}
	}

	public String refresh() { 
		// Hands the loader its own model back, and what that reloads depends on the loader. The
		// method returns the model's table name, or empty text when there is no model.
		setTableView(getTableView());
		if (connection.getModel() != null)
			return connection.getModel().getTableName();
		return "";
	}

	public String toString() {
		if (name == null)
			return "DataSource - " + id;
		return name;
	}
    
    public boolean isExpired(long dataSourceTime) {
        // Example: with expireTime 1000, a stamp taken 1500 ms ago gives 1500 > 1000, so it is
        // expired; exactly 1000 ms is still fresh.
        if((System.currentTimeMillis() - dataSourceTime) > expireTime)
            return true;
        return false;
    }
    
	// xml
	public void writeXml(Document doc, Element node) {
		new DataSourceXmlWriter(doc, node, this).write();
	}
	
	public void readXml(Node node) { 
		 new DataSourceXmlReader(node, this).read();
	}
	
	public void setConnection(ModelLoader connection) {
		this.connection = connection;
		this.connection.setSource(getName());
		// The holder is fetched again once the new loader is in place.
		cachedView = ServiceRegistry.getInstance().getDataSourceService().getTableHolder(this);
	}

	 

	public boolean isJsonModel() {
		// The writer uses the same instanceof test to choose the JSONWEBDATAMODEL type.
		return connection instanceof XmlBinding;
	}

	 

	public boolean hasJoinFilters() {
		// Reads the field rather than calling getJoinFilters, so no empty group is created as a
		// side effect.
		return joinFilters != null  && joinFilters.getJoinFilterCount() != 0;
	}
}
