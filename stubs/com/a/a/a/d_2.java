// Stand-in for Lightweight-Stream-API's function.Consumer (obfuscated name).
package com.a.a.a;

public interface d_2<T> {
    void a(T value);
}
