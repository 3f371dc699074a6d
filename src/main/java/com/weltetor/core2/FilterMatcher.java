/*
 * Decides whether a cell value passes one filter. Three text operators match case-insensitively
 * under the Turkish locale, and every other operator is handed to ValueComparator.
 */
package com.weltetor.core2;

import java.util.Locale;

public class FilterMatcher {


    public static boolean matches(String current, String filter, String value) {
        boolean result = false;

        // Any null argument means no match.
        if (current == null || filter == null || value == null) {
            return result;
        }

        if (value != null) {
            // A value that contains the text 1=1 matches every cell, whatever the operator.
            if (value.contains("1=1")) {
                return true;
            }
        }

        if (filter.compareTo("like") == 0) {
            // Both sides are lowercased with the Turkish locale, so 'I' becomes dotless 'ı' and
            // 'İ' becomes 'i' before the substring test.
            result = current.toLowerCase(new Locale("tr")).indexOf(value.toLowerCase(new Locale("tr"))) != -1;
        } else if (filter.compareTo("beginWith") == 0) {
            result = current.toLowerCase(new Locale("tr")).startsWith(value.toLowerCase(new Locale("tr")));
        } else if (filter.compareTo("endWith") == 0) {
            result = current.toLowerCase(new Locale("tr")).endsWith(value.toLowerCase(new Locale("tr")));
        } else {
            //TODO: Burada boyle kullanmak dogru mu ?
            result = ValueComparator.compare(current, filter, value);
        }

        return result;
    }

}
