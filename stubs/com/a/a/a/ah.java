// Stand-in for Lightweight-Stream-API's function.Predicate (obfuscated name).
package com.a.a.a;

public interface ah<T> {
    boolean a(T value);
}
