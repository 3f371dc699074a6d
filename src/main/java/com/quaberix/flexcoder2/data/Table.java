/*
 * Keeps a table's column definitions and rows in memory and moves them between XML, a local
 * database and filter-driven edits. fromXml parses text and hands the root to readXml, which
 * rebuilds columns, rows, web-service parameters and a per-column value index; toXml writes most
 * of this back. load, loadFiltered and mergeRows change rows and then call save. save runs in the
 * background: it stores the XML in TABLES and rewrites a row table named "Table" plus the id.
 * indexedColumns is shared state: readIndexColumns and readIndexedColumns define it, and readRows
 * fills it with row positions.
 */
package com.quaberix.flexcoder2.data;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.managers.WebServiceManager;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;

import com.weltetor.core2.TableBuilder;
import com.weltetor.datasource.DataViewBuilder;
import com.weltetor.datasource.view.RowFilter;
import com.weltetor.filter.FilterGroup;
import com.weltetor.filter.FilterItem;
import com.weltetor.filter.JoinFilterItem;
import com.weltetor.query.LogicType;
import com.weltetor.query.QueryExecutor;
import com.weltetor.typeref.TypedTable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Column definitions live in columns and data rows in rows. getTableId returns id, while
 * getRowCount and getRows/getRow work on rows. getColumnCount and getColumns work on
 * columns.
 */
public class Table implements QueryExecutor, TypedTable
{
    /**
     * Also used in the TABLES row's ID and in the row table name "Table" plus id.
     */
    private int id;
    public String name;
    public boolean isPlainTable=true;
    /**
     * When true, readRows appends to the existing rows and keeps the index instead of starting
     * over.
     */
    public boolean pagingEnabled=false;
    /**
     * When null, getPrimaryKey falls back to "PrimaryKey".
     */
    public String primaryKeyName;
    /**
     * Maps an indexed column name to a map from cell value to the positions of rows holding that
     * value, for example {"City": {"Oslo": [0, 2], "Rome": [1]}}.
     */
    HashMap<String,HashMap<String, Vector<Integer>>> indexedColumns=new HashMap<>();
    /**
     * Joins table name and column name in prefixed names, so column "Id" of table "Orders" becomes
     * "Orders-Id".
     */
    public static String SEPARATOR="-";
    /**
     * Read from the LastLoadTime attribute and cleared by reset.
     */
    public long lastLoadTime;
    /**
     * Set from outside through TableUtils.setSyncTime.
     */
    public long syncTime=0;
    // returns the table id
    @Override
    public int getTableId()
    {
        return id;
    }
    @Override
    public String getTableName()
    {
        return name;
    }
    /**
     * The raw cast is needed because Vector<Row> cannot be cast straight to Vector<com.weltetor.core2.Column>.
     */
    @Override
    public Vector<com.weltetor.core2.Column> getRows()
    {
        return (Vector<com.weltetor.core2.Column>) (Vector) rows;
    }
    public String getPrimaryKey()
    {
        if(primaryKeyName!=null)
        {
            return primaryKeyName;
        }
        return "PrimaryKey";
    }


    public Table(int id,String name)
    {
        this(id,name,true);
    }
    public Table(int id,String name,boolean isPlainTable)
    {
        this.id=id;
        this.name=name;
        this.isPlainTable=isPlainTable;
    }

    /**
     * Replaces the column list without touching rows, so existing cells keep their positions.
     */
    public void setColumns(Vector columns)
    {
        this.columns=columns;
    }
    public long getLastLoadTime()
    {
        return lastLoadTime;
    }

    /**
     * Returns one more than the largest integer key found, skipping null rows and keys that do not
     * parse. Keys "3", "7" and "x" give "8"; an empty table gives "0" because max starts at -1.
     */
    public String nextPrimaryKey()
    {
        // This is the number of rows, from getRowCount.
        int rows=getRowCount();
        int max=-1;
        String key=getPrimaryKey();
        for(int i=0;i<rows;i++)
        {
            Row row=rowAt(i);
            if(row!=null)
            {
                try
                {
                    int id = Integer.parseInt(row.getValue(key));
                    if(id>max)
                    {
                        max=id;
                    }
                }catch(Exception e){}
            }
        }
        max++;
        return ""+max;
    }

    /**
     * Adds to writeTo one name-only column per source column, prefixed with this table's name and
     * SEPARATOR (for example "Orders-Id"), with empty type and default. A web-service table does
     * this only when a method is set, taking names from getKeys.
     */
    public void copyColumnsTo(Table writeTo)
    {
        if(isPlainTable)
        {
            if (this.columns != null)
            {
                for (int i = 0; i < columns.size(); i++)
                {
                    Column c = (Column) columns.elementAt(i);
                    if(c!=null)
                    {
                        writeTo.addColumn(new Column(getTableName()+SEPARATOR+c.getName()));
                    }
                }
            }
        }
        else
        {
            if (this.method!=null)
            {
                Vector cols=this.getKeys();
                for (int i = 0; i < cols.size(); i++)
                {
                    String c = (String) cols.elementAt(i);
                    if(c!=null)
                    {
                        writeTo.addColumn(new Column(getTableName()+SEPARATOR+c));
                    }
                }
            }
        }
    }
    // copies the cells of the first row of tOther whose key column matches key into writeTo, starting at tOtherOffset
    public void fillRow(Row writeTo, Table tOther, JoinFilterItem tOtherAsColumn, Row leftRow, int tOtherOffset, int tOtherIndex, int j, String key)
    {
        // Only the first j rows of tOther are searched; the first match is copied and the return
        // stops the search.
        for (int k = 0; k < j; k++)
        {

            Row rRow = tOther.rowAt(k);
            if (key.compareTo(rRow.getValueAt(tOtherIndex)) == 0)
            {
                for(int c=0;c<tOther.columns.size();c++)
                {
                    Column col=(Column) tOther.columns.elementAt(c);
                    if(col!=null)
                    {
                        int z=c;
                        String value = rRow.getValueAt(z);
                        // A missing cell is written as an empty string, so each matched position
                        // gets text rather than null.
                        if (value == null)
                        {
                            value = "";
                        }
                        writeTo.setCell(tOtherOffset + c, value);
                    }
                }
                return;
            }

        }

    }

    @Override
    public Vector getKeys()
    {
        Vector keys=new Vector();
        if(columns!=null)
        {
            for (int i = 0; i < columns.size(); i++)
            {
                Column c = (Column) columns.elementAt(i);
                if(c!=null)
                {
                    keys.add(c.getName());
                }
            }
        }
        return keys;
    }

    public WebServiceMethod method;

    public void setMethod(WebServiceMethod method)
    {
        this.method = method;
    }
    public WebServiceMethod getMethod()
    {
        return method;
    }

    /**
     * Drops all rows and the load time, then asks the current page to reload items bound to this
     * table. Columns and the index are kept.
     */
    public void reset()
    {
        rows=new Vector<Row>();
        lastLoadTime=0;
        MenuPageManager.instance.getCurrentPage().loadWSTableUsedItems(this);
    }

    public Column newColumn(int index)
    {
        Column col=new Column();
        addColumn(col);
        return col;
    }
    public Column addColumn(String name,String type,String default_value, boolean isAutoInc)
    {
        Column col=new Column(name,type,default_value,isAutoInc);
        addColumn(col);
        return col;
    }

    @Override
    public void load(FilterGroup filterGroup)
    {
        if(filterGroup!=null)
        {
            Vector<FilterItem> filters = filterGroup.getFilters();
            if(filters!=null)
            {
                Row row=new Row(this);
                for(int i=0;i<filters.size();i++)
                {
                    FilterItem item = filters.elementAt(i);
                    String name=item.getColumnName();
                    if(name.compareTo(getPrimaryKey())!=0)
                    {
                        row.setCell(name, item.getValue().getTextValue());
                    }
                }
                addRow(row);
                MenuPageManager.instance.getCurrentPage().loadWSTableUsedItems(this);
            }
            save();
        }
    }

    @Override
    public void loadFiltered(FilterGroup filterGroup,LogicType logicType)
    {
        if(filterGroup!=null)
        {
            List<com.weltetor.core2.Column> answer = findRows(filterGroup, logicType);
            for(com.weltetor.core2.Column record:answer)
            {
                removeRow((Row)record);
            }
            MenuPageManager.instance.getCurrentPage().loadWSTableUsedItems(this);
            save();
        }
    }

    /**
     * Delegates matching to RowFilter over this table, combining the group's filters with
     * logicType.
     */
    private List<com.weltetor.core2.Column> findRows(FilterGroup filterGroup, LogicType logicType)
    {
        RowFilter rowFilter=new RowFilter(filterGroup.getFilters(),this,logicType);
        return rowFilter.filter();
    }

    @Override
    public void mergeRows(FilterGroup values, FilterGroup filterGroup, LogicType logicType)
    {
        if(filterGroup!=null)
        {
            List<com.weltetor.core2.Column> dbAnswer = findRows(filterGroup, logicType);
            if(dbAnswer!=null)
            {
                int count=dbAnswer.size();
                for(int i=0;i<count;i++)
                {
                    Row row=(Row)dbAnswer.get(i);
                    if(row!=null )
                    {
                        if(values!=null)
                        {
                            Vector<FilterItem> filterItems = values.getFilters();
                            if(filterItems!=null)
                            {
                                for(int j=0;j<filterItems.size();j++)
                                {
                                    FilterItem item = filterItems.elementAt(j);
                                    row.setCell(item.getColumnName(),item.getValue().getTextValue());
                                }
                            }
                        }
                    }
                }
            }
            save();
        }
    }

    // tries the plain name, then the name prefixed with the table name, then a suffix match
    @Override
    public int indexOfColumn(String name)
    {
        int i=findColumnIndex(name);
        if(i==-1)
        {
            i=findColumnIndex(this.name+"-"+name);
        }

        if(i==-1)
        {
            i=findColumnBySuffix(name);
        }

        return i;

    }

    @Override
    public HashMap<String, HashMap<String, Vector<Integer>>> getLookup()
    {
        // Returns the live map, so callers and readRows see each other's changes.
        return indexedColumns;
    }

    /**
     * Creates the column list on first use. For each existing row, the cell at the new column's
     * position is filled with the column default only when it reads as null, so a row that already
     * holds a value there keeps it.
     */
    public void addColumn(Column col)
    {
        if(columns==null)
        {
            columns=new Vector<Column>();
        }
        columns.add(col);
        if(rows!=null)
        {
            for (int i = 0; i < rows.size(); i++)
            {
                Row row = rows.elementAt(i);
                String cell=row.getValueAt(columns.size() - 1);
                if (row != null && cell == null)
                {
                    row.setCell(columns.size() - 1, col.getDefaultValue());
                }
            }
        }
    }
    /**
     * Removes position i from the columns and from every row, so cell positions stay aligned with
     * column positions.
     */
    public void removeColumn(int i)
    {
        if(columns!=null)
        {
            columns.remove(i);
        }
        if(rows!=null)
        {
            for(int j=0;j<rows.size();j++)
            {
                rows.elementAt(j).remove(i);
            }
        }
    }

    /**
     * Returns the first column whose name equals name, whose table-prefixed name equals name, or
     * whose name ends with SEPARATOR plus name. A column "Orders-Id" is found by both "Orders-Id"
     * and "Id". A column "Id" in table "Orders" is also found by "Orders-Id".
     */
    public int findColumnIndex(String name)
    {
        if(columns!=null)
        {
            for(int i=0;i< columns.size();i++)
            {
                Column col=(Column) columns.elementAt(i);
                if(col!=null  &&
                        (col.getName().compareTo(name)==0
                        || (getTableName()+SEPARATOR+col.getName()).compareTo(name)==0
                        || col.getName().endsWith(SEPARATOR+name)))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A name containing SEPARATOR matches only when it ends with SEPARATOR plus name, so
     * "Orders-Id" matches "Id" but "Orders-OrderId" does not. A name without SEPARATOR needs an
     * exact or table-prefixed match.
     */
    public int findColumnBySuffix(String name)
    {
        if (columns != null)
        {
            for (int i = 0; i < columns.size(); i++)
            {
                Column col = (Column) columns.elementAt(i);
                if (col != null && col.getName().endsWith(name))
                {
                    if (col.getName().contains(SEPARATOR))
                    {
                        if (col.getName().endsWith(SEPARATOR + name))
                        {
                            return i;
                        }
                    }
                    else if (col.getName().compareTo(name) == 0 || (getTableName() + SEPARATOR + col.getName()).compareTo(name) == 0)
                    {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Returns null for an out-of-range position, a missing column list or a null entry.
     */
    public String getColumnName(int i)
    {
        if(columns!=null)
        {
            if (i >= 0 && i < columns.size())
            {
                Column col = (Column) columns.elementAt(i);
                if (col != null)
                {
                    return col.getName();
                }
            }
        }
        return null;
    }

    public Row newRow()
    {
        Row row=new Row(this);
        addRow(row);
        return row;
    }
    /**
     * Creates the row list on first use. Rows are appended, so a new row's position equals the
     * previous row count.
     */
    public void addRow(Row row)
    {
        if(rows==null)
        {
            rows=new Vector<Row>();
        }
        rows.add(row);
    }
    @Override
    public com.weltetor.core2.Column getRow(int i)
    {
        return rowAt(i);
    }
    /**
     * Returns null instead of throwing when the position is out of range or no rows exist.
     */
    Row rowAt(int i)
    {
        if(rows!=null)
        {
            if(i>=0 && i< rows.size())
            {
                return rows.elementAt(i);
            }
        }
        return null;
    }
    public void removeRow(Row row)
    {
        if(rows!=null)
        {
            rows.remove(row);
        }
    }

    /**
     * Returns 0 until a row list has been created.
     */
    @Override
    public int getRowCount()
    {
        if(rows!=null)
            return rows.size();
        return 0;
    }
    public int getColumnCount()
    {
        if(columns!=null)
            return columns.size();
        return 0;
    }

    public Vector getColumns()
    {
        return columns;
    }
    
    /**
     * Work is handed to AsyncTask.execute, so the method returns before anything is written. The
     * table's XML without rows (toXml(false)) goes to TABLES with the where clause "ID=" plus the
     * id; writeToDatabase then writes the rows separately.
     */
    public void save()
    {
        AsyncTask.execute(new Runnable()									{public void run()
                                                                            {	    
                                                                                ContentValues cv = new ContentValues();
                                                                                // getTableId returns the table id, which keys the
                                                                                // TABLES entry.
                                                                                cv.put("ID", getTableId());
                                                                                cv.put("NAME", name);
                                                                                cv.put("DATA", toXml(false));
        
                                                                                String where = "ID=" + getTableId();
                                                                                DatabaseManager.getInstance().insertRow("TABLES", cv, where);
                                                                                writeToDatabase();
                                                                            }});
        
    }
    /**
     * fromXml overwrites pagingEnabled and primaryKeyName from the stored attributes, so the
     * current values are saved first and restored after the rows load.
     */
    public void reload()
    {
    	boolean pagingEnable=pagingEnabled;
    	String primaryKey=primaryKeyName;
        fromXml(DatabaseManager.getInstance().getDataById(getTableId()));
        loadRows();
        pagingEnabled=pagingEnable;
        primaryKeyName=primaryKey;
    }
    
    public void writeToDatabase()
    {
        String table_name="Table"+getTableId();
        // Copies the row list so the insert loop works on a fixed snapshot even if this.rows
        // changes meanwhile.
        Vector<Row> rows=this.rows!=null?new Vector<Row>(this.rows):null;
        // Creating the table, clearing it with "1=1" and inserting each row share one transaction.
        // setTransactionSuccessful before endTransaction commits it.
        DatabaseManager.getInstance().database.beginTransaction();
        DatabaseManager.getInstance().createTable(table_name,columns);
        DatabaseManager.getInstance().deleteRow(table_name,"1=1");

        if(rows!=null)
        {
            for(int i=0;i<rows.size();i++)
            {
                final Row row=rows.elementAt(i);
                DatabaseManager.getInstance().insertRow(table_name,row.toContentValues(),null);
            }
        }
        DatabaseManager.getInstance().database.setTransactionSuccessful();
        DatabaseManager.getInstance().database.endTransaction();
    }
    /**
     * Keeps the current rows when the database returns null or no rows.
     */
    public void loadRows()
    {
        String table_name="Table"+getTableId();
        Vector<Row> _rows=DatabaseManager.getInstance().getTableRows(this,table_name);
        if(_rows!=null && _rows.size()>0)
        {
            rows=_rows;
        }
    }
    
    /**
     * The attributes are read before the element name is checked. TABLE marks a plain table.
     * WSTABLE marks a web-service table and, when WsMethodId is present, copies the matching
     * method from the web service found by that id.
     */
    public void readXml(Node e)
    {
    	if(e.getAttributes().getNamedItem("PrimaryKey")!=null)
    	{
    		primaryKeyName=e.getAttributes().getNamedItem("PrimaryKey").getNodeValue();
    	}
    	if(e.getAttributes().getNamedItem("PagingEnable")!=null)
            pagingEnabled=Boolean.parseBoolean(e.getAttributes().getNamedItem("PagingEnable").getNodeValue());
    	if(e.getAttributes().getNamedItem("LastLoadTime")!=null)
    		lastLoadTime=Long.parseLong(e.getAttributes().getNamedItem("LastLoadTime").getNodeValue());

        if(e.getNodeName().compareTo("TABLE")==0)
        {
            isPlainTable=true;
        }
        else if(e.getNodeName().compareTo("WSTABLE")==0)
        {
            isPlainTable=false;
            if(e.getAttributes().getNamedItem("WsMethodId")!=null)
            {
                int wsMethodId=Integer.parseInt(e.getAttributes().getNamedItem("WsMethodId").getNodeValue());
                WebService service=WebServiceManager.getInstance().getWebService(wsMethodId);
                if(service!=null)
                {
                    this.method=service.findMethodById(wsMethodId).copy();
                }
            }
        }

        // Children are handled in document order. toXml writes indexedColumns after ROWS, so
        // reading that element replaces the index entries readRows has just built.
        NodeList children = e.getChildNodes();
        for(int i = 0; i < children.getLength() ; i++)
        {
            Node c=children.item(i);

            if(c.getNodeName().compareTo("COLUMNS")==0)
            {
                readColumns(c);
            }
            else if(c.getNodeName().compareTo("ROWS")==0)
            {
                readRows(c);
            }
            else if(c.getNodeName().compareTo("USEDCOLUMNS")==0)
            {
                readUsedColumns(c);
            }
            else if(c.getNodeName().compareTo("INDEXEDCOLUMNS")==0)
            {
                readIndexColumns(c);
            }
            else if(c.getNodeName().compareTo("INPUTPARAMS")==0)
            {
                readInputParams(c);
            }
            else if(c.getNodeName().compareTo("indexedColumns")==0)
            {
                readIndexedColumns(c);
            }
        }

    }


	
	/**
	 * Gives each COLUMN child's Name an empty index, dropping any entries it had. Every COLUMN
	 * child needs a Name attribute.
	 */
	public void readIndexColumns(Node e)
    {
        NodeList children = e.getChildNodes();
		
        for(int i = 0; i < children.getLength() ; i++)
        {
            Node c=children.item(i);
            if(c.getNodeName().compareTo("COLUMN")==0)
            {
                String name = c.getAttributes().getNamedItem("Name").getNodeValue();
		        resetIndex(name);			
            }
        }	
    }
	
	/**
	 * Loops over a copy of the key set because resetIndex removes and re-puts keys in the same
	 * map.
	 */
	private void resetIndexes(){
		for(String column:new Vector<String>(indexedColumns.keySet())){
			resetIndex(column);
		}
	}
	
	/**
	 * Creates an empty index for col on first use, so callers never receive null.
	 */
	private HashMap<String, Vector<Integer>> indexFor(String col){
		HashMap<String, Vector<Integer>> index = indexedColumns.get(col);
		if(index==null){
			resetIndex(col);
			index = indexedColumns.get(col);
		}
		return index;
	}
	
	/**
	 * Returns the position list for value in of column indexCol, creating and storing an empty
	 * list first if none exists.
	 */
	private Vector<Integer> indexBucket( String indexCol, String in){
		HashMap<String, Vector<Integer>> index = indexFor(indexCol);
		Vector<Integer> result = index.get(in);
		if (result == null)
		{
			result = new Vector<>();
			index.put(in,result);
		}
		return result;		
	}
	private void addIndexEntry(String indexCol, String in, int i){
		Vector<Integer> indexi = indexBucket(indexCol, in);		
		indexi.add(i);
	}
	
	/**
	 * Recreates the outer map if it is null, then swaps the column's index for an empty one.
	 */
	private void resetIndex(String column){
		if (indexedColumns == null){
			indexedColumns = new HashMap<String,HashMap<String, Vector<Integer>>>();			
		}
		indexedColumns.remove(column);
		indexedColumns.put(column, new HashMap<String, Vector<Integer>>());
	}

    public void writeColumns(Document doc,Element te)
    {
        Element tableColumnsE= doc.createElement("COLUMNS");
        te.appendChild(tableColumnsE);

        if(columns!=null)
        {
            for(int i=0;i< columns.size();i++)
            {
                Column col=(Column) columns.elementAt(i);
                col.writeXml(doc,tableColumnsE);
            }
        }
    }
    /**
     * Stores the whole index as JSON text under an element that readIndexedColumns reads back.
     */
    public void writeIndexedColumns(Document doc,Element te)
    {
         Element indexedColumns= doc.createElement("indexedColumns");
		 indexedColumns.setTextContent(new Gson().toJson(this.indexedColumns));
        te.appendChild(indexedColumns);

    }
    public void writeRows(Document doc,Element te,boolean include_values)
    {
        Element tableRowsE =doc.createElement("ROWS");
        te.appendChild(tableRowsE);

        if(rows!=null)
        {
            for(int i=0;i< rows.size();i++)
            {
                Row row=(Row) rows.elementAt(i);
                row.writeXml(doc,tableRowsE,include_values);
            }
        }
    }

    /**
     * Needs method to be set. For each input parameter with a typed binding, parm.writeXml adds
     * that parameter's element under INPUTPARAMS, and the binding writes into the element
     * returned.
     */
    public void writeInputParams(Document doc, Element te)
    {
        Element tableColumnsE= doc.createElement("INPUTPARAMS");
        te.appendChild(tableColumnsE);

        if (method.inputParams != null)
        {
            for (int i = 0; i < method.inputParams.size(); i++)
            {
                MethodParam parm = (MethodParam) method.inputParams.elementAt(i);
                ItemBinding binding = parm.getTypedValue();
                if (binding != null)
                {
                    binding.buildElement(doc, parm.writeXml(doc, tableColumnsE));
                }
            }
        }

    }
    /**
     * The TypeToken carries the nested generic types, so Gson rebuilds the value-to-positions maps
     * with Vector<Integer> lists.
     */
    public void readIndexedColumns(Node e)
    {
        indexedColumns= new Gson().fromJson(e.getTextContent(), new TypeToken<HashMap<String,HashMap<String, Vector<Integer>>>>(){}.getType());
    }
    /**
     * Does nothing when no method is set. Otherwise it replaces the method's input parameters with
     * one per PARAM child, each given an ItemBinding loaded from the same node.
     */
    public void readInputParams(Node e)
    {

        NodeList children = e.getChildNodes();
        if (method != null)
        {
            method.inputParams = new Vector<MethodParam>();
            for(int i = 0; i < children.getLength(); i++)
            {
                Node column= children.item(i);
                if(column.getNodeName().compareTo("PARAM")==0)
                {
                    MethodParam param = new MethodParam();
                    param.loadXml(column);
                    ItemBinding itemBinding = new ItemBinding();
                    itemBinding.load(column);
                    param.setTypedValue(itemBinding);
                    method.inputParams.add(param);
                }
            }
        }

    }
    /**
     * Marks as input each method parameter whose name appears on a COLUMN child. Names with no
     * matching parameter are ignored.
     */
    public void readUsedColumns(Node e)
    {
        NodeList children = e.getChildNodes();
        for(int i = 0; i < children.getLength(); i++)
        {
            Node column= children.item(i);
            if(column.getNodeName().compareTo("COLUMN")==0)
            {
                String name = column.getAttributes().getNamedItem("Name").getNodeValue();
                if (this.method != null)
                {
                    MethodParam param = method.findParam(name);
                    if (param != null)
                    {
                        param.setInput(true);
                    }
                }
            }
        }
    }
    /**
     * Rebuilds the columns from COLUMN children. newColumn appends an empty Column, and readXml
     * fills that same object in place.
     */
    public void readColumns(Node e)
    {
        NodeList children = e.getChildNodes();
        columns = new Vector<Column>();
        for(int i = 0; i < children.getLength(); i++)
        {
            Node column= children.item(i);
            if(column.getNodeName().compareTo("COLUMN")==0)
            {
                Column col = newColumn(i);
                col.readXml(column);
            }
        }
        // Makes sure the status column exists, adding it as a String column (TYPE_NAMES[5]) with
        // default "0".
        if(findColumnIndex(STATUS_COLUMN)==-1)
        {
            addColumn(STATUS_COLUMN,TYPE_NAMES[5],"0",false);
        }
    }
    /**
     * Without paging, the rows and every index start empty. With paging, new rows are appended
     * after the existing ones and their index positions continue from there.
     */
    public void readRows(Node e)
    {
        NodeList children = e.getChildNodes();
        if(!pagingEnabled)
        {
            rows=new Vector<Row>();
            resetIndexes(); 
        }
		Vector<Integer> indexedColNums = new Vector<>();
		Vector<String> indexedColNames = new Vector<>();
		// An index name that resolves to no column is skipped and gets no entries.
		for(String s:indexedColumns.keySet()){
			int in = indexOfColumn(s);
			if (in > -1)
			{
				indexedColNums.add(in);
				indexedColNames.add(s);
			}
		}
        for(int i = 0; i < children.getLength(); i++)
        {
            Node rowNode= children.item(i);
            if(rowNode.getNodeName().compareTo("ROW")==0)
            {
                Row row = newRow();
                row.loadCells(rowNode);
                for(int k=0;k<indexedColNums.size();k++){
					int j=indexedColNums.get(k);
					// rows.size() - 1 is the position of the row newRow just appended. For an
					// indexed "City" with rows "Oslo", "Rome", "Oslo", this gives {"Oslo": [0, 2],
					// "Rome": [1]}.
					addIndexEntry(indexedColNames.get(k),row.getValueAt(j),rows.size()-1);
				}
            }
        }
    }



    /**
     * Type labels by position; readColumns uses position 5, "String", for the status column.
     */
    public static String TYPE_NAMES[]= {"Date Time","Float","Integer","Image","Sound","String"};

    public static String STATUS_COLUMN="FlexcoderDBStatus";

    /**
     * Writes a TABLE or WSTABLE root carrying the id, name, paging flag, primary key and load
     * time, then COLUMNS, then ROWS when includeValues is true, then the JSON index. On any
     * exception it returns "Exception : " plus the message instead of XML.
     */
    public String toXml(boolean includeValues)
    {
        try
        {
            DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Element e;
            Document doc = docBuilder.newDocument();
            if(isPlainTable)
            {
                e = doc.createElement("TABLE");
            }
            else
            {
                e = doc.createElement("WSTABLE");

            }
            e.setAttribute("Id", ""+this.getTableId());
            e.setAttribute("Name", this.name);
            e.setAttribute("PagingEnable", ""+this.pagingEnabled);
            e.setAttribute("PrimaryKey", primaryKeyName);
            e.setAttribute("LastLoadTime", ""+this.lastLoadTime);

            this.writeColumns(doc, e);

            if(includeValues)
            {
                this.writeRows(doc, e, true);
            }

            this.writeIndexedColumns(doc, e);


            doc.appendChild(e);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);

            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            transformer.transform(source, result);

            String xml=writer.toString();
            return xml;

        }catch(Exception ex)
        {
            ex.printStackTrace();
            return "Exception : "+ex.getMessage();
        }
    }

    /**
     * Builds a detached copy with id 0. It copies the method, paging flag, primary key, columns
     * and rows, with rows re-bound to the copy through copyForTable. The index, load time and sync
     * time are not carried over.
     */
    protected Table copy()
    {
        Table table = new Table(0, this.name,this.isPlainTable);
        if(method!=null)
        {
            table.method=method.copy();
        }
        table.pagingEnabled=this.pagingEnabled;
        table.primaryKeyName=this.primaryKeyName;

        if(columns!=null)
        {
            for(int i=0;i< columns.size();i++)
            {
                Column col=(Column) columns.elementAt(i);
                table.addColumn(col.copy());
            }
        }
        if(rows!=null)
        {
            for(int i=0;i< rows.size();i++)
            {
                Row row=rows.elementAt(i);
                Row newRow=row.copyForTable(table);
                table.addRow(newRow);
            }
        }
        return table;

    }
    /**
     * Null input leaves the table unchanged. The text is parsed as UTF-8 and the document's first
     * child is read as the table element. Any error is printed and swallowed, which can leave the
     * table partly updated.
     */
    public void fromXml(String xml)
    {
        if(xml==null)
        {
            return;
        }
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            InputStream stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.parse(stream);

            NodeList children =doc.getChildNodes();
            Node e2=children.item(0);
            this.readXml(e2);

        }
        catch (Throwable ex){
            ex.printStackTrace();
        }

    }

    @Override
    public String toString() {
        return name;
    }

    private Vector columns;
    private Vector<Row> rows;
    /**
     * Wraps this table in a DataViewBuilder.
     */
    @Override
    public TableBuilder toBuilder() {
        return new DataViewBuilder(this);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}
