/*
 * Keeps the pages of three screen areas, the main content and the left and right side menus, each
 * in its own PageContainer with its own page map, current page and back history. currentContainer
 * picks the area from the static open-menu state of LeftRightMenuLayout, so openPage, goBack,
 * getCurrentPage and removePage act on whichever side is showing when they run. restorePages fills
 * the maps from the child elements of an XML node, then opens each container's root page if it is
 * still pending. Opening a page unloads the old one, loads the new one, hands it to
 * DynamicActivity for its side and updates that side's history.
 */
package com.quaberix.flexcoder2.managers.pages;

import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.custom.LeftRightMenuLayout;
import com.quaberix.flexcoder2.items.PageContainer2;
import com.quaberix.flexcoder2.items.XmlPage;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.device.Device;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.signal.VoipItem;
import com.quaberix.flexcoder2.log.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MenuPageManager
{

	public static MenuPageManager instance;

	/**
	 * Equals the -1 that each container pushes as the bottom of its history, so goBack reaching it
	 * means there is no earlier page.
	 */
	public static final int NO_ID = -1;
	/**
	 * Root page ids of the content, left and right containers; restorePages sends a page with the
	 * left or right id to that side and every other id to content.
	 */
	public static final int MAIN_PAGE_ID = 100001;
	public static final int LEFT_PAGE_ID = 200001;
	public static final int RIGHT_PAGE_ID = 200002;
	public Context context;

	public PageContainer leftContainer, rightContainer, contentContainer;

	/**
	 * Page id that getPageFrom answers with Device.instance instead of a map lookup, whatever the
	 * container.
	 */
	public final int menuItemId = 1;
	public int contentPageId = MAIN_PAGE_ID;
	public int leftPageId = LEFT_PAGE_ID;
	public int rightPageId = RIGHT_PAGE_ID;

	private MenuPageManager( Context context )
	{
		this.context = context;
		this.instance = this;
		contentContainer = new PageContainer( contentPageId, NO_ID, PageContainer.ContainerSide.CONTENT );
		leftContainer = new PageContainer( leftPageId, NO_ID, PageContainer.ContainerSide.LEFT );
		rightContainer = new PageContainer( rightPageId, NO_ID, PageContainer.ContainerSide.RIGHT );
	}

	public static void init( Context context )
	{
		instance = new MenuPageManager( context );
	}

	/**
	 * @return PageContainer depending on the side currently
	 *         open (content is open by default)
	 */
	private PageContainer currentContainer( )
	{
		// Content is returned whenever no menu is open; with a menu open on neither left nor right
		// the result is null.
		if ( !LeftRightMenuLayout.menuOpen )
		{
			return contentContainer;
		}
		else if ( LeftRightMenuLayout.getOpenMenu( ) == LeftRightMenuLayout.MenuSide.LEFT )
		{
			return leftContainer;
		}
		else if ( LeftRightMenuLayout.getOpenMenu( ) == LeftRightMenuLayout.MenuSide.RIGHT )
		{
			return rightContainer;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Only fires the back-button event on the current page; navigation itself happens in goBack.
	 */
	public void handleBack( )
	{
		com.quaberix.flexcoder2.items.PageContainer currentPage = getCurrentPage( );
		if ( currentPage != null )
		{
			currentPage.performEvent( EventBinding.ON_BACK_BUTTON_PRESSED );
		}
	}

	/**
	 * Drops the current page from the side's history and reopens the entry below it. Example: [-1,
	 * 100001, 5] pops 5 and reopens 100001; [-1, 200001] pops down to the -1 sentinel, which hides
	 * the menus on a side container or finishes the activity on content.
	 */
	public void goBack( boolean activityInitialized )
	{
		PageContainer currentContainer = currentContainer( );

		if ( currentContainer.currentPageId != NO_ID )
		{
			currentContainer.history.pop( );
			Integer newPageId = currentContainer.history.peek( );
			if ( newPageId != NO_ID )
			{
				openPageIn( currentContainer, newPageId, activityInitialized );
			}
			else
			{
				if ( currentContainer.position != PageContainer.ContainerSide.CONTENT )
				{
					DynamicActivity.instance.getPageManager( ).hideMenus( );
				}
				else
				{
					DynamicActivity.instance.finish( );
				}
			}
		}
		else
		{
			if ( currentContainer.position != PageContainer.ContainerSide.CONTENT )
			{
				DynamicActivity.instance.getPageManager( ).hideMenus( );
			}
			else
			{
				DynamicActivity.instance.finish( );
			}
		}
	}

	public com.quaberix.flexcoder2.items.PageContainer getCurrentPage( )
	{
		PageContainer currentContainer = currentContainer( );
		return getPageFrom( currentContainer, currentContainer.currentPageId );
	}

	public void refresh( )
	{
		DynamicActivity.instance.openMainMenu( );
	}

	/**
	 * pendingPageId starts equal to rootPageId, so the first call opens and shows the root page;
	 * resetting it to NO_ID keeps later calls from opening it again.
	 */
	public void openPendingPage( PageContainer currentContainer )
	{
		if ( currentContainer.pendingPageId != NO_ID )
		{
			openPageIn( currentContainer, currentContainer.rootPageId, true );
			currentContainer.pendingPageId = NO_ID;
		}

	}

	public boolean hasPage( int pageId )
	{
		return this.contentContainer.pages.containsKey( pageId ) || hasLeftPage( pageId ) || hasRightPage( pageId );
	}

	public boolean hasLeftPage( int pageId )
	{
		return this.leftContainer.pages.containsKey( pageId );
	}

	public boolean hasRightPage( int pageId )
	{
		return this.rightContainer.pages.containsKey( pageId );
	}

	/**
	 * Replaces any page already stored under the same id in that container.
	 */
	private void addPage( PageContainer currentContainer, com.quaberix.flexcoder2.items.PageContainer page )
	{
		removePageById( currentContainer, page.getId( ) );
		currentContainer.pages.put( page.getId( ), page );
	}

	/**
	 * Removes only from the side showing now, so a page held by another container stays.
	 */
	public void removePage( com.quaberix.flexcoder2.items.PageContainer page )
	{
		currentContainer( ).pages.remove( page.getId( ) );
	}

	private boolean removePageById( PageContainer currentContainer, int pageId )
	{
		boolean contains = currentContainer.pages.containsKey( pageId );
		currentContainer.pages.remove( pageId );
		return contains;
	}

	/**
	 * Searches left, then right, then content, so an id held by several containers resolves to the
	 * side one; an id held nowhere gives the content map's null.
	 */
	public com.quaberix.flexcoder2.items.PageContainer getPage( int pageId )
	{
		if ( hasLeftPage( pageId ) )
		{
			return getPageFrom( leftContainer, pageId );
		}
		else if ( hasRightPage( pageId ) )
		{
			return getPageFrom( rightContainer, pageId );
		}
		else
		{
			return getPageFrom( contentContainer, pageId );
		}
	}

	public com.quaberix.flexcoder2.items.PageContainer getContentPage( )
	{
		return getPage( MAIN_PAGE_ID );
	}

	public VoipItem getHomePage( )
	{
		return ( VoipItem ) MenuPageManager.instance.getPage( menuItemId ).findChildById( 7 );
	}

	/**
	 * Every XmlPage is asked to parseXml(true) each time it is fetched, so all lookups through
	 * getPage and getCurrentPage run that step.
	 */
	private com.quaberix.flexcoder2.items.PageContainer getPageFrom( PageContainer currentContainer, int pageId )
	{
		if ( pageId == menuItemId )
		{
			return Device.instance;
		}

		if ( pageId == menuItemId )
		{
			return Device.instance;
		}

		com.quaberix.flexcoder2.items.PageContainer page = currentContainer.pages.get( pageId );
		if ( page != null && page instanceof XmlPage )
		{
			( ( XmlPage ) page ).parseXml( true );
		}
		return page;
	}

	/**
	 * Open a given page in the container of the currently open side;
	 */
	public void openPage( int pageId, boolean activityInitialized )
	{

		PageContainer currentContainer = currentContainer( );
		openPageIn( currentContainer, pageId, activityInitialized );
	}

	/**
	 * Pages are looked up with getPage across all containers; when none is found a fresh page is
	 * created but not stored in any map. The activity shows it only when activityInitialized is
	 * true, through showPage, showLeftPanel or showRightPanel by the container's side.
	 */
	private void openPageIn( PageContainer currentContainer, int pageId, boolean activityInitialized )
	{
		com.quaberix.flexcoder2.items.PageContainer page = null;
		// Any exception is printed and swallowed; if it comes before currentPageId is set, the
		// container keeps its old current page and history.
		try
		{
			if ( currentContainer.currentPageId != NO_ID )
			{
				page = getPage( currentContainer.currentPageId );
				if ( page != null )
				{
					page.onUnload( );
				}
			}
			{
				if ( pageId != NO_ID )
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
					if ( currentContainer.position == PageContainer.ContainerSide.CONTENT )
					{
						DynamicActivity.instance.showPage( page );
					}
					else if ( currentContainer.position == PageContainer.ContainerSide.LEFT )
					{
						DynamicActivity.instance.showLeftPanel( page );
					}
					else if ( currentContainer.position == PageContainer.ContainerSide.RIGHT )
					{
						DynamicActivity.instance.showRightPanel( page );
					}
					page.orientationType.contentEquals( com.quaberix.flexcoder2.items.PageContainer.ORIENTATION_SENSOR );

				}
			}

			currentContainer.currentPageId = pageId;
			Logger.logDebug( getClass( ).getName( ), "openPage", "currentPageId = " + currentContainer.currentPageId );

			// Keeps the new page on top of history: an id already in the stack pops back to it
			// rather than being pushed twice. Example: [-1, 100001, 5, 9] opening 5 pops 9;
			// opening 7 pushes it; reopening the top page changes nothing.
			if ( !currentContainer.history.isEmpty( ) && currentContainer.history.peek( ) != currentContainer.currentPageId )
			{
				if ( currentContainer.history.contains( currentContainer.currentPageId ) )
				{
					while ( currentContainer.history.peek( ) != currentContainer.currentPageId )
					{
						currentContainer.history.pop( );
					}
				}
				else
				{
					currentContainer.history.push( pageId );
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * Releases the current page of the showing side but does not reopen it.
	 */
	public void reload( )
	{
		PageContainer currentContainer = currentContainer( );

		try
		{
			if ( currentContainer.currentPageId != NO_ID )
			{
				com.quaberix.flexcoder2.items.PageContainer page = getPage( currentContainer.currentPageId );
				if ( page != null )
				{
					page.release( );
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * Each element child needs Id and Type attributes, and an Id that does not parse as an int
	 * throws NumberFormatException out of the method. An existing page is reused; a lookup that
	 * throws, such as a failed XmlPage cast, counts as not found and a new page is built from
	 * Type.
	 */
	public void restorePages( Node context )
	{
		NodeList elements = context.getChildNodes( );
		Node element;
		int id;
		String type;
		XmlPage page = null;
		// Walked from the end: each PAGE is removed below, and on a DOM whose child list is live a
		// forward walk would skip the page after each removed one.
		for ( int i = elements.getLength( ) - 1; i >= 0; i-- )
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
				if ( type.equals( ItemTypes.TYPE_PAGE_CONTAINER ) )
				{
					page = new PageContainer2( this.context, id );
				}
				else
				{
					page = new XmlPage( this.context, id );
				}
			}
			if ( page != null )
			{
				page.setXmlNode( element, true );
				context.removeChild( element );
				if ( id == LEFT_PAGE_ID )
				{

					instance.addPage( leftContainer, page );
				}
				else if ( id == RIGHT_PAGE_ID )
				{
					instance.addPage( rightContainer, page );
				}
				else
				{
					instance.addPage( contentContainer, page );
				}
			}
		}
		// Runs after every page is stored, so each pending root page can be found.
		openPendingPage( contentContainer );
		openPendingPage( leftContainer );
		openPendingPage( rightContainer );
	}

	public boolean isSidePageId( int id )
	{
		return id == LEFT_PAGE_ID || id == RIGHT_PAGE_ID;
	}

	/**
	 * Fires events from outside the UI (e.g. an incoming call) on the current page, on the UI
	 * thread.
	 */
	public static class NotificationHub
	{
		private static NotificationHub hub;

		public static synchronized NotificationHub getInstance( )
		{
			if ( hub == null )
			{
				hub = new NotificationHub( );
			}
			return hub;
		}

		/**
		 * The current page is resolved when the runnable runs on the UI thread, not when the event
		 * is triggered, so a side switch in between changes which page receives it.
		 */
		public void triggerEvent( final String eventName )
		{
			DynamicActivity.instance.runOnUiThread( new Runnable( )
			{
				@Override
				public void run( )
				{
					com.quaberix.flexcoder2.items.PageContainer currentPage = instance.getCurrentPage( );
					if ( currentPage != null )
					{
						currentPage.performEvent( eventName );
					}
				}
			} );
		}
	}
}
