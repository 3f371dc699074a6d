/*
 * Places a call through the VoipItem bound to Source to the peer named by Peer Id. Before calling,
 * it copies Peer Visible Name into the static VideoCall.callerName, which is shared by all code
 * that reads that field. initialize registers ON_START, ON_SUCCESS and ON_ERROR events, and
 * toString labels the action with the Peer Id binding.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.VideoCall;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.signal.VoipItem;

public class PeerConnectAction extends Action {

	private static String sourceKey = "Source";
	private static String peerIdKey = "Peer Id";
	private static String peerVisibleNameKey = "Peer Visible Name";

	public PeerConnectAction(Context context) {
		super(context, videoCall);
	}

	@Override
	public String perform() {
		try {
			ItemBinding _b = findProperty(sourceKey);
			if (_b != null) {
				BaseItem _c = _b.getComponent();
				if (_c != null && _c.type.compareTo(ItemTypes.TYPE_SYSTEM_VIDEO_CALL) == 0) {
					// Peer Visible Name is optional. Without it, callerName keeps whatever value
					// it already held.
					ItemBinding peerVisibleNameBind = findProperty(peerVisibleNameKey);
					if (peerVisibleNameBind != null) {
						VideoCall.callerName = peerVisibleNameBind.getText();
					}
					// Peer Id is not null-checked. A missing binding throws, the catch prints the
					// exception, and no call is placed.
					ItemBinding peerIdBind = findProperty(peerIdKey);
					VoipItem _v = (VoipItem) _c;
					_v.placeCall(this, peerIdBind.getText());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() {
		if (type.compareTo("") != 0) {
			ItemBinding _b = findProperty(peerIdKey);
			String _n = "";
			// An empty Peer Id text falls back to the bare type.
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
