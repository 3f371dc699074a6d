package com.quaberix.flexcoder2.items;

import android.content.Context;

import com.quaberix.flexcoder2.items.properties.ItemTypes;

/**
 * Surface of a video call placed or received through the VoIP item (signal.VoipItem).
 */
public class VideoCall extends BaseItem {

	/**
	 * Visible name of the other side of the newest call, set when dialing and when an offer
	 * arrives.
	 */
	public static String callerName = "";

	public VideoCall(Context appContext, PageContainer parent, int id) {
		super(appContext, parent, id);

		this.type = ItemTypes.TYPE_VIDEO_CALL_VIEW;
	}
}
