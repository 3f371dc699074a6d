// Stand-in for Lightweight-Stream-API's Collectors (obfuscated name), handing work to java.util.stream.Collectors.
package com.a.a;

import java.util.List;
import java.util.stream.Collectors;

public final class b_2 {
    private b_2() {
    }

    public static <T> c<T, ?, List<T>> a() {
        return new c<>(Collectors.<T>toList());
    }
}
