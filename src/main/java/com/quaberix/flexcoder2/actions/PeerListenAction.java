/*
 * Initializes the VoipItem bound to Source, passing this action in, when that item's type is
 * TYPE_SYSTEM_VIDEO_CALL. Other items, a missing binding and exceptions are ignored, and perform
 * returns null. toString appends the Source binding text to the type, and initialize registers
 * ON_START, ON_SUCCESS and ON_ERROR events.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.signal.VoipItem;

public class PeerListenAction extends Action {

	private static String sourceKey = "Source";

	public PeerListenAction(Context context) {
		super(context, videoConnect);
	}

	@Override
	public String perform() {
		try {
			ItemBinding _b = findProperty(sourceKey);
			if (_b != null) {
				BaseItem _c = _b.getComponent();
				if (_c != null && _c.type.compareTo(ItemTypes.TYPE_SYSTEM_VIDEO_CALL) == 0) {
					VoipItem _i = (VoipItem) _c;
					// This calls the item's own initialize with this action, not the action's
					// initialize that builds the events list.
					_i.initialize(this);
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public String toString() {
		if (type.compareTo("") != 0) {
			ItemBinding _b = findProperty(sourceKey);
			String _n = "";
			// A Source binding whose text is empty counts as no binding, leaving only the type.
			if (_b != null && _b.toString().compareTo("") != 0) {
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
		EventBinding _eb = new EventBinding(context, EventBinding.ON_START);
		events.add(_eb);

		_eb = new EventBinding(context, EventBinding.ON_SUCCESS);
		events.add(_eb);

		_eb = new EventBinding(context, EventBinding.ON_ERROR);
		events.add(_eb);
	}
}
