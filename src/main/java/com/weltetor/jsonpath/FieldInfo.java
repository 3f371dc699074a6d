/*
 * One path and its FieldType, mapped by the Simple XML framework to a DESCRIPTOR element with
 * FieldDescriptor and Type attributes.
 */
package com.weltetor.jsonpath;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "DESCRIPTOR")
public class FieldInfo{

    @Attribute(name = "FieldDescriptor")
    private String fieldName;

    @Attribute(name = "Type")
    private FieldType type;

    public String getFieldName() {
        return fieldName;
    }

    public FieldType getType() {
        return type;
    }


    public FieldInfo(String fieldName, FieldType type) {
        this.fieldName = fieldName;
        this.type = type;

    }

    /**
     * No-argument constructor that gives an empty name and FIELD.
     */
    private FieldInfo() {
        this.fieldName = "";
        this.type = FieldType.FIELD;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof FieldInfo)) return false;
        FieldInfo other = (FieldInfo) obj;
        if(fieldName.equals(other.fieldName) && type.equals(other.type)) return true;
        return false;
    }

    /**
     * Sums the two hashes, so objects equal by name and type hash alike.
     */
    @Override
    public int hashCode() {
        return fieldName.hashCode() + type.hashCode();
    }
}
