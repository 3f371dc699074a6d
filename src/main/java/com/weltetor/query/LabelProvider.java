/*
 * Produces the response text for a RestModel. JsonRequestTask uses it for network fetches.
 */
package com.weltetor.query;

import com.weltetor.request.RestModel;

public interface LabelProvider {
    public String getLabel(RestModel model2);
}
