/*
 * Keeps one query's SET and WHERE filter groups, id, query type and logic type in a
 * SqlClauseState, and converts them to and from an XML SQL element. writeXml emits the SQL element
 * with Id, Type and LogicType attributes and a SET and/or WHERE child. Each child has its own Id
 * and a FILTERS element that its group fills. readXml reads the same shape back, building new
 * FilterGroups from the child ids. copyFrom shares the filter groups rather than copying them.
 */
package com.weltetor.query;

import com.weltetor.core2.Constants;
import com.weltetor.filter.FilterGroup;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SqlClause {
    public SqlClauseState state;

    public SqlClause() {
        state = new SqlClauseState();
    }

    public void writeXml(Document doc, Element root) {
        // Nothing is written without an id or when both groups are null, so a clause left in its
        // default state leaves the document unchanged.
        if (!state.hasId() || (getSet() == null && getWhere() == null)) {
            return;
        }

        Element sqlRoot = doc.createElement(Constants.SQL_TAG);
        root.appendChild(sqlRoot);

        // Enum names are written so that readXml can restore them with valueOf.
        sqlRoot.setAttribute(Constants.ID_ATTR, "" + state.id);
        sqlRoot.setAttribute(Constants.TYPE_ATTR, state.queryType.toString());
        sqlRoot.setAttribute(Constants.LOGIC_TYPE_ATTR, state.logicType.toString());

        if (getSet() != null) {
            Element setRoot = doc.createElement(Constants.SET_TAG);

            setRoot.setAttribute(Constants.ID_ATTR, "" + getSet().getId());
            sqlRoot.appendChild(setRoot);

            Element setFilterRoot = doc.createElement(Constants.FILTERS_TAG);
            setRoot.appendChild(setFilterRoot);
            getSet().writeXml(doc, setFilterRoot);
        }

        if (getWhere() != null) {
            Element setRoot = doc.createElement(Constants.WHERE_TAG);

            setRoot.setAttribute(Constants.ID_ATTR, "" + getWhere().getId());
            sqlRoot.appendChild(setRoot);

            Element setFilterRoot = doc.createElement(Constants.FILTERS_TAG);
            setRoot.appendChild(setFilterRoot);
            getWhere().writeXml(doc, setFilterRoot);

        }

    }

    public void readXml(Node sqlNode) {
        // Type and LogicType are read only when an Id is present. Without an Id the state keeps
        // its defaults, but SET and WHERE children are still read.
        if (sqlNode.getAttributes().getNamedItem(Constants.ID_ATTR) != null) {
            int id = Integer.parseInt(sqlNode.getAttributes().getNamedItem(Constants.ID_ATTR).getNodeValue());

            if (sqlNode.getAttributes().getNamedItem(Constants.TYPE_ATTR) != null) {
                String type = sqlNode.getAttributes().getNamedItem(Constants.TYPE_ATTR).getNodeValue();
                // valueOf throws IllegalArgumentException on an unknown name, for example 'Json'
                // instead of 'JSON'.
                setType(type);
            }
            if (sqlNode.getAttributes().getNamedItem(Constants.LOGIC_TYPE_ATTR) != null) {
                setLogicType(sqlNode.getAttributes().getNamedItem(Constants.LOGIC_TYPE_ATTR).getNodeValue());
            }
            setId(id);
        }

        NodeList children = sqlNode.getChildNodes();
        for (int index = 0; index < children.getLength(); index++) {
            Node setOrWhereNode = children.item(index);
            // Children are matched by tag name, and nodes with any other name fall through both
            // branches.
            if (setOrWhereNode.getNodeName().compareTo(Constants.SET_TAG) == 0) {
                // A SET child without an Id attribute throws a NullPointerException here.
                int id = Integer.parseInt(setOrWhereNode.getAttributes().getNamedItem(Constants.ID_ATTR).getNodeValue());

                setSet(new FilterGroup(id));
                // Only the first child node is passed to the group. That node must be the FILTERS
                // element that writeXml creates; whitespace text placed before it would be read
                // instead.
                getSet().readXml(setOrWhereNode.getChildNodes().item(0));
            } else if (setOrWhereNode.getNodeName().compareTo(Constants.WHERE_TAG) == 0) {
                int id = Integer.parseInt(setOrWhereNode.getAttributes().getNamedItem(Constants.ID_ATTR).getNodeValue());

                setWhere(new FilterGroup(id));
                getWhere().readXml(setOrWhereNode.getChildNodes().item(0));
            }
        }

    }

    public void setWhere(FilterGroup whereClause) {
        state.whereClause = whereClause;
    }

    public void setSet(FilterGroup setClause) {
        state.setClause = setClause;
    }

    public FilterGroup getWhere() {
        return state.whereClause;
    }

    public FilterGroup getSet() {
        return state.setClause;
    }

    public void setId(int id) {
        state.id = id;
    }

    public int getId() {
        return state.id;
    }

    private void setType(String stringType) {
        state.queryType = QueryType.valueOf(stringType);
    }

    public void setLogicType(String logicType) {
        state.logicType = LogicType.valueOf(logicType);
    }

    public QueryType getType() {
        return state.queryType;
    }

    public LogicType getLogicType() {
        return state.logicType;
    }

    /**
     * Copies field by field. The filter groups are shared, so changes to one clause's groups show
     * up in the other.
     */
    public void copyFrom(SqlClause sqlClause) {
        this.state.id = sqlClause.state.id;
        this.state.queryType = sqlClause.state.queryType;
        this.state.logicType = sqlClause.state.logicType;
        this.state.setClause = sqlClause.state.setClause;
        this.state.whereClause = sqlClause.state.whereClause;
    }

    /**
     * Sets the id and query type together and leaves the logic type and groups as they were.
     */
    public void setIdAndType(int id, QueryType queryType) {
        setId(id);
        state.queryType = queryType;
    }
}
