/*
 * Container item that places its child views either directly in itself or, when the ScrollEnabled
 * property is read as true, in a RelativeLayout wrapped in a ScrollView. The wrapper is built by
 * onReady(), reached through initialize() or the first addView(), so readPropertiesXML() must set
 * scrollable before children are added. setVisible() also re-applies the visibility of sibling
 * items tied to this layout, and dispatchEvent() forwards a table model to the current page.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;

import com.weltetor.core2.TableModel;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScrollItem extends BaseItem {

	private ScrollView scrollView;
	public RelativeLayout contentLayout;
	/**
	 * Set only from XML; once the wrapper is built, later changes do not move existing children.
	 */
	private boolean scrollable = false;
	/**
	 * Set by onReady() so addView() builds the wrapper on its own only once.
	 */
	private boolean initialized = false;

    public ScrollItem(Context context, PageContainer parentNode, int columnIndex) {
        super(context,parentNode,columnIndex);
        this.type = ItemTypes.TYPE_RELATIVELAYOUT;
    }		

	public void initialize(){
		this.onReady();
	}
	
	private void onReady() {
		this.initialized = true;
        if(scrollable){
        	scrollView = new ScrollView(this.getContext());
        	super.addView(scrollView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        	contentLayout = new RelativeLayout(this.getContext());
        	// The content wraps its children so it can grow taller than the ScrollView and be
        	// scrolled.
        	scrollView.addView(contentLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        }		
	}
    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
    	if(!initialized)
    		this.onReady();
    	if(scrollable){
    		contentLayout.addView(view, params);
    	}
    	else{
    		// Without scrolling, children go straight into this item.
    		super.addView(view,params);
    	}
    }
    

	@Override
	 public void readPropertiesXML(Node node) {
			Node child;
			String name, value;
			NodeList nodeList = node.getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				child = nodeList.item(i);
				if(child.getNodeName().compareTo("PROPERTY")==0)
				{
					name = child.getAttributes().getNamedItem("Name").getNodeValue();
					value = child.getAttributes().getNamedItem("Value").getNodeValue();
					if(name.compareTo(PropertyKeys.ScrollEnabled)==0)
					{
						scrollable = GeneralUtils.parseBoolean(value);						
					}		
					else 
					{
						super.readPropertiesXML(child);
					}
					
				}
			}
		}

	/**
	 * After changing its own visibility, each sibling whose getRelativeLayout() id matches this
	 * item's id is set again to its own visibility, so it re-evaluates against the container.
	 */
	@Override
	public boolean setVisible(boolean visible){
		boolean res = super.setVisible(visible);

		if(this.parent!=null)
		{
			Vector<BaseItem> children = this.parent.children;
			if(children!=null)
			{
				BaseItem tC;
				for (int i = 0; i < children.size(); i++)
				{
					tC = children.elementAt(i);
					if(tC!=null)
					if(tC.getRelativeLayout()!=null)
					if(tC.getRelativeLayout().getId()==this.getId())
						tC.setVisible(tC.getVisible());
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Gives the table to the current page to reload the items that use it; failures are printed
	 * and not rethrown.
	 */
	public void dispatchEvent(TableModel t)
	{
		try {
			PageContainer temp = MenuPageManager.instance.getCurrentPage();
			if(temp!=null)
				temp.loadWSTableUsedItems(t);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
