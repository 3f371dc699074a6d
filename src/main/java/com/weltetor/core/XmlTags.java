/*
 * Names the elements and attributes of the saved XML document.
 */
package com.weltetor.core;

public class XmlTags {
    /**
     * The handlers compare names with compareTo, so the case must match exactly.
     */
    public static final String PROPERTIES="PROPERTIES";
    public static final String EVENTS="EVENTS";
    public static final String EVENT="EVENT";
    public static final String DATASOURCE="DATASOURCE";
    public static final String POSITION="POSITION";
    public static final String SUBOBJECTS="SUBOBJECTS";
    public static final String PROPERTY="PROPERTY";
    /**
     * Name, Value, RelativeLayoutId, PageId and ObjectId are mixed case, unlike the rest;
     * DataItemXmlHandler reads a Name attribute with this same text.
     */
    public static final String NAME = "Name";
    public static final String VALUE = "Value";
    public static final String RELATIVE_LAYOUT_ID = "RelativeLayoutId";
    public static final String PAGE_ID = "PageId";
    public static final String OBJECT_ID = "ObjectId";
    public static final String PAGE = "PAGE";
    public static final String DATA = "DATA";
    public static final String PAGES = "PAGES";
    public static String LAYOUTS = "LAYOUTS";
}
