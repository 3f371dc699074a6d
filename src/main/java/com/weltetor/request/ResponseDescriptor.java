package com.weltetor.request;

import com.a.a.a.ah;
import com.a.a.a.m;
import com.a.a.b_2;
import com.a.a.u;
import com.weltetor.jsonpath.FieldInfo;
import com.weltetor.jsonpath.FieldType;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.b.a.f_2;

/**
 * Holds field descriptors in insertion order without duplicates, as decided by FieldInfo equality.
 */
public class ResponseDescriptor {

    @f_2(a = "FIELD_DESCRIPTORS")
    private LinkedHashSet<FieldInfo> descriptors = new LinkedHashSet<FieldInfo>();

    public List<String> getFieldNames() {
        return u.a(descriptors).a(filterByType(FieldType.FIELD))
                .b(toNames()).a(b_2.a());
    }

    /**
     * The predicate matches descriptors of the given type; a descriptor whose type is null throws
     * NullPointerException here.
     */
    private ah<FieldInfo> filterByType(final FieldType type) {
        return new ah<FieldInfo>() {
            @Override
            public boolean a(FieldInfo fieldInfo) {
                return fieldInfo.getType().equals(type);
            }
        };
    }

    private m<FieldInfo, String> toNames() {
        return new m<FieldInfo, String>() {
            @Override
            public String a(FieldInfo fieldInfo) {
                return fieldInfo.getFieldName();
            }
        };
    }


    public Collection<String> getNames() {
        return u.a(descriptors).b(toNames()).a(b_2.a());
    }

    /**
     * Returns the live set, so changes made by callers affect this descriptor.
     */
    public Collection<FieldInfo> getDescriptors() {
        return descriptors;
    }

    /**
     * Entries already present are skipped and keep their original position.
     */
    public void addDescriptors(List<FieldInfo> descriptors) {
        for (FieldInfo info : descriptors) {
            if (!this.descriptors.contains(info)) {
                this.descriptors.add(info);
            }
        }
    }

    /**
     * The predicate matches a descriptor named currentField whose type is ARRAY.
     */
    public boolean isArray(final String currentField) {
        return u.a(descriptors).a(new ah<FieldInfo>() {
            @Override
            public boolean a(final FieldInfo fieldInfo) {
                return (fieldInfo.getFieldName().equals(currentField)) &&
                        (fieldInfo.getType() == FieldType.ARRAY);
            }
        }).i().c();
    }

    public void addDescriptor(FieldInfo info) {
        this.descriptors.add(info);
    }

    public void clear() {
        this.descriptors.clear();
    }
}
