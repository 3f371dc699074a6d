/*
 * Records touch gestures as Step objects in steps; undone keeps undone steps for redo, and any new
 * step empties it. Finished steps are drawn onto a transparent layer bitmap that is created in
 * onSizeChanged and fully rebuilt by redrawLayer after clear, undo or redo. onDraw paints the base
 * colour, an optional grid, the layer and the path still being drawn. Style setters only affect
 * later steps, because each step gets its own Paint or bitmap when it is finished. Flood fill
 * reads base and layer together and stores its result as a full-size bitmap step.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.quaberix.flexcoder2.activities.ResourceIds;
import com.quaberix.flexcoder2.items.blackboard.FloodFill;

import java.util.ArrayList;
import java.util.List;

/**
 * Blackboard drawing surface driven through BlackboardItem2 (the CanvasController). Every finished
 * stroke, shape, text or fill is kept as one step, so undo and redo move whole steps. Steps are
 * drawn over the base colour; the drawing cache gives the exported bitmap.
 */
public class CanvasView extends View {

    /**
     * PEN follows the finger; every other tool builds a shape from the press point to the current
     * point in shapePath.
     */
    public enum Tool { PEN, RECTANGLE, TRIANGLE, CIRCLE, LINE, ELLIPSE, GRID }

    public enum DrawMode { DRAW, ERASER, TEXT }

    public enum FillType { PAINT, CUSTOM }

    public enum LineStyle { NORMAL, DASHED, DOTTED, DASHED_DOTTED }

    /** One finished step. */
    private static class Step {
        Path path;
        Paint paint;
        String text;
        float x, y;
        Bitmap fill;

        /**
         * A step sets only the fields of its kind; a fill is checked first, then text, and
         * otherwise the path is drawn.
         */
        void draw(Canvas c) {
            if (fill != null) {
                c.drawBitmap(fill, 0, 0, null);
            } else if (text != null) {
                c.drawText(text, x, y, paint);
            } else {
                c.drawPath(path, paint);
            }
        }
    }

    /**
     * Both lists hold steps in drawing order; the last undone step sits at the end of undone, so
     * redo restores the most recent undo first.
     */
    private final List<Step> steps = new ArrayList<Step>();
    private final List<Step> undone = new ArrayList<Step>();

    private Tool tool = Tool.PEN;
    private DrawMode mode = DrawMode.DRAW;
    private LineStyle lineStyle = LineStyle.NORMAL;

    /**
     * The base colour is never drawn into the layer; it is painted beneath it in onDraw and
     * floodFill, so changing it recolours the background without touching any step.
     */
    private int baseColor = Color.WHITE;
    private int strokeColor = Color.BLACK;
    private int fillColor = Color.WHITE;
    /**
     * Read by strokePaint only when a stroke is finished, so changing it afterwards leaves
     * existing steps as drawn.
     */
    private float strokeWidth = 5;

    private String text = "";
    private float fontSize = 40;
    private Typeface fontFamily = Typeface.DEFAULT;

    /** Grid cells across and down, used by the GRID tool and the grid option. */
    private int originX = 1;
    private int originY = 1;
    private boolean showGrid = false;

    /** Set by addShape: the next tap flood-fills the area under it. */
    private boolean filling = false;
    private FillType fillType = FillType.PAINT;
    private int pattern;

    /** The steps drawn on a transparent layer, so the eraser can clear back to the base colour. */
    private Bitmap layer;
    private Canvas layerCanvas;

    private Path current;
    private float startX, startY, lastX, lastY;

    public CanvasView(Context context) {
        super(context);
        setDrawingCacheEnabled(true);
    }

    public void setDrawer(Tool drawer) {
        tool = drawer;
        // Choosing a tool cancels a pending fill set up by addShape.
        filling = false;
    }

    public void setMode(DrawMode drawMode) {
        mode = drawMode;
        filling = false;
    }

    public void setText(String value) {
        text = value;
    }

    public void setFontSize(float size) {
        fontSize = size;
    }

    public void setFontFamily(Typeface typeface) {
        fontFamily = typeface;
    }

    public void setOrigin(int x, int y) {
        // Clamped to at least 1 because the grid loops divide by these values; 1 means one cell
        // and no inner lines.
        originX = Math.max(1, x);
        originY = Math.max(1, y);
        invalidate();
    }

    /** The grid icon's option shows or hides grid lines over the whole board. */
    public void applyOption(boolean checked, int optionResId) {
        if (optionResId == ResourceIds.DrawableResources.blackboard_grid) {
            showGrid = checked;
            invalidate();
        }
    }

    /**
     * Sets how the next tap fills: PAINT with the fill colour (STROKE style means no fill) or
     * CUSTOM with the pattern drawable, tinted with the fill colour.
     */
    public void addShape(FillType type, Paint.Style style, int patternResId) {
        fillType = type;
        pattern = patternResId;
        // For example, PAINT with STROKE leaves filling off, while PAINT with FILL or any CUSTOM
        // pattern turns it on.
        filling = !(type == FillType.PAINT && style == Paint.Style.STROKE);
    }

    public void setPaintStrokeColor(int color) {
        strokeColor = color;
    }

    public void setPaintFillColor(int color) {
        fillColor = color;
    }

    public void setPaintStrokeWidth(float width) {
        strokeWidth = width;
    }

    public void setBaseColor(int color) {
        baseColor = color;
        invalidate();
    }

    public void setLineType(LineStyle type) {
        lineStyle = type;
    }

    public void clear() {
        steps.clear();
        undone.clear();
        // Dropping the path in progress means its ACTION_UP commits nothing.
        current = null;
        redrawLayer();
    }

    public void undo() {
        if (!steps.isEmpty()) {
            // The step is moved, not discarded, so redo can bring it back until addStep empties
            // undone.
            undone.add(steps.remove(steps.size() - 1));
            // A full replay is needed because the layer is a single bitmap and one step cannot be
            // taken out of it.
            redrawLayer();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            steps.add(undone.remove(undone.size() - 1));
            redrawLayer();
        }
    }

    private Paint strokePaint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeWidth(strokeWidth);
        p.setColor(strokeColor);
        // Dash lengths scale with the width, which is floored at 1 so a zero width still has a
        // pattern; at width 5, DASHED is 20 on and 10 off, and DOTTED is 2.5 on and 10 off.
        float w = Math.max(1, strokeWidth);
        if (lineStyle == LineStyle.DASHED) {
            p.setPathEffect(new DashPathEffect(new float[]{w * 4, w * 2}, 0));
        } else if (lineStyle == LineStyle.DOTTED) {
            p.setPathEffect(new DashPathEffect(new float[]{w / 2, w * 2}, 0));
        } else if (lineStyle == LineStyle.DASHED_DOTTED) {
            p.setPathEffect(new DashPathEffect(new float[]{w * 4, w * 2, w / 2, w * 2}, 0));
        }
        // The eraser ignores the line style, and CLEAR turns its pixels in the layer transparent,
        // so the base colour shows through.
        if (mode == DrawMode.ERASER) {
            p.setPathEffect(null);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return p;
    }

    /** The outline of the current tool from the press point to (x, y). */
    private Path shapePath(float x, float y) {
        Path p = new Path();
        // Normalised corners let a drag in any direction give the same rectangle.
        RectF r = new RectF(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
        switch (tool) {
            case RECTANGLE:
                p.addRect(r, Path.Direction.CW);
                break;
            case TRIANGLE:
                p.moveTo(r.centerX(), r.top);
                p.lineTo(r.right, r.bottom);
                p.lineTo(r.left, r.bottom);
                p.close();
                break;
            case CIRCLE:
                // The circle is centred on the press point with the drag distance as radius; a
                // press at (0,0) and a point at (30,40) give radius 50.
                p.addCircle(startX, startY, (float) Math.hypot(x - startX, y - startY), Path.Direction.CW);
                break;
            case ELLIPSE:
                p.addOval(r, Path.Direction.CW);
                break;
            case LINE:
                p.moveTo(startX, startY);
                p.lineTo(x, y);
                break;
            case GRID:
                p.addRect(r, Path.Direction.CW);
                // originX cells need originX - 1 inner lines; with originX 3 and a width of 90,
                // lines fall at left + 30 and left + 60.
                for (int i = 1; i < originX; i++) {
                    float gx = r.left + r.width() * i / originX;
                    p.moveTo(gx, r.top);
                    p.lineTo(gx, r.bottom);
                }
                for (int i = 1; i < originY; i++) {
                    float gy = r.top + r.height() * i / originY;
                    p.moveTo(r.left, gy);
                    p.lineTo(r.right, gy);
                }
                break;
            default:
                break;
        }
        return p;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point anchors shapes, and the last point is the control point for pen
                // smoothing.
                startX = lastX = x;
                startY = lastY = y;
                // Fill and text taps create no path, so ACTION_MOVE does nothing and ACTION_UP
                // takes the fill or text branch.
                if (!filling && mode != DrawMode.TEXT) {
                    current = new Path();
                    current.moveTo(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    if (tool == Tool.PEN || mode == DrawMode.ERASER) {
                        // A quadratic curve to the midpoint, with the previous point as control,
                        // smooths the stroke; from last (10,10) to (20,30) the curve ends at
                        // (15,20).
                        current.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    } else {
                        // Each move rebuilds the shape from scratch, so only the latest outline is
                        // previewed and kept.
                        current = shapePath(x, y);
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (filling) {
                    // filling stays on after a fill, so every tap fills until setDrawer or setMode
                    // turns it off.
                    floodFill((int) x, (int) y);
                } else if (mode == DrawMode.TEXT) {
                    // An empty or null text adds no step.
                    if (text != null && text.length() > 0) {
                        Step s = new Step();
                        s.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        s.paint.setColor(strokeColor);
                        s.paint.setTextSize(fontSize);
                        s.paint.setTypeface(fontFamily);
                        s.text = text;
                        // drawText treats y as the baseline, so the text sits above the tap point.
                        s.x = x;
                        s.y = y;
                        addStep(s);
                    }
                } else if (current != null) {
                    if (tool == Tool.PEN || mode == DrawMode.ERASER) {
                        // The quadratic segments stop at the previous midpoint, so this line
                        // carries the stroke to where the finger lifted.
                        current.lineTo(x, y);
                    } else {
                        current = shapePath(x, y);
                    }
                    Step s = new Step();
                    s.path = current;
                    s.paint = strokePaint();
                    // Cleared so that onDraw stops previewing the path once it is a step.
                    current = null;
                    addStep(s);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
                invalidate();
                break;
        }
        return true;
    }

    private void addStep(Step s) {
        steps.add(s);
        undone.clear();
        // Before the first size change there is no layer; the step is still listed and gets drawn
        // when onSizeChanged calls redrawLayer.
        if (layerCanvas != null) {
            // Only the new step is drawn onto the existing layer; no full replay is needed.
            s.draw(layerCanvas);
        }
        invalidate();
    }

    /**
     * Fills the area of the colour under (x, y), as the board shows it, with FloodFill. The filled
     * pixels become one step of their own.
     */
    private void floodFill(int x, int y) {
        // The seed is shifted up and left by one pixel below, so taps in row 0 or column 0 are
        // ignored along with taps off the layer.
        if (layer == null || x < 1 || y < 1 || x >= layer.getWidth() || y >= layer.getHeight()) {
            return;
        }
        // The grid is drawn only in onDraw and is not part of this bitmap, so grid lines never
        // bound a fill.
        Bitmap board = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(board);
        c.drawColor(baseColor);
        c.drawBitmap(layer, 0, 0, null);
        // FloodFill reads the bitmap from (1,1) on, so the seed is one pixel up and left.
        List<Point> points = new FloodFill(board, board.getPixel(x, y), fillColor).fill(x - 1, y - 1);

        // A CUSTOM tile is repeated across the board through the modulo lookup below.
        Bitmap tile = fillType == FillType.CUSTOM ? BitmapFactory.decodeResource(getResources(), pattern) : null;
        Bitmap fill = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        for (Point p : points) {
            if (p.x >= fill.getWidth() || p.y >= fill.getHeight()) {
                continue;
            }
            int color = fillColor;
            if (tile != null) {
                // With an 8x8 tile, the point (19,5) reads the tile pixel at (3,5).
                int alpha = Color.alpha(tile.getPixel(p.x % tile.getWidth(), p.y % tile.getHeight()));
                if (alpha == 0) {
                    continue;
                }
                // The RGB comes from the fill colour and the alpha from the tile, so the tile's
                // transparency gives the pattern its shape; fully transparent tile pixels are
                // skipped above.
                color = (fillColor & 0x00ffffff) | (alpha << 24);
            }
            fill.setPixel(p.x, p.y, color);
        }
        Step s = new Step();
        s.fill = fill;
        // The step's bitmap covers the whole layer and is transparent except for the filled
        // pixels, so drawing it at (0,0) overlays only the fill.
        addStep(s);
    }

    private void redrawLayer() {
        if (layerCanvas != null) {
            // Erased to transparent, not to the base colour, so that pixels cleared by the eraser
            // reveal the base drawn in onDraw.
            layer.eraseColor(Color.TRANSPARENT);
            for (Step s : steps) {
                s.draw(layerCanvas);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Each size change discards the old layer and replays the steps at their stored
            // coordinates, which are not scaled to the new size.
            layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            redrawLayer();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the base colour, then the grid, then the layer, so grid lines sit under
        // strokes and show wherever the layer is transparent.
        canvas.drawColor(baseColor);
        if (showGrid) {
            Paint g = new Paint();
            g.setColor(Color.LTGRAY);
            for (int i = 1; i < originX; i++) {
                float gx = (float) getWidth() * i / originX;
                canvas.drawLine(gx, 0, gx, getHeight(), g);
            }
            for (int i = 1; i < originY; i++) {
                float gy = (float) getHeight() * i / originY;
                canvas.drawLine(0, gy, getWidth(), gy, g);
            }
        }
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
        if (current != null) {
            Paint p = strokePaint();
            if (mode == DrawMode.ERASER) {
                // The eraser is previewed in the base colour; its step clears the layer.
                p.setXfermode(null);
                p.setColor(baseColor);
            }
            canvas.drawPath(current, p);
        }
    }
}
