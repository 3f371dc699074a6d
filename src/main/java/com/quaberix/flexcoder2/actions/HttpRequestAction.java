/*
 * Loads data for a bound component. requestManager is built with this action as its QueryContext,
 * so the query code reads properties, the data source and event hooks back through the overrides
 * below. perform uses a JsonRequestTask when the component's data source is a JSON model and a
 * ContentFetchAction otherwise. refresh2 releases the page items that share the data source.
 * getSetting passes ON_ERROR and ON_FINISH on to an optional DownloadListener and fires the
 * matching event.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.util.Log;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.listeners.DownloadListener;
import com.quaberix.flexcoder2.managers.CacheManager;
import com.weltetor.datasource.DataSource;
import com.weltetor.http.HttpExecutor;
import com.weltetor.query.JsonRequestTask;
import com.weltetor.query.QueryConfig;
import com.weltetor.query.QueryContext;
import com.weltetor.request.HttpMethod;
import com.weltetor.request.RestModel;
import com.weltetor.xmlprops.PropertyNode;

import java.util.Map;
import java.util.Vector;

public class HttpRequestAction extends Action implements QueryContext   {

	DownloadListener listener;
	/**
	 * Field initialisers run after the Action constructor returns, so the config receives a
	 * constructed object.
	 */
	private QueryConfig requestManager = new QueryConfig(this);
	private ContentFetchAction requestBuilder = new ContentFetchAction(requestManager);

	public HttpRequestAction(Context context) {
		super(context, loadData);
	}

	@Override
	public String perform() {
		// Requires the first property to be an ItemBinding with a component, as getDataSource2
		// reads it.
		if (getDataSource2()!=null && getDataSource2().isJsonModel())
			return new JsonRequestTask(requestManager, new HttpExecutor()).execute();

		return  new ContentFetchAction(requestManager).load();
	}

	@Override
	public String toString() {
		String data = "";
		try {
			// A POST request appends the URL and then either the raw body or each form field.
			// Other methods append only the URL. A non-JSON source appends the cache debug info
			// instead. Any exception, including a null data source, returns "".
			if (getDataSource2().isJsonModel())
			{
				data = super.toString();
				JsonRequestTask requestTask = new JsonRequestTask(requestManager, new HttpExecutor());

				RestModel method = requestTask.getDataModel().getModel2();
				if (method.getMethod().equals(HttpMethod.POST))
				{
					data += " | URL = " + method.getUrl().expand();
					if (method.getBody().getContentType().contentEquals("raw"))
						data += " | \n raw = "+method.getBody().getBodyHolder().asRaw().getData();
					else if (method.getBody().getContentType().contentEquals("form-data"))
						for (Map.Entry<String, String> entry : method.getBody().getBodyHolder().asForm().getValues().entrySet())
						{
							// Each form field is appended as " | key = value".
							data += " | " + entry.getKey() + " = " + entry.getValue();
						}
				}
				else
					data += " | URL = " + method.getUrl().expand();
				return data;
			}
			else
			data = super.toString() + CacheManager.getInstance().buildDebugInfo(attachEvents(), requestManager.isForced());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return data;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}


	@Override
	public void initialize() {
		EventBinding binding;

		binding = new EventBinding(context, EventBinding.ON_START);
		events.add(binding);
		binding = new EventBinding(context, EventBinding.ON_FINISH);
		events.add(binding);
		binding = new EventBinding(context, EventBinding.ON_ERROR);
		events.add(binding);
		binding = new EventBinding(context,EventBinding.ON_EXPIRE_TIME_ACTIVE);
		events.add(binding);
	}

	@Override
	public Vector<PropertyNode> attachEvents() {
		return properties;
	}

	@Override
	public DataSource getDataSource2() {
		// The data source always comes from the first property. An empty property list throws
		// here.
		return ((ItemBinding) properties.get(0)).getComponent().getDataSource();
	}

	@Override
	public void refresh2() {
		Log.i("LoadDataAction","refresh()");

		ItemBinding itemBinder = (ItemBinding) properties.get(0);
		BaseItem comp = itemBinder.getComponent();
		// The bound component must have a data source, because its id is the key for the release
		// loop.
		int dsId = comp.getDataSource().getId();
		PageContainer page = itemBinder.getPage();
		if(page != null) {
			BaseItem tempComp;
			// refresh every item on the page bound to the same data source
			for(int i = 0; i < page.getItemSize(); i++) {
				tempComp = page.getChild(i);
				// Items are matched by data source id, not by identity, so every item on the page
				// that uses the same source is released.
				if(tempComp.getDataSource() != null && tempComp.getDataSource().getId() == dsId)
					tempComp.release();
			}
		}
	}

	@Override
	public String getSetting(String settingKey) {
		Log.i("LoadDataAction","Event:"+settingKey);
		if(EventBinding.ON_ERROR.equals(settingKey)) {
			if(listener != null)
				listener.onError(new Exception(), false);
		} else if(EventBinding.ON_FINISH.equals(settingKey)) {
			if(listener != null)
				listener.onBytes(new byte[0]);
		}
		bindEvent(settingKey);
		return null;
	}

	@Override
	public PropertyNode getItem(String key) {
		return super.findProperty(key);
	}
}
