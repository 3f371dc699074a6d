/*
 * Displays one picture inside a page item, taking it from a web URL, a bundled resource or a plain
 * color described by an ImageSource, and keeps the inner TouchImageView sized, aligned and scaled
 * to the item. clear() is the redraw step that load(), setLineType(), setResourceId(),
 * setPropertyValue(), refreshGeometry() and the image-cache callback lead into, and it picks its
 * branch from the source type. Web images go through ImageCache, which reports back through the
 * ProgressListener methods to show or hide a progress bar and, on finish, to resize for
 * wrap-content. Settings are written to and read from PROPERTY elements of an XML document, and
 * view changes are posted to the UI thread through DynamicActivity.instance.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.listeners.ProgressListener;
import com.quaberix.flexcoder2.listeners.ViewGestureListener;
import com.quaberix.flexcoder2.log.ExceptionFormatter;
import com.quaberix.flexcoder2.log.Logger;
import com.quaberix.flexcoder2.managers.ImageCache;
import com.quaberix.flexcoder2.managers.ImageCallback;
import com.quaberix.flexcoder2.tree.ProgressBarC;

import com.weltetor.core2.Column;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PictureItem extends BaseItem implements ProgressListener,ImageCallback
{
	/**
	 * Log tag for the size and margin traces written by applyImageSize().
	 */
	private static final String TAG = "Weltetor.Picture";

	public Bitmap bitmap;
	public TouchImageView imageView;
	
	
	public int pictureType;
	/**
	 * Only CENTER_VERTICAL, TOP and BOTTOM map to a layout rule in clear() and applyImageSize();
	 * any other gravity adds no vertical rule.
	 */
	public int verticalAlignment = Gravity.CENTER_VERTICAL;// 16
	/**
	 * Only CENTER_HORIZONTAL, LEFT and RIGHT map to a layout rule; any other gravity adds no
	 * horizontal rule.
	 */
	private int horizontalAlignment = Gravity.CENTER_HORIZONTAL;// 1;
	
	
	/**
	 * Source of the displayed image; its type decides which branch of clear() runs.
	 */
	public ImageSource resource;
	/**
	 * Its bitmap is handed to ImageCache together with the URL of the main resource.
	 */
	public ImageSource errorResource;
	
	/**
	 * When true, updateScaleType() uses FIT_XY whatever imageScaleType says.
	 */
	public Boolean autoFit = false;
	/**
	 * Read when showProgressBar() runs and passed to ImageCache when a URL load starts.
	 */
	public Boolean indicatorEnable = false;	
	public Boolean zoomingEnable = false;
	
	private ProgressBarC progressBar;
	
	/**
	 * Lets the anonymous Runnable in clear() pass this item as the ImageCache listener, where a
	 * bare this would be the Runnable.
	 */
	private PictureItem self;
	/**
	 * Percent of the bitmap's natural size used by getWrapContentWidth() and
	 * getWrapContentHeight(); 0 is handled there as a special case.
	 */
	public int scalePercent = 100;
	
	/**
	 * "CENTER_CROP" and "FIT_CENTER" select those scale types; any other text falls back to
	 * FIT_XY.
	 */
	public String imageScaleType = "FIT_CENTER";//FIT_CENTER-CENTER_CROP-FIT_XY

	/**
	 * Both sources start with id -1, the value setResourceId() and setErrorResourceId() ignore.
	 * The item starts at the full screen width and 150 high, with the image view filling it and
	 * centered.
	 */
	public PictureItem(Context context, PageContainer parentNode, int id)
	{						
		super(context, parentNode, id);
				
		type = ItemTypes.TYPE_PICTURE;
		
		self = this;
		
		resource = new ImageSource(-1);
		errorResource = new ImageSource(-1);
		
		setBounds2(0, 0, DynamicActivity.instance.getScreenWidth(), 150);
		imageView = new TouchImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(imageView,params);
		
		
	}

	public void setZoomEnable(boolean enable)
	{
		if(imageView!=null)
			imageView.setZoomEnable(enable);
	}
	
	/**
	 * Runs on the UI thread and reuses a single ProgressBarC; removing it before adding keeps
	 * addView from failing when the bar is already attached after a repeated onStart().
	 */
	public void showProgressBar(){

        DynamicActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(indicatorEnable)
				{
		            if(progressBar==null)
		            	progressBar = new ProgressBarC(appContext);
		            removeView(progressBar);
		        	RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		    		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		        	addView(progressBar, params);
				}
			}
        	
        });
    }
    /**
     * Called from onFinish() and onStop(); does nothing when no bar was ever created.
     */
    public void onReady() {
        DynamicActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
	            if(progressBar!=null)
	            	removeView(progressBar);
			}
        	
        });  
    }

    /**
     * An id of -1 keeps the current source; any other id is stored and the image is redrawn at
     * once.
     */
    public void setResourceId(int resId)
    {		
		if(resId==-1)
			return;
		resource.setResourceId(resId);
		clear();
    }

    /**
     * Only stores the id; no redraw is needed because the error bitmap is used only when a URL
     * load starts.
     */
    public void setErrorResourceId(int resId)
    {
		if(resId==-1)
			return;
		errorResource.setResourceId(resId);
    } 

	@Override
	public void refreshGeometry()
	{
		super.refreshGeometry();
		// Redraws only when width differs from getPaintWidth(), so a refresh that leaves them
		// equal keeps the current image.
		if(this.width!=this.getPaintWidth())
		{
			this.clear();
		}
	}

	
	
	/**
	 * Chooses the drawing path from the source type: URL, RESOURCE or COLOR; any other type leaves
	 * the view as it is.
	 */
	public void clear()
	{
		if(resource.getType()==ImageSource.TYPE_URL)
		{
			// web image: loaded through the image cache on the UI thread
	        DynamicActivity.instance.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Clears any background left by an earlier color source so it does not show
					// around the web image.
					imageView.setBackgroundColor(0x0);
					ImageCache.instance.displayImage(imageView, resource.url, errorResource.getBitmap(), PictureItem.this.getPaintWidth(), PictureItem.this.getPaintHeight(), indicatorEnable,self);
					int width2 = PictureItem.this.getPaintWidth();
					int height2 = PictureItem.this.getPaintHeight();
					
					int marginLeft = DynamicActivity.instance.parseDimension(PictureItem.this.leftRelation);
					int marginRight = DynamicActivity.instance.parseDimension(PictureItem.this.rightRelation);
					int marginTop = DynamicActivity.instance.parseDimension(PictureItem.this.topRelation);
					int marginBottom = DynamicActivity.instance.parseDimension(PictureItem.this.bottomRelation);
					
					// The image view gets the paint size minus the margins parsed from the four
					// relation strings, e.g. a paint width of 300 with left 10 and right 20 gives
					// 270, and fresh params so no earlier alignment rule carries over.
					android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(width2-(marginLeft+marginRight),height2-(marginTop+marginBottom));
					params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
					if (PictureItem.this.verticalAlignment == Gravity.CENTER_VERTICAL)
						params.addRule(RelativeLayout.CENTER_VERTICAL);
					else if (PictureItem.this.verticalAlignment == Gravity.TOP)
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					else if (PictureItem.this.verticalAlignment == Gravity.BOTTOM)
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
					if (PictureItem.this.horizontalAlignment == Gravity.CENTER_HORIZONTAL)
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					else if (PictureItem.this.horizontalAlignment == Gravity.LEFT)
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					else if (PictureItem.this.horizontalAlignment == Gravity.RIGHT)
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					imageView.setLayoutParams(params);
				}
	        	
	        });
			
		}
		else if(resource.getType()==ImageSource.TYPE_RESOURCE)
		{
			// bundled image resource
			scalePercent = 0;
			// scalePercent was just reset to 0; it stays 0 if no bitmap comes back.
			bitmap= resource.getBitmapIn(this);
	


			if(bitmap!=null)
			{
				int leftRelation = DynamicActivity.instance.parseDimension(this.leftRelation);				
				int rightRelation = DynamicActivity.instance.parseDimension(this.rightRelation);				
				int topRelation = DynamicActivity.instance.parseDimension(this.topRelation);				
				int bottomRelation = DynamicActivity.instance.parseDimension(this.bottomRelation);;				

				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();
				// Fit percents per axis, truncated by integer division: a 400 by 150 paint area
				// with no margins and a 200 by 100 bitmap gives 200 and 150, and the smaller, 150,
				// is kept so the whole bitmap fits in both directions.
				int wPercent = (getPaintWidth()-(leftRelation+rightRelation))*100/bitmapWidth;
				int hPercent = (getPaintHeight()-(topRelation+bottomRelation))*100/bitmapHeight;
				this.scalePercent = wPercent<hPercent?wPercent:hPercent;
				
				// reloadImageSize() posts the layout work to the UI thread, while
				// updateScaleType() runs on the calling thread.
				this.reloadImageSize();
				
				this.updateScaleType();
			}
			else				
		        DynamicActivity.instance.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						imageView.setImageBitmap(null);
					}
		        	
		        });  
				
		}

		else if(resource.getType()==ImageSource.TYPE_COLOR)
		{
			// plain color
			imageView.setImageBitmap(null);
			// url holds a color string here; Color.parseColor throws IllegalArgumentException for
			// text it cannot parse.
			imageView.setBackgroundColor(Color.parseColor(resource.url));
		}
		
		
	}

	/**
	 * Posts applyImageSize() to the UI thread so it may be called from any thread.
	 */
	public void reloadImageSize()
	{
		
		Logger.logTrace(PictureItem.class.getName(), "reloadImageSize", "", 0);

		DynamicActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				applyImageSize();
			}
        	
        });  
  	  
  	}
	
	/**
	 * Does nothing without a bitmap; otherwise sets the margins and alignment rules on the image
	 * view and shows the bitmap.
	 */
	private void applyImageSize()
	{

			if(bitmap==null)
			{
				return ;
			}
			else {
				int width = bitmap.getWidth()*this.scalePercent/100;
				int height = bitmap.getHeight()*this.scalePercent/100;
				
				int leftRelation = DynamicActivity.instance.parseDimension(this.leftRelation);
				int rightRelation = DynamicActivity.instance.parseDimension(this.rightRelation);
				int topRelation = DynamicActivity.instance.parseDimension(this.topRelation);
				int bottomRelation = DynamicActivity.instance.parseDimension(this.bottomRelation);;
				
				int w = this.getPaintWidth()-(leftRelation+rightRelation);
				int h = this.getPaintHeight()-(topRelation+bottomRelation);

				Log.i(TAG,"id:"+getId()+"-w:"+w+"h:"+h);

				
				Log.i(TAG,"id:"+getId()+"-marginLeft:"+leftRelation);
				Log.i(TAG,"id:"+getId()+"-marginRight:"+rightRelation);
				Log.i(TAG,"id:"+getId()+"-marginBottom:"+bottomRelation);
				Log.i(TAG,"id:"+getId()+"-marginTop:"+topRelation);			
				
				// Changes the image view's current params in place, unlike the URL branch of
				// clear(), so their width and height stay as they were.
				android.widget.RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				params2.setMargins(leftRelation, topRelation, rightRelation, bottomRelation);
				if (verticalAlignment == Gravity.CENTER_VERTICAL)
					params2.addRule(RelativeLayout.CENTER_VERTICAL);
				else if (verticalAlignment == Gravity.TOP)
					params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				else if (verticalAlignment == Gravity.BOTTOM)
					params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	
				if (horizontalAlignment == Gravity.CENTER_HORIZONTAL)
					params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				else if (horizontalAlignment == Gravity.LEFT)
					params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				else if (horizontalAlignment == Gravity.RIGHT)
					params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				imageView.setLayoutParams(params2);
				imageView.setImageBitmap(bitmap);

			}
		
	}	
	
	@Override
	public void load()
	{		
		try {				
			// A touch binding with at least one action makes the image clickable; any exception
			// from this lookup is logged and loading goes on.
			EventBinding evnt = getEvent(EventBinding.ON_TOUCH);					
			if(evnt.actions.size()>0) 
				this.setImageClickListener();
		} catch (Exception e) {
			Logger.logTrace(PictureItem.class.getName(), "load","exeception => " + ExceptionFormatter.format(e), 0);
		}		
		
  	  	// The base load runs before the redraw, scale type and invalidate steps.
  	  	super.load();
	  	
		this.clear();
		this.updateScaleType();
		this.invalidate();
		
		imageView.setContentDescription(resolvedValue);
		
		// An empty resolved value hides the image from accessibility services; otherwise the
		// system decides.
		imageView.setImportantForAccessibility(resolvedValue.length()>0?View.IMPORTANT_FOR_ACCESSIBILITY_AUTO:View.IMPORTANT_FOR_ACCESSIBILITY_NO);

	}

	/**
	 * Rebinds the picture to a data row: an alias is filled from the row, otherwise the serialized
	 * spec is reused. Text starting with "http" or "www" is stored as a URL with type 2, an empty
	 * string is stored as the URL with the type left unchanged, and any other text is parsed as a
	 * spec. The image view is then reset and redrawn.
	 */
	@Override
	public void setLineType(Column lt)
	{
  	  Logger.logTrace(PictureItem.class.getName(), "loadWithTableRow", "tableRow => " + lt.toString(), 0);
  	  
  	  super.setLineType(lt);	  
	  
	  
	  String resourceString = resource.getAlias();			  
	  String resourceString2 = resource.serialize();
		  
	  if (resourceString != null && resourceString.compareTo("")!=0)
	  {//alias
		  resourceString2 = getReplacedString(lt,resource.getAlias());
	  }
	  // A null string leaves the resource unchanged.
	  if(resourceString2!=null)
	  {
		  if(resourceString2.compareTo("")!=0 && !resourceString2.startsWith("http") && !resourceString2.startsWith("www"))
		  {
			  resource.parseSpec(resourceString2);
		  }
		else
		  {
			resource.setUrl(resourceString2);
			if(resourceString2.startsWith("http") || resourceString2.startsWith("www"))
				resource.setType(2);
		  }
	  }
	  	  
	    imageView.reset();

	  
	  clear();
   	Log.e("createTreeGroup", "loadResourceImage : "+resource.serialize() );

		// Failures while setting accessibility and the click listener are swallowed here, unlike
		// in load(), where they are logged.
		try
		{			


			imageView.setContentDescription(resolvedValue);
			imageView.setImportantForAccessibility(resolvedValue.length()>0?View.IMPORTANT_FOR_ACCESSIBILITY_AUTO:View.IMPORTANT_FOR_ACCESSIBILITY_NO);

			
						EventBinding evnt = getEvent(EventBinding.ON_TOUCH);					
						
						if(evnt.actions.size()>0) 
							this.setImageClickListener();
		}
		catch(Exception e) {}
	}
	
	/**
	 * Acts only on a change; turning the flag on applies FIT_XY at once, while turning it off
	 * keeps the current scale type until updateScaleType() runs.
	 */
	public void setAutoFit(boolean autoFit)
	{
		if(this.autoFit.booleanValue()!=autoFit)
		{
			this.autoFit = autoFit;	 
			if(autoFit)
				imageView.setScaleType(ScaleType.FIT_XY);
		}
	}
	/**
	 * Only stores the flag; it takes effect the next time showProgressBar() runs or a URL load
	 * starts.
	 */
	public void setIndicatorEnable(boolean indicatorEnable)
	{//not updated runtime
		if(this.indicatorEnable.booleanValue()!=indicatorEnable)
		{
			this.indicatorEnable = indicatorEnable;	 
		}
	}

	/**
	 * Acts only on a change and forwards it to the image view.
	 */
	public void setZoomingEnable(boolean zoomingEnable)
	{
		if(this.zoomingEnable.booleanValue()!=zoomingEnable)
		{
			this.zoomingEnable = zoomingEnable;	 
			setZoomEnable(zoomingEnable);
		}
	}
	/**
	 * With a bitmap, a scalePercent of 0 gives twice its width, otherwise width times percent over
	 * 100, e.g. 200 at 150 gives 300. Without one, the drawable's intrinsic width is used,
	 * unscaled at 0, and with neither the result is 20.
	 */
	@Override
	public int getWrapContentWidth()
	{
		if(this.bitmap!=null)
			if(this.scalePercent==0)
			{
				return this.bitmap.getWidth()*2;
			}
			else
				return this.bitmap.getWidth()*this.scalePercent/100;
		else if(imageView.getDrawable()!=null)
		{
			if(this.scalePercent==0)
			{
				return imageView.getDrawable().getIntrinsicWidth();
			}
			else
				return imageView.getDrawable().getIntrinsicWidth()*this.scalePercent/100;
		}		
		else
			return 20;
	}
	
	/**
	 * Same rules as getWrapContentWidth(), applied to heights.
	 */
	@Override
	public int getWrapContentHeight()
	{
		if(this.bitmap!=null)
			if(this.scalePercent==0)
			{
				return this.bitmap.getHeight()*2;
			}
			else
				return this.bitmap.getHeight()*this.scalePercent/100;
		else if(imageView.getDrawable()!=null)
		{
			if(this.scalePercent==0)
			{
				return imageView.getDrawable().getIntrinsicHeight();
			}
			else
				return imageView.getDrawable().getIntrinsicHeight()*this.scalePercent/100;
		}
		else
			return 20;
	}
		
	public int getResourceId()
	{
		return resource.resourceId;
	}
	
	public int getErrorResourceId()
	{
		// Gives -1 when no error source exists, the same value used for an unset id.
		return (errorResource!=null?errorResource.resourceId:-1);
	}
	
    
	/**
	 * A click on the image is reported as a selection of this item.
	 */
	public void setImageClickListener() {
			
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PictureItem.this.onSelected();
			}
		});
		
	}

	
	 /**
	  * Adds this item's PROPERTY elements to the node built by the base class. The ResourceId
	  * element also carries the source details written by writeXml. ErrorResourceId is written
	  * only for a set id, and the three flags only when true, so a missing flag reads back as its
	  * false default.
	  */
	 @Override
	 public Element createPropertiesXML(Document doc, Element root) {
	    	Element node = super.createPropertiesXML(doc, root);

			Element property = doc.createElement("PROPERTY");
			property.setAttribute("Name", "ResourceId");
			property.setAttribute("Value", getResourceId()+"");
	    	
	    	this.resource.writeXml(doc, property);
	    	node.appendChild(property);

			property = doc.createElement("PROPERTY");
			property.setAttribute("Name", "VerticalAlignment");
			property.setAttribute("Value", DynamicActivity.instance.gravityToString(this.verticalAlignment,true));
	    	node.appendChild(property);

			property = doc.createElement("PROPERTY");
			property.setAttribute("Name", "HorizontalAlignment");
			property.setAttribute("Value", DynamicActivity.instance.gravityToString(this.horizontalAlignment,false));
	    	node.appendChild(property);
	    	
	    	if(errorResource!=null && errorResource.resourceId!=-1)
			{
				property = doc.createElement("PROPERTY");
				property.setAttribute("Name", "ErrorResourceId");
				property.setAttribute("Value", getErrorResourceId()+"");
		    	
		    	if(errorResource!=null)
		    		errorResource.writeXml(doc, property);
		    	
		    	node.appendChild(property);
			}
	    	  	
	    	if(this.autoFit)
    		{
	    		property = doc.createElement("PROPERTY");
		    	property.setAttribute("Name", PropertyKeys.AutoFit);
		    	property.setAttribute("Value", this.autoFit+"");
		    	node.appendChild(property);

    		}
	    	
	    	if(this.zoomingEnable)
    		{
	    		property = doc.createElement("PROPERTY");
		    	property.setAttribute("Name", PropertyKeys.ZoomingEnable);
		    	property.setAttribute("Value", this.zoomingEnable+"");
		    	node.appendChild(property);

    		}

	    	if(this.indicatorEnable)
    		{
	    		property = doc.createElement("PROPERTY");
		    	property.setAttribute("Name", PropertyKeys.IndicatorEnable);
		    	property.setAttribute("Value", this.indicatorEnable+"");
		    	node.appendChild(property);

    		}
	    	
			property = doc.createElement("PROPERTY");
	    	property.setAttribute("Name", "Image Scale Type");
	    	property.setAttribute("Value", this.imageScaleType);
	    	node.appendChild(property);
	    	

	    	
			return node;
	    }

	 /**
	  * Reads each PROPERTY child by its Name and Value attributes; names this class does not know
	  * are handed to the base class one child at a time. For ResourceId the id is applied first,
	  * then the full source is read from the element, then geometry is refreshed; Integer.parseInt
	  * throws NumberFormatException on a non-numeric value.
	  */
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
					
					if(name.compareTo("ResourceId")==0)
					{
						this.setResourceId(Integer.parseInt(value));					
						resource.readXml(child);
						this.refreshGeometry();
					}			
					else if(name.compareTo("ErrorResourceId")==0)
					{
						this.setErrorResourceId(Integer.parseInt(value));					
						errorResource.readXml(child);
					}		
					else if(name.compareTo("VerticalAlignment")==0)
					{
						this.verticalAlignment = DynamicActivity.instance.parseGravity(value,true);
					}		
					else if(name.compareTo("HorizontalAlignment")==0)
					{
						this.horizontalAlignment = DynamicActivity.instance.parseGravity(value,false);
					}		

					else if(name.compareTo(PropertyKeys.AutoFit)==0)
					{
						this.setAutoFit(Boolean.parseBoolean(value));
					}		
					else if(name.compareTo(PropertyKeys.IndicatorEnable)==0)
					{
						this.setIndicatorEnable(Boolean.parseBoolean(value));
					}		
					else if(name.compareTo(PropertyKeys.ZoomingEnable)==0)
					{
						this.setZoomingEnable(Boolean.parseBoolean(value));
					}		
					else if("Image Scale Type".equals(name))
					{
						this.setBackgroundScaleMode(value);
					}		
					else 
					{
						super.readPropertiesXML(child);
					}
					
					
				}
			}
		}
	 @Override
	 public boolean setPropertyValue(String property,String value)
		{
			// Base properties take priority. Returns true when the base class or this class handled
			// the property.
			if(!super.setPropertyValue(property, value))
			{
			 // A new resource spec is parsed, drawn and then fitted to the item's geometry.
			 if(property.compareTo(PropertyKeys.Resource)==0)
			 {
				 this.resource.parseSpec(value);
				 this.clear();
				this.refreshGeometry();
			 }
			 else if(property.equals("Image Scale Type"))
			 {
				 this.setBackgroundScaleMode(value);
			 }		
			 else return false;
				return true;
			}
			return true;
		}
	 
		/**
		 * Stores the mode and applies it at once.
		 */
		private void setBackgroundScaleMode(String scaleType) {
			this.imageScaleType = scaleType;
			this.updateScaleType();
		}
		
		private void updateScaleType(){

			if(this.autoFit)
				imageView.setScaleType(ScaleType.FIT_XY);
			else if("CENTER_CROP".equals(this.imageScaleType))
				imageView.setScaleType(ScaleType.CENTER_CROP);
			else if("FIT_CENTER".equals(this.imageScaleType))
				imageView.setScaleType(ScaleType.FIT_CENTER);
			else 
				imageView.setScaleType(ScaleType.FIT_XY);
		}

		
		@Override
		public String resolveValue(String property)
		{
			// For the resource property the resource name is returned instead of the base value.
			if(property.compareTo(PropertyKeys.Resource)==0 && resource!=null)
			{
				return resource.getResourceName();
			}
			else return super.resolveValue(property);
		}
		
		@Override
		public String getPropertyValue(String property)
		{
			// The base class answers first; this class is asked only when it returns null.
			String res = super.getPropertyValue(property);
			if(res==null)
			 if(property.compareTo(PropertyKeys.Resource)==0)
			 {
				 if(resource!=null)
					 return resource.serialize();	
			 }
			 else if(property.equals("Image Scale Type"))
			 {
				 return this.imageScaleType;
			 }		

			return res;
		}
	 
	@Override
	public void onImageLoaded(Bitmap loadedImage) 
	{
		// Re-runs clear() on the UI thread so the view is laid out again; the loaded bitmap is not
		// used directly.
		DynamicActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				clear();
			}
        	
        }); 		
	}
	
	@Override
	public void onImageError(String error) 
	{
	}
	
	@Override
	public void onStart() {		
		// Shows the progress bar only if indicatorEnable is set.
		showProgressBar();
	}
	
	@Override
	public void onStep(int progress) {
	}
	
	/**
	 * Hides the bar and refreshes the view. If only the height wraps, the scale fits the width; if
	 * only the width wraps, it fits the height; if both wrap, 100 is used. E.g. a width of 300
	 * with no margins and a drawable 150 wide gives 200. Both the item and the image view are then
	 * sized from getWrapContentWidth() and getWrapContentHeight().
	 */
	@Override
	public void onFinish() {
		onReady();
		
		if(imageView!=null)
		{
			imageView.refresh();
			
			if(heightItem.wrapContent || widthItem.wrapContent)
			{
				int w = imageView.getDrawable().getIntrinsicWidth();
				int h = imageView.getDrawable().getIntrinsicHeight();			
						
				int wPercent = (width-(marginLeft+marginRight))*100/w;
				int hPercent = (height-(marginTop+marginBottom))*100/h;
				
				if(this.heightItem.wrapContent && !this.widthItem.wrapContent)
					this.scalePercent = wPercent;
				else if(!this.heightItem.wrapContent && this.widthItem.wrapContent)
					this.scalePercent = hPercent;
				else 
					this.scalePercent = 100;			
				
				RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) getLayoutParams();
				params.width = getWrapContentWidth();
				params.height = getWrapContentHeight();
				setLayoutParams(params);

				params = (android.widget.RelativeLayout.LayoutParams) imageView.getLayoutParams();
				params.width = getWrapContentWidth();
				params.height = getWrapContentHeight();
				imageView.setLayoutParams(params);
			}
		}
	}
	
	@Override
	public void onStop() {
		// Hides the progress bar whether or not the load finished.
		onReady();
	}

	public void setImageInterface(ViewGestureListener imageInterface) 
	{
	}
}
