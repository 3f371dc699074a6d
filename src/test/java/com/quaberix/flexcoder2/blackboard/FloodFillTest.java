package com.quaberix.flexcoder2.blackboard;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.quaberix.flexcoder2.items.blackboard.FloodFill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloodFillTest {

	/** 20x20 white with a black square outline on rows and columns 5 and 14. */
	private static Bitmap framed() {
		Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		for (int i = 5; i <= 14; i++) {
			b.setPixel(i, 5, Color.BLACK);
			b.setPixel(i, 14, Color.BLACK);
			b.setPixel(5, i, Color.BLACK);
			b.setPixel(14, i, Color.BLACK);
		}
		return b;
	}

	@Test
	public void fillStaysInsideTheOutlineAndReturnsItsPoints() {
		Bitmap b = framed();
		// the bitmap is read from (1,1) on: index (9,9) is pixel (10,10)
		Set<Point> points = new HashSet<Point>(new FloodFill(b, Color.WHITE, Color.RED).fill(9, 9));
		Set<Point> inside = new HashSet<Point>();
		for (int y = 6; y <= 13; y++)
			for (int x = 6; x <= 13; x++)
				inside.add(new Point(x, y));
		assertEquals(inside, points);
		assertEquals(Color.RED, b.getPixel(6, 6));
		assertEquals(Color.RED, b.getPixel(13, 13));
		assertEquals(Color.BLACK, b.getPixel(5, 10));
		assertEquals(Color.WHITE, b.getPixel(4, 10));
		assertEquals(Color.WHITE, b.getPixel(10, 17));

		// from outside, the frame's inside is left alone
		b = framed();
		new FloodFill(b, Color.WHITE, Color.RED).fill(1, 1);
		assertEquals(Color.RED, b.getPixel(2, 2));
		assertEquals(Color.RED, b.getPixel(17, 17));
		assertEquals(Color.WHITE, b.getPixel(10, 10));
	}

	@Test
	public void toleranceAndTargetColour() {
		// a near-white pixel at (10,10) stops an exact fill from the left half of the inside...
		Bitmap b = framed();
		for (int y = 6; y <= 13; y++)
			b.setPixel(10, y, Color.rgb(250, 250, 250));
		new FloodFill(b, Color.WHITE, Color.RED).fill(6, 9);
		assertEquals(Color.RED, b.getPixel(7, 10));
		assertEquals(Color.WHITE, b.getPixel(12, 10));
		// ...and is passed with a tolerance of 10
		b = framed();
		for (int y = 6; y <= 13; y++)
			b.setPixel(10, y, Color.rgb(250, 250, 250));
		FloodFill fill = new FloodFill(b, Color.WHITE, Color.RED);
		fill.setTolerance(10);
		fill.fill(6, 9);
		assertEquals(Color.RED, b.getPixel(12, 10));
		// a target whose red is 0 takes the start pixel's colour instead
		b = framed();
		new FloodFill(b, Color.BLACK, Color.RED).fill(9, 9);
		assertEquals(Color.RED, b.getPixel(10, 10));
		assertEquals(Color.BLACK, b.getPixel(5, 10));
	}
}
