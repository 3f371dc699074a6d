/*
 * Holds layout settings for one item: left and right image sources, three dimension strings, an
 * alignment side, a mode and a list of name/value properties. loadFromNode reads PROPERTY elements
 * under PROPERTIES children of an XML node. Each one goes through setProperty, which stores it and
 * also copies certain ItemStore names into the typed fields. The pixel getters parse the dimension
 * strings through DynamicActivity.instance on every call. The id is drawn from, or recorded into,
 * SequenceCounter slot seven.
 */
package com.quaberix.flexcoder2.data;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.ImageSource;
import com.quaberix.flexcoder2.log.CommonUtils;
import com.quaberix.flexcoder2.managers.ItemStore;
import com.quaberix.flexcoder2.managers.SequenceCounter;

import java.util.Vector;

public class LayoutSettings {
	public int settingsId;
	public ImageSource leftItem;
	public ImageSource rightItem;
	private final String leftLabel = "Left";
	private final String rightLabel = "Right";
	/**
	 * Dimension strings, parsed only when a pixel getter runs. They are set from ICON_WIDTH,
	 * ICON_HEIGHT and ICON_MARGIN for left, right and center respectively.
	 */
	public String leftWidthDp = "0";
	public String rightWidthDp = "0";
	public String centerWidthDp = "0";
	/**
	 * Defaults to "Right", so isRightAligned is true until an ICON_ALIGNMENT property changes it;
	 * the comparison ignores case.
	 */
	public String side = "Right";
	public String mode = "ALL";
	public Vector <Property2> properties = new Vector<Property2>();
	
	/**
	 * An id of -1 takes the next value from slot seven; any other id is stored into that slot.
	 */
	public LayoutSettings(int id){
		if (id == -1)
			id = SequenceCounter.getInstance().nextCounter(SequenceCounter.slotSeven);
		else{
			SequenceCounter.getInstance().storeValue(SequenceCounter.slotSeven, id);
		}

		this.settingsId = id;	
	}
	
	public void setLeftItemName(String text){
		if (CommonUtils.isNull(text))
			return;
		this.leftItem = new ImageSource(text);
	}
	
	public void setRightItemName(String text){
		if (CommonUtils.isNull(text))
			return;
		this.rightItem = new ImageSource(text);
	}

	/**
	 * Reloads the image source on every call before returning it; returns null if no left item was
	 * ever set.
	 */
	public ImageSource getLeftItem(){
		if (CommonUtils.isNotNull(this.leftItem)){
			this.leftItem.reload();
		}
		return this.leftItem;
	}
	
	public ImageSource getRightItem(){
		if (CommonUtils.isNotNull(this.rightItem)){
			this.rightItem.reload();
		}
		return this.rightItem;
	}
	
	/**
	 * Returns -1 when no item is set. As a result, matchesItemId(-1) is true whenever either side
	 * is unset.
	 */
	public int getLeftId(){
		return this.leftItem != null ? this.leftItem.resourceId : -1;
	}
	
	public int getRightId(){
		return CommonUtils.isNotNull(this.rightItem) ? this.rightItem.resourceId : -1;
	}
	
	public boolean isRightAligned(){
		return (CommonUtils.isNotNull(this.side) && this.side.equalsIgnoreCase("Right"));
	}
	
	public int getLeftWidthPx(){
		return DynamicActivity.instance.parseDimension(this.leftWidthDp);
	}
	
	public int getRightWidthPx(){
		return DynamicActivity.instance.parseDimension(this.rightWidthDp);
	}
	
	public int getCenterWidthPx(){
		return DynamicActivity.instance.parseDimension(this.centerWidthDp);
	}
	
	
	public boolean matchesItemId(int id){
		if (this.getLeftId() == id || this.getRightId() == id)
			return true;
		return false;
	}
	
	public String getPropertyValue(String name){
		Property2 pp = this.findProperty(name);
		if (pp != null)
			return pp.value;
		return null;
	}
	
	
	public String getMode(){
		return this.mode;
	}

	public void setMode(String mode){
		this.mode = mode;
	}

	/**
	 * Removes the first existing entry with this name before adding, so repeated calls through
	 * here keep one entry per name. The name must not be null for the comparisons below.
	 */
	public void setProperty(String name, String value){
		// remove any previous property with the same name
		
		if (properties ==  null)
			properties = new Vector<Property2>();
		else{
			try{
				properties.remove(this.findProperty(name));
			}catch(Exception ww){}
		}

		properties.add(new Property2(name,value));
		
		// BG_RESOURCE sets the left image and ICON_RESOURCE the right. ICON_MARGIN sets the center
		// width, ICON_ALIGNMENT the side, ICON_WIDTH the left width and ICON_HEIGHT the right
		// width. Any other name is only stored; a null value for an image name keeps the previous
		// image.
		if (name.compareTo(ItemStore.BG_RESOURCE) == 0){
			this.setLeftItemName(value);
		}
		else
			if (name.compareTo(ItemStore.ICON_RESOURCE) == 0){
				this.setRightItemName(value);
			}
			else{
				if (name.compareTo(ItemStore.ICON_MARGIN) == 0){
					this.centerWidthDp = value;
				}
				else{
					if (name.compareTo(ItemStore.ICON_ALIGNMENT) == 0)
						this.side = value;
					else if (name.compareTo(ItemStore.ICON_WIDTH) == 0)
						this.leftWidthDp = value;
					else if (name.compareTo(ItemStore.ICON_HEIGHT) == 0)
						this.rightWidthDp = value;
				}
			}
	}
	
	/**
	 * Returns the first entry whose key equals name exactly (case-sensitive), or null.
	 */
	public Property2 findProperty(String name){
		if (properties != null){
			for (int i = 0; i <this.properties.size(); i++){
				Property2 item = properties.elementAt(i);
				if (item.key.compareTo(name) == 0)
					return item;
			}
		}
		return null;
	}
	
	/**
	 * Only direct children named PROPERTIES are read; if there are several, they load in order and
	 * later values replace earlier ones.
	 */
	public void loadFromNode(org.w3c.dom.Node ownerNode){
		org.w3c.dom.NodeList list = ownerNode.getChildNodes();
		for (int i = 0; i <list.getLength(); i++){
			org.w3c.dom.Node member = list.item(i);
			if (member.getNodeName().compareTo("PROPERTIES") == 0){
				this.loadProperties(member);
			}
		}
	}
	
	public void loadProperties(org.w3c.dom.Node ownerNode){
		org.w3c.dom.NodeList list = ownerNode.getChildNodes();
		for (int i = 0; i <list.getLength(); i++){
			org.w3c.dom.Node member = list.item(i);
			if (member.getNodeName().compareTo("PROPERTY") == 0){
				// Each PROPERTY element needs both a Name and a Value attribute.
				String name = member.getAttributes().getNamedItem("Name").getNodeValue();
				String value = member.getAttributes().getNamedItem("Value").getNodeValue();

				// extract object owner type from properties and not from node attributes
				
				if (name.compareTo("OwnerObjectType") == 0){
					this.setMode(value);
				}
				else{
					this.setProperty(name, value);
				}
			}		
		}
	}

	/**
	 * Non-static inner class holding one name/value pair.
	 */
	private class Property2 {
		public String key;
		public String value;
		Property2(String key, String value){
			this.setKeyValue(key, value);
		}
		void setKeyValue(String key, String value){
			this.key = key;
			this.value = value;
		}
	}
}
