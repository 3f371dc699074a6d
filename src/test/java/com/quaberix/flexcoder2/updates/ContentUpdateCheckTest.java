/*
 * Checks the content update label against four answers. The served samples/updates gives Up to
 * date. A bare HttpServer replying 200 with no body gives Check failed. A served version 4 gives
 * Update available. No server at all fails again.
 */
package com.quaberix.flexcoder2.updates;

import com.quaberix.flexcoder2.AppRun;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ContentUpdateCheckTest {

	/**
	 * Each check writes its result to item 11.
	 */
	private static String label() {
		return AppRun.text(11);
	}

	@Test
	public void serverAnswersFromTheVersionItServesAgainstTheAppsVersion() throws Exception {
		try (AppRun run = new AppRun(new File("samples/updates"))) {
			run.start();
			AppRun.tap(AppRun.item(12));
			AppRun.waitFor(() -> label().equals("Up to date"));
		}
		// a 200 reply with an empty body, shorter than its 8-byte prefix, is a failed check
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), AppRun.PORT), 0);
		// Bound on the loopback address at AppRun.PORT, so the app's /update request reaches this
		// handler.
		empty.createContext("/update", exchange -> {
			// Length -1 sends headers with no body at all.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		empty.start();
		try {
			AppRun.tap(AppRun.item(12));
			AppRun.waitFor(() -> label().equals("Check failed"));
		} finally {
			// stop(0) waits no time for open exchanges, freeing the port for the AppRun that
			// follows.
			empty.stop(0);
		}
		try (AppRun newer = new AppRun(Served.definition("Version=\"4\""))) {
			AppRun.tap(AppRun.item(12));
			AppRun.waitFor(() -> label().equals("Update available"));
		}
		// Every server is closed by now, so the request cannot be answered.
		AppRun.tap(AppRun.item(12));
		AppRun.waitFor(() -> label().equals("Check failed"));
	}
}
