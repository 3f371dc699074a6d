/*
 * Hosts PageFrame children as a screen-filling page and forwards table loads, group-name events,
 * destroy and detach calls to them, with each child's exception caught so the loop goes on. It
 * also keeps frameLayouts, a recency-ordered list of frames fed by setChangeFrameLayout, and back
 * presses walk that list from its newest end. refreshChildren sizes the container and its relative
 * layout to the screen, refreshes each child's geometry, then shows this container as left panel,
 * right panel or main page by its id.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;
import com.quaberix.flexcoder2.log.ExceptionFormatter;
import com.quaberix.flexcoder2.log.Logger;
import com.weltetor.core2.TableModel;
import com.weltetor.pagetree.ItemPage;

import java.util.Enumeration;
import java.util.Vector;

public class PageContainer2 extends XmlPage implements ItemPage {

	private final String tag = PageContainer2.class.getSimpleName();
	
	/**
	 * Holds only frames passed to setChangeFrameLayout, each at most once, ordered from least to
	 * most recently changed; it is not the same as children.
	 */
	private Vector frameLayouts = new Vector();
	

	@Override
	public void loadWSTableUsedItems(TableModel table)
	{
		
        if(children!=null)
        {
	        Enumeration e = children.elements();
	        while (e.hasMoreElements())
	        {
	        	BaseItem item = (BaseItem)e.nextElement();
	        	try {
					
	        		// Children that are not PageFrame are skipped; an exception from one frame is
	        		// printed and the remaining children are still dispatched.
	        		if(item instanceof PageFrame)
	        		{
	        			PageFrame pageFrame = (PageFrame)item;
	        			pageFrame.dispatchAction(table);
	        		}
	        		
				} catch (Exception e1) {
					e1.printStackTrace();
				}
	        	
	        }//end of while (e.hasMoreElements())
	        
        }//end of if(children!=null)
		
        Logger.logError(tag + ", loadWSTableUsedItems");
	}
	
	@Override
	public void unloadButtonsWithGroupName(String groupName)
	{
		
        if(children!=null)
        {
	        Enumeration e = children.elements();
	        while (e.hasMoreElements())
	        {
	        	BaseItem item = (BaseItem)e.nextElement();
	        	try {
					
	        		// The cast is unchecked, so a child that is not a PageFrame throws
	        		// ClassCastException, which is logged at debug level before the loop moves on.
	        		PageFrame pageFrame = (PageFrame)item;
	        		pageFrame.dispatchEvent(groupName);
					
				} 
	        	catch (Exception ex) 
	        	{
					Logger.logDebug(ExceptionFormatter.format(ex));
				}
	        	
	        }//end of while (e.hasMoreElements())
	        
        }//end of if(children!=null)
		
        Logger.logError(tag + ", unloadButtonsWithGroupName => " + groupName);
	}
	

	@Override
    public void refreshChildren() 
    {
		// fill the screen
		 
		this.setBounds2(0, 0, DynamicActivity.instance.getScreenWidth(), DynamicActivity.instance.getScreenHeight());
		
		// The inner layout gets the same full-screen bounds as the container, so children laid out
		// in it measure against the whole screen.
		getRelativeLayout().setBounds2(0, 0, DynamicActivity.instance.getScreenWidth(), DynamicActivity.instance.getScreenHeight());
		    		
		if (children != null) {
		
			for (int i = 0; i < children.size(); i++) 
			{
				
				BaseItem item = (BaseItem) children.elementAt(i);
				try {
					// A failure in one child's geometry is logged and does not stop the others
					// from being refreshed.
					item.refreshGeometry();
				} catch (Exception e) {
					
					Logger.logDebug(ExceptionFormatter.format(e));
				}
			}
		}
		
		Logger.logDebug("Page Container, reloadPositions method");
		// 200001 and 200002 are the ids of the left and right panels
		if(id==MenuPageManager.LEFT_PAGE_ID)
			DynamicActivity.instance.showLeftPanel(this);
		else if(id==MenuPageManager.RIGHT_PAGE_ID)
			DynamicActivity.instance.showRightPanel(this);
		else
			{

			// Any id other than the two side-panel ids is shown as a regular page.
			DynamicActivity.instance.showPage(this);
			}
		
        Logger.logError(tag + ", reloadPositions");
    }

	
	
	@Override
	public void performEvent(String eventName)
	{

		 	if(eventName!=null)
		 	{
		 		
		 		// back navigation
		 		
				if(eventName.compareTo(EventBinding.ON_BACK_BUTTON_PRESSED) ==0)
				{
					
					if( frameLayouts!= null)
					{
						// Walking from the end gives the most recently changed frame the first
						// chance: with frames [A, B], B at stack size 1 and A at 3, B is checked
						// first and onReady runs, then A takes the press and the method returns.
						for(int i=frameLayouts.size()-1;i >= 0; i--)
						{
							try
							{
								// a frame with page history handles the event itself
								PageFrame pageFrame = (PageFrame)frameLayouts.elementAt(i);
								// The first frame with more than one page on its stack consumes
								// the back press. The return also skips super.performEvent.
								if(pageFrame.getPageIdStackSize()>1)
								{
									pageFrame.performEvent(eventName);
									return;
								}

								// the frame has no page history left
								onReady();
								
							}
							catch(Exception e)
							{
								Logger.logDebug(ExceptionFormatter.format(e));
							}
						}
					}
					
				}
				
				// end of back navigation
				
		 		super.performEvent(eventName);
		 	}
		 	
		 	Logger.logError(tag + ", performEvent => " + eventName);
	}

	/**
	 * Calls hideMenus only when this container's id is a side-page id and exactly one frame is
	 * tracked; it runs once for each frame checked without page history.
	 */
	private void onReady()
	{
		
			// go to the home page when this menu page holds a single frame
			if(MenuPageManager.instance.isSidePageId(id)==true)
			{
				if(frameLayouts.size()==1)
				{
					DynamicActivity.instance.getPageManager().hideMenus();
				}
			}
	}

	
	
	public void setChangeFrameLayout(PageFrame frame)
	{
		// Removing before adding moves an existing frame to the end instead of storing it twice.
		if(frameLayouts.contains(frame)) frameLayouts.remove(frame);
		frameLayouts.add(frame);
		
		Logger.logError(tag + ", setChangeFrameLayout");
	}
	
	@Override
	public void onDestroy()
	{
		

		if(children!=null)
		{
		    	Enumeration e = children.elements();
		    	while (e.hasMoreElements())
		    	{
		    		BaseItem item = (BaseItem)e.nextElement();
		    		try {
						
		    			// Only visible children are destroyed, and a visible child that is not a
		    			// PageFrame fails the cast silently.
		    			if(item.getVisible())	
		    			((PageFrame)item).onDestroy();
		    			
					} catch (Exception e1) {
					}
		    	}
		    	
		 }
		
		Logger.logError(tag + ", onCustomResume");
	}
	
	@Override
	public void onDetach()
	{
		
		if(children!=null)
		{
	    	Enumeration e = children.elements();
	    	while (e.hasMoreElements())
	    	{
	    		BaseItem item = (BaseItem)e.nextElement();
	    		try {
					
	    			// Like onDestroy, only visible children are detached and a failing child is
	    			// skipped without logging.
	    			if(item.getVisible())	
	    			((PageFrame)item).onDetach();
					
				} catch (Exception e1) {
				}
	    	}
	    	
	  }
		
		Logger.logError(tag + ", onCustomPause");
	}
	
	/**
	 * The type is set after super so the XmlPage setup runs first and this value is the one kept.
	 */
	public PageContainer2(Context context, int id) {
		super(context, id);
		
		type = ItemTypes.TYPE_PAGE_CONTAINER;
		
		Logger.logError(tag + ", constructor() id => " + id);
		
		
	}
	

}
