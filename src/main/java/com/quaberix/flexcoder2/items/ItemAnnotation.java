/*
 * Declares an empty marker annotation type that has no elements.
 */
package com.quaberix.flexcoder2.items;

public @interface ItemAnnotation {

}
