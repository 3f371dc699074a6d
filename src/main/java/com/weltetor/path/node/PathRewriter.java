/*
 * Turns a column key into the path JsonPathResolver walks from a row element.
 */
package com.weltetor.path.node;

interface PathRewriter {
   String rewrite(String path);
}
