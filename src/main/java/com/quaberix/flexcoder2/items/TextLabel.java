/*
 * Shows one text value as a tappable item: a centred TextView fills the item, and a tap calls
 * onSelected. The field text keeps the XML value as a template that setLineType re-renders per
 * column, while currentText holds what was last shown. setText pushes changes to the view on the
 * UI thread through DynamicActivity.instance.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.managers.FontCache;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.weltetor.core2.Column;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextLabel extends BaseItem{
	
	public String text;
	private TextView textView;
	private String currentText;
	
	public TextLabel(Context context, PageContainer parent , int type){
		super(context,parent,type);
		// The type argument goes to the superclass and is then overwritten, so every instance
		// reports TYPE_LABEL_BUTTON.
		this.type = ItemTypes.TYPE_LABEL_BUTTON;
		setBounds2(0,0,80,80);

		
		
		textView = new TextView(context);
		// Initial size and colour only; setCssId replaces both with styled values.
		textView.setTextSize(20);
		textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		textView.setPadding(10, 0, 10, 0);
		textView.setTextColor(Color.BLACK);
		
		textView.setGravity(Gravity.CENTER);
		attachClickListener();
		addView(textView);
	}

	@Override
	public void setLineType(Column lineType){
		super.setLineType(lineType);
		// Renders from the stored template, not the current text, so repeated line changes do not
		// compound replacements.
		setText(getReplacedString(lineType,text));
	}
	
	@Override
	public int getWrapContentHeight(){
		// Fixed at 70 whatever the text length, while the width follows the current width.
		return 70;
	}
	
	@Override
	public int getWrapContentWidth(){
		return width;
	}
	
	public void attachClickListener(){
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				onSelected();
			}
		});
	}
	
	public void setText(String value){
		// Stored at once, so getText returns the new value even before the queued UI update has
		// run.
		this.currentText=value;
		DynamicActivity.instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				textView.setText(currentText);
			}
		});
		
	}
	
	public String getText(){
		return currentText;
	}
	
	public void updateText(String value, int stateParamater){
		// Writes the view directly and leaves currentText unchanged, so getText keeps the last
		// setText value; it has to be called on the UI thread.
		textView.setText(value);
	}
	
	@Override
	public void readPropertiesXML(Node r)
	{
		NodeList nodeList;
		Node currentNode;
		String propertyName;
		String propertyValue;

		nodeList=r.getChildNodes();
		for (int i=0; i< nodeList.getLength(); i++) {
			currentNode = nodeList.item(i);
			if(currentNode.getNodeName().compareTo("PROPERTY")==0){
				propertyName=currentNode.getAttributes().getNamedItem("Name").getNodeValue();
				propertyValue=currentNode.getAttributes().getNamedItem("Value").getNodeValue();
				if(propertyName.compareTo("Text")==0){
					setText(propertyValue);
					// Both are set: setText for display and text as the template that setLineType
					// reuses.
					text=propertyValue;
				}else{
					super.readPropertiesXML(currentNode);
				}
			}
		}

	}

	@Override	
	public boolean setPropertyValue(String propertyName, String propertyValue){
		boolean r=super.setPropertyValue(propertyName,propertyValue);
		if(r==false){
			// Handled only when the base class did not claim Text; this changes the display but
			// not text, so a later setLineType shows the XML template again.
			if(propertyName.compareTo(PropertyKeys.Text)==0){
				setText(propertyValue);
				return true;
			}
		}
		return r;
	}

	@Override
	public String getPropertyValue(String propertyName){
		String s=super.getPropertyValue(propertyName);
		if(s==null){
			if(propertyName.compareTo(PropertyKeys.Text)==0){
				s=getText();
			}
		}
		return s;
	}

	@Override
	public void setCssId(int id){
		super.setCssId(id);
		Typeface face=FontCache.instance.loadTypeface(fontFamily);
		textView.setTypeface(face);
		textView.setTextColor(getTextColor());
		textView.setTextSize(GeneralUtils.computeMaxTextSize(parseRadius(fontFamily), face));
		textView.setGravity(Gravity.CENTER);
		refreshBgImage();
	}
	
	@Override
	public void load(){
		super.load();
	}

}
