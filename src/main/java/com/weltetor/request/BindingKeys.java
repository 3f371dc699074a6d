/*
 * Shared XML element name under which each model part stores its property bindings.
 */
package com.weltetor.request;

public class BindingKeys {

    public static final String PROPERTY_BINDINGS = "PROPERTY_BINDINGS";
}
