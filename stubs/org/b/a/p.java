// Stands in for Simple XML's Serializer (read and write).
package org.b.a;

import java.io.Reader;
import java.io.Writer;

public interface p {
    <T> T a(Class<? extends T> type, Reader source) throws Exception;

    void a(Object source, Writer out) throws Exception;
}
