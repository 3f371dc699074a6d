/*
 * Keeps one shared, ordered list of DataSource objects, which can be looked up by numeric id or by
 * name and converted to and from an XML DOM. getInstance lazily builds the single store and
 * release drops it, so the next getInstance call starts with an empty list. Entries come from
 * createDataSource, addDataSource or loadFromXml. toXml writes a DATASOURCES element whose
 * children loadFromXml can read back, and each source serialises its own contents through writeXml
 * and readXml.
 */
package com.quaberix.flexcoder2.managers;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.quaberix.flexcoder2.log.CommonUtils;
import com.weltetor.datasource.DataSource;

public class DataSourceStore
{
    private static DataSourceStore instance;
    protected Vector<DataSource> dataSources;

    private DataSourceStore()
    {
        dataSources = new Vector<>();
    }

    public static synchronized DataSourceStore getInstance()
    {
        if (CommonUtils.isNull(instance))
        {
            instance = new DataSourceStore();
        }
        return instance;
    }

    public static synchronized void release()
    {
        CommonUtils.clearReference(instance);
        instance = null;
    }

    /**
     * Appends without checking for an existing id, unlike addDataSource; if two entries share an
     * id, findDataSourceById returns the one added first.
     */
    public DataSource createDataSource(int i, String s)
    {
        if (dataSources == null)
        {
            dataSources = new Vector<>();
        }
        DataSource datasource = new DataSource(i, s);
        dataSources.add(datasource);
        return datasource;
    }

    /**
     * Keeps ids unique: an earlier entry with the same id is removed and the new one goes to the
     * end, so re-adding an entry also moves it last.
     */
    public void addDataSource(DataSource datasource)
    {
        if (dataSources == null)
        {
            dataSources = new Vector<>();
        }
        DataSource datasource1 = findDataSourceById(datasource.id);
        if (datasource1 != null)
        {
            dataSources.remove(datasource1);
        }
        dataSources.add(datasource);
    }

    /**
     * Replaces the vector instead of emptying it, so a vector obtained earlier from getDataSources
     * keeps its old entries.
     */
    public void clear()
    {
        dataSources = new Vector<>();
    }

    public DataSource findDataSourceById(int i)
    {
        if (dataSources != null)
        {
            for (int j = 0; j < dataSources.size(); j++)
            {
                DataSource datasource = dataSources.elementAt(j);
                if (datasource.id == i)
                {
                    return datasource;
                }
            }

        }
        return null;
    }

    public void removeDataSource(DataSource datasource)
    {
        if (datasource != null)
        {
            dataSources.remove(datasource);
        }
    }

    /**
     * Returns the store's own vector, not a copy, so changes the caller makes to it change the
     * store.
     */
    public Vector<DataSource> getDataSources()
    {
        return dataSources;
    }

    /**
     * With a null parent, the DATASOURCES element becomes the document root. Id and Name are
     * written by string concatenation, so a null name is written as "null".
     */
    public void toXml(Document document, Element element)
    {
        Element element1 = document.createElement("DATASOURCES");
        if (element == null)
        {
            document.appendChild(element1);
        } else
        {
            element.appendChild(element1);
        }
        if (dataSources != null)
        {
            for (int i = 0; i < dataSources.size(); i++)
            {
                DataSource datasource = dataSources.elementAt(i);
                Element element2 = document.createElement("DATASOURCE");
                element2.setAttribute("Id", "" + datasource.getId());
                element2.setAttribute("Name", "" + datasource.getName());
                element2.setAttribute("Type", "TABLE");
                element1.appendChild(element2);
                datasource.writeXml(document, element2);
            }

        }
    }

    public void loadFromXml(Node node)
    {
        NodeList nodelist = node.getChildNodes();
        for (int i = 0; i < nodelist.getLength(); i++)
        {
            Node node1 = nodelist.item(i);
            if (node1.getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            // Id is parsed outside the try, so a missing or non-numeric Id propagates out and the
            // remaining elements are not read; errors inside the try are printed and that element
            // is skipped.
            int j = Integer.parseInt(node1.getAttributes().getNamedItem("Id").getNodeValue());
            String s = "";
            if (node1.getAttributes().getNamedItem("Name") != null)
            {
                s = node1.getAttributes().getNamedItem("Name").getNodeValue();
            }
            try
            {
                // An existing source with this id is updated in place by readXml rather than
                // replaced, then moved to the end by addDataSource.
                DataSource datasource = findDataSourceById(j);
                if (datasource == null)
                {
                    datasource = new DataSource(j, s);
                }
                datasource.readXml(node1);
                addDataSource(datasource);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }

    }

    /**
     * Uses a case-sensitive equals match; the first match in list order wins, and the result is
     * null when nothing matches.
     */
    public DataSource findDataSourceByName(String s)
    {
        for (int i = 0; i < dataSources.size(); i++)
        {
            if (dataSources.get(i).getName().equals(s))
            {
                return dataSources.get(i);
            }
        }

        return null;
    }
}
