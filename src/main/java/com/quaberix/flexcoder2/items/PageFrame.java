/*
 * Shows one page at a time inside an item and keeps a stack of page ids so that navigation can go
 * back. Pages are looked up by id through MenuPageManager. setActivePageId and goBack change
 * activePageId and the stack and unload the page being left, and refreshActivePage then loads and
 * lays out the new page on the UI thread. Back-button presses, table data, unload, destroy and
 * detach calls go to whichever page is active, and the active page id is saved and restored as an
 * item property.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Color;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.log.Logger;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;
import com.weltetor.core2.TableModel;
import com.weltetor.pagetree.Page;
import com.weltetor.pagetree.PageHolder;

import java.util.Stack;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PageFrame extends BaseItem implements PageHolder {

    private final String logTag = PageFrame.class.getSimpleName();
    /**
     * Page ids in visiting order, with the current page on top after setActivePageId; goBack pops
     * from it and onReady empties it.
     */
    private Stack<Integer> pageStack;
    /**
     * Starts at 0 and is set to -1 when the stack is cleared; goBack does nothing while it is -1.
     */
    public int activePageId = 0;
    /**
     * Same object as this, used inside the posted Runnable to hand the frame to layoutChildren.
     */
    public PageFrame self;

    public PageFrame(Context context, PageContainer parent, int id) {
        super(context, parent, id);
        type = ItemTypes.TYPE_FRAME_LAYOUT;
        self = this;
        pageStack = new Stack<>();
        // Here the last bounds value is the screen height, while the second constructor takes it
        // from its argument.
        super.setBounds2(0,0,80,DynamicActivity.instance.getScreenHeight());
    }
    public PageFrame(Context context, PageContainer parent, int id,int with) {
        super(context, parent, id);
        type = ItemTypes.TYPE_FRAME_LAYOUT;
        self = this;
        pageStack = new Stack<>();
        super.setBounds2(0,0,80,with);
    }
    @Override
    public void load() {
        // Only posts the reload; the active page is looked up again when the posted task runs.
        refreshActivePage();
        Logger.logError(logTag + " method load");
    }

    @Override
    public void onUnload() {
        // Only the active page is unloaded; other ids still on the stack are left as they are.
        try {
            PageContainer pageContainer = activePage();
            if(pageContainer != null) {
                pageContainer.onUnload();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        Logger.logError(logTag + " method unload activePageId => " + activePageId);
    }

    public int getPageIdStackSize() {
        try {
            return pageStack.size();
        } catch (Exception err) {
            return 0;
        }
    }

    /**
     * Rebuilds the stack, unloads the page that was shown and then switches; with enable false the
     * new page is only recorded, and load shows it later. deleteStack empties the stack and forces
     * activePageId to -1, so the switch happens even when id equals the current page and leaves a
     * fresh single-entry stack.
     */
    public void setActivePageId(int id, boolean enable, boolean deleteStack) {
        Logger.logError(logTag + " method setActivePageId pageId => " + id + ", loadEnable => " + enable + ", deleteStack => " + deleteStack);
        // Captured before deleteStack resets activePageId, so the page shown at the time of the
        // call is still the one unloaded.
        int pageId = activePageId;
        if(deleteStack && pageStack != null) {
            while(!pageStack.isEmpty()) {
                pageStack.pop();
            }
            activePageId = -1;
        }
        if(activePageId != id) {
            // Going to an id already on the stack pops back to it; otherwise the id is pushed.
            // Example: stack [1,2,3] and id 2 give [1,2], while id 4 gives [1,2,3,4].
            if(!pageStack.isEmpty() && pageStack.peek() != id) {
                if(pageStack.contains(id)) {
                    while(pageStack.peek() != id) {
                        pageStack.pop();
                    }
                }
                else {
                    pageStack.push(id);
                }
            }
            else {
                pageStack.push(id);
            }
            // The parent is told about the switch only when it is a PageContainer2; for any other
            // parent the cast fails and the failure is ignored.
            try {
                ((PageContainer2) parent).setChangeFrameLayout(this);
            } catch (Exception ignored) {
            }
            // With deleteStack and the same id this is skipped, so that page is not unloaded
            // before being reloaded below.
            if(id != pageId) {
                try {
                    PageContainer previousPage = MenuPageManager.instance.getPage(pageId);
                    if(previousPage != null) {
                        previousPage.onUnload();
                    }
                } catch (Exception ignored) {
                }
            }
            activePageId = id;
            if(enable) {
                refreshActivePage();
            }
        }
    }

    @Override
    public void performEvent(String eventName) {
        if(eventName != null) {
            // The back button goes only to the active page, not to this frame's own event
            // bindings, and is dropped when no page is active.
            if(eventName.compareTo(EventBinding.ON_BACK_BUTTON_PRESSED) == 0) {
                try {
                    PageContainer activePage = activePage();
                    if(activePage != null) {
                        activePage.performEvent(eventName);
                    }
                } catch (Exception ignored) {
                }
            }
            else {
                super.performEvent(eventName);
            }
        }
    }
    /**
     * Runs later on the UI thread, so it uses whatever page is active at that time. The order
     * matters: the page is loaded, its positions are scaled to the frame's paint size, the
     * background is refreshed, and only then are its children laid out into this frame.
     */
    private void refreshActivePage() {
        DynamicActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PageContainer activePage = activePage();
                    if(activePage != null) {
                        activePage.load();
                        activePage.reloadPositionsWithSize(getPaintWidth(), getPaintHeight());
                        refreshBgImage();
                        activePage.layoutChildren(self, false);
                    }
                }catch (Exception err) {
                    err.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshGeometry() {
        // Called first, so the frame's new paint size is in place before the reload is posted.
        super.refreshGeometry();
        try {
            refreshActivePage();
        }catch (Exception err) {
        }
    }

    public void dispatchAction(TableModel model) {
        try {
            PageContainer activePage = activePage();
            if(activePage != null) {
                activePage.loadWSTableUsedItems(model);
            }
        }catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Passes the given name to the active page as the button group name to unload.
     */
    public void dispatchEvent(String eventName) {
        try {
            PageContainer activePage = activePage();
            if(activePage != null) {
                activePage.unloadButtonsWithGroupName(eventName);
            }
        }catch (Exception ignored) {

        }
    }

    public int getActivePageId() {
        return activePageId;
    }

    public void goBack() {
        try {
            // Needs at least two stacked ids, so the first page on the stack is never popped.
            // Example: stack [1,2,3] with page 3 active pops 3, unloads page 3 and makes 2 active,
            // without notifying the parent container the way setActivePageId does.
            if(activePageId != -1 && pageStack.size() > 1) {
                FormattedEditText.refreshFocusedEditor();
                pageStack.pop();
                int pageId = pageStack.peek();
                if(pageId != -1) {
                    try {
                        // Still resolves the old activePageId, which is reassigned only after this
                        // unload.
                        PageContainer activePage = activePage();
                        if(activePage != null) {
                            activePage.onUnload();
                        }
                    } catch (Exception ignored) {
                    }
                    activePageId = pageId;
                    refreshActivePage();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Unloads every page on the stack from the top down, then clears the frame's views and
     * background on the UI thread; afterwards no page is active and goBack does nothing until a
     * new page is set.
     */
    public void onReady() {
        if(pageStack != null) {
            while(!pageStack.isEmpty()) {
                final int pageId = pageStack.peek();
                if(pageId != -1) {
                    try {
                        PageContainer previousPage = MenuPageManager.instance.getPage(pageId);
                        if(previousPage != null) {
                            previousPage.onUnload();
                        }
                    }catch (Exception ignored) {

                    }
                }
                pageStack.pop();
            }
            activePageId = -1;
            DynamicActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        PageFrame.this.removeAllViews();
                        PageFrame.this.setBackgroundColor(Color.TRANSPARENT);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public boolean setPropertyValue(String propertyName, String propertyValue) {
        boolean res = false;
        // The base class gets the property first, and only ActivePageId is handled here,
        // navigating with a reload and keeping the stack; its value must parse as an int.
        if(!super.setPropertyValue(propertyName, propertyValue)) {
            if(propertyName.compareTo(PropertyKeys.ActivePageId) == 0) {
                int id = Integer.parseInt(propertyValue);
                setActivePageId(id, true, false);
                res = true;
            }
        } else res = true;
        return res;
    }

    @Override
    public String getPropertyValue(String propertyName) {
        // Both extra properties come back as decimal strings; names that neither the base class
        // nor this method knows stay null.
        String res = super.getPropertyValue(propertyName);
        if(res == null) {
            if(propertyName.compareTo(PropertyKeys.ActivePageId) == 0) {
                res = "" + activePageId;
            }
            else if(propertyName.compareTo(PropertyKeys.StackSize) == 0) {
                res = "" + getPageIdStackSize();
            }
        }
        return res;
    }

    /**
     * Each PROPERTY element needs Name and Value attributes. ActivePageId is applied with loading
     * off, so reading XML only records the page and load shows it later.
     */
    @Override
    public void readPropertiesXML(Node item) {
        NodeList propertyNodes = item.getChildNodes();
        for(int i = 0; i < propertyNodes.getLength(); i++) {
            Node propertyNode = propertyNodes.item(i);
            if(propertyNode.getNodeName().compareTo("PROPERTY") == 0) {
                String propertyName = propertyNode.getAttributes().getNamedItem("Name").getNodeValue();
                String propertyValue = propertyNode.getAttributes().getNamedItem("Value").getNodeValue();
                super.readPropertiesXML(propertyNode);
                if(propertyName.compareTo(PropertyKeys.ActivePageId) == 0) {
                    int id = Integer.parseInt(propertyValue);
                    setActivePageId(id, false, false);
                }
            }
        }
    }

    @Override
    public Element createPropertiesXML(Document doc, Element item) {
        // Saves only the current page id, which readPropertiesXML restores; the rest of the stack
        // is not written.
        Element properties = super.createPropertiesXML(doc, item);
        Element activePageId = doc.createElement("PROPERTY");
        activePageId.setAttribute("Name", PropertyKeys.ActivePageId);
        activePageId.setAttribute("Value", "" + getActivePageId());
        properties.appendChild(activePageId);
        return properties;
    }

    /**
     * Like onDetach below, this reaches only the active page, and any error is swallowed.
     */
    @Override
    public void onDestroy() {
        try {
            PageContainer pageContainer = activePage();
            if(pageContainer != null) {
                pageContainer.onDestroy();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDetach() {
        try {
            PageContainer pageContainer = activePage();
            if(pageContainer != null) {
                pageContainer.onDetach();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Looks the page up by id on every call, so it always follows the current activePageId.
     */
    private PageContainer activePage() {
        return MenuPageManager.instance.getPage(activePageId);
    }

    @Override
    public Page getActivePage() {
        return activePage();
    }
}
