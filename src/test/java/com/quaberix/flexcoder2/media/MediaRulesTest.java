/*
 * One test inside a MediaHost checks item rules of the media sample through small helpers. It
 * covers how the photo item scales an image, and which attachment keys the photo and video items
 * give and register with CacheManager. It also checks which status name the connectivity item
 * reports for each shadowed network, which URLs the web item treats as documents, and which MIME
 * type each file extension opens with.
 */
package com.quaberix.flexcoder2.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.config.AppConfig;
import com.quaberix.flexcoder2.items.PhotoPickerItem;
import com.quaberix.flexcoder2.items.VideoCaptureItem;
import com.quaberix.flexcoder2.items.WebItem;
import com.quaberix.flexcoder2.items.device.ConnectivityItem;
import com.quaberix.flexcoder2.managers.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/** The rules the media jobs rest on, on the items of samples/media. */
@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {

	static String scaled(PhotoPickerItem item, int width, int height) {
		// onImageLoaded is called directly on a blank bitmap of the given size, and only the size
		// of the result is compared.
		Bitmap out = item.onImageLoaded(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		return out.getWidth() + "x" + out.getHeight();
	}

	static String status(ConnectivityItem item, ConnectivityManager cm, NetworkInfo info) {
		// The active network is replaced before the read, so each call sees only the info passed
		// in; null means there is no active network.
		shadowOf(cm).setActiveNetworkInfo(info);
		return item.getPropertyValue("NetworkStatus");
	}

	static NetworkInfo mobile(int subtype) {
		// Builds a connected mobile network whose subtype is the TelephonyManager type under test.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, subtype, true, NetworkInfo.State.CONNECTED);
	}

	static String viewerType(DynamicActivity activity, String name) throws Exception {
		// The file goes under external storage in quaberix/, and its one-byte body only makes it
		// exist.
		File file = new File(Environment.getExternalStorageDirectory(), "quaberix/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[] {1});
		activity.openFile(file.getPath());
		// Idling the main looper runs posted work, so the viewer intent has been started before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		return viewer.getType();
	}

	@Test
	public void rules() throws Exception {
		try (MediaHost host = new MediaHost()) {
			DynamicActivity activity = host.start();

			// image scaling: shrunk to fit MaxWidth 64 x MaxHeight 48 keeping the aspect, never enlarged
			PhotoPickerItem photo = (PhotoPickerItem) AppRun.item(20);
			// These expectations match scaling by the smaller ratio. 640x480 uses min(64/640,
			// 48/480) = 0.1, giving 64x48. 100x400 uses min(0.64, 0.12) = 0.12, giving 12x48.
			assertEquals("64x48", scaled(photo, 640, 480));
			assertEquals("12x48", scaled(photo, 100, 400));
			// 30x20 already fits inside 64x48, so its size is unchanged.
			assertEquals("30x20", scaled(photo, 30, 20));

			// attachment keys: "[*!" + path, registered under that key; nothing picked gives ""
			VideoCaptureItem video = (VideoCaptureItem) AppRun.item(30);
			assertEquals("", video.getPropertyValue("Video Data"));
			video.setVideoData("/x/v.mp4");
			assertEquals("[*!/x/v.mp4", video.getPropertyValue("Video Data"));
			photo.setLocalFilePath("/x/a.jpg");
			assertEquals("[*!/x/a.jpg", photo.getPropertyValue("Image Data"));
			assertEquals("/x/a.jpg", CacheManager.getInstance().getAttachments().get("[*!/x/a.jpg"));
			assertEquals("/x/v.mp4", CacheManager.getInstance().getAttachments().get("[*!/x/v.mp4"));

			// network status names
			ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			ConnectivityItem network = new ConnectivityItem(activity, null, 4);
			assertEquals("wifi", status(network, cm, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
			assertEquals("lte", status(network, cm, mobile(TelephonyManager.NETWORK_TYPE_LTE)));
			assertEquals("edge", status(network, cm, mobile(TelephonyManager.NETWORK_TYPE_EDGE)));
			assertEquals("hspa+", status(network, cm, mobile(TelephonyManager.NETWORK_TYPE_HSPAP)));
			// A disconnected network gives noconnection, while a null network info gives
			// nonetwork.
			assertEquals("noconnection", status(network, cm, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED)));
			assertEquals("nonetwork", status(network, cm, null));

			// file type to viewer: document links go to the downloader; without the in-app PDF view each type has its viewer
			WebItem web = (WebItem) AppRun.item(70);
			// The upper-case .PDF still counts, so the extension test ignores case.
			assertTrue(web.isDocumentUrl("http://h/a.PDF"));
			assertTrue(web.isDocumentUrl("http://h/b.docx"));
			assertFalse(web.isDocumentUrl("http://h/page.html"));
			// showSplash is a static field, so setting it to false holds for the rest of this JVM,
			// including later tests.
			AppConfig.showSplash = false;
			assertEquals("application/pdf", viewerType(activity, "a.pdf"));
			// Each extension maps to its family's type: .xlsx to ms-excel, .pps to ms-powerpoint
			// and .docx to msword.
			assertEquals("application/vnd.ms-excel", viewerType(activity, "b.xlsx"));
			assertEquals("application/vnd.ms-powerpoint", viewerType(activity, "c.pps"));
			assertEquals("application/msword", viewerType(activity, "d.docx"));
			assertEquals("application/rtf", viewerType(activity, "e.rtf"));
			assertEquals("application/zip", viewerType(activity, "f.zip"));
		}
	}
}
