// Stands in for Simple XML's stream.Format (indent; 0 writes everything on one line).
package org.b.a.e;

public class l {
    private final int indent;

    public l(int indent) {
        this.indent = indent;
    }

    public int indent() {
        return indent;
    }
}
