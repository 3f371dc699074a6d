/*
 * Keyed store of response strings with an expiry time per entry. JsonRequestTask caches fetched
 * JSON here, and JsonDataModelSync writes edited JSON back.
 */
package com.weltetor.core2;

public interface ResponseStore {

    public abstract long getExpireTime(String id);

    public abstract void putResponse(String id, String stringOfLabel);

    public abstract String getResponse(String id);

    void putValue(String key, String json);

    boolean hasResponse(String id);

    void removeResponse(String id);
}
