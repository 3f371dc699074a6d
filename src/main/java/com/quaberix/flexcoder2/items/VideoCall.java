package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.items.signal.CallConfig;
import com.quaberix.flexcoder2.items.signal.CallManager;
import com.quaberix.flexcoder2.items.signal.VoipItem;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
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
	/** Enable Camera, Enable Microphone and Use Front Camera of the definition. */
	private final CallConfig config = new CallConfig();
	/** What the CallManager told last: the call's state, "OUTGOING" or "INCOMING", and the other side's id. */
	private String callStatus = "", lastCallDirection = "", lastPeerId = "";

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
			voip.call.initialize(this, getContext(), config);
			voip.call.createLocalStream();
		}
	}

	@Override
	public void readPropertiesXML(Node el) {
		NodeList list = el.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node p = list.item(i);
			if (p.getNodeName().compareTo("PROPERTY") == 0) {
				String key = p.getAttributes().getNamedItem("Name").getNodeValue();
				boolean value = Boolean.parseBoolean(p.getAttributes().getNamedItem("Value").getNodeValue());
				if (key.compareTo(PropertyKeys.EnableCamera) == 0)
					config.videoEnabled = value;
				else if (key.compareTo(PropertyKeys.EnableMicrophone) == 0)
					config.audioEnabled = value;
				else if (key.compareTo(PropertyKeys.UseFrontCamera) == 0)
					config.frontCamera = value;
				else
					super.readPropertiesXML(p);
			}
		}
	}

	@Override
	public String getPropertyValue(String key) {
		String ret = super.getPropertyValue(key);
		if (ret == null) {
			if (key.compareTo(PropertyKeys.CallStatus) == 0)
				ret = callStatus;
			else if (key.compareTo(PropertyKeys.LastCallDirection) == 0)
				ret = lastCallDirection;
			else if (key.compareTo(PropertyKeys.LastPeerId) == 0)
				ret = lastPeerId;
		}
		return ret;
	}

	/** Keeps what a CallListener method received and shows the text. */
	private void status(String status, final String text) {
		callStatus = status;
		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				state.setText(text);
			}
		});
	}

	@Override
	public void onOutgoingCall(String connectionId) {
		lastCallDirection = "OUTGOING";
		lastPeerId = connectionId;
		status("CALLING", "Calling " + callerName);
	}

	@Override
	public void onIncomingCall(String connectionId) {
		lastCallDirection = "INCOMING";
		lastPeerId = connectionId;
		status("RINGING", "Call from " + callerName);
	}

	@Override
	public void clear() {
		status("ENDED", "");
	}

	@Override
	public void onCallEnded() {
		status("ENDED", "");
	}

	@Override
	public void onCallCancelledRemote() {
		status("CANCELLED", "");
	}

	@Override
	public void onCallExpired(String connectionId) {
		status("EXPIRED", "");
	}

	@Override
	public void onCallCancelled(String connectionId) {
		status("CANCELLED", "");
	}

	@Override
	public void onPeerBusy(String connectionId) {
		status("BUSY", "");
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
		callStatus = state;
	}
}
