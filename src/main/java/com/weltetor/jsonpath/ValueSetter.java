/*
 * Overwrites, in place, the value of the JSON primitive at a path. The path is first rewritten by
 * RootPathRewriter and then resolved by JsonPathResolver.
 */
package com.weltetor.jsonpath;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.weltetor.path.node.JsonPathResolver;
import com.weltetor.path.node.RootPathRewriter;

import java.lang.reflect.Method;

public class ValueSetter {

    private final String path;
    private final JsonElement root;
    private final String value;

    public ValueSetter(String path, JsonElement json, String value) {
        this.path = new RootPathRewriter().rewrite(path);
        this.root = json;
        this.value = value;
    }

    public void apply() {
        JsonElement node = new JsonPathResolver().resolve(root, path);
        // A missing node, or one whose isJsonPrimitive() doesn't hold, is left untouched without error.
        if (node == null) {
            return;
        }
        if (!node.isJsonPrimitive()) {
            return;
        }
        JsonPrimitive primitive = node.getAsJsonPrimitive();
        setPrimitiveValue(primitive);
    }

    private void setPrimitiveValue(JsonPrimitive primitive) {
        try {
            // Looks up setValue(Object) declared on the primitive's own class, makes it accessible
            // and calls it with value. Any failure is printed and rethrown wrapped in a
            // RuntimeException.
            Method method = primitive.getClass().getDeclaredMethod("setValue" , Object.class);
            method.setAccessible(true);
            method.invoke(primitive,value);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
