// Stand-in for Gson's JsonArray (obfuscated name), wrapping com.google.gson.JsonArray.
package com.google.a;

import com.google.gson.JsonArray;

public class i extends l {
    public i() {
        this(new JsonArray());
    }

    i(JsonArray array) {
        super(array);
    }

    private JsonArray array() {
        return (JsonArray) element;
    }

    public void a(l value) {
        array().add(unwrap(value));
    }

    public int b() {
        return array().size();
    }

    public l b(int index) {
        return of(array().get(index));
    }
}
