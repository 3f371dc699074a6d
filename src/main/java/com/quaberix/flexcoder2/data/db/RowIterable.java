/*
 * Turns each row of a QueryProvider's table view into one item: next reads the named columns of
 * the current row as strings and passes them to the subclass's mapRow.
 */
package com.quaberix.flexcoder2.data.db;

import com.quaberix.flexcoder2.items.BaseItem;
import com.weltetor.core2.Column;
import com.weltetor.core2.TableModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * Wraps a set of columns as an iterable list of
 * column T. mapRow must be implemented by subclasses
 * to return a T element
 *
 * @param <T> The element type returned by this iterable
 *
 */

public abstract class RowIterable<T> implements  Iterable<T> {
    /**
     * Held by the outer object and reset by iterator(), so all iterators from one instance share
     * one cursor position.
     */
    private int position = 0;
    /**
     * Loaded on first use and then kept, so later iterations reuse the same table even if the
     * provider's result changes.
     */
    private TableModel rows;
    private QueryProvider provider;
    private String[] columns;

    public  RowIterable( QueryProvider p,  String...columns){
        provider=p;
        this.columns = columns;
    }
    @Override
    public Iterator<T> iterator() {
        position=0;
        return new RowIterator();
    }


    private class RowIterator implements Iterator<T>{
        ArrayList<Integer>positions = new ArrayList<Integer>();
        @Override
        public boolean hasNext() {

            // With three rows this is true for positions 0, 1 and 2. A null result leaves rows
            // unset, so the load is retried on the next call.
            return getRows()!=null && getRows().getRowCount() >= position+1;
        }

        private TableModel getRows(){
            if(rows==null){
               rows=provider.getResult()==null ? null:  provider.getResult().getView();
            }
            return rows;
        }

        @Override
        public T next() {
            Column column = getRows().getRow(position++);
            String[] values = new String[columns.length];

            for(int i=0;i<values.length;i++){
                values[i] = BaseItem.getReplacedString(column, columns[i]);
            }
            return mapRow(values);
        }

        private int toInt(String in) {
            return Integer.parseInt(in);
        }

        @Override
        public void remove() {
            throw new RuntimeException("remove operation is not supported");
        }
    }

    protected abstract T mapRow(String[] values);
}
