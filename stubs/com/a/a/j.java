// Stand-in for Lightweight-Stream-API's Optional (obfuscated name), wrapping java.util.Optional.
package com.a.a;

import java.util.Optional;

public final class j<T> {
    private final Optional<T> optional;

    j(Optional<T> optional) {
        this.optional = optional;
    }

    public boolean c() {
        return optional.isPresent();
    }
}
