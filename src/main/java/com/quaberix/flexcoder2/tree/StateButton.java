/*
 * A tree item that owns two XmlPages, normal and selected, and lays out one of them as its content
 * depending on focused. It writes both pages and their child items into XML, and builds preview
 * copies from a serialized page node that is cached per state. It binds a data Column to every
 * item on the pages and fires their ON_LOAD events. Touches go two ways: press and release ask the
 * IndexListener callback, and taps go to the topmost normal-page item that has ON_TOUCH actions.
 */
package com.quaberix.flexcoder2.tree;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.PictureItem;
import com.quaberix.flexcoder2.items.XmlPage;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.properties.RelativeLayoutRules;
import com.quaberix.flexcoder2.listeners.IndexListener;
import com.quaberix.flexcoder2.listeners.ViewGestureListener;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;
import com.weltetor.core2.Column;

import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StateButton extends BaseItem {
	/**
	 * Only the one-argument constructor creates these, as 100×100 pages; the other constructor
	 * leaves both null.
	 */
	public XmlPage normalPage, selectedPage;
	
	/**
	 * Serialized forms of the two pages, filled on the first buildPreview call for each state and
	 * reused afterwards.
	 */
	public Node normalNode, selectedNode;

	public StateButton linkedButton;
	
	public IndexListener callback;
	
	/**
	 * Largest movement in pixels, per axis, between down and up that still counts as a tap.
	 */
	private static final int TOUCH_SLOP = 25;
	
	private PointF touchDown = new PointF();
	
	public StateButton(Context context) {
		super(context);
		normalPage = createPage("Normal", 100, 100);
		selectedPage = createPage("Selected", 100, 100);
		
		setupClickListener();
		setupTouchListener();
	}
	
	public StateButton(Context context, int pId, PageContainer iViewContainer) {
		super(context, iViewContainer, pId);
		setupTouchListener();
	}

	/**
	 * Only direct PROPERTIES children are read; other children are ignored.
	 */
	public void readProperties(Node iNode) {
		// Read direct children
		NodeList children = iNode.getChildNodes();
		for( int k = 0; k < children.getLength(); k++) {
			Node n = children.item(k);
			if(n.getNodeName().equals("PROPERTIES"))
				readPropertiesXML(n);
		}
	}
	
	/**
	 * The node element is attached to the parent first, then filled with this item's properties.
	 */
	public Element createNodeElement(Document pDocument, Element pParent) {
		Element node = pDocument.createElement("NODE");
		node.setAttribute("Id", "" + getId());
		pParent.appendChild(node);
		createPropertiesXML(pDocument, node);

		return node;
	}
	
	/**
	 * Each PROPERTY child is passed to the base class one at a time; other child names are
	 * skipped.
	 */
	@Override
	public void readPropertiesXML(Node iNode) {
		NodeList children = iNode.getChildNodes();
		for( int k = 0; k < children.getLength(); k++) {
			Node n = children.item(k);
			if(n.getNodeName().equals("PROPERTY"))
				super.readPropertiesXML(n);
		}
	}
	
	@Override
	public Element createPropertiesXML(Document pDocument, Element pParent) {
		return super.createPropertiesXML(pDocument, pParent);
	}
	
	public void writePages(Document pDocument, Element aElementButton) {
		writePage(pDocument, aElementButton, "Normal", normalPage);
		writePage(pDocument, aElementButton, "Selected", selectedPage);
	}
	
	/**
	 * The page is tagged with pMode + "Page" (for example "NormalPage") and each child with pMode,
	 * so the XML shows which state each element belongs to. The page is written first, then the
	 * children in vector order. These tags stay on the objects after the call.
	 */
	public void writePage(Document pDocument, Element aElementButton, String pMode, XmlPage pPage) {
		Vector<BaseItem> children = pPage.children;
		
		// Append Xml
		pPage.subObjectMode = (pMode+"Page");
		pPage.createXml(pDocument, aElementButton);

		// Append the child items
		if(children != null) {
			Enumeration<BaseItem> e = children.elements();
			while(e.hasMoreElements()) {
				BaseItem pItem = e.nextElement();
				if(pItem != null) {
					pItem.subObjectMode = pMode;
					pItem.createXml(pDocument, aElementButton);
				}
			}
		}
		
	}
	
	public void writeNodes(Document pDocument, Element aElementNodes) {
		writeItemPage(pDocument, aElementNodes, normalPage);
		writeItemPage(pDocument, aElementNodes, selectedPage);
	}
		
	/**
	 * Same walk as writePage but through createXml2, without setting subObjectMode.
	 */
	public void writeItemPage(Document pDocument, Element pElementNode, XmlPage pPage) {
		Vector<BaseItem> children = pPage.children;
		
		pPage.createXml2(pDocument, pElementNode);
		
		// Append the child items
		if(children != null) {
			Enumeration<BaseItem> e = children.elements();
			while(e.hasMoreElements()) {
				BaseItem pItem = e.nextElement();
				if(pItem != null) {
					pItem.createXml2(pDocument, pElementNode);
				}
			}
		}
		
	}
	
	/**
	 * Puts the page back at the origin with its current size and CUSTOM left/top relations at
	 * offset "0".
	 */
	public void resetPage(XmlPage pPage) {
		pPage.refreshGeometry();
		pPage.relativeLayout.setBounds2(0, 0, pPage.width, pPage.height);
		pPage.relativeLayout.setLeftRelation(RelativeLayoutRules.CUSTOM, null, "0", 0, "");
		pPage.relativeLayout.setTopRelation(RelativeLayoutRules.CUSTOM, null, "0", 0, "");
	}
	
	/**
	 * The source node is chosen by comparing the target with selectedPage, so any page not equal
	 * to selectedPage uses the normal cache. On the first call for a state, the page is serialized
	 * into a new DOM document, and the first child of the temporary root becomes the cached node.
	 * Any exception is printed, and the caller gets an empty 100×100 page instead.
	 */
	public XmlPage buildPreview(XmlPage pTargetPage, ListPropertyNames pListProps) {
		
		// Get Source 
		Node node = normalNode;
		if(pTargetPage.equals(selectedPage))
			node = selectedNode;
		
		try {
			
			// Serialize the page once and cache its node
			if(node == null) {
				final Document pDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		        final Element xmlRoot = pDocument.createElement("root");
		        pDocument.appendChild(xmlRoot);
				pTargetPage.toXml(pDocument, xmlRoot);
				node = xmlRoot.getFirstChild();
				if(pTargetPage.equals(selectedPage))
					selectedNode = node;
				else
					normalNode = node;
			}
			
			// Create a Preview (Clone) Page
			XmlPage pPreviewPage = createPage("", pTargetPage.width, pTargetPage.height);
			// The preview is tied to the given list and built from the cached node, not from the
			// live page object.
			pPreviewPage.treeNode = pListProps;
			pPreviewPage.setXmlNode(node, false);
			pPreviewPage.resetRelations();
			pPreviewPage.setDefaultFocus(null);
			
			return pPreviewPage;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Return an Empty Page
		return createPage("", 100, 100);
	}
	
	/**
	 * Exceptions are swallowed, which covers a button made by the second constructor whose pages
	 * are still null.
	 */
	@Override
	public void onUnload() {
		try {
			normalPage.onUnload();
			selectedPage.onUnload();
		} catch(Exception e) { }
	}
	
	@Override
	public void setLineType(Column pColumn) {
		if(pColumn == null)
			return;
		super.setLineType(pColumn);
		bindItems(normalPage, pColumn);
		bindItems(selectedPage, pColumn);
	}
	
	/**
	 * Binds the normal page again to the row held in tableRow.
	 */
	public void refreshNormal() {
		bindItems(normalPage, tableRow);
	}
	
	public void onReady() {
		bindItems(selectedPage, tableRow);
	}
	
	/**
	 * The column is set before ON_LOAD fires, so load handlers see the bound data. Null items are
	 * skipped.
	 */
	public void bindItems(XmlPage pPage, Column pColumn) {
		if(pColumn == null || pPage == null)
			return;
		Vector<BaseItem> children = pPage.children;
		if(children != null) {
			Enumeration<BaseItem> e = children.elements();
			while(e.hasMoreElements()) {
				BaseItem pItem = e.nextElement();
				if(pItem != null) {
					pItem.setLineType(pColumn);
					pItem.performEvent(EventBinding.ON_LOAD);
				}
			}
		}
	}
	
	/**
	 * Pages are built with id 0 and passed to MenuPageManager.instance.removePage straight after
	 * construction, then sized and given no default focus.
	 */
	public XmlPage createPage(String pName, int width, int height) {
		XmlPage pPage = new XmlPage(appContext, 0);
		MenuPageManager.instance.removePage(pPage);
		pPage.setBounds2(0, 0, width, height);
		pPage.setDefaultFocus(null);
		return pPage;
	}
	
	// Update Listener
	public void setPictureInterface(ViewGestureListener pListener) {
		
		if(normalPage != null) {
			for(int i = 0 ; i < normalPage.children.size(); i++) {
				BaseItem pItem = normalPage.children.get(i);
				if(pItem instanceof PictureItem) {
					PictureItem pPicture = (PictureItem) pItem;
					pPicture.setImageInterface(pListener);
				}
			}
		}
		
		if(selectedPage != null) {
			for(int i = 0 ; i < selectedPage.children.size(); i++) {
				BaseItem pItem = selectedPage.children.get(i);
				if(pItem instanceof PictureItem) {
					PictureItem pPicture = (PictureItem) pItem;
					pPicture.setImageInterface(pListener);
				}
			}
		}
		
	}

	@Override
	public void load() {
		
	}
	
	/**
	 * An UP within 25 px of the DOWN point on both axes is a tap, and its result is returned. For
	 * example, down at (10,10) and up at (30,20) gives deltas 20 and 10, so it is a tap. Up at
	 * (40,10) gives deltaX 30, so the event goes to the parent class.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_UP) {
			int deltaX = (int) Math.abs( ev.getX() - touchDown.x );
        	int deltaY = (int) Math.abs( ev.getY() - touchDown.y );
            if (deltaX < TOUCH_SLOP && deltaY < TOUCH_SLOP) {
            	return handleTap(ev);
            }
		} else if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchDown.set( ev.getX(), ev.getY() );
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * Delegates to setPropertyValue; the method returns false in every case, whatever that call
	 * reports.
	 */
	public boolean setProperty(String pName, String pValue, StateButton pStateButton) {
		if(! super.setPropertyValue(pName, pValue)) {
			int nameCount = GeneralUtils.splitString(pName, '|').length;
		}
		return false;
	}
	
	/**
	 * Returns the base item's value, which may be null.
	 */
	public String getProperty(String pName, StateButton pStateButton) {
		String value = super.getPropertyValue(pName);
		if(value == null) {
			int nameCount = GeneralUtils.splitString(pName, '|').length;
		}
		return value;
	}
	
	/**
	 * A selected page with one item or fewer counts as empty, matching getActiveLayout, which then
	 * shows the normal page.
	 */
	public boolean isShowingSelectedPage() {
		return (focused && selectedPage != null && selectedPage.getItemSize() > 1);
	}
	
	/**
	 * Drops the focus without firing an event and lays out the normal page again.
	 */
	public void clearSelection() {
		focused = false;
		// Called only for its relayout; the returned layout is ignored.
		getActiveLayout();
	}
	
	/**
	 * Focused with a selected page of more than one item shows that page. Focused with a smaller
	 * selected page falls back to the normal page. Focused with no selected page only turns the
	 * background red. Not focused shows the normal page. Exceptions are printed, and this view is
	 * returned in every case.
	 */
	public RelativeLayout getActiveLayout() {
		try {
			if(focused) {
				if(selectedPage != null) {
					if(selectedPage.getItemSize() > 1) {
						selectedPage.layoutChildren(this, true);
					} else if(normalPage != null) {
						normalPage.layoutChildren(this, true);
					}
				} else {
					setBackgroundColor(Color.RED);
				}
			} else if(normalPage != null) {
				normalPage.layoutChildren(this, true);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	
	
	// Event Listeners
	
	public void setupClickListener() {
		// check click
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleTap(null);
			}
		});
	}
	
	public void setupTouchListener() {
		// check touch
		this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// DOWN returns notifyPress's answer; when that is false, Android passes the event
				// on to the view's own onTouchEvent. UP notifies the release and then tests for a
				// tap. All other actions are consumed.
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					return notifyPress();
					
				case MotionEvent.ACTION_UP:
					notifyRelease();
					handleTap(event);
					break;
				}
				
				return true;
			}
			
		});
	}
	
	/**
	 * Walks the normal page from its last child to its first, so the item added last wins where
	 * items overlap. Only items with at least one ON_TOUCH action are hit-tested. The touch point
	 * is shifted by this view's x and y first: with the button at x=100 and a touch at 150, the
	 * test point's x is 50. The first hit is selected and the method returns true.
	 */
	public boolean handleTap(MotionEvent ev) {
		
		if(ev == null)
			return false;
		
		int parentX = (int) this.getX();
		int parentY = (int) this.getY();

		// check coordinate with base item
		for(int i=normalPage.children.size()-1; i>=0 ; i--) {
			BaseItem pItem = normalPage.children.get(i);
			Rect iRegion = new Rect();
			pItem.getGlobalVisibleRect(iRegion);
			// Check Touch Events
			if(pItem.getEvent(EventBinding.ON_TOUCH).actions != null) {
				if(pItem.getEvent(EventBinding.ON_TOUCH).actions.size() > 0) {
					if(iRegion.contains((int)ev.getX() - parentX, (int)ev.getY() - parentY)) {
						// Notify Action Listener
						pItem.onSelected();
						return true;
					}
				}
			}
		}		
		return false;
	}
	
	
	/**
	 * Asks the callback whether this item's id may be selected; without a callback the answer is
	 * false.
	 */
	public boolean notifyPress() {
		if(callback != null) {
			return callback.canSelectIndex(id);
		}
		return false;
	}
	
	/**
	 * Same as notifyPress for deselecting, through canDeselectIndex.
	 */
	public boolean notifyRelease() {
		if(callback != null) {
			return callback.canDeselectIndex(id);
		}
		return false;
	}
}
