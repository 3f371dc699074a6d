// Stand-in for Gson's Gson class (obfuscated name), handing work to com.google.gson.Gson.
package com.google.a;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class f {
    private final Gson gson = new Gson();

    public String a(l element) {
        return gson.toJson(l.unwrap(element));
    }

    public <T> T a(String json, Class<T> type) {
        // Only asked for l.class: the parsed tree comes back wrapped.
        return type.cast(l.of(gson.fromJson(json, JsonElement.class)));
    }
}
