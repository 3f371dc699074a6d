/*
 * Hash helpers. wrap adapts any object's hashCode, with null giving 0, and combine folds values
 * with the same start-at-1, times-31 scheme as java.util.Arrays.hashCode.
 */
package com.weltetor.request;

class HashUtil {


    static Hashable wrap(final Object object) {
        return new Hashable() {
            public int computeHash() {
                if (object == null) {
                    return 0;
                }
                return object.hashCode();
            }
        };
    }

    static int combine(Hashable ... values) {
        int hashCode = 1;

        // A null array gives 0, while an empty one gives 1.
        if (values == null) {
            return 0;
        }

        for (Hashable i : values) {
            hashCode = 31 * hashCode + (i == null ? 0 : i.computeHash());
        }
        return hashCode;
    }
}
