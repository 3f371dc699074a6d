/*
 * Holds one image under a numeric id and turns it into an Android drawable. The bitmap is loaded
 * lazily: first from the file store, then from a bundled asset. Ids come from SequenceCounter slot
 * six. An id of -1 draws a new value, and any other id is handed to that slot with storeValue.
 * readNode parses the Id, Width and Height attributes, decodes embedded CDATA image data into the
 * file store and reads the cap properties. writeXml emits those attributes and the properties. The
 * cap sizes decide whether toDrawable returns a plain or a nine-patch drawable.
 */
package com.quaberix.flexcoder2.data;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Base64;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.managers.FileStore;
import com.quaberix.flexcoder2.managers.SequenceCounter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BitmapItem
{
	public ResourceNode callback;
	public int imageId;
	public BitmapItem(int _imageId,ResourceNode _callback)
	{
		super();
		init(_imageId, "", 0, null, _callback);
	}
	public BitmapItem(int _imageId,String _description, long resId, Bitmap image, ResourceNode _callback)
	{
		super();
		init(_imageId, _description, resId, image, _callback);
	}
	public int capWidth=0;
	public int capHeight=0;
	public void init(int _imageId,String _description,long resId,Bitmap image,ResourceNode _callback)
	{
		// An id of -1 asks the counter for the next slot-six value; any other id is passed to
		// storeValue for the same slot and then kept as given.
		if(_imageId==-1)
		{
			imageId=SequenceCounter.getInstance().nextCounter(SequenceCounter.slotSix);
		}
		else
		{
			SequenceCounter.getInstance().storeValue(SequenceCounter.slotSix, _imageId);
			imageId=_imageId;
		}
		callback=_callback;
		// image may be null, in which case getBitmap loads it on first use.
		bitmap=image;
	}
	public void loadBitmap(int resId)
	{
		// The argument replaces imageId, so calling this with a different id rebinds the item to
		// that image.
		imageId=resId;
  	    try
	    {
	    	// The file store is checked first under "<id>.png" (for id 42, "42.png"), which is the
	    	// name setEncodedBitmap writes to.
	    	bitmap=FileStore.getInstance(DynamicActivity.instance).readBitmap(imageId+".png");
	    	if(bitmap==null)
	    	{
		    	
		    	// For id 42 the asset path ends in "/42" followed by deviceType and ".dat". If any
		    	// step throws, the catch below leaves bitmap null.
		    	InputStream ims = DynamicActivity.instance.getAssets().open(DynamicActivity.layoutFolder+"resources"+DynamicActivity.deviceType+"/"+imageId+DynamicActivity.deviceType+".dat");
		    	if(ims!=null)
		    	{
		    		Options opt = new Options();
		    		// RGB_565 drops the alpha channel, so transparent areas of asset images are
		    		// not kept.
		    		opt.inPreferredConfig = Config.RGB_565; // use 16-bits to store colors, not 32 bits
		    		bitmap=BitmapFactory.decodeStream(ims,null,opt);
		    	    ims.close();
		    		
		    	}
	    	}
	    }
	    catch(Exception ex){ex.printStackTrace();}
	}
	
	public int getImageId()
	{
		return imageId;
	}
	
	public Bitmap bitmap;
	
	public Bitmap getBitmap()
	{
		// While loading keeps failing, every call retries both sources.
		if(bitmap==null)
		{
	  	    loadBitmap(imageId);
		}
		return bitmap;
	}
	
	public Drawable toDrawable()
	{
		
		byte[] ninepatch={
		//serialized flag, x div count, y div count, color count
		(byte)1,(byte)2,(byte)2,(byte)9,
		
		//x divs and y divs offsets
		(byte)0,(byte)0,(byte)0,(byte)0,
		(byte)0,(byte)0,(byte)0,(byte)0,
		
		//padding
		(byte)25,(byte)0,(byte)0,(byte)0,
		(byte)26,(byte)0,(byte)0,(byte)0,
		(byte)23,(byte)0,(byte)0,(byte)0,
		(byte)24,(byte)0,(byte)0,(byte)0,
		
		//colors offset
		(byte)0,(byte)0,(byte)0,(byte)0,
		
		
		//left and right sides
		(byte)capWidth,(byte)0,(byte)0,(byte)0,
		
		(byte)(capWidth+1),(byte)0,(byte)0,(byte)0,
		
		
		//top and bottom sides
		(byte)capHeight,(byte)0,(byte)0,(byte)0,
		
		(byte)(capHeight+1),(byte)0,(byte)0,(byte)0,
		
		//colors
		(byte)1,(byte)0,(byte)0,(byte)0,
		(byte)1,(byte)0,(byte)0,(byte)0,
		(byte)1,(byte)0,(byte)0,(byte)0,
		(byte)1,(byte)0,(byte)0,(byte)0,
		(byte)1,(byte)0,(byte)0,(byte)0,
		(byte)1,(byte)0,(byte)0,(byte)0,
		(byte)1,(byte)0,(byte)0,(byte)0,
		(byte)1,(byte)0,(byte)0,(byte)0,
		(byte)1,(byte)0,(byte)0,(byte)0};
		
		// With both caps zero a plain BitmapDrawable is returned; otherwise capWidth and capHeight
		// are written into the chunk above.
		if((capHeight==0)&&(capWidth==0))
		{
			return new BitmapDrawable(getBitmap());
		}
		
		return new NinePatchDrawable(getBitmap(),ninepatch,new Rect(),"");
	}
	
	public String toBase64()
	{
		String result="";
		try
		{
			// Returns the empty string when encoding fails, for example when no bitmap could be
			// loaded and toPng is given null.
			result=new String(Base64.encodeToString(toPng(getBitmap()),Base64.NO_WRAP));
		}
		catch(Exception ex){ex.printStackTrace();}
		return result;
	}
	public byte[] toPng(Bitmap bitmap)
	{
		 ByteArrayOutputStream stream = new ByteArrayOutputStream();
		 // PNG is lossless, and Android ignores the quality argument for it.
		 bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
		 return stream.toByteArray();
	}
	public void setEncodedBitmap(String enc)
	{
		try
		{
			// The bytes are decoded by Base642, and the result is cached under imageId, so imageId
			// must already be set; readNode parses Id before its children.
			byte[] decoded=Base642.decode(enc.getBytes());
			bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
			FileStore.getInstance(DynamicActivity.instance).writeBitmap(imageId+".png",bitmap);
		}
		catch(Exception ex){ex.printStackTrace();}
	}
	public void setBitmap(Bitmap _bitmap)
	{
		bitmap=_bitmap;
	}
	private int width=0;
	private int height=0;
	public void readNode(Node node)
	{
		imageId=Integer.parseInt(node.getAttributes().getNamedItem("Id").getNodeValue());
		width=Integer.parseInt(node.getAttributes().getNamedItem("Width").getNodeValue());
		height=Integer.parseInt(node.getAttributes().getNamedItem("Height").getNodeValue());
		
		NodeList nl=node.getChildNodes();
		for(int x=0;x<nl.getLength();x++)
		{
			Node cd=nl.item(x);
			// Child nodes that are neither CDATA nor PROPERTIES, such as whitespace text, are
			// skipped.
			if(cd.getNodeType()==Node.CDATA_SECTION_NODE)
			{
				String encoded=cd.getNodeValue();
				setEncodedBitmap(encoded);
			}
			else if(cd.getNodeName().compareTo("PROPERTIES")==0)
			{
				readProperties(cd);
			}
		}
	}
	public void writeXml(Document doc,Element prt)
	{
		Element item=doc.createElement("ITEM");
		item.setAttribute("Id",""+imageId);
		item.setAttribute("Width",""+width);
		item.setAttribute("Height",""+height);
		prt.appendChild(item);
		writeProperties(doc,item);
	}
	public Element writeProperties(Document doc,Element prt)
	{
		Element cb = doc.createElement("PROPERTIES");
		prt.appendChild(cb);
		//now the children
		Element series = doc.createElement("PROPERTY");
		// These Name strings must match exactly the ones readProperties compares, or the values
		// are not read back.
		series.setAttribute("Name","Cap Width");
		series.setAttribute("Value",""+capWidth);
		cb.appendChild(series);
		
		Element series1 = doc.createElement("PROPERTY");
		series1.setAttribute("Name","Cap Height");
		series1.setAttribute("Value",""+capHeight);
		cb.appendChild(series1);
		return cb;
	}
	public void readProperties(Node dn)
	{
		NodeList cnl=dn.getChildNodes();
		for(int c=0;c<cnl.getLength();c++)
		{
			Node node=cnl.item(c);
			if(node.getNodeName().compareTo("PROPERTY")==0)
			{
            	String nam=node.getAttributes().getNamedItem("Name").getNodeValue();
    			String val=node.getAttributes().getNamedItem("Value").getNodeValue();
				// Property names other than the two caps are ignored, and a later duplicate
				// overwrites an earlier one.
				if(nam.compareTo("Cap Width")==0)
				{
					capWidth=Integer.parseInt(val);
				}
				else if(nam.compareTo("Cap Height")==0)
				{
					capHeight=Integer.parseInt(val);
				}
			}
		}
	}
	
}
