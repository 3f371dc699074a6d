package com.weltetor.jsonpath;

import org.b.a.a_2;
import org.b.a.o;

@o(a = "DESCRIPTOR")
public class FieldInfo{

    @a_2(a = "FieldDescriptor")
    private String fieldName;

    @a_2(a = "Type")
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
     * The private no-arg form defaults to an empty name and FIELD.
     */
    private FieldInfo() {
        this.fieldName = "";
        this.type = FieldType.FIELD;
    }

    /**
     * Equal when name and type both match; hashCode agrees with this. Both fields must be non-null
     * or these methods throw.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof FieldInfo)) return false;
        FieldInfo other = (FieldInfo) obj;
        if(fieldName.equals(other.fieldName) && type.equals(other.type)) return true;
        return false;
    }

    @Override
    public int hashCode() {
        return fieldName.hashCode() + type.hashCode();
    }
}
