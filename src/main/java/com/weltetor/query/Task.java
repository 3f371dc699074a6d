/*
 * A unit of work run through execute, which may return a result string.
 */
package com.weltetor.query;

public interface Task {
    String execute();
}
