/*
 * A page that keeps an ordered list of child items and passes load, release, unload, prepare,
 * detach and destroy on to each child in turn; some of these loops log and skip a child that
 * throws. The constructor settles the page id through a shared counter and makes a scroll item the
 * first child, and later children point to it through their relative layout id. Layout runs in two
 * passes: geometry is recomputed for each child, then LayoutApplier empties the scroll items and
 * adds each child view back into the target layout or its scroll item. Dependency helpers follow X
 * or Y relations between children to pick which items can serve as alignment anchors. The page
 * also writes itself to XML and reads its own properties back.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.data.TableUtils;
import com.quaberix.flexcoder2.log.CommonUtils;
import com.quaberix.flexcoder2.log.ExceptionFormatter;
import com.quaberix.flexcoder2.log.Logger;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.ImageCache;
import com.quaberix.flexcoder2.managers.SequenceCounter;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.items.properties.RelativeLayoutRules;
import com.weltetor.core2.TableModel;
import com.weltetor.pagetree.Page;
import com.weltetor.pagetree.PageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PageContainer extends BaseItem implements Page{
	/**
	 * Every item on the page, including the page's own scroll item. Id lookups, layout and XML
	 * output all walk it in insertion order.
	 */
	public Vector<BaseItem> children;
	public static String ORIENTATION_PORTRAIT = "Portrait";
	public static String ORIENTATION_SENSOR = "Sensor";
	public static String ORIENTATION_LANDSCAPE = "Landscape";

	/**
	 * Starts as Portrait, but setOrientationType stores any string read from XML without checking
	 * it against the three constants.
	 */
	public String orientationType = ORIENTATION_PORTRAIT;
	public RelativeLayout layout;
	/**
	 * This binding and the two below are filled only by readPropertiesXML, each from the node of
	 * one specific property name.
	 */
	public ItemBinding specificProperties = new ItemBinding();
	public ItemBinding eventProperties = new ItemBinding();
	public ItemBinding dataProperties = new ItemBinding();
	
	/**
	 * Static, so one focused item is shared by every page instance; setting focus on one page
	 * takes it from an item on any other.
	 */
	public static BaseItem defaultFocus = null;
	 
	/**
	 * The order matters: children must exist before onReady, because setRelativeLayout adds the
	 * new scroll item to it.
	 */
	public PageContainer(Context mContext, int id) {
		super(mContext, null, id);
		type = ItemTypes.TYPE_PAGE;
		resolvePageId(id);
		children = new Vector<BaseItem>();
		onReady();
	}

	/**
	 * Id 0 keeps whatever id the base constructor set. If the menu manager already holds a page
	 * with this id, a fresh id is drawn from counter slot one so two pages do not share it;
	 * otherwise the requested id is kept and recorded in that slot.
	 */
	private void resolvePageId(int id) {
		if (id == 0) {
			return;
		}
		if (MenuPageManager.instance.hasPage(id)) {
			this.id = SequenceCounter.getInstance().nextCounter(SequenceCounter.slotOne);
		} else {
			this.id = id;
			SequenceCounter.getInstance().storeValue(SequenceCounter.slotOne, id);
		}
	}

	private void onReady() {
		if (relativeLayout == null) {
			// The scroll item's id is the page id plus 10000, so page 12 gets a scroll item with
			// id 10012.
			ScrollItem layout = new ScrollItem(getContext(), this, id+10000);
			setRelativeLayout(layout);
		}
	}
	
	/**
	 * Removing the old scroll item before appending the new one keeps a single scroll item in
	 * children; the new one goes to the end of the list. A null argument is ignored.
	 */
	public void setRelativeLayout(ScrollItem l) {
		if (l != null) {
			children.remove(this.relativeLayout);
			this.relativeLayout = l;
			this.relativeLayoutId = l.id;
			children.addElement(l);
		}
	}
	
	@Override
	public void resetRelations() {
		if (children != null) {
			for (int i=0; i<children.size(); i++) {
				BaseItem item = children.elementAt(i);
				try {
					item.resetRelations();
				} catch (Exception e) {
					Logger.logDebug(ExceptionFormatter.format(e));
				}
			}
		}
		// Runs after every child has dropped its relations, and clears counter slot two.
		SequenceCounter.getInstance().resetTable(SequenceCounter.slotTwo);
	}

	
	/**
	 * Only recomputes geometry; the child views keep their old layout params until relayout
	 * applies the new ones.
	 */
	public void refreshChildren() {
		if (children != null) {
			for (int i=0; i<children.size(); i++) {
				BaseItem item = children.elementAt(i);
				try {
					item.refreshGeometry();
				} catch (Exception e) {
					Logger.logDebug(ExceptionFormatter.format(e));
				}
			}
		}
	}

	/**
	 * Recomputes the children's geometry, then gives each child's view its new place.
	 */
	public void relayout() {
		refreshChildren();
		if (children != null) {
			for (int i=0; i<children.size(); i++) {
				BaseItem item = children.elementAt(i);
				item.setLayoutParams(item.getCustomLayoutParam());
			}
		}
	}
	
	
	/**
	 * Choosing the current item again does nothing. Otherwise the old item gets onFocusLost before
	 * the new one gets onFocusGained, and null clears the focus without a gain call.
	 */
	public void setDefaultFocus(BaseItem item) {
		if (defaultFocus != null && defaultFocus.equals(item))
			return;
		if (defaultFocus != null)
			defaultFocus.onFocusLost();
		defaultFocus = item;
		if (defaultFocus == null)
			return;
		defaultFocus.onFocusGained();
	}

	public void reloadPositionsWithSize(int w, int h) {
		Logger.logTrace(PageContainer.class.getName(), "reloadPositionsWithSize", "width = " + w + ", height = " + h , 0);
		// An unchanged size returns early, so repeated calls with the same screen size do not
		// recompute every child.
		if (this.width == w && this.height == h)
			return;

		setBounds2(0, 0, w, h);
		// The scroll item is resized to the full page bounds before the children refresh, so their
		// geometry is measured against the new size.
		getRelativeLayout().setBounds2(0, 0, w, h);
		
		if (children != null) {
			for (int i=0; i<children.size(); i++) {
				BaseItem item = children.elementAt(i);
				try {
					item.refreshGeometry();
				} catch (Exception e) {
					Logger.logDebug(ExceptionFormatter.format(e));
				}
			}
		}
	}
	
	@Override
	public void load() {
		// ON_LOAD_BEGIN fires before any child loads and ON_LOAD after all of them. Nothing
		// catches here, so a child that throws ends the loop and ON_LOAD is not fired.
		performEvent(EventBinding.ON_LOAD_BEGIN);
		if (children != null) {
			for (int i=0; i<children.size(); i++) {
				children.elementAt(i).load();
			}
		}
		performEvent(EventBinding.ON_LOAD);
	}

	@Override
	public void release() {
		super.release();
		if (children != null) {
			for (int i=0; i<children.size(); i++) {
				children.elementAt(i).release();
			}
		}
		Logger.logTrace(PageContainer.class.getName(), "refresh", "", 0);
	}
	
	/**
	 * Stamps the table with the current time, then releases each child whose data source table
	 * name equals this table's name.
	 */
	public void loadWSTableUsedItems(TableModel table) {
		if (table != null)
			TableUtils.setSyncTime(table, GeneralUtils.getCurrentTimeMillis());		
		if (children != null) {
			for (Enumeration e = children.elements(); e.hasMoreElements();) {
				BaseItem item = (BaseItem) e.nextElement();
				try {
					// Names count as equal when compareTo returns 0. An exception for one child is
					// logged and the loop moves on to the next.
					if (CommonUtils.isValid((Object) table.getTableName()) && CommonUtils.isValid(item.getDataSource()) && 
							item.getDataSource().getTableView().getTableName().compareTo(table.getTableName()) == 0) {
						item.release();
					}
				} catch (Exception ex) {
					Logger.logDebug("exception => ", ExceptionFormatter.format(ex));
				}
			}
		}
		Logger.logTrace(PageContainer.class.getName(), "loadWSTableUsedItems", "table => " + table , 0);
	}

	public void unloadButtonsWithGroupName(String groupName) {
		if (children != null) {
			for (Enumeration e = children.elements(); e.hasMoreElements();) {
				BaseItem item = (BaseItem) e.nextElement();
				try {
					// Every ImageButtonItem has its button's selected state cleared, whether or
					// not it belongs to the named group.
					if (item instanceof ImageButtonItem) {
						((ImageButtonItem) item).deselectGroup(groupName);
						((ImageButtonItem) item).button.setSelected(false);
					}
				} catch (Exception ex) {
					Logger.logDebug(ExceptionFormatter.format(ex));
				}
			}
		}
		Logger.logTrace(PageContainer.class.getName(), "unloadButtonsWithGroupName", "groupName => " + groupName, 0 );
	}

	@Override
	public void onUnload() {
		if (children != null) {
			for (int i=0; i<children.size(); i++) {
				// Children unload before the page's own onUnload runs.
				children.elementAt(i).onUnload();
			}
		}
		super.onUnload();
	}
	
	public void removeChild(int childId) {
		try {
			BaseItem child = findChildById(childId);
			if (child != null)
				children.remove(child);
		} catch (Exception e) {
			Logger.logDebug(ExceptionFormatter.format(e));
		}
	}
	
	
	/**
	 * Creates the list and a scroll item on first use; this scroll item takes the page id itself,
	 * not id plus 10000. Each child gets the page as parent and the scroll item's id, which the
	 * layout pass uses to find its scroller. Adding the same item twice lists it twice.
	 */
	public void addChild(BaseItem child) {
		if (child == null)
			return;
		if (children == null)
			children = new Vector<BaseItem>();
		if (relativeLayout == null) {
			relativeLayout = new ScrollItem(appContext, this, id);
			children.addElement(relativeLayout);
		}
			
		children.addElement(child);
		child.parent = this;
		child.setRelativeLayoutId(relativeLayout.getId());
	}

	
	/**
	 * Depth-first walk that collects, as strings, the ids of children with an X relation to
	 * itemPointed, then the children related to those. The contains check keeps each id once and
	 * stops cycles. If C relates to B and B relates to A, collectDependents(A) returns B's id then
	 * C's id.
	 */
	public Vector collectDependents(BaseItem itemPointed, Vector dependents) {
		if (dependents == null)
			dependents = new Vector<String>();

		if (children != null) {
			for (int i=0; i<children.size(); i++) {
				BaseItem item = (BaseItem) children.elementAt(i);
				if (item == null)
					continue;
				
				if (item.hasXRelation(itemPointed.id) && !dependents.contains(""+item.id)) {
					dependents.add(""+item.id);
					dependents = collectDependents(item, dependents);
				}
			}
		}
		
		return dependents;
	}
	
	/**
	 * The same walk as collectDependents, but it follows Y relations.
	 */
	public Vector collectDependencies(BaseItem itemPointed, Vector dependencies) {
		if (dependencies == null)
			dependencies = new Vector<String>();

		if (children != null) {
			for (int i=0; i<children.size(); i++) {
				BaseItem item = (BaseItem) children.elementAt(i);
				if (item == null)
					continue;
				
				if (item.hasYRelation(itemPointed.id) && !dependencies.contains(""+item.id)) {
					dependencies.add(""+item.id);
					dependencies = collectDependencies(item, dependencies);
				}
			}
		}
		
		return dependencies;
	}
	
	@Override
	public String getVerticalDifference(BaseItem itemPointed) {
		if (children != null) {
			int len = 5000; //INFINITY
			String result = null;
			int sw = 1;
			
			Vector dependencies = collectDependencies(itemPointed, null);
			if (dependencies == null)
				dependencies = new Vector<String>();

			for (int i=0; i<children.size(); i++) {
				BaseItem item1 = (BaseItem) children.elementAt(i);
				
				// Leaving out the dependency chain stops an item whose position comes from
				// itemPointed from being picked as its reference.
				if (item1 != null && item1 != itemPointed && 
						!dependencies.contains("" + item1.id) ) {
					String dif = item1.getVerticalDifference(itemPointed);
					if (dif != null) {
						String[] difArray = GeneralUtils.splitString(dif, '|');
						sw = Integer.parseInt(difArray[1]);
						if (sw < 0) {
							sw *= -1;
						}
						if (len > sw) {
							result = dif;
							len = sw;
						}
					}
				}
			}
			return result;
		}
		
		return null;
	}

	/**
	 * The six parent-alignment rules yield only the page's scroll item. Any other relation yields
	 * every child except itemPointed, the scroll item and the items in its chain: dependencies
	 * when isOppositeCheck is set, dependents otherwise. A null relation throws at the first
	 * compareTo.
	 */
	public Vector<BaseItem> findCandidates(BaseItem itemPointed, String relation, boolean isOppositeCheck) {
		Vector<BaseItem> ret = new Vector<BaseItem>();

		if (children != null) {
			Vector dependents = null;
			if (isOppositeCheck) {
				dependents = collectDependencies(itemPointed, null);
			} else {
				dependents = collectDependents(itemPointed, null);
			}
			if (dependents == null)
				dependents = new Vector<String>();
			
			if (	relation.compareTo(RelativeLayoutRules.ALIGN_PARENT_TOP) == 0 ||
					relation.compareTo(RelativeLayoutRules.ALIGN_PARENT_BOTTOM) == 0 ||
					relation.compareTo(RelativeLayoutRules.CENTER_VERTICAL) == 0 ||
					relation.compareTo(RelativeLayoutRules.ALIGN_PARENT_LEFT) == 0 ||
					relation.compareTo(RelativeLayoutRules.ALIGN_PARENT_RIGHT) == 0 ||
					relation.compareTo(RelativeLayoutRules.CENTER_HORIZONTAL) == 0) {
				
				ret.add(this.relativeLayout);
			}
			else {
				for (int i=0; i<children.size(); i++) {
					BaseItem item = (BaseItem) children.elementAt(i);
					if (item == null || item == itemPointed)
						continue;
	
					if (dependents.contains("" + item.id) )
						continue;
	
					if (item == relativeLayout)
						continue;
	
					ret.add(item);
				}
			}
		}
		return ret;
	}
	
	@Override
	public String getHorizontalDifference(BaseItem itemPointed) {
		if (children != null) {
			int len = 5000; //INFINITY
			String result = null;
			int sw = 1;
			
			Vector dependents = collectDependents(itemPointed, null);
			if (dependents == null)
				dependents = new Vector<String>();

			for (int i=0; i<children.size(); i++) {
				BaseItem item1 = (BaseItem) children.elementAt(i);
				
				if (item1 != null && item1 != itemPointed && 
						!dependents.contains("" + item1.id) ) {
					String dif = item1.getHorizontalDifference(itemPointed);
					if (dif != null) {
						String[] difArray = GeneralUtils.splitString(dif, '|');
						sw = Integer.parseInt(difArray[1]);
						if (sw < 0) {
							sw *= -1;
						}
						if (len > sw) {
							result = dif;
							len = sw;
						}
					}
				}
			}
			return result;
		}
		return null;
	}
	
	/**
	 * Returns an empty string when no child has the id or when reading the property throws.
	 */
	public String getChildProperty(int childID, String property) {
		String result = "";
		try {
			BaseItem child = findChildById(childID);
			if (child != null) {
				result = child.getPropertyValue(property);
			}
		} catch (Exception e) {
			Logger.logDebug(ExceptionFormatter.format(e));
		}
		return result;
	}
	
	/**
	 * Takes the screen height from the activity instance, not the page's own height.
	 */
	public int getBodyLayoutHeight() {
		int height = DynamicActivity.instance.getScreenHeight();
		return height;
	}
	
	/**
	 * Linear search in list order, so when two children share an id the earlier one is returned.
	 */
	public BaseItem findChildById(int id) {
		if (children == null)
			return null;
		SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, id);
		for (Enumeration en  = children.elements(); en.hasMoreElements(); ) {
			BaseItem item = null;
			try {
				item = (BaseItem) en.nextElement();
			} catch (Exception ex1) {}

			if (item.getId() == id)
				return item;
		}
		return null;
	}
	
	/**
	 * The integer resource's value is used as the child id.
	 */
	public BaseItem findChildByResourceId(int res_id) {
		return findChildById(getContext().getResources().getInteger(res_id));
	}

	public int getItemSize() {
		return children != null ? children.size() : 0;
	}

	/**
	 * An index out of range is logged and gives null instead of throwing.
	 */
	public BaseItem getChild(int index) {
		if (children == null)
			return null;
		try {
			return (BaseItem) children.elementAt(index);
		} catch (Exception e) {
			Logger.logDebug(ExceptionFormatter.format(e));
		}
		return null;
	}

	public int indexOfChild(int id) {
		if (children == null)
			return -1;
		try {
			// A missing child gives null, and indexOf(null) then gives -1.
			BaseItem item = findChildById(id);
			return children.indexOf(item);
		} catch (Exception e) {
			Logger.logDebug(ExceptionFormatter.format(e));
		}
		return -1;
	}
	
	public boolean hasChild(int id) {
		return (findChildById(id) != null);
	}

	public void setOrientationType(String value) {
		orientationType = value;	
	}

	/**
	 * Rebuilds the view tree into the given layout, then applies the page background to the scroll
	 * item.
	 */
	public RelativeLayout layoutChildren(RelativeLayout layout, boolean b) {
		LayoutApplier applier = new LayoutApplier(this);
		applier.apply(layout);
		clear();
		return layout;
	}
	
	// Applies the background image or background color to the page layout
	private void clear() {
		if (bgImage != null) {
			// The drawable is looked up before the type is checked, but it is used only in the
			// resource case.
			bgDrawable = ImageCache.instance.getIconDrawable(bgImage.resourceId);
			try {
				if (bgImage.getType() == ImageSource.TYPE_RESOURCE) {
					if(bgDrawable != null) {
						relativeLayout.setBackgroundDrawable(bgDrawable);	
					}
				} else if (bgImage.getType() == ImageSource.TYPE_COLOR) {
					if (bgAlphaPercent != null) {
						// We must set background color with 'int alpha' param
						// We must calculate alpha value from percent
						int alpha = Integer.valueOf(bgAlphaPercent).intValue() * 255 /100;
						relativeLayout.setBackgroundColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(Color.parseColor(bgImage.url), alpha));
					} else
						relativeLayout.setBackgroundColor(Color.parseColor(bgImage.url));
					// The scroll item is made clickable only when a background color is applied.
					relativeLayout.setClickable(true);
				}
			} catch (Exception e) {e.printStackTrace();}
		}
	}
	
	
	@Override
	public void setBgNormalResourceId(int value) {
		// The background is refreshed at once, so the new resource shows without another layout
		// pass.
		super.setBgNormalResourceId(value);
		refreshBgImage();
	}

	/**
	 * Rebuilds a page's view tree: every scroll item is emptied first, then each child is placed
	 * again.
	 */
	public class LayoutApplier {
		private PageContainer page;
		
		public LayoutApplier(PageContainer page) {
			this.page = page;
		}

		public void apply(RelativeLayout layout) {
			// Detaching first means no child view is still attached when it is added again below.
			detachChildren();
			layout.removeAllViews();
			
			if (page.children != null) {
				for (int i=0; i<page.children.size(); i++) {
					BaseItem child = page.children.elementAt(i);
					RelativeLayout.LayoutParams rlp = child.getCustomLayoutParam();
					// Children that still have a view parent are skipped. Floating items go
					// straight into the target layout with the page as parent; the others go into
					// their own scroll item.
					if (child.getParent() == null) {
						if (isFloating(child)) {
							layout.addView(child, rlp);
							child.parent = page;
						} else {
							child.getRelativeLayout().addView(child, rlp);
						}
					}
				}
			}
		}

		/**
		 * The cast means a floating item has to be a ScrollItem. A scroll item shared by several
		 * children is emptied and re-initialized once for each of them.
		 */
		private void detachChildren() {
			if (page.children != null) {
				for (int i=0; i<page.children.size(); i++) {
					BaseItem child = page.children.elementAt(i);
					if (isFloating(child)) {
						if (((ScrollItem)child).contentLayout != null)
							((ScrollItem)child).contentLayout.removeAllViews();
						child.removeAllViews();
						((ScrollItem)child).initialize();
					} else {
						ScrollItem scroller = child.getRelativeLayout();
						if (scroller.contentLayout != null)
							scroller.contentLayout.removeAllViews();
						scroller.removeAllViews();
						scroller.initialize();
					}
				}
			}
		}
		
		private boolean isFloating(BaseItem item) {
			// Floating means a relative-layout item that has no scroll item or whose scroll item
			// id is -1.
			return item.type.equals(ItemTypes.TYPE_RELATIVELAYOUT) && (item.relativeLayout == null || item.relativeLayoutId == -1);
		}
	}

	@Override
	public void onDestroy() {
		if (children != null) {
			for (Enumeration en  = children.elements(); en.hasMoreElements(); ) {
				BaseItem item = (BaseItem) en.nextElement();
		
				try {
					item.onDestroy();
				} catch (Exception e) {
					Logger.logDebug(ExceptionFormatter.format(e));
				}
			}
		}
	}

	@Override
	public void onDetach() {
		if (children != null) {
			for (Enumeration en  = children.elements(); en.hasMoreElements(); ) {
				BaseItem item = (BaseItem) en.nextElement();
		
				try {
					item.onDetach();
				} catch (Exception e) {
					Logger.logDebug(ExceptionFormatter.format(e));
				}
			}
		}
	}

	@Override
	public void onPrepare() {
		// As in onDestroy and onDetach, a child that throws is logged and the remaining children
		// still get the call.
		if (children != null) {
			for (Enumeration en  = children.elements(); en.hasMoreElements(); ) {
				BaseItem item = (BaseItem) en.nextElement();

				try {
					item.onPrepare();
				} catch (Exception e) {
					Logger.logDebug(ExceptionFormatter.format(e));
				}
			}
		}
	}

	/**
	 * Writes a PAGE element with Id and Type. LAYOUTS is filled by each child's createXml and DATA
	 * by each child's createXml2, both in list order, and the page's own properties come last.
	 */
	public Element toXml(Document doc, Element parent) {
		Element pageEl = doc.createElement("PAGE");
		pageEl.setAttribute("Id", ""+getId());
		pageEl.setAttribute("Type", "" + getType());
		parent.appendChild(pageEl);
		
		Element layoutsEl = doc.createElement("LAYOUTS");
		pageEl.appendChild(layoutsEl);

		for (int i=0; i<children.size(); i++) {
			children.elementAt(i).createXml(doc, layoutsEl);
		}
		
		Element dataEl = doc.createElement("DATA");
		pageEl.appendChild(dataEl);
		
		for (int i=0; i<children.size(); i++) {
			children.elementAt(i).createXml2(doc, dataEl);
		}

		// We write Definition properties here
		createPropertiesXML(doc, pageEl);
		
		return pageEl;
	}

	@Override
	public List<PageItem> getItems() {
		// Copies children, so later changes to the page do not show in the returned list, which
		// cannot be modified.
		return Collections.<PageItem>unmodifiableList(new ArrayList<BaseItem>(this.children));
	}

	@Override
	public void readPropertiesXML(Node p) {
		NodeList propList = p.getChildNodes();
		for (int i=0; i<propList.getLength(); i++) {
			Node node = propList.item(i);

			if (node.getNodeName().compareTo("PROPERTY") == 0) {
				String name = node.getAttributes().getNamedItem(
						"Name").getNodeValue();
				String value = node.getAttributes().getNamedItem(
						"Value").getNodeValue();

				if (name.compareTo("OrientationType") == 0) {
					setOrientationType(value);
				} else if (name.compareTo(PropertyKeys.OwnerFrame) == 0) {
					specificProperties.load(node);
				} else if (name.compareTo(PropertyKeys.Name) == 0) {
					this.label = value;
				} else if (name.compareTo(PropertyKeys.MainAnimation) == 0) {
					eventProperties.load(node);
				} else if (name.compareTo(PropertyKeys.MainLabel) == 0) {
					dataProperties.load(node);
				} else {
					// Other common definition properties
					// were read in here
					super.readPropertiesXML(node);
				}
			}
		}
	}
}
