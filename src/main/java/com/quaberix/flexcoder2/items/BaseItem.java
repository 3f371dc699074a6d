/*
 * Base behaviour for the items placed on a page: each one is a RelativeLayout whose position and
 * size come from four Constraint objects, whose look comes from a LayoutSettings style and its own
 * background settings, and whose text is bound to one row of a DataSource selected by seek.
 * refreshGeometry pulls the X, Y, width and height from the constraints into cached fields and
 * margins, which getCustomLayoutParam and draw then use. Loading runs in a fixed order: the
 * ON_LOAD_BEGIN event, release to bind a row and refresh geometry, a background refresh, the
 * ON_LOAD event, and finally resolveValues, which fills the [column] placeholders from the bound
 * row. Layout is saved and restored through createXml/readXml and a POSITION element; values,
 * properties and events go through createXml2/readXml2. Named property reads and writes, and their
 * XML, are all passed to a WidgetPropertyHandler built around this item.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.data.LayoutSettings;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.items.properties.RelativeLayoutRules;
import com.quaberix.flexcoder2.items.properties.WidgetPropertyHandler;
import com.quaberix.flexcoder2.log.ExceptionFormatter;
import com.quaberix.flexcoder2.log.Logger;
import com.quaberix.flexcoder2.managers.DataSourceStore;
import com.quaberix.flexcoder2.managers.ImageCache;
import com.quaberix.flexcoder2.managers.ItemStore;
import com.quaberix.flexcoder2.managers.SequenceCounter;
import com.quaberix.flexcoder2.tree.ListPropertyNames;
import com.weltetor.core.PropertyHolder;
import com.weltetor.core.XmlDataItem;
import com.weltetor.core.XmlSubobject;
import com.weltetor.core2.Column;
import com.weltetor.pagetree.PageItem;
import com.weltetor.datasource.DataSource;
import com.weltetor.datasource.view.EmptyRow;
import com.webimage.loader.core.async.task.BackgroundImageTask;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Hooks such as onGeometryChanged, reloadData, readSubObjects, readChildObjects, onPrepare and
 * onDestroy are empty here and take effect only when a subclass overrides them.
 */
public abstract class BaseItem extends RelativeLayout implements PageItem, XmlSubobject, XmlDataItem, PropertyHolder{

	public String label;
	public String type = "";
	
	public PageContainer parent;
	public ListPropertyNames treeNode = null;
	/**
	 * Created on first use by addEvent; getEvent also adds a new binding for any name it doesn't
	 * find, so the vector grows as unknown events are queried.
	 */
	public Vector<EventBinding> events;
	public String subObjectMode = "";
	
	/**
	 * Style in effect; setCssId and getCssItem replace it, and refreshBgImage and getTextColor
	 * fall back to it for the background and the text colour.
	 */
	public LayoutSettings cssItem;
	public DataSource dataSource;
	public boolean focused;
	public Paint strokePaint;
	public String borderColor;
	public int borderWidth;
	public int cornerRadius;
	/**
	 * Built on the first draw with a positive cornerRadius and reused on later draws for as long
	 * as it is non-null; borderPath is cached the same way.
	 */
	public Bitmap cornerMask;
	public Path borderPath;
	public Paint maskPaint;
	public Paint layerPaint;
	/**
	 * Read as a percentage for colour backgrounds: "50" gives (50*255)/100 = 127 as the alpha in
	 * refreshBgImage.
	 */
	public String bgAlphaPercent;
	/**
	 * Whole-number percent parsed by updateAlpha: empty means fully opaque, "40" gives alpha 0.4;
	 * text that isn't an integer makes updateAlpha throw.
	 */
	public String opacityText = "";
	/**
	 * Cached size in pixels, written by getPaintWidth/getPaintHeight from the constraints and by
	 * setBounds2; draw, the corner mask and the layout params all read these values.
	 */
	public int width;
	public int height;
	/**
	 * marginLeft and marginTop copy the item's position in setPosition and refreshGeometry;
	 * marginRight and marginBottom are never written in this class and stay 0 unless set from
	 * outside.
	 */
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int marginBottom;

	/**
	 * Static, so every constructor overwrites it for all items; getEvent passes it to each
	 * EventBinding it creates.
	 */
	public static Context appContext;

	//Common Properties
	public String value = "";
	/**
	 * Template that may hold [column] placeholders; getReplacedString turns it into resolvedValue
	 * for the bound row, while valueTemplate becomes resolvedProperty.
	 */
	public String dataProperty = "";
	public String valueTemplate = "";
	/**
	 * Hex colour text that may hold [column] placeholders; getTextColor resolves it against
	 * tableRow on every call.
	 */
	public String textColorExpr;
	
	
	
	public String extraData = "";

	
	/**
	 * Row currently bound by setLineType; it stays null until a row is bound, and
	 * getReplacedString then follows its no-row rules.
	 */
	public Column tableRow;
	public String resolvedValue = "";
	public String resolvedProperty = "";

	/**
	 * The lookup uses cssId; a style found in the store replaces cssItem, otherwise the current
	 * one is kept.
	 */
	public LayoutSettings getCssItem() {
		LayoutSettings found = ItemStore.getInstance().findItemById(cssId);
		if (found != null) {
			cssItem = found;
		}
		return cssItem;	
	}	
	@Override
	public DataSource getDataSource() {
		dataSource = DataSourceStore.getInstance().findDataSourceById(dataSourceId);				
		return dataSource;
	} 

	/**
	 * Enclosing scroll container; it is taken from the parent at construction and replaced
	 * whenever getRelativeLayout finds the child named by relativeLayoutId.
	 */
	public ScrollItem relativeLayout;

	/**
	 * -1 until setRelativeLayoutId is called; when the lookup finds nothing, getRelativeLayout
	 * keeps the current relativeLayout.
	 */
	public int relativeLayoutId = -1;
	/**
	 * Zero-based row index used by release; moveNext, movePrevious, moveFirst, moveLast and move
	 * each limit it in their own way.
	 */
	public int seek = 0;
	/**
	 * Absolute position: setPosition writes the item's own offset plus the parent's, and
	 * refreshGeometry writes the constraint result.
	 */
	public int positionX;
	public int positionY;


	public boolean visible = true;

	/**
	 * Returned by the getId override in place of the View id; the three-argument constructor
	 * either takes it from SequenceCounter slotTwo or records it there.
	 */
	public int id;
	/**
	 * The X position and width constraints are built with false, the Y position and height
	 * constraints with true, which matches the horizontal and vertical setters used on them.
	 */
	public Constraint positionXItem;
	public Constraint positionYItem;
	public Constraint widthItem;
	public Constraint heightItem;

	/**
	 * Style id; -1 until setCssId is called, and getCssItem looks it up again on each call.
	 */
	private int cssId = -1;
	public ImageSource bgImage;
	/**
	 * Colour as "#rrggbb"; setCssId sets it from the style, and getTextColor rebuilds it on every
	 * call.
	 */
	public String textColor = "#ffffff";

	public String topRelation = "0";
	public String bottomRelation = "0";
	public String leftRelation = "0";
	public String rightRelation = "0";


	public String fontFamily;

	public boolean enabled = true;

	public Drawable bgDrawable;
	public int dataSourceId = -1;
	/**
	 * Built with this item; each get/set of a named property and the PROPERTIES XML go through it.
	 */
	PropertyHolder propertyDelegate = new WidgetPropertyHandler(this);

	/**
	 * Leaves parent, id and the four constraints unset, so calls that read the constraints, such
	 * as refreshGeometry or createPositionXML, need the three-argument constructor.
	 */
	public BaseItem(Context aAppContext) {
		super(aAppContext);
		appContext = aAppContext;
		initPaints();
		Logger.logTrace(BaseItem.class.getName(), "constructor", "empty constructor", 0);
		
		
	}

	/**
	 * An aId of -1 takes the next value from the counter's slotTwo; any other id is kept and
	 * passed to storeValue for the same slot.
	 */
	public BaseItem(Context aAppContext, PageContainer aParent, int aId) {
		super(aAppContext);
		appContext = aAppContext;
		parent = aParent;
		
		if (aId == -1) {
			id = SequenceCounter.getInstance().nextCounter(SequenceCounter.slotTwo);
		} else {
			id = aId;
			SequenceCounter.getInstance().storeValue(SequenceCounter.slotTwo, aId);
		}
		positionXItem = new Constraint(this, false);
		positionYItem = new Constraint(this, true);
		widthItem = new Constraint(this, false);
		heightItem = new Constraint(this, true);
		// A child starts in its parent's scroll container until setRelativeLayoutId selects
		// another one.
		if (parent != null) {
			relativeLayout = parent.relativeLayout;
		}
		initPaints();
		Logger.logTrace(BaseItem.class.getName(), "constructor", "id = "+aId, 0);
		
		
	}

	/**
	 * maskPaint uses CLEAR, so drawing the mask erases destination pixels wherever the mask is
	 * opaque; setWillNotDraw(false) makes the view run draw even when it has no background.
	 */
	private void initPaints() {
		this.layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.setWillNotDraw(false);
	}


	@Override
	public void draw(Canvas canvas) {
		// width and height must both be positive on this path, because Bitmap.createBitmap rejects
		// a zero size; a new layer bitmap is made on every draw.
		if(cornerRadius > 0) {
			// Draw into an offscreen layer, then clear everything outside the rounded rectangle.
			Bitmap offscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas offscreenCanvas = new Canvas(offscreenBitmap);
			super.draw(offscreenCanvas);
			if (cornerMask == null) {
				cornerMask = createCornerMask();
			}
			// The mask is opaque outside the rounded rectangle and clear inside it, so drawing it
			// with CLEAR erases only the corners of the layer.
			offscreenCanvas.drawBitmap(cornerMask, 0f, 0f, maskPaint);
			canvas.drawBitmap(offscreenBitmap, 0f, 0f, layerPaint);
		} else {
			super.draw(canvas);
		}
		if (hasBorder()) {
			// Half the stroke width insets the path so the stroke, which is centred on the path,
			// stays inside the view: borderWidth 4 gives an inset of 2, and the stroke covers 0 to
			// 4.
			int strokeWidth = borderWidth / 2;
		    if (borderPath == null) {
		        borderPath = new Path();
		        borderPath.addRoundRect(new RectF(strokeWidth, strokeWidth, width-strokeWidth, height-strokeWidth), cornerRadius, cornerRadius, Path.Direction.CW);
		        borderPath.close();
		    }
		    // borderColor must be in a form Color.parseColor accepts, such as "#ff0000"; any other
		    // text throws IllegalArgumentException during draw.
		    strokePaint.setColor(Color.parseColor(borderColor));
		    strokePaint.setStrokeWidth(borderWidth);
		    canvas.drawPath(borderPath, strokePaint);
		}
	    // Opacity is applied again on every draw, so a change to opacityText or enabled shows on
	    // the next redraw.
	    updateAlpha();
	}

	private boolean hasBorder() {
		return borderWidth > 0 && borderColor != null;
	}

	/**
	 * Uses the same half-width inset as the border path, so the cleared rounded area lines up with
	 * the stroked border.
	 */
	private Bitmap createCornerMask() {
		// Initialize bitmap and canvas.
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xffffffff);

		// Draw rectangle.
		canvas.drawRect(0, 0, width, height, paint);

		// Cut out rounded rectangle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		int strokeWidth = borderWidth / 2;
		canvas.drawRoundRect(new RectF(strokeWidth, strokeWidth, width-strokeWidth, height-strokeWidth), cornerRadius, cornerRadius, paint);

		// Return the mask.
		return mask;
	}
	
	/**
	 * Appends without checking for duplicates; getEvent returns the first binding with a matching
	 * name, so a later duplicate is never found by it.
	 */
	public void addEvent(EventBinding aEvent) {
		if (events == null) {
			events = new Vector<EventBinding>();
		}
		events.add(aEvent);
		Logger.logTrace(BaseItem.class.getName(), "addEvent", "event type = "+aEvent.getEventName(), 0);
		
		
	}

	/**
	 * Stores the size directly and passes the position through setPosition, which adds the
	 * parent's offset; unlike refreshGeometry, it doesn't consult the constraints.
	 */
	public void setBounds2(int aX, int aY, int aWidth, int aHeight) {
		width = aWidth;
		height = aHeight;
		setPosition(aX,aY);
		Logger.logTrace(BaseItem.class.getName(), "setPosition", "x = "+aX+", y = "+aY+", W = "+aWidth+", H = "+aHeight, 0);
	}

	/**
	 * Called at the end of refreshGeometry, after the position, size and margins are updated.
	 */
	public void onGeometryChanged() {
	}


	/**
	 * Example: aX 10 with a parent at x 100 gives marginLeft 10 and positionX 110, so the margin
	 * stays relative while positionX is absolute.
	 */
	public void setPosition(int aX, int aY) {
		positionX = aX;
		positionY = aY;
		marginLeft = positionX;
		marginTop = positionY;

		if (parent != null) {
			positionX += parent.getPositionX();
			positionY += parent.getPositionY();
		}
		Logger.logTrace(BaseItem.class.getName(), "setPosition", "x = "+aX+", y = "+aY, 0);


	}

	
	/**
	 * Takes the size from the cached width and height and the offsets from the margins, so
	 * refreshGeometry or setBounds2 should run first for current values.
	 */
	public RelativeLayout.LayoutParams getCustomLayoutParam() {
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.setMargins(marginLeft, marginTop, marginRight, marginBottom);

		return params;
	}



	public int getPositionX() {
		return positionX;
	}

	public int getPositionY() {
		return positionY;
	}


	public Constraint getRelativeWidthItem() {
		return widthItem;
	}

	public Constraint getRelativeHeightItem() {
		return heightItem;
	}


	/**
	 * Expects exactly three ';'-separated fields and reads the third as the radius: "a;b;8" gives
	 * 8. Null or any other field count gives 12, and a third field that isn't numeric throws
	 * NumberFormatException.
	 */
	public int parseRadius(String string) {
		if (string != null) {
			String split[] = string.split(";");
			if (split.length == 3) {
				return Integer.parseInt(split[2]);
			}
		}
		return 12;
	}


	/**
	 * Records the id only; the background changes once refreshBgImage runs.
	 */
	public void setBgNormalResourceId(int aId) {
		if (bgImage == null) {
			bgImage = new ImageSource(aId);
		} else{
			bgImage.setResourceId(aId);
		}
		Logger.logTrace(BaseItem.class.getName(), "setBgNormalResourceId", "resourceId = "+aId, 0);
		

	}
	/**
	 * The item's own bgImage wins when it has a positive resource id or is a colour; otherwise the
	 * style's image is used. Exceptions are printed or logged and never thrown to the caller.
	 */
	public void refreshBgImage() {
		
		Logger.logTrace(BaseItem.class.getName(), "refreshBgImage", "", 0);

		
		try{
			ImageSource resource = null;
			if (bgImage != null && (bgImage.resourceId > 0 || bgImage.type == ImageSource.TYPE_COLOR)) {
				resource = bgImage;
			} else if(cssItem!=null) {
				resource = cssItem.getLeftItem();
			}
			if (resource != null) {


				// Fetched for every image type, but applied only on the resource path below.
				bgDrawable =  ImageCache.instance.getIconDrawable(resource.resourceId);

				try {
					// 2: image loaded from the url, 1: local drawable, 3: colour given as text in the url
					if(resource.getType() == ImageSource.TYPE_URL) {
						// The URL image is loaded by a background task that receives this item and
						// the URL.
						new BackgroundImageTask(this,resource.url).execute(new Void[0]);	
					} else if (resource.getType() == ImageSource.TYPE_RESOURCE) {
						if (bgDrawable != null) {
							setBackgroundDrawable(bgDrawable);  
						}
					} else if (resource.getType() == ImageSource.TYPE_COLOR) {


						if (bgAlphaPercent != null) {
							// Example: bgAlphaPercent "40" gives (40*255)/100 = 102 as the alpha;
							// for colour backgrounds the colour text itself is held in
							// resource.url.
							int alpha = (Integer.valueOf(bgAlphaPercent) * 255) / 100;
							setBackgroundColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(Color.parseColor(resource.url), alpha));
						} else {
							setBackgroundColor(Color.parseColor(resource.url));
						}



					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch(Exception ex) {
			Logger.logTrace(BaseItem.class.getName(), "refreshBgImage", "exception ="+ExceptionFormatter.format(ex), 0);
		}

		if (type.equalsIgnoreCase(ItemTypes.TYPE_PAGE_CONTAINER)) {
			System.out.println();
		}
	}

	public int getBgNormalResourceId() {
		if (bgImage != null) {
			return bgImage.resourceId;
		} else {
			return 0;
		}
	}

	/**
	 * textColor is rebuilt on every call, so a colour set by setCssId is replaced here. An
	 * expression is resolved against the current row and read as hex. If "#"+hex cannot be parsed,
	 * the raw text is kept: "00ff00" reformats to "#ff00", which fails, so "#00ff00" is used. An
	 * empty or unset expression falls back to the style's TEXT_COLOR, or black when there is no
	 * style or the style defines no colour.
	 */
	public int getTextColor() {
		textColor = null;
		if (textColorExpr != null && (textColorExpr.compareTo("") != 0)) {
			String template = getReplacedString(tableRow, textColorExpr);
			try {
				textColor = "#"+Integer.toHexString(Integer.valueOf(template, 16));
				return Color.parseColor(textColor);
			} catch (Exception ex) {
				textColor = "#"+template;
			}

		}
		if ((textColor == null) || (textColor.compareTo("") == 0) || (textColor.compareTo("#") == 0)) {
			if (cssItem!=null && cssItem.getPropertyValue(ItemStore.TEXT_COLOR) != null) {
				// "%06x" restores leading zeros that the parse drops: a style value of "ff"
				// becomes "#0000ff".
				textColor = String.format("#%06x", Integer.valueOf(cssItem.getPropertyValue(ItemStore.TEXT_COLOR), 16));
			} else {
				textColor = "#"+"000000";
			}
		}
		return Color.parseColor(textColor);
	}

	private NinePatch createNinePatch(Bitmap aBitmap) {

		Bitmap bitmap = aBitmap;
		byte[] chunk = new byte[8];
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final int red = Color.argb(255,0,0,0);
		boolean pixelCheck;

		Rect padding = new Rect();
		padding.left = -1;
		padding.top = -1;

		for(int loop = 0; loop!= width; loop++)
		{
			pixelCheck = bitmap.getPixel(loop,0) == red;
			if(padding.left == -1 && pixelCheck)
			{
				padding.left = loop-1;
			}else if(! pixelCheck && padding.left != -1)
			{
				padding.right = loop-1;
				break;
			}
		}
		for(int loop = 0; loop!= height; loop++)
		{
			pixelCheck = bitmap.getPixel(0,loop) == red;
			if(padding.top == -1 && pixelCheck)
			{
				padding.top = loop-1;
			}else if(! pixelCheck && padding.top != -1)
			{
				padding.bottom = loop-1;
				break;
			}
		}

		chunk[0] = (byte) padding.left;
		chunk[1] = (byte) padding.top;
		chunk[2] = (byte) padding.right;
		chunk[3] = (byte) padding.bottom;
		
		chunk[0] = (byte) 12;
		chunk[1] = (byte) 12;
		chunk[2] = (byte) 23;
		chunk[3] = (byte) 23;

		NinePatch ninePatch = new NinePatch(bitmap,chunk,"");
		return ninePatch;
	}

	/**
	 * When no style has the id, the style named after the item's type is used. Font and text
	 * colour are copied into fields, and the background is refreshed only when the style has a
	 * BG_RESOURCE entry.
	 */
	public void setCssId(int aCssId) {
		cssId = aCssId;
		cssItem = ItemStore.getInstance().findItemById(aCssId);
		if (cssItem == null) {
			cssItem = ItemStore.getInstance().findItemByName(type);
		}
		if (cssItem != null) {
			String font = cssItem.getPropertyValue(ItemStore.TEXT_FONT);
			if (font != null) {
				try {
					fontFamily = font;
				} catch (Exception e) {
				}

			}

			String textColorVal = cssItem.getPropertyValue(ItemStore.TEXT_COLOR);
			if (textColorVal != null) {
				try {
					// Style colour text that isn't hex leaves textColor unchanged, because the
					// exception is swallowed.
					textColor = String.format("#%06x", Integer.valueOf(textColorVal, 16));
				} catch (Exception e) {
				}
			} 
			String resource = cssItem.getPropertyValue(ItemStore.BG_RESOURCE);
			if (resource != null) {
				refreshBgImage();
			}
			
			
		}
		Logger.logTrace(BaseItem.class.getName(), "setCssId", "id = "+aCssId, 0);
		
		
	}
	public int getCssId(){
		return cssId;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int aId) {
		id = aId;
	}






	/**
	 * Also refreshes dataSource through getDataSource; seek is left unchanged here, and
	 * selectDataSource is the caller that resets it.
	 */
	public void setDataSourceId(int aId) {
		Logger.logTrace(BaseItem.class.getName(), "setDataSourceId", "id = "+aId, 0);
		
		
		dataSourceId = aId;
		
		getDataSource();
	}

	@Override
	public int getDataSourceId() {
		return dataSourceId;
	}

	public void setDataSourceSeek(int aSeek) {
		Logger.logTrace(BaseItem.class.getName(), "setDataSourceSeek", "seek = "+aSeek, 0);
		seek = aSeek;
	}

	public void setRelativeLayoutId(int aId) {
		relativeLayoutId = aId;
		relativeLayout = getRelativeLayout();
		
	}
	
	
	
	/**
	 * Makes the container recompute its geometry first, so the result reflects its current
	 * constraints; 0 when there is no container.
	 */
	public int getRelativeWidth() {
		relativeLayout = getRelativeLayout();
		int retValue = 0;
		if (relativeLayout != null) {
			relativeLayout.refreshGeometry();
			retValue = relativeLayout.width;
			Logger.logTrace(BaseItem.class.getName(), "getRelativeWidth", String.valueOf(retValue), 0);
			
			return retValue;
			
		} else {
			return 0;
		}
	}
		
	
	
	
	public int getRelativeHeight() {
		relativeLayout = getRelativeLayout();
		int retValue = 0;
		if (relativeLayout != null) {
			relativeLayout.refreshGeometry();
			retValue = relativeLayout.height;
			Logger.logTrace(BaseItem.class.getName(), "getRelativeWidth", String.valueOf(retValue), 0);
			
			return retValue;
			
		} else {
			return 0;
		}
		
		
	}
	

	/**
	 * Adds up, along the chain of containers, each container's constraint X minus its parent's
	 * positionX. The recursion stops at an item with no container or whose container is itself.
	 * Example: a container at paint X 150 whose parent is at 100, with no outer container, gives
	 * 50.
	 */
	public int getRelativeLayoutPositionX() {
		relativeLayout = getRelativeLayout();
		if (relativeLayout != null && relativeLayout!=this) {
			
			Logger.logTrace(BaseItem.class.getName(), "getRelativeLayoutPositionX", "positionX = "+(relativeLayout.getPaintPositionX() - relativeLayout.parent.positionX + relativeLayout.getRelativeLayoutPositionX()), 0);
			return relativeLayout.getPaintPositionX() - relativeLayout.parent.positionX + relativeLayout.getRelativeLayoutPositionX();
			
		} else {
			return 0;
		}
		 
	}
	public int getRelativeLayoutPositionY() {
		relativeLayout = getRelativeLayout();
		
		if (relativeLayout != null && relativeLayout!=this) {
			
			Logger.logTrace(BaseItem.class.getName(), "getRelativeLayoutPositionX", "positionY = "+(relativeLayout.getPaintPositionY() - relativeLayout.parent.positionY + relativeLayout.getRelativeLayoutPositionY()), 0);
			
			
			return relativeLayout.getPaintPositionY() - relativeLayout.parent.positionY + relativeLayout.getRelativeLayoutPositionY();
			
		} else {
			return 0;
		}
	}




	/**
	 * Only the X and Y position constraints are checked; a reference held by the width or height
	 * constraint isn't reported.
	 */
	public boolean hasXRelation(int aItemId) {
		return positionXItem.referencesHorizontally(aItemId);
	}
	public boolean hasYRelation(int aItemId) {
		return positionYItem.referencesVertically(aItemId);
	}

	/**
	 * Position and size come from the four constraints, and the margins then copy the absolute
	 * position, so getCustomLayoutParam places the item where the constraints put it.
	 */
	public void refreshGeometry() {
		

		positionX = getPaintPositionX();
		positionY = getPaintPositionY();
		width = getPaintWidth();
		height = getPaintHeight();
		marginLeft = positionX;
		marginTop = positionY;
		
		onGeometryChanged();
		
	}
	
	// Returns "rule,id|margin" for the vertical relation with the smallest margin to the given item.
	public String getVerticalDifference(BaseItem aItem) {
		relativeLayout = getRelativeLayout();
		BaseItem selectedItem = aItem;
		
		// Any negative candidate is replaced by this large value, so it can be chosen only when
		// every other candidate is negative too.
		int minValue = 20000;
		
		// Returns null when either item has no container, when they sit in different containers,
		// or when both have the same id.
		if(relativeLayout == null || aItem.relativeLayout == null) {
			return null;
		}
		
		if(relativeLayout != aItem.relativeLayout) {
			return null;
		}
		
		if(aItem.id==id) {
			return null;
		}
		
		// The other item's cached positionY is used, while this item's Y and height are recomputed
		// from its constraints.
		int margin6 = selectedItem.getPositionY()-getPaintPositionY();
		if(margin6<0) {
			margin6 = minValue;
		}
		
		int centerVerticalMargin = (getPaintPositionY()+getPaintHeight()/2)-(selectedItem.getPositionY()+selectedItem.getPaintHeight()/2);
		if(centerVerticalMargin<0) {
			centerVerticalMargin = centerVerticalMargin*-1;
		}
		int margin8 = (getPaintPositionY()+getPaintHeight())-(selectedItem.getPositionY()+selectedItem.getPaintHeight());
		if(margin8<0) {
			margin8 = minValue;
		}
		
		
		int margin2 = getPaintPositionY()-(selectedItem.getPositionY()+ selectedItem.getPaintHeight());
		if(margin2<0) {
			margin2 = minValue;
		}
		int margin3 = selectedItem.getPositionY()-(getPaintPositionY() + getPaintHeight());
		if(margin3<0) {
			margin3 = minValue;
		}
		
		
		// Only a strictly smaller value replaces the current choice, so ties keep the earlier
		// candidate. The id written is this item's own, and the centre entry carries the signed
		// difference, which can be negative. Example: this item at y 100 with height 50, the other
		// at y 110 with height 20: top 10, centre 5, bottom 20, above and below negative; centre
		// wins, giving "center,id|5".
		String retValue = "6,"+id+"|"+margin6;
		
		if (margin6 > centerVerticalMargin) {
			retValue = RelativeLayoutRules.ALIGN_VERTICAL_CENTER+","+id+"|"+((getPaintPositionY()+getPaintHeight()/2)-(selectedItem.getPositionY()+selectedItem.getPaintHeight()/2));
			minValue = centerVerticalMargin;
		} else {
			minValue = margin6;
		}
		if (minValue > margin8) {
			retValue = "8,"+id+"|"+margin8;
			minValue = margin8;
		}
		if (minValue > margin3) {
			retValue = "3,"+id+"|"+margin3;
			minValue = margin3;
		}
		if (minValue > margin2) {
			retValue = "2,"+id+"|"+margin2;
			minValue = margin2;
		}
		
		Logger.logTrace(BaseItem.class.getName(), "getVerticalDifFromItem", "topMargin = "+String.valueOf(margin6), 0);
		Logger.logTrace(BaseItem.class.getName(), "getVerticalDifFromItem", "centerMargin = "+String.valueOf(centerVerticalMargin), 0);
		Logger.logTrace(BaseItem.class.getName(), "getVerticalDifFromItem", "bottomMargin = "+String.valueOf(margin8), 0);
		Logger.logTrace(BaseItem.class.getName(), "getVerticalDifFromItem", "above = "+String.valueOf(margin2), 0);
		Logger.logTrace(BaseItem.class.getName(), "getVerticalDifFromItem", "below = "+String.valueOf(margin3), 0);
		Logger.logTrace(BaseItem.class.getName(), "getVerticalDifFromItem", "retValue = "+retValue, 0);
		Logger.logTrace(BaseItem.class.getName(), "getVerticalDifFromItem", "minValue = "+String.valueOf(minValue), 0);
		
		return retValue;
	}

	// Returns "rule,id|margin" for the horizontal relation with the smallest margin to the given item.
	public String getHorizontalDifference(BaseItem selectedItem) {
		relativeLayout = getRelativeLayout();
		int minValue = 20000;
		
		if(relativeLayout == null || selectedItem.relativeLayout == null) {
			return null;
		}
		
		if(relativeLayout != selectedItem.relativeLayout) {
			return null;
		}
		
		if(selectedItem.id==id) {
			return null;
		}
		
		// The other item's cached positionX is compared with this item's recomputed X and width.
		int margin5 = selectedItem.getPositionX()-getPaintPositionX();
		if(margin5<0) {
			margin5 = minValue;
		}
		
		int centerMargin = (getPaintPositionX()+getPaintWidth()/2)-(selectedItem.getPositionX()+selectedItem.getPaintWidth()/2);
		if(centerMargin<0) {
			centerMargin = centerMargin*-1;
		}
		int margin7 = (getPaintPositionX()+getPaintWidth())-(selectedItem.getPositionX()+selectedItem.getPaintWidth());
		if(margin7<0) {
			margin7 = minValue;
		}
		
		
		int toRightOf = selectedItem.getPositionX()-(getPaintPositionX()+getPaintWidth());
		if(toRightOf<0) {
			toRightOf = minValue;
		}
		int toLeftOf = (getPaintPositionX())-(selectedItem.getPositionX()+selectedItem.getPaintWidth());
		if(toLeftOf<0) {
			toLeftOf = minValue;
		}
		
		
		// Example: this item at x 0 with width 100, the other at x 120 with width 30: left 120,
		// centre 85, right negative, toRightOf 20, toLeftOf negative; centre beats left, then
		// toRightOf beats centre, so the result is RIGHT_OF with margin 20.
		String retValue = "5,"+id+"|"+margin5;
		
		if (margin5 > centerMargin) {
			retValue = RelativeLayoutRules.ALIGN_HORIZONTAL_CENTER+","+id+"|"+((getPaintPositionX()+getPaintWidth()/2)-(selectedItem.getPositionX()+selectedItem.getPaintWidth()/2));
			minValue = centerMargin;
		} else {
			minValue = margin5;
		}
		if (minValue > margin7) {
			retValue = "7,"+id+"|"+margin7;
			minValue = margin7;
		}
		if (minValue > toRightOf) {
			retValue = RelativeLayoutRules.RIGHT_OF+","+id+"|"+toRightOf;
			minValue = toRightOf;
		}
		if (minValue > toLeftOf) {
			retValue = RelativeLayoutRules.LEFT_OF+","+id+"|"+toLeftOf;
			minValue = toLeftOf;
		}
		
		Logger.logTrace(BaseItem.class.getName(), "getHorizontalDifFromItem", "leftMargin = "+String.valueOf(margin5), 0);
		Logger.logTrace(BaseItem.class.getName(), "getHorizontalDifFromItem", "centerMargin = "+String.valueOf(centerMargin), 0);
		Logger.logTrace(BaseItem.class.getName(), "getHorizontalDifFromItem", "rightMargin = "+String.valueOf(margin7), 0);
		Logger.logTrace(BaseItem.class.getName(), "getHorizontalDifFromItem", "toRightOf = "+String.valueOf(toRightOf), 0);
		Logger.logTrace(BaseItem.class.getName(), "getHorizontalDifFromItem", "toLeftOf = "+String.valueOf(toLeftOf), 0);
		Logger.logTrace(BaseItem.class.getName(), "getHorizontalDifFromItem", "retValue = "+retValue, 0);
		Logger.logTrace(BaseItem.class.getName(), "getHorizontalDifFromItem", "minValue = "+String.valueOf(minValue), 0);
		
		
		return retValue;
	}

	/**
	 * Each getPaint* method recomputes from its constraint and also caches the result in the
	 * matching field.
	 */
	public int getPaintPositionX() {
		positionX = positionXItem.getPositionX();
		return positionX;
	}
	public int getPaintPositionY() {
		positionY = positionYItem.getPositionY();
		return positionY;
	}

	public int getPaintWidth() {
		width = widthItem.getWidthValue();
		return width;
	}
	public int getPaintHeight() {
		height = heightItem.getHeightValue();
		return height;
	}

	/**
	 * Returns the cached width as is; no measurement of content happens here.
	 */
	public int getWrapContentWidth() {
		return width;
	}

	public int getWrapContentHeight() {
		return height;
	}


	/**
	 * The top relation drives the Y position constraint, left drives X, right drives the width
	 * constraint and bottom drives the height constraint; all arguments are passed through
	 * unchanged.
	 */
	public void setTopRelation(String aType,  BaseItem aItem, String aMarginValue, int aPercent, String aPropertyName) {
		positionYItem.setVertical(aType, aItem, aMarginValue, aPercent, aPropertyName);
		Logger.logTrace(BaseItem.class.getName(), "setTopRelation", "type = "+aType+", marginVertical"+aMarginValue+", percent = "+aPercent
				+", objectProperty",0);
		
		
	}
	public void setLeftRelation(String aType, BaseItem aItem, String aMarginValue, int aPercent, String aPropertyName) {
		positionXItem.setHorizontal(aType, aItem, aMarginValue, aPercent, aPropertyName);
		Logger.logTrace(BaseItem.class.getName(), "setLeftRelation", "type = "+aType+", marginHorizontal"+aMarginValue+", percent = "+aPercent
				+", objectProperty",0);
		
		
	}
	public void setRightRelation(String aType, BaseItem aItem, String aMarginValue, int aPercent, String aPropertyName) {
		widthItem.setHorizontal(aType, aItem, aMarginValue, aPercent, aPropertyName);
		Logger.logTrace(BaseItem.class.getName(), "setRightRelation", "type = "+aType+", marginHorizontal"+aMarginValue+", percent = "+aPercent
				+", objectProperty",0);
		
		
	}
	public void setBottomRelation(String aType,BaseItem aItem, String aMarginValue, int aPercent, String aPropertyName) {
		heightItem.setVertical(aType, aItem, aMarginValue, aPercent, aPropertyName);
		Logger.logTrace(BaseItem.class.getName(), "setBottomRelation", "type = "+aType+", marginVertical"+aMarginValue+", percent = "+aPercent
				+", objectProperty",0);
		
		
	}
	/**
	 * Each constraint remaps the item ids it refers to; the null checks cover items built with the
	 * context-only constructor.
	 */
	public void resetRelations() {
		if(positionXItem != null){
			positionXItem.remapIds();
		}
		if(positionYItem != null){
			positionYItem.remapIds();
		}
		if(widthItem != null){
			widthItem.remapIds();
		}
		if(heightItem != null){
			heightItem.remapIds();
		}
	}
	
	/**
	 * Looks the container up by relativeLayoutId in the parent. A null parent or a child that
	 * isn't a ScrollItem throws, and that exception is swallowed; in that case, or when nothing is
	 * found, the previous relativeLayout is returned.
	 */
	public ScrollItem getRelativeLayout() {
		
		try{
			ScrollItem layout = (ScrollItem)parent.findChildById(relativeLayoutId);
			if (layout != null) {
				relativeLayout = layout;
			}	
		}
		catch(Exception e){
			
		}
		
		return relativeLayout;
	}
	
	/**
	 * This item becomes the parent's default focus before the touch event's actions run.
	 */
	public void onSelected() {
		if (parent != null) {
			parent.setDefaultFocus(this);
		}
		Logger.logTrace(BaseItem.class.getName(), "onSelected", "touch id = "+getId(), 0);
		
		
		performEvent(EventBinding.ON_TOUCH);
		
	}
	
	/**
	 * Returns whether the flag changed. The view's visibility is applied later on the UI thread
	 * and is VISIBLE only when this item and every container up the chain are visible; otherwise
	 * it is GONE and leaves the layout.
	 */
	public boolean setVisible(boolean aVisible) {
		boolean update = false;
		if (visible != aVisible) {
			update = true;
		}
		visible = aVisible;
		DynamicActivity.instance.runOnUiThread( new Runnable() { 
			@Override
			public void run() { 
				 if (getVisible() && getOwnerVisible()) {
					 BaseItem.this.setVisibility(View.VISIBLE);
				 } else {
					 BaseItem.this.setVisibility(View.GONE);
				 }
			} 
		} );
		
		return update;
	}
	public boolean getVisible(){
		return visible;
	}
	/**
	 * Follows the cached relativeLayout fields rather than calling getRelativeLayout, and returns
	 * true at the first item without a container.
	 */
	public boolean getOwnerVisible() {
		if (relativeLayout != null) {
			return relativeLayout.getVisible() && relativeLayout.getOwnerVisible();
		} else {
			return true;
		}
		
	}

	/**
	 * Clickability follows the flag, and updateAlpha dims a disabled item.
	 */
	public void setEnable(boolean aEnable) {
		if (enabled != aEnable) {
			enabled = aEnable;
		}
		setClickable(aEnable);
		updateAlpha();
	}

	public boolean getEnable() {
		return enabled;
	}

	public boolean getFocused() {
		return focused;
	}

	/**
	 * The flag is set before the event runs, so the event's actions already see the new focus
	 * state; onFocusLost does the same in reverse.
	 */
	public void onFocusGained() {
		focused = true;
		performEvent(EventBinding.ON_FOCUS);
	}

	

	public void onFocusLost() {
		focused = false;
		performEvent(EventBinding.OFF_FOCUS);
	}


	/**
	 * A null row is ignored and the current row stays bound. An EmptyRow is stored and the
	 * background refreshed, but the resolved strings keep their previous contents.
	 */
	public void setLineType(Column aTableRow) {
		if (aTableRow == null) {
			return;
		}
		tableRow = aTableRow;
		refreshBgImage();
		if (!(aTableRow instanceof EmptyRow)) {
			resolvedValue = getReplacedString(aTableRow, dataProperty);
			resolvedProperty = getReplacedString(aTableRow, valueTemplate);
		}
		Logger.logTrace(BaseItem.class.getName(), "loadWithTableRow", "tableRow = "+aTableRow.toString(), 0);
	}
	
	public Column getTableRow() {
		return tableRow;
	}
	
	// Replaces each [column] placeholder with the row's value for that column.
	public static String getReplacedString(Column aTableRow, String aUrl) {
		// Example: "Hello [name]!" with name "Ann" gives "Hello Ann!". Without a row, text that
		// has no '[' is returned unchanged, text with '[' that starts with "http" is kept, and any
		// other text with '[' becomes empty.
		String retValue = "";
		String url = aUrl;
		if (url == null) {
			return retValue;
		}
		if (aTableRow == null) {
			if (url.indexOf("[") != -1) {
				if (url.startsWith("http")) {
					return url;
				} else {
					return "";
				}

			} else {
				return url;
			}
		} else {
			String column;
			int startIndex = 1, stopIndex = 0;
			// startIndex stays one past the '[' just found, so each search restarts at that
			// bracket's position.
			while (startIndex > 0) {

				startIndex = url.indexOf("[",startIndex-1);
				startIndex++;
				if (startIndex > 0) {
					stopIndex = url.indexOf("]",startIndex);
					// An unclosed '[' ends replacement and the text is returned as replaced so
					// far.
					if (stopIndex < 0) {
						break;
					}
					column = url.substring(startIndex, stopIndex);

					String value = aTableRow.getValue(column);

					if (value != null) {
						if (stopIndex == url.length()) {
							retValue = value;
							return retValue;
						} else {
							// replace swaps every occurrence of this placeholder at once, and
							// advancing by the value's length resumes the search after the
							// inserted text, so brackets inside a value aren't expanded.
							url = url.replace("["+column+"]", value);
							startIndex+=value.length();
						}
					} else {
						if (url.startsWith("http")) {
							// Keeps the unresolved placeholder in URLs and steps past its '[';
							// without this, the next search would find the same bracket again and
							// never end.
							startIndex++;
						} else {
							// In other text, an unresolved placeholder is removed, and the search
							// resumes where it stood, which now holds the following text.
							url = url.replace("["+column+"]", "");
						}
					}
				}
			}
			retValue = url;
			Logger.logTrace(BaseItem.class.getName(), "getReplaceStringWithTableRow", "startIndex = "+startIndex+", stopIndex = "+stopIndex+
					"\ntableRow = "+aTableRow.toString(), 0);
		}
		return retValue;
	}

	/**
	 * The order is fixed: ON_LOAD_BEGIN runs before release binds a row, ON_LOAD runs after the
	 * background refresh, and resolveValues runs last to recompute both resolved strings from the
	 * bound row.
	 */
	public void load() {
		Logger.logTrace(BaseItem.class.getName(), "load", "", 0);
		performEvent(EventBinding.ON_LOAD_BEGIN);
		Logger.logTrace(BaseItem.class.getName(), "load", "performEvent(Event.ON_LOAD_BEGIN)", 0);
		release();
		refreshBgImage();
		performEvent(EventBinding.ON_LOAD);
		updateAlpha();
		Logger.logTrace(BaseItem.class.getName(), "load", "performEvent(Event.ON_LOAD)", 0);
		resolveValues();
		
	}


	/**
	 * With no row bound, getReplacedString keeps templates without '[' and empties those with
	 * placeholders unless they start with "http"; with an EmptyRow the raw templates are kept.
	 */
	public void resolveValues() {
		resolvedValue = dataProperty;
		resolvedProperty = valueTemplate;
		if (!(tableRow instanceof EmptyRow)) {
			resolvedValue = getReplacedString(tableRow, dataProperty);
			resolvedProperty = getReplacedString(tableRow, valueTemplate);
		}
	}

	/**
	 * A disabled item is capped at 0.5: opacity "80" gives 0.8 when enabled and 0.5 when disabled,
	 * while "30" on a disabled item leaves the alpha at whatever it was last set to.
	 */
	public void updateAlpha() {
		float currentAlpha;

		if (opacityText.length() > 0) {
			currentAlpha = ((float)Integer.parseInt(opacityText)/(float)100);
		} else {
			currentAlpha = 1.0f;
		}
		if (enabled) {
			setAlpha(currentAlpha);
		} else {
			if (currentAlpha > 0.5f) {
				setAlpha(0.5f);
			} 
		}
		
	}

	/**
	 * A value containing '=' is treated as a lookup expression for the row; otherwise the row at
	 * seek is used. Binding errors are swallowed, and geometry is refreshed either way. Items that
	 * show the rows then load them again.
	 */
	@Override
	public void release() {
		if (dataSource != null) {
			Column tableRow = null;	
			try {
				if (value != null && value.contains("=")) {
					tableRow = dataSource.findColumn(value);
				}
				if (tableRow == null) {
					tableRow = dataSource.getRow(seek);
				}
				setLineType(tableRow);
			} catch (Exception ex){
				
			}
		}
		refreshGeometry();
		reloadData();
	}

	

	public void onDetach() {
		
	}
	

	public void onRecycle() {
		
	}
	
	public void onUnload() {
		performEvent(EventBinding.ON_UNLOAD);
		Logger.logTrace(BaseItem.class.getName(), "unload", "performEvent(Event.ON_UNLOAD)", 0);
	}

	public void onPrepare() {
	}

	public void onDestroy() {
		
	}

	/**
	 * Stops at the last row: with 5 rows and seek 4, seek stays 4. getDataSource must return a
	 * source here.
	 */
	public void moveNext() {
		seek++;
		int count = getDataSource().getView().getRowCount();
		if (seek >= count) {
			seek = count - 1;
		}
		Logger.logTrace(BaseItem.class.getName(), "moveNext", "seek = "+seek, 0);
	}

	public void movePrevious() {
		seek--;
		if (seek < 0) {
			seek = 0;
		}
		Logger.logTrace(BaseItem.class.getName(), "movePrevious", "seek = "+seek, 0);
	}

	public void moveFirst() {
		seek = 0;
		Logger.logTrace(BaseItem.class.getName(), "moveFirst", "seek = "+seek, 0);
	}

	/**
	 * With 0 rows, seek goes from -1 to 0.
	 */
	public void moveLast() {
		int count = getDataSource().getView().getRowCount();
		seek = count-1;
		if (seek >= count) {
			seek = count - 1;
		} else if (seek < 0) {
			seek = 0;
		}
		Logger.logTrace(BaseItem.class.getName(), "moveLast", "seek = "+seek, 0);

	}

	/**
	 * Text that isn't numeric keeps the previous seek before the limits apply: "9" with 5 rows
	 * gives 4, and "-3" gives 0.
	 */
	public void move(String aValue) {
		try {
			seek = Integer.parseInt(aValue);
		} catch (Exception ex) {
			Logger.logTrace(BaseItem.class.getName(), "move", "exception = "+ExceptionFormatter.format(ex), 0);
		}
		int count = getDataSource().getView().getRowCount();
		if (seek >= count) {
			seek = count - 1;
		} else if (seek < 0) {
			seek = 0;
		}
		Logger.logTrace(BaseItem.class.getName(), "move", "seek = "+seek, 0);
		
	}

	/**
	 * Null is stored as an empty string, so getValue never returns null after this call.
	 */
	public void setValue(String aValue) {
		if (aValue != null) {
			value = aValue;
		} else {
			value = "";
		}
		Logger.logTrace(BaseItem.class.getName(), "moveLast", "value = "+aValue, 0);
	}
	public String getValue() {
		if (value != null) {
			return value;
		} else {
			return "";
		}
	}



	public String getType() {
		return type;
	}
	
	/**
	 * A missing attribute gives "", which can't be told apart from an attribute that is present
	 * but empty.
	 */
	public String getNodeAttrString(Node aResult, String attributeName) {
		
		Logger.logTrace(BaseItem.class.getName(), "getNodeAttrByString", "attrName = "+attributeName, 0);

		
		if (aResult.getAttributes().getNamedItem(attributeName) != null) {
			return (aResult.getAttributes().getNamedItem(attributeName).getNodeValue());
		} else {
			return "";
		}
	}
	
	/**
	 * Returns -1 for a missing or non-integer attribute, so a stored -1 looks the same as a
	 * missing one.
	 */
	public int getNodeAttrInt(Node aResult, String attributeName) {
		Logger.logTrace(BaseItem.class.getName(), "getNodeAttrByInt", "attrName = "+attributeName, 0);
		int retValue= -1;
		if (aResult.getAttributes().getNamedItem(attributeName) != null) {
			try {
				retValue = Integer.parseInt(aResult.getAttributes().getNamedItem(attributeName).getNodeValue());
			} catch (Exception e) {
				retValue= -1;
			}
		}  else {
			retValue = -1;
		}
		return retValue;
	}

	/**
	 * Writes the layout record as an OBJ element with id, name, sub-object mode, type and
	 * container id (-1 when none), appends it to the array element, then adds the POSITION child.
	 */
	@Override
	public Element createXml(Document aDoc, Element aObjectArrayEl) {
		
		Element objectElement = aDoc.createElement("OBJ");
		objectElement.setAttribute("Id", ""+getId());
		objectElement.setAttribute("Name",""+ toString());
		objectElement.setAttribute("SubObjectMode", subObjectMode);
		objectElement.setAttribute("Type", ""+ getType());
		
		
		relativeLayout = getRelativeLayout();
		if (relativeLayout != null) {
			objectElement.setAttribute("RelativeLayoutId", ""+relativeLayout.id);
		} else {
			objectElement.setAttribute("RelativeLayoutId", "-1");
			
		}
		aObjectArrayEl.appendChild(objectElement);
		
		
		
		createPositionXML(aDoc, objectElement);

		return objectElement;
		
	}

	@Override
	public void readXml(Node aItemNode) {
		NodeList lChildNodes = aItemNode.getChildNodes();
		for (int i = 0; i < lChildNodes.getLength(); i++) {
			Node lNode = lChildNodes.item(i);

			if (lNode.getNodeName().compareTo("POSITION") == 0) {
				readPositionXML(lNode);
			} else if (lNode.getNodeName().compareTo("SUBOBJECTS") == 0) {
				readSubObjects(lNode);
			}
		}
	}
	public void readSubObjects(Node aItemNode) {
		
	}
	
	/**
	 * The element names must match those readPositionXML checks: POSITIONX, POSITIONY, WIDTH and
	 * HEIGHT.
	 */
	public void createPositionXML(Document aDoc, Element aObjectArrayEl) {
		
		Element positionElement = aDoc.createElement("POSITION");
		aObjectArrayEl.appendChild(positionElement);
		
		Element positionXElement = aDoc.createElement("POSITIONX");
		positionXItem.toXml(aDoc,positionXElement);
		positionElement.appendChild(positionXElement);
		
		Element positionYElement = aDoc.createElement("POSITIONY");
		positionYItem.toXml(aDoc,positionYElement);
		positionElement.appendChild(positionYElement);
		
		Element widthElement = aDoc.createElement("WIDTH");
		widthItem.toXml(aDoc, widthElement);
		positionElement.appendChild(widthElement);
		
		Element heightElement = aDoc.createElement("HEIGHT");
		heightItem.toXml(aDoc, heightElement);
		positionElement.appendChild(heightElement);
		
		Logger.logTrace(BaseItem.class.getName(), "createPositionXML", "", 0);
		
		
	}
	public void readPositionXML(Node aItemNode) {
		
		NodeList lChildNodes = aItemNode.getChildNodes();
		for (int i = 0; i < lChildNodes.getLength(); i++) {
			Node lNode = lChildNodes.item(i);

			String nodeName = lNode.getNodeName();
			if (nodeName.compareTo("POSITIONX") == 0) {
				positionXItem.fromXml(lNode);
			} else if (nodeName.compareTo("POSITIONY") == 0) {
				positionYItem.fromXml(lNode);
			} else if (nodeName.compareTo("WIDTH") == 0) {
				widthItem.fromXml(lNode);
			} else if (nodeName.compareTo("HEIGHT") == 0) {
				heightItem.fromXml(lNode);
			}
		}
		Logger.logTrace(BaseItem.class.getName(), "readPositionXML", "", 0);

	}

	/**
	 * Writes the data record as an OBJ element with id and current value, then PROPERTIES through
	 * the delegate, then EVENTS.
	 */
	@Override
	public Element createXml2(Document aDoc, Element aObjectArrayEl) {
		Element objectElement = aDoc.createElement("OBJ");
		objectElement.setAttribute("Id", ""+getId());
		objectElement.setAttribute("Value",""+ getValue());
		aObjectArrayEl.appendChild(objectElement);
		createPropertiesXML(aDoc, objectElement);
		createEventsXML(aDoc, objectElement);
		Logger.logTrace(BaseItem.class.getName(), "createDataXML", "", 0);

		return objectElement;
	}

	@Override
	public void readXml2(Node aItemNode) {
		NodeList lChildNodes = aItemNode.getChildNodes();
		for (int i = 0; i < lChildNodes.getLength(); i++) {
			Node lNode = lChildNodes.item(i);
			
			if (lNode.getNodeName().compareTo("PROPERTIES") == 0) {
				// Geometry is recomputed just before each PROPERTIES element is handed to the
				// delegate.
				refreshGeometry();
				readPropertiesXML(lNode);
				
				
			} else if (lNode.getNodeName().compareTo("EVENTS") == 0) {
				readEvents(lNode);
			} else if (lNode.getNodeName().compareTo("SUBOBJECTS") == 0) {
				readChildObjects(lNode);
			}
		}
		Logger.logTrace(BaseItem.class.getName(), "readDataXML", "", 0);


	}

	public void readChildObjects(Node aItemNode) {
		
	}

	/**
	 * getEvent creates and registers a binding for a type it doesn't know, so reading EVENTS adds
	 * any new event types. An EVENT element without a Type attribute throws.
	 */
	public void readEvents(Node aItemNode) {
		NodeList lChildNodes = aItemNode.getChildNodes();
		for (int i = 0; i < lChildNodes.getLength(); i++) {
			Node lNode = lChildNodes.item(i);
			
			if (lNode.getNodeName().compareTo("EVENT") == 0) {
				EventBinding event = getEvent(lNode.getAttributes().getNamedItem("Type").getNodeValue());
				event.setOwner(this);
				if (event != null) {
					event.loadActions(lNode);
				}
			}
			
		}
		
	}
	
	@Override
	public boolean setPropertyValue(String propertyName, String value) {
		return propertyDelegate.setPropertyValue(propertyName, value);
	}

	/**
	 * Returns true and restarts at row 0 only when the id differs; selecting the same id again
	 * keeps the current row.
	 */
	public boolean selectDataSource(int aDataSourceId) {
		if (dataSourceId != aDataSourceId) {
			setDataSourceId(aDataSourceId);
			seek = 0;
			return true;
		}
		return false;
	}
	

	/**
	 * For the background key, the image's resource name takes precedence over the delegate's
	 * value.
	 */
	public String resolveValue(String aKey) {
		String retValue = "";
		if (aKey.compareTo(PropertyKeys.BgResource) == 0 && bgImage != null) {
			retValue = bgImage.getResourceName();
		} else {
			retValue = getPropertyValue(aKey);
		}
		return retValue;
	}
	
	/**
	 * Goes through every key in PropertyKeys.AllKeys and leaves out keys whose value is null.
	 */
	public com.google.gson.JsonObject getPropertyJson() {
		com.google.gson.JsonObject retValue = new com.google.gson.JsonObject();
		String[] keys = PropertyKeys.AllKeys;
		for (String
				key : keys) {
			String propertyValue = getPropertyValue(key);
			if (propertyValue != null) {
				retValue.addProperty(key, propertyValue);
			}
		}
		return retValue;
	}
	
	@Override
	public String getPropertyValue(String propertyName) {
		return propertyDelegate.getPropertyValue(propertyName);
	}

	/**
	 * getEvent creates a binding when none matches, so every call executes one, possibly a newly
	 * created binding.
	 */
	public void performEvent(String eventType) {
		
		EventBinding lEvent = getEvent(eventType);
		lEvent.setOwner(this);
		if (lEvent != null) {
			lEvent.execute(this);
		}
		Logger.logTrace(BaseItem.class.getName(), "performEvent", "eventType = "+eventType, 0);
		
	}

	/**
	 * Returns the first binding whose name matches exactly, case included; otherwise it creates
	 * one with the static appContext, adds it to events and returns it.
	 */
	public EventBinding getEvent(String eventType) {
		if (events != null) {
			for (int k = 0; k < events.size(); k++) {
				EventBinding eventElement = events.elementAt(k);
				if (eventElement != null) {
					if (eventElement.getEventName().compareTo(eventType) == 0) {
						return eventElement;
					}
				}
			}	
		}
		EventBinding result = new EventBinding(appContext, eventType);
		addEvent(result);
		return result;
	}
	
	

	@Override
	public Element createPropertiesXML(Document aDoc, Element aObjectEl) {
		return propertyDelegate.createPropertiesXML(aDoc, aObjectEl);
	}
	
	@Override
	public void readPropertiesXML(Node aItemNode) {
		propertyDelegate.readPropertiesXML(aItemNode);
	}
	
	/**
	 * The EVENTS element is written even when the item has no events, so readEvents always finds
	 * it.
	 */
	public void createEventsXML(Document aDoc, Element aObjectEl) {
		Element eventsElement = aDoc.createElement("EVENTS");
		aObjectEl.appendChild(eventsElement);
		if(events != null) {
			for(int i=0;i<events.size();i++) {
				events.elementAt(i).appendXml(aDoc, eventsElement);
			}
		}
	}

	/**
	 * Called when the item's data source has new rows; items that show the rows load them again.
	 */
	public void reloadData() {
	}
}
