/*
 * Fills the connected area of similar color around a start pixel with a new color. It works on an
 * int copy of a bitmap's pixels and writes the result back. fill resets the visited flags and span
 * queue, fills the start row as far as matching pixels reach, then takes spans from the queue. For
 * each one it starts a new span at every unvisited matching pixel directly above or below. pixels,
 * visited, queue and the points list are shared by all calls, and the returned list is the same
 * object that the next fill clears and refills.
 */
package com.quaberix.flexcoder2.items.blackboard;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FloodFill {

    protected Bitmap bitmap = null;
    /**
     * Allowed difference per channel; 0 means only the exact target color matches.
     */
    protected int[] tolerance = new int[] { 0, 0, 0 };
    protected int width = 0;
    protected int height = 0;
    protected int[] pixels = null;
    protected int fillColor = 0;
    protected int[] targetColor = new int[] { 0, 0, 0 };
    private boolean sampleTarget = false;
    protected boolean[] visited = null;
    private List<Point> points = new ArrayList<Point>();


    public FloodFill(Bitmap bitmap, int targetColor, int newColor) {

        this.setBitmap(bitmap);
        this.fillColor = newColor;
        this.targetColor[0] = Color.red(targetColor);
        this.targetColor[1] = Color.green(targetColor);
        this.targetColor[2] = Color.blue(targetColor);
        // When the given target's red part is 0, as for black or pure blue, fill ignores it and
        // uses the color under the start pixel instead.
        this.sampleTarget = this.targetColor[0] == 0;

    }

    public void setTolerance(int t) {

        // Example: t = 10 with target (100, 50, 50) accepts red 90 to 110 and green and blue 40 to
        // 60.
        this.tolerance = new int[] { t, t, t };

    }

    public void setBitmap(Bitmap bitmap) {

        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.bitmap = bitmap;

        this.pixels = new int[this.width * this.height];
        // The copy starts at bitmap pixel (1, 1), covers (width-1) x (height-1) pixels and uses a
        // stride of width. Entry x + width*y holds bitmap pixel (x+1, y+1), and the array's last
        // column and last row are never written and stay 0.
        this.bitmap.getPixels(this.pixels, 0, this.width, 1, 1, this.width - 1,
                this.height - 1);

    }

    protected Queue<Span> queue;

    protected void reset() {

        this.visited = new boolean[this.pixels.length];
        this.queue = new LinkedList<Span>();

    }

    // Scan-line flood fill starting at (x, y); returns the filled points.
    public List<Point> fill(int x, int y) {
        // Fresh visited flags and a fresh queue are made for each call. points is cleared, so a
        // list returned by an earlier call is emptied too.
        this.reset();
        points.clear();
        if (this.sampleTarget) {
            int c = this.pixels[x + (this.width * y)];
            this.targetColor[0] = (c >> 16) & 0xFF;
            this.targetColor[1] = (c >> 8) & 0xFF;
            this.targetColor[2] = (c >> 0) & 0xFF;
        }
        this.fillSpan(x, y);
        // Example: a span with start 3, end 7 and row 10, at width 100, checks below from index 3
        // + 100*11 = 1103 and above from 3 + 100*9 = 903, both indexes stepping right along with
        // i.
        while (this.queue.size() > 0) {
            Span s = this.queue.remove();
            int ny = s.row + 1;
            int py = s.row - 1;
            int idx = s.start + (this.width * ny);
            int pidx = s.start + (this.width * py);
            int psy = s.row - 1;
            int ny1 = s.row + 1;

            for (int i = s.start; i <= s.end; i++) {

                // The row guards keep the neighbour checks inside the array. A pixel already
                // filled is marked visited, so it never seeds a second span.
                if (s.row > 0) {
                    if (!this.visited[pidx] && this.matchesTarget(pidx)) {
                        this.fillSpan(i, psy);
                    }
                }

                if (s.row < this.height - 1) {
                    if (!this.visited[idx] && this.matchesTarget(idx)) {
                        this.fillSpan(i, ny1);
                    }
                }

                idx++;
                pidx++;

            }

        }

        // The result is written back with the same offset and size as the copy made in setBitmap.
        // Android's setPixels needs a mutable bitmap and throws IllegalStateException otherwise.
        this.bitmap.setPixels(this.pixels, 0, this.width, 1, 1, this.width - 1,
                this.height - 1);
        return points;
    }

    private Point indexToPoint(int index){
        // Undoes the one-pixel offset of the copy, so points are in bitmap coordinates: index 205
        // with width 100 gives (6, 3).
        int x = (index % bitmap.getWidth()) + 1;
        int y = (index / bitmap.getWidth()) + 1;
        return new Point(x,y);
    }

    protected void fillSpan(int x, int y) {

        int lx = x;
        int idx = x + (this.width * y);
        int ridx = x + (this.width * y);
        while (true) {
            // Pixels are recolored and marked visited as they are taken, which stops later spans
            // from claiming them again.
            this.pixels[idx] = this.fillColor;
            points.add(indexToPoint(idx));
            this.visited[idx] = true;
            lx--;
            idx--;
            // lx is tested before visited[idx], so at column 0 the loop stops without reading the
            // previous row's last pixel.
            if (lx < 0 || this.visited[idx] || !this.matchesTarget(idx)) {
                break;
            }
        }
        lx++;

        int rx = x;
        // The right walk starts again at x and runs until the row's end, a visited pixel or a
        // mismatch.
        idx = ridx;
        while (true) {
            this.pixels[idx] = this.fillColor;
            points.add(indexToPoint(idx));
            this.visited[idx] = true;
            rx++;
            idx++;
            if (rx >= this.width || this.visited[idx]
                    || !this.matchesTarget(idx)) {
                break;
            }
        }
        rx--;


        // lx and rx were stepped one past the run and then moved back, so the span holds inclusive
        // bounds.
        Span s = new Span(lx, rx, y);
        this.queue.offer(s);

    }

    protected boolean matchesTarget(int idx) {

        // Unsigned shifts take out red, green and blue; alpha is never compared.
        int r = (this.pixels[idx] >>> 16) & 0xFF;
        int g = (this.pixels[idx] >>> 8) & 0xFF;
        int b = (this.pixels[idx] >>> 0) & 0xFF;
        if (r >= this.targetColor[0] - this.tolerance[0]
                && r <= this.targetColor[0] + this.tolerance[0]) {

            if (g >= this.targetColor[1] - this.tolerance[1]
                    && g <= this.targetColor[1] + this.tolerance[1]) {

                if (b >= this.targetColor[2] - this.tolerance[2]
                        && b <= this.targetColor[2] + this.tolerance[2]) {

                    return true;

                }

            }

        }
        return false;

    }

    /**
     * A run of filled pixels in one row, from start to end inclusive, waiting to have its
     * neighbours above and below checked.
     */
    protected class Span {

        public int start = 0;
        public int end = 0;
        public int row = 0;

        public Span(int start, int end, int row) {

            this.start = start;
            this.end = end;
            this.row = row;

        }

    }

}
