/*
 * Refreshes a JSON data source on a background thread, either from the network or from the
 * response cache. execute chooses a network fetch when the config forces one or no unexpired
 * cached response exists; otherwise it reads the cached text. The thread then runs prepare,
 * storeResponse, notifyRefresh and complete in that order, and calls fail if any step throws. A
 * network result enters the response store only in complete, after the data model has been filled.
 */
package com.weltetor.query;

import com.weltetor.core2.Constants;
import com.weltetor.core2.ServiceRegistry;
import com.weltetor.datasource.DataSource;
import com.weltetor.path.node.XmlBinding;

public class JsonRequestTask implements Task {
    private final QueryConfig config;
    private String cacheKey;
    private FetchStep loader;
    private LabelProvider labelProvider;

    public JsonRequestTask(QueryConfig config, LabelProvider labelProvider) {
        this.config = config;
        this.labelProvider = labelProvider;
    }

    @Override
    public String execute() {
        // execute returns null; the outcome arrives asynchronously through the data model and the
        // context refresh.
        String result = null;

        // The request hash of the model's RestModel keys every cache read and write in this task.
        cacheKey = getDataModel().getModel2().getRequestHash();
        if (shouldFetch()) {
            loader = new NetworkLoader();
        } else {
            loader = new CacheReader();
        }

        ServiceRegistry.getInstance().getLogger().debug("Json request from " + loader.getClass().getSimpleName());
        fetchInBackground();
        return result;
    }

    private boolean shouldFetch() {
        return config.isForced() || isExpired();
    }

    private boolean isExpired() {
        // A missing cache entry counts as expired, which forces a network fetch.
        if (!ServiceRegistry.getInstance().getRestResponseStore().hasResponse("" + cacheKey)) {
            return true;
        }

        long expireTime = ServiceRegistry.getInstance().getRestResponseStore().getExpireTime("" + cacheKey);
        // The data source itself judges the stored expire time.
        return getDataSource().isExpired(expireTime);
    }

    private DataSource getDataSource() {
        return config.getContext().getDataSource2();
    }

    /**
     * Runs the steps on a new thread. Exceptions are logged, printed and then handed to the
     * loader's fail.
     */
    private void fetchInBackground() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loader.prepare();
                    storeResponse();
                    notifyRefresh();
                    // complete runs only after the model has been filled and the context
                    // refreshed, so a network response is cached only when those steps succeed.
                    loader.complete();
                } catch (Exception ex) {
                    ServiceRegistry.getInstance().getLogger().error("error on " + this.getClass().getSimpleName(), ex);
                    ex.printStackTrace();
                    loader.fail();
                }
            }
        })).start();
    }

    /**
     * Takes the text from the active loader, logs it in full at info level, and sets it as the
     * model's JSON.
     */
    void storeResponse() {
        String response = loader.fetchData();

        ServiceRegistry.getInstance().getLogger().debug("Filling datasource with response");
        ServiceRegistry.getInstance().getLogger().info(response);
        getDataModel().setJson(response);
    }

    public XmlBinding getDataModel() {
        return (XmlBinding) getDataSource().getConnection();
    }

    void notifyRefresh() {
        config.getContext().refresh2();
    }

    /**
     * A source strategy: prepare, then fetchData, then complete on success or fail when an
     * exception occurs.
     */
    private interface FetchStep {
        void prepare();

        void complete();

        void fail();

        String fetchData();
    }

    /**
     * Serves the cached text stored under cacheKey. complete only asks the config for its action
     * name.
     */
    private class CacheReader implements FetchStep {

        @Override
        public void prepare() {

        }

        @Override
        public void complete() {
            config.getActionName();
        }

        @Override
        public void fail() {

        }

        @Override
        public String fetchData() {
            return ServiceRegistry.getInstance().getRestResponseStore().getResponse("" + cacheKey);
        }
    }

    /**
     * Fetches through the LabelProvider and keeps the text so complete can cache it.
     */
    private class NetworkLoader implements FetchStep {
        private String response;

        @Override
        public void prepare() {
            config.getContext().getSetting(Constants.ActionNames.ON_START);
        }

        @Override
        public void complete() {
            // Any old entry is removed before the new response is stored under the same key.
            ServiceRegistry.getInstance().getRestResponseStore().removeResponse("" + cacheKey);
            ServiceRegistry.getInstance().getRestResponseStore().putResponse("" + cacheKey, response);
            config.getContext().getSetting(Constants.ActionNames.ON_FINISH);
        }

        @Override
        public void fail() {
            config.getContext().getSetting(Constants.ActionNames.ON_ERROR);
        }

        @Override
        public String fetchData() {
            response = labelProvider.getLabel(getDataModel().getModel2());
            return response;
        }
    }
}
