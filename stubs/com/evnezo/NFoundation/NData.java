// Stand-in for the chart library's native NData: a byte buffer.
package com.evnezo.NFoundation;

public class NData extends NObject {
    private final byte[] bytes;

    private NData(byte[] bytes) {
        this.bytes = bytes;
    }

    public static NData dataWithByteArray(byte[] bytes) {
        return new NData(bytes);
    }

    public byte[] jByteArray() {
        return bytes;
    }
}
