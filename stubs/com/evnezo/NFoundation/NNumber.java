// Stand-in for the chart library's native NNumber: a boxed number.
package com.evnezo.NFoundation;

public class NNumber extends NObject {
    private final Number value;

    private NNumber(Number value) {
        this.value = value;
    }

    public static NNumber numberWithDouble(double value) {
        return new NNumber(value);
    }

    public static NNumber numberWithFloat(float value) {
        return new NNumber(value);
    }

    public static NNumber numberWithInt64(long value) {
        return new NNumber(value);
    }
}
