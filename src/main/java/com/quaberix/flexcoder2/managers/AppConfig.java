package com.quaberix.flexcoder2.managers;

import android.os.Build;
import android.provider.Settings;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.activities.ResourceIds;
import com.quaberix.flexcoder2.data.ApiClient;
import com.quaberix.flexcoder2.listeners.DownloadListener;
import com.quaberix.flexcoder2.log.CommonUtils;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The runtime settings: the values the app reports about itself and its content, and the requests
 * to the content server. Not config.AppConfig, which holds the build flags. Every request goes
 * through ApiClient, which hands each reply to processResponse.
 */
public class AppConfig {

	public static String projectId = "";
	public static String companyId = "";
	/**
	 * The Version of the application definition read last (the FLEXCODER root's Version).
	 */
	public static String contentVersion = "";
	public static String deviceId = "";
	public static String deviceModel = Build.MODEL;
	public static String osVersion = Build.VERSION.RELEASE;
	public static String fxRootVersion = "";
	/**
	 * The content server's base URL, from the string resource server_url; it ends with "/".
	 */
	public static String serverUrl = "";

	private static AppConfig instance;

	/**
	 * DynamicActivity.instance must be set by the first getInstance call.
	 */
	private AppConfig() {
		serverUrl = DynamicActivity.instance.getString(ResourceIds.string.server_url);
		com.quaberix.flexcoder2.directions.DirectionsFetcher.serviceUrl = DynamicActivity.instance.getString(ResourceIds.string.directions_url);
		deviceId = Settings.Secure.getString(DynamicActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			fxRootVersion = DynamicActivity.instance.getPackageManager().getPackageInfo(DynamicActivity.instance.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized static AppConfig getInstance() {
		if (CommonUtils.isNull(instance))
			instance = new AppConfig();
		return instance;
	}

	/**
	 * Reads the settings the node carries (the FLEXCODER root, or APPLICATION/SYSTEM of a saved
	 * definition). Attributes that are absent leave the values as they are.
	 */
	public void applyXmlConfig(Node node) {
		NamedNodeMap attributes = node.getAttributes();
		Node attribute = attributes.getNamedItem(CacheManager.ATTR_VERSION);
		if (attribute != null)
			contentVersion = attribute.getNodeValue();
		attribute = attributes.getNamedItem(CacheManager.ATTR_DEVICE_TYPE);
		if (attribute != null)
			com.quaberix.flexcoder2.config.AppConfig.deviceType = attribute.getNodeValue();
		attribute = attributes.getNamedItem(CacheManager.ATTR_DESIGN_WIDTH);
		if (attribute != null)
			DesignConfig.designWidth = Integer.parseInt(attribute.getNodeValue());
		attribute = attributes.getNamedItem(CacheManager.ATTR_DESIGN_HEIGHT);
		if (attribute != null)
			DesignConfig.designHeight = Integer.parseInt(attribute.getNodeValue());
		// The video call settings (APPLICATION/SYSTEM) go to system item 7, which hands them to its CallManager.
		attribute = attributes.getNamedItem(CacheManager.ATTR_SIGNALING_PROJECT_ID);
		if (attribute != null)
			com.quaberix.flexcoder2.items.signal.VoipItem.projectId = attribute.getNodeValue();
		attribute = attributes.getNamedItem(CacheManager.ATTR_SIGNALING_SERVER);
		if (attribute != null)
			com.quaberix.flexcoder2.managers.pages.MenuPageManager.instance.getHomePage().signalingUrl = "ws://" + attribute.getNodeValue();
	}

	/**
	 * A server reply is a FLEXCODER document and is parsed as a fresh download. When it held an
	 * APPLICATION, parseXml has saved it as "xmlFile"; its version is saved beside it as "version",
	 * which CacheManager.loadApplicationIfNewer compares with the bundled one.
	 */
	public void processResponse(String response) {
		CacheManager cache = CacheManager.getInstance();
		cache.parseXml(response, true);
		if (cache.applicationFound)
			FileStore.getInstance(DynamicActivity.instance).writeObject("version", contentVersion);
	}

	/**
	 * Posts a QUERYPARAM query (CacheManager.buildQueryParams) to the server; the WSRESULTTABLES
	 * of the reply reach processResponse.
	 */
	public void download(String query, DownloadListener listener) {
		ApiClient.getInstance().post(serverUrl + "query", query, listener);
	}

	/**
	 * Asks the server for the application definition.
	 */
	public void requestClientStart(DownloadListener listener) {
		String request = "<START ProjectId=\"" + projectId + "\" CompanyId=\"" + companyId + "\" ContentVersion=\"" + contentVersion + "\" DeviceId=\"" + deviceId + "\"/>";
		ApiClient.getInstance().post(serverUrl + "start", request, listener);
	}

	/**
	 * The listener gets the reply itself, a CONTENTAVAILABLE element for the version the app has.
	 */
	public void requestContentUpdateCheck(DownloadListener listener) {
		ApiClient.getInstance().get(serverUrl + "update?Version=" + contentVersion, listener);
	}

	/**
	 * The same check, with the app's version; the reply's CHECKUPDATE sets
	 * DynamicActivity.pendingRequestCode before the listener is called.
	 */
	public void requestUpdateCheck(DownloadListener listener) {
		ApiClient.getInstance().get(serverUrl + "update?Version=" + contentVersion + "&AppVersion=" + fxRootVersion, listener);
	}
}
