/*
 * Chart item that keeps its series as TypedItem children in a list and builds a BarChartController
 * for itself. It answers child lookups by id with a linear scan of that list. Every setChildValue
 * call appends a new empty series entry, whatever the index or value. Iteration runs over a
 * snapshot copy of the list.
 */
package com.quaberix.flexcoder2.items.chart;

import android.content.Context;

import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.typed.TypedItem;
import com.weltetor.core.model.chart.LineChartModel;
import com.weltetor.core.model.chart.SeriesModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BarChartView extends ChartView<LineChartModel> {

	/**
	 * Assigned by createController while the superclass constructor runs; because it has no
	 * initializer, that assignment is not overwritten afterwards.
	 */
	BarChartController controller2;
	List<TypedItem<SeriesModel>> series = new ArrayList<TypedItem<SeriesModel>>();

	public BarChartView(LineChartModel model, int id, PageContainer parent, Context appContext) {
		super(model, id, parent, appContext);
	}

	@Override
	public BarChartController getChartController() {
		return controller2;
	}

	@Override
	protected ChartController createController() {
		controller2 = new BarChartController(this);
		controller2.init();
		return controller2;
	}

	@Override
	public Iterator<BaseItem> iterator() {
		// Copying first means callers can add series while iterating without disturbing the
		// iterator.
		return new ArrayList<BaseItem>(series).iterator();
	}

	@Override
	protected BaseItem getChild(int id) {
		for (int i = 0; i < series.size(); i++) {
			// The first series with a matching id wins when ids repeat; null is returned when none
			// match, which is what hasChild relies on.
			if (series.get(i).id==id) {
				return series.get(i);
			}
		}
		return null;
	}

	@Override
	protected void setChildLabel(int id, String value) {
	}

	@Override
	protected void setChildValue(int id, int index1, String value2) {
		// The id, index and value are not checked against existing entries, so repeated calls with
		// the same id add duplicates.
		series.add(new TypedItem(new SeriesModel(), id, parent, appContext));
	}

	@Override
	protected boolean hasChild(int id) {
		return getChild(id)!=null;
	}

}
