/*
 * Request body kinds expose a content-type label and a hash over their contents.
 */
package com.weltetor.request;

public interface Body extends Hashable {
    String getContentType();
}
