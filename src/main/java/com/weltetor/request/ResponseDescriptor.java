/*
 * Describes a response's fields as an insertion-ordered set of descriptors, each a name with a
 * field type. Queries stream over the set to list names, pick plain fields or detect arrays. The
 * set keeps out duplicates as judged by FieldInfo equality.
 */
package com.weltetor.request;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.function.Function;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.weltetor.jsonpath.FieldInfo;
import com.weltetor.jsonpath.FieldType;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class ResponseDescriptor {

    @ElementList(name = "FIELD_DESCRIPTORS")
    private LinkedHashSet<FieldInfo> descriptors = new LinkedHashSet<FieldInfo>();

    /**
     * Returns only descriptors of type FIELD, in insertion order.
     */
    public List<String> getFieldNames() {
        return Stream.of(descriptors).filter(filterByType(FieldType.FIELD))
                .map(toNames()).collect(Collectors.toList());
    }

    private Predicate<FieldInfo> filterByType(final FieldType type) {
        return new Predicate<FieldInfo>() {
            @Override
            public boolean test(FieldInfo fieldInfo) {
                return fieldInfo.getType().equals(type);
            }
        };
    }

    private Function<FieldInfo, String> toNames() {
        return new Function<FieldInfo, String>() {
            @Override
            public String apply(FieldInfo fieldInfo) {
                return fieldInfo.getFieldName();
            }
        };
    }


    /**
     * Returns the names of every descriptor regardless of type, so a name present with two types
     * appears twice.
     */
    public Collection<String> getNames() {
        return Stream.of(descriptors).map(toNames()).collect(Collectors.toList());
    }

    /**
     * Returns the live set, so changes made through it alter this descriptor.
     */
    public Collection<FieldInfo> getDescriptors() {
        return descriptors;
    }

    /**
     * Adds descriptors in list order, skipping entries already present.
     */
    public void addDescriptors(List<FieldInfo> descriptors) {
        for (FieldInfo info : descriptors) {
            if (!this.descriptors.contains(info)) {
                this.descriptors.add(info);
            }
        }
    }

    /**
     * True when any descriptor has this name and type ARRAY; a FIELD entry with the same name does
     * not count.
     */
    public boolean isArray(final String currentField) {
        return Stream.of(descriptors).filter(new Predicate<FieldInfo>() {
            @Override
            public boolean test(final FieldInfo fieldInfo) {
                return (fieldInfo.getFieldName().equals(currentField)) &&
                        (fieldInfo.getType() == FieldType.ARRAY);
            }
        }).findFirst().isPresent();
    }

    public void addDescriptor(FieldInfo info) {
        this.descriptors.add(info);
    }

    public void clear() {
        this.descriptors.clear();
    }
}
