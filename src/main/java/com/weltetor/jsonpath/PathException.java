/*
 * Unchecked exception for path errors, carrying only a message.
 */
package com.weltetor.jsonpath;

public class PathException extends RuntimeException {
    public PathException(String message) {
        super(message);
    }
}
