/*
 * Shows a checkbox-like item: an image that swaps between a normal and a checked bitmap, with a
 * text label beside it, inside the item's RelativeLayout. The check state lives in the string
 * checkState ("1" or "0"). setCheck changes it at once and posts the bitmap swap to the UI thread,
 * and a click toggles it and fires ON_CHANGE. onReady reloads the normal bitmap from
 * normalResource and lays out image and label to fit the item, so it must run again whenever the
 * resource, size or alignment changes. Values arrive through readPropertiesXML, setPropertyValue
 * or per-row setLineType, which resolves checkValue and headerValue against a Column.
 */
package com.quaberix.flexcoder2.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.managers.FontCache;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.weltetor.core2.Column;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressLint("NewApi")
public class CheckItem extends BaseItem {
	/**
	 * Bitmaps shown for the unchecked and checked states; onReady fills normalBitmap and
	 * updateSelectedBitmap fills checkedBitmap, and either may stay null.
	 */
	public Bitmap normalBitmap;
	public Bitmap checkedBitmap;
	/**
	 * Raw IsCheck value from XML, kept so setLineType can resolve it per row with
	 * getReplacedString; createPropertiesXML writes this expression back rather than the current
	 * state.
	 */
	public String checkValue;
	/**
	 * Percentage applied to the normal bitmap's size; onReady resets it to 0 and sets it only when
	 * a bitmap is loaded.
	 */
	public int imageScalePercent=100;
	/**
	 * Compared with Gravity.RIGHT in onReady to put the image on the right; any other value keeps
	 * it on the left.
	 */
	public int horizontalAlignment;
	public int reserved, reservedIndex, reservedFlag;
	/**
	 * Holds "1" when checked; every other stored value reads as unchecked.
	 */
	public String checkState="1";
	public String header="";
	public ImageSource normalResource;
	public ImageSource selectedResource;
	private ImageView imageView;
	private TextView textView;
	/**
	 * Raw Header value from XML, resolved per row in setLineType, while header holds the text
	 * currently shown.
	 */
	public String headerValue="";
	/**
	 * Starts at full screen width and 150 high. The ids 1 and 2 let the label's RIGHT_OF rule
	 * refer to the image view; onReady later replaces both layouts.
	 */
	@SuppressLint("ResourceType")
	public CheckItem( Context context, PageContainer parent, int componentId ) {
		super( context, parent, componentId );
		this.type=ItemTypes.TYPE_CHECKBOX;
		
		this.normalResource=new ImageSource(-1);
		this.selectedResource=new ImageSource(-1);
		
		this.setBounds2( 0, 0, DynamicActivity.instance.getScreenWidth(), 150 );
	
		imageView = new ImageView( context );
		imageView.setId( 1 );
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layoutParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
		layoutParams.addRule( RelativeLayout.CENTER_VERTICAL );
		layoutParams.setMargins( 5, 0, 0, 0 );
		this.addView( this.imageView, layoutParams );
				
		textView = new TextView( context );
		textView.setId( 2 );
		layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layoutParams.addRule( RelativeLayout.RIGHT_OF, imageView.getId() );
		layoutParams.addRule( RelativeLayout.CENTER_VERTICAL );
		layoutParams.setMargins( 10, 0, 0, 0 );
		this.addView( this.textView, layoutParams );
	
		this.bindClickListener();
	}

	/**
	 * The text is stored even before the label exists, and any failure from the TextView is
	 * dropped, so the stored header still changes.
	 */
	public void setHeader( String header ) {
		this.header=header;

		if ( textView != null ) {
			try {
				this.textView.setText( header );
			}
			catch(Exception e) {	
			}
		}
	}
	
	public String getHeader() {
		return this.header;
	}
	
	public void setCheck( boolean check ){
		if ( check ){
			this.setCheck( "1" );
		}
		else{
			this.setCheck( "0" );
		}		
	}
	
	/**
	 * Only "1" and "true" count as checked; any other non-null text unchecks. A null argument
	 * keeps checkState and only re-applies the bitmap, which setPropertyValue relies on after
	 * swapping a resource. The state changes at once, but the image swap is posted and runs later
	 * on the UI thread.
	 */
	public void setCheck( String check ) {
		if ( check != null ) {
			if(check.compareTo("1") == 0 || check.compareTo("true")==0){
				this.checkState = "1";
			}else{
				this.checkState = "0";
			}
		}
		
		DynamicActivity.instance.runOnUiThread(
			new Runnable(){
				public void run() {
			  	if ( checkState.compareTo( "1" ) == 0 ){
			  		imageView.setImageBitmap( checkedBitmap );
			  	}
			  	else{
			  		imageView.setImageBitmap( normalBitmap );
			  	}
				}
			}
		);
	}
	
	/**
	 * Normalises the state to "1" or "0"; a null state reads as "0".
	 */
	public String getCheck() {
	  if ( checkState != null ) {
	  	if ( checkState.compareTo( "1" ) == 0 || checkState.compareTo("true")==0 ){
	  		return "1";
	  	}
	  	else{
	  		return "0";
	  	}
	  }
	  return  "0";
	}
	
	public void bindClickListener(){
		this.setOnClickListener(
		   new View.OnClickListener(){
		       public void onClick(View v) {
		       	CheckItem.this.onSelected();
		       }      
		   }
		);
	}
	
	/**
	 * Toggles and then fires ON_CHANGE. checkState is set synchronously, so handlers of the event
	 * already read the new value through getCheck; for example "0" leads to setCheck(true) and the
	 * state becomes "1".
	 */
	@Override
	public void onSelected(){
		this.setCheck( this.checkState.compareTo( "1" ) != 0 );
		this.performEvent( EventBinding.ON_CHANGE );
	}
	
	/**
	 * After the base applies the style, the label takes the font for fontFamily, the text color,
	 * and a size computed by GeneralUtils.computeMaxTextSize from the height parseRadius returns
	 * for fontFamily.
	 */
	@Override
	public void setCssId( int cssId ) {
		super.setCssId( cssId );
		Typeface font = FontCache.instance.loadTypeface(fontFamily);
		this.textView.setTypeface(font);
		textView.setTextColor(getTextColor());
		int height = parseRadius(fontFamily);
		textView.setTextSize(GeneralUtils.computeMaxTextSize(height, font));
	}
	
	/**
	 * -1 is ignored, matching the value both resources start with; otherwise onReady reloads the
	 * bitmap and the layout.
	 */
	public void setNormalResourceId( int resourceId ) {
		if ( resourceId == -1 ) {
			return;
		}
		this.normalResource.setResourceId(resourceId);
		this.onReady();
	}
	
	public int getNormalResourceId( ) {
		return this.normalResource.resourceId;
	}
	
	/**
	 * -1 is ignored. The checked bitmap is refreshed, but nothing is redrawn until setCheck runs
	 * again.
	 */
	public void setSelectedResourceId( int resourceId ) {
		if ( resourceId == -1 ) {
			return;
		}
		this.selectedResource.setResourceId(resourceId);
		this.updateSelectedBitmap();
	}
	
	public void updateSelectedBitmap(){
		// only image resources provide a bitmap
		if(this.selectedResource.getType() == ImageSource.TYPE_RESOURCE){
			this.checkedBitmap = this.selectedResource.getBitmap();
		}
	}
	
	public int getSelectedResourceId( ) {
		return this.selectedResource.resourceId;
	}
	
	/**
	 * resolvedValue becomes the content description after the base load.
	 */
	@Override
	public void load() {
		super.load();
		setContentDescription(resolvedValue);
	}

	
	/**
	 * Binds this item to one row: the normal image alias, check state and header text are all
	 * resolved from the Column. An alias that starts with http or www, or an empty one, is stored
	 * as a URL instead of being parsed, and only the non-empty case changes the type. onReady runs
	 * before setCheck, so the swap that setCheck posts uses the fresh normal bitmap.
	 */
	@Override
	public void setLineType( Column c ) {
		super.setLineType( c );
		setContentDescription(resolvedValue);
		String alias = this.getReplacedString( c, this.normalResource.getAlias() );
		if(alias.compareTo("") != 0 && (!alias.startsWith("http") && !alias.startsWith("www"))){
			this.normalResource.parseSpec(alias);
		}else{
			this.normalResource.setUrl(alias);
			if(alias.startsWith("http") || alias.startsWith("www")){
				// remote image source
				this.normalResource.setType(2);
			}
		}
		this.onReady();

		this.setCheck( this.getReplacedString( c, this.checkValue ) );
		this.setHeader( this.getReplacedString( c, this.headerValue ) );
	}
	
	/**
	 * Same path as setNormalResourceId.
	 */
	public void setResourceId(int resourceId) {
		if ( resourceId == -1 ) {
			return;
		}
		normalResource.setResourceId(resourceId);
		onReady();
	}
	/**
	 * Fits the normal bitmap inside the paint area and keeps its aspect ratio by taking the
	 * smaller of the two percentage ratios. For a 300x150 area and a 100x100 bitmap, scaleWidth is
	 * 300 and scaleHeight is 150, so the image is laid out at 150x150. With no bitmap the
	 * percentage stays 0 and the layouts are left as they are.
	 */
	public void onReady(){
		this.imageScalePercent = 0;
		this.normalBitmap = this.normalResource.getBitmap();
		if ( this.normalBitmap != null ){
			final int width = this.normalBitmap.getWidth();
			final int height = this.normalBitmap.getHeight();
			
			int scaleWidth = this.getPaintWidth() * 100 / width;
			int scaleHeight = this.getPaintHeight() * 100 / height; 
			
			this.imageScalePercent = scaleWidth >= scaleHeight ? scaleHeight : scaleWidth; 
			
			this.refreshGeometry();
			
			// Layout params are rebuilt on the UI thread. With right alignment the image sits at
			// the right edge and the label lies to its left with a 10 px right margin; otherwise
			// the image is at the left and the label follows it with a 10 px left margin.
			DynamicActivity.instance.runOnUiThread( new Runnable(){
				public void run() {
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( width * imageScalePercent / 100, height * imageScalePercent / 100);
					layoutParams.addRule( RelativeLayout.CENTER_VERTICAL );
					RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
					layoutParams2.addRule( RelativeLayout.CENTER_VERTICAL );
					if ( horizontalAlignment == Gravity.RIGHT ){
						layoutParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
						layoutParams2.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
						layoutParams2.addRule( RelativeLayout.LEFT_OF, imageView.getId() );
						layoutParams2.setMargins( 0, 0, 10, 0 );
					}
					else{
						layoutParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
						layoutParams2.addRule( RelativeLayout.RIGHT_OF, imageView.getId() );
						layoutParams2.setMargins( 10, 0, 0, 0 );
					}

					imageView.setLayoutParams( layoutParams );
					textView.setLayoutParams( layoutParams2 );
				}
			});
		}
	}

	/**
	 * Natural size of the normal bitmap, or 20 when none is loaded; the height below follows the
	 * same rule.
	 */
	@Override
	public int getWrapContentWidth(){
		if ( normalBitmap != null ){
			return normalBitmap.getWidth();
		}
		return 20;
	}
	
	@Override
	public int getWrapContentHeight(){
		if ( normalBitmap != null ){
			return normalBitmap.getHeight();
		}
		return 20;
	}
	
	/**
	 * Appends five PROPERTY elements after those of the base. IsCheck writes the stored checkValue
	 * expression, while Header writes the header currently shown, not headerValue.
	 */
	@Override
	public Element createPropertiesXML( Document doc, Element parentElement ){
		Element rootElement = super.createPropertiesXML( doc, parentElement );
		
		Element element = doc.createElement("PROPERTY" );
		element.setAttribute( "Name", "NormalResourceId" );
		element.setAttribute( "Value", getNormalResourceId() + "" );
		this.normalResource.writeXml(doc, element);
		rootElement.appendChild( element );
		element = doc.createElement("PROPERTY" );
		element.setAttribute( "Name", "SelectedResourceId" );
		element.setAttribute( "Value", getSelectedResourceId() + "" );
		this.selectedResource.writeXml(doc, element);
		rootElement.appendChild( element );
		
		element = doc.createElement("PROPERTY" );
		element.setAttribute( "Name", "IsCheck" );
		element.setAttribute( "Value", this.checkValue );
		rootElement.appendChild( element );
		element = doc.createElement("PROPERTY" );
		element.setAttribute( "Name", "Header" );
		element.setAttribute( "Value", this.getHeader() );
		rootElement.appendChild( element );

		element = doc.createElement("PROPERTY" );
		element.setAttribute( "Name", "HorizontalAlignment" );
		element.setAttribute( "Value", this.horizontalAlignment + "" );
		rootElement.appendChild( element );
		return rootElement;
	}

	/**
	 * Handles each PROPERTY child by name and hands any other name to the base one element at a
	 * time; children that are not PROPERTY, such as text nodes, are skipped. IsCheck and Header
	 * are applied at once and also kept as expressions for setLineType. A failing setCheck is
	 * swallowed and checkValue is still stored. HorizontalAlignment reruns onReady to rebuild the
	 * layout.
	 */
	@Override
	public void readPropertiesXML( Node node ){
		NodeList list = node.getChildNodes();
		for ( int i = 0; i < list.getLength(); i++ ){
			Node n = list.item( i );
			if ( n.getNodeName().compareTo( "PROPERTY" ) == 0 ){
				String name = n.getAttributes().getNamedItem( "Name" ).getNodeValue();
				String value = n.getAttributes().getNamedItem( "Value" ).getNodeValue();
				if ( name.compareTo( "NormalResourceId" ) == 0 ){
					this.setNormalResourceId( Integer.parseInt( value ) );
					this.normalResource.readXml(n);
				}
				else if ( name.compareTo( "SelectedResourceId" ) == 0 ){
					this.setSelectedResourceId( Integer.parseInt( value ) );
					this.selectedResource.readXml(n);
				}
				else if ( name.compareTo( "IsCheck" ) == 0 ){
					try {
						this.setCheck( value );
					}
					catch(Exception e){	
					}
					this.checkValue = value;
				}
				else if ( name.compareTo( "Header" ) == 0 ){
					this.setHeader( value );
					this.headerValue = value;
				}
				else if ( name.compareTo( "HorizontalAlignment" ) == 0 ){
					this.horizontalAlignment = DynamicActivity.instance.parseGravity( value, false );
					this.onReady();
				}
				else{
					super.readPropertiesXML( n );
				}
			}
		}
	}
	
	/**
	 * The base class gets the first chance at each key. True means the key was handled here or
	 * there, and false means no branch knows it. A resource change reloads its bitmap and calls
	 * setCheck with null to redraw the current state with it.
	 */
	@Override
	public boolean setPropertyValue(String key, String value) {
		if ( super.setPropertyValue( key, value ) == false ) {
			if ( key.compareTo( PropertyKeys.NormalResource ) == 0 ) {
				this.normalResource.parseSpec(value);
				this.onReady();
				this.setCheck( (String) null );
				this.refreshGeometry();
				return true;
			}
			else if ( key.compareTo( PropertyKeys.SelectedResource ) == 0 ) {
				this.selectedResource.parseSpec(value);
				this.updateSelectedBitmap();
				this.setCheck( (String) null );
				this.refreshGeometry();
				return true;
			}
			else if ( key.compareTo( PropertyKeys.IsCheck ) == 0 ) {
				try {
					this.setCheck( value );
				}
				catch(Exception e){	
				}
				return true;
			}
			else if ( key.compareTo( PropertyKeys.Header ) == 0 ) {
				this.setHeader( value );
				return true;
			}
		} else return true;
		return false;
	}
	
	/**
	 * Base values win; otherwise the known keys are answered here, and an unknown key returns the
	 * base's null.
	 */
	@Override
	public String getPropertyValue( String key ) {
		String v = super.getPropertyValue( key );
		if ( v == null ) {
			if ( key.compareTo( PropertyKeys.NormalResource ) == 0 ) {
				if ( normalResource != null ){
					return normalResource.serialize();
				}
			}
			else if ( key.compareTo( PropertyKeys.SelectedResource ) == 0 ) {
				if ( selectedResource != null ) {
					return selectedResource.serialize();
				}
			}
			else if ( key.compareTo( PropertyKeys.IsCheck ) == 0 ) {
				return this.getCheck();
			}
			else if ( key.compareTo( PropertyKeys.Header ) == 0 ) {
				return this.getHeader();
			}
		}
		
		return v;
	}
}
