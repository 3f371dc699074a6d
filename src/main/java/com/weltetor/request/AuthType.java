/*
 * Selects how a request authenticates: no credentials or HTTP Basic authentication.
 */
package com.weltetor.request;

public enum AuthType {

    NONE,
    BASIC_AUTHENTICATION
}
