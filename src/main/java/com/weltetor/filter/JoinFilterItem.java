package com.weltetor.filter;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class to define a join filter item. Each item links a table column to a
 * column of a join table. This class extends Vector so its values form one
 * row of a table. Also there are apis which have been
 * implemented to recognize xml tags and serialize this item.
 */
public class JoinFilterItem extends Vector {
    /**
     * Join type, table by default. Set to the datasource type when the xml
     * says type="Datasource".
     */
    private String type = TABLE_TYPE;
    /**
     * The instance field above can use this constant although it is declared later, because static
     * constants exist before any instance.
     */
    public static final String TABLE_TYPE = "Table";

    public static final String DATASOURCE_TYPE = "Datasource";

    /**
     * @return Returns the type.
     */
    public String getType() {
        return type;
    }

    public JoinFilterItem() {
        // Empty strings fill all four slots, so the getters never read a missing position.
        setValues("", "", "", "");
    }

    public JoinFilterItem(String tableName, String columnName,
            String joinTableName, String joinColumnName) {
        setValues(tableName, columnName, joinTableName, joinColumnName);
    }

    /**
     * Slot 0 holds the table, 1 the column, 2 the join table and 3 the join column.
     */
    public void setValues(String tableName, String columnName,
            String joinTableName, String joinColumnName) {
        super.removeAllElements();
        super.add(tableName);
        super.add(columnName);
        super.add(joinTableName);
        super.add(joinColumnName);
    }

    public static Vector getColumnHeaders() {
        Vector headers = new Vector();
        headers.add("Table Name");
        headers.add("Column Name");
        headers.add("Join Table Name");
        headers.add("Join Column Name");
        return headers;
    }

    public String getTableName() {
        return (String) get(0);
    }

    public String getColumnName() {
        return (String) get(1);
    }

    public String getJoinTableName() {
        return (String) get(2);
    }

    public String getJoinColumnName() {
        return (String) get(3);
    }

    public String toString() {
        return getColumnName();
    }

    public void writeXml(Document doc, Element parent) {
        Element currNode = doc.createElement("JOINFILTERITEM");

        currNode.setAttribute("TableName", this.getTableName());
        currNode.setAttribute("ColumnName", this.getColumnName());
        currNode.setAttribute("JoinTableName", this
                .getJoinTableName());
        currNode.setAttribute("JoinColumnName", this
                .getJoinColumnName());

        // Type is always written, including the default "Table".
        currNode.setAttribute("Type", this.type);

        parent.appendChild(currNode);
    }

    /**
     * All four name attributes are required. If one is missing, the exception is caught before the
     * type or values change, so the item keeps its previous state.
     */
    public void readXml(Node parentNode) {
        try {
            String tableName;
            String columnName;
            String joinTableName;
            String joinColumnName;

            Node node;

            NamedNodeMap attributes = parentNode.getAttributes();
            node = attributes.getNamedItem("TableName");
            tableName = node.getNodeValue();
            node = attributes.getNamedItem("ColumnName");
            columnName = node.getNodeValue();
            node = attributes.getNamedItem("JoinTableName");
            joinTableName = node.getNodeValue();
            node = attributes.getNamedItem("JoinColumnName");
            joinColumnName = node.getNodeValue();

            /**
             * the type attribute is optional; without it the current type
             * is kept.
             */
            node = attributes.getNamedItem("Type");
            // The Type value is stored as given and is not checked against the two constants.
            if (node != null) {
                this.type = node.getNodeValue();
            }
            setValues(tableName, columnName, joinTableName, joinColumnName);
        }

        catch (Exception e) {
            /**
             * a missing attribute leaves this item unchanged.
             */
        }
    }

    /**
     * @return false when this is a datasource join, true otherwise.
     */
    public boolean isTableType() {
        // Only an exact "Datasource" counts as a datasource join. Any other string, including an
        // unknown Type read from xml, counts as a table join.
        if (DATASOURCE_TYPE.equals(getType())) {
            return false;
        }
        return true;
    }

    public void setDatasourceType() {
        this.type = DATASOURCE_TYPE;
    }

    public void setTableType() {
        this.type = TABLE_TYPE;
    }
}
