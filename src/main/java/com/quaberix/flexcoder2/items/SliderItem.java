/*
 * Slider item built from a SeekBar laid over an ImageView that shows the track background. The
 * SeekBar works in integer steps, so a double range is mapped onto it: progress = (value -
 * minimum) / step, and value2 = progress * step + minimum maps back. Properties arrive from XML or
 * through setPropertyValue. Range and step changes recompute maxProgress and re-apply current, and
 * image properties rebuild the thumb, the progress layer and the background. Touch start, touch
 * stop and every progress change fire the item's events.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.managers.ImageCache;
import com.weltetor.core2.Column;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.Locale;

public class SliderItem extends BaseItem {

	/**
	 * The property setters take int, so range ends set through properties are whole numbers.
	 */
	private double minimum = 0.0;
	private double maximum = 100.0;
	/**
	 * Last requested value, unclamped; clear re-applies it after the range or step changes.
	 */
	private double current;
	
	/**
	 * Value actually shown: the clamped progress converted back into the range, which
	 * getFormattedCurrent reports.
	 */
	private double value2 = 0.0;
	public SeekBar slider;
 	private ImageSource thumbSetting;
	private ImageSource progressSetting;
	private ImageSource backgroundSetting;
	/**
	 * Digits after the decimal point in getFormattedCurrent; 0 until set.
	 */
	private int decimalPlaces;
	private double step = 1;
	/**
	 * Number of steps in the range, used as the SeekBar max; 100 matches the default range 0..100
	 * with step 1.
	 */
	private int maxProgress = 100;
	/**
	 * Distance below maximum at which onProgressChanged hides the background view; with 0 it hides
	 * only at maximum.
	 */
	private int endOffset = 0;
	private ImageView backgroundView;

	public SliderItem(Context _cx, PageContainer _parent, int _index) {
		super(_cx, _parent, _index);
		type = ItemTypes.TYPE_SLIDER;
		// Id -1 with the default resource type makes the apply methods skip these until a positive
		// id or TYPE_COLOR is set.
		thumbSetting = new ImageSource(-1);
		progressSetting = new ImageSource(-1);
		backgroundSetting = new ImageSource(-1);
		// initViews must run first, because onReady attaches the listener to the SeekBar that
		// initViews creates.
		initViews();
		onReady();
	}
	
	@Override
	public void setEnable(boolean val) {
		super.setEnable(val);
		// Passes the enabled state on to the SeekBar as well.
		slider.setEnabled(val);
	}
	

	private void initViews()  {
	 	slider = new SeekBar(appContext);
	 
		slider.setFocusable(false);
		slider.setMinimumHeight(0);
		// Removes the SeekBar's own background so that only its layers and the image view behind
		// it show.
		slider.setBackground(null);
		
		// Measured from the default thumb, before any custom thumb is applied. Half its width pads
		// both views left and right, so the background image spans the same width as the track the
		// thumb centre travels.
		int thumbWidth = slider.getThumb().getIntrinsicWidth();
		int offset = thumbWidth/2;
		
		slider.setPadding(offset, 0, offset, 0);
		
		backgroundView = new ImageView(appContext);
		backgroundView.setPadding(offset, 0, offset, 0);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
 		// Added before the SeekBar, so it is drawn underneath it.
 		this.addView(backgroundView, lp);
 		
 		
 		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
  		this.addView(slider, lp2);
		 
	}
 

 
	private void onReady() {
 		slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				refreshBar(slider);
				performEvent(EventBinding.ON_TOUCH_STOP);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				refreshBar(seekBar);

				performEvent(EventBinding.ON_TOUCH_START);
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// fromUser is not checked, so progress changes made by setCurrent also land here
				// and fire ON_CHANGE.
				value2 = (double)progress * step + minimum;
				
				// the background bar is hidden once the end of the range is reached
				if(value2 >= maximum - endOffset)
				{
				backgroundView.setVisibility(GONE);	
				}
				else
				{
				backgroundView.setVisibility(VISIBLE);	
				}
				
				refreshBar(seekBar);
				
				performEvent(EventBinding.ON_CHANGE);
				
			}
		});
  
	}

	/**
	 * Asks for a redraw of the item and of the SeekBar, both directly and through postInvalidate,
	 * which queues the request for the UI thread.
	 */
	private void refreshBar(SeekBar seekBar) {
		this.invalidate();
		this.postInvalidate();
		seekBar.invalidate();
		seekBar.postInvalidate();
		
	}
	
	/**
	 * Stores the raw value, converts it to a step index truncated toward zero and clamps that
	 * index to 0..maxProgress. Example: minimum 0, step 0.5 and maxProgress 200 turn value 12.3
	 * into pos 24 and value2 12.0; value 150 gives pos 300, clamped to 200, so value2 is 100.0.
	 */
	private void setCurrent(double value) {
		current = value;
		int pos = (int)((current-minimum)/step);
		if(pos >= 0 && pos <= maxProgress)
		{
		slider.setProgress(pos);
		}
		else if(pos < 0)
		{
			slider.setProgress(0);
		}
		else if(pos > maxProgress)
		{
			slider.setProgress(maxProgress);
		}
		value2 = (double)slider.getProgress() * step + minimum;
		
	
		
	}
	/**
	 * Callers parse with Integer.valueOf, so a text such as 10.5 throws NumberFormatException,
	 * which they catch and print.
	 */
	private void setMinimum(int value) {
		minimum = value;	
		clear();
	}
	private void setMaximum(int value) {
		maximum = value;
		clear();
	}
	
	private void setStep(double value) {
		step = value;
		clear();
	}
	
	/**
	 * Recomputes the step count and re-applies the stored current, so a Current read before
	 * Minimum, Maximum or Step is clamped against the final range. Example: range 0..10 with step
	 * 0.25 gives 40 steps. With step 0 the double quotient is infinite, and the int cast turns it
	 * into Integer.MAX_VALUE.
	 */
	private void clear() {
		maxProgress = (int)((maximum-minimum)/step);
		slider.setMax(maxProgress);
		setCurrent(current);
	}

	private void applyDefaults()
	{
     }

	/**
	 * Acts only for a positive resource id or TYPE_COLOR. A color tints the current thumb with
	 * SRC_IN, which keeps its shape and fills it with the color parsed from url. A resource
	 * replaces the thumb with the cached bitmap.
	 */
	private void applyThumb() { 

				
				if(thumbSetting != null && (thumbSetting.resourceId > 0 || thumbSetting.type == ImageSource.TYPE_COLOR))
				{
				  
				switch(thumbSetting.type)
				{
				case ImageSource.TYPE_COLOR:
					slider.getThumb().setColorFilter(Color.parseColor(thumbSetting.url), PorterDuff.Mode.SRC_IN);
					break;
				case ImageSource.TYPE_RESOURCE:
					Drawable dr = new BitmapDrawable(getResources(), thumbSetting.getBitmap());
					slider.setThumb(dr);
					break;
				}
				
				}
			 
		};
		
		
		/**
		 * Draws the inner drawable as a bar of fixed height centered vertically.
		 */
		public class BarHeightDrawable extends Drawable {
			private Drawable inner;
			/**
			 * Centered bar rectangle, kept until onBoundsChange clears it.
			 */
			private Rect clipBounds;
			private float height;
			
			public BarHeightDrawable(Drawable inner, int type) {
				this.inner = inner;
				
				// A ColorDrawable has no intrinsic size, so a color background borrows the height
				// of the SeekBar's progress drawable; an image uses its own height, and any other
				// type gets 2 pixels.
				switch(type)
				{
				case ImageSource.TYPE_COLOR:
				{
					height = (float)(slider.getProgressDrawable().getIntrinsicHeight());
					break;
				}	
				case ImageSource.TYPE_RESOURCE:
					height = (float)inner.getIntrinsicHeight();
					break;
				default:
					height = 2f;
					break;
				}
			  
			}
			
			@Override
			public void draw(Canvas canvas) {
				
				if(clipBounds == null)
				{
				// Computed on the first draw after the bounds change. Bounds 0..40 high with height 4
				// give a bar from 18 to 22.
				clipBounds = new Rect(this.getBounds().left, (int)(this.getBounds().centerY()-height/2f)
						,this.getBounds().right, (int)(this.getBounds().centerY()+height/2f));
				inner.setBounds(clipBounds);
				}
				
				inner.draw(canvas);
				
			}
			
			@Override
			protected void onBoundsChange(Rect bounds) {
				clipBounds = null;
			}
			
			@Override
			public int getOpacity() {
				// Reported as translucent because the bar covers only a strip of its bounds.
				return PixelFormat.TRANSLUCENT;
			}

			@Override
			public void setAlpha(int alpha) {
				
			}

			@Override
			public void setColorFilter(ColorFilter cf) {
				
			}
		};
		
		/**
		 * Runs when the RightResourceId property is set and rebuilds two layers: progress from
		 * progressSetting and background from backgroundSetting. Each is skipped unless it has a
		 * positive id or TYPE_COLOR.
		 */
		private void applyProgress() {
			 
			// The cast needs the SeekBar's progress drawable to be a LayerDrawable; its layers are
			// then replaced in place.
			LayerDrawable customProg = (LayerDrawable) slider.getProgressDrawable();
		    
				
			 
				if(progressSetting != null && (progressSetting.resourceId > 0 || progressSetting.type == ImageSource.TYPE_COLOR))
				{ 
						
				  
					// A color tints the existing progress layer, while a resource replaces it with
					// the cached drawable. That drawable may be null, and then the layers stay
					// unchanged.
					Drawable prog = customProg.findDrawableByLayerId(android.R.id.progress);
					switch(progressSetting.type)
					{
					case ImageSource.TYPE_COLOR:
						prog.setColorFilter(Color.parseColor(progressSetting.url), PorterDuff.Mode.SRC_IN);
						break;
					case ImageSource.TYPE_RESOURCE:
						prog = ImageCache.instance.getIconDrawable(progressSetting.resourceId);
						break;
					} 
					if(prog != null)
					{
					// Wrapped so that the SeekBar's level clips it horizontally from the start
					// edge at a fixed bar height; the secondary progress layer is cleared.
					prog = new ProgressClipDrawable(prog,  Gravity.START,
							ClipDrawable.HORIZONTAL, progressSetting.type
);
				  	  
					customProg.setDrawableByLayerId(android.R.id.progress,
							prog);
			  		customProg.setDrawableByLayerId(android.R.id.secondaryProgress,
						null);
					
			  		} 
			
				}
			 
					
					
					
					if(backgroundSetting != null
							&& (backgroundSetting.resourceId > 0 || backgroundSetting
									.type == ImageSource.TYPE_COLOR)) {
						// A white base tinted with SRC_IN comes out in exactly the parsed color.
						Drawable back = new ColorDrawable(Color.WHITE);

						switch (backgroundSetting.type) {
						case ImageSource.TYPE_COLOR: {
							back.setColorFilter(
									Color.parseColor(backgroundSetting.url),
									PorterDuff.Mode.SRC_IN);
							break;
						}
						case ImageSource.TYPE_RESOURCE:
							back = ImageCache.instance.getIconDrawable(backgroundSetting.resourceId);
							
							break;

						}  
						
 						if(back != null)
						{
							// The background is drawn by backgroundView, not by the SeekBar, whose
							// own background layer is cleared; this is the view that
							// onProgressChanged hides at the maximum.
							BarHeightDrawable bh = new BarHeightDrawable(back, backgroundSetting.type);
 							backgroundView.setImageDrawable(bh);
							 
							customProg.setDrawableByLayerId(android.R.id.background,
								null);
					
 						}
					};
			
		};
		
		
		
		 
		/**
		 * Clips the progress drawable to a bar of fixed height centered vertically.
		 */
		public class ProgressClipDrawable extends ClipDrawable {
			private Paint paint = new Paint();
			/**
			 * Set with the same height rule as BarHeightDrawable.
			 */
			private float barHeight;
			private Rect clipBounds;
			public ProgressClipDrawable(Drawable drawable, int gravity,
					int orientation, int type) {
				super(drawable, gravity, orientation);
				paint.setColor(Color.WHITE);
				switch(type)
				{
				case ImageSource.TYPE_COLOR:
				{
					barHeight = (float)(slider.getProgressDrawable().getIntrinsicHeight());
					break;
				}	
				case ImageSource.TYPE_RESOURCE:
					barHeight = (float)drawable.getIntrinsicHeight();
					break;
				default:
					barHeight = 2f;
					break;
				}
				
						
			}

			@Override
			public void draw(Canvas canvas) {
				// Narrows its own bounds to the bar height whenever the SeekBar sets new bounds. The
				// horizontal clip still follows the level set by the SeekBar.
				if(this.clipBounds == null || !this.clipBounds.equals(this.getBounds()))
				{
				clipBounds = new Rect(this.getBounds().left, (int)(this.getBounds().centerY()-barHeight/2f)
						,this.getBounds().right, (int)(this.getBounds().centerY()+barHeight/2f));
				// After this call getBounds equals clipBounds, so later draws skip the narrowing
				// until the SeekBar sets new full bounds.
				this.setBounds(clipBounds);
				}
 				// ClipDrawable draws the wrapped drawable cut to the fraction of the width given
 				// by its level.
 				super.draw(canvas);
				
				
			}
			
			@Override
			public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
			}

			@Override
			public void setColorFilter(ColorFilter cf) {
			
			}

			@Override
			public int getOpacity() {
				return PixelFormat.TRANSLUCENT;
			}

		}
		
		
		@Override
		public void load()
		{
			super.load();
			// Runs after the base load and copies resolvedValue, as it stands then, into the
			// content description that accessibility services read.
			slider.setContentDescription(resolvedValue);
		}
		
		@Override
		public void setLineType(Column datarow) {
			super.setLineType(datarow);
			// Refreshes the content description in the same way after a new data row is applied.
			slider.setContentDescription(resolvedValue);
		};
		
		@Override
		public void readPropertiesXML(Node node)
		{
			// Each PROPERTY child carries Name and Value attributes and is applied in document
			// order. Names this class does not know go to the base class along with that child
			// node.
			NodeList nodes = node.getChildNodes();
			for (int j = 0; j < nodes.getLength(); j++) {
				Node itemNode = nodes.item(j);
				if (itemNode.getNodeName().compareTo("PROPERTY") == 0) {
					String name = itemNode.getAttributes()
							.getNamedItem("Name").getNodeValue();
					String val = itemNode.getAttributes()
							.getNamedItem("Value").getNodeValue();
					if(name.compareTo(PropertyKeys.LeftResourceId)==0)
					{
						// For image properties Value is the resource id, and readXml then takes
						// InputType and Url from the same node.
						progressSetting.setResourceId(Integer.parseInt(val));
						progressSetting.readXml(itemNode);
						applyDefaults();
					}
					else if(name.compareTo(PropertyKeys.RightResourceId)==0)
					{
						backgroundSetting.setResourceId(Integer.parseInt(val));
						backgroundSetting.readXml(itemNode);
						// applyProgress refreshes both the progress layer and the background
						// layer.
						applyProgress();
					}
					else if(name.compareTo(PropertyKeys.ThumbResourceId)==0)
					{
						thumbSetting.setResourceId(Integer.parseInt(val));
						thumbSetting.readXml(itemNode);
						applyThumb(); 
					}
					else if(name.compareTo(PropertyKeys.Maximum)==0)
					{
						// Range and step values that fail to parse are printed and skipped, so the
						// old value stays.
						try {
							setMaximum(Integer.valueOf(val));
						} catch (Exception e) { 
							e.printStackTrace();
						}
					}
					else if(name.compareTo(PropertyKeys.Minimum)==0)
					{
						try {
							setMinimum(Integer.valueOf(val));
						} catch (Exception e) { 
							e.printStackTrace();
						}
					}
					else if(name.compareTo(PropertyKeys.Current)==0)
					{
						try {
							setCurrent(Double.valueOf(val));
						} catch (Exception e) { 
							e.printStackTrace();
						}
					}
					else if(name.compareTo(PropertyKeys.Step)==0)
					{
						try {
							setStep(Double.valueOf(val));
						} catch (Exception e) { 
							e.printStackTrace();
						}
					}
					else if(name.compareTo(PropertyKeys.DisplayTextPrecision)==0)
					{
						// This parse has no try, so a non-integer value throws out of the method.
						decimalPlaces = Integer.valueOf(val);
					}
					
					else 
					{
						super.readPropertiesXML(itemNode);
					}
				}
			}
			
		};
		
		@Override
		public boolean setPropertyValue(String name, String val)
		{
			// The base class gets the first chance; this class handles its own names only when the
			// base returns false.
			if(!super.setPropertyValue(name, val))
			{
				if(name.compareTo(PropertyKeys.LeftResourceId)==0)
				{
					// The value is a full spec for ImageSource.parseSpec, so it may be a triple,
					// an address, a [*! file path or encoded image data.
					progressSetting.parseSpec(val);
					applyDefaults();
					return true;
				}
				else if(name.compareTo(PropertyKeys.RightResourceId)==0)
				{
					backgroundSetting.parseSpec(val);
					applyProgress();
					return true;
				}
				else if(name.compareTo(PropertyKeys.ThumbResourceId)==0)
				{
					thumbSetting.parseSpec(val);
					applyThumb();
					return true;
				}
				else if(name.compareTo(PropertyKeys.Maximum)==0)
				{
					try {
						setMaximum(Integer.valueOf(val));
					} catch (Exception e) { 
						e.printStackTrace();
					}
					// Known names return true even when the value could not be parsed.
					return true;
				}
				else if(name.compareTo(PropertyKeys.Minimum)==0)
				{
					try {
						setMinimum(Integer.valueOf(val));
					} catch (Exception e) { 
						e.printStackTrace();
					}
					return true;
				}
				else if(name.compareTo(PropertyKeys.Current)==0)
				{
					try {
						setCurrent(Double.valueOf(val));
						
					} catch (Exception e) { 
						e.printStackTrace();
					}
					 
					
					return true;
				}
				else if(name.compareTo(PropertyKeys.Step)==0)
				{
					try {
						setStep(Double.valueOf(val));
					} catch (Exception e) { 
						e.printStackTrace();
					}
					return true;
				}
				else if(name.compareTo(PropertyKeys.DisplayTextPrecision)==0)
				{
					decimalPlaces = Integer.valueOf(val);
					return true;
				}
			 	
			} else return true;
			// Only names known to neither the base class nor this class return false.
			return false;
		};
	
		@Override
		public String getPropertyValue(String name) 
		{
			// A null from the base class means the name is not one it handles.
			String out = super.getPropertyValue(name);
			if(out == null)
			{
			if(name.compareTo(PropertyKeys.LeftResourceId)==0)
			{
				return progressSetting.serialize();
				
			}
			else if(name.compareTo(PropertyKeys.RightResourceId)==0)
			{
				return backgroundSetting.serialize();
			}
			else if(name.compareTo(PropertyKeys.ThumbResourceId)==0)
			{
				return thumbSetting.serialize();
			}
			else if(name.compareTo(PropertyKeys.Maximum)==0)
			{
				// Numbers are written in Java double form, for example 100.0.
				return ""+maximum;
			}
			else if(name.compareTo(PropertyKeys.Minimum)==0)
			{
				return ""+minimum;
			}
			else if(name.compareTo(PropertyKeys.Current)==0)
			{ 
				// Reports the clamped, stepped value2 rather than the raw current.
				return getFormattedCurrent();
			}
			else if(name.compareTo(PropertyKeys.Step)==0)
			{
				return ""+step;
			}
			else if(name.compareTo(PropertyKeys.DisplayTextPrecision)==0)
			{
				return ""+decimalPlaces;
			}
			else 
			{
				return out;
			}
			}

			return out;
		}

		private String getFormattedCurrent() {
			// Formatted in a locale that groups with "." and uses "," for decimals, so 1234.5 at 2
			// places formats as "1.234,50" and becomes "1234.50".
			String currentStr = String.format(Locale.GERMANY, "%1$,."+decimalPlaces+"f", value2).replace(".", "").replace(",", ".");
 			// With decimalPlaces 0 the pattern becomes %1$,.0f, so a value2 of 12.0 is returned as
 			// 12 and 1234.0 as 1234 once the grouping dot is removed.
 			return currentStr;
			
 		}

	 
}
