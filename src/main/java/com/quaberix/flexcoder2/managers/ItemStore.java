/*
 * Holds one shared list of LayoutSettings, unique by settingsId. The list can be looked up by id
 * or by its mode string, and filled or pruned from XML. getInstance lazily creates the single
 * store and release discards it, so the next getInstance call starts empty. The eight public label
 * constants get their values in the static block at the end of the class.
 */
package com.quaberix.flexcoder2.managers;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.quaberix.flexcoder2.data.LayoutSettings;
import com.quaberix.flexcoder2.log.CommonUtils;

public class ItemStore
{
    public static String TEXT_COLOR;
    public static String TEXT_FONT;
    public static String BG_RESOURCE;
    public static String ICON_RESOURCE;
    public static String ICON_MARGIN;
    public static String ICON_ALIGNMENT;
    public static String ICON_WIDTH;
    public static String ICON_HEIGHT;
    private static ItemStore instance;
    protected Vector<LayoutSettings> items;

    private ItemStore()
    {
        items = new Vector<>();
    }

    public static synchronized ItemStore getInstance()
    {
        if (CommonUtils.isNull(instance))
        {
            instance = new ItemStore();
        }
        return instance;
    }

    public static synchronized void release()
    {
        CommonUtils.clearReference(instance);
        instance = null;
    }

    /**
     * Keeps ids unique: an earlier item with the same id is removed and the new one appended, so
     * updating an item also moves it last. When the vector is null, it is created and nothing
     * needs removing.
     */
    public void addItem(LayoutSettings layoutsettings)
    {
        if (items == null)
        {
            items = new Vector<>();
        } else
        {
            try
            {
                items.remove(findItemById(layoutsettings.settingsId));
            }
            catch (Exception exception) { }
        }
        items.add(layoutsettings);
    }

    public LayoutSettings findItemById(int i)
    {
        if (items != null)
        {
            for (int j = 0; j < items.size(); j++)
            {
                LayoutSettings layoutsettings = items.elementAt(j);
                if (layoutsettings.settingsId == i)
                {
                    return layoutsettings;
                }
            }

        }
        return null;
    }

    /**
     * Matches on the mode field with compareTo, so the match is exact and case-sensitive; the
     * first match wins, and the result is null when nothing matches.
     */
    public LayoutSettings findItemByName(String s)
    {
        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                LayoutSettings layoutsettings = items.elementAt(i);
                if (layoutsettings.mode.compareTo(s) == 0)
                {
                    return layoutsettings;
                }
            }

        }
        return null;
    }

    public void removeItem(LayoutSettings layoutsettings)
    {
        if (layoutsettings != null)
        {
            items.remove(layoutsettings);
        }
    }

    /**
     * Returns the store's own raw vector, not a copy.
     */
    public Vector getItems()
    {
        return items;
    }

    /**
     * Non-element children are skipped; every element needs a numeric Id. Id is parsed before the try, so
     * a missing or non-numeric Id aborts the whole loop. IsDeleted defaults to "0". Only exactly
     * "0" keeps the item. Any other value removes the item with that id.
     */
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
            int j = Integer.parseInt(node1.getAttributes().getNamedItem("Id").getNodeValue());
            if (node1.getAttributes().getNamedItem("Name") != null)
            {
                node1.getAttributes().getNamedItem("Name").getNodeValue();
            }
            String s = "0";
            if (node1.getAttributes().getNamedItem("IsDeleted") != null)
            {
                s = node1.getAttributes().getNamedItem("IsDeleted").getNodeValue();
            }
            // Errors from loading or removing one element are silently swallowed, and the loop
            // goes on with the next element.
            try
            {
                // An existing item is reloaded in place with loadFromNode and then moved to the
                // end by addItem.
                LayoutSettings layoutsettings = findItemById(j);
                if (s.compareTo("0") == 0)
                {
                    if (layoutsettings == null)
                    {
                        layoutsettings = new LayoutSettings(j);
                    }
                    layoutsettings.loadFromNode(node1);
                    addItem(layoutsettings);
                } else
                {
                    // Removal goes through the static instance; an id with no item passes null,
                    // which removeItem ignores.
                    instance.removeItem(layoutsettings);
                }
            }
            catch (Exception exception) { }
        }

    }

    static 
    {
        TEXT_COLOR = "Text Color";
        TEXT_FONT = "Text Font";
        BG_RESOURCE = "Bg Resource";
        ICON_RESOURCE = "Icon Resource";
        ICON_MARGIN = "Icon Margin";
        ICON_ALIGNMENT = "Icon Alignment";
        ICON_WIDTH = "Icon Width";
        ICON_HEIGHT = "Icon Height";
    }
}
