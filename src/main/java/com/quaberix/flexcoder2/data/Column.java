/*
 * Describes one table column as a four-slot Vector: name, type, default value and auto-increment
 * flag at indexes 0 to 3. getHeaderNames labels these slots in the same order. The getters cast
 * the slots, and set clears and refills all four, so the positions stay fixed. readXml and
 * writeXml move the same four values through a COLUMN element's attributes.
 */
package com.quaberix.flexcoder2.data;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Column extends Vector
{


    public Column()
    {
        this("");
    }
    public Column(String name)
    {
        this(name,"","",false);
    }
    public Column(String name,String type,String default_value,boolean isAutoInc)
    {
        set(name,type,default_value,isAutoInc);
    }
    /**
     * Clearing first means a repeated call replaces the four values rather than appending after
     * them.
     */
    public void set(String name,String type,String default_value, boolean isAutoInc)
    {
        super.removeAllElements();
        super.add(name);super.add(type);super.add(default_value);super.add(isAutoInc);
    }
    public static Vector getHeaderNames()
    {
        Vector names=new Vector();
        names.add("Name");names.add("Type");names.add("Default");names.add("Auto Inc.");
        return names;
    }
    public String toString()
    {
        return getName();
    }

    public String getName()
    {
        return (String) super.get(0);
    }

    public String getDefaultValue()
    {
        return (String) super.get(2);
    }

    public String getType()
    {
        return (String) super.get(1);
    }

    public boolean isAutoInc()
    {
        // Unboxes slot 3, which set fills with the auto-increment flag.
        return (Boolean) super.get(3);
    }

    /**
     * Builds a new Column from the four values, so later set calls on the copy do not reach this
     * one.
     */
    public Column copy()
    {
        return new Column(this.getName(),this.getType(),this.getDefaultValue(),this.isAutoInc());
    }


    /**
     * Nodes not named COLUMN are ignored and the current values are kept. A missing Name, Type or
     * Default attribute becomes "", and a missing IsAutoInc becomes false.
     */
    public void readXml(Node tableColumn)
    {
        if(tableColumn.getNodeName().compareTo("COLUMN")==0)
        {
            String name=tableColumn.getAttributes().getNamedItem("Name")!=null?tableColumn.getAttributes().getNamedItem("Name").getNodeValue():"";
            String type=tableColumn.getAttributes().getNamedItem("Type")!=null?tableColumn.getAttributes().getNamedItem("Type").getNodeValue():"";
            String value=tableColumn.getAttributes().getNamedItem("Default")!=null?tableColumn.getAttributes().getNamedItem("Default").getNodeValue():"";

            boolean isAutoInc=tableColumn.getAttributes().getNamedItem("IsAutoInc")!=null?Boolean.parseBoolean(tableColumn.getAttributes().getNamedItem("IsAutoInc").getNodeValue()):false;
            this.set(name,type,value,isAutoInc);
        }
    }
    /**
     * Appends a COLUMN child to e using the attribute names readXml expects. The flag is written
     * as "true" or "false", which Boolean.parseBoolean reads back.
     */
    public void writeXml(Document doc, Element e)
    {
        Element columnE= doc.createElement("COLUMN");
        e.appendChild(columnE);
        columnE.setAttribute("Name", getName());
        columnE.setAttribute("Type", getType());
        columnE.setAttribute("Default", getDefaultValue());
        columnE.setAttribute("IsAutoInc", Boolean.toString(isAutoInc()));
    }
}
