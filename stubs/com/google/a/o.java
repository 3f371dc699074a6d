// Stand-in for Gson's JsonObject (obfuscated name), wrapping com.google.gson.JsonObject.
package com.google.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class o extends l {
    public o() {
        this(new JsonObject());
    }

    o(JsonObject object) {
        super(object);
    }

    private JsonObject object() {
        return (JsonObject) element;
    }

    public void a(String key, l value) {
        object().add(key, unwrap(value));
    }

    public void a(String key, String value) {
        object().addProperty(key, value);
    }

    public Set<Map.Entry<String, l>> b() {
        Set<Map.Entry<String, l>> entries = new LinkedHashSet<>();
        for (Map.Entry<String, JsonElement> e : object().entrySet()) {
            entries.add(new AbstractMap.SimpleImmutableEntry<>(e.getKey(), of(e.getValue())));
        }
        return entries;
    }

    public boolean b(String key) {
        return object().has(key);
    }

    public l c(String key) {
        return of(object().get(key));
    }
}
