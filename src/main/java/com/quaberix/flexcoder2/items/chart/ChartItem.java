/*
 * A cartesian chart item whose child series are ColumnModel typed items collected in its items
 * list, which CartesianChartController reads as series sources. Each child value adds a new item,
 * child labels are ignored, and lookups by reference scan the list for a matching id.
 */
package com.quaberix.flexcoder2.items.chart;

import android.content.Context;

import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.typed.TypedItem;
import com.weltetor.core.model.chart.CartesianChartModel;
import com.weltetor.core.model.chart.ColumnModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ChartItem extends ChartView<CartesianChartModel> {

	private static final String TAG = ChartController.TAG;
	List<TypedItem<ColumnModel>> items = new ArrayList<TypedItem<ColumnModel>>();

	public ChartItem(CartesianChartModel t, int reference, PageContainer parent, Context context) {
		super(t, reference, parent, context);
	}

	@Override
	protected ChartController createController() {
		// The controller is stored in the inherited field and initialised before it is returned.
		controller = new CartesianChartController(this);
		controller.init();
		return controller;
	}

	@Override
	protected void setChildLabel(int reference, String name) {}

	@Override
	protected void setChildValue(int reference, int reference2, String name) {
		// Adds an item on every call, even for a reference that is already present, and does not
		// use reference2 or name.
		items.add(new TypedItem<ColumnModel>(new ColumnModel(), reference, parent, appContext));

	}

	@Override
	protected boolean hasChild(int reference) {
		return getChild(reference) != null;
	}

	@Override
	protected BaseItem getChild(int reference) {
		// Linear search, in which the first item with a matching id wins.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).id == reference) {
				return items.get(i);
			}
		}
		return null;
	}

	public List<String> getStringList() {
		// Always returns an empty read-only list.
		return Collections.unmodifiableList(new ArrayList<String>());
	}

	@Override
	public Iterator<BaseItem> iterator() {
		// iterate over a snapshot of the items
		return new ArrayList<BaseItem>(items).iterator();
	}

}
