package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.AnimationItem;
import com.quaberix.flexcoder2.items.ScrollItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** An animation's redraw loop while its page is away: a class of its own, as a second app start in one JVM keeps the first one's definition. */
@RunWith(RobolectricTestRunner.class)
public class AnimationRefreshTest {

	@Test
	public void refreshStopsWhileItsPageIsAwayAndStartsAgainOnReturn() throws Exception {
		// the start sample with an animation beside its Next page button
		try (AppRun run = new AppRun(AppRun.copy("samples", "<OBJ Id=\"14\" Name=\"btnNext\"", "<OBJ Id=\"15\" Name=\"anim\" Type=\"ANIMATION\" RelativeLayoutId=\"10\"/><OBJ Id=\"14\" Name=\"btnNext\""))) {
			DynamicActivity activity = run.start();
			ScrollItem layout = ((AnimationItem) AppRun.item(15)).getRelativeLayout();
			AppRun.tap(AppRun.item(14));
			AppRun.waitFor(() -> AppRun.shownPage().id == 2);
			shadowOf(layout).clearWasInvalidated();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertFalse(shadowOf(layout).wasInvalidated());

			activity.onBackPressed();
			AppRun.waitFor(() -> AppRun.shownPage().id == 100001);
			ScrollItem shown = ((AnimationItem) AppRun.item(15)).getRelativeLayout();
			shadowOf(shown).clearWasInvalidated();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertTrue(shadowOf(shown).wasInvalidated());
		}
	}
}
