/*
 * Walks a Gson JsonElement and lists every path in it with its FieldType, one FieldInfo per node,
 * parents before children. Objects recurse into each member as "path.key". Arrays recurse only
 * into their first element, under a [], {} or @Value marker. Primitives and JSON null are FIELD
 * leaves. For example, {"a":1,"b":[{"c":2}]} gives root OBJECT, root.a FIELD, root.b ARRAY,
 * root.b.{} OBJECT, root.b.{}.c FIELD.
 */
package com.weltetor.jsonpath;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FieldExtractor{

    /**
     * Returned for a null element; every such caller gets this same list instance.
     */
    final static List<FieldInfo> EMPTY_FIELDS = new ArrayList<>(0);
    private final String path;
    private final JsonElement element;


    public FieldExtractor(String path, JsonElement element) {
        this.path = path;
        this.element = element;
    }

    public List<FieldInfo> getFields() {
        if(element == null) return EMPTY_FIELDS;
        // Primitives and null get a fresh mutable list, since fieldsOfArray inserts into what the
        // child call returns.
        if(element.isJsonPrimitive()){
            List<FieldInfo> arrayList = new ArrayList<FieldInfo>();
            arrayList.add(new FieldInfo(path, FieldType.FIELD));
            return arrayList;
        }
        if(element.isJsonArray()){
            return fieldsOfArray();
        }
        if(element.isJsonObject()){
            return fieldsOfObject();
        }
        if(element.isJsonNull()){
            return new ArrayList<>(Arrays.asList(new FieldInfo(path, FieldType.FIELD)));
        }
        // Reached only by a JsonElement that is none of primitive, array, object or null.
        throw new IllegalStateException("Unknown jsonelement type , cannot get field names for this type["+element.toString()+"]");
    }

    /**
     * Only the first element is inspected and stands for the whole array. An array where getAsJsonArray().size()
     * is 0 is reported alone, as ARRAY.
     */
    private List<FieldInfo> fieldsOfArray() {
        if(element.getAsJsonArray().size() == 0){
            return new ArrayList<>(Arrays.asList(new FieldInfo(path, FieldType.ARRAY)));
        }
        JsonElement arrayElement = element.getAsJsonArray().get(0);
        List<FieldInfo> fields;
        if(arrayElement.isJsonArray()){
            // The child path gains a marker segment, e.g. "root.items.[]" here, "root.items.{}"
            // when the element's isJsonObject() holds, and "root.items.@Value" otherwise.
            fields = new FieldExtractor(path +"."+ PathTokens.ARRAY_MARK, arrayElement).getFields();
            fields.add(0, new FieldInfo(path, FieldType.ARRAY));
            return fields;
        }
        if(arrayElement.isJsonObject()){
            fields = new FieldExtractor(path +"."+ PathTokens.OBJECT_MARK, arrayElement).getFields();
            fields.add(0, new FieldInfo(path, FieldType.ARRAY));
            return fields;

        }
        fields = new FieldExtractor(path + "." + PathTokens.VALUE_MARK , arrayElement).getFields();
        fields.add(0, new FieldInfo(path, FieldType.ARRAY));
        return fields;
    }

    private List<FieldInfo> fieldsOfObject() {
        Iterator<Map.Entry<String, JsonElement>> iterator = element.getAsJsonObject().entrySet().iterator();
        List<FieldInfo> fields = new ArrayList<>();
        while (iterator.hasNext()){
            Map.Entry<String, JsonElement> entry = iterator.next();
            // Members are visited in the object's entry order, and each adds its own subtree.
            String tempPath = path + "." + entry.getKey();

            FieldExtractor pathGenerator = new FieldExtractor(tempPath, entry.getValue());
            fields.addAll(pathGenerator.getFields());
        }
        if(!element.isJsonArray()) {
            // The object's own path is inserted at the front after its members are added, which
            // keeps parents first.
            fields.add(0, new FieldInfo(path, FieldType.OBJECT));
        }
        return fields;
    }

    /**
     * Parses json with Gson and starts the walk at "root", so every path begins with "root".
     */
    public static List<FieldInfo> extractFields(String json){
        JsonElement element = new com.google.gson.Gson().fromJson(json, JsonElement.class);
        FieldExtractor fieldExtractor = new FieldExtractor("root", element);
        return fieldExtractor.getFields();
    }

}
