/*
 * Maps the path walked so far to the array index PathWalker should take.
 */
package com.weltetor.path.node;

public interface IndexResolver {
   int indexOf(String pathWalked);
}
