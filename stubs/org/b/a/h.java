// Stands in for Simple XML's @ElementMap (a = name, b = entry, d = key, f = valueType; the value element is named after its class's root name).
package org.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface h {
    String a();

    String b();

    String d();

    Class<?> f() default void.class;
}
