/*
 * Joins each row of a main table with rows of related tables into JoinedRow objects. For each main
 * row and each Relation, the value under relation.name is compared with relation.column in the
 * related table, and the first equal row, or EmptyRow, is stored under relation.alias. Column
 * names are built once in the constructor: "tableName-key" for the main table, then "alias-key"
 * for each relation in collection order. build() can be called repeatedly and makes new rows each
 * time.
 */
package com.weltetor.datasource.view;

import com.weltetor.core2.Column;
import com.weltetor.core2.TableModel;
import com.weltetor.provider.ColumnFilters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class RowJoiner {

    /**
     * Constructor order is name, table, alias, column. name is read from the main row, column is
     * read from the related table's rows, and alias names the match.
     */
    public static class Relation {
        final String alias;
        final TableModel table;
        final String column;
        final String name;

        public Relation(String name, TableModel table, String alias, String column) {
            this.name = name;
            this.table = table;
            this.column = column;
            this.alias = alias;
        }
    }

    private final TableModel table2;
    private Vector<String> columnNames = new Vector<>();
    private Collection<Relation> relations;

    public RowJoiner(TableModel table2, Collection<Relation> relations) {
        this.table2 = table2;
        this.relations = relations;
        buildColumnNames();
    }

    private void buildColumnNames() {
        addColumnNames(table2, table2.getTableName());
        for (Relation relation : relations) {
            addColumnNames(relation.table, relation.alias);
        }
    }

    private void addColumnNames(TableModel table, String alias) {
        Collection<String> keys = table.getKeys();
        for (String key : keys) {
            // For example, table "orders" with keys id and total adds "orders-id" and
            // "orders-total".
            columnNames.add(alias + JoinedRow.SEPARATOR + key);
        }
    }

    public List<Column> build() {
        // All rows from one build share this copy, so later changes to the vector returned by
        // getColumnNames don't reach them.
        StringRow columns = new StringRow((Vector<String>) columnNames.clone());
        // Here each Column is a row, and getRowCount is the row count.
        List<Column> joinedRows = new ArrayList<Column>(table2.getRowCount());
        for (int i = 0; i < table2.getRowCount(); i++) {
            JoinedRow row = new JoinedRow(columns);
            Column row2 = table2.getRow(i);
            // Stored under the table name to match the prefix set in buildColumnNames. A relation
            // whose alias equals that name replaces this entry, since put overwrites.
            row.put(table2.getTableName(), row2);
            List<Match> matches = relatedRows(row2);
            for (Match match : matches) {
                row.put(match.key, match.row);
            }
            joinedRows.add(row);
        }

        return joinedRows;
    }

    private List<Match> relatedRows(Column row) {
        List<Match> matches = new ArrayList<>();
        for (Relation relation : relations) {
            Match match = findRelated(row, relation);
            if (match != null) matches.add(match);
        }
        return matches;
    }

    /**
     * Linear scan; the first equal row wins. With an empty key or no match, EmptyRow is stored
     * under the alias, so reads through the alias give "".
     */
    private Match findRelated(Column row, Relation relation) {
        String key = row.getValue(relation.name);
        if (ColumnFilters.isEmpty(key)) {
            return newMatch(relation.alias, EmptyRow.EMPTY);
        }
        // Each main row scans every related table in full, so the work grows with main rows times
        // related rows.
        for (int i = 0; i < relation.table.getRowCount(); i++) {
            Column currentRow = relation.table.getRow(i);
            String currentKey = currentRow.getValue(relation.column);
            if (key.equals(currentKey)) {
                return newMatch(relation.alias, currentRow);
            }
        }
        return newMatch(relation.alias, EmptyRow.EMPTY);
    }

    private Match newMatch(String name, Column row) {
        return new Match(name, row);
    }

    private class Match {
        final String key;
        final Column row;

        public Match(String key, Column row) {
            this.key = key;
            this.row = row;
        }
    }

    public Vector<String> getColumnNames() {
        return columnNames;
    }

}
