package com.quaberix.flexcoder2.actions;

import static com.quaberix.flexcoder2.actions.ActionsSample.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.custom.LeftRightMenuLayout;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.PageFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationActionsTest {

	@Test
	public void pagesMenusFramesWaitingAndProgress() throws Exception {
		try (AppRun run = ActionsSample.start()) {
			DynamicActivity activity = run.controller.get();
			// Open Page, Reload Page (items lay out again from their definition), Back Page
			tap(101);
			AppRun.waitFor(() -> AppRun.shownPage().id == 100002);
			BaseItem label = AppRun.item(150);
			label.setBounds2(40, 40, 20, 20);
			tap(152);
			AppRun.waitFor(() -> label.getPositionX() == 0 && label.getPositionY() == 0);
			tap(151);
			AppRun.waitFor(() -> AppRun.shownPage().id == 100001);

			// Open Menu shows the left page 200001; its Close Menu button closes it
			tap(102);
			assertEquals(LeftRightMenuLayout.MenuSide.LEFT, LeftRightMenuLayout.getOpenMenu());
			assertEquals(200001, AppRun.shownPage().id);
			assertEquals(200001, activity.getPageManager().getLeftItem().id);
			// opening the open left menu again keeps it open, and it still closes
			activity.getPageManager().showLeftMenu();
			assertEquals(LeftRightMenuLayout.MenuSide.LEFT, LeftRightMenuLayout.getOpenMenu());
			tap(191);
			assertEquals(LeftRightMenuLayout.MenuSide.NONE, LeftRightMenuLayout.getOpenMenu());
			assertEquals(100001, AppRun.shownPage().id);

			// Open Frame shows the page in its owner frame; Back Frame goes back; Clear Frame empties it
			PageFrame frame = (PageFrame) AppRun.item(120);
			tap(104);
			AppRun.waitFor(() -> frame.activePageId == 100004 && "Frame A".equals(String.valueOf(AppRun.firstText(frame).getText())));
			tap(105);
			AppRun.waitFor(() -> frame.activePageId == 100005 && "Frame B".equals(String.valueOf(AppRun.firstText(frame).getText())));
			tap(106);
			AppRun.waitFor(() -> frame.activePageId == 100004);
			tap(107);
			AppRun.waitFor(() -> frame.getPageIdStackSize() == 0);

			// Open Waiting lays the waiting page over the screen with the message; Back Waiting removes it
			// (109 runs Back Waiting twice in a row: the second finds nothing left to remove)
			tap(108);
			assertTrue(OpenWaitingAction.overlay.getParent() == activity.mainLayout);
			assertEquals("Please wait", String.valueOf(AppRun.firstText(OpenWaitingAction.overlay).getText()));
			tap(109);
			assertNull(OpenWaitingAction.overlay);
			// a waiting page without a MainLabel is laid over the screen all the same
			tap(112);
			assertTrue(OpenWaitingAction.overlay.getParent() == activity.mainLayout);
			tap(109);
			assertNull(OpenWaitingAction.overlay);

			// Start Progress / Stop Progress
			tap(110);
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			tap(111);
			assertFalse(progress.isShowing());
		}
	}

	@Test
	public void aScrollingPageShowsItsItemsAgainAfterBackPage() throws Exception {
		try (AppRun run = ActionsSample.start()) {
			// page 100006 has a scrolling root (ScrollEnabled true); its Next button opens page 100002
			tap(1201);
			AppRun.waitFor(() -> AppRun.shownPage().id == 100006);
			tap(1203);
			AppRun.waitFor(() -> AppRun.shownPage().id == 100002);
			tap(151);
			AppRun.waitFor(() -> AppRun.shownPage().id == 100006);
			assertTrue(AppRun.item(1202).isShown());
			assertEquals("Scrolling page", AppRun.text(1202));
		}
	}
}
