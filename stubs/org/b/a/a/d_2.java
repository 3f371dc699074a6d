// Stands in for Simple XML's convert.Converter (b = read, a = write).
package org.b.a.a;

import org.b.a.e.al;
import org.b.a.e.t;

public interface d_2<T> {
    T b(t node) throws Exception;

    void a(al node, T value) throws Exception;
}
