// Stand-in for Gson's JsonPrimitive (obfuscated name), wrapping com.google.gson.JsonPrimitive.
package com.google.a;

import com.google.gson.JsonPrimitive;

import java.lang.reflect.Method;

public class r extends l {
    public r(String value) {
        this(new JsonPrimitive(value));
    }

    r(JsonPrimitive primitive) {
        super(primitive);
    }

    /** Changes the wrapped primitive in place (Gson 2.8.5's package-private setValue). */
    void setValue(Object value) throws ReflectiveOperationException {
        Method m = JsonPrimitive.class.getDeclaredMethod("setValue", Object.class);
        m.setAccessible(true);
        m.invoke(element, value);
    }
}
