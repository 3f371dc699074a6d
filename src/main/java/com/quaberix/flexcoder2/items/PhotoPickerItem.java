/*
 * A page item that lets the user take or choose a photo, shows it scaled to fit its paint area,
 * and stores its settings as XML properties. A tap runs onSelected, which opens the camera, the
 * gallery, or a dialog offering both, depending on useCamera and useGallery. setCameraImage
 * decodes a camera file and passes the result to setImageBitmap, which registers the bitmap as a
 * resource, records a file path, and reports ON_SUCCESS or ON_ERROR to the pending callback
 * action. refreshImage reads the bitmap from the ImageSource, computes scalePercent, and posts the
 * view update to the UI thread.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.actions.PrintScreenAction;
import com.quaberix.flexcoder2.actions.ScreenCaptureAction;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.data.ResourceNode;
import com.quaberix.flexcoder2.init.AppSetup;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.listeners.EventListener;
import com.quaberix.flexcoder2.managers.CacheManager;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.weltetor.core2.Column;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PhotoPickerItem extends BaseItem {

	/**
	 * Last bitmap read from the resource by refreshImage; when it is null, the wrap-content
	 * getters return 20.
	 */
	public Bitmap bitmap;
	/**
	 * Holds the PNG encoding produced by cacheImageBytes.
	 */
	private byte[] imageBytes;
	private RelativeLayout layout;
	/**
	 * Path recorded by setImageBitmap; null or empty makes getImageDataWithBase64 return an empty
	 * string.
	 */
	private String filePath = null;
	public ImageSource resource;
	/**
	 * Percentage applied to both bitmap dimensions for display; 0 is treated as unscaled by the
	 * wrap-content getters.
	 */
	public int scalePercent=100;
	/**
	 * Dimension strings resolved through parseDimension; they cap the size of decoded camera
	 * images and of bitmaps passed to onImageLoaded.
	 */
	public String maxWidth="240%w";
	public String maxHeight="320%w";
	public Boolean useCamera=true;
	/**
	 * cameraString is the label shown in the options dialog; savedCameraString is the template
	 * that setLineType substitutes into it and that XML saving writes. The gallery pair works the
	 * same way.
	 */
	public String cameraString="";
	public String savedCameraString="";
	public Boolean useGallery=false;
	public String galleryString="";
	public String savedGalleryString="";
	/**
	 * Needed inside the anonymous EventListener, where "this" refers to the listener rather than
	 * the item.
	 */
	private PhotoPickerItem self;
	/**
	 * Action told ON_SUCCESS or ON_ERROR when a pick finishes; null when the picker was opened by
	 * a tap.
	 */
	public Action callback;

	/**
	 * Sets the item to the full screen width with wrap-content height, adds a centred inner layout
	 * that carries the image as its background, and installs the click handler through onReady.
	 */
	public PhotoPickerItem(Context context, PageContainer parent, int uniqueId)
	{
		super(context,parent,uniqueId);
		type=ItemTypes.TYPE_SNAPSHOT;
		self=this;
		// Resource id -1 means no image yet; setResourceId ignores -1, so loading such a value
		// keeps this empty source.
		resource=new ImageSource(-1);
		//Set boundaries
		setBounds2(0, 0, DynamicActivity.instance.getScreenWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);

		setGravity(Gravity.CENTER);


		//Add image layout
		layout=new RelativeLayout(context);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(layout,params);
		onReady();

	}

	@Override
	public void load(){
		super.load();
		refreshImage();
	}



	@Override
	public void setLineType(Column lineType){
		super.setLineType(lineType);
		cameraString=getReplacedString(lineType,savedCameraString);
		galleryString=getReplacedString(lineType,savedGalleryString);
	}

	public void setUseCamera(boolean value) {this.useCamera=value;}
	public void setUseGallery(boolean value) {
		this.useGallery = value;
	}

	public void setResourceId(int resourceId)
	{
		// -1 is ignored so that the image currently shown is kept; any other id refreshes the
		// view.
		if(resourceId==-1)
		{
			return;
		}
		resource.setResourceId(resourceId);
		refreshImage();
	}

	public int getMaxWidth()
	{
		return DynamicActivity.instance.parseDimension(maxWidth);
	}

	public int getMaxHeight()
	{
		return DynamicActivity.instance.parseDimension(maxHeight);
	}

	/**
	 * Fits the bitmap inside the paint area and keeps its aspect ratio by taking the smaller of
	 * the two fit percentages. For example, a 300x400 paint area and a 600x400 bitmap give
	 * widthPercent 50 and heightPercent 100, so scalePercent is 50 and the image is shown at
	 * 300x200.
	 */
	public void refreshImage()
	{
		bitmap=resource.getBitmap();

		if(bitmap!=null)
		{
			int width=bitmap.getWidth();
			int height=bitmap.getHeight();
			System.out.println("Snapshot image size : "+width+" - "+height);
			int widthPercent=getPaintWidth()*100/width;
			int heightPercent=getPaintHeight()*100/height;
			scalePercent=(widthPercent<heightPercent)?widthPercent:heightPercent;
			// Runs with the new scalePercent already set, and that value is what the wrap-content
			// getters read.
			refreshGeometry();
			// View changes are posted to the UI thread. The runnable uses the bitmap and
			// scalePercent captured when posted.
			final Bitmap shownBitmap=bitmap;
			final int shownPercent=scalePercent;
			DynamicActivity.instance.runOnUiThread(new Runnable()
			{

						@Override
						public void run() {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									shownPercent * shownBitmap.getWidth() / 100,
									shownPercent * shownBitmap.getHeight() / 100);
							params.addRule(RelativeLayout.CENTER_IN_PARENT);

							// The layout is removed and added again with new params so that a
							// change in image size takes effect.
							removeAllViews();
							addView(layout, params);
							BitmapDrawable drawable = new BitmapDrawable(shownBitmap);
							layout.setBackgroundDrawable(drawable);
						}
					}

			);

		}
		else
		{
			// Colour 0 is fully transparent, which clears any previous image.
			layout.setBackgroundColor(0);
		}
	}

	/**
	 * Returns the bitmap width scaled by scalePercent, for example 600 at 50% gives 300. A
	 * scalePercent of 0 gives the raw width, and with no bitmap it returns 20.
	 * getWrapContentHeight mirrors this for height.
	 */
	@Override
	public int getWrapContentWidth()
	{
		if(bitmap!=null)
		{
			if(scalePercent==0)
			{
				return bitmap.getWidth();
			}
			return bitmap.getWidth()*scalePercent/100;
		}
		return 20;
	}

	@Override
	public int getWrapContentHeight()
	{
		if(bitmap!=null)
		{
			if(scalePercent==0)
			{
				return bitmap.getHeight();
			}
			return bitmap.getHeight()*scalePercent/100;
		}
		return 20;
	}

	public int getResourceId()
	{
		return resource.resourceId;
	}

	public void onReady()
	{
		this.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onSelected();
					}
				}
		);
	}

	@Override
	public void onSelected()
	{
		// Opens with a null action, so a pick started by a tap reports no success or error event.
		super.onSelected();
		openImageSource(null);
	}

	/**
	 * Stores the action first so that the later result path can notify it. With both sources
	 * enabled, a dialog offers the two labels. With neither enabled, nothing opens and the action
	 * is never notified.
	 */
	public void openImageSource(ScreenCaptureAction action)
	{
		callback=action;
		if(useCamera&&useGallery) {
			final String items[] = new String[2];
			items[0] = cameraString;
			items[1] = galleryString;
			EventListener listener = new EventListener(){
				@Override
				public void onEvent(int id,String result)
				{
					// Any choice other than the camera label goes to the gallery; if both labels
					// are equal, the camera always wins.
					if(result.compareTo(cameraString)==0)
					{
						DynamicActivity.instance.launchCamera((BaseItem) self);
					}
					else
					{
						DynamicActivity.instance.requestImageFromGallery(self);
					}
				}
			};
			DynamicActivity.instance.showOptionsDialog(items,"",listener,true);
		}
		else if(useCamera) {
			DynamicActivity.instance.launchCamera((BaseItem) this);
		}
		else if(useGallery) {
			DynamicActivity.instance.requestImageFromGallery(this);
		}

	}

	/**
	 * Opens the camera even when useCamera is false. A launch exception reports onError to the
	 * pending action.
	 */
	public void showPicker(PrintScreenAction action)
	{
		// Stored before launching so that a later setImageBitmap or clear reports to this action.
		callback=action;
		try {
			DynamicActivity.instance.launchCamera(this);
		}catch(Exception ex) {
			clear();
		}
	}


	/**
	 * Registers the bitmap as a new resource and records a file path for it. When data is null,
	 * the image is first inserted into MediaStore to get a path. Otherwise data is parsed as a
	 * URI. If any of this throws, onError fires instead of onSuccess.
	 */
	public void setImageBitmap(Bitmap bitmap,String data)
	{
		try
		{

			//Create resource object.
			ResourceNode node=AppSetup.getInstance().getMenuLayout().createResource(-1, "",0,bitmap);
			node.deleted=true;
			// setResourceId also calls refreshImage, so the new picture is displayed before the
			// path is recorded.
			setResourceId(node.getResourceId());
			String filePath;
			if(data==null) {
				// The MediaStore title is built from the current date and time strings; any
				// exception from inserting the image or resolving its path is handled by the catch
				// below.
				String url = MediaStore.Images.Media.insertImage(DynamicActivity.instance.getContentResolver(), bitmap, GeneralUtils.getTodayString() + " " + GeneralUtils.getCurrentTimeString(), "Flexcoder tmp");
				filePath = GeneralUtils.getPathFromUri(Uri.parse(url));
				setLocalFilePath(filePath);
			}
			else {
				filePath=GeneralUtils.getPathFromUri(Uri.parse(data));
				setLocalFilePath(filePath);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			clear();
			return;
		}
		// Success fires only after the resource and path are both set; with no pending action,
		// nothing is reported.
		if(callback!=null)
		{
			callback.bindEvent(EventBinding.ON_SUCCESS);
		}
	}
	/**
	 * Decodes a camera file in two passes: bounds only, then pixels. If the file is missing,
	 * nothing is shown and onError fires.
	 */
	public void setCameraImage(File file)
	{
		try {
			//decode image size
			BitmapFactory.Options o=new BitmapFactory.Options();
			o.inJustDecodeBounds=true;
			FileInputStream boundsStream=new FileInputStream(file);
			BitmapFactory.decodeStream(boundsStream,null,o);
			GeneralUtils.closeQuietly(boundsStream);
			// After the bounds-only pass, outWidth and outHeight hold the file's dimensions
			// without any pixels having been allocated.
			int width=o.outWidth;
			int height=o.outHeight;
			// The image size is expressed as a percentage of the limits. For example, a 4000x3000
			// file with 800x600 limits gives 500 and 500, so max is 500 and the target becomes
			// 800x600. Files already within both limits keep their size.
			int percentWidth=width*100/DynamicActivity.instance.parseDimension(maxWidth);
			int percentHeight=height*100/DynamicActivity.instance.parseDimension(maxHeight);
			int max=(percentWidth>percentHeight)?percentWidth:percentHeight;
			if(max>100) {
				width=width*100/max;
				height=height*100/max;
			}

			o.inSampleSize= GeneralUtils.calculateInSampleSize(o,width, height);
			// The computed sample size is raised by one before the pixel pass decodes with these
			// options.
			o.inSampleSize=o.inSampleSize+1;
			o.inJustDecodeBounds=false;
			Bitmap bitmap;
			Uri photoUri;
			FileInputStream pixelStream=new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(pixelStream,null, o);
			GeneralUtils.closeQuietly(pixelStream);
			photoUri = Uri.fromFile(file);
			//Attempt to check the orientation
			try {
				ExifInterface ei = new ExifInterface(photoUri.getPath());
				int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				// Angle is 0 for normal, undefined and mirrored orientations, so preRotate then
				// changes nothing and createBitmap returns an unrotated copy.
				int angle = orientationToDegrees(orientation);
				Matrix matrix = new Matrix();
				if (orientation != 0) {
					matrix.preRotate(angle);
				}
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}catch(Exception ex) {
				ex.printStackTrace();
				bitmap=null;
			}
			setImageBitmap(bitmap,null);
		} catch (FileNotFoundException ex) {
			clear();
		}

	}

	/**
	 * Maps the three EXIF rotation codes to clockwise degrees; every other code gives 0.
	 */
	private static int orientationToDegrees(int orientation) {
		if(orientation==ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		}
		if(orientation==ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		}
		if(orientation==ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	public void setLocalFilePath(String filePath)
	{
		this.filePath=filePath;
	}

	/**
	 * Returns a copy scaled down to fit maxWidth and maxHeight with the same aspect ratio. For
	 * example, 480x640 against 240x320 limits gives 200 and 200, so the copy is 240x320. Bitmaps
	 * within the limits keep their size. Filtering is off, so pixels are sampled without
	 * smoothing.
	 */
	public Bitmap onImageLoaded(Bitmap bitmap)
	{
		int width=bitmap.getWidth();
		int height=bitmap.getHeight();
		int percentWidth=width*100/DynamicActivity.instance.parseDimension(maxWidth);
		int percentHeight=height*100/DynamicActivity.instance.parseDimension(maxHeight);
		int max=(percentWidth>percentHeight)?percentWidth:percentHeight;
		if(max>100)
		{
			width=width*100/max;
			height=height*100/max;
		}
		Bitmap newBitmap=Bitmap.createScaledBitmap(bitmap,width,height,false);
		return newBitmap;
	}

	/**
	 * Only reports ON_ERROR to the pending action; the displayed image and resource are left
	 * unchanged.
	 */
	public void clear()
	{
		if(callback!=null)
		{
			callback.bindEvent(EventBinding.ON_ERROR);
		}
	}

	public void cacheImageBytes(Bitmap bitmap)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 0 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
		imageBytes=stream.toByteArray();

	}

	/**
	 * Reads each PROPERTY child by its Name and Value attributes; names not handled here are
	 * passed to the base class together with that child node. The two label properties set both
	 * the live label and its saved template.
	 */
	@Override
	public void readPropertiesXML(Node propertiesNode)
	{
		NodeList list=propertiesNode.getChildNodes();
		for(int i=0;i<list.getLength();i++)
		{
			Node child=(Node)list.item(i);
			if(child.getNodeName().compareTo("PROPERTY")==0)
			{
				String nodeName=child.getAttributes().getNamedItem("Name").getNodeValue();
				String nodeValue=child.getAttributes().getNamedItem("Value").getNodeValue();
				if(nodeName.compareTo("ResourceId")==0)
				{
					setResourceId(Integer.parseInt(nodeValue));
					// After the id is set, the resource reads its extra data from the same
					// PROPERTY element, and the view is then refreshed again.
					resource.readXml(child);
					refreshImage();
					refreshGeometry();
				}
				else if(nodeName.compareTo("MaxWidth")==0)
				{
					maxWidth=nodeValue;
				}
				else if(nodeName.compareTo("MaxHeight")==0)
				{
					maxHeight=nodeValue;
				}
				else if(nodeName.compareTo("UseCamera")==0)
				{
					useCamera=Boolean.parseBoolean(nodeValue);
				}
				else if(nodeName.compareTo("UseGallery")==0)
				{
					useGallery=Boolean.parseBoolean(nodeValue);
				}
				else if(nodeName.compareTo("CameraString")==0)
				{
					cameraString=nodeValue;
					savedCameraString=nodeValue;
				}
				else if(nodeName.compareTo("GalleryString")==0)
				{
					galleryString=nodeValue;
					savedGalleryString=nodeValue;
				}
				else
				{
					super.readPropertiesXML(child);

				}
			}
		}

	}

	/**
	 * Appends this item's PROPERTY elements after the base ones, using the same names that
	 * readPropertiesXML accepts. Booleans are written as "true" or "false" so that
	 * Boolean.parseBoolean reads them back. The ResourceId element also carries the resource's own
	 * XML.
	 */
	@Override
	public Element createPropertiesXML(Document doc,Element context)
	{
		Element node=super.createPropertiesXML(doc,context);
		Element newNode;
		Attr newAtt;
		//Set resource id.
		newNode=doc.createElement("PROPERTY");
		newAtt=doc.createAttribute("Name");
		newAtt.setNodeValue("ResourceId");
		newNode.setAttributeNode(newAtt);
		newAtt=doc.createAttribute("Value");
		newAtt.setNodeValue(getResourceId()+"");
		newNode.setAttributeNode(newAtt);
		resource.writeXml(doc,newNode);
		node.appendChild(newNode);
		//Set Max Width.
		newNode=doc.createElement("PROPERTY");
		newAtt=doc.createAttribute("Name");
		newAtt.setNodeValue("MaxWidth");
		newNode.setAttributeNode(newAtt);
		newAtt=doc.createAttribute("Value");
		newAtt.setNodeValue(maxWidth);
		newNode.setAttributeNode(newAtt);
		node.appendChild(newNode);
		//Set Max Height.
		newNode=doc.createElement("PROPERTY");
		newAtt=doc.createAttribute("Name");
		newAtt.setNodeValue("MaxHeight");
		newNode.setAttributeNode(newAtt);
		newAtt=doc.createAttribute("Value");
		newAtt.setNodeValue(maxHeight);
		newNode.setAttributeNode(newAtt);
		node.appendChild(newNode);
		//Set Use Camera.
		newNode=doc.createElement("PROPERTY");
		newAtt=doc.createAttribute("Name");
		newAtt.setNodeValue("UseCamera");
		newNode.setAttributeNode(newAtt);
		newAtt=doc.createAttribute("Value");
		newAtt.setNodeValue(useCamera+"");
		newNode.setAttributeNode(newAtt);
		node.appendChild(newNode);
		//Set UseGallery.
		newNode=doc.createElement("PROPERTY");
		newAtt=doc.createAttribute("Name");
		newAtt.setNodeValue("UseGallery");
		newNode.setAttributeNode(newAtt);
		newAtt=doc.createAttribute("Value");
		newAtt.setNodeValue(useGallery+"");
		newNode.setAttributeNode(newAtt);
		node.appendChild(newNode);

		//Set camera string.
		newNode=doc.createElement("PROPERTY");
		newAtt=doc.createAttribute("Name");
		newAtt.setNodeValue("CameraString");
		newNode.setAttributeNode(newAtt);
		newAtt=doc.createAttribute("Value");
		// Writes the saved template, not the text substituted by setLineType.
		newAtt.setNodeValue(savedCameraString);
		newNode.setAttributeNode(newAtt);
		node.appendChild(newNode);
		//Set gallery string.
		newNode=doc.createElement("PROPERTY");
		newAtt=doc.createAttribute("Name");
		newAtt.setNodeValue("GalleryString");
		newNode.setAttributeNode(newAtt);
		newAtt=doc.createAttribute("Value");
		newAtt.setNodeValue(savedGalleryString);
		newNode.setAttributeNode(newAtt);
		node.appendChild(newNode);



		return node;
	}
	@Override
	public boolean setPropertyValue(String name, String value) {
		boolean isFound=super.setPropertyValue(name, value);
		if(!isFound){
			if(name.compareTo(PropertyKeys.Resource)==0){
				resource.parseSpec(value);
				refreshImage();
				refreshGeometry();
				return true;
			}
			if(name.compareTo(PropertyKeys.ImageData)==0){
				setImageData(value);
				return true;
			}
			if(name.compareTo(PropertyKeys.MaxWidth)==0){
				this.maxWidth=value;
				return true;
			}
			if(name.compareTo(PropertyKeys.MaxHeight)==0){
				this.maxHeight=value;
				return true;
			}
			if(name.compareTo(PropertyKeys.UseCamera)==0){
				setUseCamera(Boolean.parseBoolean(value));
				return true;
			}
			if(name.compareTo(PropertyKeys.UseGallery)==0){
				setUseGallery(Boolean.parseBoolean(value));
				return true;
			}
			if(name.compareTo(PropertyKeys.CameraString)==0){
				cameraString =value;
				return true;
			}
			if(name.compareTo(PropertyKeys.GalleryString)==0){
				galleryString =value;
				return true;
			}
		}
		return isFound;

	}

	@Override
	public String resolveValue(String name)
	{
		if (name.compareTo(PropertyKeys.Resource)==0 && resource!=null) {
			return resource.getResourceName();
		}
		return super.resolveValue(name);
	}

	@Override
	public String getPropertyValue(String name) {
		String value=super.getPropertyValue(name);
		if(value==null){
			if(name.compareTo(PropertyKeys.Resource)==0){
				return resource.serialize();
			}
			else if(name.compareTo(PropertyKeys.ImageData)==0){
				return getImageDataWithBase64();
			}
			else if(name.compareTo(PropertyKeys.MaxWidth)==0){
				return maxWidth;
			}
			else if(name.compareTo(PropertyKeys.MaxHeight)==0){
				return maxHeight;
			}
			else if(name.compareTo(PropertyKeys.UseCamera)==0){
				return useCamera+"";
			}
			else if(name.compareTo(PropertyKeys.UseGallery)==0){
				return useGallery+"";
			}
			else if(name.compareTo(PropertyKeys.CameraString)==0){
				return cameraString;
			}
			else if(name.compareTo(PropertyKeys.GalleryString)==0){
				return galleryString;
			}

		}
		return value;

	}
	/**
	 * Clears the bitmap field only for null, empty or the text "null"; any other value leaves it
	 * unchanged, and the view is not refreshed either way.
	 */
	public void setImageData(String base64){
		if(base64==null || (base64.compareTo("")==0) || (base64.compareTo("null")==0)){
			bitmap=null;
		}
	}
	/**
	 * Builds the reference as "[*!" followed by the file path and registers the file under that
	 * key with CacheManager. No Base64 encoding happens here, and with no path it returns an empty
	 * string.
	 */
	public String getImageDataWithBase64(){
		if(this.filePath==null || (this.filePath.compareTo("")==0)){
			return "";
		}
		String ref="[*!"+filePath;
		CacheManager.getInstance().addAttachment(ref,filePath);
		return ref;
	}

}
