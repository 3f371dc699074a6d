/*
 * Starts video recording on the CameraVideoItem bound to Source, after making sure CAMERA and
 * WRITE_EXTERNAL_STORAGE are granted. If both are granted, perform starts at once. Otherwise it
 * becomes the static PermissionManager.callback and requests them with code 1005, and onResult
 * resumes the same path when the grant arrives. initialize registers ON_START and ON_ERROR events.
 */
package com.quaberix.flexcoder2.actions;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.CameraVideoItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.managers.PermissionManager;

public class VideoRecordStartAction extends Action implements PermissionManager.PermissionCallback {

	private static String sourceKey = "Source";
	private byte[] buffer;

	public VideoRecordStartAction(Context context) {
		super(context, videoRecordStart);
		buffer = null;
	}

	@Override
	public String perform() {
		String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (PermissionManager.areAllGranted(DynamicActivity.instance, permissions)) {
			// Despite its name, this private attachEvents is what starts the recording.
			attachEvents();
		} else {
			PermissionManager.callback = this;
			// 1005 must equal the code onResult checks, or a granted request does nothing.
			PermissionManager.start(DynamicActivity.instance, 1005, permissions);
		}
		return null;
	}

	private void attachEvents() {
		Log.e("VideoRecordStartAction", "performVideoRecord");
		try {
			ItemBinding _b = findProperty(sourceKey);
			if (_b != null) {
				BaseItem _c = _b.getComponent();
				// Only a TYPE_VIDEO item is cast. Any other type or a missing binding skips
				// recording.
				if (_c != null && _c.type.compareTo(ItemTypes.TYPE_VIDEO) == 0) {
					CameraVideoItem _i = (CameraVideoItem) _c;
					_i.startRecording(this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(boolean result, int permissionCode, String[] permissions) {
		// The shared static callback is cleared before acting, so a later permission request by
		// another action is not delivered here.
		PermissionManager.callback = null;
		if (result && permissionCode == 1005) {
			Log.e("VideoRecordStartAction", "Camera permissions granted");
			attachEvents();
		}
	}

	@Override
	public void initialize() {
		EventBinding _eb1 = new EventBinding(context, EventBinding.ON_START);
		events.add(_eb1);

		EventBinding _eb2 = new EventBinding(context, EventBinding.ON_ERROR);
		events.add(_eb2);
	}
}
