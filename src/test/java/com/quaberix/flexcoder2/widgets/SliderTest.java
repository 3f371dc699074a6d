package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.SliderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {

	@Test
	public void draggingTheThumbRunsTheSliderEventsInSteps() throws Exception {
		try (AppRun run = Widgets.start()) {
			SliderItem slider = (SliderItem) AppRun.item(20);
			// 0..100 by 10, at 30
			assertEquals(10, slider.slider.getMax());
			assertEquals(3, slider.slider.getProgress());
			AppRun.tap(slider.slider);
			Widgets.waitStatus("slide stop");
			assertEquals(5, slider.slider.getProgress());
			assertEquals("50", slider.getPropertyValue("Current"));
		}
	}
}
