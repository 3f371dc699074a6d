/*
 * Asks the VideoCaptureItem bound to Source to choose media, and registers ON_SUCCESS and ON_ERROR
 * events. Only an item of TYPE_VIDEO_RECORD is used. Anything else, a missing binding or an
 * exception is skipped silently, and perform returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.VideoCaptureItem;
import com.quaberix.flexcoder2.items.properties.ItemTypes;

public class ItemRegisterAction extends Action {

	private static String sourceKey = "Source";

	public ItemRegisterAction(Context context) {
		super(context, videoCapture);
	}

	@Override
	public String perform() {
		try {
			ItemBinding _b = findProperty(sourceKey);
			if (_b != null) {
				BaseItem _c = _b.getComponent();
				if (_c != null && _c.type.compareTo(ItemTypes.TYPE_VIDEO_RECORD) == 0) {
					VideoCaptureItem _i = (VideoCaptureItem) _c;
					// The action passes itself as the argument, the same way the recording actions
					// hand themselves to their items.
					_i.chooseMedia(this);
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public void initialize() {
		EventBinding _eb = new EventBinding(context, EventBinding.ON_SUCCESS);
		events.add(_eb);

		_eb = new EventBinding(context, EventBinding.ON_ERROR);
		events.add(_eb);
	}
}
