/*
 * HTTP verbs a model can use; the chosen verb's name feeds the request hash.
 */
package com.weltetor.request;

public enum HttpMethod {
    POST,
    GET
}
