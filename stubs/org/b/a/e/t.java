// Stands in for Simple XML's stream.InputNode: reads one DOM element (or attribute), its children in order.
package org.b.a.e;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class t {
    private final Node node;
    private Node next;

    public t(Node node) {
        this.node = node;
        this.next = node.getNodeType() == Node.ELEMENT_NODE ? node.getFirstChild() : null;
    }

    /** The next child element if it has this name, else null (it is then left for a later call). */
    public t b(String name) throws Exception {
        while (next != null && next.getNodeType() != Node.ELEMENT_NODE) {
            next = next.getNextSibling();
        }
        if (next == null || !next.getNodeName().equals(name)) {
            return null;
        }
        Node found = next;
        next = next.getNextSibling();
        return new t(found);
    }

    public String d() {
        return node.getNodeName();
    }

    /** An attribute's value, or an element's own text (CDATA included). */
    public String g() throws Exception {
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return node.getNodeValue();
        }
        StringBuilder text = new StringBuilder();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(child.getNodeValue());
            }
        }
        return text.toString();
    }

    public ad<t> j() {
        ad<t> attributes = new ad<t>();
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; map != null && i < map.getLength(); i++) {
            attributes.put(map.item(i).getNodeName(), new t(map.item(i)));
        }
        return attributes;
    }
}
