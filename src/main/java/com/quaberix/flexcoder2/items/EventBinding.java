/*
 * Holds the ordered actions bound to one named event of an item or page, reads and writes them as
 * an EVENT element, and runs them when the event fires. loadActions or addAction fill the list and
 * link each action back to this binding, and setOwner points every action at the owning item.
 * execute performs the actions in order against the triggering item. When a listener is registered
 * on DynamicActivity, execute then reports a JSON summary of the event, its trigger count and each
 * action with its item bindings.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.managers.SequenceCounter;
import com.weltetor.xmlprops.PropertyNode;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EventBinding {

    public Context context;
    private String eventName;
    /**
     * Drawn from the SequenceCounter's third slot in the constructor and written as the EVENT Id
     * attribute and the event_id JSON field; loadActions does not read the Id back, so each new
     * binding gets a fresh counter value.
     */
    public int eventId;
    /**
     * Null until addAction or loadActions runs, so getActions may return null while getActionCount
     * reports 0.
     */
    public Vector<Action> actions;
    /**
     * The item or page the event belongs to; it becomes each action's parent and decides the page
     * and object names in the JSON report.
     */
    public BaseItem owner;
    /**
     * Incremented on every execute call, even when there are no actions, and reported as count.
     */
    public int triggerCount = 0;
    /**
     * Only read here, for the action and actionId fields of the JSON report; both are null while
     * it is unset.
     */
    public Action currentAction;

    /**
     * Event names are compared as exact strings, so these values must equal the text written as
     * the EVENT Type and the names passed to performEvent.
     */
    public static String ON_SHOULD_OPEN_URL = "On Should Open Url";
    public static String ON_FINISHED_LOADING = "On Finished Loading";
    public static String ON_TOUCH_STOP = "On Touch Stop";
    public static String ON_TOUCH_START = "On Touch Start";
    public static String ON_LONG_CLICK = "On Long Click";
    public static String ON_CAPTURE_BARCODE = "On Capture Barcode";
    public static String ON_PUSH_PASSIVE_STATE = "On Push Passive State";
    public static String ON_PUSH_ACTIVE_STATE = "On Push Active State";
    public static String ON_CLEAR_FRAME = "On Clear Frame";
    public static String ON_BACK_FRAME = "On Back Frame";
    public static String ON_OPEN_FRAME = "On Open Frame";
    public static String ON_NO_CONNECTION = "On No Connection";
    public static String ON_NEGATIVE_CLICK = "On Negative Click";
    public static String ON_POSITIVE_CLICK = "On Positive Click";
    public static String ON_CLICK = "On Click";
    public static String ON_DOUBLE_CLICK = "On Double Click";
    public static String ON_BACK_BUTTON_PRESSED = "On Back Button Pressed";
    public static String ON_EXPIRE_TIME_ACTIVE = "On ExpireTime Active";
    public static String ON_ERROR = "On Error";
    public static String ON_CANCEL = "On Cancel";
    public static String ON_SUCCESS = "On Success";
    public static String ON_FINISH = "On Finish";
    public static String ON_PREPARED = "On Prepared";
    public static String ON_RESUME = "On Resume";
    public static String ON_PAUSE = "On Pause";
    public static String ON_STOP = "On Stop";
    public static String ON_START = "On Start";
    public static String ON_LOOP = "On Loop";
    public static String ON_FALSE = "On False";
    public static String ON_TRUE = "On True";
    public static String ON_TEXT_CHANGE = "On Text Change";
    public static String ON_DEACTIVATE = "On Deactivate";
    public static String ON_ACTIVATE = "On Activate";
    public static String ON_OPEN = "On Open";
    public static String ON_CLOSE = "On Close";
    public static String ON_DROPDOWN = "On Drapdown";
    public static String ON_PRESS = "On Press";
    public static String ON_LOAD = "On Load";
    public static String ON_LOAD_BEGIN = "On Load Begin";
    public static String ON_UNLOAD = "On Unload";
    public static String ON_PROPERTY_CHANGE = "On Property Change";
    public static String ON_FOCUS = "On Focus";
    public static String OFF_FOCUS = "Off Focus";
    public static String ON_SHOW = "On Show";
    public static String ON_HIDE = "On Hide";
    public static String ON_TOUCH = "On Touch";
    public static String ON_SELECTED_CHANGE = "On Selected Change";
    public static String ON_CHANGE = "On Change";
    public static String ON_ITEM_SELECTED = "On Item Selected";
    public static String ON_ANNOTATION_OPEN = "On Annotation Open";
    public static String ON_ANNOTATION_CLOSE = "On Annotation Close";
    public static String ON_MAP_READY = "On Map Ready";
    public static String ON_CAPTURE_START = "On Capture Start";
    public static String ON_CAPTURE_STOP = "On Capture Stop";
    public static String ON_PAGE_CHANGED = "On Page Changed";

    public EventBinding(Context context, String eventName) {
        this.context = context;
        this.eventId = SequenceCounter.getInstance().nextCounter(SequenceCounter.slotThree);
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public Vector<Action> getActions() {
        return actions;
    }

    /**
     * Creates the list lazily, so a null action still makes the list exist but is not added. Each
     * added action gets this binding as its event before it joins the list.
     */
    public void addAction(Action action) {
        if(actions == null) {
            actions = new Vector<Action>();
        }
        if(action != null) {
            action.setEvent(this);
            actions.add(action);
        }
    }

    public int getActionCount() {
        if(actions != null)
            return actions.size();
        return 0;
    }

    /**
     * Looks for an open-page or back-page action after current, in list order. Example: with
     * actions [A, openPage, B], current A starts the scan at index 1 and returns true, while
     * current B returns false. A current that is not in the list gives indexOf -1, so the scan
     * starts at 0 and covers every action.
     */
    public boolean hasFollowingFrameAction(Action current) {
        boolean res = false;
        if(actions != null && current != null) {
            for(int i = actions.indexOf(current) + 1; i < actions.size(); i++) {
                Action action = actions.elementAt(i);
                if(action.type.compareTo(Action.openPage) == 0 || action.type.compareTo(Action.backPage) == 0) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Replaces any previous actions with the ACTION children of the given EVENT node; other child
     * nodes, such as whitespace text, are skipped, and every ACTION must carry a Type attribute.
     * Types that Action.create cannot build come back null and are dropped. The parent is set
     * before readXml, so the action already knows its owner while reading, and addAction then
     * links it back to this binding.
     */
    public void loadActions(Node event) {
        actions = new Vector<Action>();
        NodeList actionNodes = event.getChildNodes();
        for(int i = 0; i < actionNodes.getLength(); i++) {
            Node actionNode = actionNodes.item(i);
            if(actionNode.getNodeName().compareTo("ACTION") == 0) {
                String actionType = actionNode.getAttributes().getNamedItem("Type").getNodeValue();
                Action action = Action.create(context, 0, actionType);
                if(action != null) {
                    if(owner != null) {
                        action.parent = owner;
                    }
                    if(action != null) {
                        action.readXml(actionNode);
                    }
                    addAction(action);
                }
            }
        }
    }

    /**
     * Writes nothing for an event without actions, so empty bindings are absent from saved XML.
     * Otherwise it adds one EVENT element with Id and Type to the given parent and lets each
     * action write itself inside it, in list order.
     */
    public void appendXml(Document doc, Element event) {
        if(actions != null && actions.size() > 0) {
            Element eventNode = doc.createElement("EVENT");
            eventNode.setAttribute("Id", "" + eventId);
            eventNode.setAttribute("Type", eventName);
            event.appendChild(eventNode);
            for(int i = 0; i < actions.size(); i++) {
                Action action = actions.elementAt(i);
                action.writeXml(doc, eventNode);
            }
        }
    }

    /**
     * Can be called after loading: it re-points every existing action at the new owner, which
     * covers actions that were loaded while owner was still null.
     */
    public void setOwner(BaseItem parent) {
        owner = parent;
        if(actions != null) {
            for(int i = 0; i < actions.size(); i++) {
                Action action = actions.elementAt(i);
                action.setParent(parent);
            }
        }
    }

    /**
     * Counts the trigger first, so the report of the third call carries count 3. Each action gets
     * the triggering item as its view right before perform, and actions run strictly in list order
     * on the calling thread. The listener hears only about events that have at least one action.
     */
    public void execute(BaseItem parentItem) {
        triggerCount++;
        if(actions != null && actions.size() > 0) {
            for(int i = 0; i < actions.size(); i++) {
                Action action = actions.elementAt(i);
                if(action != null) {
                    action.setView(parentItem);
                    action.perform();
                }
            }

            if(DynamicActivity.activityListener != null) {
                JsonElement json = toJson();
                DynamicActivity.activityListener.onEvent(json);
            }
        }
    }

    /**
     * Naming rule, traced: for an item labelled Button1 whose parent page is labelled Home, page
     * is Home and object is Button1. For an event of a page with no parent, page is the page's own
     * label and object is empty; with no owner both are empty.
     */
    private JsonElement toJson() {
        JsonObject json = new JsonObject();
        JsonArray actionsJSON = new JsonArray();
        if(actions != null) {
            for(Action action : actions) {
                actionsJSON.add(actionToJson(action));
            }
        }
        String containerName = owner != null && owner instanceof PageContainer ? owner.label : "";
        String parentName = owner != null && owner.parent != null ? owner.parent.label : containerName;
        String ownerName = owner != null && !(owner instanceof PageContainer) && owner.label != null ? owner.label : "";
        json.addProperty("event_id", eventId);
        json.addProperty("count", triggerCount);
        json.addProperty("name", eventName);
        json.addProperty("page", parentName);
        json.addProperty("object", ownerName);
        json.addProperty("action", currentAction != null ? currentAction.type : null);
        json.addProperty("actionId", currentAction != null ? currentAction.actionId : null);
        json.add("actions", actionsJSON);
        return json;
    }

    /**
     * Every property of an action must be an ItemBinding, because each one is cast before
     * conversion. The action's label is reported as return.
     */
    private JsonElement actionToJson(Action pAction) {
        JsonObject json = new JsonObject();
        JsonArray propertiesJSON = new JsonArray();
        if(pAction.properties != null) {
            for(PropertyNode property : pAction.properties) {
                propertiesJSON.add(propertyToJson((ItemBinding) property));
            }
        }
        json.addProperty("action_id", pAction.actionId);
        json.addProperty("name", pAction.type);
        json.addProperty("return", pAction.label);
        json.add("itemProperties", propertiesJSON);
        return json;
    }

    /**
     * A binding that holds its own action nests that action's full JSON, so reports recurse
     * through chained actions; page and object stay null when the binding has no resolved page or
     * component.
     */
    private JsonElement propertyToJson(ItemBinding itemBinding) {
        JsonObject json = new JsonObject();

        json.addProperty("name", itemBinding.name);
        json.addProperty("type", itemBinding.inputType);
        json.addProperty("page", itemBinding.getPage() != null ? itemBinding.getPage().label : null);
        json.addProperty("object", itemBinding.getComponent() != null ? itemBinding.getComponent().label : null);
        json.addProperty("property", itemBinding.property);
        json.addProperty("value", itemBinding.value);
        json.addProperty("text", itemBinding.text);
        json.add("action", itemBinding.action != null ? actionToJson(itemBinding.action) : null);
        return json;
    }

}
