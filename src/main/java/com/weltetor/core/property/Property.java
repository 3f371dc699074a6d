package com.weltetor.core.property;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public String field of a model as a property. PropertyReadingUtil finds the field by
 * XmlAttributeName at run time, so the annotation is kept at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Property {

    public enum CategoryType {
        Custom, Chart, Chart_Cartesian_System
    }

    /**
     * A combobox offers the Params as its choices; a property is free text.
     */
    public enum PropertyType {
        combobox, property
    }

    CategoryType Category();

    String Description();

    String XmlAttributeName();

    PropertyType Type();

    String[] Params() default {};
}
