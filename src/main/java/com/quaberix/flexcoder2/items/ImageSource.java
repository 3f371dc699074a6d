/*
 * Describes where an image comes from: a numbered resource, a network address, or a color string
 * kept in url. parseSpec turns text specs into that form. It accepts the type;resourceId;url
 * triple that serialize writes, a bare address, a file path after a [*! prefix, or long encoded
 * image data. The last two are decoded into bitmaps, registered as resources in the menu layout
 * and then referred to by resource id. getBitmap and getBitmapIn fetch by url for TYPE_URL and by
 * resourceId for every other type, and setResourceId keeps cacheEntry on the same id.
 */
package com.quaberix.flexcoder2.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaberix.flexcoder2.data.Base642;
import com.quaberix.flexcoder2.data.ResourceNode;
import com.quaberix.flexcoder2.init.AppSetup;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.ImageCache;
import com.quaberix.flexcoder2.managers.ImageCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ImageSource {
	public static final int TYPE_RESOURCE = 1;
	public static final int TYPE_URL = 2;
	public static final int TYPE_COLOR = 3;
	/**
	 * Holds one of the TYPE_ constants; TYPE_COLOR sources keep their color text in url.
	 */
	public int type;
	public int resourceId;
	public String url;
	public String alias;
	/**
	 * Kept in step with resourceId by setResourceId and created on its first call.
	 */
	public ResourceNode cacheEntry;
	public static String LOCAL_PREFIX = "local:";

	public ImageSource(String spec) {
		type = TYPE_RESOURCE;
		parseSpec(spec);
	}

	public ImageSource(ImageSource src) {
		type = TYPE_RESOURCE;
		if (src != null) {
			assign(src.type, src.resourceId, src.url);
		}
	}

	public ImageSource(int id) {
		assign(TYPE_RESOURCE, id, "");
	}

	public ImageSource(int type, int resourceId, String url) {
		assign(type, resourceId, url);
	}

	/**
	 * The copy gets its own cacheEntry through assign and shares only alias and the url string.
	 */
	public ImageSource copy() {
		ImageSource r = new ImageSource(type, resourceId, url);
		r.alias = alias;
		return r;
	}

	/**
	 * Fields change only for a recognised spec; a spec matching none of the forms, or any
	 * exception inside, leaves the source as it was.
	 */
	public void parseSpec(String spec) {

		try {
			String[] parts = GeneralUtils.splitString(spec, ';');
			// Checked first, so any spec that splits into three or more fields is read as a triple
			// even if it is long. For example 3;-1;#FF0000 gives a TYPE_COLOR source with id -1
			// and that color text in url. A non-numeric first or second field throws before
			// assign, so nothing changes.
			if (parts.length >= 3) {
				assign(Integer.parseInt(parts[0]),
						Integer.parseInt(parts[1]), parts[2]);
			} else if (parts.length == 1
					&& (parts[0].startsWith("http") || parts[0]
							.startsWith("www"))) {
				assign(TYPE_URL, -1, parts[0]);
			} else if (spec.startsWith("[*!")) {
				// dynamic local image
				int crc = spec.hashCode();
				ResourceNode res = AppSetup.getInstance().getMenuLayout()
						.findResource(crc);
				if (res != null) {
					type = TYPE_RESOURCE;
					setResourceId(res.getResourceId());
					return;
				} else {
					// Everything after the prefix is used as the file path.
					File f = new File(spec.substring("[*!".length()));
					f.getAbsolutePath();
					long mSize = f.length();
					Bitmap bmp = null;
					FileInputStream fis = null;
					try {
						BitmapFactory.Options o2 = new BitmapFactory.Options();
						o2.inJustDecodeBounds = false;
						fis = new FileInputStream(f);
						bmp = BitmapFactory.decodeStream(
								fis, null, o2);
					} catch (FileNotFoundException e) {
					} finally {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e) {
							}
						}
					}

					// A missing file leaves bmp null, and the resource is still registered with
					// that null bitmap under the spec hash.
					ResourceNode r = AppSetup.getInstance().getMenuLayout()
							.createResource(crc, "", mSize, bmp);
					r.deleted = true;
					type = TYPE_RESOURCE;
					setResourceId(r.getResourceId());
				}

			}

			// convert base64 alternative
			else if(spec.length() > 500)
			{
				// Specs longer than 500 characters that reach this branch are cached under the
				// same hash scheme as the file case.
				int crc = spec.hashCode();
				ResourceNode res = AppSetup.getInstance().getMenuLayout()
						.findResource(crc);
				if (res != null) {
					type = TYPE_RESOURCE;
					setResourceId(res.getResourceId());
					return;
				} else {
					
				    // The whole spec text is decoded by Base642 and the bytes go to BitmapFactory;
				    // a decode failure is printed, leaves bmp null, and that null is still
				    // registered.
				    byte []content = Base642.decode(spec.getBytes());
				    
					byte[] ba = content;
					long mSize = ba.length;
					
					new ByteArrayInputStream(ba);
					Bitmap bmp = null;
					try {
						bmp = BitmapFactory.decodeByteArray(ba, 0,ba.length);
					
					} catch (Exception e) {
						e.printStackTrace();
					}	

					ResourceNode r = AppSetup.getInstance().getMenuLayout()
							.createResource(crc, "", mSize, bmp);
					r.deleted = true;
					type = TYPE_RESOURCE;
					setResourceId(r.getResourceId());
					
					
				}
			}
			
		} catch (Exception e) {
		}
		
		  
	}
	
	
	
	 
	public String getResourceName() {
		return lookupName();
	}

	public String serialize() {
		// Inverse of the triple branch of parseSpec; by string concatenation, a null url is
		// written as the text null.
		return "" + type + ";" + resourceId + ";" + url;
	}

	public void assign(int type, int resourceId, String url) {

		this.type = type;
		this.url = url;
		setResourceId(resourceId);

	}

	/**
	 * Every id change goes through this method so that cacheEntry carries the same id as the
	 * field.
	 */
	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
		if (cacheEntry == null)
			cacheEntry = new ResourceNode(resourceId);
		else 
			cacheEntry.setResourceId(resourceId);
		
	}
	
	/**
	 * Every non-URL type, TYPE_COLOR included, is looked up by resourceId.
	 */
	public Bitmap getBitmap() {
		if (type == TYPE_URL) {
			return ImageCache.instance.fetchNetworkBitmap(url);

		} else {
			return ImageCache.instance.getIconBitmap(resourceId);
		}
	}

	/**
	 * Makes the same choice as getBitmap, but URL images go through ImageCache.getImage with the
	 * callback instead of the direct network fetch.
	 */
	public Bitmap getBitmapIn(ImageCallback callback) {
		if (type == TYPE_URL) {
			return ImageCache.instance.getImage(callback, url);

		} else {
			return ImageCache.instance.getIconBitmap(resourceId);
		}
	}

	/**
	 * Pushes the current id into cacheEntry again, creating cacheEntry if none exists yet.
	 */
	public void reload() {
		setResourceId(resourceId);
	}

	/**
	 * Alias follows the url set here; setUrl changes only url.
	 */
	public void setUrlAndAlias(String url2) {
		url = url2;
		alias = url2;
	}

	public String getAlias() {
		return alias;
	}

	public void setUrl(String url2) {
		url = url2;
	}

	public String getUrl() {
		return url;
	}

	public void setType(int t) {
		type = t;
	}

	public int getType() {
		return type;
	}

	public void release() {

	}

	public String lookupName() {
		return ImageCache.instance.getIconText(resourceId);
	}

	/**
	 * Reads only type and url and leaves resourceId untouched; the Url attribute also replaces
	 * alias.
	 */
	public void readXml(Node itemNode2) {
		Node att = itemNode2.getAttributes().getNamedItem("InputType");
		if (att != null)
			type = Integer.parseInt(att.getNodeValue());
		att = itemNode2.getAttributes().getNamedItem("Url");
		if (att != null)
			setUrlAndAlias(att.getNodeValue());
	}

	/**
	 * Counterpart of readXml: it writes only type and url into the element passed in, then returns
	 * that element.
	 */
	public Element writeXml(Document doc, Element newProp) {
		newProp.setAttribute("InputType", "" + type);
		newProp.setAttribute("Url", url);
		return newProp;
	}

}
