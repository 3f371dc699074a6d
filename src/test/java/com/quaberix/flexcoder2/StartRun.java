package com.quaberix.flexcoder2;

import static org.junit.Assert.assertEquals;


import com.quaberix.flexcoder2.items.PageContainer;

import directionsserver.DirectionsServer;
import signaling.SignalingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The README's start: serves -Ddefinition (default samples/), starts the app, prints its first page
 * and a screenshot. The stand-ins of the other servers the samples use run beside it: the directions
 * service at the directions_url setting, the signalling relay at the definition's SignalingServerIpPort.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

	@Test
	public void start() throws Exception {
		File definition = new File(System.getProperty("definition", "samples"));
		DirectionsServer directions = AppRun.directions();
		Matcher relay = Pattern.compile("SignalingServerIpPort=\"[^\":]*:(\\d+)\"")
				.matcher(new String(Files.readAllBytes(new File(definition, "app.xml").toPath()), "UTF-8"));
		SignalingServer signaling = relay.find() ? new SignalingServer(Integer.parseInt(relay.group(1))) : null;
		if (signaling != null)
			signaling.start();
		try (AppRun run = new AppRun(definition)) {
			run.start();
			PageContainer page = AppRun.shownPage();
			System.out.print(AppRun.describe(page));
			File png = new File(System.getProperty("screenshot", "target/screenshot.png"));
			run.screenshot(png);
			System.out.println("screenshot: " + png.getAbsolutePath());
			assertEquals(100001, page.id);
		} finally {
			directions.stop();
			if (signaling != null)
				signaling.stop();
		}
	}
}
