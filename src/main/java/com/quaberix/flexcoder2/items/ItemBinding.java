/*
 * Binds a named value to one of four sources chosen by inputType: fixed text, a property of a
 * component on a page, the result of an action, or a property of the owning component. configure
 * clears the binding fields and fills only those the chosen type needs. load reads them from an
 * XML node and buildElement writes them back. resolveReferences recomputes page and component from
 * pageId and objectId through MenuPageManager, or from selfComponent for the self type. getPage,
 * getComponent, toString and both value methods call it first, and those value methods cache their
 * result in value.
 */
package com.quaberix.flexcoder2.items;

import com.quaberix.flexcoder2.managers.pages.MenuPageManager;
import com.weltetor.xmlprops.PropertyNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ItemBinding implements PropertyNode {

    /**
     * Codes stored in inputType; each one selects the branch taken by configure, toString, the
     * value getters, load and buildElement. An unknown code matches no branch, so the value
     * getters return an empty string.
     */
    public static int TYPE_TEXT = 1;
    public static int TYPE_OBJECT = 2;
    public static int TYPE_ACTION = 3;
    public static int TYPE_SELF = 4;
    /**
     * Defaults to the object type, so a binding built with the no-argument constructor acts as an
     * object binding until load, setText or configure changes it.
     */
    public int inputType = TYPE_OBJECT;
    /**
     * Cache of the last result of getTagName or getTextValue; both reset it to an empty string
     * before computing.
     */
    public String value = "";
    /**
     * Ids from which resolveReferences looks up the page and, within it, the component. configure
     * stores -1 in both, and the component is looked up by id only when objectId is not -1.
     */
    public int pageId;
    public int objectId;
    public String property;
    public String text;
    public BaseItem component;
    /**
     * Overwritten on every resolveReferences call rather than kept from configure; it is saved
     * only as the PageId attribute.
     */
    private PageContainer page;
    /**
     * Used only by the action type; load creates it from an ACTION child element.
     */
    public Action action;
    /**
     * Owner of a self-type binding; resolveReferences takes its parent as the page, so it must be
     * set before any getter runs on a self binding, and load uses it as the parent of a loaded
     * action.
     */
    public BaseItem selfComponent;
    /**
     * Read from the PropertyName or Name attribute and written back only as PropertyName.
     */
    public String name = "";

    public ItemBinding()
    {

    }

    /**
     * Makes a text binding directly, since setText also switches inputType.
     */
    public ItemBinding(String aText)
    {
        this.setText(aText);
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String aName)
    {
        this.name = aName;
    }

    /**
     * Returns a new ItemBinding built by the copy constructor.
     */
    @Override
    public PropertyNode copy(){
        return this.copy2();
    }

    public ItemBinding(PageContainer aPage, BaseItem aComp, String aProperty)
    {
        this.configure(ItemBinding.TYPE_OBJECT, aPage, aComp, aProperty, null, null);
    }

    public ItemBinding(BaseItem aSelf, String aProperty)
    {
        this.configure(ItemBinding.TYPE_SELF, null, aSelf, aProperty, null, null);
    }

    /**
     * Copies the stored ids, property, text and name, plus the selfComponent and action
     * references, so both bindings share one action object. page, component and value are not
     * copied, so the copy gets its component back only through resolveReferences, from objectId or
     * from selfComponent.
     */
    public ItemBinding(ItemBinding target)
    {
        this.inputType = target.inputType;
        this.pageId = target.pageId;
        this.objectId = target.objectId;
        this.property = target.property;
        this.text = target.text;
        this.action = target.action;
        this.name = target.name;

        this.selfComponent = target.selfComponent;
    }

    public ItemBinding copy2()
    {
        return new ItemBinding(this);
    }

    public void setSelfComponent(BaseItem aComp)
    {
        this.selfComponent = aComp;
    }

    /**
     * Resets the binding fields first so values from a previous type cannot remain, then stores
     * only the arguments the type uses: aText for text, aPage, aComp and aProperty for object,
     * anAction for action, and aComp and aProperty for self. Example: configure(TYPE_SELF, null,
     * item, "Width", null, null) leaves page null and both ids -1, stores item as selfComponent
     * and sets property to "Width"; name and value are untouched.
     */
    public void configure(int aType, PageContainer aPage, BaseItem aComp, String aProperty, String aText, Action anAction)
    {
        this.inputType = aType;
        this.page = null;
        this.pageId = -1;
        this.component = null;
        this.objectId = -1;
        this.property = "";
        this.text = null;
        this.action = null;
        this.selfComponent = null;

        if(aType == ItemBinding.TYPE_TEXT)
        {
            this.text = aText;
        }
        else if(aType == ItemBinding.TYPE_OBJECT)
        {
            this.page = aPage;
            this.pageId = -1;
            this.component = aComp;
            this.objectId = -1;
            this.property = aProperty;
        }
        else if(aType == ItemBinding.TYPE_ACTION)
        {
            this.action = anAction;
        }
        else if(aType == ItemBinding.TYPE_SELF)
        {
            this.selfComponent = aComp;
            this.property = aProperty;
        }
    }

    /**
     * Switches to the text type without clearing fields left by another type; they remain but the
     * text branches ignore them.
     */
    public void setText(String aText)
    {
        this.text = aText;
        this.inputType = ItemBinding.TYPE_TEXT;
    }

    public String getText()
    {
        return this.text;
    }

    /**
     * Resolves first, so the page matches the current pageId, or the owner's parent for a self
     * binding.
     */
    public PageContainer getPage()
    {
        this.resolveReferences();

        return this.page;
    }

    /**
     * Resolves first; for an object binding whose objectId is -1, the component passed to
     * configure is returned unchanged.
     */
    public BaseItem getComponent()
    {
        this.resolveReferences();

        return this.component;
    }

    /**
     * Builds a one-line display label starting with " | ". It resolves references first, so a self
     * binding needs selfComponent set.
     */
    @Override
    public String toString()
    {
        this.resolveReferences();
        String result = "";
        if(this.inputType == ItemBinding.TYPE_TEXT)
        {
            result = " | " + this.getName() + " = " + this.text;
        }
        else if(this.inputType == ItemBinding.TYPE_OBJECT)
        {
            if(this.page != null)
            {
                result += this.page.label + " --> ";
            }

            if(this.component != null)
            {
                result += this.component.label + " --> ";
            }

            if(this.property != null)
            {
                result += this.property + " --> ";
            }


            // Each present part was followed by the 5-character " --> " separator, which is cut
            // off here. Example: page "Home", component "Btn" and property "Text" give " | Home
            // --> Btn --> Text". An empty property alone gives " | ", and only when nothing was
            // appended does the label become " | err".
            if(result.length() >= 5)
            {
                result = " | "+result.substring(0, result.length() - 5);
            }
            else
            {
                result = " | err";
            }
        }
        else if(this.inputType == ItemBinding.TYPE_ACTION)
        {
            if(this.action != null)
            {
                result = " | " + this.action.toString();
            }
            else
            {
                result = " | No action";
            }
        }
        else if(this.inputType == ItemBinding.TYPE_SELF)
        {
            // The trailing " | " is dropped: property "Text" yields " | SELF | Text", and a null
            // property yields " | SELF".
            String res0 = "SELF | ";
            if(this.property != null)
            {
                res0 = "SELF | "+this.property+" | ";
            }

            if(res0.length() >= 3)
            {
                res0 = res0.substring(0, res0.length() - 3);
            }
            result = " | " + res0;
        }
        return result;
    }



    /**
     * Computes the current value through resolveValue, whereas getTextValue uses getPropertyValue.
     * An action binding runs its action on every call and records the result in the action's
     * lastValue. Action and self bindings need a non-null action or selfComponent.
     */
    @Override
    public String getTagName()
    {
        this.resolveReferences();
        this.value = "";
        if(this.inputType == ItemBinding.TYPE_TEXT)
        {
            this.value = this.text;
        }
        else if(this.inputType == ItemBinding.TYPE_OBJECT)
        {
            if(this.component != null)
                this.value = this.component.resolveValue(this.property);
        }
        else if(this.inputType == ItemBinding.TYPE_ACTION)
        {
            this.value = this.action.perform();
            this.action.lastValue = this.value;
        }
        else if(this.inputType == ItemBinding.TYPE_SELF)
        {
            this.value = this.selfComponent.resolveValue(this.property);
        }

        return this.value;
    }

    /**
     * Uses the same dispatch as getTagName but reads raw values through getPropertyValue. The self
     * branch reads component, which resolveReferences has just set to selfComponent.
     */
    @Override
    public String getTextValue()
    {
        this.resolveReferences();
        this.value = "";
        if(this.inputType == ItemBinding.TYPE_TEXT)
        {
            this.value = this.text;
        }
        else if(this.inputType == ItemBinding.TYPE_OBJECT)
        {
            if(this.component != null)
                this.value = this.component.getPropertyValue(this.property);
        }
        else if(this.inputType == ItemBinding.TYPE_ACTION)
        {
            this.value = this.action.perform();
            this.action.lastValue = this.value;
        }
        else if(this.inputType == ItemBinding.TYPE_SELF)
        {
            this.value = this.component.getPropertyValue(this.property);
        }

        return this.value;
    }

    /**
     * Reads InputType first because it decides which other attributes apply; absent attributes
     * leave the current field values unchanged. Name is read after PropertyName, so it wins when
     * both are present. Integer.parseInt throws NumberFormatException on a non-numeric type or id.
     */
    @Override
    public void load(Node fromNode) {

        Node anode = fromNode.getAttributes().getNamedItem("InputType");
        if (anode != null) {
            this.inputType = Integer.parseInt(anode.getNodeValue());
        }
        anode = fromNode.getAttributes().getNamedItem("PropertyName");
        if (anode != null) {
            this.name = anode.getNodeValue();
        }
        anode = fromNode.getAttributes().getNamedItem("Name");
        if (anode != null) {
            this.name = anode.getNodeValue();
        }

        if (this.inputType == ItemBinding.TYPE_OBJECT) {
            anode = fromNode.getAttributes().getNamedItem("PageId");
            if (anode != null) {
                int aPageId = Integer.parseInt(anode.getNodeValue());
                this.pageId = aPageId;
            }
            anode = fromNode.getAttributes().getNamedItem("ObjectId");
            if (anode != null) {
                this.objectId = Integer.parseInt(anode.getNodeValue());
                // The component is found right away only if a page is already cached; otherwise
                // resolveReferences finds it later from objectId.
                if(this.page != null) {
                    this.component = this.page.findChildById(this.objectId);
                }
            }
            anode = fromNode.getAttributes().getNamedItem("Property");
            if (anode != null) {
                this.property = anode.getNodeValue();
            }
        } else if (this.inputType == ItemBinding.TYPE_TEXT) {
            anode = fromNode.getAttributes().getNamedItem("Text");
            if (anode != null) {
                this.text = anode.getNodeValue();
            }
        } else if (this.inputType == ItemBinding.TYPE_ACTION) {
            // Each ACTION child must carry a Type attribute and replaces any earlier action, so
            // the last one wins. The new action's parent is selfComponent, which is null unless it
            // was set before load.
            NodeList list = fromNode.getChildNodes();
            for (int x = 0; x < list.getLength(); x++) {
                Node aaNode = list.item(x);
                String aNodeName = aaNode.getNodeName();
                if (aNodeName.compareTo("ACTION") == 0) {

                    anode = aaNode.getAttributes().getNamedItem("Type");
                    this.action = Action.create(null, 0, anode.getNodeValue());
                    if(this.action != null)
                    {
                        this.action.setParent(this.selfComponent);
                        this.action.readXml(aaNode);
                    }
                }
            }
        }
        else if(this.inputType == ItemBinding.TYPE_SELF)
        {

            anode = fromNode.getAttributes().getNamedItem("Property");
            if (anode != null) {
                this.property = anode.getNodeValue();
            }

            this.setSelfComponent(this.selfComponent);
        }
    }

    /**
     * For a self binding, page and component come from the owner and the method returns without
     * reading the ids. Otherwise the page is looked up by pageId on every call. The component is
     * replaced only when objectId is set and the page exists, so a component given directly to
     * configure survives while objectId is -1.
     */
    public void resolveReferences()
    {
        if(this.inputType == ItemBinding.TYPE_SELF)
        {
            this.page = this.selfComponent.parent;
            this.component = this.selfComponent;
            return;
        }
        else
        {
            this.page = MenuPageManager.instance.getPage(this.pageId);
        }


        if(this.objectId != -1 && this.page != null)
        {
            this.component = this.page.findChildById(this.objectId);
        }
    }


    /**
     * Writes InputType and the name as PropertyName, then the fields of the current type. Object
     * bindings resolve first and write the ids of the live page and component, not the stored
     * pageId and objectId, so a binding configured with objects gains ids when saved. Self
     * bindings store only Property, because page and component come from the owner. Action
     * bindings let the action write itself into the element.
     */
    @Override
    public Element buildElement(Document document, Element targetElement) {
        targetElement.setAttribute("InputType", "" + this.inputType);
        targetElement.setAttribute("PropertyName", this.name);
        if (this.inputType == ItemBinding.TYPE_OBJECT) {

            this.resolveReferences();

            if (this.page != null) {
                targetElement.setAttribute("PageId", "" + this.page.getId());
            }
            if (this.component != null) {
                targetElement.setAttribute("ObjectId", "" + this.component.getId());
            }
            if (this.property != null) {
                targetElement.setAttribute("Property", this.property);
            }
        } else if (this.inputType == ItemBinding.TYPE_TEXT) {

            targetElement.setAttribute("Text", this.text);
        } else if (this.inputType == ItemBinding.TYPE_ACTION) {

            this.action.writeXml(document, targetElement);
        }
        else if(this.inputType == ItemBinding.TYPE_SELF)
        {
            this.resolveReferences();
            if (this.property != null) {
                targetElement.setAttribute("Property", this.property);
            }
        }

        return targetElement;
    }
}
