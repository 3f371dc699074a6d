/*
 * Controls a LeftRightMenuLayout: it sizes, opens and closes the two side menus and fills each
 * menu with a PageContainer's views. A layout must be bound, through bindLayout or the layout
 * constructor, before calling the width or show methods, which use it directly. Content changes
 * are posted to the main looper rather than run on the caller's thread.
 */
package com.quaberix.flexcoder2.menu;

import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.custom.LeftRightMenuLayout;
import com.quaberix.flexcoder2.items.PageContainer;

public class MenuController {
	private PageContainer leftItem;
	private PageContainer rightItem;
	private RelativeLayout leftMenu;
	private RelativeLayout rightMenu;
	private LeftRightMenuLayout layout;
	/**
	 * Handler on the main looper, so view removal and layout run on the UI thread whatever thread
	 * calls setLeftItem or setRightItem.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	
	public MenuController(){
	}
	
	public MenuController(LeftRightMenuLayout layout){
		this();
		this.bindLayout(layout);
	}

	/**
	 * Rejects null, and expects both menus of the layout to be RelativeLayout instances.
	 */
	public void bindLayout(LeftRightMenuLayout item){
		if (item == null)
			throw new IllegalArgumentException();
		this.layout = item;
		this.leftMenu = (RelativeLayout)item.getLeftMenu();
		this.rightMenu = (RelativeLayout)item.getRightMenu();
	}
	
	public PageContainer getLeftItem(){
		return this.leftItem;
	}
	
	public PageContainer getRightItem(){
		return this.rightItem;
	}
	
	public void setLeftWidth(int width){
    	this.layout.setLeftMenuWidth(width);
	}
	
	public void setRightWidth(int width){
    	this.layout.setRightMenuWidth(width);
	}

	public void showLeftMenu(){
		this.layout.openLeftMenu();
	}
	
	public void showRightMenu(){
		this.layout.openRightMenu();
	}

	/**
	 * Runs later on the main thread, so getLeftItem returns the old item until then. A null item
	 * does nothing; with no bound layout the exception is thrown on the main thread.
	 */
	public void setLeftItem(final PageContainer item){
		this.handler.post(new Runnable(){
			public void run(){
				if (item != null){
					if (leftMenu == null)
						throw new IllegalArgumentException();
					leftMenu.removeAllViews();
					item.layoutChildren(leftMenu,false);
					leftItem = item;
				}
			}
		});
	}
	
	public void setRightItem(final PageContainer item){
		this.handler.post(new Runnable(){
			public void run(){
				if (item != null){
					if (rightMenu == null)
						throw new IllegalArgumentException();
					rightMenu.removeAllViews();
					item.layoutChildren(rightMenu,false);
					rightItem = item;
				}
			}
		});
	}
	
	/**
	 * The only method here that does nothing, rather than failing, when no layout is bound.
	 */
	public void hideMenus(){
		if (this.layout != null)
			this.layout.closeMenu();
	}
}
