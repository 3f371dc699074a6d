// Stands in for Simple XML's convert.Registry: the converter bound to each class.
package org.b.a.a;

import java.util.HashMap;
import java.util.Map;

public class h {
    private final Map<Class<?>, d_2<?>> converters = new HashMap<Class<?>, d_2<?>>();

    public h a(Class type, Class<? extends d_2> converter) throws Exception {
        converters.put(type, converter.getDeclaredConstructor().newInstance());
        return this;
    }

    public d_2<?> lookup(Class<?> type) {
        return converters.get(type);
    }
}
