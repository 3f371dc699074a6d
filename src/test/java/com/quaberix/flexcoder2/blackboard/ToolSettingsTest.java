/*
 * Exercises CanvasView directly on a 200x200 view, BlackboardItem2's property parsing, and one run
 * of the sample in which finger taps work a full-page board's tool menu. canvas() builds a
 * laid-out view with a white base and a black pen 4 wide. pixels() renders that view into a fresh
 * bitmap, and count and strokeAlong read it back. The canvas keeps earlier strokes and its undo
 * history between calls, so each step relies on what the one before left behind.
 */
package com.quaberix.flexcoder2.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.ResourceIds;
import com.quaberix.flexcoder2.items.CanvasView;
import com.quaberix.flexcoder2.items.blackboard.BlackboardItem2;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolSettingsTest {

	/**
	 * The view has to be measured and laid out before drawing, or it has no size to draw into.
	 */
	private static CanvasView canvas() {
		CanvasView c = new CanvasView(RuntimeEnvironment.getApplication());
		c.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		c.layout(0, 0, 200, 200);
		c.setBaseColor(Color.WHITE);
		c.setPaintStrokeColor(Color.BLACK);
		c.setPaintStrokeWidth(4);
		return c;
	}

	private static Bitmap pixels(CanvasView c) {
		Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		c.draw(new Canvas(b));
		return b;
	}

	/**
	 * Renders the view anew on each call and counts exact matches of the colour along a single
	 * row.
	 */
	private static int count(CanvasView c, int color, int y) {
		Bitmap b = pixels(c);
		int n = 0;
		for (int x = 0; x < 200; x++)
			if (b.getPixel(x, y) == color)
				n++;
		return n;
	}

	/**
	 * Clears the canvas so that only this stroke is counted, sets the style, drags from x=10 to
	 * x=190 along y=100, and counts the black pixels on that row.
	 */
	private static int strokeAlong(CanvasView c, CanvasView.LineStyle style) {
		c.clear();
		c.setLineType(style);
		Board.drag(c, 10, 100, 100, 100, 190, 100);
		return count(c, Color.BLACK, 100);
	}

	@Test
	public void lineStylesEraserUndoAndGrid() {
		CanvasView c = canvas();
		int normal = strokeAlong(c, CanvasView.LineStyle.NORMAL);
		int dashed = strokeAlong(c, CanvasView.LineStyle.DASHED);
		int dashedDotted = strokeAlong(c, CanvasView.LineStyle.DASHED_DOTTED);
		int dotted = strokeAlong(c, CanvasView.LineStyle.DOTTED);
		// A solid line covers the most of row 100, and each broken style covers less, with dotted
		// still above zero.
		assertTrue(normal + " " + dashed + " " + dashedDotted + " " + dotted, normal > dashed && dashed > dashedDotted && dashedDotted > dotted && dotted > 0);

		// Redraws a solid line so the eraser has something to remove, then switches the pen into
		// eraser mode for a vertical drag that crosses the line at x=100.
		strokeAlong(c, CanvasView.LineStyle.NORMAL);
		c.setDrawer(CanvasView.Tool.PEN);
		c.setMode(CanvasView.DrawMode.ERASER);
		Board.drag(c, 100, 10, 100, 100, 100, 190);
		assertEquals(Color.WHITE, pixels(c).getPixel(100, 100));
		assertEquals(Color.BLACK, pixels(c).getPixel(50, 100));
		// The first undo removes the eraser stroke, so (100,100) is black again. The second
		// removes the line, leaving nothing on row 100. redo brings the line back.
		c.undo();
		assertEquals(Color.BLACK, pixels(c).getPixel(100, 100));
		c.undo();
		assertEquals(0, count(c, Color.BLACK, 100));
		c.redo();
		assertEquals(Color.BLACK, pixels(c).getPixel(100, 100));

		// the grid option lays origin x origin lines over the board
		c.clear();
		// On a 200x200 view, 4 and 2 give 200/4=50 between vertical lines and 200/2=100 between
		// horizontal lines.
		c.setOrigin(4, 2);
		c.applyOption(true, ResourceIds.DrawableResources.blackboard_grid);
		Bitmap b = pixels(c);
		// light grey lines on x = 50, 100, 150 and y = 100
		assertTrue(b.getPixel(50, 10) != Color.WHITE && Color.red(b.getPixel(50, 10)) == Color.blue(b.getPixel(50, 10)));
		assertTrue(b.getPixel(10, 100) != Color.WHITE);
		// (25,25) lies between grid lines.
		assertEquals(Color.WHITE, b.getPixel(25, 25));
		c.applyOption(false, ResourceIds.DrawableResources.blackboard_grid);
		// Applying the option with false takes the grid away again.
		assertEquals(Color.WHITE, pixels(c).getPixel(50, 10));
	}

	@Test
	public void fillKinds() {
		CanvasView c = canvas();
		// The pattern fill below uses this fill colour.
		c.setPaintFillColor(Color.RED);
		// the first fill item (paint, stroke only) fills nothing: the tap is a pen dot
		c.addShape(CanvasView.FillType.PAINT, Paint.Style.STROKE, ResourceIds.DrawableResources.blackboard_line_cross);
		Board.drag(c, 100, 100, 100, 100);
		// The tap leaves a black dot at (100,100) and nothing at (50,50).
		assertEquals(Color.BLACK, pixels(c).getPixel(100, 100));
		assertEquals(Color.WHITE, pixels(c).getPixel(50, 50));
		// Undoing the dot lets the pattern check start from a white board.
		c.undo();
		// a pattern fills with the fill colour where the pattern is drawn, and leaves the rest
		c.addShape(CanvasView.FillType.CUSTOM, Paint.Style.FILL, ResourceIds.DrawableResources.blackboard_pattern2);
		Board.drag(c, 100, 100, 100, 100);
		Bitmap b = pixels(c);
		int red = 0, white = 0;
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y += 7) {
				int p = b.getPixel(x, y);
				if (p == Color.WHITE)
					white++;
				else if (Color.red(p) == 255 && Color.green(p) < 255)
					red++;
			}
		// Both counts above 100 show that the pattern both coloured pixels and left gaps.
		assertTrue(red + " " + white, red > 100 && white > 100);
	}

	@Test
	public void aFingerReachesTheBottomButtonAndTheToolMenuOfAFullPageBoard() throws Exception {
		try (AppRun run = new AppRun(Board.DEFINITION)) {
			run.start();
			// finger dispatches through the root view at the button's middle, so the touch reaches
			// whatever is drawn there.
			Board.finger(AppRun.item(Board.FULL));
			AppRun.waitFor(() -> AppRun.shownPage().id == 100002);
			ViewGroup board = (ViewGroup) AppRun.item(Board.FULL_BOARD);
			ViewGroup menu = (ViewGroup) board.getChildAt(board.getChildCount() - 1);
			// On the new page the menu's main arc starts closed, so STROKE is hidden until the
			// toggle is tapped.
			assertEquals(View.GONE, menu.getChildAt(Board.STROKE).getVisibility());
			Board.finger(menu.getChildAt(Board.TOGGLE));
			assertEquals(View.VISIBLE, menu.getChildAt(Board.STROKE).getVisibility());
			// Clear with the main arc open closes it and brings back undo/redo; the toggle opens it again
			Board.finger(menu.getChildAt(Board.WIPE));
			assertEquals(View.VISIBLE, menu.getChildAt(Board.UNDO).getVisibility());
			assertEquals(View.GONE, menu.getChildAt(Board.STROKE).getVisibility());
			Board.finger(menu.getChildAt(Board.TOGGLE));
			assertEquals(View.VISIBLE, menu.getChildAt(Board.STROKE).getVisibility());
		}
	}

	@Test
	public void penSizeAndColourProperties() {
		BlackboardItem2 board = new BlackboardItem2(RuntimeEnvironment.getApplication(), null, 7);
		// a base key is accepted too
		assertTrue(board.setPropertyValue(PropertyKeys.Id, "7"));
		board.setPensize("12");
		assertEquals(12, board.getPensize());
		// A value that is not a number gives 5 rather than keeping the earlier 12, and null gives
		// 5 as well.
		board.setPensize("thick");
		assertEquals(5, board.getPensize());
		board.setPensize(null);
		assertEquals(5, board.getPensize());
		// hex without "#", its leading zeros dropped and padded back to six digits
		board.penTextColor = "0000ff";
		// The getters parse the fields each time they are called: a null pen colour reads as
		// black, a null background as white, and "ffffcc" as the opaque 0xffffffcc.
		assertEquals(Color.BLUE, board.getPenTextColor());
		board.penTextColor = "00ff00";
		assertEquals(Color.GREEN, board.getPenTextColor());
		board.penTextColor = "#ff0000";
		assertEquals(Color.RED, board.getPenTextColor());
		board.penTextColor = null;
		assertEquals(Color.BLACK, board.getPenTextColor());
		board.bgColor = null;
		assertEquals(Color.WHITE, board.getBgColor());
		board.bgColor = "ffffcc";
		assertEquals(0xffffffcc, board.getBgColor());
	}
}
