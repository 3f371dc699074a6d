/*
 * Shows one picture in a TouchImageView, choosing by the type of its ImageSource: URL images go
 * through ImageCache with this item as progress and load callback, drawable resources are decoded
 * here and scaled to fit the item, and color sources only set a background color. Most view
 * changes are posted through DynamicActivity.instance.runOnUiThread, and onImageLoaded calls
 * refreshImage again once a URL image arrives. Properties are written to and read from XML, and
 * the resource spec and scale type can also be changed at runtime. A data source can fill a frames
 * list that loadNextFrame steps through with a Handler.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.listeners.ProgressListener;
import com.quaberix.flexcoder2.log.ExceptionFormatter;
import com.quaberix.flexcoder2.log.Logger;
import com.quaberix.flexcoder2.managers.ImageCache;
import com.quaberix.flexcoder2.managers.ImageCallback;
import com.quaberix.flexcoder2.tree.ProgressBarC;
import com.weltetor.core2.Column;
import com.weltetor.core2.TableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PictureItem2 extends BaseItem	 implements ProgressListener, ImageCallback
{
    private static final String TAG = "Appmaker.Picture";
	private ProgressBarC progressView;
	private TouchImageView imageView;
	public Bitmap bitmap;

	public String prefixText="";
	/**
	 * Vertical and horizontal alignments hold Gravity constants; the layout code adds a rule only
	 * for CENTER_VERTICAL, TOP, BOTTOM and CENTER_HORIZONTAL, LEFT, RIGHT, and any other value
	 * adds none.
	 */
	public int verticalAlignment = Gravity.CENTER_VERTICAL;
	private int horizontalAlignment = Gravity.CENTER_HORIZONTAL;
	/**
	 * When true, this overrides scaleType and forces FIT_XY in clear().
	 */
	public Boolean fitXY = false;
	public Boolean autoSize = false;
	public Boolean showProgress = false;
	public int sizeOffset;
	/**
	 * Bitmap size as a percentage, used for wrap-content sizing; the resource branch of
	 * refreshImage sets it to the largest whole percentage that fits, and 0 means not computed.
	 */
	public int scalePercent = 100;
	/**
	 * Names an ImageView scale type; clear() maps CENTER_CROP and FIT_CENTER, and every other
	 * string becomes FIT_XY.
	 */
	public String scaleType = "FIT_CENTER";

    /**
     * What the picture shows; its type selects the branch taken in refreshImage.
     */
    public ImageSource resource;

	/**
	 * Its bitmap is handed to ImageCache as the image to show when a URL load fails.
	 */
	public ImageSource errorResource;

	private Vector items;
    private int frameCount;

	String namePrefix = "";
    String resourceType;
    /**
     * Read from XML and used by loadNextFrame, where it is cast to long and divided by the frame
     * count to give each frame's delay in ms.
     */
    float frameDuration;
	/**
	 * Remaining cycles; loadNextFrame decrements it at each wrap and stops stepping once it
	 * reaches 0.
	 */
	int repeatCount;
    private int frameIndex;
    private int frameTotal;
    List<ImageSource> frames = new ArrayList<ImageSource>();

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the item.
	 */
	Handler handler = new Handler();

	/**
	 * Starts with no resource id and default bounds of the full screen width by 150, then adds the
	 * image view to fill the item.
	 */
	public PictureItem2(Context context, PageContainer parent, int id3) {
		super(context,parent, id3);
		// Set the type to 'Picture'
		type = ItemTypes.TYPE_PICTURE;

		// Needed because inside the anonymous Runnables this names the Runnable; refreshImage
		// passes self to ImageCache as the callback.
		self = this;

        resource = new ImageSource(-1);
        errorResource = new ImageSource(-1);

        setBounds2(0, 0, DynamicActivity.instance.getScreenWidth(), 150);

		imageView = new TouchImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(imageView,params);
	}

    /**
     * Does nothing unless showProgress is set. Removing before adding keeps repeated onStart calls
     * from adding the same view twice, which addView would reject because the view would already
     * have a parent.
     */
    public void showProgress()
    {
        DynamicActivity.instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (showProgress)
                {
                    if (progressView == null)
                        progressView = new ProgressBarC(appContext);
                    removeView(progressView);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    addView(progressView, params);
                }
            }
        });
    }

    public void hideProgress()
    {
        DynamicActivity.instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (progressView != null)
                    removeView(progressView);
            }
        });
    }

	/**
	 * -1 means no resource and leaves the current image; any other id replaces the source's id and
	 * reloads the image right away.
	 */
	public void setResourceId(int resourceId)
	{
		if(resourceId == -1) return;
        resource.setResourceId(resourceId);
		refreshImage();
	}

	public void setErrorResourceId(int resourceId)
	{
		if(resourceId == -1) return;
        errorResource.setResourceId(resourceId);
	}
	
	/**
	 * The view width is read before the base recalculates geometry, and the image is reloaded only
	 * when the new paint width differs, so height-only changes keep the current bitmap.
	 */
	@Override
	public void refreshGeometry()
	{
		int width = this.getWidth();
			
		super.refreshGeometry();
			
			if(width != getPaintWidth()){
				refreshImage();
			}
			
	}
	
	/**
	 * Shows frames[frameIndex], moves the index forward and posts the next step. frames must not
	 * be empty and frameIndex must be in range, or get throws IndexOutOfBoundsException.
	 */
	public void loadNextFrame()
	{
        frameTotal = frames.size();

		bitmap = frames.get(frameIndex).getBitmapIn(this);

		imageView.setImageBitmap(bitmap);

		frameIndex++;

		// At the end of the list with repeats left it rewinds and uses up one repeat; with
		// repeatCount 0 nothing more is shown. For 3 frames and repeatCount 1 the sequence is 0,
		// 1, 2, 0 and then it stops.
		Runnable runnable = new Runnable()
		{
			public void run()
			{
                if (frameIndex >= frameTotal && repeatCount > 0)
                {
                    frameIndex = 0;
                    repeatCount--;
                    loadNextFrame();
                }
                else if (repeatCount > 0)
                    loadNextFrame();
                else
                    handler.removeCallbacks(this);
			}
		};

		// The cast binds to frameDuration before the division, so this is integer division: 1000.7
		// over 4 frames gives 1000 / 4 = 250 ms.
		handler.postDelayed(runnable, (long)frameDuration/frames.size());
	}
    private PictureItem2 self;
	
	/**
	 * Only URL, RESOURCE and COLOR sources are handled; any other type leaves the view as it is.
	 */
	public void refreshImage() {

		Logger.logTrace(PictureItem2.class.getName(), "loadResourceImage","ResourceType = "  + resource.getType(), 0);

        // image loaded from its url through the image cache
        if (resource.getType() == ImageSource.TYPE_URL)
        {
            // The ImageView is sized to the item's paint area less the margins parsed from the
            // four relations, so a paint width of 300 with margins of 10 and 10 gives 280.
            // ImageCache receives the target size, the error bitmap, the progress flag and self
            // for callbacks.
            DynamicActivity.instance.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    imageView.setBackgroundColor(0);
                    ImageCache.instance.displayImage(imageView, resource.url, errorResource.getBitmap(), getPaintWidth(), getPaintHeight(), showProgress, self);
                    int width = getPaintWidth();
                    int height = getPaintHeight();

                    int leftMargin = DynamicActivity.instance.parseDimension(leftRelation);
                    int rightMargin = DynamicActivity.instance.parseDimension(rightRelation);
                    int topMargin = DynamicActivity.instance.parseDimension(topRelation);
                    int bottomMargin = DynamicActivity.instance.parseDimension(bottomRelation);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width - (leftMargin + rightMargin), height - (topMargin + bottomMargin));
                    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

                    if (verticalAlignment == Gravity.CENTER_VERTICAL)
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                    else if (verticalAlignment == Gravity.TOP)
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    else if (verticalAlignment == Gravity.BOTTOM)
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    if (horizontalAlignment == Gravity.CENTER_HORIZONTAL)
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    else if (horizontalAlignment == Gravity.LEFT)
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    else if (horizontalAlignment == Gravity.RIGHT)
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    imageView.setLayoutParams(params);
                }
            });
        }
		// bitmap
		else if (resource.getType() == ImageSource.TYPE_RESOURCE)
		{
            // Reset first so a failed decode leaves 0. The fit is the smaller of the width and
            // height percentages: a 300 by 200 paint area with no margins and a 150 by 50 bitmap
            // gives w 200 and h 400, so 200 percent.
            scalePercent = 0;
			bitmap = resource.getBitmapIn(this);
			if (bitmap != null)
			{
                int leftMargin = DynamicActivity.instance.parseDimension(leftRelation);
                int rightMargin = DynamicActivity.instance.parseDimension(rightRelation);
                int topMargin = DynamicActivity.instance.parseDimension(topRelation);
                int bottomMargin = DynamicActivity.instance.parseDimension(bottomRelation);

                int bw = bitmap.getWidth();
                int bh = bitmap.getHeight();
                int w = (getPaintWidth() - (leftMargin + rightMargin)) * 100 / bw;
                int h = (getPaintHeight() - (topMargin + bottomMargin)) * 100/ bh;
                scalePercent = w < h ? w : h;
				// onReady runs later on the UI thread, while clear() applies the scale type on the
				// current thread.
				reloadImageSize();
				clear();
			}
			else
			{
				DynamicActivity.instance.runOnUiThread(new Runnable()
				{
					public void run()
					{
						imageView.setImageBitmap(null);
					}
				});
			}
		}
        // plain color
        else if (resource.getType() == ImageSource.TYPE_COLOR)
        {
            // Runs on the calling thread without posting; a string that Color.parseColor cannot
            // read throws IllegalArgumentException out of this method.
            imageView.setBackgroundColor(Color.parseColor(resource.url));
        }
	}
	
	/**
	 * Posts onReady to the UI thread so the layout changes happen there whatever thread
	 * refreshImage ran on.
	 */
	public void reloadImageSize() {
		Logger.logTrace(PictureItem2.class.getName(), "reloadImageSize","",  0);
		DynamicActivity.instance.runOnUiThread(new Runnable()
		{
			public void run()
			{
				onReady();
			}

		});
	}

	/**
	 * Does nothing while bitmap is null. Otherwise it reuses the RelativeLayout params the image
	 * view already has, sets the margins and alignment rules, logs the available size and margins,
	 * and then shows the bitmap.
	 */
	private void onReady()
	{

		if(bitmap != null)
		{
			int w = bitmap.getWidth()*scalePercent/100,
					h = bitmap.getHeight()*scalePercent/100;

            int marginLeft = DynamicActivity.instance.parseDimension(leftRelation);
            int marginRight = DynamicActivity.instance.parseDimension(rightRelation);
            int marginTop = DynamicActivity.instance.parseDimension(topRelation);
            int marginBottom = DynamicActivity.instance.parseDimension(bottomRelation);

            int width = getPaintWidth();
            int height = getPaintHeight();

            Log.i(TAG, "id:" + getId() + "-w:" + (width - (marginLeft + marginRight)) + "h:"+(height - (marginTop + marginBottom)));

            Log.i(TAG, "id:" + getId() + "-marginLeft:" + marginLeft);
            Log.i(TAG, "id:" + getId() + "-marginRight:" + marginRight);
            Log.i(TAG, "id:" + getId() + "-marginBottom:" + marginBottom);
            Log.i(TAG, "id:" + getId() + "-marginTop:" + marginTop);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);

            if(verticalAlignment == Gravity.CENTER_VERTICAL)
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            else if(verticalAlignment == Gravity.TOP)
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            else if(verticalAlignment == Gravity.BOTTOM)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            if(horizontalAlignment == Gravity.CENTER_HORIZONTAL)
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            else if(horizontalAlignment == Gravity.LEFT)
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            else if(horizontalAlignment == Gravity.RIGHT)
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            imageView.setLayoutParams(params);
            imageView.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * The click listener is installed only when the ON_CLICK binding has actions; any exception
	 * from reading the binding is logged and loading continues. After the base load the image is
	 * refreshed and the scale type applied.
	 */
	@Override
	public void load() {
		try{
            if(this.getEvent(EventBinding.ON_CLICK).actions.size() > 0){
                this.installClickListener();
            }
		} catch (Exception e1){

			Logger.logTrace(PictureItem2.class.getName(), "load",
					"exeception => " + ExceptionFormatter.format(e1), 0);
		} 
		super.load();
		refreshImage();
		clear();
		this.invalidate();
	}
	
	/**
	 * With a bitmap, 0 percent means twice its size and any other percentage scales it: a 40 by 30
	 * bitmap gives 80 by 60 at 0 and 60 by 45 at 150. Without a bitmap the result is 20.
	 */
	@Override
	public int getWrapContentWidth() {
		if(this.bitmap != null){
			if(this.scalePercent == 0)
				return this.bitmap.getWidth()*2;
			else
				return (this.bitmap.getWidth()*this.scalePercent)/100;
		}
		return 20;
	}
	
	/**
	 * Follows the same rule as getWrapContentWidth, applied to the bitmap height.
	 */
	@Override
	public int getWrapContentHeight() {
		if(this.bitmap != null){
			if(this.scalePercent == 0)
				return this.bitmap.getHeight()*2;
			else
				return (this.bitmap.getHeight()*this.scalePercent)/100;
		}
		return 20;
	}

	public int getResourceId()
    {
        return resource.resourceId;
    }

    /**
     * Returns -1 when there is no error source.
     */
    public int getErrorResourceId()
    {
        if (errorResource != null)
            return errorResource.resourceId;
        return -1;
    }
	
	/**
	 * Any click on the item calls onSelected.
	 */
	public void installClickListener()
	{
        this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
	            onSelected();
			}
		});
	}
	
	/**
	 * Re-reads the frame list from the data source's view when a data source is set.
	 */
	@Override
	public void release()
	{
        if (getDataSource() != null)
            loadResources(getDataSource().getView());
	}

	/**
	 * Builds one ImageSource per non-null row using namePrefix and calls setResourceId for each,
	 * so every row with an id other than -1 reloads the image and the last such row stays
	 * displayed. A null table returns at once.
	 */
	public void loadResources(TableModel table)
	{
        if (table == null) return;
        int count = table.getRowCount();
        NamedValue si = null;
        Column firstColumn = null;

        // When items is null or empty the exception is swallowed and firstColumn stays null.
        try
        {
            si = (NamedValue) items.elementAt(0);
            firstColumn = si.column;
        }
        catch (Exception e)
        {
        }

        frames.clear();

        for (int i = 0; i < count; i++)
        {
            Column column = table.getRow(i);
            if(column != null)
            {
                ImageSource res = new ImageSource(getReplacedString(column,namePrefix));
                setResourceId(res.resourceId);
                frames.add(res);
            }
        }
        if (firstColumn != null)
        {
            firstColumn = table.getRow(0);
        }
	}
	
	/**
	 * Adds PROPERTY elements to the base element: the resource id with the full spec nested by
	 * writeXml, both alignments as strings (true for vertical, false for horizontal), the error
	 * resource only when its id is not -1, the three flags only when true, and the scale type
	 * always.
	 */
	@Override
	public Element createPropertiesXML(Document theDoc, Element eBaseItem) {
		Element eBase = super.createPropertiesXML(theDoc,eBaseItem);

		// create the Prop =» ResourceId
		Element eResourceId = theDoc.createElement("PROPERTY");
		eResourceId.setAttribute("Name", "ResourceId");
		eResourceId.setAttribute("Value", "" + this.getResourceId());
        resource.writeXml(theDoc,eResourceId);
		eBase.appendChild(eResourceId);

		// create the Prop =» verticalAlignment
		Element eVerticalAlignment = theDoc.createElement("PROPERTY");
		eVerticalAlignment.setAttribute("Name", "VerticalAlignment");
		eVerticalAlignment.setAttribute("Value", DynamicActivity.instance.gravityToString(this.verticalAlignment,true));
		eBase.appendChild(eVerticalAlignment);

		// create the Prop =» horizontalAlignment
		Element eHorizontalAlignment = theDoc.createElement("PROPERTY");
		eHorizontalAlignment.setAttribute("Name", "HorizontalAlignment");
		eHorizontalAlignment.setAttribute("Value", DynamicActivity.instance.gravityToString(this.horizontalAlignment,false));
		eBase.appendChild(eHorizontalAlignment);
		
		// create the Prop =» errorResourceId
		if(errorResource != null && errorResource.resourceId != -1){
			Element eErrorResourceId = theDoc.createElement("PROPERTY");
			eErrorResourceId.setAttribute("Name", "ErrorResourceId");
			eErrorResourceId.setAttribute("Value", "" + this.getErrorResourceId());
            if(errorResource != null)
                errorResource.writeXml(theDoc, eErrorResourceId);
			eBase.appendChild(eErrorResourceId);
		}

		// create the Prop =» fitXY
		if(fitXY){
			Element eFitToBounds = theDoc.createElement("PROPERTY");
			eFitToBounds.setAttribute("Name", PropertyKeys.AutoFit);
			eFitToBounds.setAttribute("Value", "" + this.fitXY);
			eBase.appendChild(eFitToBounds);
		}

		// create the Prop =» autoSize
		if(this.autoSize){
			Element eAutoSize = theDoc.createElement("PROPERTY");
			eAutoSize.setAttribute("Name", PropertyKeys.ZoomingEnable);
			eAutoSize.setAttribute("Value", "" + this.autoSize);
			eBase.appendChild(eAutoSize);
		}

		// create the Prop =» showProgress
		if(this.showProgress){
			Element eProgress = theDoc.createElement("PROPERTY");
			eProgress.setAttribute("Name", PropertyKeys.IndicatorEnable);
			eProgress.setAttribute("Value", "" + this.showProgress);
			eBase.appendChild(eProgress);
		}

        // create the Prop =» ScaleType
        Element scaleTypeElement = theDoc.createElement("PROPERTY");
        scaleTypeElement.setAttribute("Name", "Image Scale Type");
        scaleTypeElement.setAttribute("Value", scaleType);
        eBase.appendChild(scaleTypeElement);

		return eBase;
	}
	
	/**
	 * Only the four animation keys are stored here, without reloading or starting anything; every
	 * other PROPERTY node goes to the base class. A bad number makes Float.valueOf or
	 * Integer.valueOf throw, which stops reading the remaining nodes.
	 */
	@Override
	public void readPropertiesXML(Node theNode) {
		NodeList propNodes = (NodeList) theNode.getChildNodes();
		for (int i=0; i< propNodes.getLength(); i++)
		{
			Node aNode = propNodes.item(i);
				
			if (aNode.getNodeName().compareTo("PROPERTY") == 0)
			{
				Node keyNode = aNode.getAttributes().getNamedItem("Name");
				String keyName = keyNode.getNodeValue();
				Node propNode = aNode.getAttributes().getNamedItem("Value");
				String propVal = (String) propNode.getNodeValue();
				
				if(keyName.compareTo(PropertyKeys.AnimationType)==0)
					this.resourceType = propVal;
				else if(keyName.compareTo(PropertyKeys.AnimationDuration)==0)
					this.frameDuration = Float.valueOf(propVal);
				else if (keyName.compareTo(PropertyKeys.RepeatCount) == 0){
					this.repeatCount = Integer.valueOf(propVal);
				}
				else if (keyName.compareTo(PropertyKeys.ImagesData) == 0){
					this.namePrefix = propVal;
				}
				else{
					super.readPropertiesXML(aNode);
				}

			}
		}
	}
	
	/**
	 * Runs only for names the base did not accept. A Resource spec is parsed into the existing
	 * source, then the image is reloaded and the geometry recomputed; the scale type is stored and
	 * applied at once.
	 */
	@Override
	public boolean setPropertyValue(String name,String value){
		
		boolean isChanged = super.setPropertyValue(name, value);
        if(!isChanged){
            if (name.compareTo(PropertyKeys.Resource) == 0)
            {
                resource.parseSpec(value);
                refreshImage();
                this.refreshGeometry();
                return true;
            }

            if (name.equals("Image Scale Type")) {
                setBackgroundScaleMode(value);
                return true;
            }
        }
		return isChanged;
	}

    private void setBackgroundScaleMode(String value) {
        scaleType = value;
        clear();
    }

    /**
     * fitXY takes priority over scaleType, and unknown scale names fall back to FIT_XY.
     */
    private void clear() {
        if(this.fitXY)
            imageView.setScaleType(ScaleType.FIT_XY);
        else if("CENTER_CROP".equals(scaleType))
            imageView.setScaleType(ScaleType.CENTER_CROP);
        else if("FIT_CENTER".equals(scaleType))
            imageView.setScaleType(ScaleType.FIT_CENTER);
        else
            imageView.setScaleType(ScaleType.FIT_XY);
    }

    /**
     * For Resource it returns the resource name, whereas getPropertyValue returns the serialized
     * spec.
     */
    @Override
	public String resolveValue(String key){
		if (key.compareTo(PropertyKeys.Resource) == 0)
		{
            if (resource != null)
                return resource.getResourceName();
		}
		return super.resolveValue(key);
	}
	
	/**
	 * The base class answers first; Resource and the scale type are served only when it returns
	 * null.
	 */
	@Override
	public String getPropertyValue(String name){
		String val = super.getPropertyValue(name);
		if(val == null){
			if (name.compareTo(PropertyKeys.Resource) == 0)
			{
                if (resource != null)
                    return resource.serialize();
			}
            else if (name.equals("Image Scale Type")) {
                return scaleType;
            }
		}
		return val;
	}

	/**
	 * Reruns refreshImage on the UI thread, which sizes and aligns the view again.
	 */
	@Override
	public void onImageLoaded(Bitmap bitmap) {
		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshImage();
			}
		});
	}

	@Override
	public void onImageError(String ErrorMessage) {

	}

	/**
	 * Progress callbacks from the load: start shows the indicator if it is enabled, finish and
	 * stop remove it, and finish also tells the TouchImageView that loading ended.
	 */
	@Override
	public void onStart() {
		showProgress();
	}

	@Override
	public void onStep(int paramInt) {}

	@Override
	public void onFinish() {

        hideProgress();

		if(this.imageView != null){
			this.imageView.onLoadFinished();
		}
	}

	@Override
	public void onStop(){
        hideProgress();
	}
}
