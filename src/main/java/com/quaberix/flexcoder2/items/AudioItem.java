/*
 * Plays one audio source and records microphone audio into a file kept per item id. startAudio
 * builds a fresh MediaPlayer, prepares it asynchronously and starts it in onPrepared. pause,
 * resume and stop work on that same player and raise item events. startRecording and stopRecording
 * drive a MediaRecorder writing to the same file that playback falls back to, and report to the
 * given Action. onDetach releases both. The Url property comes in through the XML reader and the
 * property setters.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;

import java.io.File;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An invisible item that plays the audio at its Url (or, without one, its last recording) and
 * records from the microphone. Playback reports item events; recording reports to the action.
 */
public class AudioItem extends BaseItem implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	/**
	 * A null or empty value makes playback use the recording file.
	 */
	public String audioUrl;
	private String recordFilePath;
	private MediaPlayer player;
	private MediaRecorder recorder;

	public AudioItem(Context appContext, PageContainer parent, int id) {
		super(appContext, parent, id);

		this.type = ItemTypes.TYPE_AUDIO;
		// Each new recording overwrites the previous one of this item.
		recordFilePath = new File(appContext.getExternalFilesDir(null), "audiorecord-" + id + ".3gp").getAbsolutePath();
	}

	/**
	 * Plays from the beginning.
	 */
	public void startAudio() {
		// The previous player is released first, so only one plays at a time and each call starts
		// from position zero.
		releasePlayer();
		try {
			player = new MediaPlayer();
			player.setOnPreparedListener(this);
			player.setOnErrorListener(this);
			player.setDataSource(audioUrl != null && audioUrl.length() > 0 ? audioUrl : recordFilePath);
			// Preparation runs in the background. ON_START fires from onPrepared, and later
			// failures come through onError.
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			performEvent(EventBinding.ON_ERROR);
		}
	}

	public void stopAudio() {
		releasePlayer();
		performEvent(EventBinding.ON_STOP);
	}

	public void pause() {
		// Does nothing, and raises no event, unless the player is playing.
		if (player != null && player.isPlaying()) {
			player.pause();
			performEvent(EventBinding.ON_PAUSE);
		}
	}

	public void resumeAudio() {
		if (player != null && !player.isPlaying()) {
			player.start();
			performEvent(EventBinding.ON_RESUME);
		}
	}

	public void startRecording(Action action) {
		// A recorder already running is released, which ends its recording, before the same file
		// is opened again.
		releaseRecorder();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordFilePath);
			recorder.prepare();
			recorder.start();
			action.bindEvent(EventBinding.ON_START);
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
			action.bindEvent(EventBinding.ON_ERROR);
		}
	}

	/**
	 * With no recording running, recorder is null, so stop throws and the call ends in ON_ERROR.
	 * MediaRecorder.stop also throws when too little audio was captured.
	 */
	public void stopRecording(Action action) {
		try {
			recorder.stop();
			releaseRecorder();
			action.bindEvent(EventBinding.ON_STOP);
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
			action.bindEvent(EventBinding.ON_ERROR);
		}
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		releasePlayer();
		releaseRecorder();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		performEvent(EventBinding.ON_START);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		performEvent(EventBinding.ON_ERROR);
		// Returning false makes MediaPlayer call its completion listener, and none is set here.
		return false;
	}

	@Override
	public void readPropertiesXML(Node el) {
		NodeList list = el.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node p = list.item(i);
			// Only PROPERTY children are read. Url is kept here, and any other property node goes
			// to the base class one node at a time.
			if (p.getNodeName().compareTo("PROPERTY") == 0) {
				String key = p.getAttributes().getNamedItem("Name").getNodeValue();
				if (key.compareTo(PropertyKeys.Url) == 0)
					audioUrl = p.getAttributes().getNamedItem("Value").getNodeValue();
				else
					super.readPropertiesXML(p);
			}
		}
	}

	@Override
	public boolean setPropertyValue(String key, String value) {
		// The base class is asked first; Url is handled only when it declines the key.
		if (super.setPropertyValue(key, value))
			return true;
		if (key.compareTo(PropertyKeys.Url) == 0) {
			audioUrl = value;
			return true;
		}
		return false;
	}

	@Override
	public String getPropertyValue(String key) {
		String ret = super.getPropertyValue(key);
		// Url falls back to this field only when the base class returns null for it.
		if (ret == null && key.compareTo(PropertyKeys.Url) == 0)
			ret = audioUrl;
		return ret;
	}
}
