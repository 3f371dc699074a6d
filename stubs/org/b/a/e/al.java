// Stands in for Simple XML's stream.OutputNode: writes into one DOM element (or attribute).
package org.b.a.e;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class al {
    private final Node node;

    public al(Node node) {
        this.node = node;
    }

    public void a(String value) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            node.appendChild(node.getOwnerDocument().createTextNode(value));
        } else {
            node.setNodeValue(value);
        }
    }

    public al a(String name, String value) {
        ((Element) node).setAttribute(name, value);
        return new al(((Element) node).getAttributeNode(name));
    }

    public al c(String name) throws Exception {
        return new al(node.appendChild(node.getOwnerDocument().createElement(name)));
    }
}
