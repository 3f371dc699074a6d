/*
 * Reads and writes a SubobjectList and its nested entries as XML through XmlSubobject, recursing
 * into each entry. Writing lets the list build its own element, then appends a SUBOBJECTS element
 * holding every entry's output. Reading lets the list read the whole node first, then passes each
 * SUBOBJECTS child to the entry with the same Id.
 */
package com.weltetor.core.subobject;

import com.weltetor.core.XmlSubobject;
import com.weltetor.core.XmlTags;
import com.weltetor.core.dataitem.DataItemXmlHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SubobjectXmlHandler implements XmlSubobject {
    SubobjectList items;
    public SubobjectXmlHandler(SubobjectList list){
        this.items =list;
    }

    @Override
    public final Element createXml2(Document doc, Element parent) {
        Element top=items.createXml(doc,parent);
        appendSubobjects(doc,top);
        return top;
    }

    private void appendSubobjects(Document doc, Element top) {
        // This is the same text as XmlTags.SUBOBJECTS, which findSubobjectsNode matches when
        // reading.
        Element subObjects = doc.createElement("SUBOBJECTS");
        for (Object item : items) {
            XmlSubobject xmlItem= (XmlSubobject) item;
            xmlItem.createXml2(doc,subObjects);
        }
        top.appendChild(subObjects);
    }

    @Override
    public void readXml2(Node top) {
        // This runs first, and no entries are created here, so items.get must already find each
        // child's Id.
        items.readXml(top);
        Node subobjects=findSubobjectsNode(top);
        readChildren(subobjects);
    }

    private Node findSubobjectsNode(Node top) {
        NodeList nodes = top.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if(node.getNodeName().compareTo(XmlTags.SUBOBJECTS)==0 ){
                return node;
            }
        }

        // Only the first SUBOBJECTS child counts; without one, null is passed to readChildren.
        return null;
    }


    public final void readChildren(Node subobjects) {
        NodeList nodes = subobjects.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node chartNode = nodes.item(i);
            int newId=DataItemXmlHandler.getId(chartNode);
            XmlSubobject item= (XmlSubobject) items.get(newId);
            item.readXml2(chartNode);
        }
    }
}
