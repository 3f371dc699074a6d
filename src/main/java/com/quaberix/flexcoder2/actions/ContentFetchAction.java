/*
 * Runs a download described by a QueryConfig and calls its context's getSetting with ON_START,
 * ON_FINISH or ON_ERROR at each stage. load is the entry point: it reads the forced flag from the
 * config, builds query parameters through CacheManager and, when they are non-empty, starts
 * AppConfig's download with this object as the listener. The finished bytes arrive in onBytes,
 * which posts the finish step to the UI thread.
 */
package com.quaberix.flexcoder2.actions;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.FormattedEditText;
import com.quaberix.flexcoder2.listeners.DownloadListener;
import com.quaberix.flexcoder2.managers.AppConfig;
import com.quaberix.flexcoder2.managers.CacheManager;
import com.weltetor.query.QueryConfig;

public class ContentFetchAction implements DownloadListener{

	private QueryConfig dataSource;
	
	public ContentFetchAction(QueryConfig source){
		dataSource = source;
	}
	
	public String load() {
		try{
			FormattedEditText.refreshFocusedEditor();
			// isForced becomes the offline flag of fetchData.
			return fetchData(dataSource.isForced());
		}catch(Exception e){
			// A failure while starting the fetch yields null, the same result fetchData returns
			// after a normal start.
			return null;
		}
	}
	
	/**
	 * offline is passed unchanged to both buildQueryParams calls.
	 */
	private String fetchData(boolean offline){
		try{
			String query = CacheManager.getInstance().buildQueryParams(dataSource.getContext().attachEvents(),offline);
			// A null query takes the else branch and no download is started.
			if(query!=null)
			{
				// an empty query does nothing
				if(query.compareTo("")!=0){
					dataSource.getContext().getSetting(EventBinding.ON_START);
					String queryUrl = CacheManager.getInstance().buildQueryParams(dataSource.getContext().attachEvents(),offline);
					AppConfig.getInstance().download(queryUrl,this);
				}
			}else{
				dataSource.getActionName();
			}
		} catch (Exception e) {
			// Exceptions while building the query are reported with the same ON_ERROR constant
			// that onError uses for download failures.
			dataSource.getContext().getSetting(EventBinding.ON_ERROR);
		}
		return null;
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onResult(String result) {
	}

	@Override
	public void onBytes(byte[] buffer) {
		new String(buffer);
		// The finish step is posted to the UI thread instead of running inside this listener
		// callback.
		DynamicActivity.instance.runOnUiThread(new Runnable() {
		     @Override
		     public void run() {
		    	 dataSource.getContext().getSetting(EventBinding.ON_FINISH);
		     }
		});
	}

	@Override
	public void onError(Exception ex,boolean hasConnection) {
		dataSource.getContext().getSetting(EventBinding.ON_ERROR);
	}

}
