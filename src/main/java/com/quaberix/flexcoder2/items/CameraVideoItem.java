/*
 * Records camera video into a per-item MP4 file and plays either that file or a streaming URL in a
 * VideoView, reporting progress through performEvent and through Action callbacks. startRecording
 * swaps the VideoView for a RecorderPreview, and that preview's surfaceCreated callback configures
 * and starts the MediaRecorder; stopRecording stops it and marks the recorded file as the playback
 * source. The URL decides the source: setUrl selects URL playback only for http, rtsp or rtmp
 * prefixes. play, onReady and playFile post their VideoView work to the UI thread, and
 * seekPosition carries a pause point into the next start.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.data.Base642;
import com.weltetor.core2.Column;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A view containing a video view that records from the camera and plays
 * videos. Uses MediaController to show the Video control buttons
 * 
 */
public class CameraVideoItem extends BaseItem implements MediaPlayer.OnErrorListener,
			MediaPlayer.OnPreparedListener
{
	/**
	 * Assigned only by setUrl when the value has a streaming prefix, so it keeps its previous
	 * value when a non-stream URL arrives.
	 */
	public String videoUrl;
	/**
	 * Url property as read from XML; setLineType resolves it against each row before passing it to
	 * setUrl.
	 */
	public String sourceUrl;
	public String placeholder;
	public String placeholder2;

	private VideoView videoView;

	// ///////RECORDER REF/////
	private MediaRecorder recorder = null;

	/**
	 * Per instance, so each item records into and plays from its own file.
	 */
	private String videoFilePath;

	// Whether to show the recorded video or not
	private boolean useRecordedFile = true;
	/**
	 * Passed as the VideoView's prepared and error listener from inside the anonymous Runnables,
	 * where this would mean the Runnable.
	 */
	public CameraVideoItem listener = this;

	/**
	 * Holds the current recording surface; it is replaced on each startRecording and hidden by
	 * play.
	 */
	private RecorderPreview recorderPreview;

	// Save the video pause point
	private int seekPosition = 0;

	
	/**
	 * The file path depends on the id, so items with different ids do not overwrite each other;
	 * for example, id 7 records to a file named videorecord-7.mp4 under external storage.
	 */
	public CameraVideoItem(Context appContext,PageContainer parent, int id) {
		super(appContext,parent,id);

		this.type = ItemTypes.TYPE_VIDEO;
		// Create the data file path, each new recording will overwrite the
		// previous one
		videoFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		videoFilePath += "/examplecorp/videorecord-" + id + ".mp4";

		if (videoView == null) {
			videoView = new VideoView(DynamicActivity.instance);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.addView(videoView, lp);
		}

	}
	
	@Override
	public void setLineType(Column row)
	{
		super.setLineType(row);
		// trim removes surrounding whitespace that would otherwise defeat the prefix check in
		// setUrl.
		setUrl(this.getReplacedString(row, this.sourceUrl).trim());
	}


	public String getUrl()
	{
		return this.videoUrl;
	}
	
	/**
	 * Reached from setPropertyValue for the Url key: the value becomes the file path for both
	 * recording and playback of this item.
	 */
	public void setData(String data) {
		try {
			// Changes the recording path for this item only.
			this.videoFilePath = data;
		} catch (Exception e) {
		}
		;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Any layout pass that changes size or position restarts playback from the start, because
		// play resets seekPosition to 0.
		if (changed)
			this.play();
	}

	public String getVideoData() {
		try {
			byte[] fileData = null;
			File videoFile = new File(videoFilePath);
			// The whole file is read into memory, with its length cast to int. A missing file
			// gives an empty string. Read errors are printed and give an empty string.
			fileData = new byte[(int) videoFile.length()];
			FileInputStream in = null;
			try {
				in = new FileInputStream(videoFile);
				in.read(fileData);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				return "";
			} catch (IOException e2) {
				e2.printStackTrace();
				return "";
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e3) {
					}
				}
			}
			// The encoded bytes are turned into a String with the platform default charset.
			byte[] encoded = Base642.encode(fileData);

			return new String(encoded);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Start recording from the camera surface view
	 */
	public void startRecording(final Action action) {
		// The view swap runs later on the UI thread, so ON_START is bound before the preview
		// exists and before recording actually begins in surfaceCreated.
		DynamicActivity.instance.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{

				if (videoView != null)
					videoView.setVisibility(View.GONE);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);

				// Removing the old preview lets its surface be destroyed, at which point its
				// surfaceDestroyed releases the recorder it holds.
				if (recorderPreview != null)
					CameraVideoItem.this.removeView(recorderPreview);

				// Create the recorder and the preview surface view
				recorder = new MediaRecorder();
				// The new recorder is shared with the preview and is configured only once the
				// preview surface exists.
				recorderPreview = new RecorderPreview(appContext, recorder);

				CameraVideoItem.this.addView(recorderPreview, lp);
			}
		});

		action.bindEvent(EventBinding.ON_START);

	}

	/**
	 * Stop recording from the camera surface view
	 */
	public void stopRecording(Action action) {

		// Stop the recording
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// no recorder, never started, or already released with the preview surface
			e.printStackTrace();
			// On failure useRecordedFile is left unchanged and only ON_ERROR reaches the action.
			action.bindEvent(EventBinding.ON_ERROR);
			return;
		}
		// Selects the file so that the next play shows the new recording instead of any URL.
		useRecordedFile = true;
		action.bindEvent(EventBinding.ON_STOP);
	}

	/**
	 * Start playing the recorded file or the video url from the beginning
	 */
	public void play() {
		// Zeroing here makes playFile and onReady seek to 0, so play restarts rather than resumes.
		seekPosition = 0;

		// Hide the recorder preview and show the video view

		if (recorderPreview != null)
			recorderPreview.setVisibility(View.GONE);

		if (videoView != null)
			videoView.setVisibility(View.VISIBLE);
		
		if(useRecordedFile)
			playFile();
		else
			onReady();

		// ON_START fires before the posted Runnable starts the VideoView, not when frames actually
		// appear.
		this.performEvent(EventBinding.ON_START);
	}

	/**
	 * Start playing the video url from the current seek position
	 */
	public void onReady() {

		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					System.out.println("*******Video : " + videoUrl);
					videoView.setVideoURI(Uri.parse(CameraVideoItem.this.videoUrl));
					videoView.setMediaController(new MediaController(
							DynamicActivity.instance));
					videoView.setOnPreparedListener(listener);
					videoView.setOnErrorListener(listener);
					videoView.seekTo(seekPosition);
					videoView.start();
				} catch (Exception e) {
					// Only failures while setting up reach ON_ERROR here; later playback errors
					// arrive in onError.
					performEvent(EventBinding.ON_ERROR);
				}
			}
		});

	}

	/**
	 * Start playing the local recorded file
	 */
	private void playFile() {

		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					videoView.setVideoPath(videoFilePath);
					videoView.setMediaController(new MediaController(
							DynamicActivity.instance));
					videoView.setOnPreparedListener(listener);
					videoView.setOnErrorListener(listener);
					videoView.seekTo(seekPosition);
					videoView.start();
				} catch (Exception e) {
					performEvent(EventBinding.ON_ERROR);
				}
			}
		});
	}

	/**
	 * Stop the video from playing
	 */
	private void stopPlayback() {
		try {
			videoView.stopPlayback();
		} catch (Exception e) {
		}
	}

	/**
	 * Pause the current video playback
	 */
	public void pause() {

		try {
			// The position is kept in seekPosition, which onReady and playFile seek to; resume
			// itself just calls start.
			seekPosition = videoView.getCurrentPosition();
			videoView.pause();
		} catch (Exception e) {
		}

		// ON_PAUSE fires even when there was nothing to pause.
		this.performEvent(EventBinding.ON_PAUSE);
	}

	/**
	 * Resume the current video playback if paused
	 */
	public void resume() {

		try {
			videoView.start();
		} catch (Exception e) {
		}

		this.performEvent(EventBinding.ON_RESUME);
	}

	/**
	 * Stop video playback
	 */
	public void stop() {
		stopPlayback();

		this.performEvent(EventBinding.ON_STOP);
	}

			/**
			 * Only child PROPERTY elements are handled, each needing Name and Value attributes.
			 * Url sets both the classified playback URL and sourceUrl, which setLineType later
			 * re-resolves; every other property goes to the base class one element at a time.
			 */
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
							this.setUrl(value);
							sourceUrl = value;
						}
						else
							super.readPropertiesXML(p);
					}
				}
			}
			
			/**
			 * A value starting with rtsp sets videoUrl and selects URL playback; a file path or
			 * null selects the recorded file and leaves videoUrl unchanged.
			 */
			private void setUrl(String url)
			{
				if(url != null && (url.startsWith("http") 
						|| url.startsWith("rtsp") || url.startsWith("rtmp"))){
					this.videoUrl = url;
					useRecordedFile = false;
				}else
				{
					useRecordedFile = true;
				}
			}
			
			@Override
			public boolean setPropertyValue(String key,String value)
			{
				boolean ret = super.setPropertyValue(key, value);
				
				if( ret == false )
				{
					// Reached only when the base class rejects the key; a runtime Url is taken as
					// a file path via setData, not classified by setUrl.
					if( key.compareTo(PropertyKeys.Url) == 0 )
					{
						this.setData(value);
						useRecordedFile = true;
						return true;
					}
				}
				
				return ret;
			}
			
			/**
			 * Position and duration are whole seconds by integer division, so 12,750 ms gives 12;
			 * both stay null when there is no VideoView.
			 */
			@Override
			public String getPropertyValue(String key)
			{
				String ret = super.getPropertyValue(key);
				
				if( ret == null )
				{
					if( key.compareTo(PropertyKeys.Url) == 0 )
					{
						ret =  this.videoUrl;
					}
					else 
					if(key.compareTo(PropertyKeys.CurrentPosition) == 0 )
					{
						if(this.videoView != null )
						{
							int posMsec = this.videoView.getCurrentPosition();
							ret = posMsec / 1000+"";
						}
					}	
					else 
					if(key.compareTo(PropertyKeys.Duration) == 0 )
					{
						if(this.videoView != null )
						{
							int durMsec = this.videoView.getDuration();
							ret = durMsec / 1000+"";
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
				
				// Returning false reports the error as unhandled, so the platform's default
				// handling applies.
				return false;
			}
			
			/**
		 * Video recorder view
		 * 
		 */
		class RecorderPreview extends SurfaceView implements
				SurfaceHolder.Callback {
			/**
			 * recorder is the instance startRecording created for this preview; it is released
			 * when the surface goes away.
			 */
			SurfaceHolder holder;
			MediaRecorder recorder;

			public RecorderPreview(Context context, MediaRecorder _recorder) {
				super(context);
				this.recorder = _recorder;

				holder = getHolder();
				holder.addCallback(this);
				// Older Android versions require push buffers for a camera preview surface; later
				// ones set this automatically.
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				System.out.println("surfaceCreated");
				try {
					recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
					recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
					recorder.setOutputFile(videoFilePath);

					recorder.setPreviewDisplay(holder.getSurface());
					recorder.prepare();
					recorder.start();

				} catch (Exception e) {
					e.printStackTrace();
					// Setup errors reach the item's ON_ERROR, not the Action given to
					// startRecording.
					CameraVideoItem.this.performEvent(EventBinding.ON_ERROR);
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				System.out.println("surfaceDestroyed");
				// Only this view's reference is nulled; the item's recorder field still points at
				// the released object.
				if (recorder != null) {
					recorder.release();
					recorder = null;
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		}

}
