/*
 * Pauses the CameraVideoItem bound to Source and labels itself with that source. perform returns
 * null on every path. toString and initialize follow the same pattern as the other single-source
 * video actions.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.CameraVideoItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;

public class ItemMethodAction extends Action {

	private static String sourceKey = "Source";

	public ItemMethodAction(Context context) {
		super(context, videoPause);
	}

	/**
	 * Calls pause() only when the Source item is of TYPE_VIDEO. Other types, a missing binding and
	 * exceptions are ignored.
	 */
	@Override
	public String perform() {
		try {
			ItemBinding _b = findProperty(sourceKey);
			if (_b != null) {
				BaseItem _c = _b.getComponent();
				if (_c != null && _c.type.compareTo(ItemTypes.TYPE_VIDEO) == 0) {
					CameraVideoItem _i = (CameraVideoItem) _c;
					_i.pause();
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public String toString() {
		// With a non-empty type and a Source binding, the label is type + " (" + binding + ")".
		// Without the binding it is just the type.
		if (type.compareTo("") != 0) {
			ItemBinding _b = findProperty(sourceKey);
			String _n = "";
			if (_b != null) {
				_n = " (" + _b.toString() + ")";
				return type + _n;
			}
			return type;
		} else {
			return super.toString();
		}
	}

	@Override
	public void initialize() {
		// ON_SUCCESS is added before ON_ERROR, so their positions in events follow that order.
		EventBinding _eb = new EventBinding(context, EventBinding.ON_SUCCESS);
		events.add(_eb);

		_eb = new EventBinding(context, EventBinding.ON_ERROR);
		events.add(_eb);
	}
}
