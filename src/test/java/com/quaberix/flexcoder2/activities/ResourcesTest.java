package com.quaberix.flexcoder2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.quaberix.flexcoder2.custom.LeftRightMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void videoPlayerShowsItsLayoutAndClosesOnError() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra("url", "file:///sdcard/quaberix/clip.mp4");
		VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		assertTrue(activity.findViewById(ResourceIds.Id.videoView) instanceof VideoView);
		assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.Id.progressBar1).getVisibility());
		assertTrue(activity.onError(null, 1, 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void slidingMenuLayoutHoldsContentAndTwoMenus() {
		LeftRightMenuLayout menu = (LeftRightMenuLayout) LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(ResourceIds.Layout.dynamic_phone_slidingmenu, null);
		menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		menu.layout(0, 0, 480, 800);
		assertTrue(menu.findViewById(ResourceIds.Id.MainLinearLayout) instanceof RelativeLayout);
		assertTrue(menu.getLeftMenu() instanceof RelativeLayout);
		assertTrue(menu.getRightMenu() instanceof RelativeLayout);
	}
}
