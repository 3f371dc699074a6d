/*
 * Stops recording on the CameraVideoItem bound to Source, handing this action to stopRecording,
 * and registers ON_STOP and ON_ERROR events. Only items of TYPE_VIDEO are used. Other types, a
 * missing binding and exceptions are ignored, and perform returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.CameraVideoItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;

public class VideoListenerAction extends Action {

	private static String sourceKey = "Source";
	private byte[] buffer;

	public VideoListenerAction(Context context) {
		super(context, videoRecordStop);
		buffer = null;
	}

	@Override
	public String perform() {
		try {
			ItemBinding _b = findProperty(sourceKey);
			if (_b != null) {
				BaseItem _c = _b.getComponent();
				// The type strings must match exactly before the item is cast.
				if (_c != null && _c.type.compareTo(ItemTypes.TYPE_VIDEO) == 0) {
					CameraVideoItem _i = (CameraVideoItem) _c;
					_i.stopRecording(this);
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public void initialize() {
		// ON_STOP is added to events before ON_ERROR.
		EventBinding _eb1 = new EventBinding(context, EventBinding.ON_STOP);
		events.add(_eb1);

		EventBinding _eb2 = new EventBinding(context, EventBinding.ON_ERROR);
		events.add(_eb2);
	}
}
