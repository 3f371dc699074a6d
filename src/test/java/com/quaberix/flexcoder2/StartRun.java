package com.quaberix.flexcoder2;

import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.items.PageContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The README's start: serves -Ddefinition (default samples/), starts the app, prints its first page and a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

	@Test
	public void start() throws Exception {
		try (AppRun run = new AppRun(new File(System.getProperty("definition", "samples")))) {
			run.start();
			PageContainer page = AppRun.shownPage();
			System.out.print(AppRun.describe(page));
			File png = new File(System.getProperty("screenshot", "target/screenshot.png"));
			run.screenshot(png);
			System.out.println("screenshot: " + png.getAbsolutePath());
			assertEquals(100001, page.id);
		}
	}
}
