package com.weltetor.jsonpath;

import com.google.a.l;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists each path under a parsed tree with its FieldType, depth-first, with each parent before its
 * children.
 */
public class FieldExtractor{

    final static List<FieldInfo> EMPTY_FIELDS = new ArrayList<>(0);
    private final String path;
    private final l element;


    public FieldExtractor(String path, l element) {
        this.path = path;
        this.element = element;
    }

    public List<FieldInfo> getFields() {
        // Shared static list; callers must not modify it.
        if(element == null) return EMPTY_FIELDS;
        if(element.r()){
            List<FieldInfo> arrayList = new ArrayList<FieldInfo>();
            arrayList.add(new FieldInfo(path, FieldType.FIELD));
            return arrayList;
        }
        if(element.p()){
            return fieldsOfArray();
        }
        if(element.q()){
            return fieldsOfObject();
        }
        if(element.s()){
            return new ArrayList<>(Arrays.asList(new FieldInfo(path, FieldType.FIELD)));
        }
        // Any other kind of element throws.
        throw new IllegalStateException("Unknown jsonelement type , cannot get field names for this type["+element.toString()+"]");
    }

    /**
     * Only the first element is inspected and stands for the whole array. An array where u().b()
     * is 0 is reported alone, as ARRAY.
     */
    private List<FieldInfo> fieldsOfArray() {
        if(element.u().b() == 0){
            return new ArrayList<>(Arrays.asList(new FieldInfo(path, FieldType.ARRAY)));
        }
        l arrayElement = element.u().b(0);
        List<FieldInfo> fields;
        if(arrayElement.p()){
            // The child path gains a marker segment, e.g. "root.items.[]" here, "root.items.{}"
            // when the element's q() holds, and "root.items.@Value" otherwise.
            fields = new FieldExtractor(path +"."+ PathTokens.ARRAY_MARK, arrayElement).getFields();
            // The ARRAY entry goes to index 0 so the array precedes its element's fields.
            fields.add(0, new FieldInfo(path, FieldType.ARRAY));
            return fields;
        }
        if(arrayElement.q()){
            fields = new FieldExtractor(path +"."+ PathTokens.OBJECT_MARK, arrayElement).getFields();
            fields.add(0, new FieldInfo(path, FieldType.ARRAY));
            return fields;

        }
        fields = new FieldExtractor(path + "." + PathTokens.VALUE_MARK , arrayElement).getFields();
        fields.add(0, new FieldInfo(path, FieldType.ARRAY));
        return fields;
    }

    private List<FieldInfo> fieldsOfObject() {
        Iterator<Map.Entry<String, l>> iterator = element.t().b().iterator();
        List<FieldInfo> fields = new ArrayList<>();
        while (iterator.hasNext()){
            Map.Entry<String, l> entry = iterator.next();
            // A key containing a dot yields a path that reads the same as deeper nesting.
            String tempPath = path + "." + entry.getKey();

            FieldExtractor pathGenerator = new FieldExtractor(tempPath, entry.getValue());
            fields.addAll(pathGenerator.getFields());
        }
        if(!element.p()) {
            fields.add(0, new FieldInfo(path, FieldType.OBJECT));
        }
        return fields;
    }

    /**
     * Paths start at "root", the same token as PathTokens.ROOT.
     */
    public static List<FieldInfo> extractFields(String json){
        l element = new com.google.a.f().a(json, l.class);
        FieldExtractor fieldExtractor = new FieldExtractor("root", element);
        return fieldExtractor.getFields();
    }

}
