// Stands in for Simple XML's @Element (a = name, b = data/CDATA, c = required, d = type within an @ElementUnion).
package org.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface d_2 {
    String a();

    boolean b() default false;

    boolean c() default true;

    Class<?> d() default void.class;
}
