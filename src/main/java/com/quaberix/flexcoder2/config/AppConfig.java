package com.quaberix.flexcoder2.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Configuration class. Mostly static members.
 */
public final class AppConfig {
	
	/**
	 * Sends a broadcast for the display message action carrying the given extras.
	 */
	public static void sendDisplayBroadcast(Context context, Bundle message) {

		// The action is read at call time, since DISPLAY_MESSAGE_ACTION is not final and may be
		// reassigned.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtras(message);
		context.sendBroadcast(intent);
	}

	/**
	 * Device type values.
	 */
	public static final String TABLET = "Tablet";
    /**
     * Device type checks use contentEquals, so deviceType must match these strings exactly,
     * including case.
     */
    public static final String PHONE = "Phone";
    public static final String UNIVERSAL = "Universal";
    
    /**
     * These OS strings are separate from deviceOs, which uses the DeviceType enum instead.
     */
    public static final String OS_ANDROID = "android";
    public static final String OS_BLACKBERRY = "blackberry";
    public static final String FLAVOR_PR = "pr";
    public static final String FLAVOR_ALFA1 = "alfa1";
	
	/**
	 * The current device type.
	 */
	public static String deviceType = UNIVERSAL;

	public static boolean debugMode = false;
	
	public static boolean showSplash = true;
	
	public static boolean checkUpdates = true;
	
	public static boolean offlineMode = false;
	
	/**
	 * What flavor are we running?
	 */
	public static String flavor = FLAVOR_ALFA1;
	
	public static boolean loggingEnabled = false;

	/** The display message broadcast action. */
	public static String DISPLAY_MESSAGE_ACTION = "com.quaberix.flexcoder2.DISPLAY_MESSAGE";

	/** The Constant EXTRA_TITLE. */
	public static final String EXTRA_TITLE = "title";

	/** The Constant EXTRA_BODY. */
	public static final String EXTRA_BODY = "body";

	/**
	 * Starts empty rather than null.
	 */
	public static String lastMessage = "";
	
	/**
	 *Device Operating System Type 
	 */
	public static DeviceType deviceOs = DeviceType.DEVICE_ANDROID;
	
	public enum DeviceType {
	     DEVICE_ANDROID,DEVICE_BLACKBERRY
	}
}
