/*
 * Shared string names for the XML tags, attributes and values used when table, filter and query
 * definitions are read and written. It also holds the setting keys that query requests look up in
 * their context.
 */
package com.weltetor.core2;

public class Constants {

    /**
     * SqlClause writes and reads WHERE and SET elements. Each one wraps a FILTERS element that
     * holds the filter group.
     */
    public final static String WHERE_TAG = "WHERE";

    public static final String JOIN_FILTER_ITEM_TAG = "JOINFILTERITEM";
    public static final String ID_ATTR = "Id";
    public static final String FILTER_ITEM_TAG = "FILTERITEM";
    public static final String NAME_ATTR = "Name";
    public static final String TYPE_ATTR = "Type";
    public static String AND_VALUE = "AND";
    public static String OR_VALUE = "OR";
    public static final String LOGIC_TYPE_ATTR = "LogicType";
    public static final String DATA_TAG = "DATA";
    public static String SEPARATOR = "-";
    public final static String VIRTUAL_COLUMN_ITEM_TAG = "XML_VIRTUALCOLUMNITEM";
    public static String DESC_VALUE = "Desc";
    public static String ASC_VALUE = "Asc";
    public static final String DATASOURCE_TAG = "DATASOURCE";
    public static final String TABLE_TAG = "TABLE";
    public static final String DISTINCT_ATTR = "Distinct";
    public static final String PAGING_ENABLE_ATTR = "PagingEnable";
    public static final String PRIMARY_KEY_ATTR = "PrimaryKey";
    public static final String ORDER_VALUE_ATTR = "OrderValue";
    public static final String ORDER_TYPE_ATTR = "OrderType";
    public static final String FILTERS_TAG = "FILTERS";
    public static final String JOIN_FILTERS_TAG = "JOINFILTERS";
    public static final String VIRTUAL_COLUMNS_TAG = "XML_VIRTUALCOLUMNS";
    public static final String EXPIRE_TIME_ATTR = "ExpireTime";
    /**
     * Root element of a serialized SqlClause. It carries the Id, Type and LogicType attributes.
     */
    public static final String SQL_TAG = "SQL";
    public static final String SET_TAG = "SET";

    /**
     * Tag names for the serialized table layout: the columns, the rows, and each row's parameter
     * and value elements.
     */
    public static final class XmlTags {
        public static final String TABLE_TAG = "TABLE";
        public static final String COLUMNS_TAG = "COLUMNS";
        public static final String COLUMN_TAG = "COLUMN";
        public static final String ROWS_TAG = "ROWS";
        public static final String ROW_TAG = "ROW";
        public static final String PARAM_TAG = "P";
        public static final String VALUE_TAG = "V";
        public static final String DELIMITER = "[*!";
    }

    /**
     * Keys looked up in a QueryContext. QueryConfig.isForced reads IS_FORCED_KEY, and QueryConfig
     * and JsonRequestTask pass the other names to getSetting or hasEvent.
     */
    public static final class ActionNames {
        public static String IS_FORCED_KEY = "IsForced";
        public static String ON_EXPIRE_TIME_ACTIVE = "On ExpireTime Active";
        public static String ON_FINISH = "On Finish";
        public static String ON_START = "On Start";
        public static String ON_ERROR = "On Error";
    }

}
