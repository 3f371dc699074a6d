// Stand-in for Lightweight-Stream-API's Collector (obfuscated name), holding a java.util.stream.Collector.
package com.a.a;

import java.util.stream.Collector;

public final class c<T, A, R> {
    final Collector<T, A, R> collector;

    c(Collector<T, A, R> collector) {
        this.collector = collector;
    }
}
