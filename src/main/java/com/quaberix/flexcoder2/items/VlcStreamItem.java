/*
 * Plays a network stream in a SurfaceView through LibVLC and resizes the view to the video's
 * aspect ratio. A URL from XML, a row or a runtime property is accepted only with an http, rtsp or
 * rtmp prefix and starts playback at once. startPlayback tears down any previous LibVLC and player
 * before building new ones, and stopPlayback releases both. Player events arrive through
 * VlcEventListener and map to item events, while layout sizes arrive through the IVLCVout callback
 * into resizeVideo.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.weltetor.core2.Column;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.IVLCVout;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VlcStreamItem extends BaseItem implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
            IVLCVout.Callback { 
	/**
	 * setUrl leaves this unchanged when it rejects a value, so the following startPlayback replays
	 * the last accepted URL.
	 */
	private String url;
	private String sourceUrl;
	private int videoWidth;
	private int videoHeight;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private float position = 0;
	private Boolean invalidUrl = false;
	private LibVLC libVlc;
	private org.videolan.libvlc.MediaPlayer mediaPlayer = null;
	/**
	 * Created once per item and attached to every new player that startPlayback builds.
	 */
	private org.videolan.libvlc.MediaPlayer.EventListener eventListener = new VlcEventListener(this);

	public VlcStreamItem(Context appContext,PageContainer parent, int id) {
		super(appContext,parent,id);
		
		this.type = ItemTypes.TYPE_VLC_PLAYER;
		if (surfaceView == null) {
			surfaceView = new SurfaceView(DynamicActivity.instance);
			surfaceHolder = surfaceView.getHolder();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.addView(surfaceView,lp);
		}
	}
	
	@Override
	public void setLineType(Column row)
	{
		super.setLineType(row);
		// Each row re-resolves the URL and restarts playback with a fresh player.
		setUrl(this.getReplacedString(row, this.sourceUrl).trim());
		startPlayback();
	}
	
	
	public String getUrl()
	{
		return url;
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Rebuilds the player after a configuration change, so the stream starts over.
		startPlayback();
	}
	
	@Override
		public void onDestroy()
		{
			super.onDestroy();
			
			startPlayback();
		}
		
	@Override
		public void onDetach()
		{
			super.onDetach();
			
			// Detaching or preparing the item releases LibVLC and the player.
			stopPlayback();
		}
		
		@Override
		public void onPrepare()
		{
			super.onPrepare();
			
			stopPlayback();
		}
		
		/**
		 * Resize the video container to match the video output aspect ratio
		 */
		private void resizeVideo(int width, int height) {
			this.videoWidth = width;
			this.videoHeight = height;
			
			// A product of 1 or less covers zero dimensions and also keeps the later division by
			// videoHeight away from zero.
			if(this.videoWidth*this.videoHeight <= 1) return ;
			
			if(surfaceHolder == null || surfaceView == null) return ;

			// get screen size, this width and height of whole screen (480 x 800 for example)
			int w = DynamicActivity.instance.getWindow().getDecorView().getWidth();
			int h = DynamicActivity.instance.getWindow().getDecorView().getHeight();
			
			boolean isPortrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			
			// Swap the sides so that they match the current orientation
			if(w > h && isPortrait || w < h && !isPortrait) {
				int tmp = w;
				w = h;
				h = tmp;
			}
		
			// calculate aspect ratio
			float ar = (float)this.videoWidth / (float)this.videoHeight;
			
			// Align size to aspect ratio (video size at the same aspect ratio)
			if((float)w/h < ar) {
				h = (int)(w / ar);
			} else {
				w = (int)(h * ar);
			}
			
			// The surface buffer takes the video's pixel size, while the view itself is scaled to
			// w by h.
			this.surfaceHolder.setFixedSize(this.videoWidth, this.videoHeight);
			
			ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
			lp.width = w;
			lp.height = h;
			surfaceView.setLayoutParams(lp);
			surfaceView.invalidate();
		}
		
		
		private void startPlayback()
		{
			// With no URL, any current playback keeps running untouched.
			if(this.url == null || this.url.length() == 0) return ;
			
			// Stopping first keeps at most one LibVLC and one player per item.
			this.stopPlayback();
			
			try {
				// Create a new media player and set the listeners
				ArrayList<String> args = new ArrayList<String>();
				args.add("--aout=opensles");
				args.add("--audio-time-stretch"); // time stretching
				args.add("-vvv"); // verbosity
				this.libVlc = new LibVLC(appContext, args);
				
				// Cleared again in stopPlayback.
				this.surfaceHolder.setKeepScreenOn(true);

				this.mediaPlayer = new org.videolan.libvlc.MediaPlayer(this.libVlc);
				this.mediaPlayer.setEventListener(this.eventListener);

				final IVLCVout vout = this.mediaPlayer.getVLCVout();

				// setVideoView must come before attachViews, which attaches the views set so far.
				vout.setVideoView(this.surfaceView);
				

				vout.addCallback(this);

				vout.attachViews();
			
				Media media = new Media(this.libVlc, Uri.parse(url));

				this.mediaPlayer.setMedia(media);

				this.mediaPlayer.play();
			}
			catch(Exception e) {
				this.performEvent(EventBinding.ON_ERROR);	
			}
		}
		
		private void stopPlayback()
		{
			// A non-null libVlc marks an active setup; nulling both fields makes a second call
			// return at once.
			if(this.libVlc == null) return ;
			
			this.mediaPlayer.stop();
			
			final IVLCVout vout = this.mediaPlayer.getVLCVout();

			vout.removeCallback(this);

			vout.detachViews();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
			this.libVlc.release();
			this.libVlc = null;
			this.surfaceHolder.setKeepScreenOn(false);
			
			// Zeroing the size makes the next layout callback recompute the view size from
			// scratch.
			this.videoWidth = 0;
			this.videoHeight = 0;
		}
		
		@Override
		public void onNewLayout(IVLCVout vout, int width, int height,
				int visibleWidth, int visibleHeight, int sarNum, int sarDen)
		{
			// A zero width or height is ignored, leaving the current view size.
			if (width * height == 0)
				return;

			this.videoWidth = width;
			this.videoHeight = height;

			this.resizeVideo(videoWidth, videoHeight);
		}

		@Override
		public void onSurfacesDestroyed(IVLCVout vout) {
			// nothing
		}

		@Override
		public void onSurfacesCreated(IVLCVout vout) {
			// nothing
		}

		@Override
		public void onHardwareAccelerationError(IVLCVout vout) {
			// Tears the player down fully before reporting ON_ERROR.
			this.stopPlayback();
			
			this.performEvent(EventBinding.ON_ERROR);	
		}
		
		/**
		 * Stops without releasing: LibVLC and the player stay allocated until stopPlayback, and
		 * failures such as having no player are ignored.
		 */
		private void stopMedia(){
			try {
				this.mediaPlayer.stop();
			} catch (Exception e) {
			}
		}
		
		public void pausePlayback(){
			try {
				// The position is saved before pausing. Failures are swallowed, including having
				// no player yet, and ON_PAUSE is then fired here; otherwise the paused event reports it.
				this.position = this.mediaPlayer.getPosition();
				this.mediaPlayer.pause();
			} catch (Exception e) {
				this.performEvent(EventBinding.ON_PAUSE);	
			}
			
		}
		/**
		 * Resumes the existing player; ON_RESUME fires even when there is no player to resume.
		 */
		public void onReady(){
			try{
				 this.mediaPlayer.play();
			 }
			 catch(Exception e){
			 }
			
			this.performEvent(EventBinding.ON_RESUME);	
		}
		public void clear(){
			this.stopMedia();
			
		}
		
		@Override
		public void readPropertiesXML(Node el)
		{
			NodeList list = el.getChildNodes();
			
			for(int i = 0;i < list.getLength(); i++)
			{
				Node p = list.item(i);
				
				if( p.getNodeName().compareTo("PROPERTY") == 0)
				{
					String key = p.getAttributes().getNamedItem("Name").getNodeValue();
					String value = p.getAttributes().getNamedItem("Value").getNodeValue();
					
					if( key.compareTo(PropertyKeys.Url) == 0 )
					{
						// A URL loaded from XML starts playing immediately.
						this.setUrl(value);
						sourceUrl = value;
						this.startPlayback();
					}
					else
						super.readPropertiesXML(p);
				}
			}
		}
		
		private void setUrl(String url)
		{
			if(url != null && (url.startsWith("http") 
					|| url.startsWith("rtsp") || url.startsWith("rtmp"))){
				this.url = url;
				this.invalidUrl = false;
			}else
			{
				this.invalidUrl =  true;
			}
		}
		
		@Override
		public boolean setPropertyValue(String key,String value)
		{
			boolean ret = super.setPropertyValue(key, value);
			if( ret ) return true;
			
			if( ret == false )
			{
				if( key.compareTo(PropertyKeys.Url) == 0 )
				{
					// A rejected runtime URL still restarts the previously accepted one.
					this.setUrl(value);
					this.startPlayback();
					return true;
				}
			}
			
			return false;
		}
		
		@Override
		public String getPropertyValue(String key)
		{
			String ret = super.getPropertyValue(key);
			
			if( ret == null )
			{
				if( key.compareTo(PropertyKeys.Url) == 0 )
				{
					ret =  this.url;
				}
				else 
				if(key.compareTo(PropertyKeys.CurrentPosition) == 0 )
				{
					if(this.mediaPlayer != null )
					{
						// The position is divided by 1000 as a float without rounding.
						float posMsec = this.mediaPlayer.getPosition();
						ret = posMsec / (float)1000+"";
					}
				}
				else 
				if(key.compareTo(PropertyKeys.Duration) == 0 )
				{
					if(this.mediaPlayer != null )
					{
						// getLength is divided by long division to whole units, so 95,400 gives
						// 95.
						long length = this.mediaPlayer.getLength();
						ret = length / 1000+"";
					}
				}
				
			}
			
			return ret;
		}
		
		@Override
		public void onPrepared(MediaPlayer mp)
		{
			
			this.performEvent(EventBinding.ON_PREPARED);	
		}
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra)
		{
			
			return false;
		}
		
		
		private class VlcEventListener implements org.videolan.libvlc.MediaPlayer.EventListener 
		{
			
			private WeakReference<VlcStreamItem> self;
					
			public VlcEventListener(VlcStreamItem owner) {
				self = new WeakReference<VlcStreamItem>(owner);
			}
			
			@Override
			public void onEvent(org.videolan.libvlc.MediaPlayer.Event event) {

				VlcStreamItem impl = self.get();
				switch (event.type) {
				case 260: // playing
					// These performEvent calls go to the enclosing item.
					performEvent(EventBinding.ON_START);	
					break;
				case 261: // paused
					performEvent(EventBinding.ON_PAUSE);	
					break;
				case 262: // stopped
					performEvent(EventBinding.ON_STOP);	
					break;
				case 265: // end of media reached
					// End of media releases the player, so a later onReady finds none and only
					// fires ON_RESUME.
					impl.stopPlayback();
					break;
				}
			}
		}
		
}
