// Stand-in for the chart library's native NDate: a point in time, in milliseconds since 1970 (the code makes a java.util.Date from it).
package com.evnezo.NFoundation;

public class NDate extends NObject {
    private final double millisSince1970;

    public NDate(double millisSince1970) {
        this.millisSince1970 = millisSince1970;
    }

    public double diffTimeIntervalSince1970() {
        return millisSince1970;
    }
}
