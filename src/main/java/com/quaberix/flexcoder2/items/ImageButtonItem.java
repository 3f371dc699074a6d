/*
 * Shows a button made of an image view filling the item, with a Button on top that has no
 * background and carries the text. Two ImageSources give the normal and the pressed or selected
 * look, each either a bitmap from ImageCache or a color, and showNormalImage and showSelectedImage
 * swap between them. onTouchEvent drives the press feedback, a 1000 ms long press that fires
 * ON_LONG_CLICK through handler, and the click that calls onSelected; with maskEnable only touches
 * on non-transparent pixels count. A non-empty groupName makes the button a radio-like member:
 * selecting it asks the parent to unload the group's other buttons and keeps the selected image
 * shown.
 */
package com.quaberix.flexcoder2.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.managers.FontCache;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.ImageCache;
import com.weltetor.core2.Column;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressLint("NewApi")
public class ImageButtonItem extends BaseItem {
	/**
	 * Bitmaps from ImageCache for the two resources; clear fills normalBitmap and
	 * loadSelectedBitmap fills selectedBitmap.
	 */
	public Bitmap normalBitmap;
	public Bitmap selectedBitmap;

	/**
	 * Set by updateScale and used for the wrap-content size and for mapping mask touches. It stays
	 * 0 when there is no bitmap and the resource is not a color.
	 */
	public int scalePercent=100;
	/**
	 * maskEnable limits touches to opaque pixels; selected is the group selection state.
	 */
	public boolean maskEnable=false, selected=false;
	public String groupName="";
	
	/**
	 * Image alignment, used only to map touch points in mask mode.
	 */
	private int verticalAlignment=Gravity.CENTER_VERTICAL, horizontalAlignment=Gravity.CENTER_HORIZONTAL;
	/**
	 * Gravity of the button text, combined into the button's gravity after XML is read and on each
	 * style change.
	 */
	private int horizontalGravity = Gravity.CENTER_HORIZONTAL;
	private int verticalGravity = Gravity.CENTER_VERTICAL;
	
	public ImageSource normalResource;
	public ImageSource selectedResource;
	private ImageView imageView;
	public Button button;
	private String text;
	/**
	 * Named scale type for the image view; applyScaleType maps unknown names to FIT_XY.
	 */
	public String scaleMode = "FIT_CENTER";
	/**
	 * Raw Text value from XML, resolved per row in setLineType.
	 */
	private String textExpression;
	/**
	 * The button is not clickable, so it does not consume touches and the item's onTouchEvent
	 * receives them. The handler is created inside runOnUiThread, so the long-press runnable is
	 * posted to the UI thread's looper.
	 */
	@SuppressLint("NewApi")
	public ImageButtonItem( Context context, PageContainer parent, int componentId, int x, int y ) {
		super( context, parent, componentId );
		this.type=ItemTypes.TYPE_BUTTON;

		this.imageView = new ImageView( context );
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		this.addView( this.imageView, layoutParams );
		this.setGravity(Gravity.CENTER);
		
		this.button = new Button( context );
		this.button.setBackground( null );
		this.button.setAllCaps(false);
		this.button.setTextSize(20);
		layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		this.button.setTextColor(Color.BLACK);
		this.button.setGravity(Gravity.CENTER);
		this.addView( this.button, layoutParams );
		
		this.normalResource=new ImageSource(-1);
		this.selectedResource=new ImageSource(-1);

		button.setPadding(0, 0, 0, 0);
		this.button.setClickable(false);
		DynamicActivity.instance.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				handler = new Handler();
			}
		});
	}
	
	/**
	 * resolvedValue becomes the button's content description after the base load.
	 */
	@Override
	public void load() {
		super.load();
		button.setContentDescription(resolvedValue);
	}
	/**
	 * Binds the item to one row. The normal image alias is resolved from the Column; an alias that
	 * is neither empty nor starting with http or www is parsed and loaded at once by clear, while
	 * URL aliases only set the URL. The button text is then resolved from textExpression.
	 */
	@Override
	public void setLineType(Column c) {
		super.setLineType(c);
		String alias = getReplacedString(c, this.normalResource.getAlias());
		if(alias.compareTo("") != 0 && (!alias.startsWith("http") && !alias.startsWith("www"))){
			this.normalResource.parseSpec(alias);
			this.clear();
		}else{
			this.normalResource.setUrl(alias);
			if(alias.startsWith("http") || alias.startsWith("www")){
				// remote image source
				this.normalResource.setType(2);
			}
		}
		this.setText(getReplacedString(c, textExpression));
		button.setContentDescription(resolvedValue);
	}
	/**
	 * The runnable reads the text field when it runs, so after rapid calls the last value is
	 * shown; requestLayout lets wrap-content sizes follow the new text.
	 */
	public void setText( String textExpression ) {
		this.text = textExpression;

		DynamicActivity.instance.runOnUiThread(
			new Runnable(){
				public void run() {
					button.setText( text );
					requestLayout();
				}
			}
		);
	}
	
	public String getText() {
		return text;
	}

	/**
	 * Scaled bitmap size: scalePercent 0 gives twice the natural size and no bitmap gives 20. For
	 * a 50 px wide bitmap at 150 percent the result is 75, and the height below works the same
	 * way.
	 */
	@Override
	public int getWrapContentWidth(){
		if ( normalBitmap != null ){
			if ( scalePercent == 0 ){
				return normalBitmap.getWidth()*2;
			}
			else{
				return normalBitmap.getWidth()*scalePercent/100;
			}
		}
		return 20;
	}
	
	@Override
	public int getWrapContentHeight(){
		if ( normalBitmap != null ){
			if ( scalePercent == 0 ){
				return normalBitmap.getHeight()*2;
			}
			else{
				return normalBitmap.getHeight()*scalePercent/100;
			}
		}
		return 20;
	}
	
	@Override
	public void onFocusGained(){
		super.onFocusGained();
		showSelectedImage();
	}
	
	/**
	 * A button selected in its group keeps the selected image when focus leaves.
	 */
	@Override
	public void onFocusLost(){
		super.onFocusLost();
		if ( selected == false ){
			showNormalImage();
		}
	}
	
	/**
	 * Starts from 0, so a missing bitmap that is not a color resource leaves 0. Example: a 200 px
	 * wide item with a 100 px wide bitmap gives scaleWidth 200, which is used only when the height
	 * wraps and the width does not.
	 */
	private void updateScale(){
		scalePercent = 0;
		if ( this.normalBitmap != null ){
			int scaleWidth = (width*100)/normalBitmap.getWidth();
			int scaleHeight = (height*100)/normalBitmap.getHeight();
			// When heightItem.wrapContent is set and widthItem.wrapContent is not, the width ratio
			// is used, and the reverse uses the height ratio. Any other combination keeps 100.
			if ( heightItem.wrapContent==true && widthItem.wrapContent==false ){
				scalePercent = scaleWidth;
			}
			else if ( heightItem.wrapContent==false && widthItem.wrapContent==true ){
				scalePercent = scaleHeight;
			}
			else{
				scalePercent = 100;
			}
		}
		else{
			// color resource
			if ( this.normalResource.getType() == ImageSource.TYPE_COLOR ){
				scalePercent = 100;
			}
		}
	}
	
	/**
	 * A color resource clears the image and paints the background with the color parsed from url;
	 * otherwise the normal bitmap, if loaded, is shown over a transparent background. A color that
	 * fails to parse is ignored and updateScale still runs.
	 */
	public void showNormalImage(){
		try {
			if ( normalResource != null ) {
				if ( normalResource.getType() == ImageSource.TYPE_COLOR ) {
					imageView.setImageBitmap( null );
					imageView.requestLayout();
					imageView.setBackgroundColor(Color.parseColor( normalResource.url ));
				}
				else if ( normalBitmap != null ) {
					imageView.setBackgroundColor(Color.TRANSPARENT);
					imageView.setImageBitmap( normalBitmap );
				}
			}
		}
		catch(Exception e){	
		}
		updateScale();
	}
	
	/**
	 * Same steps as showNormalImage for the selected resource, but the scale is not recomputed.
	 */
	public void showSelectedImage(){
		try {
			if ( selectedResource != null ) {
				if ( selectedResource.getType() == ImageSource.TYPE_COLOR ) {
					imageView.setImageBitmap( null );	
					imageView.setBackgroundColor(Color.parseColor( selectedResource.url ));
					imageView.requestLayout();
				}
				else if ( selectedBitmap != null ) {
					imageView.setBackgroundColor(Color.TRANSPARENT);
					imageView.setImageBitmap( selectedBitmap );	
				}
			}
		}
		catch(Exception e){	
		}
	}
	/**
	 * The base selection is skipped once a long press has fired, so one gesture does not raise
	 * both events. In a group, the parent unloads the group's other buttons before this one is
	 * marked selected. The selected image stays only for a selected group member; every other
	 * button falls back to the normal image after the click.
	 */
	@Override
	public void onSelected(){
		if(!longPressFired)
			super.onSelected();
		
    if ( onReady() ) {
  		this.parent.unloadButtonsWithGroupName( groupName );
      this.setIsSelected( true );
    }

		if ( onReady() && selected ) {
			showSelectedImage();
		}
		else{
			showNormalImage();
		}
	}

	/**
	 * hitRect is reused between calls; getDrawingRect gives the view's bounds in its own
	 * coordinates, which match the event's getX and getY.
	 */
	Rect hitRect = new Rect();
	private boolean hitTest(View button, int x, int y) {
		button.getDrawingRect(hitRect);
		return hitRect.contains(x, y);
	}
	/**
	 * Set by longPressRunnable once the delay elapses and reset on each ACTION_DOWN; onSelected
	 * reads it.
	 */
	private boolean longPressFired = false;
	Runnable longPressRunnable = new Runnable(){
		@Override
		public void run() {
			longPressFired = true;
			performEvent(EventBinding.ON_LONG_CLICK);
		}
	};
	public Handler handler;
	/**
	 * Returns false when disabled, so the touch is not consumed.
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event ){
		if(!enabled) {
			return false;
		}
		try {
			// 長押しイベント用に処理
			if(event.getAction()==MotionEvent.ACTION_DOWN) {
				longPressFired=false;
				// The long press fires after 1000 ms unless ACTION_UP, ACTION_CANCEL or a move
				// outside the item removes the runnable first.
				handler.postDelayed(longPressRunnable,1000);
			}
			else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL) {
				// On release the normal image returns unless the button is selected in a group.
				if ( !onReady() || selected == false ) {
					showNormalImage();
				}
				handler.removeCallbacks(longPressRunnable);
			}
			else if(event.getAction()==MotionEvent.ACTION_MOVE) {
				if(!hitTest(this,(int)event.getX(),(int)event.getY())) { 
					handler.removeCallbacks(longPressRunnable);
				}
			}
			// Without a mask every touch is consumed, so the item keeps receiving the whole
			// gesture; a click needs the release point inside the item.
			if ( maskEnable == false ){
				if ( event.getAction() == MotionEvent.ACTION_DOWN ){
					showSelectedImage();
				}
				else if ( event.getAction() == MotionEvent.ACTION_UP  ){
					if(hitTest(this,(int)event.getX(),(int)event.getY())) {
						this.onSelected();
					}
				}
				return true;
			}
			int x = (int)event.getX();
			int y = (int)event.getY();
			// Mask mode needs a BitmapDrawable in the image view; any other drawable, or none,
			// throws, which is caught, and the touch is not consumed.
			BitmapDrawable drawable = (BitmapDrawable)this.imageView.getDrawable();
			Bitmap bitmap = drawable.getBitmap();
			// map the touch point into bitmap coordinates
			if ( verticalAlignment == Gravity.CENTER_VERTICAL ){
				y = y - (this.getPaintHeight()-bitmap.getHeight()*scalePercent/100)/2;
			}
			else if ( verticalAlignment == Gravity.BOTTOM ){
				y = y - (this.getPaintHeight()-bitmap.getHeight()*scalePercent/100);
			}
			// Example for horizontal centering: a 300 px paint width, a 100 px bitmap and
			// scalePercent 200 give an offset of (300-200)/2 = 50, so a touch at x 150 becomes
			// 100, and below 100*100/200 = 50 is the bitmap column.
			if ( horizontalAlignment == Gravity.CENTER_HORIZONTAL ){
				x = x - (this.getPaintWidth()-bitmap.getWidth()*scalePercent/100)/2;
			}
			else if ( horizontalAlignment == Gravity.RIGHT){
				x = x - (this.getPaintWidth()-bitmap.getWidth()*scalePercent/100);
			}

			// Scales back to bitmap pixels and clamps into 0..width-1 and 0..height-1, so getPixel
			// never reads outside the bitmap.
			x = Math.min( Math.max( x*100/scalePercent, 0 ), bitmap.getWidth() - 1 );
			y = Math.min( Math.max( y*100/scalePercent, 0 ), bitmap.getHeight() - 1 );

			// only non-transparent pixels react to the touch
			if ( Color.alpha( bitmap.getPixel( x, y ) ) != 0 ){
				if ( event.getAction() == MotionEvent.ACTION_DOWN ){
					showSelectedImage();
				}
				else if ( event.getAction() == MotionEvent.ACTION_UP  ){
					this.onSelected();
				}
				return true;
			}
			// A touch on a transparent pixel restores the normal image and falls through to return
			// false.
			showNormalImage();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Only a member of the named group is unselected and redrawn.
	 */
	public void deselectGroup( String name ){
		 try {
	    if ( onReady() && groupName.compareTo( name ) == 0 ){
	    	this.setIsSelected( false );
	    	showNormalImage();
	    }
		 }catch(Exception e) {}
	}
	private void setBackgroundScaleMode(String mode){
		this.scaleMode = mode;
		applyScaleType();
	}
	/**
	 * Only CENTER_CROP and FIT_CENTER are recognized; any other mode, null included, gives FIT_XY.
	 */
	private void applyScaleType(){
		if("CENTER_CROP".equals(scaleMode)){
			imageView.setScaleType(ScaleType.CENTER_CROP);
		}else if("FIT_CENTER".equals(scaleMode)){
			imageView.setScaleType(ScaleType.FIT_CENTER);
		}else{
			imageView.setScaleType(ScaleType.FIT_XY);
		}
		imageView.requestLayout();
	}
	/**
	 * The base class is asked first. A new normal resource is loaded and shown by clear; a new
	 * selected resource is loaded and shown only when the button is selected in its group. "Image
	 * Scale Type" is matched as a literal key, and unknown keys return false.
	 */
	@Override
	public boolean setPropertyValue( String key, String value ) {
		if ( super.setPropertyValue( key, value ) == false ) {
			if ( key.compareTo( PropertyKeys.NormalResource ) == 0 ) {
				this.normalResource.parseSpec( value );
				this.clear();
				return true;
			}
			else if ( key.compareTo( PropertyKeys.SelectedResource ) == 0 ) {
				this.selectedResource.parseSpec( value );
				this.loadSelectedBitmap();
				if ( onReady() && selected ) {
					showSelectedImage();
				}
				return true;
			}
			else if ( key.compareTo( PropertyKeys.IsSelected ) == 0 ) {
				this.setIsSelected( Boolean.parseBoolean( value ) );
				return true;
			}
			else if ( key.compareTo( PropertyKeys.GroupName ) == 0 ) {
				this.setGroupName( value );
				return true;
			}
			else if ( key.compareTo( PropertyKeys.Text ) == 0 ) {
				this.setText( value );
				return true;
			}
			else if(key.equals("Image Scale Type")){
				setBackgroundScaleMode(value);
				return true;
			}
		} else return true;
		
		return false;
	}
	
	/**
	 * Base values win; otherwise the state of this class is returned for the known keys and null
	 * for any other.
	 */
	@Override
	public String getPropertyValue( String key ) {
		String v = super.getPropertyValue( key );
		if(v == null){
			if ( key.compareTo( PropertyKeys.NormalResource ) == 0 ) {
				return normalResource.serialize();
			}else if ( key.compareTo( PropertyKeys.SelectedResource ) == 0 ) {
				return this.selectedResource.serialize();
			}else if ( key.compareTo( PropertyKeys.MaskEnable ) == 0 ) {
				return "" + maskEnable;
			}else if ( key.compareTo( PropertyKeys.HorizontalAlignment ) == 0 ) {
				return "" + horizontalAlignment;
			}else if ( key.compareTo( PropertyKeys.VerticalAlignment ) == 0 ) {
				return "" + verticalAlignment;
			}else if ( key.compareTo( PropertyKeys.IsSelected ) == 0 ) {
				return "" + selected;
			}else if ( key.compareTo( PropertyKeys.GroupName ) == 0 ) {
				return this.groupName;
			}else if ( key.compareTo( PropertyKeys.Text ) == 0 ) {
				return this.text;
			}else if ( key.compareTo( "Image Scale Type" ) == 0 ) {
				return scaleMode;
			}
		}
		return v;
	}
	
	public void setMaskEnable( boolean maskEnable ){
		if ( this.maskEnable != maskEnable ){
			this.maskEnable = maskEnable;
		}
	}
	
	/**
	 * Mirrors the flag onto the button's selected state without changing the image; callers
	 * redraw.
	 */
	public void setIsSelected( boolean selected ){
		this.selected = selected;
		this.button.setSelected(selected);
	}
	
	public void setGroupName( String name ){
		this.groupName = name;
	}
	
	/**
	 * True when groupName is non-null and non-empty; every group behavior above depends on it.
	 */
	public boolean onReady(){
		return groupName != null && groupName.compareTo( "" ) != 0;
	}
	
	public void setNormalResourceId(int resourceId) {
		this.normalResource.setResourceId( resourceId );
	}
	/**
	 * Loads normalBitmap from ImageCache by resource id. Only an image resource puts it in the
	 * image view and reapplies scale type and geometry; a color resource paints the background
	 * from url instead.
	 */
	public void clear() {
		normalBitmap = ImageCache.instance.getIconBitmap( this.normalResource.resourceId );
		// 1: image resource, 3: color resource
		if ( normalBitmap != null && this.normalResource.getType() == ImageSource.TYPE_RESOURCE ){
			imageView.setImageBitmap( normalBitmap );
			applyScaleType();
			refreshGeometry();
		}
		else if ( this.normalResource != null && this.normalResource.getType() == ImageSource.TYPE_COLOR ) {
			imageView.setBackgroundColor(Color.parseColor( normalResource.url ));
		}
	}
	
	/**
	 * On the UI thread the four relation values are parsed by parseDimension into the button's
	 * text padding; a parse failure is printed and leaves the padding unchanged.
	 */
	@SuppressLint("NewApi")
	public void applyPadding() {
		DynamicActivity.instance.runOnUiThread( new Runnable(){
			public void run() {
				try {
					int leftPadding = DynamicActivity.instance.parseDimension(leftRelation);
					int rightPadding = DynamicActivity.instance.parseDimension(rightRelation);
					int topPadding = DynamicActivity.instance.parseDimension(topRelation);
					int bottomPadding = DynamicActivity.instance.parseDimension(bottomRelation);
					button.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} );
	}

	/**
	 * Loads the bitmap at once but does not redraw.
	 */
	public void setSelectedResourceId( int resourceId ) {
		this.selectedResource.setResourceId( resourceId );
		this.loadSelectedBitmap();
	}
	
	public void loadSelectedBitmap(){
		selectedBitmap = ImageCache.instance.getIconBitmap( this.selectedResource.resourceId );
	}
	/**
	 * Each PROPERTY is applied by name and any other name goes to the base. NormalResourceId sets
	 * the id, then reads the source's XML details, and only then loads through clear, so clear
	 * sees the complete source. After the loop the text gravity and padding are applied once.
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
					clear();
				}
				else if ( name.compareTo( "SelectedResourceId" ) == 0 ){
					this.setSelectedResourceId( Integer.parseInt( value ) );
					this.selectedResource.readXml(n);
				}
				else if ( name.compareTo( "VerticalAlignment" ) == 0 ){
					this.verticalAlignment = DynamicActivity.instance.parseGravity( value, true );
				}
				else if ( name.compareTo( "HorizontalAlignment" ) == 0 ){
					this.horizontalAlignment = DynamicActivity.instance.parseGravity( value, false );
				}
				else if ( name.compareTo( PropertyKeys.TextVerticalAlignment ) == 0 ) {
					verticalGravity = DynamicActivity.instance.parseGravity(value, true);
				}
				else if ( name.compareTo( PropertyKeys.TextHorizontalAlignment ) == 0 ) {
					horizontalGravity = DynamicActivity.instance.parseGravity(value, false);
				}
				
				else if ( name.compareTo( "MaskEnable" ) == 0 ){
					this.setMaskEnable( Boolean.parseBoolean( value ) );
				}
				else if ( name.compareTo( PropertyKeys.IsSelected ) == 0 ){
					this.setIsSelected( Boolean.parseBoolean( value ) );
				}
				else if ( name.compareTo( PropertyKeys.GroupName ) == 0 ){
					this.setGroupName( value );
				}
				else if ( name.compareTo( PropertyKeys.Text ) == 0 ) {
					this.setText( value );
					this.textExpression = value;
				}
				else if("Image Scale Type".equals(name)){
					this.setBackgroundScaleMode(value);
				}
				else{
					super.readPropertiesXML( n );
				}
			}
		}
		
		if ( this.button != null ) {
			this.button.setGravity(verticalGravity|horizontalGravity);
			applyPadding();
		}
		
		// A selected group member shows its selected image through imageView.post, which runs
		// later on the UI thread. Every other button shows the normal image at once, which also
		// sets scalePercent.
		if ( onReady() && selected == true ){
			this.imageView.post(
				new Runnable(){
					public void run(){
						showSelectedImage();
					}
				}
			);
		}
		else{
			showNormalImage();
		}
	}
	/**
	 * Applies to the button the font for fontFamily, the text color and a size from
	 * GeneralUtils.computeMaxTextSize, then restores the stored text gravity.
	 */
	@Override
	public void setCssId( int cssId ) {
		super.setCssId( cssId );
		Typeface font = FontCache.instance.loadTypeface(fontFamily);
		button.setTypeface(font);
		button.setTextColor(getTextColor());
		int height = parseRadius(fontFamily);
		button.setTextSize(GeneralUtils.computeMaxTextSize(height, font));
		button.setGravity(verticalGravity|horizontalGravity);
		
	}
}
