/*
 * Holds one cell's text and moves it to and from a "V" attribute. When values are included, a
 * value starting with "[*!" is also registered with the cache manager.
 */
package com.quaberix.flexcoder2.data;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.quaberix.flexcoder2.managers.CacheManager;

public class CellValue
{

    public CellValue()
    {
    }
    public CellValue(String value)
    {
        setValue(value);
    }

    private String value;

    public void setValue(String v)
    {
        value=v;
    }
    @Override
    public String toString()
    {
        return value;
    }

    /**
     * The node must carry a V attribute; without one, getNamedItem returns null and the call
     * throws NullPointerException.
     */
    public void readXml(Node column)
    {
        String cell=column.getAttributes().getNamedItem("V").getNodeValue();
        setValue(cell);
    }
    public void writeXml(Document doc, Element re,boolean include_values)
    {
        Element p = doc.createElement("P");
        re.appendChild(p);

        String v = value;

        if(include_values)
        {

            // Registers the value under its full text, passing the part after the prefix as the
            // second argument. v is rebuilt from those same parts, so the written attribute equals
            // the stored value.
            if (value != null && value.startsWith("[*!"))
            {
                String attachmentData = value.substring("[*!".length());
                CacheManager.getInstance().addAttachment("[*!"+attachmentData,attachmentData);
              v="[*!" + attachmentData;
            }
        }
        p.setAttribute("V", v);

    }
}
