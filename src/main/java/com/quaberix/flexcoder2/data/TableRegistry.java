/*
 * Keeps a shared list of Table objects behind a lazily created singleton and looks tables up by id
 * or name, including through TypeRegistry.getType. The list is static, so every instance sees it,
 * including one installed through setInstance. loadTables walks a definitions node and creates or
 * updates tables by Id. Ordinary tables are then reloaded, while tables under WSRESULTTABLES are
 * handed to the current menu page, timestamped and saved.
 */
package com.quaberix.flexcoder2.data;

import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;
import com.quaberix.flexcoder2.log.CommonUtils;
import com.quaberix.flexcoder2.log.Logger;
import com.weltetor.typeref.TypeRegistry;
import com.weltetor.typeref.TypedTable;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableRegistry implements TypeRegistry
{
	private static TableRegistry instance;
	/**
	 * Static, so the list is not tied to any one instance; addTable recreates it if it is null.
	 */
	private static Vector<Table> tables = new Vector<Table>();
	
	private TableRegistry()
	{
		
	}
	
	public static void setInstance( TableRegistry tableReg)
	{
		instance = tableReg;
	}

	/**
	 * Creation is synchronized here, while setInstance replaces the instance directly without
	 * locking.
	 */
	public static synchronized TableRegistry getInstance()
	{
		if ( CommonUtils.isNull( instance))
			instance = new TableRegistry();
		return instance;
	}
	
	public static synchronized void releaseInstance()
	{
		CommonUtils.clear(instance);
		instance = null;
	}
	
	public void addTable( Table table)
	{
		Table foundTable;
		if ( tables == null)
			tables = new Vector<Table>();
		// Tables are keyed by getTableId(). A registered table with the same key is removed
		// first, so at most one entry per key remains and the newcomer goes last.
		foundTable = findTableById( table.getTableId());
		if ( foundTable !=  null)
			tables.remove( foundTable);
		tables.add( table);
		Logger.logTrace(getClass().getName(), "addTable", " table = " + table.toString(), 0);
	}
	
	public void removeTable( String tableName)
	{
		removeTable( findTableByName( tableName));
		Logger.logTrace(getClass().getName(), "removeTable", " tableName = " + tableName, 0);
	}

	public void removeTable( int tableId)
	{
		removeTable( findTableById( tableId));
		Logger.logTrace(getClass().getName(), "removeTable", " tableId = " + tableId, 0);
	}

	public void removeTable( Table foundTable)
	{
		// A null table, which is what a failed name or id lookup returns, is ignored.
		if ( foundTable !=  null)
			tables.remove( foundTable);
	}

	/**
	 * Returns the live shared list, so changes made by callers change the registry.
	 */
	public Vector<Table> getTables()
	{
		return tables;
	}
	
	/**
	 * Linear scan on getTableId(). Returns the first match, or null if none matches.
	 */
	public Table findTableById( int id)
	{
		Table oTable;
		for ( int i = 0; i < tables.size(); i++)
		{
			oTable = tables.elementAt( i);
			if ( oTable.getTableId() == id)
				return oTable;
		}
		return null;
	}
	
	public Table findTableByName( String name)
	{
		Table oTable;
		for ( int i = 0; i < tables.size(); i++)
		{
			oTable = tables.elementAt( i);
			// Matches the public name field exactly and case-sensitively, returning the earliest
			// registered match.
			if ( oTable.name.compareTo( name) == 0)
				return oTable;
		}
		return null;
	}
	
	public void loadTables( Node parent)
	{
		NodeList nodes = parent.getChildNodes();
		Node node;
		for ( int i = 0; i < nodes.getLength(); i++)
		{
			node = nodes.item( i);
			// Every child is treated as a group of tables: only WSRESULTTABLES is loaded as
			// web-service result tables. Anything else, including text nodes, takes the ordinary
			// path, where the non-element children of that group are skipped.
			if ( node.getNodeName().compareTo( "WSRESULTTABLES") == 0)
				loadTables( node, true);
			else
				loadTables( node, false);
		}
	}
	
	public void loadTables( Node parent, boolean bWsTables)
	{
		NodeList nodes = parent.getChildNodes();
		int id;
		String name;
		Node node;
		Table table;
		
		for ( int i = 0; i < nodes.getLength(); i++)
		{
			node = nodes.item( i);
			if ( node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			// Id is required and must be numeric; Name defaults to empty.
			id = Integer.parseInt( node.getAttributes().getNamedItem("Id").getNodeValue());
			name = "";
			if ( node.getAttributes().getNamedItem("Name") != null)
				name = node.getAttributes().getNamedItem("Name").getNodeValue();
			
			// A table already registered under this Id is reused, so readXml updates it in place;
			// otherwise a new table is registered before it is read.
			table = findTableById( id);
			
			if ( table == null)
			{
				table = new Table( id, name);
				addTable( table);
			}
		
			table.readXml( node);
			// Ordinary tables are reloaded after reading. Web-service result tables instead go to
			// the current menu page and get lastLoadTime set before save, so the stamp is in place
			// when they are saved.
			if ( !bWsTables)
				table.reload();
			
			if ( bWsTables)
			{
				MenuPageManager.instance.getCurrentPage().loadWSTableUsedItems(table);
				
				table.lastLoadTime = GeneralUtils.getCurrentTimeMillis();
				table.save();
			}
		}
	}
	
	@Override
	public TypedTable getType( int tableId)
	{
		return findTableById( tableId);
	}
}
