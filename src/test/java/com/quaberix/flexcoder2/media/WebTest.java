package com.quaberix.flexcoder2.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.quaberix.flexcoder2.config.AppConfig;
import com.quaberix.flexcoder2.items.PdfView;
import android.webkit.WebView;

import com.quaberix.flexcoder2.activities.OfficeFileDownloaderActivity;
import com.quaberix.flexcoder2.items.WebItem;

import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

	static WebView web() {
		return ((WebItem) AppRun.item(70)).webView;
	}

	/** Runs the office file downloader activity the app started for the url. */
	static void download(DynamicActivity activity, String url) {
		Intent downloader = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfficeFileDownloaderActivity.class.getName(), downloader.getComponent().getClassName());
		assertEquals(url, downloader.getStringExtra("url"));
		Robolectric.buildActivity(OfficeFileDownloaderActivity.class, downloader).setup();
	}

	static void tap(View view, long time) {
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void pageLoadsOpensLinksAndDocuments() throws Exception {
		try (MediaHost host = new MediaHost()) {
			DynamicActivity activity = host.start();
			assertTrue(shadowOf(web()).getLastLoadDataWithBaseURL().data.contains("<b>Hello web</b>"));
			// a Background Color with leading zeros keeps them in the page it loads
			AppRun.item(70).setPropertyValue("Background Color", "0000ff");
			AppRun.item(70).setPropertyValue("Text", "<b>Blue web</b>");
			assertTrue(shadowOf(web()).getLastLoadDataWithBaseURL().data.contains("background-color:#0000ff;"));
			long now = android.os.SystemClock.uptimeMillis();
			tap(web(), now);
			tap(web(), now + 120);
			AppRun.waitFor(() -> "double click".equals(AppRun.text(72)));
			AppRun.tap(AppRun.item(73));
			AppRun.waitFor(() -> "http://127.0.0.1:18090/page.html".equals(shadowOf(web()).getLastLoadedUrl()));
			// a URL shows below a toolbar of 6.5% of the screen's height: the page fills the rest of the item
			View page = ((WebItem) AppRun.item(70)).webView.getLayout();
			assertTrue(page.getHeight() > 0);
			assertEquals(AppRun.item(70).getHeight(), page.getTop() + page.getHeight());
			// the host's WebView reports the loaded page, then a tapped link
			shadowOf(web()).getWebViewClient().onPageFinished(web(), "http://127.0.0.1:18090/page.html");
			AppRun.waitFor(() -> "http://127.0.0.1:18090/page.html".equals(AppRun.text(71)));
			shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "http://127.0.0.1:18090/next.html?id=7");
			AppRun.waitFor(() -> "http://127.0.0.1:18090/next.html?id=7".equals(AppRun.text(72)));

			// a PDF link with a space in its name: the office file downloader fetches it, the item shows it in its PdfView
			AppRun.tap(AppRun.item(74));
			download(activity, "http://127.0.0.1:18090/annual%20report.pdf");
			AppRun.waitFor(() -> {
				for (int i = 0; i < AppRun.item(70).getChildCount(); i++) {
					View child = AppRun.item(70).getChildAt(i);
					if (child instanceof PdfView && ((PdfView) child).getChildCount() > 0 && child.getVisibility() == View.VISIBLE)
						return true;
				}
				return false;
			});
			// a document link that the page hands on escaped is requested as it is
			shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "http://127.0.0.1:18090/annual%20report.pdf");
			download(activity, "http://127.0.0.1:18090/annual%20report.pdf");
			// Open File Url without the in-app PDF viewer: the spreadsheet goes to a viewer app
			AppConfig.showSplash = false;
			AppRun.tap(AppRun.item(75));
			download(activity, "http://127.0.0.1:18090/sheet.xls");
			Intent[] viewer = new Intent[1];
			AppRun.waitFor(() -> (viewer[0] = shadowOf(activity).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
			assertEquals("application/vnd.ms-excel", viewer[0].getType());
			// back from a "default.aspx" page goes to the ordinary page before it
			web().clearHistory();
			shadowOf(web()).pushEntryToHistory("http://127.0.0.1:18090/page.html");
			shadowOf(web()).pushEntryToHistory("http://127.0.0.1:18090/default.aspx");
			web().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(1, shadowOf(web()).getGoBackInvocations());
		}
	}
}
