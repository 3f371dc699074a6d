/*
 * Single-window page navigation: one page map, one current page id and one back history with a -1
 * sentinel at the bottom. restorePages builds XmlPage or PageContainer2 objects from XML child
 * elements, stores them and opens the main container page once through openPageIfWaiting. openPage
 * unloads the old page, loads and shows the new one and updates history, while goBack pops history
 * and reopens the previous page or finishes the activity.
 */
package com.quaberix.flexcoder2.managers.pages;

import android.app.Application;
import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.PageContainer2;
import com.quaberix.flexcoder2.items.XmlPage;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Contains the pages
 * 
 */
public class PageManager
{
	public static PageManager instance;

	public static final int PAGE_CONTAINER_ID = 1;
	private Stack<Integer> history;
	public Context context;
	private Map<Integer, com.quaberix.flexcoder2.items.PageContainer> pages;
	private final int noPageId = -1;
	public int currentPageId = -1;
	/**
	 * 1 * 100000 + 1 = 100001; pendingPageId starts here so the first openPageIfWaiting opens this
	 * page.
	 */
	public int mainPageContainerId = PAGE_CONTAINER_ID * 100000 + 1;
	public int pendingPageId = mainPageContainerId;

	private PageManager( Context context )
	{
		this.context = context;
		instance = this;
		pages = new HashMap<Integer, com.quaberix.flexcoder2.items.PageContainer>();
		history = new Stack<Integer>();
		history.push( noPageId );
	}

	public static void init( Context context )
	{
		// Only an Application context creates the manager; any other context leaves instance as it
		// was.
		if ( context instanceof Application )
		{
			instance = new PageManager( context );
		}
	}

	public void refresh( )
	{
		DynamicActivity.instance.openMainMenu( );
	}

	public void openPageIfWaiting( )
	{
		if ( pendingPageId != noPageId )
		{
			openPage( mainPageContainerId, true );
			pendingPageId = noPageId;
		}
		Logger.logTrace( getClass( ).getName( ), "openPageIfWaiting", "mainPageContainerId = " + mainPageContainerId, 0 );

	}

	/**
	 * An XmlPage is asked to parseXml(true) on every fetch, including each getCurrentPage call.
	 */
	public com.quaberix.flexcoder2.items.PageContainer getPage( int pageId )
	{
		com.quaberix.flexcoder2.items.PageContainer page = pages.get( pageId );

		if ( page != null && page instanceof com.quaberix.flexcoder2.items.XmlPage )
		{
			( ( com.quaberix.flexcoder2.items.XmlPage ) page ).parseXml( true );
		}
		return page;
	}

	public boolean hasPage( int pageId )
	{
		return pages.containsKey( pageId );
	}

	private void addPage( com.quaberix.flexcoder2.items.PageContainer page )
	{
		removePageById( page.getId( ) );
		pages.put( page.getId( ), page );
	}

	public void removePage( com.quaberix.flexcoder2.items.PageContainer page )
	{
		pages.remove( page.getId( ) );
	}

	private boolean removePageById( int pageId )
	{
		boolean contains = pages.containsKey( pageId );
		pages.remove( pageId );
		return contains;
	}



	/**
	 * Open a given page in the main window;
	 */
	public void openPage( int pageId, boolean activityInitialized )
	{
		// A page missing from the map is created fresh but not stored; the activity shows it only
		// when activityInitialized is true, and a page whose orientationType equals
		// ORIENTATION_SENSOR then also gets refreshChildren.
		com.quaberix.flexcoder2.items.PageContainer page = null;
		try
		{
			if ( currentPageId != noPageId )
			{
				page = getPage( currentPageId );
				if ( page != null )
				{
					page.onUnload( );
				}
			}
			{
				if ( pageId != noPageId )
				{
					page = getPage( pageId );
					if ( page == null )
					{
						page = new com.quaberix.flexcoder2.items.PageContainer( context, pageId );
					}
				}
				if ( page != null )
				{
					page.load( );
				}
				if ( activityInitialized )
				{
					System.out.println( "page init : " + pageId );
					DynamicActivity.instance.showPage( page );
					if ( page.orientationType.compareTo( com.quaberix.flexcoder2.items.PageContainer.ORIENTATION_SENSOR ) == 0 )
					{
						page.refreshChildren( );
					}
				}
			}
			// An id already in history pops back to it, a new one is pushed. Example: [-1, 100001,
			// 4] opening 100001 pops 4; opening 8 gives [-1, 100001, 4, 8].
			currentPageId = pageId;
			Logger.logTrace( getClass( ).getName( ), "openPage", "currentPageId = " + currentPageId, 0 );
			if ( !history.isEmpty( ) && history.peek( ) != currentPageId )
			{
				if ( history.contains( currentPageId ) )
				{
					while ( history.peek( ) != currentPageId )
					{
						history.pop( );
					}
				}
				else
				{
					history.push( pageId );
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * Releases the current page without reopening it; any exception is dropped without logging.
	 */
	public void reloadPage( )
	{
		try
		{
			if ( currentPageId != noPageId )
			{
				com.quaberix.flexcoder2.items.PageContainer page = getPage( currentPageId );
				Logger.logTrace( getClass( ).getName( ), "reload", "currentPageId = " + currentPageId, 0 );
				if ( page != null )
				{
					page.release( );
				}
			}
		}
		catch ( Exception e )
		{
		}
	}

	public void handleBack( )
	{
		com.quaberix.flexcoder2.items.PageContainer currentPage = getCurrentPage( );
		if ( currentPage != null )
		{
			currentPage.performEvent( EventBinding.ON_BACK_BUTTON_PRESSED );
		}
	}

	/**
	 * Pops the current page and reopens the one beneath it; with no current page, or only the -1
	 * sentinel beneath, the activity is finished.
	 */
	public void goBack( boolean activityInitialized )
	{
		Logger.logTrace( getClass( ).getName( ), "goBack", "", 0 );
		if ( currentPageId != noPageId )
		{
			history.pop( );
			Integer newPageId = history.peek( );
			if ( newPageId != noPageId )
			{
				openPage( newPageId, activityInitialized );
			}
			else
			{
				DynamicActivity.instance.finish( );
			}
		}
		else
		{
			DynamicActivity.instance.finish( );
		}
	}

	public com.quaberix.flexcoder2.items.PageContainer getCurrentPage( )
	{
		Logger.logTrace( getClass( ).getName( ), "getCurrentPage", "currentPageId = " + currentPageId, 0 );
		return getPage( currentPageId );
	}

	public void restorePages( Node context )
	{
		NodeList elements = context.getChildNodes( );
		Node element;
		int id;
		String type;
		XmlPage page = null;
		for ( int i = 0; i < elements.getLength( ); i++ )
		{
			element = elements.item( i );
			if ( element.getNodeType( ) != Node.ELEMENT_NODE )
			{
				continue;
			}
			id = Integer.parseInt( element.getAttributes( ).getNamedItem( "Id" ).getNodeValue( ) );
			type = element.getAttributes( ).getNamedItem( "Type" ).getNodeValue( );
			// Look for the existing page
			page = null;
			// A lookup that throws counts as not found; a missing page is then built from Type,
			// TYPE_PAGE giving XmlPage and TYPE_PAGE_CONTAINER giving PageContainer2.
			try
			{
				page = ( XmlPage ) getPage( id );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
			}
			if ( page == null )
			{
				if ( type.compareTo( ItemTypes.TYPE_PAGE ) == 0 )
				{
					page = new XmlPage( this.context, id );
				}
				else if ( type.compareTo( ItemTypes.TYPE_PAGE_CONTAINER ) == 0 )
				{
					page = new PageContainer2( this.context, id );
				}
			}
			page.setXmlNode( element, true );
			context.removeChild( element );
			// Each removeChild shifts the later children of the live child list down by one, so
			// i-- makes the next pass read the same index. Example: children A, B, C; removing A
			// at 0 sets i to -1, the loop raises it to 0 and reads B.
			i--;
			PageManager.instance.addPage( page );
		}
		// Runs after every page is stored, so the main container page can be found.
		PageManager.instance.openPageIfWaiting( );
	}
}
