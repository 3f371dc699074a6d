/*
 * Holds the BitmapItems of one resource, keyed by imageId, and reads and writes them as a RESOURCE
 * element with ITEM children. Its id is either taken from SequenceCounter slotSix when -1 is
 * given, or an explicit id is passed to that slot. The bitmap, drawable and base64 accessors all
 * use the first item in the list.
 */
package com.quaberix.flexcoder2.data;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.quaberix.flexcoder2.managers.SequenceCounter;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceNode {
	public static int TYPE_CACHE = 1;
	public static int TYPE_NETWORK = 2;

	public int resourceId;
	public Vector items = new Vector();
	public boolean deleted = false;

	public ResourceNode(int id){
        assignId(id, "");

	}

    public ResourceNode(int id, String mode) {
        this.assignId(id, mode);
    }
    public ResourceNode(String mode) {
        this.assignId(-1, mode);
    }
    /**
     * -1 asks SequenceCounter for the next slotSix value; any other id is used as given and also
     * passed to storeValue for that slot.
     */
    public void assignId( int id, String resourceMode) {
        if (id == -1) {
            id = SequenceCounter.getInstance().nextCounter(SequenceCounter.slotSix);
        } else {
            SequenceCounter.getInstance().storeValue(SequenceCounter.slotSix, id);
        }
        this.resourceId = id;

    }


    /**
     * An item whose imageId already exists replaces the old one and moves to the end. For [A(1),
     * B(2)], adding A'(1) gives [B, A'], which changes getFirstItem.
     */
    public void addItem(BitmapItem item) {
		if (this.items == null) {
			this.items = new Vector();
		}
		
		BitmapItem existing = this.findItem(item.imageId);
		if (existing != null) {
			this.items.remove(existing);
		}
		
		this.items.add(item);
	}
	
	public void setResourceId(int resourceId){
		this.resourceId = resourceId;
	}
	
	public int getResourceId(){
		return this.resourceId;
	}
	
	public Bitmap getBitmap(){
		BitmapItem firstItem = getFirstItem();
		if(firstItem!=null){
			return firstItem.getBitmap();
		}else{
			return null;
		}
	}

    public Drawable getDrawable(){
        BitmapItem firstItem = this.getFirstItem();
        if (firstItem != null) {
            return firstItem.toDrawable();
        } else {
            return null;
        }
    }

    public BitmapItem findItem(int imageId) {
				
		if (this.items != null && this.items.size() > 0) {
			for (int i=0; i<this.items.size(); i++) {
				BitmapItem item = (BitmapItem)this.items.elementAt(i);				
				if (item.imageId == imageId) {
					return item;
				}
			}
		}

		return null;
	}

	public BitmapItem getFirstItem() {
		if (this.items != null && this.items.size() > 0) {
			return (BitmapItem)this.items.elementAt(0);
		}
		
		return null;
	}
	
	public String getFirstValue(){
		BitmapItem firstItem = getFirstItem();
		if(firstItem!=null){
			return firstItem.toBase64();
		}else{
			return null;
		}
	}

    /**
     * Writes Id and IsDelete ("1" or "0") on the RESOURCE element, then each item as a child in
     * list order.
     */
    public void toXml(Document doc, Element parentNode) {
        Element nodeTag = doc.createElement("RESOURCE");
        nodeTag.setAttribute("Id", this.resourceId + "");
        nodeTag.setAttribute("IsDelete", this.toFlag(this.deleted));
        parentNode.appendChild(nodeTag);

        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                BitmapItem item = (BitmapItem) this.items.elementAt(i);
                item.writeXml(doc, nodeTag);
            }
        }
    }

    public String toFlag(boolean value) {
        if (value) {
            return "1";
        } else {
            return "0";
        }
    }

	/**
	 * Replaces the item list and reads only ITEM children; the resource id and IsDelete are not
	 * read back. Each ITEM needs an integer Id attribute, and for duplicate Ids the last one wins.
	 */
	public void fromXml(Node curNode) {
		
		NodeList subNodeList = curNode.getChildNodes();


        this.items = new Vector();
        for (int l = 0; l < subNodeList.getLength(); l++) {

            Node subNode = subNodeList.item(l);

            if (subNode.getNodeName().compareTo("ITEM") == 0) {
                NamedNodeMap attrs = subNode.getAttributes();
                int imageId = Integer.parseInt(attrs.getNamedItem("Id").getNodeValue());

                BitmapItem item = new BitmapItem(imageId, this);
                item.readNode(subNode);
                this.addItem(item);
            }
        }

    }
}
