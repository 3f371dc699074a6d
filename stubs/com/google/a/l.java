// Stand-in for Gson's JsonElement (obfuscated name), wrapping com.google.gson.JsonElement.
package com.google.a;

import com.google.gson.JsonElement;

public class l {
    final JsonElement element;

    l(JsonElement element) {
        this.element = element;
    }

    /** Wraps a real Gson element (null stays null); the wrapper reads and writes the same tree. */
    public static l of(JsonElement element) {
        if (element == null) return null;
        if (element.isJsonArray()) return new i(element.getAsJsonArray());
        if (element.isJsonObject()) return new o(element.getAsJsonObject());
        if (element.isJsonPrimitive()) return new r(element.getAsJsonPrimitive());
        return new l(element);
    }

    /** The real Gson element behind this one (null stays null). */
    public static JsonElement unwrap(l element) {
        return element == null ? null : element.element;
    }

    public boolean p() {
        return element.isJsonArray();
    }

    public boolean q() {
        return element.isJsonObject();
    }

    public boolean r() {
        return element.isJsonPrimitive();
    }

    public boolean s() {
        return element.isJsonNull();
    }

    public o t() {
        return new o(element.getAsJsonObject());
    }

    public i u() {
        return new i(element.getAsJsonArray());
    }

    public r v() {
        return new r(element.getAsJsonPrimitive());
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
