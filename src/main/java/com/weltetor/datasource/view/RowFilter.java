/*
 * Selects the rows of a TableModel that satisfy FilterItem conditions joined by AND or OR. When
 * every condition is an equality on a column in the table's lookup, filter() combines the lookup's
 * row-index sets; otherwise it scans the rows and tests each through FilterMatcher. Either way it
 * returns a new list of the table's Column rows.
 */
package com.weltetor.datasource.view;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.weltetor.core2.Column;
import com.weltetor.core2.FilterMatcher;
import com.weltetor.core2.TableModel;
import com.weltetor.filter.FilterItem;
import com.weltetor.provider.ColumnFilters;
import com.weltetor.query.LogicType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class RowFilter {
    private final TableModel table;
    private final Vector<FilterItem> conditions;
    private final LogicType logic;

    public RowFilter(Vector<FilterItem> conditions, TableModel table, LogicType logic) {
        this.conditions = conditions;
        this.table = table;
        this.logic = logic;
    }

    /**
     * columnName must be a key of the lookup. A value with no entry gives an empty vector.
     */
    Vector<Integer> lookupIndexes(String columnName, String value) {
        return table.getLookup().get(columnName).getOrDefault(value, new Vector<Integer>());
    }

    /**
     * Keeps each element of v1 that v2 contains, in v1's order, so duplicates in v1 stay. For
     * example, [3,1,5] with [5,3] gives [3,5].
     */
    public <T> Vector<T> intersect(Vector<T> v1, Vector<T> v2) {
        Vector<T> v = new Vector<T>();
        for (T e : v1) {
            if (v2.contains(e)) {
                v.add(e);
            }
        }
        return v;
    }

    public List<Column> filter() {
        List<Column> filteredRows = new ArrayList<>();
        HashMap<String, HashMap<String, Vector<Integer>>> lookup = table.getLookup();
        // the lookup only serves when every condition is an equality on an indexed column
        boolean useLookup = lookup != null && lookup.size() > 0 && conditions.size() > 0;
        if (useLookup) {
            for (FilterItem cond : conditions) {
                useLookup = useLookup && (cond.getOperator().contentEquals("=") || cond.getOperator().contentEquals("=="))
                    && lookup.containsKey(cond.getColumnName());
            }
        }
        if (useLookup) {
            Vector<Integer> allMatchingIndexes = new Vector<>();
            for (FilterItem cond : conditions) {
                Vector<Integer> matchingRowIndexes = lookupIndexes(cond.getColumnName(), cond.getValue()
                    .getTextValue());
                // The first condition seeds the index set. Later ones intersect with it unless
                // logic is OR, in which case their indexes are appended, each row listed once.
                if (cond != conditions.firstElement() && logic != LogicType.OR) {
                    // AND example: "name=A" gives [0,2,4] and "city=X" gives [2,3,4], leaving
                    // [2,4].
                    Vector<Integer> tempIntersection = intersect(allMatchingIndexes, matchingRowIndexes);
                    allMatchingIndexes.removeAllElements();
                    allMatchingIndexes.addAll(tempIntersection);
                } else {
                    // OR example with the same sets: [0,2,4] loses 2 and 4, then [2,3,4] is
                    // appended, giving [0,2,3,4].
                    allMatchingIndexes.removeAll(matchingRowIndexes);
                    allMatchingIndexes.addAll(matchingRowIndexes);
                }
            }
            List<Column> list = new ArrayList<>();
            // Indexes are positions in table.getRows().
            for (int i : allMatchingIndexes) {
                // Rows come out in the index set's order, not in table order.
                list.add(table.getRows().get(i));
            }
            filteredRows.addAll(list);
        } else {
            filteredRows = new Vector<Column>(table.getRows());

            if (logic == LogicType.AND) {
                for (FilterItem cond : conditions) {
                    String value = cond.getValue().getTextValue();
                    // && binds tighter than ||, so a null value always skips the condition. An
                    // empty value skips it only for like, beginWith and endWith, so an empty value
                    // with "=" still filters.
                    if (value == null || ColumnFilters.isEmpty(value) && (cond.getOperator().contentEquals("like") || cond.getOperator().contentEquals("beginWith") || cond
                        .getOperator().contentEquals("endWith"))) {
                        continue;
                    }
                    // A column index above -1 makes the matcher read the cell by position;
                    // otherwise it reads the cell by column name.
                    int columnIndex = table.indexOfColumn(cond.getColumnName());

                    Condition c = new Condition(cond.getColumnName(), cond.getOperator(), cond.getValue().getTextValue(), columnIndex);
                    // Each condition narrows the previous result, so a row survives only if it
                    // matches every condition that was not skipped.
                    filteredRows = Stream.of(filteredRows).filter(matcher(c)).collect(Collectors.toList());
                }
                return filteredRows;
            } else {
                // Each condition is tested against all rows and the matches are merged, so a row
                // matched again moves to the end, as in the lookup OR case. The skip rule for
                // empty values does not apply here.
                List<Column> allMatchingRows = new ArrayList<>();
                for (FilterItem cond : conditions) {
                    String c1 = cond.getColumnName();
                    String c2 = cond.getOperator();
                    String value = cond.getValue().getTextValue();
                    Condition c = new Condition(c1, c2, value, -1);
                    List<Column> rows = Stream.of(filteredRows).filter(matcher(c)).collect(Collectors.toList());
                    allMatchingRows.removeAll(rows);
                    allMatchingRows.addAll(rows);
                }
                return allMatchingRows;
            }

        }
        // Reached only from the lookup path, since both scan branches return earlier.
        return filteredRows;
    }

    private Predicate<Column> matcher(final Condition condition) {
        return new Predicate<Column>() {
            @Override
            public boolean test(Column row) {
                String cellValue = condition.index > -1 ? row.getValueAt(condition.index) : row.getValue(condition.column);
                return FilterMatcher.matches(cellValue, condition.operator, condition.value);
            }
        };
    }

    /**
     * One condition as plain values; index -1 means the cell is read by name.
     */
    private class Condition {
        final String column;
        final String operator;
        final String value;
        final int index;

        public Condition(String column, String operator, String value, int index) {
            this.column = column;
            this.operator = operator;
            this.value = value;
            this.index = index;
        }
    }

}
