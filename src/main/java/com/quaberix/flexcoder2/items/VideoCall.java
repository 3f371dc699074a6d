package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.signal.CallConfig;
import com.quaberix.flexcoder2.items.signal.CallManager;
import com.quaberix.flexcoder2.items.signal.VoipItem;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;

import org.webrtc.MediaStream;

/**
 * Surface of a video call placed or received through the VoIP item (signal.VoipItem). When its
 * page loads after Video Connect, it becomes the CallManager's listener and shows the call.
 */
public class VideoCall extends BaseItem implements CallManager.CallListener {

	/**
	 * Visible name of the other side of the newest call, set when dialing and when an offer
	 * arrives.
	 */
	public static String callerName = "";

	private final TextView state;

	public VideoCall(Context appContext, PageContainer parent, int id) {
		super(appContext, parent, id);

		this.type = ItemTypes.TYPE_VIDEO_CALL_VIEW;
		state = new TextView(appContext);
		state.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		addView(state);
	}

	@Override
	public void load() {
		super.load();
		VoipItem voip = MenuPageManager.instance.getHomePage();
		if (voip.call != null) {
			voip.call.initialize(this, getContext(), new CallConfig());
			voip.call.createLocalStream();
		}
	}

	private void show(final String text) {
		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				state.setText(text);
			}
		});
	}

	@Override
	public void onOutgoingCall(String connectionId) {
		show("Calling " + callerName);
	}

	@Override
	public void onIncomingCall(String connectionId) {
		show("Call from " + callerName);
	}

	@Override
	public void clear() {
		show("");
	}

	@Override
	public void onCallEnded() {
		show("");
	}

	@Override
	public void onCallCancelledRemote() {
		show("");
	}

	@Override
	public void onCallExpired(String connectionId) {
		show("");
	}

	@Override
	public void onCallCancelled(String connectionId) {
		show("");
	}

	@Override
	public void onPeerBusy(String connectionId) {
		show("");
	}

	@Override
	public void onError(int slot) {
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onLocalStream(MediaStream stream) {
	}

	@Override
	public void onRemoteStream(MediaStream stream, int slot) {
	}

	@Override
	public void onIceStateChanged(String state) {
	}
}
