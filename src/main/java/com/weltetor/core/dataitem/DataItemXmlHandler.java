/*
 * Reads and writes a DataItemList as XML. The list handles its own POSITION element, while each
 * entry sits under SUBOBJECTS and reads or writes itself through XmlDataItem, so nesting recurses.
 * On reading, missing entries are created from their Id and Name attributes before each child node
 * is handed to its entry.
 */
package com.weltetor.core.dataitem;

import com.weltetor.core.XmlDataItem;
import com.weltetor.core.XmlTags;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataItemXmlHandler implements XmlDataItem {
    DataItemList items;
    public DataItemXmlHandler(DataItemList list){
        items=list;
    }

    @Override
    public void readXml(Node top) {
        NodeList nodes = top.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Only exact, case-sensitive names match; any other child, such as a whitespace text
            // node, is skipped.
            if(node.getNodeName().compareTo(XmlTags.POSITION)==0 ){
                items.readXml(node);
            } else if(node.getNodeName().compareTo(XmlTags.SUBOBJECTS)==0 ){
                readChildren(node);
            }
        }
    }

    public void readChildren(Node subobjects) {
        NodeList nodes = subobjects.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node chartNode = nodes.item(i);
            // Every child here must be an element with a numeric Id and a Name; a non-numeric Id
            // throws NumberFormatException.
            int newId=getId(chartNode);
            String name=getName(chartNode);
            // A new Id is inserted at i, the child's position among all SUBOBJECTS child nodes; an
            // existing Id goes through insertItem instead.
            if(!items.hasIndex(newId)){
                items.insert(newId, i, name);
            } else {
                items.insertItem(newId, name);
            }

            XmlDataItem item = (XmlDataItem)items.get(newId);
            item.readXml(nodes.item(i));
        }
    }

    private String getName(Node node) {
        Node n= node.getAttributes().getNamedItem("Name");
        return n.getNodeValue();
    }

    public static int getId(Node node) {
        return Integer.parseInt(node.getAttributes().getNamedItem("Id").getNodeValue());
    }

    @Override
    public final Element createXml(Document doc, Element parent) {
        Element top =items.createXml(doc,parent);
        createXmlChildren(doc,top, XmlTags.SUBOBJECTS);
        return top;
    }

    public void createXmlChildren(Document doc,Element top, String s) {
        Element subObjects = doc.createElement(s);
        // Children are written in the list's iteration order, and SUBOBJECTS is appended after
        // whatever items.createXml put in top.
        for (Object item : items) {
            XmlDataItem xmlItem= (XmlDataItem) item;
            xmlItem.createXml(doc,subObjects);
        }
        top.appendChild(subObjects);
    }
}
