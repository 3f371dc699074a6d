// Stand-in for the chart library's native NGLMultiTouchEvent: raw touches event.
package com.evnezo.NGraphics.GL;

public class NGLMultiTouchEvent extends NGLEvent {
    private NGLTouch touch;
    private int count;

    public static NGLMultiTouchEvent multiTouchEvent(NGLTouch touch, int count) {
        NGLMultiTouchEvent e = new NGLMultiTouchEvent();
        e.touch = touch;
        e.count = count;
        return e;
    }
}
