/*
 * Lists string identifiers for the item kinds this package handles, such as views, containers,
 * data items, actions, events, timers and system services. Spelling is not uniform: some names use
 * spaces and others use underscores, so any comparison must use the exact text. The fields are
 * public static and not final, so any code can reassign them.
 */
package com.quaberix.flexcoder2.items.properties;

public class ItemTypes {
	public static String TYPE_VIDEO = "VIDEO";
	public static String TYPE_VLC_PLAYER = "VLC_PLAYER";
	public static String TYPE_WEBVIEW = "WEBVIEW";
	/**
	 * Spaces, not underscores, as in "PAGE WAITING" and "FRAME LAYOUT".
	 */
	public static String TYPE_PAGE_CONTAINER = "PAGE CONTAINER";
	public static String TYPE_PAGE_WAITING = "PAGE WAITING";
	public static String TYPE_FRAME_LAYOUT = "FRAME LAYOUT";
	public static String TYPE_BARCODE = "BARCODE";
	public static String TYPE_VIDEO_RECORD = "VIDEO RECORD";
	public static String TYPE_ADMOB = "ADMOB";
	public static String TYPE_BLACKBOARD = "BLACKBOARD";
	/**
	 * Underscore form, unlike "VIDEO RECORD" above.
	 */
	public static String TYPE_FRAME_ANIMATION = "FRAME_ANIMATION";
	public static String TYPE_TREEGROUP = "TREEGROUP";
	public static String TYPE_TREEITEM = "TREEITEM";
	public static String TYPE_VERTICAL_SCROLLVIEW = "VERTICAL_SCROLLVIEW";
	public static String TYPE_DATAITEM = "DATAITEM";
	public static String TYPE_SLIDER = "SLIDER";
	/**
	 * Differs from TYPE_SYSTEM_VIDEO_CALL, which carries the "SYSTEM" prefix like the other
	 * service entries.
	 */
	public static String TYPE_VIDEO_CALL_VIEW = "VIDEO CALL VIEW";
	public static String TYPE_RELATIVELAYOUT = "RELATIVELAYOUT";
	public static String TYPE_LABEL = "LABEL";
	public static String TYPE_EDITBOX = "EDITBOX";
	public static String TYPE_BUTTON = "BUTTON";
	public static String TYPE_COMBOBOX = "COMBOBOX";
	public static String TYPE_PICTURE = "PICTURE";
	public static String TYPE_ANIMATION = "ANIMATION";
	public static String TYPE_TREE = "TREE";
	public static String TYPE_LIST = "LIST";
	public static String TYPE_DATETIME = "DATETIME";
	public static String TYPE_SNAPSHOT = "SNAPSHOT";
	public static String TYPE_LABEL_BUTTON = "LABEL BUTTON";
	public static String TYPE_ACTION = "ACTION";	
	public static String TYPE_EVENT = "EVENT";
	public static String TYPE_PAGE = "PAGE";
	public static String TYPE_TIMER = "TIMER";
	public static String TYPE_MAP = "MAP";
	/**
	 * Entries from here through TYPE_SYSTEM_TIME all begin with "SYSTEM ".
	 */
	public static String TYPE_SYSTEM_GPS = "SYSTEM GPS";
	public static String TYPE_SYSTEM_PHONE = "SYSTEM PHONE";
	public static String TYPE_SYSTEM_FACEBOOK = "SYSTEM FACEBOOK";
	public static String TYPE_SYSTEM_VIDEO_CALL = "SYSTEM VIDEO CALL";
	public static String TYPE_SYSTEM_NETWORK = "SYSTEM NETWORK";
	public static String TYPE_SYSTEM_PUSH_NOTIFICATION = "SYSTEM PUSH NOTIFICATION";
	public static String TYPE_SYSTEM_TIME = "SYSTEM TIME";
	public static String TYPE_CHECKBOX = "CHECKBOX";
	public static String TYPE_AUDIO = "AUDIO";
}
