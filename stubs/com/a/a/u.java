// Stand-in for Lightweight-Stream-API's Stream (obfuscated name), handing work to java.util.stream.Stream.
package com.a.a;

import com.a.a.a.ah;
import com.a.a.a.d_2;
import com.a.a.a.m;

import java.util.Comparator;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class u<T> {
    private final Stream<T> stream;

    private u(Stream<T> stream) {
        this.stream = stream;
    }

    public static <T> u<T> a(Iterable<? extends T> items) {
        return new u<T>(StreamSupport.stream(items.spliterator(), false).map(t -> (T) t));
    }

    public u<T> a(ah<? super T> predicate) {
        return new u<T>(stream.filter(predicate::a));
    }

    // Raw on purpose: callers pass raw Comparators and must keep the typed result.
    @SuppressWarnings({"rawtypes", "unchecked"})
    public u<T> a(Comparator comparator) {
        return new u<T>(stream.sorted(comparator));
    }

    public <A, R> R a(c<? super T, A, R> collector) {
        return stream.collect(collector.collector);
    }

    public void b(d_2<? super T> action) {
        stream.forEach(action::a);
    }

    public <R> u<R> b(m<? super T, ? extends R> mapper) {
        return new u<R>(stream.map(mapper::a));
    }

    public u<T> e() {
        return new u<T>(stream.distinct());
    }

    public j<T> i() {
        return new j<T>(stream.findFirst());
    }
}
