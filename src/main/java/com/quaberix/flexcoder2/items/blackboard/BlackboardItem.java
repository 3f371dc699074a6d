/*
 * A page item that hosts a SketchView and exposes pen size, pen and background colours and export
 * size limits as named properties. Values come either from PROPERTY elements in readPropertiesXML,
 * which rebuilds the view after applying them, or one at a time through setPropertyValue. Each
 * setter refreshes the view only if one already exists. Reading the Data key captures the drawing,
 * scales it to the limits and saves it to the device image store. It then returns a "[*!"-prefixed
 * path, which is also registered with CacheManager.
 */
package com.quaberix.flexcoder2.items.blackboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.SketchView;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.managers.CacheManager;
import com.quaberix.flexcoder2.managers.GeneralUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BlackboardItem extends BaseItem {

	/**
	 * Used at construction and whenever a pen size fails to parse as an integer.
	 */
	static private int DefaultPenSize = 5; 
	
	/**
	 * Path of the last saved capture. A failed capture leaves it unchanged, so the previous path
	 * is returned again.
	 */
	private String imagePath = null;
	private SketchView sketchView;
	private int penSize;
	public String penColor = "000000";
	public String bgColor = "ffffff";
	/**
	 * Both are resolved by DynamicActivity.instance.parseDimension in onImageLoaded. A result of 0
	 * makes the integer division throw, and getImageDataWithBase64 catches that.
	 */
	public String maxWidth = "240%w";
	public String maxHeight = "320%w";
	
	public BlackboardItem(Context context, PageContainer container, int width) {
		super(context, container, width);
		
		type = ItemTypes.TYPE_BLACKBOARD;
		
		setBounds2(0, 0, 80, 80);
		
		penSize = DefaultPenSize;
	}
	
	/**
	 * Any existing SketchView is removed before a new one is added, so repeated calls keep a
	 * single drawing child.
	 */
	@SuppressWarnings("deprecation")
	public void updateCanvasLayout() {
		if (sketchView != null) {
			removeView(sketchView);
		}
		sketchView = new SketchView(getContext(), this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		sketchView.setLayoutParams(params); 
		addView(sketchView);
	}
	
	public void onReady() {
		if (sketchView != null) {
			sketchView.clear();
		}
	}
	
	public int getPenTextColor() {
		String pc = "#000000";

		if (penColor != null) {
			if (penColor.contains("#")) {
				pc = penColor;
			} else {
				// The value is formatted back with six digits: "0000ff" parses to 255 and gives
				// "#0000ff". A value that already contains # is passed on as written.
				pc = String.format("#%06x", Integer.valueOf(penColor, 16));
			}
		}
	
		return Color.parseColor(pc);
	}
	
	@SuppressWarnings("deprecation")
	private void setPentextColor(String color) {
		penColor = color;
		
		if (sketchView != null) {
			sketchView.applySettings();
		}
	}

	public int getBgColor() {
		// A null bgColor keeps white. Short hex is padded on the left: "ff" parses to 255 and
		// becomes "#0000ff".
		String bc = "#ffffff";
		if (bgColor != null) {
			if (bgColor.contains("#")) {
				bc = bgColor;
			} else {
				bc = String.format("#%06x", Integer.valueOf(bgColor, 16));
			}
		}
	
		return Color.parseColor(bc);
	}
	
	@SuppressWarnings("deprecation")
	private void setBgColor(String color) {
		bgColor = color;

		if (sketchView != null) {
			sketchView.applySettings();
		}
	}
	
	public void setPensize(String size) {
		// A null size is ignored, leaving penSize and the view untouched. A value such as "abc"
		// resets penSize to 5.
		if (size != null) {
			try {
				penSize = Integer.parseInt(size);
			} catch (Exception ex) {
				penSize = DefaultPenSize;
			}
	
			if (sketchView != null) {
				sketchView.applySettings();
			}
		}
	}
	
	public int getPensize() {
		return penSize;
	}
	
	/**
	 * Reads only direct PROPERTY children, and each needs Name and Value attributes or the
	 * attribute lookup throws. Unknown names are skipped. The view is rebuilt after all setters
	 * have run, even when no child matched.
	 */
	@Override
	public void readPropertiesXML(Node node) {
		Node childNode;
		int i;
		NodeList list = node.getChildNodes();
		String name;
		String value;
		
		for (i=0; i<list.getLength(); i++) {
			childNode = list.item(i);
			if (childNode.getNodeName().compareTo("PROPERTY") == 0) {
				name = childNode.getAttributes().getNamedItem("Name").getNodeValue();
				value = childNode.getAttributes().getNamedItem("Value").getNodeValue();
				
				if (name.compareTo(PropertyKeys.PenSize) == 0) {
					setPensize(value);
				} else if (name.compareTo(PropertyKeys.PenTextColor) == 0) {
					setPentextColor(value);
				} else if (name.compareTo(PropertyKeys.BackgroundColor) == 0) {
					setBgColor(value);
				} else if (name.compareTo("MaxWidth") == 0) {
					maxWidth = value;
				} else if (name.compareTo("MaxHeight") == 0) {
					maxHeight = value;
				}
			}
		}

		updateCanvasLayout();
	}

	/**
	 * Writes five PROPERTY elements under the element built by the base class. Reading matches
	 * them by name, so their order does not matter.
	 */
	@Override
	public Element createPropertiesXML(Document doc, Element parentNode) {
		Element propertyItem = super.createPropertiesXML(doc, parentNode);

		Element property = doc.createElement("PROPERTY");
		property.setAttribute("Name", PropertyKeys.PenSize);
		property.setAttribute("Value", "" + penSize);
		propertyItem.appendChild(property);
		
		property = doc.createElement("PROPERTY");
		property.setAttribute("Name", "MaxWidth");
		property.setAttribute("Value", maxWidth);
		propertyItem.appendChild(property);
		
		property = doc.createElement("PROPERTY");
		property.setAttribute("Name", "MaxHeight");
		property.setAttribute("Value", maxHeight);
		propertyItem.appendChild(property);
		
		property = doc.createElement("PROPERTY");
		property.setAttribute("Name", PropertyKeys.PenTextColor);
		property.setAttribute("Value", penColor);
		propertyItem.appendChild(property);
		
		property = doc.createElement("PROPERTY");
		property.setAttribute("Name", PropertyKeys.BackgroundColor);
		property.setAttribute("Value", bgColor);
		propertyItem.appendChild(property);

		return propertyItem;
	}
	
	/**
	 * The base class gets the key first, and own keys are tried only when it declines. A return of
	 * false means neither side handled the key.
	 */
	@Override
	public boolean setPropertyValue(String key, String value) {
		boolean ret = false;

		if (!super.setPropertyValue(key, value)) {
			if (key.compareTo(PropertyKeys.PenSize) == 0) {
				setPensize(value);
				ret = true;
			} else if (key.compareTo(PropertyKeys.PenTextColor) == 0) {
				setPentextColor(value);
				ret = true;
			} else if (key.compareTo(PropertyKeys.BackgroundColor) == 0) {
				setBgColor(value);
				ret = true;
			} else if (key.compareTo(PropertyKeys.MaxWidth) == 0) {
				maxWidth = value;
				ret = true;
			} else if (key.compareTo(PropertyKeys.MaxHeight) == 0) {
				maxHeight = value;
				ret = true;
			}
		} else ret = true;
		
		return ret;
	}
	
	/**
	 * An unknown key yields null. Concatenating "" with a null colour yields the text "null".
	 */
	@Override
	public String getPropertyValue(String key) {
		String ret;
		
		ret = super.getPropertyValue(key);
	
		if (ret == null) {
			if (key.compareTo(PropertyKeys.PenSize) == 0) {
				ret =  "" + getPensize();
			} else if (key.compareTo(PropertyKeys.PenTextColor) == 0) {
				ret =  "" + penColor;
			} else if (key.compareTo(PropertyKeys.BackgroundColor) == 0) {
				ret =  "" + bgColor;
			} else if (key.compareTo(PropertyKeys.Data) == 0) {
				ret = getImageDataWithBase64();
			} else if (key.compareTo(PropertyKeys.MaxWidth) == 0) {
				ret = maxWidth;
			} else if (key.compareTo(PropertyKeys.MaxHeight) == 0) {
				ret = maxHeight;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns "" when no path is known. Otherwise it returns "[*!" plus the path, and that same
	 * string is the CacheManager key.
	 */
	public String getImageDataWithBase64() {
		Bitmap image = null;
		
        if (sketchView != null) {
        	try {
        		// A null drawing cache, or a null insertImage result reaching Uri.parse, throws
        		// into the catch and keeps the old imagePath.
        		image = sketchView.getDrawingCache();
        		image = onImageLoaded(Bitmap.createBitmap(image));
        		sketchView.destroyDrawingCache();
        		if (image != null) {
	
	    			String  p_id = getId()+"";
	                String q = MediaStore.Images.Media.insertImage(DynamicActivity.instance.getContentResolver(), image, p_id, "blackboard"); 
	    	                        
	                Uri u = Uri.parse(q);
	
	                imagePath = GeneralUtils.getPathFromUri(u);
        		}
        	} catch (Exception ex) {
        		ex.printStackTrace();
        	}
        }

		if ((imagePath == null) || (imagePath.compareTo("") == 0)) {
			return "";
		}
		
		CacheManager.getInstance().addAttachment("[*!"+imagePath, imagePath);

		return "[*!"+imagePath; 
	}
    
	// Scales the bitmap down so that it fits within maxWidth and maxHeight
	public Bitmap onImageLoaded(Bitmap raw) {
		// rw and rh give the bitmap size as a percentage of each limit, and the larger one
		// decides. For 480x320 with limits 240 and 320, rw is 200 and rh is 100, so the result is
		// 240x160. When r is 100 or less the size is kept, so images are never enlarged.
		int width = raw.getWidth();
		int height = raw.getHeight();
		
		int rw = (width * 100) / DynamicActivity.instance.parseDimension(maxWidth);
		int rh = (height * 100) / DynamicActivity.instance.parseDimension(maxHeight);

		int r = rw > rh ? rw : rh;
		
		if (r > 100) {
			width = (width * 100) /r;
			height = (height * 100) /r;
		}
		
		return Bitmap.createScaledBitmap(raw, width, height, false);
	}		

	
}
