/*
 * Builds a page's items from an XML node with LAYOUTS, DATA, EVENTS and PROPERTIES sections.
 * setXmlNode either parses at once or only stores the node; in the second case load parses it in
 * grown mode, which gives top-level relative layouts the full screen size. Parsing creates or
 * reuses one item per layout entry and drops children the layout no longer lists, then applies
 * data, events and page properties. The loaded flag and the cleared node make this happen once per
 * node.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.util.Log;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.blackboard.BlackboardItem2;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.model.ItemFactory;
import com.quaberix.flexcoder2.items.list.GroupListItem;
import com.quaberix.flexcoder2.managers.SequenceCounter;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;
import com.quaberix.flexcoder2.map.MapItem;
import com.weltetor.core.ModelFactory;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlPage extends PageContainer {

    /**
     * Held only until a parse completes, which sets it to null.
     */
    private Node xmlNode;
    /**
     * Set at the start of parsing and reset when parsing throws, so that load tries again.
     */
    public boolean loaded = false;

    public XmlPage(Context context, int id) {
        super(context,id);
        loaded = false;
    }

    /**
     * With grown false the node is parsed immediately in non-grown mode; with grown true it is
     * only stored, and load parses it later with grown true. A page that is already loaded ignores
     * the new node in both cases.
     */
    public void setXmlNode(Node node, boolean grown) {
        if(!grown) {
            xmlNode = node;
            parseXml(grown);
        }
        else {
            xmlNode = node;
        }
    }

    @Override
    public void load() {
        // Parsing runs before the base load, so the items from the XML exist by the time it runs.
        if(!loaded) {
            parseXml(true);
        }
        super.load();
    }

    public void parseXml(boolean grown) {
        try {
            if(!loaded) {
                if(xmlNode != null) {
                    // Set before the sections are read, so a lookup of this page made while it
                    // parses (an item binding to another item of the page) does not parse it again.
                    loaded = true;
                    NodeList childList = xmlNode.getChildNodes();
                    for(int i = 0; i < childList.getLength(); i++) {
                        Node node = childList.item(i);
                        if(node.getNodeName().compareTo("LAYOUTS") == 0) {
                            loadLayouts(node, grown);
                        }
                        else if(node.getNodeName().compareTo("DATA") == 0) {
                            loadData(node);
                        }
                        else if(node.getNodeName().compareTo("EVENTS") == 0) {
                            readEvents(node);
                        }
                        else if(node.getNodeName().compareTo("PROPERTIES") == 0) {
                            readPropertiesXML(node);
                        }
                    }
                    // Dropping the node once all sections are read makes later calls do nothing.
                    xmlNode = null;
                }
            }
        }
        catch(Exception err) {
            // A failure leaves xmlNode set, so clearing loaded lets the next load parse the whole
            // node again, and createWidget reuses any items made before the failure.
            loaded = false;
            err.printStackTrace();
        }
    }

    /**
     * Brings the children in line with the layout entries; every child of the LAYOUTS node must be
     * an element with Id, Name, Type and RelativeLayoutId attributes. Example: children 5 and 7
     * with a layout listing 5 and 9 keep item 5, create item 9 and remove item 7.
     */
    public void loadLayouts(Node layoutNode, boolean grown) {
        // Strings make remove match by value through remove(Object); an int argument would select
        // removal by index instead.
        Vector<String> existingIds = new Vector<String>();
        
        if(this.children !=null) {
        	for(int i = 0; i < this.children.size(); i++) {
        		existingIds.add("" + this.children.elementAt(i).getId());
        	}
        }
    	
        NodeList childList = layoutNode.getChildNodes();
        
        for(int i = 0; i < childList.getLength(); i++) {
        	Node childNode = childList.item(i);
            NamedNodeMap map = childNode.getAttributes();
            int id = Integer.parseInt(map.getNamedItem("Id").getNodeValue());
            String name = map.getNamedItem("Name").getNodeValue();
            String type = map.getNamedItem("Type").getNodeValue();
            int relativeId = Integer.parseInt(map.getNamedItem("RelativeLayoutId").getNodeValue());
            // The parent layout id is translated through the sequence counter's second slot, while
            // the item's own Id is used as written.
            relativeId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, relativeId);
            
            existingIds.remove("" + id);
            
            // Returns the existing child with this id when there is one, and may return null for
            // an unknown type, which skips the entry.
            BaseItem item = createWidget(id, type, childNode);
            
            if(item!=null) {
	            item.setRelativeLayoutId(relativeId);
	            item.label = name;
	            
	            // In grown mode a top-level relative layout gets the full screen bounds instead of
	            // reading its layout node.
	            if(grown && isFullScreenCandidate(item)) {
	                item.setBounds2(0, 0, DynamicActivity.instance.getScreenWidth(), DynamicActivity.instance.getScreenHeight());
	            }
	            else {
	                item.readXml(childNode);
	            }
	            
	            // pages with these ids always read the layout node of their items
	            boolean flag = this.id == MenuPageManager.LEFT_PAGE_ID || this.id == MenuPageManager.RIGHT_PAGE_ID;
	            
	            // On these pages the layout node is read after any full-screen bounds, so its
	            // values are applied last; items that are not full-screen read it twice.
	            if(flag) {
	                item.readXml(childNode);
	            }
	            // Items created or reused here share the page's tree node when the page has one.
	            if (treeNode != null){
	            	item.treeNode = this.treeNode;
	            }
            }
        }
        
        //remove all items that were in page container but not in new layout file
        for(int i = 0; i < existingIds.size(); i++) {
        	removeChild(Integer.parseInt(existingIds.elementAt(i)));
        }
    }

    /**
     * Called after setRelativeLayoutId, so it sees the id just read; a relative layout with no
     * parent layout or with id -1 counts as top-level.
     */
    private boolean isFullScreenCandidate(BaseItem baseItem) {
        return baseItem.type.equals(ItemTypes.TYPE_RELATIVELAYOUT) && (baseItem.relativeLayout == null || baseItem.relativeLayoutId == -1);
    }

    /**
     * Each child must be an element with an Id attribute. The id is translated through the second
     * slot before lookup, ids with no matching child are skipped, and items are only found if
     * LAYOUTS came earlier in the node's child order.
     */
    public void loadData(Node dataNode) {
        NodeList nodeList = dataNode.getChildNodes();
        for(int i = 0; i < nodeList.getLength(); i++) {
            BaseItem item = null;
            Node node = nodeList.item(i);
            NamedNodeMap nodeMap = node.getAttributes();
            int id = Integer.parseInt(nodeMap.getNamedItem("Id").getNodeValue());
            id = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, id);
            item = this.findChildById(id);
            if(item != null) {
                item.readXml2(node);
            }
        }
    }

    /**
     * Looks for an existing child first, so parsing again never adds a second item with the same
     * id. Each known type is constructed with this page as parent and added as a child. Unknown
     * types fall through to the model factory and then to DynamicActivity.createItem, whose null
     * result adds nothing.
     */
    public BaseItem createWidget(int id, String type, Node node) {
    	Log.d(this.getClass().getSimpleName(),"Type:"+type);
        BaseItem baseItem = null;;
        baseItem = this.findChildById(id);
        if(baseItem != null)
            return baseItem;

        if(type.compareTo(ItemTypes.TYPE_LABEL) == 0) {
            baseItem = new TextItem(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_EDITBOX) == 0) {
            baseItem = new FormattedEditText(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_COMBOBOX) == 0) {
            baseItem = new DropDownItem(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_BUTTON) == 0) {
            baseItem = new ImageButtonItem(appContext, this, id, 0, 0);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_LABEL_BUTTON) == 0) {
            baseItem = new TextLabel(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_TREE) == 0) {
            baseItem = new GroupListItem(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_DATETIME) == 0) {
            baseItem = new DateItem(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_RELATIVELAYOUT) == 0) {
            // A relative layout with RelativeLayoutId -1 is the page's own root layout: it takes
            // the item id and is returned without being added as a child, while any other relative
            // layout becomes a scrolling item. The raw attribute is compared here, before any
            // counter translation.
            NamedNodeMap map = node.getAttributes();
            int relativeId = Integer.parseInt(map.getNamedItem("RelativeLayoutId").getNodeValue());
            if(relativeId != -1) {
                baseItem = new ScrollItem(appContext, this, id);
                addChild(baseItem);
            }
            else {
                relativeLayout.id = id;
                baseItem = relativeLayout;
            }
        }
        else if(type.compareTo(ItemTypes.TYPE_PICTURE) == 0) {
            baseItem = new PictureItem(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_SNAPSHOT) == 0) {
            baseItem = new PhotoPickerItem(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_VIDEO_RECORD) == 0) {
            baseItem = new VideoCaptureItem(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_TIMER) == 0) {
            baseItem = new TimerItem(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_CHECKBOX) == 0) {
            baseItem = new CheckItem(appContext, this, id);
            addChild(baseItem);
        }
         else if(type.compareTo(ItemTypes.TYPE_MAP) == 0) {
            baseItem = new MapItem(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_AUDIO) == 0) {
            baseItem = new AudioItem(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_VIDEO) == 0) {
            baseItem = new CameraVideoItem(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_VLC_PLAYER) == 0){
        	 baseItem = new VlcStreamItem(appContext, this, id);
        	 addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_WEBVIEW) == 0){
        	 baseItem = new WebItem(appContext, this, id);
        	 addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_FRAME_LAYOUT) == 0){
        	// Frame layouts use the constructor that takes its last bounds value from the screen
        	// height.
        	baseItem = new PageFrame(appContext, this, id);
       	 	addChild(baseItem);
       }
        else if(type.compareTo(ItemTypes.TYPE_BARCODE) == 0){
        	baseItem = new BarcodeItem(appContext, this, id);
       	 	addChild(baseItem);
       }
        else if(type.compareTo(ItemTypes.TYPE_ADMOB) == 0){
            baseItem = new AdBanner(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_BLACKBOARD) == 0){
            baseItem = new BlackboardItem2(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_DATAITEM) == 0){
            baseItem = new LayoutItem(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_SLIDER) == 0){
            baseItem = new SliderItem(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_ANIMATION) == 0){
            baseItem = new AnimationItem(appContext, this, id);
            addChild(baseItem);
        }
        else if(type.compareTo(ItemTypes.TYPE_VIDEO_CALL_VIEW) == 0) {
            baseItem = new VideoCall(appContext, this, id);
            addChild(baseItem);
        }
        else if(ModelFactory.isValidModel(type)){
            baseItem = ItemFactory.create(ModelFactory.createModel(type), this, id, appContext);
            addChild(baseItem);
        }
        else {
            baseItem = DynamicActivity.instance.createItem(id, type, this);
            if(baseItem != null)
                addChild(baseItem);
        }
        return baseItem;
    }
}
