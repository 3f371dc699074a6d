/*
 * Displays the rows of a TableModel in a RecyclerView grid and tracks which row has the focus. The
 * group and item pages for each cell come from the XML nodes that readChildObjects and
 * readSubObjects capture. Rows arrive through loadRows, called from reloadData or setVisible; its
 * first run builds the view, layout manager, adapter and listeners on the UI thread, and later
 * runs only pass new rows to the adapter. Taps, presses, releases and swipes reach the touch
 * callback, which switches group pages and fires ON_ITEM_SELECTED or ON_CHANGE. focusedGroupIndex
 * is shared by touch handling, property reads and writes and getTableRow. When the data source is
 * marked, scrolling issues an HttpRequestAction whose completion calls onReady.
 */
package com.quaberix.flexcoder2.items.list;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.actions.HttpRequestAction;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.activities.ResourceIds;
import com.quaberix.flexcoder2.data.ItemHelper;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.list.GroupListAdapter.ItemViewHolder;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.log.Logger;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.tree.ListPropertyNames;
import com.quaberix.flexcoder2.tree.NodeProperties;
import com.quaberix.flexcoder2.tree.NodePropertyParser;
import com.quaberix.flexcoder2.tree.listener.CallbackAdapter;
import com.weltetor.core2.Column;
import com.weltetor.core2.Constants;
import com.weltetor.core2.TableModel;

import java.util.Vector;

import org.w3c.dom.Node;

public class GroupListItem extends BaseItem {

	/**
	 * Keeps the touch listener's enabled flag in step with the item; until loadRows creates the
	 * listener, only the base state changes, and the flag is copied from getEnable() when the
	 * listener is built.
	 */
	@Override
	public void setEnable(boolean value) {
		super.setEnable(value);
		if (touchHandler != null) {
			touchHandler.enabled = value;
		}
	}

	// views
	public RecyclerView recyclerView;
	/**
	 * Stays null until the first loadRows run creates it, which is why setEnable checks it before
	 * use.
	 */
	RecyclerTouchListener touchHandler;
	public CustomGridLayoutManager layoutManager;

	// list orientation
	private int orientation;

	// selected group management
	protected int focusedGroupIndex = -1;
	/**
	 * Holder last shown with its selected page; setSelectedGroup switches it back to the normal
	 * page before replacing it, and clearGroupSelection restores it on release.
	 */
	ItemViewHolder previousGroup;

	// spacing
	private int itemSpacing;

	// rows
	private Vector<Column> rows;

	// listener
	private EndlessScrollListener scrollListener;

	// group page
	private Node headerNode;

	// item Page
	private Node templateNode;

	// wrap content width/height
	public int wrapHeight = 0;
	/**
	 * Both wrap sizes stay 0 until computeWrapContentSize runs, which happens only when width or
	 * height is set to wrap content.
	 */
	public int wrapWidth = 0;


	// adapter
	private GroupListAdapter adapter;

	/**
	 * refreshCallback and listProperties are created here because setPropertyValue,
	 * readPropertiesXML and loadNextPage all use them.
	 */
	public GroupListItem(Context context, PageContainer container, int notUsed) {
		super(context, container, notUsed);
		this.type = ItemTypes.TYPE_LIST;
		refreshCallback = new RefreshCallback();

		listProperties = new NodePropertyParser(this);
	}

	/**
	 * Unlike the direct writes to focusedGroupIndex elsewhere, this also moves the adapter's
	 * focused position; before the adapter exists only the field changes.
	 */
	private void setFocusedGroupIndex(int value) {
		focusedGroupIndex = value;
		if (adapter != null) {
			adapter.focusedPosition = focusedGroupIndex;
		}
	}

	/**
	 * For draggable lists the adapter's focused position is set to the first row; other lists keep
	 * whatever the adapter starts with.
	 */
	private void resetFocusIfNeeded() {
		if (listProperties.getProperties().draggable && adapter != null) {
			adapter.focusedPosition = 0;
		}
	}

	/**
	 * Listener passed to the paging HttpRequestAction in loadNextPage; its completion reaches
	 * onReady, which does nothing unless a subclass overrides it.
	 */
	public class RefreshCallback extends CallbackAdapter {
		@Override
		public void onFinished() {
			GroupListItem.this.onReady();
		}
	}

	/* Extension point */
	public void onReady() {
	}

	/**
	 * Returns at once on a null model or when the owner is not visible. All view work is posted to
	 * the UI thread. The first call builds the RecyclerView, layout manager, adapter, scroll
	 * listener and touch listener. Later calls only pass in the new rows, the template data and the
	 * hasMore flag.
	 */
	public void loadRows(final TableModel value) {
		if (value == null || !getOwnerVisible()) {
			return;
		}

		// runOnUiThread runs the block at once when already on the UI thread and queues it
		// otherwise, so rows changes only when the block runs.
		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Orientation must be set before setupLayoutManager reads it on the first run.
				updateOrientation();

				rows = value.getRows();

				// A null adapter marks the first load: the view must exist before the layout
				// manager is attached to it and before it is added to this item.
				if (adapter == null) {
					createRecyclerView();
					setupLayoutManager();
					addView(recyclerView);

					// The adapter is handed the nodes captured by readChildObjects and
					// readSubObjects, so both must have run before the first load.
					adapter = new GroupListAdapter(rows, headerNode, templateNode, itemSpacing, hasMoreRows(), listProperties.getMarginY(),
							listProperties.getProperties().labelHorizontalAlignment, listProperties.getProperties().labelVerticalAlignment);
					resetFocusIfNeeded();
					recyclerView.setAdapter(adapter);
					recyclerView.setHasFixedSize(true);
					// Paging is wired only if the data source is marked at this first load; no
					// later call adds the scroll listener.
					attachScrollListener();
				} else {
					// Only the header node is refreshed here; the template node passed at creation
					// is kept.
					adapter.setHasMore(GroupListItem.this.hasMoreRows());
					adapter.setDataNode(headerNode);
					adapter.setItems(rows);
				}
				// Wrap sizes are recomputed on every load because the row or column count depends
				// on rows.size().
				if (heightItem.wrapContent || widthItem.wrapContent) {
					computeWrapContentSize(templateNode);
				}
				if (touchHandler == null) {
					// The listener gets this item, the orientation, the selectable flag and a
					// callback that maps gestures to group selection and events.
					touchHandler = new RecyclerTouchListener(GroupListItem.this, appContext, listProperties.getProperties().orientation, listProperties.getProperties().selectable,
							new RecyclerTouchListener.ItemTouchCallback() {

								@Override
								public boolean onItemTapped(ItemViewHolder item, float x, float y) {
									boolean actionPerformed = false;

									if (item != null) {
										
										// Draggable lists show the selected page on tap; other
										// lists do it on press and revert it on release.
										if (listProperties.getProperties().draggable) {
											setSelectedGroup(item);
										}
										
										// Routed through setFocusedGroupIndex so the adapter's
										// focused position follows the tapped row.
										setFocusedGroupIndex(item.getAdapterPosition());

										Rect rect = new Rect();
										recyclerView.getGlobalVisibleRect(rect);

										// Tap coordinates are relative to the recycler view, so
										// its on-screen top-left is added before testing each
										// child's global rectangle; for example, a tap at (10, 20)
										// in a list drawn at (100, 300) is tested as (110, 320).
										int offsetX = rect.left;
										int offsetY = rect.top;

										// fire items click events
										// in reverse order
										for (int i = item.normalPage.children.size() - 1; i >= 0; i--) {
											// Children are tested from last to first, and only
											// those with at least one ON_TOUCH action count; the
											// first hit fires onSelected and stops the scan.
											BaseItem viewItem = item.normalPage.children.get(i);
											Rect visibleRect = new Rect();
											viewItem.getGlobalVisibleRect(visibleRect);

											if (viewItem.getEvent(EventBinding.ON_TOUCH).actions != null && viewItem.getEvent(EventBinding.ON_TOUCH).actions.size() > 0
													&& visibleRect.contains((int) x + offsetX, (int) y + offsetY)) {

												viewItem.onSelected();
												actionPerformed = true;
												break;
											}
										} /* Iterate children */

										// ON_ITEM_SELECTED fires only when no child handled the
										// tap; the return value tells the touch listener whether a
										// child action ran.
										if (actionPerformed == false) {
											performEvent(EventBinding.ON_ITEM_SELECTED); // perform
																						// action
										}

										return actionPerformed;
									} /* End if item != null */

									return false;
								} /* End onItemTapped */

								@Override
								public void onItemPressed(ItemViewHolder item) {
									setSelectedGroup(item);
								}

								@Override
								public void onItemReleased(ItemViewHolder item) {
									clearGroupSelection(item);
								}

								@Override
								public void onSwipeForward() {
									// marginY is used as a page size in items: the last visible
									// position is rounded down to a page boundary, then moved to
									// the last item of that page. With marginY 4 and last visible
									// position 5, pages is 1.25, floor gives 1, and index is
									// 1*4+4-1 = 7.
									double pages = (double) layoutManager.findLastVisibleItemPosition() / listProperties.getProperties().marginY;

									int index = (int) Math.floor(pages) * listProperties.getProperties().marginY + listProperties.getProperties().marginY - 1;

									recyclerView.stopScroll();
									recyclerView.smoothScrollToPosition(index);
									// Written straight to the field, so a swipe does not move the
									// adapter's focused position.
									focusedGroupIndex = index;

									performEvent(EventBinding.ON_CHANGE);
								}

								@Override
								public void onSwipeBackward() {
									// Rounds the first visible position down to the start of its
									// page; with marginY 4 and first visible position 6, pages is
									// 1.5 and index is 4.
									double pages = (double) layoutManager.findFirstVisibleItemPosition() / listProperties.getProperties().marginY;

									int index = (int) Math.floor(pages) * listProperties.getProperties().marginY;

									recyclerView.stopScroll();
									recyclerView.smoothScrollToPosition(index);
									focusedGroupIndex = index;

									performEvent(EventBinding.ON_CHANGE);
								}

							});

					// The enable state is copied here because setEnable cannot reach the listener
					// before it exists.
					touchHandler.enabled = getEnable();
					recyclerView.addOnItemTouchListener(touchHandler);

				} 
			}// run()
		});

	}

	/*
	 * To compute wrap content sizes from the item margins and the number of
	 * rows
	 */
	private void computeWrapContentSize(Node template) {
		// The gaps and outer margins come from dimension strings stored under these property
		// names, the same pair that setupLayoutManager reads for grid spacing.
		int wSpace = DynamicActivity.instance.parseDimension(listProperties.getProperties().textColor);
		int hSpace = DynamicActivity.instance.parseDimension(listProperties.getProperties().fontName);
		int RIGHT_MARGIN  =   DynamicActivity.instance.parseDimension(rightRelation);
		int TOP_MARGIN    =   DynamicActivity.instance.parseDimension(topRelation);
		int LEFT_MARGIN   =   DynamicActivity.instance.parseDimension(leftRelation);
		int BOTTOM_MARGIN =   DynamicActivity.instance.parseDimension(bottomRelation);
		String marginY = "";
		String marginX = "";
		
		int itemMarginX = 0, itemMarginY = 0;
		
		// Takes the first template child whose SubObjectMode is NormalPage, then reads the Margin
		// attributes of the third and fourth child of its first child as item width and height.
		for(int i = 0; i<template.getChildNodes().getLength(); i++){
			if(template.getChildNodes().item(i).getAttributes().getNamedItem("SubObjectMode").getNodeValue().contentEquals("NormalPage")){
				Node normal = template.getChildNodes().item(i).getChildNodes().item(0);
				marginX =  normal.getChildNodes().item(2).getAttributes().getNamedItem("Margin").getNodeValue();
				marginY =  normal.getChildNodes().item(3).getAttributes().getNamedItem("Margin").getNodeValue();
				break;
			}
		}
		
		// Without both margins the wrap sizes keep their previous values.
		if(marginX.length() == 0 || marginY.length() == 0) return;
		
		itemMarginX = DynamicActivity.instance.parseDimension(marginX);
		itemMarginY  = DynamicActivity.instance.parseDimension(marginY);

		// A non-zero fontSize, the value setupLayoutManager uses for the span count, replaces the
		// cross-axis item size with the space left after margins and gaps, divided evenly. For
		// example, width 500, margins 20+20, fontSize 3 and gap 10 give (500-40-20)/3 = 146.
		if (listProperties.getProperties().fontSize != 0) {

			if (listProperties.getProperties().orientation == NodeProperties.Orientation.VERTICAL) {
				itemMarginX = (getPaintWidth() - (RIGHT_MARGIN + TOP_MARGIN) - (listProperties.getProperties().fontSize - 1)
						* wSpace)
						/ listProperties.getProperties().fontSize;
			} else {
				// compute Margin Y
				itemMarginY = (getPaintHeight() - (LEFT_MARGIN + BOTTOM_MARGIN) - (listProperties.getProperties().fontSize - 1)
						* hSpace)
						/ listProperties.getProperties().fontSize;
			}
		}

		int rowCount = 0;
		int columnCount = 0;
		int paddingLeft = TOP_MARGIN, paddingRight = RIGHT_MARGIN;
		int paddingTop = LEFT_MARGIN, paddingBottom = BOTTOM_MARGIN;

		int itemCount = 0;
		if(rows != null) itemCount = rows.size();
        
		// Vertical lists fit as many columns as the width allows and round the row count up: 7
		// items in 3 columns give 2 full rows plus 1 for the remainder, 3 in all. Horizontal lists
		// do the same with rows and columns swapped.
		if (listProperties.getProperties().orientation == NodeProperties.Orientation.VERTICAL) {
			columnCount = computeColumnCount(itemMarginX, wSpace);
			rowCount = itemCount / columnCount;
			
			if ((itemCount % columnCount) > 0) {
				rowCount++;
			}

			// Total size is the item size times the count, plus both paddings, plus one gap
			// between each neighbouring pair.
			wrapWidth = itemMarginX * columnCount + paddingRight + paddingLeft + (columnCount-1)*wSpace;
			wrapHeight = itemMarginY * rowCount + paddingTop + paddingBottom + (rowCount-1)*hSpace;

		} else {
			rowCount = computeRowCount(itemMarginY, hSpace);
			columnCount = itemCount / rowCount;
			if ((itemCount % rowCount) > 0) {
				columnCount++;
			}

			wrapWidth = (itemMarginX * columnCount + paddingRight + paddingLeft + (columnCount - 1)*wSpace);
			wrapHeight = (itemMarginY * rowCount + paddingTop + paddingBottom + (rowCount - 1)*hSpace);

		}

	}

	/**
	 * Any exception, from a null rows or from a focusedGroupIndex of -1 or past the end, yields
	 * null instead of being thrown.
	 */
	@Override
	public Column getTableRow() {
		try {
			return rows.elementAt(focusedGroupIndex);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int getWrapContentWidth() {
		return wrapWidth;
	}

	@Override
	public int getWrapContentHeight() {
		return wrapHeight;
	}

	/**
	 * Divides the paint height by the item height, then drops one row if the gaps between rows
	 * push the total past the height, and never returns less than 1. For example, height 300, item
	 * 100 and gap 10: 3 rows need 320, so 2 is returned.
	 */
	public int computeRowCount(int itemMarginY, int hSpace) {
		int height = getPaintHeight();
		int rowCount = height / itemMarginY;

		int spaceUsed = 0;

		spaceUsed = (rowCount * itemMarginY) + ((rowCount - 1) * hSpace);

		if (spaceUsed > height) {
			rowCount--;
		}

		if (rowCount < 1) {
			rowCount = 1;
		}

		return rowCount;
	}

	/**
	 * Same rule across the width: width 320, item 100 and gap 10 give 3 columns using exactly 320,
	 * so 3 stays.
	 */
	public int computeColumnCount(int itemMarginX, int wSpace) {
		int width = getPaintWidth();

		int d = width / itemMarginX;

		// decrease by 1 if spacing is lost
		int spaceUsed = (d * itemMarginX) + ((d - 1) * wSpace);
		if (spaceUsed > width) {
			d--;
		}

		if (d < 1) {
			d = 1;
		}

		return d;
	}

	/**
	 * Sets up the grid layout manager and the item spacing
	 */
	private void setupLayoutManager() {
		// Any exception is printed and swallowed, so a failure here leaves the list built but
		// possibly without spacing or a layout manager.
		try {

			// The span count is at least 1 even when fontSize is 0.
			layoutManager = new CustomGridLayoutManager(appContext, Math.max(listProperties.getProperties().fontSize, 1), orientation,
					false);

			recyclerView.setLayoutManager(layoutManager);

			// add different spacing if property set
			int wSpace = DynamicActivity.instance.parseDimension(listProperties.getProperties().textColor);
			int hSpace = DynamicActivity.instance.parseDimension(listProperties.getProperties().fontName);

			// The decoration is added only when a gap is set and only on the first load, so
			// decorations never stack.
			if (wSpace > 0 || hSpace > 0) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(wSpace, hSpace));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void createRecyclerView() {
		int style;
		// The view is built once. Selectable lists get an override that reports flings as not
		// consumed, and visible vertical or horizontal lists get a themed context.
		if (recyclerView == null) {
			if (listProperties.getProperties().selectable == true) {
				if (listProperties.getProperties().visible
						&& listProperties.getProperties().orientation == NodeProperties.Orientation.VERTICAL) {
					style = ResourceIds.style.VerticalRecyclerView;

					recyclerView = new RecyclerView(new ContextThemeWrapper(appContext, style)) {
						@Override
						public boolean fling(int velocityX, int velocityY) {
							// do not consume fling events
							return false;
						}
					};
				} else if (listProperties.getProperties().visible
						&& listProperties.getProperties().orientation == NodeProperties.Orientation.HORIZONTAL) {
					style = ResourceIds.style.HorizontalRecyclerView;

					recyclerView = new RecyclerView(new ContextThemeWrapper(appContext, style)) {
						@Override
						public boolean fling(int velocityX, int velocityY) {
							// do not consume fling events
							return false;
						}
					};
				} else {
					recyclerView = new RecyclerView(appContext) {
						@Override
						public boolean fling(int velocityX, int velocityY) {
							// do not consume fling events
							return false;
						}
					};
				}
			} else {
				if (listProperties.getProperties().visible
						&& listProperties.getProperties().orientation == NodeProperties.Orientation.VERTICAL) {
					style = ResourceIds.style.VerticalRecyclerView;
					recyclerView = new RecyclerView(new ContextThemeWrapper(appContext, style));

				} else if (listProperties.getProperties().visible
						&& listProperties.getProperties().orientation == NodeProperties.Orientation.HORIZONTAL) {
					style = ResourceIds.style.HorizontalRecyclerView;
					recyclerView = new RecyclerView(new ContextThemeWrapper(appContext, style));

				} else {
					recyclerView = new RecyclerView(appContext);
				}
			}
		}

		// align to parent according to the label alignment properties
		RelativeLayout.LayoutParams annotParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Layout params and padding are reapplied on every call, even when the view already
		// exists. Alignment strings are compared exactly, so any other value adds no rule on that
		// axis.
		if (listProperties.getProperties().labelHorizontalAlignment.equals("Left")) // left
			annotParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		else if (listProperties.getProperties().labelHorizontalAlignment.equals("Right")) // right
			annotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else if (listProperties.getProperties().labelHorizontalAlignment.equals("Center")) // center
			annotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if (listProperties.getProperties().labelVerticalAlignment.equals("Top")) // top
			annotParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		else if (listProperties.getProperties().labelVerticalAlignment.equals("Bottom")) // bottom
			annotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		else if (listProperties.getProperties().labelVerticalAlignment.equals("Center")) // center
			annotParams.addRule(RelativeLayout.CENTER_VERTICAL);

		recyclerView.setLayoutParams(annotParams);
		// Padding is parsed from dimension strings stored under these property names.
		int paddingLeft   = DynamicActivity.instance.parseDimension(listProperties.getProperties().cssId);
		int paddingRight  = DynamicActivity.instance.parseDimension(listProperties.getProperties().dataSourceId);
		int paddingTop    = DynamicActivity.instance.parseDimension(listProperties.getProperties().bgResourceId);
		int paddingBottom = DynamicActivity.instance.parseDimension(listProperties.getProperties().value);
		recyclerView.setPadding((int) paddingLeft, (int) paddingTop,
                                 (int) paddingRight, (int) paddingBottom);
		

	}

	/**
	 * Paging is wired only when the data source is marked as having more rows at the moment the
	 * adapter is first built.
	 */
	private void attachScrollListener() {
		if (hasMoreRows()) {
			scrollListener = new EndlessScrollListener(layoutManager) {
				@Override
				public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
					GroupListItem.this.onListScrolled();
				}
			};
			recyclerView.addOnScrollListener(scrollListener);

		}

	}

	/**
	 * Reached from the scroll listener's onLoadMore.
	 */
	private void onListScrolled() {
		loadNextPage();

	}

	// listener
	private RefreshCallback refreshCallback;

	/**
	 * For non-draggable lists a release restores the normal page on both the released holder and
	 * the last selected one; draggable lists keep the selection until another group is chosen.
	 */
	private void clearGroupSelection(ItemViewHolder item) {
		if (listProperties.getProperties().draggable == false) {
			if (item != null) {
				item.showNormalPage();
			}
			if (previousGroup != null) {
				previousGroup.showNormalPage();
			}
		}
	}

	/**
	 * Restores the normal page on the holder at the adapter's focused position if that holder is
	 * bound, and on the previous selection, then shows the selected page on the new holder, which
	 * becomes previousGroup. A null item only clears the old selection; adapter and rows must
	 * already exist.
	 */
	private void setSelectedGroup(ItemViewHolder item) {
		// set previous group normal page
		if (adapter.focusedPosition >= 0  && adapter.focusedPosition < rows.size()) {
			ItemViewHolder currentGroup = (ItemViewHolder) recyclerView.findViewHolderForAdapterPosition(adapter.focusedPosition);
			if (currentGroup != null) {
				currentGroup.showNormalPage();
			}
		}

		if (previousGroup != null) {
			previousGroup.showNormalPage();
		}

		previousGroup = item;
		if (previousGroup != null) {
			previousGroup.showSelectedPage();
		}
	}

	/**
	 * Does nothing without a data source; otherwise it goes through loadRows with the same
	 * visibility check.
	 */
	@Override
	public void reloadData() {
		if (getDataSource() != null)
			loadRows(getDataSource().getView());
	}

	// update list orientation from property
	private void updateOrientation() {
		if (listProperties.getProperties().orientation == NodeProperties.Orientation.VERTICAL) {
			orientation = RecyclerView.VERTICAL;
		} else {
			orientation = RecyclerView.HORIZONTAL;
		}
	}

	/**
	 * Kept for the adapter's group page and refreshed into it on later loads.
	 */
	@Override
	public void readChildObjects(Node objects) {
		this.headerNode = objects;
	}

	/**
	 * Used both to build the adapter's item pages and to read item margins in
	 * computeWrapContentSize.
	 */
	@Override
	public void readSubObjects(Node objects) {
		this.templateNode = objects;
	}

	/**
	 * Parsing as a double first accepts values such as "3.0", which are truncated to 3.
	 */
	private int parseToInt(String value) {
		Double result = Double.parseDouble(value);
		return result.intValue();
	}

	// set focused group index and scroll the list to it
	public void setFocusedGroupByIndex(final int index) {
		// Indexes out of range, or any index given before rows load, are ignored and leave the
		// focus unchanged.
		if (rows == null || index < 0 || index >= rows.size()) {
			return;
		}

		focusedGroupIndex = index;

		if (rows != null && rows.size() > 0) {
			// Before the layout manager exists only the field changes; no scroll, selection or
			// event happens.
			if (layoutManager != null) {
				DynamicActivity.instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						recyclerView.smoothScrollToPosition(index);
						Runnable r = new Runnable() {
							@Override
							public void run() {
								setSelectedGroup((ItemViewHolder) recyclerView.findViewHolderForLayoutPosition(index));
								setFocusedGroupIndex(index);

								performEvent(EventBinding.ON_CHANGE);
								Log.d("recyclerview", "on change");
							}
						};
						// Selection runs 50 ms after the scroll starts so the target row has a
						// chance to be bound; if findViewHolderForLayoutPosition still returns
						// null, setSelectedGroup only clears the old selection.
						recyclerView.postDelayed(r, 50);
					}
				});
			}
		}
	}



	// properties
	private NodePropertyParser listProperties;

	/**
	 * Returns true when the base class accepted the key or a selection key was applied. Keys that
	 * neither the base class nor the selection branches handle go to listProperties.
	 */
	@Override
	public boolean setPropertyValue(String key, String value) {
		// Saved before the base class applies the key, so a change of data source can be detected
		// afterwards.
		int originalId = dataSourceId;

		// handle general properties of the page
		boolean handled = super.setPropertyValue(key, value);

		if (key.compareTo(PropertyKeys.DatasourceId) == 0) {
			// A new data source moves the focus to the base class's seek value.
			if (originalId != dataSourceId) { // data source is changed
				focusedGroupIndex = seek;
			}
		}

		// Keys the base class did not take are tried as selection keys, then passed to
		// listProperties. SelectedTableRow keys take the form prefix|field and select the first
		// row whose field equals value.
		if (handled == false) {
			if (key.compareTo(PropertyKeys.SelectedIndex) == 0) {
				setFocusedGroupByIndex(parseToInt(value));
				return true;
			} else if (key.startsWith(PropertyKeys.SelectedTableRow)) {
				String[] temp = GeneralUtils.splitString(key, '|');
				if (temp.length == 2 && rows != null) {
					Column row = null;
					for (int i = 0; i < rows.size(); ++i) {
						row = rows.elementAt(i);
						if (row != null) {
							String fieldVal = row.getValue(temp[1]);
							if (fieldVal != null) {
								if (fieldVal.compareTo(value) == 0) {
									setFocusedGroupByIndex(i);
									return true;
								}
							}
						}
					} // for each row
				}
			}
			
			else
				listProperties.setProperty(key, value);
		}

		// Returns false both for keys passed to listProperties and for SelectedTableRow keys that
		// match no row.
		return handled;
	}

	@Override
	public String getPropertyValue(String key) {
		// The data source seek is set to the focused row first, so base property lookups read that
		// row.
		setDataSourceSeek(focusedGroupIndex);
		String result = super.getPropertyValue(key);

		if (result == null) {
			if (key.compareTo(PropertyKeys.SelectedIndex) == 0) {
				return "" + focusedGroupIndex;
			} else if (key.startsWith(PropertyKeys.SelectedTableRow)) {
				Column row = null;
				if (rows != null && focusedGroupIndex >= 0 && focusedGroupIndex < rows.size()) {
					row = rows.elementAt(focusedGroupIndex);
				}

				// With no valid focus the first row answers, so a SelectedTableRow read before any
				// selection returns first-row values.
				if (row == null) {
					row = getFirstGroupTableRow();
				}

				if (row != null) {
					String[] temp = GeneralUtils.splitString(key, '|');
					if (temp.length == 2) {
						return row.getValue(temp[1]);
					}
				}
			} else if (key.startsWith(PropertyKeys.PagingIndex)) {
				// The paging index is the row count divided by getMarginX, rounded up: 10 rows at
				// 4 per page give 3. Any exception, such as a missing data source or a page size
				// of 0, returns "0".
				try {
					int rowCount = getDataSource().getRowCount();
					if (rowCount % listProperties.getMarginX() == 0)
						return rowCount / listProperties.getMarginX() + "";
					else
						return (rowCount / listProperties.getMarginX() + 1) + "";
				} catch (Exception ex) {
					return "0";
				}
			} else
				// get value from the list properties
				result = listProperties.getProperty(key);
		}
		// Traces the final result, which is still null when neither the base class nor the list
		// properties know the key.
		Logger.logTrace(ListPropertyNames.class.getSimpleName(), "getPropertyValue",
				"value = " + result, 0);

		return result;
	}

	/**
	 * Requests more only while the data source is marked and fewer rows are loaded than
	 * getMarginY. The request carries this item as a binding plus a forced flag, and its
	 * completion goes to refreshCallback.
	 */
	public void loadNextPage() {
		if (hasMoreRows()) {
			if (listProperties.getMarginY() > rows.size()) {
				HttpRequestAction action = new HttpRequestAction(appContext);
				action.setListener(refreshCallback);
				action.addProperty(new ItemBinding(parent, this, ""));

				// add property to mark action is forced
				ItemBinding isForced = new ItemBinding("True");
				isForced.setName(Constants.ActionNames.IS_FORCED_KEY);
				action.addProperty(isForced);

				action.perform();
			}
		}
	}

	public Column getFirstGroupTableRow() {
		if (rows != null && rows.size() > 0) {
			return rows.elementAt(0);
		}
		return null;
	}

	// reads the base item properties
	public void readBaseProperties(Node xmlObjectNode) {
		super.readPropertiesXML(xmlObjectNode);
	}

	/**
	 * Any exception raised during the check counts as having no more rows.
	 */
	public boolean hasMoreRows() {
		try {
			return ItemHelper.isMarked((getDataSource()));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Overrides the base XML read so only list properties are parsed; readBaseProperties is the
	 * route to the base parser.
	 */
	@Override
	public void readPropertiesXML(Node xmlObjectNode) {
		listProperties.readProperties(xmlObjectNode);
	}

	/**
	 * Every call reloads rows from the data source after the base change; loadRows itself returns
	 * early if the owner is not visible.
	 */
	@Override
	public boolean setVisible(boolean visible) {
		boolean changed = super.setVisible(visible);
		if (getDataSource() != null) {
			loadRows(getDataSource().getView());
		}
		
		return changed;
	}

}
