package com.quaberix.flexcoder2.calls;

import static com.quaberix.flexcoder2.AppRun.firstText;
import static com.quaberix.flexcoder2.AppRun.item;
import static com.quaberix.flexcoder2.AppRun.tap;
import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TokensTest {

	@Test
	public void deviceAndVoipTokensReadEmptyWithoutFirebase() throws Exception {
		try (AppRun run = new AppRun(new File("samples/calls"))) {
			run.start();
			assertEquals("-", firstText(item(15)).getText().toString());
			tap(item(17));
			System.out.print(AppRun.describe(AppRun.shownPage()));
			assertEquals("", firstText(item(15)).getText().toString());
			assertEquals("", firstText(item(16)).getText().toString());
		}
	}
}
