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
			// at progress 0, a new Minimum that keeps the number of steps (0..105, 5..105) leaves
			// the progress where it is: Current still follows the Minimum
			slider.setPropertyValue("Current", "0");
			slider.setPropertyValue("Maximum", "105");
			slider.setPropertyValue("Minimum", "5");
			slider.setPropertyValue("Current", "5");
			assertEquals("5", slider.getPropertyValue("Current"));
			// two decimal places read with a decimal point, whatever the locale (here en-US)
			slider.setPropertyValue("Maximum", "2000");
			slider.setPropertyValue("Step", "0.5");
			slider.setPropertyValue("Display Text Precision", "2");
			slider.setPropertyValue("Current", "1234.5");
			assertEquals("1234.50", slider.getPropertyValue("Current"));
		}
	}
}
