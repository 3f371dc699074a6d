/*
 * Writes objects to XML under a fresh ROOT element and reads them back into new objects: an SQL
 * clause with set and where filter groups, and chart model properties set by name. A third test
 * exports a two-row MemoryTable as JSON objects.
 */
package com.weltetor;

import static com.weltetor.MemoryTable.value;
import static org.junit.Assert.assertEquals;

import com.weltetor.core.model.chart.CartesianChartModel;
import com.weltetor.core.property.PropertyReadingUtil;
import com.weltetor.core2.ServiceRegistry;
import com.weltetor.filter.FilterGroup;
import com.weltetor.query.LogicType;
import com.weltetor.query.SqlClause;
import com.weltetor.serial.JsonTableBuilder;
import com.weltetor.serial.MapJsonWriter;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlFormsTest {

	/**
	 * Each call makes a new document, so tests share no XML; writers append under ROOT and readers
	 * take its first child.
	 */
	private static Element root() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("ROOT");
		doc.appendChild(root);
		return root;
	}

	@Test
	public void sqlClauseKeepsItsSetAndWhereGroupsThroughXml() throws Exception {
		ServiceRegistry.getInstance().setItemPropertyFactory(MemoryTable.VALUES);
		SqlClause clause = new SqlClause();
		clause.setId(9);
		// The logic type goes in as the string "OR" and comes back as LogicType.OR.
		clause.setLogicType("OR");
		clause.setSet(new FilterGroup(1));
		clause.getSet().addFilter("qty", "=", value("4"));
		clause.setWhere(new FilterGroup(2));
		clause.getWhere().addFilter("name", "like", value("pen"));
		Element root = root();
		clause.writeXml(root.getOwnerDocument(), root);

		SqlClause read = new SqlClause();
		read.readXml(root.getFirstChild());
		assertEquals(9, read.getId());
		assertEquals(LogicType.OR, read.getLogicType());
		// Distinct ids 1 and 2 tell the set group from the where group after reading.
		assertEquals(1, read.getSet().getId());
		assertEquals(2, read.getWhere().getId());
		assertEquals("4", read.getSet().getFilters().get(0).getValue().getTextValue());
		assertEquals("like", read.getWhere().getFilters().get(0).getOperator());
	}

	@Test
	public void chartModelPropertiesGoThroughXmlAndBack() throws Exception {
		CartesianChartModel model = new CartesianChartModel();
		// The axis type is set through its property name and read back from the valueAxisType
		// field, while X Title is read back through its name.
		PropertyReadingUtil.setPropertyValue("Value Axis Type", CartesianChartModel.PERCENT, model);
		PropertyReadingUtil.setPropertyValue("X Title", "Month", model);
		Element root = root();
		PropertyReadingUtil.createPropertiesXml(root.getOwnerDocument(), root, model);

		CartesianChartModel read = new CartesianChartModel();
		PropertyReadingUtil.readPropertiesXML(root.getFirstChild(), read);
		assertEquals(CartesianChartModel.PERCENT, read.valueAxisType);
		assertEquals("Month", PropertyReadingUtil.getPropertyValue(read, "X Title"));
	}

	@Test
	public void tableExportsAsJsonObjects() {
		MemoryTable table = new MemoryTable("stock", "name", "qty").row("pen", "2").row("ink", "5");
		// One object per row, keys in column order, numbers kept as strings.
		assertEquals("[{\"name\":\"pen\",\"qty\":\"2\"},{\"name\":\"ink\",\"qty\":\"5\"}]",
				new JsonTableBuilder(table, new MapJsonWriter()).build());
	}
}
