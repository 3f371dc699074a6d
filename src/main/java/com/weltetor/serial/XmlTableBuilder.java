/*
 * Serializes a table model to an XML string. The root TABLE element holds COLUMNS, with one COLUMN
 * per key carrying a Name attribute, and then ROWS. Each ROW holds one P element per key position,
 * with the cell text in its V attribute. Cell values starting with "[*!" are also reported to the
 * FlagListener. Any exception during building is rethrown wrapped in a RuntimeException.
 */
package com.weltetor.serial;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import com.weltetor.util.XmlUtils;
import com.weltetor.core2.Column;
import com.weltetor.core2.TableModel;
import com.weltetor.datasource.EmptyDataTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlTableBuilder{

	/**
	 * Created anew by each build call; the private builders create all their elements from it, so
	 * they depend on build running first.
	 */
	private Document doc;
	private final TableModel tableView;
	private final FlagListener sco;
	public XmlTableBuilder(TableModel tableView, FlagListener sco){
		// A null table is replaced by the empty table, so build still yields a TABLE with empty
		// COLUMNS and ROWS.
		this.tableView = tableView == null ? EmptyDataTable.INSTANCE : tableView;
		this.sco = sco;
	}

	public String build() {
		try{
			DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = fact.newDocumentBuilder();
			doc = builder.newDocument();
			Element table = doc.createElement("TABLE");
			table.appendChild(buildColumns());
			table.appendChild(buildRows());
			
			return XmlUtils.serialize(table);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	private Node buildRows() {
		Element e = doc.createElement("ROWS");
		// The key count fixes the cells per row, so every ROW gets one P per column, read by
		// position.
		int keySize = tableView.getKeys().size();
		for (Column cr: tableView.getRows()) {
			e.appendChild(buildRow(cr, keySize));
		}
		return e;
	}

	private Node buildRow(Column cr, int columnSize) {
		Element e = doc.createElement("ROW");
		for (int i = 0; i < columnSize; i++) {
			Element pv = doc.createElement("P");
			String value = cr.getValueAt(i);
			if (value != null && value.startsWith("[*!")) {
				// For example, "[*!42" is reported as ("[*!42", "42"), and the full value is still
				// written to V below.
				sco.accept(value, value.substring("[*!".length()));
			}
			pv.setAttribute("V", value);
			e.appendChild(pv);
		}
		return e;
	}

	// Notified of cell values that start with "[*!".
	public interface FlagListener{
		void accept(String pv, String dataSetId);

	}

	private Node buildColumns() {
		Node columns = doc.createElement("COLUMNS");
		for (String key: tableView.getKeys()) {
			columns.appendChild(buildColumn(key));
		}

		return columns;
	}
	private Node buildColumn(String key) {
		Element e = doc.createElement("COLUMN");
		e.setAttribute("Name", key);
		return e;
	}
}
