// Stand-in for Lightweight-Stream-API's function.Function (obfuscated name).
package com.a.a.a;

public interface m<T, R> {
    R a(T value);
}
