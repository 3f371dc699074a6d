/*
 * Starts audio recording on the AudioItem bound to Source, after making sure RECORD_AUDIO and
 * WRITE_EXTERNAL_STORAGE are granted. If both are already granted, perform records at once.
 * Otherwise it sets itself as the static PermissionManager.callback and requests them with code
 * 1004, and onResult resumes the same recording path once the grant arrives. The AudioItem
 * receives this action as its argument, and initialize registers ON_START and ON_ERROR events for
 * it.
 */
package com.quaberix.flexcoder2.actions;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.AudioItem;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.managers.PermissionManager;

public class AudioRecordStartAction extends Action implements PermissionManager.PermissionCallback {
	private final String sourceKey = "Source";

	public AudioRecordStartAction(Context context) {
		super(context, audioRecordStart);
	}

	@Override
	public String perform() {
		String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// perform returns null on both branches, so the outcome of recording never comes back
		// through its return value.
		if (PermissionManager.areAllGranted(DynamicActivity.instance, permissions)) {
			performAudioRecord();
		} else {
			PermissionManager.callback = this;
			// 1004 must equal the code checked in onResult, or a granted request is ignored there.
			PermissionManager.start(DynamicActivity.instance, 1004, permissions);
		}
		return null;
	}

	private void performAudioRecord() {
		Log.e("AudioRecordStartAction", "performAudioRecord");
		try {
			ItemBinding _b = findProperty(sourceKey);
			if (_b != null) {
				BaseItem _c = _b.getComponent();
				// Only an item whose type equals TYPE_AUDIO is cast. Any other type, an unbound
				// Source or a null component does nothing.
				if (_c != null && _c.type.compareTo(ItemTypes.TYPE_AUDIO) == 0) {
					AudioItem _a = (AudioItem) _c;
					_a.startRecording(this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(boolean result, int permissionCode, String[] permissions) {
		// The shared static callback is cleared first, so a later permission request by another
		// action is not routed here.
		PermissionManager.callback = null;
		if (result && permissionCode == 1004) {
			Log.e("AudioRecordStartAction", "RECORD_AUDIO permissions granted");
			performAudioRecord();
		}
	}

	@Override
	public void initialize() {
		EventBinding _eb1 = new EventBinding(context, EventBinding.ON_START);
		events.add(_eb1);

		EventBinding _eb2 = new EventBinding(context, EventBinding.ON_ERROR);
		events.add(_eb2);
	}

	/**
	 * This returns the Source key name and attaches nothing.
	 */
	public String attachEvents() {
		return sourceKey;
	}
}
