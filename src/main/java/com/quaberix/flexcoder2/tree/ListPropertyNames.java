/*
 * Shows the rows of a TableModel as a scrolling grid of cells, vertical or horizontal, and keeps a
 * small pool of reusable StateButton cells that are bound only to the rows whose cells are on
 * screen. loadTable runs the main cycle on the UI thread: it works out cell and grid sizes, sizes
 * the pool, places the content view in the scroller that matches the orientation, sets the focus,
 * and then binds the visible cells. Each scroll change frees the pooled groups that left the
 * viewport (id -100) and binds the free ones to cells that came into view. focusGroup is both the
 * template that every pooled group is built from and the overlay that shows the focused row. Touch
 * handling, snapping after a fling (SettleTask), paging and load-more requests all work on
 * focusedIndex and the shared size fields.
 */
package com.quaberix.flexcoder2.tree;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.quaberix.flexcoder2.actions.HttpRequestAction;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.data.ItemHelper;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.items.properties.RelativeLayoutRules;
import com.quaberix.flexcoder2.listeners.IndexListener;
import com.quaberix.flexcoder2.listeners.ViewGestureListener;
import com.quaberix.flexcoder2.log.ExceptionFormatter;
import com.quaberix.flexcoder2.log.Logger;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.SequenceCounter;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;
import com.quaberix.flexcoder2.tree.NodeProperties.Orientation;
import com.quaberix.flexcoder2.tree.listener.CallbackAdapter;
import com.weltetor.core2.Column;
import com.weltetor.core2.Constants;
import com.weltetor.core2.TableModel;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The item is its own click and long-click listener and IndexListener, so taps, long presses and
 * select/deselect requests all end up in the focus methods below.
 */
public class ListPropertyNames extends BaseItem implements View.OnClickListener, View.OnLongClickListener, IndexListener {
	/**
	 * Holds the parsed NodeProperties (orientation, alignments, enabled, selectable, draggable,
	 * fontSize and so on). Any property that neither BaseItem nor this class handles is read from
	 * or written to it.
	 */
	private NodePropertyParser controller;
	private TreeView treeView;
	private HorizontalScroller horizontalScroller;
	private VerticalScroller verticalScroller;
	private ProgressBar progressBar;
	/**
	 * Template and focus overlay. Its normalPage and selectedPage are filled from XML. Each pooled
	 * group's normalPage is built from it through buildPreview, and it is bound to the focused row
	 * and laid out over that row's cell.
	 */
	public StateButton focusGroup;
	/**
	 * At most one snap task is kept. Both scrollers cancel and drop it at the start of every touch
	 * event and create a new one on release.
	 */
	private SettleTask settleTask = null;
	/**
	 * Pool of cell views. An id of 0 or more is the row index the group is bound to, and a
	 * negative id marks the group as free to be rebound.
	 */
	public Vector<StateButton> activeGroups;
	/**
	 * Content insets in pixels. computeCellSize parses them from the item's left, right, top and
	 * bottom relations.
	 */
	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;
	/**
	 * Rows currently shown. loadTable replaces this with model.getRows() and falls back to an
	 * empty vector on null, so later code can call size() on it.
	 */
	protected Vector<Column> rows = new Vector<Column>();
	/**
	 * Row index of the focused cell. It may be set without a range check (setFocusedGroupById, the
	 * lost-focus path), so getTableRow guards the lookup.
	 */
	protected int focusedIndex = 0;
	public int extraCount = 0;
	/**
	 * Pixel size of the whole grid including padding and spacing, computed in calculateTotalSize.
	 * It is used for clamping scrolls, for the wrap-content height and for the load-more
	 * threshold.
	 */
	public int totalHeight = 0;
	public int totalWidth = 0;
	int cellSpacingX = 0;
	int cellSpacingY = 0;
	/**
	 * Size of one cell in pixels, set by computeCellSize either from the template page or by
	 * dividing the available space.
	 */
	public int cellWidth = 0;
	public int cellHeight = 0;
	private int reservedValue=0;
	/**
	 * Grid dimensions for all rows. In vertical mode columnCount is fixed by the width and
	 * rowCount grows with the data; in horizontal mode the roles are swapped.
	 */
	public int columnCount =1;
	public int rowCount = 1;
	/**
	 * Cap on the pool size: createGroups never creates more than maxColumns * maxRows groups,
	 * whatever the row count.
	 */
	public int maxColumns = 1;
	public int maxRows = 1;
	/**
	 * Set while the current page refreshes its children from calculateTotalSize, so a nested call
	 * does not start another refresh.
	 */
	private boolean layoutInProgress = false;
	private RefreshCallback callback;
	private ViewGestureListener imageListener;

	
	/**
	 * Orientation names as public static strings; nothing in this class reads them.
	 */
	public static String HORIZONTAL_NAME = "Horizontal";
	public static String VERTICAL_NAME = "Vertical";

	/**
	 * Starts with bounds of 80 px width and the parent body height. Both scrollers are added here,
	 * and layoutTreeView later hides the one that does not match the orientation. imageListener is
	 * created before focusGroup exists, so applyImageInterfaces attaches it to the groups later.
	 */
	public ListPropertyNames(Context context, PageContainer parent, int id) {
		super(context, parent, id);
		this.type = ItemTypes.TYPE_TREE;
		this.setBounds2(0, 0, 80, parent.getBodyLayoutHeight());
		this.rows = new Vector<Column>();
		
		this.controller = new NodePropertyParser(this);
		this.callback = new RefreshCallback();
		this.horizontalScroller = new HorizontalScroller(context);
		this.verticalScroller = new VerticalScroller(context);
		this.progressBar = new ProgressBar(context);
		this.progressBar.setVisibility(View.GONE);
		this.horizontalScroller.setFadingEdgeLength(0);
		this.verticalScroller.setFadingEdgeLength(0);
		
		
		this.addView(this.horizontalScroller);
		this.addView(this.verticalScroller);
		initImageListener();
		this.focusGroup = new StateButton(context);
		
	}

	/**
	 * Override functions
	 */

	@Override
	public void load() {
		// The table is loaded first, so ON_LOAD handlers see bound rows, and scroll bar visibility
		// is applied last from the parsed properties.
		this.reloadData();
		this.refreshBgImage();
		this.performEvent(EventBinding.ON_LOAD);

		this.hideLoading();
		this.setScrollBarVisible(this.controller.getProperties().visible);
	}

	@Override
	public void onUnload() {
		// Unloads every pooled group before the base unload; the pool vector itself is kept.
		if(activeGroups != null){
			for(int i=0;i<activeGroups.size();i++){
				activeGroups.elementAt(i).onUnload();
			}
		}
		super.onUnload();
	}

	/**
	 * Refresh functions
	 */
	public void requestMoreRows() {
		// A request is sent only when load-more is enabled, the controller's getMarginY is larger
		// than the number of loaded rows, and the progress bar is hidden. The visible bar
		// therefore acts as the in-flight flag, and hideLoading (through RefreshCallback) clears
		// it.
		if(this.isLoadMoreEnabled() &&
				this.controller.getMarginY() > this.rows.size() && this.progressBar != null && this.progressBar.getVisibility() == View.GONE){
			this.progressBar.setVisibility(View.VISIBLE);
			HttpRequestAction action = new HttpRequestAction(this.appContext);
			action.setListener(this.callback);
			// The request carries this item as its requester plus a binding named IS_FORCED_KEY
			// with the value "True"; the callback receives onFinished when the action completes.
			ItemBinding requester = new ItemBinding(this.parent, this, "");
			action.addProperty(requester);
			ItemBinding requestData = new ItemBinding("True");
			requestData.setName(Constants.ActionNames.IS_FORCED_KEY);
			action.addProperty(requestData);
			action.perform();
		}
	}

	/**
	 * Posts to the UI thread, so it can be called from any thread, for example from the action
	 * callback.
	 */
	public void hideLoading() {
		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isLoadMoreEnabled() && progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Data related functions
	 */
	public void loadTable(final TableModel model) {
		// Nothing is loaded while the owner is hidden; setVisible reloads when the item becomes
		// visible again.
		if(model == null || !this.getOwnerVisible()){
			return ;
		}
		try {
			// Drops the template's cached nodes so they are rebuilt for the new data.
			focusGroup.normalNode=null;
			focusGroup.selectedNode=null;

			// Resets both scrollers to the origin only when the row count changes, for example 20
			// rows replaced by 35. A refresh with the same count keeps the user's scroll position.
			if(rows != null && model != null && this.rows.size() != model.getRowCount()){
				this.horizontalScroller.smoothScrollTo(0, 0);
				this.verticalScroller.smoothScrollTo(0, 0);
			}

			this.rows = model.getRows();
			if(this.rows == null){
                this.rows = new Vector<Column>();
			}

			// Runs in this order because createGroups sizes the pool from maxColumns and maxRows
			// set by calculateTotalSize, layoutTreeView needs totalWidth and totalHeight, and
			// loadGroupsOnScreen needs both the pool and the tree view.
			DynamicActivity.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					calculateTotalSize();
					createGroups();
					
					// Scroll offsets are read before layoutTreeView re-parents the tree view, and
					// are then used to bind the cells visible at that position.
					int startX = horizontalScroller.getScrollX();
					int startY = verticalScroller.getScrollY();
					
					layoutTreeView();
					// Draggable items show the focused cell selected; others clear the selection
					// but still record focusedIndex.
					if(controller.getProperties().draggable){
						setFocusedGroupByIndex(focusedIndex, false);
					}else{
						lostFocusedGroupByIdWithoutEvent(focusedIndex);
					}
					loadGroupsOnScreen(startX, startY);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * elementAt throws when focusedIndex is outside the rows, including on an empty table, so the
     * catch turns every out-of-range index into null.
     */
    @Override
    public Column getTableRow(){
        Column selectedRow;
        try{
            selectedRow = this.rows.elementAt(this.focusedIndex);
        }catch(Exception e){
            return null;
        }
        return selectedRow;
    }

    /**
     * Callers get a read-only view over the live vector, not a copy.
     */
    public List<Column> getRows(){
        return Collections.unmodifiableList(this.rows);
    }

	/**
	 * Tree related functions
	 */


	public void createGroups() {
		int count = 0;
		if(rows != null){
			count = this.rows.size();
		}
		if(this.maxColumns * this.maxRows < count){
			count = this.maxColumns * this.maxRows;
		}
		if(this.activeGroups == null) {
			this.activeGroups = new Vector<StateButton>();
			for(int i=0;i<count;i++){
				this.addActiveGroup();
			}
		} else {
			// Frees every group (id -100) so loadGroupsOnScreen rebinds them; the group views
			// themselves are reused.
			this.clearAllActiveGroups();
			if(count > this.activeGroups.size()) {
				for(int i=this.activeGroups.size();i < count;i++) {
					this.addActiveGroup();
				}
			}
		}

		Logger.logTrace(ListPropertyNames.class.getName(), "createActiveGroups", "size = " + count, 0);
		// Newly added groups need the gesture listener too, so it is attached again to the whole
		// pool and to the template.
		applyImageInterfaces();
	}

	private void applyImageInterfaces(){
		if(this.activeGroups != null){
			for(int i=0;i<this.activeGroups.size();i++){
				this.activeGroups.get(i).setPictureInterface(this.imageListener);
			}
		}
		if(this.focusGroup != null){
			this.focusGroup.setPictureInterface(this.imageListener);
		}
		Logger.logTrace(ListPropertyNames.class.getName(), "setActiveGroupImageInterfaces", "", 0);
	}

	/**
	 * When fontSize is set, the template's normalPage gets custom right and bottom relations of
	 * cellWidth and cellHeight before buildPreview copies it, and the copy gets them again
	 * afterwards. Both pages therefore match the computed cell size. A failure is logged and the
	 * group is not added.
	 */
	public void addActiveGroup() {
		try {
			StateButton active = new StateButton(this.appContext, -100, this.parent);

			if(this.controller.getProperties().fontSize>0) {
                focusGroup.normalPage.relativeLayout.setRightRelation(RelativeLayoutRules.CUSTOM, null, "" + this.cellWidth, 0, "");
                focusGroup.normalPage.relativeLayout.setBottomRelation(RelativeLayoutRules.CUSTOM, null, "" + this.cellHeight, 0, "");
			}

			active.normalPage = focusGroup.buildPreview(focusGroup.normalPage, this);

			if(this.controller.getProperties().fontSize>0) {
                active.normalPage.relativeLayout.setRightRelation(RelativeLayoutRules.CUSTOM, null, "" + this.cellWidth, 0, "");
                active.normalPage.relativeLayout.setBottomRelation(RelativeLayoutRules.CUSTOM, null, "" + this.cellHeight, 0, "");
			}

			active.setLayoutParams(new RelativeLayout.LayoutParams(this.cellWidth, this.cellHeight));
			active.getActiveLayout();

			if(active != null){
				this.activeGroups.add(active);
			}
		} catch (Exception e) {
			Logger.logTrace(ListPropertyNames.class.getName(), "addActiveGroup", ExceptionFormatter.format(e), 0);
		}
	}

	/**
	 * Unlike clearActiveGroups, this keeps the groups in the pool and only frees them, then
	 * reapplies the cell-size relations so a changed cellWidth or cellHeight reaches reused
	 * groups. Errors for one group are logged and the loop continues.
	 */
	public void clearAllActiveGroups(){
		if(this.activeGroups != null){
			for(int i=0;i<this.activeGroups.size();i++){
				StateButton active = this.activeGroups.elementAt(i);
				active.id = -100;
                try{
                    if(this.controller.getProperties().fontSize>0) {
                        active.normalPage.relativeLayout.setRightRelation(RelativeLayoutRules.CUSTOM, null, "" + this.cellWidth, 0, "");
                        active.normalPage.relativeLayout.setBottomRelation(RelativeLayoutRules.CUSTOM, null, "" + this.cellHeight, 0, "");

				}
                }catch(Exception e){
                    Logger.logTrace(ListPropertyNames.class.getName(), "clearAllActiveGroups", ExceptionFormatter.format(e), 0);
                }
			}
		}
	}

	/**
	 * Redraws the content view that layoutTreeView creates and places in a scroller.
	 */
	public void invalidateTreeView(){
		this.treeView.invalidate();
	}

	public void loadGroupsOnScreen(int scrollableX, int scrollableY){
		Logger.logTrace(ListPropertyNames.class.getName(), "loadTreeGroupsOnScreen", "scrollX = " + scrollableX + ", scrollY = " + scrollableY, 0);
		// Off-screen groups are freed first so the loop below can rebind them through
		// getFirstEmptyActiveGroup. In the other order, newly visible cells may find no free
		// group.
		this.refreshActiveGroups(scrollableX, scrollableY);
		// Visits every grid cell. In vertical mode the index is row-major (columnCount * i + j);
		// in horizontal mode it is column-major (rowCount * j + i). With 3 columns, the cell in
		// row 2, column 1 is index 7.
		for(int i=0;i < this.rowCount;i++){
			for(int j=0;j < this.columnCount;j++){
				try {
					int x = this.paddingLeft + this.cellWidth * j + this.cellSpacingX * j;
					int y = this.paddingTop + this.cellHeight * i + this.cellSpacingY * i;
					int activeGroupIndex = this.columnCount * i + j;
					boolean isVisible = true;
					if(this.controller.getProperties().orientation == Orientation.HORIZONTAL){
						activeGroupIndex = this.rowCount * j + i;
						// Open-interval overlap with the viewport. For example, with height 500,
						// scrollY 300, cellHeight 100 and no padding or spacing, row 2 (y 200)
						// fails because 300 < 300 is false, rows 3 to 7 pass, and row 8 (y 800)
						// fails because 800 > 800 is false.
						isVisible = scrollableX < x + this.cellWidth
								&& this.width + scrollableX > x;
					}else{
						isVisible = scrollableY < y + this.cellHeight
								&& this.height + scrollableY > y;
					}
					if(isVisible){
						if(!this.hasActiveGroup(activeGroupIndex)){
							// For trailing cells of a partial last row the index is past the rows;
							// elementAt throws inside createTreeGroup, so the free group stays
							// unbound. If no free group is left, the cell is skipped the same way.
							this.createTreeGroup(activeGroupIndex);
						}
					}
				} catch (Exception e) {
					Logger.logTrace(ListPropertyNames.class.getName(), "loadTreeGroupsOnScreen", ExceptionFormatter.format(e), 0);
				}
			}
		}
		this.invalidateTreeView();
	}

	/**
	 * Recomputes each bound group's cell position from its id with the same formulas as
	 * setActiveGroupPosition, and frees the groups whose cell lies fully outside the viewport.
	 * Free groups are not checked. The return value is false on every path.
	 */
	public boolean refreshActiveGroups(int scrollableX, int scrollableY){
		Logger.logTrace(ListPropertyNames.class.getName(), "refreshActiveGroups", "scrollX = " + scrollableX + ", scrollY = " + scrollableY, 0);
		for(int i=0;i<this.activeGroups.size();i++){
			StateButton active = this.activeGroups.elementAt(i);
			if(active != null){
				if(active.id >= 0){
					int index = active.id;
					// Vertical layout is row-major, so for 3 columns index 7 is column 1 of row 2.
					// The horizontal branch below redoes this column-major with rowCount.
					int j = index % this.columnCount;
					int x = this.paddingLeft + this.cellWidth * j + this.cellSpacingX * j;
					int y = this.paddingTop + this.cellHeight * (index / this.columnCount) + this.cellSpacingY * (index / this.columnCount);
					boolean isVisible = true;
					if(this.controller.getProperties().orientation == Orientation.HORIZONTAL){
						x = this.paddingLeft + this.cellWidth * (index / this.rowCount) + this.cellSpacingX * (index / this.rowCount);
						int i_ = index % this.rowCount;
						y = this.paddingTop + this.cellHeight * i_ + this.cellSpacingY * i_;
						isVisible = scrollableX < x + this.cellWidth
								&& this.width + scrollableX > x;
					}else{
						isVisible = scrollableY < y + this.cellHeight
								&& this.height + scrollableY > y;
					}
					if(!isVisible){
						// -100 marks a group as free. getFirstEmptyActiveGroup treats any negative
						// id as free.
						active.id = -100;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Binds a free group to the row at index, refreshes its normal look and places it. tableRow is
	 * assigned before id, so a failed row lookup leaves the group free. Exceptions are discarded.
	 */
	public void createTreeGroup(int index){
		Logger.logTrace(ListPropertyNames.class.getName(), "createTreeGroup", "index = " + index, 0);
		try {
			StateButton active = this.getFirstEmptyActiveGroup();
			active.tableRow = this.rows.elementAt(index);
			active.id = index;
			active.refreshNormal();
			this.setActiveGroupPosition(active, index);
		} catch (Exception e) {
		}
	}

	/**
	 * Example in vertical mode with columnCount 3, index 7, a 100x50 cell, spacing 10 and 5, and
	 * padding left 8 and top 4: x = 8 + 1*110 = 118 and y = 4 + 2*55 = 114. In horizontal mode
	 * with rowCount 4, x = 8 + 1*110 = 118 and y = 4 + 3*55 = 169.
	 */
	public void setActiveGroupPosition(StateButton active, int index){
		Logger.logTrace(ListPropertyNames.class.getName(), "setActiveGroupPosition", "index = " + index, 0);
		int x = this.paddingLeft + (index % this.columnCount) * (this.cellWidth + this.cellSpacingX);
		int y = this.paddingTop + (index / this.columnCount) * (this.cellHeight + this.cellSpacingY);
		if(this.controller.getProperties().orientation == Orientation.HORIZONTAL){
			x = this.paddingLeft +  (index / this.rowCount) * (this.cellWidth + this.cellSpacingX);
			y = this.paddingTop +  (index % this.rowCount) * (this.cellHeight + this.cellSpacingY);
		}
		if(active != null){
			active.measure(this.cellWidth, this.cellHeight);
			active.layout(x, y, x + this.cellWidth, y + this.cellHeight);
		}

		Log.e("setActiveGroupPosition", "x:"+x+" y:"+y+" cellH:"+cellHeight
				+" cellSpaceH:"+cellSpacingY+" cellMarginTop:"+paddingTop
				+" cellMarginBottom:"+paddingBottom);

	}

	/**
	 * Uses the same formulas as setActiveGroupPosition but returns the top-left corner without
	 * measuring or laying out anything.
	 */
	public Point getActiveGroupPoint(int index) {
		Logger.logTrace(ListPropertyNames.class.getName(), "getActiveGroupPoint", "index = " + index, 0);
		int x = this.paddingLeft + (index % this.columnCount) * (this.cellWidth + this.cellSpacingX);
		int y = this.paddingTop + (index / this.columnCount) * (this.cellHeight + this.cellSpacingY);
		if(this.controller.getProperties().orientation == Orientation.HORIZONTAL){
			x = this.paddingLeft +  (index / this.rowCount) * (this.cellWidth + this.cellSpacingX);
			y = this.paddingTop +  (index % this.rowCount) * (this.cellHeight + this.cellSpacingY);
		}
		Point result = new Point();
		result.x = x;
		result.y = y;
		return result;
	}

	/**
	 * Expects an event already shifted into viewport coordinates, as handleTouch does. Returns the
	 * id of the first pooled group whose cell area contains the point, or -1 when none does.
	 */
	public int getClickedItemIndex(MotionEvent motionEvent) {
		Logger.logTrace(ListPropertyNames.class.getName(), "getClickedItemIndex", "", 0);
		for (int i = 0; i < this.activeGroups.size(); i++) {
			StateButton active = this.activeGroups.elementAt(i);
			if (active != null) {
				if (this.isPointInside(active, motionEvent)) {
					return active.id;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Subtracting the scroll offsets turns the child's content position into viewport coordinates.
	 * posX holds the event's y and is tested against the vertical range, and posY holds the x and
	 * is tested against the horizontal range. The hit area is cellWidth by cellHeight with strict
	 * bounds, not the view's own size.
	 */
	private boolean isPointInside(View view, MotionEvent motionEvent){
		Logger.logTrace(ListPropertyNames.class.getName(), "seciliMiyim", "", 0);
		int top = view.getTop() - this.verticalScroller.scrollY;
		int left = view.getLeft() - this.horizontalScroller.scrollX;
		float posY = motionEvent.getX();
		float posX = motionEvent.getY();
		boolean isVisible = posX > top && posX < top + this.cellHeight;
		if(isVisible){
			isVisible = posY > left && posY < left + this.cellWidth;
		}
		return isVisible;
	}

	public boolean hasActiveGroup(int id){
		return this.findActiveGroup(id) != null;
	}

	/**
	 * Linear scan over the pool. Asking for a negative id matches any free group.
	 */
	public StateButton findActiveGroup(int id){
		for (int i = 0; i < this.activeGroups.size(); i++) {
			StateButton active = this.activeGroups.elementAt(i);
			if (active != null && active.id == id) {
				return active;
			}
		}
		return null;
	}

	/**
	 * Returns the first free group, or null when every group is bound, which callers turn into a
	 * skipped cell.
	 */
	public StateButton getFirstEmptyActiveGroup(){
		for (int i = 0; i < this.activeGroups.size(); i++) {
			StateButton active = this.activeGroups.elementAt(i);
			if (active != null && active.id < 0) {
				return active;
			}
		}
		return null;
	}
	
	/**
	 * Integer division runs before the multiply, so the result is the first index of a grid row or
	 * column. For example, Top alignment with scrollY 230, paddingTop 0, cellHeight 100, no
	 * spacing and 2 columns gives (230+50)/100 = 2, then 2*2 = 4. An alignment other than the
	 * three names gives -1, which setFocusedGroupByIndex ignores.
	 */
	public int getNearestItemIndex(){
		int y = this.verticalScroller.scrollY;
		int x = this.horizontalScroller.scrollX;
		if(this.controller.getProperties().orientation == Orientation.VERTICAL){
			if(this.controller.getProperties().verticalAlignment.equals("Top")){
				return (y - this.paddingTop + this.cellHeight / 2) / (this.cellHeight + this.cellSpacingY) * this.columnCount;
			}else if(this.controller.getProperties().verticalAlignment.equals("Bottom")){
				return (y - this.paddingTop + this.height - this.cellHeight / 2) / (this.cellHeight + this.cellSpacingY) * this.columnCount;
			}else if(this.controller.getProperties().verticalAlignment.equals("Center")){
				return (y - this.paddingTop + this.height / 2) / (this.cellHeight + this.cellSpacingY) * this.columnCount;
			}
		}else{
			if(this.controller.getProperties().horizontalAlignment.equals("Left")){
				return (x - this.paddingLeft + this.cellWidth / 2) / (this.cellWidth + this.cellSpacingX) * this.rowCount;
			}else if(this.controller.getProperties().horizontalAlignment.equals("Right")){
				return (x - this.paddingLeft + this.width - this.cellWidth / 2) / (this.cellWidth + this.cellSpacingX) * this.rowCount;
			}else if(this.controller.getProperties().horizontalAlignment.equals("Center")){
				return (x - this.paddingLeft + this.width / 2) / (this.cellWidth + this.cellSpacingX) * this.rowCount;
			}
		}
		return -1;

	}
	
	/**
	 * Returns null for a null or empty row list.
	 */
	public Column getFirstGroupTableRow(){
		Column firstRow = null;
		if(this.rows != null && this.rows.size() > 0){
			firstRow = this.rows.elementAt(0);
		}
		return firstRow;
	}

	/**
	 * ----------------- Scroll Bar Visible Related Functions -------------------
	 */
	public void setScrollBarVisible(boolean status){
		this.controller.getProperties().visible = status;
		if(this.horizontalScroller != null){
			this.horizontalScroller.setHorizontalScrollBarEnabled(status);
		}
		if(this.verticalScroller != null){
			this.verticalScroller.setVerticalScrollBarEnabled(status);
		}
	}

	@Override
	public boolean setVisible(boolean status) {
		Logger.logTrace(ListPropertyNames.class.getName(), "setVisible", " visibility = " + (status ? "true":"false"), 0);
		// After the base change the table is reloaded; when the item is hidden, loadTable returns
		// at once because the owner is not visible.
		boolean result = super.setVisible(status);
		if(this.getDataSource() != null){
			this.loadTable(this.getDataSource().getView());
		}
		return result;
	}

	/**
	 * ----------------- Focused Group Methods -----------------
	 */
	public void setFocusedGroupByIndex(int index, boolean fireEvent){
		Logger.logTrace(ListPropertyNames.class.getName(), "setFocusedGroupByIndex", "index = " + index, 0);
		if(this.rows != null && index >= 0 && index < this.rows.size()){
			this.focusedIndex = index;
			if(this.rows != null && this.rows.size() > 0){
				this.loadFocusGroupData();
				this.scheduleScrollUpdate();
				if(fireEvent){
					this.performEvent(EventBinding.ON_CHANGE);
				}
			}
			this.invalidateTreeView();
		}
	}

	/**
	 * Unlike setFocusedGroupByIndex there is no range check, and the event fired is
	 * ON_ITEM_SELECTED rather than ON_CHANGE.
	 */
	public void setFocusedGroupById(int index){
		Logger.logTrace(ListPropertyNames.class.getName(), "setFocusedGroupById", "id = " + index, 0);
		this.setFocusedGroupByIdWithoutEvent(index);
		this.scheduleScrollUpdate();
		this.performEvent(EventBinding.ON_ITEM_SELECTED);
	}

	/**
	 * Rebinds and redraws only. It neither scrolls nor fires an event, which suits touch feedback.
	 */
	public void setFocusedGroupByIdWithoutEvent(int index){
		Logger.logTrace(ListPropertyNames.class.getName(), "setFocusedGroupByIdWithoutEvent", "id = " + index, 0);
		this.focusedIndex = index;
		this.loadFocusGroupData();
		this.invalidateTreeView();
	}
	
	/**
	 * Stores the index but clears the template's selection, so the focused row is kept while
	 * nothing is shown as selected. Errors are printed and ignored.
	 */
	public void lostFocusedGroupByIdWithoutEvent(int index){
		Logger.logTrace(ListPropertyNames.class.getName(), "lostFocusedGroupByIdWithoutEvent", "id = " + index, 0);
		this.focusedIndex = index;
		try {
			this.focusGroup.clearSelection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the template to the focused row (null when out of range) and places it over the same
	 * cell that a pooled group would take for focusedIndex, so it overlays that cell.
	 */
	public void loadFocusGroupData(){
		Logger.logTrace(ListPropertyNames.class.getName(), "loadFocusGroupData", "", 0);
		if(this.focusGroup != null){
			this.focusGroup.tableRow = this.getTableRow();
			this.focusGroup.id = this.focusedIndex;
			this.focusGroup.onReady();
			this.focusGroup.getActiveLayout();
		
			this.focusGroup.requestLayout();
			this.focusGroup.setLayoutParams(new RelativeLayout.LayoutParams(this.cellWidth, this.cellHeight));

			this.setActiveGroupPosition(focusGroup, focusedIndex);
		}
	}
	
	/**
	 * ----------------- Measurement Methods -----------------
	 */

	public void scheduleScrollUpdate(){
		if(!this.controller.getProperties().enabled && !this.controller.getProperties().selectable){
			DynamicActivity.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
		  			int startX = horizontalScroller.getScrollX();
					int startY = verticalScroller.getScrollY();
					
	    			loadGroupsOnScreen(startX, startY);
				}
			 });
		}else{
			scrollToFocusedIndex();
		}
	}

	// Scrolls so that the focused item is placed according to the alignment
	
	public void scrollToFocusedIndex(){
		int toY = 0;
		int toX = 0;
		try {
			if(this.controller.getProperties().orientation == Orientation.VERTICAL){
				if(this.controller.getProperties().verticalAlignment.equals("Top")){
					toY = this.focusedIndex / this.columnCount * (this.cellHeight + this.cellSpacingY)+this.paddingTop;
				}
				else if(this.controller.getProperties().verticalAlignment.equals("Bottom")){
					toY = ((this.focusedIndex / this.columnCount) + 1) * (this.cellHeight + this.cellSpacingY) - this.height+this.paddingTop;
				}
				else if(this.controller.getProperties().verticalAlignment.equals("Center")){
					toY = this.focusedIndex / this.columnCount * (this.cellHeight + this.cellSpacingY)-(this.height-this.cellHeight)/2+this.paddingTop;
				}
				// checking the start offset
				toY -= getStartY();

				if(toY < 0){
					toY = 0;
				}else if(toY > this.totalHeight - this.height){
					toY = this.totalHeight - this.height;
					if(toY < 0){
						toY = 0;
					}
				}
				this.verticalScroller.smoothScrollTo(0, toY - 1);
			}else{
				
				if(this.controller.getProperties().horizontalAlignment.equals("Left")){
					toX = this.focusedIndex / this.rowCount * (this.cellWidth + this.cellSpacingX)+this.paddingLeft;
				}
				else if(this.controller.getProperties().horizontalAlignment.equals("Right")){
					toX = ((this.focusedIndex / this.rowCount) + 1) * (this.cellWidth + this.cellSpacingX) - this.getPaintWidth()+this.paddingLeft;
				}
				else if(this.controller.getProperties().horizontalAlignment.equals("Center")){
					toX = this.focusedIndex / this.rowCount * (this.cellWidth + this.cellSpacingX)-(this.getPaintWidth()-this.cellWidth)/2+this.paddingLeft;
				}
				
				toX -= getStartX();

				if(toX < 0){
					toX = 0;
				}else if(toX > this.totalWidth - this.getPaintWidth()){
					toX = this.totalWidth - this.getPaintWidth();
					if(toX < 0){
						toX = 0;
					}
				}

				this.horizontalScroller.smoothScrollTo(toX - 1, 0);
			}
		} catch (Exception e) {}
	}

	/**
	 * Example in vertical mode: 7 rows in 2 columns give rowCount 4. With cellHeight 100, spacingY
	 * 10 and padding 5 and 5, totalHeight = 5 + 400 + 5 + 30 = 440. If a count throws, for
	 * instance on a zero cell size, the grid stays 1 by 1.
	 */
	public void calculateTotalSize(){
		this.computeCellSize();
		this.columnCount = 1;
		this.rowCount = 1;
		int totalCount = 0;
		if(this.rows != null){
			totalCount = this.rows.size();
		}
		if(this.controller.getProperties().orientation == Orientation.VERTICAL){
			try {
				this.columnCount = this.visibleColumnCount();
				this.maxColumns = this.columnCount;
				this.rowCount = totalCount / this.columnCount;
				if(totalCount % this.columnCount > 0){
					this.rowCount++;
				}
				// Two spare rows beyond those that fit whole let the pool cover cells cut by both
				// viewport edges while scrolling; horizontal mode adds two spare columns the same
				// way.
				this.maxRows = this.visibleRowCount() + 2;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				this.rowCount = this.visibleRowCount();
				this.maxRows = this.rowCount;
				this.columnCount = totalCount / this.rowCount;
				if(totalCount % this.rowCount > 0){
					this.columnCount++;
				}
				this.maxColumns = this.visibleColumnCount() + 2;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.totalWidth = this.paddingLeft + this.columnCount * this.cellWidth 
				+ this.paddingRight + (this.columnCount -1) * this.cellSpacingX;
		this.totalHeight = this.paddingTop + this.rowCount * this.cellHeight 
				+ this.paddingBottom + (this.rowCount -1) * this.cellSpacingY;
		// A wrap-content item's size depends on the totals just computed, so the current page
		// relayouts its children. The flag stops a nested calculateTotalSize from starting another
		// refresh, and it is reset even when the refresh throws.
		if((this.getRelativeHeightItem().wrapContent || this.getRelativeWidthItem().wrapContent) && !this.layoutInProgress){
			try {
				this.layoutInProgress = true;
				MenuPageManager.instance.getCurrentPage().refreshChildren();
				this.layoutInProgress = false;
			} catch (Exception e) {
				this.layoutInProgress = false;
			}
		}
		
		Logger.logTrace(ListPropertyNames.class.getName(), "calculateTotalSize", "totalWidth = " + this.totalWidth + ", totalHeight = " + this.totalHeight, 0);
	}
	
	/**
	 * When fontSize is non-zero it is used as the number of cells across the fixed dimension. For
	 * example, paint width 400, padding 10 and 10, fontSize 3 and spacingX 5 give (400-20-10)/3 =
	 * 123. When fontSize is 0, both sizes come from the template's normalPage paint size. Spacing
	 * values are parsed from the textColor and fontName properties.
	 */
	public void computeCellSize() {
		this.paddingLeft = DynamicActivity.instance.parseDimension(this.leftRelation);
		this.paddingRight = DynamicActivity.instance.parseDimension(this.rightRelation);
		this.paddingTop = DynamicActivity.instance.parseDimension(this.topRelation);
		this.paddingBottom = DynamicActivity.instance.parseDimension(this.bottomRelation);
		this.cellSpacingX = DynamicActivity.instance.parseDimension(this.controller.getProperties().textColor);
		this.cellSpacingY = DynamicActivity.instance.parseDimension(this.controller.getProperties().fontName);
		if(this.controller.getProperties().fontSize == 0){
			this.cellWidth = this.focusGroup.normalPage.getPaintWidth();
			this.cellHeight = this.focusGroup.normalPage.getPaintHeight();
		}else{
			if(this.controller.getProperties().orientation == Orientation.VERTICAL){
				this.cellWidth = (this.getPaintWidth() - (this.paddingLeft + this.paddingRight) - (this.controller.getProperties().fontSize - 1) * this.cellSpacingX) / this.controller.getProperties().fontSize;
				this.cellHeight = this.focusGroup.normalPage.getPaintHeight();
			}else{
				this.cellWidth = this.focusGroup.normalPage.getPaintWidth();
				this.cellHeight = (this.getPaintHeight() - (this.paddingTop + this.paddingBottom) - (this.controller.getProperties().fontSize - 1) * this.cellSpacingY) / this.controller.getProperties().fontSize;
			}

            // Keeps the template's selectedPage as wide as the computed cell.
            this.focusGroup.selectedPage.relativeLayout.setRightRelation(RelativeLayoutRules.CUSTOM, null, "" + this.cellWidth, 0, "");
		}
	}

	// Number of whole cells that fit into the paint height, at least one
	public int visibleRowCount(){
		int cont = 0;
		
		int height = this.getPaintHeight();
		
		cont = height / (this.cellHeight);

		// Whole division ignores spacing, so one cell is removed if the spacing makes the row
		// overflow. For example, height 520 with cellHeight 100 and spacing 10 gives 5, then
		// 5*100+4*10 = 540 > 520, so 4. This corrects by one cell at most.
		if((cont * this.cellHeight + (cont - 1) * this.cellSpacingY) > height){
			cont--;
		}
		
		return cont >= 1 ? cont : 1;
	}
	
	// Number of whole cells that fit into the paint width, at least one
	public int visibleColumnCount(){
		int cont = 0;
		int width = this.getPaintWidth();
		cont = width / (this.cellWidth);

		// Same width correction as visibleRowCount. A zero cellWidth throws ArithmeticException,
		// which calculateTotalSize catches.
		if((cont * this.cellWidth + (cont - 1) * this.cellSpacingX) > width){
			cont--;
		}
		return cont >= 1 ? cont : 1;
	}

	/**
	 * The content view is created once and afterwards emptied and re-parented into the scroller
	 * for the current orientation, and the other scroller is hidden. Its layout parameters are
	 * then replaced by a FrameLayout size of totalWidth by totalHeight, offset by the alignment
	 * start margins. With load-more on, the progress bar gets a cell-sized slot at top margin
	 * totalHeight, below the last row.
	 */
	public void layoutTreeView(){
		int startX = this.getStartX();
		int startY = this.getStartY();
		if(this.treeView == null){
			this.treeView = new TreeView(this.appContext, this);
		}else{
			treeView.removeAllViews();
		}
		this.treeView.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
		if(this.controller.getProperties().orientation == Orientation.VERTICAL){
			this.treeView.setLayoutParams(new RelativeLayout.LayoutParams(this.width, RelativeLayout.LayoutParams.WRAP_CONTENT));
			this.verticalScroller.removeAllViews();
			this.verticalScroller.addView(this.treeView);
			this.horizontalScroller.setVisibility(View.GONE);
			this.verticalScroller.setVisibility(View.VISIBLE);
		}else{
			this.treeView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, this.height));
			// addView throws IllegalStateException for a child that already has a parent, so the
			// view is first removed from this scroller in case it is already its child.
			this.horizontalScroller.removeView(this.treeView);
			this.horizontalScroller.addView(this.treeView);
			this.horizontalScroller.setVisibility(View.VISIBLE);
			this.verticalScroller.setVisibility(View.GONE);
		}
		FrameLayout.LayoutParams margin = new FrameLayout.LayoutParams(this.totalWidth, this.totalHeight);
		margin.setMargins(startX, startY, 0, 0);
		this.treeView.setLayoutParams(margin);
		if(this.isLoadMoreEnabled()){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.cellWidth, this.cellHeight);
			params.setMargins(0, this.totalHeight, 0, 0);
			this.treeView.addView(this.progressBar, params);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		clearActiveGroups();
		this.reloadData();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Unloads and removes every group; iterating backwards keeps the remaining indices valid while
	 * elements are removed.
	 */
	private void clearActiveGroups(){
		if(this.activeGroups != null){
			for(int i=this.activeGroups.size()-1;i>=0;i--){
				StateButton active = this.activeGroups.elementAt(i);
				active.onUnload();
				this.activeGroups.remove(active);
			}
			this.activeGroups.clear();
		}
	}

	/**
	 * Horizontal offset of narrow content inside the item. For example, width 400 and totalWidth
	 * 300 give 50 for Center and 100 for Right; any other alignment, or content at least as wide
	 * as the item, gives 0.
	 */
	public int getStartX(){
		int startX = 0;
		if(this.width > this.totalWidth){
			if(this.controller.getProperties().labelHorizontalAlignment.equals("Center")){
				startX += (this.width - this.totalWidth) / 2;
			}else if(this.controller.getProperties().labelHorizontalAlignment.equals("Right")){
				startX += this.width - this.totalWidth;
			}
		}
		return startX;
	}

	/**
	 * Vertical counterpart of getStartX, using labelVerticalAlignment with Center and Bottom.
	 */
	public int getStartY(){
		int startY = 0;
		if(this.height > this.totalHeight){
			if(this.controller.getProperties().labelVerticalAlignment.equals("Center")){
				startY +=  (this.height - this.totalHeight) / 2;
			}else if(this.controller.getProperties().labelVerticalAlignment.equals("Bottom")){
				startY += this.height - this.totalHeight;
			}
		}
		return startY;
	}

	@Override
	public int getWrapContentWidth() {
		// Wrap-content width is whatever remains of the parent to the right of positionX, while
		// the height is the full grid height.
		return (this.parent.getWidth() - this.positionX);
	}

	@Override
	public int getWrapContentHeight() {
		return this.totalHeight;
	}

	/**
	 * XML Operations
	 */
	@Override
	public Element createXml2(Document document, Element parent){
		Element elementItem = super.createXml2(document, parent);

		this.appendSubObjectValues(document, elementItem, "SUBOBJECTS");

		return elementItem;
	}
	
	public void appendSubObjectValues(Document document, Element parent, String elementName){
		Element subItems = document.createElement(elementName);
		
		this.focusGroup.writeNodes(document, subItems);
		
		parent.appendChild(subItems);
	}

	@Override
	public Element createXml(Document document, Element parent){
		Element elementItem = super.createXml(document, parent);

		this.appendSubObjects(document, elementItem, "SUBOBJECTS");

		return elementItem;
	}

	public void appendSubObjects(Document document, Element parent, String elementName){
		Element subItems = document.createElement(elementName);
		
		this.focusGroup.writePages(document, subItems);
		
		parent.appendChild(subItems);
	}

	@Override
	public void readChildObjects(Node xmlNode) {
		Node subItemContainerNode = xmlNode;
		int subItemId;
		BaseItem subItem;
		int seqId=0;
		
		NodeList nl = subItemContainerNode.getChildNodes();
		
		for(int j=0;j<nl.getLength();j++){
			Node subItemNode = nl.item(j);
			subItemId = Integer.parseInt(subItemNode.getAttributes().getNamedItem("Id").getNodeValue());

			// Ids are mapped through SequenceCounter slotTwo. Both pages and both page ids are
			// checked with the mapped id.
			seqId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, subItemId);
			subItem = this.focusGroup.normalPage.findChildById(seqId);
			
			if(subItem == null){
				subItem = this.focusGroup.selectedPage.findChildById(seqId);
			}
			if(subItem == null){
				if(this.focusGroup.normalPage.getId() == seqId){
					subItem = this.focusGroup.normalPage;
				}
			}
			if(subItem == null){
				if(this.focusGroup.selectedPage.getId() == seqId){
					subItem = this.focusGroup.selectedPage;
				}
			}
			if(subItem != null){
				subItem.readXml2(subItemNode);
				try {
					subItem.setDataSourceId(this.getDataSource().id);
				} catch (Exception e) {}
			}
		}
		
		this.focusGroup.normalPage.refreshChildren();
		this.focusGroup.selectedPage.refreshChildren();
	}

	@Override
	public void readSubObjects(Node xmlNode){
		Node subItemContainerNode = xmlNode;
		int subItemId;
		BaseItem subItem;
		int relId;
		
		NodeList nl = subItemContainerNode.getChildNodes();
		String NodeName;
		
		for(int j=0;j<nl.getLength();j++){
			Node subItemNode = nl.item(j);
			subItemId = Integer.parseInt(subItemNode.getAttributes().getNamedItem("Id").getNodeValue());
			subItemId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, subItemId);
			
			NodeName = subItemNode.getAttributes().getNamedItem("Name").getNodeValue();
			
			int relId_tmp = Integer.parseInt(subItemNode.getAttributes().getNamedItem("RelativeLayoutId").getNodeValue());
			relId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, relId_tmp);
			
			String type = subItemNode.getAttributes().getNamedItem("Type").getNodeValue();
			
			String containerPage = subItemNode.getAttributes().getNamedItem("SubObjectMode").getNodeValue();
			
			subItem = null; 
			if(containerPage.compareTo("Normal") == 0){
				subItem = this.focusGroup.normalPage.createWidget(subItemId, type, subItemNode);
			}
			else if(containerPage.compareTo("Selected") == 0){
				subItem = this.focusGroup.selectedPage.createWidget(subItemId, type, subItemNode);
			}
			else if(containerPage.compareTo("NormalPage") == 0){
				this.focusGroup.normalPage.id = subItemId;
				this.focusGroup.normalPage.readXml(subItemNode);
				
				this.focusGroup.resetPage(this.focusGroup.normalPage);
			}
			else if(containerPage.compareTo("SelectedPage") == 0){
				this.focusGroup.selectedPage.id = subItemId;
				this.focusGroup.selectedPage.readXml(subItemNode);
				
				this.focusGroup.resetPage(this.focusGroup.selectedPage);
			}
			if(subItem != null){
				subItem.setRelativeLayoutId(relId);
				subItem.readXml(subItemNode);
			}
		}
	}

	@Override
	public void reloadData(){
		if(this.getDataSource() != null){
			this.loadTable(this.getDataSource().getView());
		}
	}

	/**
	 * Xml Properties methods
	 */
	public void readBaseProperties(Node propertyNode){
		super.readPropertiesXML(propertyNode);
	}
	
	@Override
	public void readPropertiesXML(Node propertyNode){
		this.controller.readProperties(propertyNode);
	}

	@Override
	public boolean setPropertyValue(String property, String value) {
		Logger.logTrace(ListPropertyNames.class.getName(), "setPropertyValue", "propertyName = " + property + ", value = " + value, 0);
		int oldDataSourceId = this.dataSourceId;
		boolean result = super.setPropertyValue(property, value);
		
		if(property.compareTo(PropertyKeys.DatasourceId) == 0 && oldDataSourceId != this.dataSourceId){
			this.focusedIndex = this.seek;
			this.scrollToFocusedIndex();
		}
		if(!result){
			if (property.compareTo(PropertyKeys.SelectedIndex) == 0) {
				// Parsed through double, so "3.0" gives 3; a non-numeric value throws from here.
				int selectedIndex = this.toInt(value);
				this.setFocusedGroupByIndex(selectedIndex, true);
				if(!this.controller.getProperties().enabled && !this.controller.getProperties().selectable){
					this.scrollToFocusedIndex();
				}
				return true;
			}else if(property.startsWith(PropertyKeys.SelectedTableRow)){
				String[] splittedArr = GeneralUtils.splitString(property, '|');
				if(splittedArr.length == 2){
					int i =0;
					Column tableRow;
					String val;
					while(i < this.rows.size()){
						tableRow = this.rows.elementAt(i);
						if(tableRow != null){
							val = tableRow.getValue(splittedArr[1]);
							if(val != null && val.compareTo(value) == 0){
								break;
							}
						}
						i++;
					}
					// When no row matches, the code falls through and returns the base result, so
					// the caller sees the property as not set.
					if(i < this.rows.size()){
						this.setFocusedGroupByIndex(i, true);
						if(!this.controller.getProperties().enabled && !this.controller.getProperties().selectable){
							this.scrollToFocusedIndex();
						}
						return true;
					}
				}
				
			}else{
				this.controller.setProperty(property, value);
			}
		}

		return result;
	}

	/**
	 * Truncates toward zero: "2.7" gives 2 and "-1.5" gives -1.
	 */
	private int toInt(String value) {
		return Double.valueOf(Double.parseDouble(value)).intValue();
	}

	/**
	 * Table operation
	 */
	@Override
	public boolean selectDataSource(int currentDatasourceId){
		boolean result = super.selectDataSource(currentDatasourceId);
		if(result){
			this.seek = 0;
			this.focusedIndex = this.seek;
		}
		Logger.logTrace(ListPropertyNames.class.getName(), "changeDataSourceId", "newDataSourceId = " + currentDatasourceId, 0);
		return result;
	}
	
	@Override
	public String getPropertyValue(String property){
		String result = null;
		this.setDataSourceSeek(this.focusedIndex);
	 	result =  super.getPropertyValue(property);
		if(result == null){
			if (property.compareTo(PropertyKeys.SelectedIndex) == 0) {
				return "" + this.focusedIndex;
			}else if(property.startsWith(PropertyKeys.SelectedTableRow)){
				Column column = null;
				if(this.rows != null && this.focusedIndex >= 0 && this.focusedIndex < this.rows.size()){
					column = this.rows.elementAt(this.focusedIndex);
				}
				if(column == null){
					column = this.getFirstGroupTableRow();
				}
				if(column != null){
					String[] splittedArr = GeneralUtils.splitString(property, '|');
					if(splittedArr.length == 2){
						return column.getValue(splittedArr[1]);
					}
				}
			}else if(property.startsWith(PropertyKeys.PagingIndex)){
				try {
					int contentCount = this.getDataSource().getRowCount() ;
					if((contentCount % this.controller.getMarginX()) == 0){
						return "" + (contentCount / this.controller.getMarginX());	
					}
					return "" + (contentCount / this.controller.getMarginX() + 1);
				} catch (Exception e) {
					return "0";
				}
			}else{
				result = this.controller.getProperty(property);
			}
		}
		Logger.logTrace(ListPropertyNames.class.getSimpleName(), "getPropertyValue", "value = " + result, 0);
		return result;
	}

	/**
	 * Refresh interface
	 */
	public boolean isLoadMoreEnabled(){
		try{
			return ItemHelper.isMarked(this.getDataSource());
		}catch(Exception e){}
		return false;
	}

	@Override
	public void refreshGeometry() {
		int oldWidth = getWidth();

		super.refreshGeometry();
		int newWidth = getPaintWidth();
		if(oldWidth != newWidth && this.getDataSource() != null){
			this.loadTable(this.getDataSource().getView());
		}
	}

	/**
	 * Tree listeners
	 */
	public void selectGroup(int groupId){
		if(!this.enabled)
			return;
		this.setFocusedGroupById(groupId);
		this.treeView.requestLayout();
	}

	/**
	 * Picture gestures inside cells lock or unlock the scrollers. Shown starts scaling (and in
	 * horizontal mode disables scrolling), long press ends scaling, and the other callbacks
	 * re-enable scrolling for the matching orientation. Only HorizontalScroller reads the scaling
	 * flag, through isTouchAllowed.
	 */
	private void initImageListener(){
		this.imageListener = new ViewGestureListener() {

			@Override
			public void onViewHidden(View v) {
				Log.d("matrix " + this.getClass().getName(),"ON IMAGE TOP");
				if(controller.getProperties().orientation == Orientation.VERTICAL){
					verticalScroller.enableScroll();
				}
			}

			@Override
			public void onViewShown(View v) {
				if(controller.getProperties().orientation == Orientation.HORIZONTAL){
					horizontalScroller.disableScroll();
					horizontalScroller.setScaling(true);
				}else if(controller.getProperties().orientation == Orientation.VERTICAL){
					horizontalScroller.setScaling(true);
					verticalScroller.enableScroll();
				}
				Log.e("matrix " + this.getClass().getName(),"SCALE START");
			}

			@Override
			public void onViewLongPressed(View v) {
				if(controller.getProperties().orientation == Orientation.HORIZONTAL){
					horizontalScroller.setScaling(false);
				}else if(controller.getProperties().orientation == Orientation.VERTICAL){
					horizontalScroller.setScaling(false);
				}
				Log.e("matrix " + this.getClass().getName(),"SCALE FINISH");
			}

			@Override
			public void onViewDragged(View v) {
				Log.d("matrix " + this.getClass().getName(),"ON IMAGE RIGHT");
				if(controller.getProperties().orientation == Orientation.HORIZONTAL){
					horizontalScroller.enableScroll();
				}
			}

			@Override
			public void onViewReleased(View v) {
				Log.d("matrix " + this.getClass().getName(),"ON IMAGE LEFT");
				if(controller.getProperties().orientation == Orientation.HORIZONTAL){
					horizontalScroller.enableScroll();
				}
			}

			@Override
			public void onViewPressed(View v) {
				Log.d("matrix " + this.getClass().getName(),"ON IMAGE BOTTOM");
				if(controller.getProperties().orientation == Orientation.VERTICAL){
					verticalScroller.enableScroll();
				}
			}
		};
	}

	/**
	 * index listener interface methods.
	 */
	@Override
	public boolean canSelectIndex(int index){
		if(!this.enabled)
			return true;
		
		if(!this.controller.getProperties().draggable){
			this.setFocusedGroupByIdWithoutEvent(index);
		}
		return true;
	}

	@Override
	public boolean canDeselectIndex(int index) {
		if(!this.controller.getProperties().draggable){
			this.lostFocusedGroupByIdWithoutEvent(index);
		}
		return true;
	}

	/**
	 * Set by handleTouch when a cell takes the touch stream, and read by onClick so the same tap
	 * does not also select through the item.
	 */
	boolean intercepted = false;
	
	/**
	 * touchedIndex is the cell id under the latest event and downIndex the one under the last
	 * ACTION_DOWN; -1 means no cell.
	 */
	private int touchedIndex = -1;
	private int downIndex = -1;

	
	// Finds the touched group and passes down and up events on to it
	public boolean handleTouch(MotionEvent motionEvent){
		float posX = motionEvent.getX();
		float posY = motionEvent.getY();
		// The event is shifted by both scroll offsets for the hit test, and its original location
		// is restored on every return path and before it goes to the cell.
		motionEvent.setLocation(motionEvent.getX() - this.horizontalScroller.getScrollX(), motionEvent.getY() - this.verticalScroller.getScrollY());
		this.touchedIndex = this.getClickedItemIndex(motionEvent);
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				this.downIndex = this.touchedIndex;
				break;
			}
			case MotionEvent.ACTION_UP:{
				break;
			}
			case MotionEvent.ACTION_MOVE:{
				// Moving off the cell where the press started clears the selection.
				if(this.touchedIndex != this.downIndex){
					this.canDeselectIndex(this.touchedIndex);
				}
				break;
			}
			case MotionEvent.ACTION_OUTSIDE:{
				break;
			}
			case MotionEvent.ACTION_CANCEL:{
				break;
			}
			default:
				break;
		}

		this.intercepted = false;
		// On a press or release over a cell, the focus moves there without an event and the cell's
		// onInterceptTouchEvent decides whether it takes the stream, which is what this method
		// returns.
		if((motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_DOWN)
				 && this.activeGroups != null && this.touchedIndex != -1){
			StateButton item = null;
			for(int i=0;i<this.activeGroups.size();i++){
				item = this.activeGroups.get(i);
				if(item.id == this.touchedIndex){
					break;
				}
			}
			if(item != null){
				Log.e("dispatchTouchEvent", "dispatchTouchEvent : " + this.touchedIndex);
				this.setFocusedGroupByIdWithoutEvent(this.touchedIndex);
				motionEvent.setLocation(posX, posY);
				this.intercepted =  item.onInterceptTouchEvent(motionEvent);
				return this.intercepted;
			}
		}
		motionEvent.setLocation(posX, posY);
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		if(this.touchedIndex != -1){
			this.canSelectIndex(this.touchedIndex);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Only a tap that starts and ends on the same cell and that the cell did not intercept
		// selects. After 100 ms the group is selected (ON_ITEM_SELECTED) if the template reports
		// itself focused by then.
		if(!this.intercepted && this.touchedIndex != -1 && this.touchedIndex == this.downIndex){
			this.canSelectIndex(this.touchedIndex);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(focusGroup.focused){
						Logger.logDebug("@@@@@@@@@@@@@@@@@@q: Index = " + touchedIndex);
						selectGroup(touchedIndex);
					}
				}
			}, 100L);
		}
	}

	/**
	 * Scroller for vertical mode. scrollY mirrors the last offset, scrollDelta keeps the sign of
	 * the last step larger than 2 px, and disabled lets child views keep the touch stream.
	 */
	class VerticalScroller extends ScrollView{

		public int scrollY = 0;
		int scrollDelta = 0;

		private boolean disabled = false;

		public VerticalScroller(Context context) {
			super(context);
		}

		public boolean isDisabled() {
			return disabled;
		}

		public void setDisabled(boolean disabled) {
			this.disabled = disabled;
		}

		public void disableScroll(){
			this.setDisabled(true);
		}

		public void enableScroll(){
			this.setDisabled(false);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt){
			// Steps of 2 px or less keep the previous delta, so small settling moves do not flip
			// the paging direction.
			scrollY = t;
			if(Math.abs(oldt - t) > 2){
				scrollDelta = t - oldt;
			}

			if(!controller.getProperties().draggable){
				lostFocusedGroupByIdWithoutEvent(focusedIndex);
			}

			// Rebinding runs for every change that starts within the content height, and it is
			// posted rather than run inside the scroll callback.
			if(oldt <= totalHeight){
				DynamicActivity.instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadGroupsOnScreen(0, scrollY);
					}
				 });

			}

			// Load-more starts once the bottom edge reaches the content end: totalHeight 2000 and
			// height 500 trigger at 1500. requestMoreRows filters repeats through the progress
			// bar.
			if(isLoadMoreEnabled() && t >= totalHeight - this.getHeight()) {
				DynamicActivity.instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						requestMoreRows();
					}
				 });
			}
 			super.onScrollChanged(l, t, oldl, oldt);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			// A size or position change moves the view back to the focused cell, or rebinds the
			// visible cells.
			if(changed){
				scheduleScrollUpdate();
			}
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			if(this.disabled){
				return false;
			}
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (Exception e) {}
			return false;
		}
		
		@Override  
		public boolean onTouchEvent(MotionEvent ev) {
			// A disabled item consumes the event without scrolling, and a disabled scroller
			// declines it.
			if(!enabled)
				return true;

			if(this.disabled){
				return false;
			}
			
			int action = ev.getAction();
		    
			if(settleTask != null){
		    	settleTask.cancel(true);
		    	settleTask = null;
		    }
			
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				scrollDelta = 0;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				break;
			}
			case MotionEvent.ACTION_UP: {
				int nearest = -1;

				// Snapping runs only when the properties are enabled and not selectable.
				// selectable switches to paging instead.
				if(!controller.getProperties().enabled || controller.getProperties().selectable){
				}else{
					if(settleTask == null){
						settleTask = new SettleTask();
					}
					// An AsyncTask instance can be executed only once; settleTask was set to null
					// at the start of this event, so this is always a new task.
					settleTask.execute(new String[]{});
				}
				
				if(controller.getProperties().selectable){
					// Paging moves by the number of cells that fit the height, not multiplied by
					// columnCount. For example, paint height 500, spacing 10 and cellHeight 90
					// give 510/100 = 5, so focus 12 moves to 17 or 7. Results out of range are
					// ignored by setFocusedGroupByIndex. Returning true keeps the ScrollView from
					// flinging.
					if(scrollDelta > 0){
						nearest = (focusedIndex + (getPaintHeight() + cellSpacingY)/(cellSpacingY + cellHeight));
						setFocusedGroupByIndex(nearest, true);
					}else if(scrollDelta < 0){
						nearest = (focusedIndex - (getPaintHeight() + cellSpacingY)/(cellSpacingY + cellHeight));

						setFocusedGroupByIndex(nearest, true);
					}
					Logger.logTrace(ListPropertyNames.class.getName() + "$MyVerticalScrollView", "onTouchEvent", "dif = " + scrollDelta + ", focusedGroupIndex = " + focusedIndex, 0);
					this.scrollDelta = 0;
					return true;
				}
				break;
			}
			default:
				break;
			}
			
			return super.onTouchEvent(ev);  
		}
	}
	
	
	
	/**
	 * Scroller for horizontal mode with the same fields as the vertical one, plus a scaling flag
	 * from the picture listener and a touchStart point for the slop check. It blocks all touches
	 * while scaling, while disabled, or when more than one pointer is down.
	 */
	class HorizontalScroller extends HorizontalScrollView{
		private static final float TOUCH_SLOP = 5;

		public int scrollX = 0;
		int scrollDelta = 0;

		private boolean disabled = false;
		private boolean scaling = false;
		
		PointF touchStart = new PointF();

		public HorizontalScroller(Context context) {
			super(context);
			
		}

		public boolean isDisabled() {
			return disabled;
		}

		public void setScaling(boolean scaling) {
			this.scaling = scaling;
		}

		public void setDisabled(boolean disabled) {
			this.disabled = disabled;
		}

		public void disableScroll(){
			this.setDisabled(true);
		}

		public void enableScroll(){
			this.setDisabled(false);
		}
		
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt){
			// Unlike the vertical scroller, rebinding runs right away and there is no load-more
			// check.
			scrollX = l;
			if(Math.abs(oldl - l) > 2){
				scrollDelta = l - oldl;
			}
			if(oldl <= totalWidth){
				loadGroupsOnScreen(scrollX, 0);
			}
			
			super.onScrollChanged(l, t, oldl, oldt);
		}
		
		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			if(changed){
				scheduleScrollUpdate();

			}
		}
		
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			boolean isTouchAllowed = this.isTouchAllowed(ev);
			Log.e("ontouch control", isTouchAllowed+"");
			if(!isTouchAllowed){
				return false;
			}
			try {
				boolean value = super.onInterceptTouchEvent(ev);
				
				return value;
			} catch (Exception e) {
			}
			return false;

		}
		
		
		@Override  
		public boolean onTouchEvent(MotionEvent ev) {
			// The touch check comes before the enabled check, so a blocked touch returns false
			// even when the item is disabled.
			if(!this.isTouchAllowed(ev)){
				return false;
			}

			if(!enabled)
				return true;

			Log.i("ontouch", "TREE ON TOUCH");									
			int action = ev.getAction();
			if(settleTask != null){
				settleTask.cancel(true);
				settleTask = null;
			}

			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				touchStart.set(ev.getX(), ev.getY());
				this.scrollDelta = 0;
				break;
			}
			case MotionEvent.ACTION_UP: {
				if(!controller.getProperties().enabled || controller.getProperties().selectable){
				}else{
					if(settleTask == null){
						settleTask = new SettleTask();
					}
					settleTask.execute(new String[]{});
				}
				
				if(controller.getProperties().selectable){
					try {
						// Paging in whole screens. For example, paint width 400, spacing 10 and
						// cellWidth 90 give 4 cells per page. Focus 9 is on page 2; forward gives
						// base 12, with Center 14 and Right 15, and backward gives base 4, with
						// Center 6. The result is clamped to 0..rows.size()-1, and a page size of
						// 0 throws and is logged.
						int pageCardinality = (getPaintWidth() + cellSpacingX) / (cellSpacingX	+ cellWidth);
						int nearest = 0;
						
						int currentPageIndex = focusedIndex / pageCardinality;
						if(scrollDelta > 0){
							// next page, shifted by the alignment
							int base = pageCardinality * currentPageIndex + pageCardinality;
							nearest = base;
							if(controller.getProperties().horizontalAlignment.equals("Right")){
								nearest = pageCardinality - 1 + base;
							}else if(controller.getProperties().horizontalAlignment.equals("Center")){
								nearest = pageCardinality / 2 + base;
							}
						}else if(scrollDelta < 0){
							// previous page, shifted by the alignment
							int base = pageCardinality * currentPageIndex - pageCardinality;
							nearest = base;
							if(controller.getProperties().horizontalAlignment.equals("Right")){
								nearest = pageCardinality  - 1 + base;
							}else if(controller.getProperties().horizontalAlignment.equals("Center")){
								nearest = pageCardinality / 2 + base;
							}
						}
						if(nearest < 0){
							nearest = 0;
						}else if(nearest >= rows.size()){
							nearest = rows.size() - 1;
						}
						// The focus changes only after a real swipe, meaning a nonzero scroll
						// delta and more than 5 px of horizontal travel from touchStart.
						if(scrollDelta != 0 && Math.abs(ev.getX() - touchStart.x) > TOUCH_SLOP){
							setFocusedGroupByIndex(nearest, true);
						}
						this.scrollDelta = 0;
						return true;
					} catch (Exception e) {
						Logger.logTrace(ListPropertyNames.class.getName() + "$MyHorizontalScrollView", "onTouchEvent", ExceptionFormatter.format(e), 0);
					}

				}
				break;
			}
			default:
				// For other events, when no start point was recorded (still 0,0), the current
				// position is taken as the start.
				if(touchStart.x == 0 && touchStart.y == 0){
					touchStart.set(ev.getX(), ev.getY());
				}
				break;
			}
			
			try {
				return super.onTouchEvent(ev);
			} catch (Exception e) {
				Logger.logTrace(ListPropertyNames.class.getName() + "$MyHorizontalScrollView", "onTouchEvent", ExceptionFormatter.format(e), 0);
			}
			return false;
		}

		private boolean isTouchAllowed(MotionEvent ev) {
			Log.i("ontouch","mIsDisable : "+this.disabled +" isScaling : "+this.scaling);
			if(this.disabled|| this.scaling) {
				return false;
			}else if(ev.getPointerCount() > 1){
				return false;
			}else {
				return true;
			}
		}
	}
	
	// Waits until scrolling has stopped, then focuses the nearest item
	class SettleTask extends AsyncTask<String, Void, Integer>{

		int lastScrollX = -100000;
		int lastScrollY = -100000;
		
		@Override
		protected Integer doInBackground(String... params) {
			boolean isSettled = false;
			while(!isSettled){
				int scrollX = 0;
				int scrollY = 0;
				if(controller.getProperties().orientation == NodeProperties.Orientation.VERTICAL){
					scrollY = verticalScroller.getScrollY();
				}else{
					scrollX = horizontalScroller.getScrollX();
				}
				if(scrollX != lastScrollX || scrollY != lastScrollY){
					
					lastScrollX = scrollX;
					lastScrollY = scrollY;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}else{
					
					isSettled = true;
				}
			}
			return lastScrollX;
		}
		@Override
		protected void onPostExecute(Integer result) {
			DynamicActivity.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				if(controller.getProperties().enabled && enabled){
					setFocusedGroupByIndex(getNearestItemIndex(), true);
				}
				}
			});
		}
	}
	
	/**
	 * Hides the progress bar when the load-more request finishes, which lets requestMoreRows send
	 * the next request.
	 */
	public class RefreshCallback extends CallbackAdapter{
		@Override
		public void onFinished() {
			hideLoading();
		}
	}
}
