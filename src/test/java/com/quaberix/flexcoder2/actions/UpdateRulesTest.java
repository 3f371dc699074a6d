package com.quaberix.flexcoder2.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.managers.CacheManager;
import com.quaberix.flexcoder2.managers.FileStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The rules behind the update jobs: run modes, the server's answer, and which saved definition wins. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {

	@Test
	public void rules() throws Exception {
		try (AppRun run = new AppRun(new File("samples/updates"))) {
			DynamicActivity activity = run.start();
			UpdateCheckAction check = new UpdateCheckAction(activity);
			assertEquals(UpdateCheckAction.RunMode.ONCE_ON_GO_FOREGROUND, check.parseRunMode("ONCE ON GO FOREGROUND"));
			assertEquals(UpdateCheckAction.RunMode.NONE, check.parseRunMode("always"));
			assertEquals(UpdateCheckAction.RunMode.NONE, check.parseRunMode(null));

			// once on open application: only the first check while the app is open asks the server
			check.findProperty("Run Mode").setText("ONCE ON OPEN APPLICATION");
			DynamicActivity.AppStateTracker.clear();
			check.perform();
			assertTrue(DynamicActivity.AppStateTracker.containsState(DynamicActivity.AppStateTracker.APP_OPEN));

			assertEquals("1", UpdateCheckAction.UpdateResponse.parse2(
					"<FLEXCODER><CONTENTAVAILABLE Status=\"1\" ErrorPublicDesc=\"\" ErrorCode=\"0\"/></FLEXCODER>".getBytes()).status);
			assertEquals("-1", UpdateCheckAction.UpdateResponse.parse2(
					"<FLEXCODER><CONTENTAVAILABLE Status=\"1\"/></FLEXCODER>".getBytes()).status);
			assertEquals("-1", UpdateCheckAction.UpdateResponse.parse2("<OTHER/>".getBytes()).status);

			// a saved definition is shown only when its version is above the bundled system.dat (1.0)
			FileStore store = FileStore.getInstance(activity);
			store.writeObject("xmlFile", new String(Files.readAllBytes(new File("samples/updates/app.xml").toPath()), "UTF-8"));
			store.writeObject("version", "1.0");
			assertFalse(CacheManager.getInstance().loadApplicationIfNewer());
			store.writeObject("version", "1.01");
			assertTrue(CacheManager.getInstance().loadApplicationIfNewer());
		}
	}
}
