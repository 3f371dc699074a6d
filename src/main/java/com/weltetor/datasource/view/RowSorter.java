/*
 * Sorts a table's rows by one column and returns a new list. If both values parse as numbers, with
 * a comma read as a decimal point, they compare numerically. Otherwise the type rank (empty,
 * number, date, other) decides, then dates, then plain String order. Descending multiplies each
 * result by -1.
 */
package com.weltetor.datasource.view;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.weltetor.core2.Column;
import com.weltetor.core2.TableModel;
import com.weltetor.core2.ValueComparator;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class RowSorter{
    private final TableModel table;
    private final String column;
    private final boolean ascending;

    public RowSorter(TableModel table, String column, boolean ascending) {
        this.table = table;
        this.column = column;
        this.ascending = ascending;
    }

    public List<Column> sort() {
        return Stream.of(table.getRows()).sorted((Comparator<Column>) new RowComparator()).collect(Collectors.toList());
    }

    private class RowComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareRows((Column) o1, (Column) o2);
        }

        public int compareRows(Column row1, Column row2) {
            String value1 = row1.getValue(column);
            String value2 = row2.getValue(column);
            if (value1 == null || value2 == null) {
                // Null sorts before any string when ascending and after it when descending; two
                // nulls are equal.
                return (value1 == null ? (value2 == null ? 0 : -1) : 1) * (ascending?1:-1);
            }
            try {
                // "3,5" becomes 3.5. A throw from either parse leads to the rank check.
                Double num1 = Double.valueOf(value1.replace(",", "."));
                Double num2 = Double.valueOf(value2.replace(",", "."));
                return ascending? num1.compareTo(num2):-1 * num1.compareTo(num2);
            } catch (Exception e) {
                // For example, "5" against "abc" gives 0 - 2 = -2, so "5" comes first when
                // ascending. "" ranks -1 and comes before both.
                int rank = typeRank(value1) - typeRank(value2);
                if (rank != 0) {
                    return rank * (ascending?1:-1);
                }
                try {
                    Calendar date1 = ValueComparator.parseDate(value1);
                    Calendar date2 = ValueComparator.parseDate(value2);
                    // If either value isn't a date, or parsing throws, the values compare as
                    // case-sensitive strings.
                    if (date1 != null && date2 != null){
                        return date1.compareTo(date2)*(ascending?1:-1);
                    }
                } catch (Exception ex) {
                }
                return value1.compareTo(value2)*(ascending?1:-1);
            }
        }

        /**
         * Returns -1 for empty, 0 for numbers, 1 for dates and 2 for anything else.
         */
        private int typeRank(String value) {
            if (value.length() == 0) {
                return -1;
            }
            try {
                Double.valueOf(value.replace(",", "."));
                return 0;
            } catch (Exception e) {
            }
            try {
                if (ValueComparator.parseDate(value) != null) {
                    return 1;
                }
            } catch (Exception e) {
            }
            return 2;
        }
    }
}
