/*
 * Holds one row of a Table as a Vector of CellValue objects indexed by column position, and serves
 * column lookups for filters through the Column interface. The constructor fills each column
 * position from the table's column list: the primary-key column gets the next key and every other
 * column gets its default. setCell later overwrites cells in place, and loadCells reads them from
 * P children. matchesCondition tests filter conditions against a cell's text, while writeXml and
 * toContentValues serialize the cells in position order.
 */
package com.quaberix.flexcoder2.data;

import android.content.ContentValues;

import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.weltetor.filter.FilterItem;

import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Row extends Vector implements com.weltetor.core2.Column 
{
	/**
	 * Owning table, used for column lookups; getValue returns null when it is null.
	 */
	public Table table;
	public boolean visible = true;

	public Row( Table dataTable) 
	{
		this.table = dataTable;
		Vector columns = dataTable.getColumns();
		if ( columns != null)
		{
			Column column;
			// The primary-key name must be non-null, since compareTo is called on it. Each
			// constructed row consumes one value from nextPrimaryKey.
			String primaryKeyName = table.getPrimaryKey();
			for ( int i = 0; i < columns.size(); i++)
			{
				column = (Column)columns.elementAt( i);
				if ( primaryKeyName.compareTo( column.getName() )== 0)
					setCell( i, table.nextPrimaryKey());
				else
					setCell( i, column.getDefaultValue());
			}
		}
	}
	
	public CellValue setCell( int index, String value)
	{
		CellValue cell;
		// An index in range with a non-null cell is overwritten in place. Otherwise a new cell is
		// inserted at index, which must lie in 0..size(): an insert below size() shifts later
		// cells right, and -1 or anything past size() makes Vector.add throw.
		if ( ( index >= 0) && ( index < size()))
		{
			cell = (CellValue)get( index);
			if ( cell != null)
			{
				cell.setValue( value);
				return cell;
			}
		}
		cell = new CellValue( value);
		super.add( index, cell);
		return cell;
	}

	public CellValue setCell( String columnName, String value)
	{
		// findColumnIndex returns -1 for an unknown name (getValue checks for that value), and
		// setCell then takes its insert path with -1.
		int index = table.findColumnIndex( columnName);
		return setCell( index, value);
	}

	public Row copyForTable( Table newDataTable)
	{
		// The constructor already fills defaults and draws a new primary key. The loop then
		// overwrites each position with this row's value at the same index, so cells are copied by
		// position, not by column name, and positions past this row's size get null.
		Row row = new Row( newDataTable);
		Vector columns = newDataTable.getColumns();
		if ( columns != null)
		{
			Column column;
			for ( int i = 0; i < columns.size(); i++)
			{
				column = (Column)columns.elementAt( i);
				row.setCell( i, getValueAt( i));
			}
		}
		return row;
	}

	@Override
	public String getValueAt( int index)
	{
		// An out-of-range index, including -1, is caught, and both that case and a null cell yield
		// null.
		try
		{
			CellValue cell = (CellValue)get( index);
			if ( cell != null)
				return cell.toString();
		}
		catch (Exception ex)
		{
		}
		return null;
	}
	
	@Override
	public String getValue( String columnName)
	{
		// Tries three lookups in order: the exact name, then tableName + SEPARATOR + columnName,
		// then a suffix match. If all three fail, the index -1 makes getValueAt return null.
		if ( table != null)
		{
			int index = table.findColumnIndex( columnName);
			if ( index == -1)
				index = table.findColumnIndex( table.getTableName() + Table.SEPARATOR + columnName);
			if ( index == -1)
				index = table.findColumnBySuffix( columnName);
			return getValueAt( index);
		}
		return null;
	}

	public void removeAt( int index)
	{
		super.remove( index);
	}

	@Override
	public void setElementAt( Object value, int index) {
		setCell( index, ( String)value);
	}
	
	public boolean matchesCondition( String fieldValue, String operator, String value) 
	{
		boolean bResult = false;
		
		if ( fieldValue != null && operator != null && value != null)
		{
			if ( value != null && value.contains( "1=1"))
				return true;
			
			if ( operator.compareTo( "like") == 0)
			{
				int vVal = fieldValue.toLowerCase( new Locale( "tr")).indexOf( value.toLowerCase( new Locale( "tr")));
				return vVal != -1;
			}
			else if ( operator.compareTo( "beginWith") == 0)
			{
				return fieldValue.toLowerCase( new Locale( "tr")).startsWith( value.toLowerCase( new Locale( "tr")));
			}
			else if ( operator.compareTo( "endWith") == 0)
				return fieldValue.toLowerCase( new Locale( "tr")).endsWith( value.toLowerCase( new Locale( "tr")));
			else
				bResult = GeneralUtils.compareValuesTyped( fieldValue, operator, value);
		}
		return bResult;
	}
	
	public boolean matchesCondition( FilterItem filterItem) 
	{
		// An unknown column gives a null field value, which makes the match false.
		return matchesCondition( getValue( filterItem.getColumnName()), filterItem.getOperator(), filterItem.getValue().getTextValue());
	}

	public void loadCells( Node parent)
	{
		NodeList nodes = parent.getChildNodes();
		Node node;
		int cellIndex = 0;
		for ( int i = 0; i < nodes.getLength(); i++)
		{
			node = nodes.item( i);
			if ( node.getNodeName().compareTo( "P") == 0)
			{
				// The cell index is the child's position among the P children only, so non-P
				// siblings are skipped.
				CellValue cell = setCell( cellIndex++, "");
				cell.readXml( node);
			}
		}
	}
	
	public void writeXml( Document doc, Element parent, boolean canWriteInlineBinaries)
	{
		Element e = doc.createElement("ROW");
		parent.appendChild( e);
		// Cells are written under a single ROW element in position order, the same positional
		// order loadCells uses when reading them back.
		for ( int i = 0; i < size(); i++)
			((CellValue)get( i)).writeXml( doc, e, canWriteInlineBinaries);
	}

	@Override
	public int getIndex() {
		// Reports the cell count, not a position.
		return size();
	}

	public ContentValues toContentValues() 
	{
		ContentValues values = new ContentValues();

		Vector columns = table.getColumns();
		
		CellValue cellVal;
		
		// Keys come only from position: the third cell is stored under field2, whatever its column
		// is named.
		for ( int i = 0; i < size(); i++)
		{
			cellVal = (CellValue)get( i);
			values.put( "field" + i, cellVal.toString());
		}
		
		return values;
	}
	
}
