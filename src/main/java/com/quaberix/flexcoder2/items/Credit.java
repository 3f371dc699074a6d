/*
 * Annotation for crediting code: author has a default value, while title and summary are required.
 */
package com.quaberix.flexcoder2.items;

public @interface Credit {
    String author() default "JaneDOE";
    String title();
    String summary();
}
