// Stand-in for the chart library's native NColor: red, green, blue and alpha (0..255).
package com.evnezo.NGraphics;

import com.evnezo.NFoundation.NObject;

public class NColor extends NObject {
    private final int r, g, b, a;

    private NColor(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public static NColor colorWithRGBA(int r, int g, int b, int a) {
        return new NColor(r, g, b, a);
    }

    public int r() {
        return r;
    }

    public int g() {
        return g;
    }

    public int b() {
        return b;
    }

    public int a() {
        return a;
    }
}
