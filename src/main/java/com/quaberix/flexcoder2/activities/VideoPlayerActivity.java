/*
 * Plays the video at the "url" extra full screen in a VideoView with standard media controls,
 * keeping a progress bar visible until the player is ready. onCreate finds the views and calls
 * playVideo, which passes straight to playUri to set the URI and register this activity as the
 * prepared and error listener. onPrepared hides the progress bar and starts playback, and onError
 * closes the activity and shows a toast.
 */
package com.quaberix.flexcoder2.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

public class VideoPlayerActivity extends Activity implements MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {
	private VideoView videoView;
	private ProgressBar progressBar;
	private MediaPlayer mediaPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before setContentView because window features must be requested before content is
		// added.
		enterFullScreen();
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.video);

		videoView = (VideoView) findViewById(ResourceIds.Id.videoView);
		progressBar = (ProgressBar) findViewById(ResourceIds.Id.progressBar1);

		playVideo(getIntent().getExtras().getString("url"));

	}

	public void enterFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Called to play a video
	 * 
	 * @param url
	 *            - the address of the video to be played
	 */
	public void playVideo(String url) {
		playUri(url);
	}

	/**
	 * Called to play a video from a URI
	 * 
	 * @param uriPath
	 *            - the URI of the video
	 */
	public void playUri(String uriPath) {
		videoView.setVideoURI(Uri.parse(uriPath));
		videoView.setMediaController(new MediaController(this));
		videoView.requestFocus();
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback begins only here, once the player has prepared the stream.
		progressBar.setVisibility(View.GONE);
		videoView.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		finish();

		showToast("Video cihazınız tarafından oynatılamıyor.");

		// Returning true marks the error as handled, so VideoView shows no error dialog of its
		// own.
		return true;
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
