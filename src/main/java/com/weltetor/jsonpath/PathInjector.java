package com.weltetor.jsonpath;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.weltetor.path.node.RootPathRewriter;

/**
 * Creates missing nodes along a path in an existing tree. The path is passed through
 * RootPathRewriter first.
 */
public class PathInjector {

    private final JsonElement root;
    private final String path;

    public PathInjector(JsonElement element, String path) {
        this.root = element;
        this.path = new RootPathRewriter().rewrite(path);
    }

    public void inject() {
        if (root == null) throw new PathException("Cannot inject parh to null root");
        // A root where neither isJsonObject() nor isJsonArray() holds is left unchanged.
        if (root.isJsonObject()) {
            injectIntoObject();
        } else if (root.isJsonArray()) {
            injectIntoArray();
        }
    }

    /**
     * Paths under two segments throw. Only a second segment equal to VALUE_MARK changes the array,
     * appending JsonPrimitive(""); other segments do nothing.
     */
    private void injectIntoArray() {
        com.google.gson.JsonArray array = root.getAsJsonArray();
        PathIterator iterator = new PathIterator(path);
        if(iterator.segmentCount() < 2){
            throw new RuntimeException("Given path cannot be injected into json array, path:"+path);
        }
        iterator.nextSegment();
        String nextSegment = iterator.nextSegment();
        if(PathTokens.isValueMark(nextSegment)) {
            array.add(new JsonPrimitive(""));
            return;
        }

    }

    private void injectIntoObject() {
        JsonObject object = root.getAsJsonObject();
        PathIterator iterator = new PathIterator(path);
        // A path of only the root segment changes nothing.
        if (iterator.segmentCount() < 2) return;
        // skip the root segment
        iterator.nextSegment();

        while (iterator.hasNext()) {
            String currentKey = iterator.nextSegment();
            // Existing keys are kept as they are. A missing last segment becomes JsonPrimitive(""), and a
            // missing earlier one a new JsonObject.
            if(!object.has(currentKey)){
                if(!iterator.hasNext()){
                    object.add(currentKey, new JsonPrimitive(""));
                }else {
                    object.add(currentKey, new JsonObject());
                }
            }
            if(!iterator.hasNext()) break;
            object = object.get(currentKey).getAsJsonObject();
        }
    }

    private boolean shouldSkip(String currentKey) {
        return false;
    }

}
