/*
 * Lets the user pick a video from the gallery or record one with the camera, then keeps its file
 * path and exposes it as an attachment reference. chooseMedia stores the Action listener and hands
 * control to DynamicActivity, while onVideoSelected and cancel report ON_SUCCESS or ON_ERROR to
 * that listener. Settings come from PROPERTY XML, are written back by createPropertiesXML, and can
 * be read and changed at runtime by key. Each read of the video data registers the path with
 * CacheManager under a prefixed key.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quaberix.flexcoder2.actions.ItemRegisterAction;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.listeners.EventListener;
import com.quaberix.flexcoder2.managers.CacheManager;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.weltetor.core2.Column;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Choose Video From Gallery or Record a new one from the camera
 * 
 */
public class VideoCaptureItem extends BaseItem {
	/**
	 * Set by chooseMedia; until then it is null and results are dropped.
	 */
	public ItemRegisterAction listener;
	/**
	 * Null until a video is accepted or VideoData is set.
	 */
	private String videoPath = null;
	/**
	 * The limit is in KB; the default, 100 * 1024 KB, is 100 MB. onVideoSelected converts it to
	 * bytes before comparing.
	 */
	public int sizeLimitKb = 100 * 1024;
	/**
	 * Passed unchanged as text to recordVideo.
	 */
	public String durationLimit = "10";

	public Boolean useCamera = true;
	public String cameraString = "";
	/**
	 * Unresolved label template from XML; setLineType resolves it per row into cameraString.
	 */
	public String cameraStringKey = "";

	public Boolean useGallery = false;
	public String galleryString = "";
	public String galleryStringKey = "";

	/**
	 * Lets the anonymous EventListener hand this item to DynamicActivity.
	 */
	private VideoCaptureItem self;

	public VideoCaptureItem(Context appContext, PageContainer parent, int id) {
		super(appContext, parent, id);

		this.type = ItemTypes.TYPE_VIDEO_RECORD;
		self = this;
		// Takes the full screen width, with the height following its content.
		this.setBounds2(0, 0, DynamicActivity.instance.getScreenWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);

	}
	
	@Override
	public void setLineType(Column row)
	{
		super.setLineType(row);
		this.cameraString = this.getReplacedString(row, this.cameraStringKey);
		this.galleryString = this.getReplacedString(row, this.galleryStringKey);
	}
	
	public void setUseCamera(boolean useCamera) {
		this.useCamera = useCamera;
	}

	public void setUseGallery(boolean useGallery) {
		this.useGallery = useGallery;
	}

	public void chooseMedia(ItemRegisterAction _listener) {
		listener = _listener;

		// With both sources enabled the user chooses between them; with neither enabled nothing
		// happens and the listener gets no event.
		if (useCamera && useGallery) {
			String[] options = new String[2];
			options[0] = this.cameraString;
			options[1] = this.galleryString;

			EventListener eListener = new EventListener() {
				@Override
				public void onEvent(int t, String v) {
					// A t of 0 selects the camera entry; any other value selects the gallery.
					if (t == 0)
						DynamicActivity.instance.recordVideo(self,
								durationLimit);
					else
						DynamicActivity.instance.pickVideoFromGallery(self);
				}
			};

			DynamicActivity.instance.showOptionsDialog(options, "", eListener,
					true);
		} else if (useCamera) {
			DynamicActivity.instance.recordVideo(this, durationLimit);

		} else if (useGallery) {
			DynamicActivity.instance.pickVideoFromGallery(this);
		}

	}

	/**
	 * A null Uri is ignored without any event.
	 */
	public void onVideoSelected(Uri selectedImage) {
		if (selectedImage != null) {
			File f = new File(GeneralUtils.getPathFromUri(selectedImage));
			long fileSizeInBytes = f.length();
			// The int product overflows for limits above 2,097,151 KB. For example, a 150 MB file
			// is 157,286,400 bytes, above the default 104,857,600, so cancel fires ON_ERROR.
			if (fileSizeInBytes > sizeLimitKb * 1024) {
				this.cancel();
				
				// The part after the dot is leftover KB, not a decimal fraction, so 1,572,864
				// bytes shows as 1.512 MB.
				Toast toast = Toast.makeText(DynamicActivity.instance, "Video size : " + fileSizeInBytes / (1024 * 1024) + "."
						+ (fileSizeInBytes / 1024) % 1024 + " MB\n\n", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				videoPath = GeneralUtils.getPathFromUri(selectedImage);
				if (listener != null)
					listener.bindEvent(EventBinding.ON_SUCCESS);
			}
		}

	}

	/**
	 * Sends ON_ERROR to the listener from chooseMedia, if there is one.
	 */
	public void cancel() {
		if (listener != null)
			listener.bindEvent(EventBinding.ON_ERROR);

	}

	/**
	 * CameraString and GalleryString fill both the template and the shown label, so the label
	 * works before setLineType resolves it.
	 */
	@Override
	public void readPropertiesXML(Node el) {
		NodeList list = el.getChildNodes();

		for (int i = 0; i < list.getLength(); i++) {
			Node p = list.item(i);

			if (p.getNodeName().compareTo("PROPERTY") == 0) {
				String key = p.getAttributes().getNamedItem("Name")
						.getNodeValue();
				String value = p.getAttributes().getNamedItem("Value")
						.getNodeValue();

				if (key.compareTo("DurationLimit") == 0)
					this.durationLimit = value;
				else if (key.compareTo("UseCamera") == 0)
					useCamera = Boolean.parseBoolean(value);
				else if (key.compareTo("UseGallery") == 0)
					useGallery = Boolean.parseBoolean(value);
				else if (key.compareTo("CameraString") == 0)
					cameraString = cameraStringKey = value;
				else if (key.compareTo("GalleryString") == 0)
					galleryString = galleryStringKey = value;
				else
					super.readPropertiesXML(p);
			}
		}
	}

	/**
	 * Writes the resolved cameraString and galleryString rather than their templates, so after
	 * setLineType the stored text is row-specific.
	 */
	@Override
	public Element createPropertiesXML(Document doc, Element parentElement) {
		Element el = super.createPropertiesXML(doc, parentElement);

		Element specific = doc.createElement("PROPERTY");

		specific.setAttribute("Name", "DurationLimit");
		specific.setAttribute("Value", this.durationLimit);

		el.appendChild(specific);

		specific = doc.createElement("PROPERTY");
		specific.setAttribute("Name", "UseCamera");
		specific.setAttribute("Value", this.useCamera + "");
		el.appendChild(specific);

		specific = doc.createElement("PROPERTY");
		specific.setAttribute("Name", "UseGallery");
		specific.setAttribute("Value", this.useGallery + "");
		el.appendChild(specific);

		specific = doc.createElement("PROPERTY");
		specific.setAttribute("Name", "CameraString");
		specific.setAttribute("Value", this.cameraString);
		el.appendChild(specific);

		specific = doc.createElement("PROPERTY");
		specific.setAttribute("Name", "GalleryString");
		specific.setAttribute("Value", this.galleryString);
		el.appendChild(specific);

		return el;
	}

	/**
	 * Runtime CameraString or GalleryString changes affect only the shown text; a later
	 * setLineType overwrites them from the templates.
	 */
	@Override
	public boolean setPropertyValue(String key, String value) {
		boolean ret = super.setPropertyValue(key, value);

		if (ret == false) {
			if (key.compareTo(PropertyKeys.VideoData) == 0) {
				this.setVideoData(value);
				return true;
			} else if (key.compareTo(PropertyKeys.DurationLimit) == 0) // runtime
																			// duration
																			// limit
			{
				this.durationLimit = value;
				return true;
			} else if (key.compareTo(PropertyKeys.UseCamera) == 0) // runtime
																			// useCamera
			{
				this.setUseCamera(Boolean.parseBoolean(value));
				return true;
			} else if (key.compareTo(PropertyKeys.UseGallery) == 0) // runtime
																			// useGallery
			{
				this.setUseGallery(Boolean.parseBoolean(value));
				return true;
			} else if (key.compareTo(PropertyKeys.CameraString) == 0) // runtime
																			// cameraString
			{
				cameraString = value;
				return true;
			} else if (key.compareTo(PropertyKeys.GalleryString) == 0) {
				galleryString = value;
				return true;
			}
		}

		return ret;
	}
	
	@Override
	public String resolveValue(String attr)
	{
		// Resolving VideoData also registers the attachment with CacheManager.
		if( attr.compareTo(PropertyKeys.VideoData) == 0 )
		{
			return this.getVideoData();
		}
		else
			return super.resolveValue(attr);
		
	}
	
	

	@Override
	public String getPropertyValue(String key) {
		// Url returns the raw path and VideoData the prefixed reference; booleans come back as
		// true or false, and unknown keys stay null.
		String ret = super.getPropertyValue(key);

		if (ret == null) {
			if (key.compareTo(PropertyKeys.VideoData) == 0) {
				ret = this.getVideoData();
			} else if (key.compareTo(PropertyKeys.Url) == 0) {
				return this.videoPath;
			}
			// runtime duration
			// limit
			else if (key.compareTo(PropertyKeys.DurationLimit) == 0) {
				return this.durationLimit;
			}
			// runtime useCamera
			else if (key.compareTo(PropertyKeys.UseCamera) == 0) {
				return this.useCamera + "";
			}
			// runtime useGallery
			else if (key.compareTo(PropertyKeys.UseGallery) == 0) {
				return this.useGallery + "";
			}
			// runtime cameraString
			else if (key.compareTo(PropertyKeys.CameraString) == 0) {
				return this.cameraString;
			} else if (key.compareTo(PropertyKeys.GalleryString) == 0) {
				return this.galleryString;
			}
		}

		return ret;
	}

	public void setVideoData(String data) {
		videoPath = data;
	}

	public String getVideoData() {

		// A null or empty path gives an empty string. Otherwise the prefixed path is both the
		// return value and the key registered on every call.
		if (videoPath == null || videoPath.compareTo("") == 0)
			return "";
		else {
			CacheManager.getInstance().addAttachment("[*!" + videoPath, videoPath);
			return "[*!" + videoPath;
		}
	}

}
