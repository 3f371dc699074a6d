package com.quaberix.flexcoder2.managers;

import com.quaberix.flexcoder2.data.ApiClient;
import com.quaberix.flexcoder2.listeners.DownloadListener;
import com.quaberix.flexcoder2.log.CommonUtils;
import com.quaberix.flexcoder2.log.ExceptionFormatter;
import com.quaberix.flexcoder2.log.Logger;

/**
 * Loads the application definition at start: the saved copy when it is newer than the bundled
 * version, else the content server's.
 */
public class ApplicationManager implements DownloadListener {

	private static ApplicationManager instance;

	private ApplicationManager() {
	}

	public synchronized static ApplicationManager getInstance() {
		if (CommonUtils.isNull(instance))
			instance = new ApplicationManager();
		return instance;
	}

	public synchronized static void clearInstance() {
		instance = null;
	}

	/**
	 * loadApplicationIfNewer shows the saved definition itself. The server's reply goes through
	 * ApiClient to AppConfig.processResponse, which shows and saves it.
	 */
	public void loadConfig() {
		if (!CacheManager.getInstance().loadApplicationIfNewer())
			AppConfig.getInstance().requestClientStart(this);
	}

	public void cancelRequests() {
		ApiClient.getInstance().cancelAll();
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onResult(String result) {
	}

	@Override
	public void onBytes(byte[] bytes) {
	}

	@Override
	public void onError(Exception e, boolean showMessage) {
		Logger.logDebug(ApplicationManager.class.getName(), "loadConfig", ExceptionFormatter.format(e));
	}
}
