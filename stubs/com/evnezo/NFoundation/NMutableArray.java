// Stand-in for the chart library's native NMutableArray.
package com.evnezo.NFoundation;

public class NMutableArray extends NArray {
    public static NMutableArray mutableArray() {
        return new NMutableArray();
    }

    public void addObject(NObject object) {
        objects.add(object);
    }
}
