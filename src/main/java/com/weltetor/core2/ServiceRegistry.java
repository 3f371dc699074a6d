/*
 * Process-wide singleton holding the services other code looks up: logger, data-source service,
 * response store, model registry, node lookup and property lookup. Each service is installed with
 * a setter. Each getter throws a RuntimeException naming the service while it is still null, so
 * setup must run before first use. Only the model registry starts with a value; the others begin
 * null.
 */
package com.weltetor.core2;

import com.weltetor.path.node.NodeLookup;
import com.weltetor.request.ModelRegistry;
import com.weltetor.xmlprops.PropertyLookup;

public class ServiceRegistry {
    /**
     * Created eagerly in the static block, so getInstance never returns null.
     */
    private static final ServiceRegistry INSTANCE;
    private Logger logger;
    /**
     * This field is public, so code can read it directly and skip the null check in
     * getRestResponseStore.
     */
    public ResponseStore restResponseStore = null;
    private ModelRegistry webJsonDataModelRegistry = new ModelRegistry();
    /**
     * These fields are package-private, so other classes in core2 can reach them without the
     * getters' null checks.
     */
    NodeLookup tableFinder;
    DataSourceService dataSourceService;
    PropertyLookup itemPropertyFactory;

    static {
        INSTANCE = new ServiceRegistry();
    }

    /**
     * The private constructor keeps the single shared instance.
     */
    private ServiceRegistry() {
    }

    public Logger getLogger() {
        requireNotNull("Logger", logger);
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public DataSourceService getDataSourceService() {
        requireNotNull("DataSourceService", dataSourceService);
        return dataSourceService;
    }
    public void setDataSourceService(DataSourceService dataSourceService) {
        this.dataSourceService = dataSourceService;
    }

    public ResponseStore getRestResponseStore() {
        requireNotNull("RestResponseStore", restResponseStore);
        return restResponseStore;
    }

    public void setRestResponseStore(ResponseStore restResponseStore) {
        this.restResponseStore = restResponseStore;
    }

    public void setWebJsonDataModelRegistry(ModelRegistry webJsonDataModelRegistry) {
        this.webJsonDataModelRegistry = webJsonDataModelRegistry;
    }
    public ModelRegistry getWebJsonDataModelRegistry() {
        requireNotNull("WebJsonDataModelRegistry", webJsonDataModelRegistry);
        return webJsonDataModelRegistry;
    }

    public NodeLookup getTableFinder() {
        requireNotNull("TableFinder", tableFinder);
        return tableFinder;
    }

    public void setTableFinder(NodeLookup tableFinder) {
        this.tableFinder = tableFinder;
    }

    public PropertyLookup getItemPropertyFactory() {
        requireNotNull("ItemPropertyFactory", itemPropertyFactory);
        return itemPropertyFactory;
    }

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public void setItemPropertyFactory(PropertyLookup itemPropertyFactory) {
        this.itemPropertyFactory = itemPropertyFactory;
    }

    /**
     * Example: calling getLogger before setLogger throws with the message 'Object should not be
     * null:Logger'.
     */
    private void requireNotNull(String name, Object value) {
        if(value==null) throw new RuntimeException("Object should not be null:" + name);
    }
}
