/*
 * Moves a table model to and from DOM nodes. A model and a source string can be set on the loader.
 */
package com.weltetor.core2;

import org.w3c.dom.Node;

public interface ModelLoader<T extends TableModel> {

    T getModel();

    void setModel(TableModel tableModel);
    void setSource(String newNode);

    void read(Node node);

    void write(Node node);
}
