/*
 * Fetches a list of strings through a ListRequest. It returns an empty list instead unless HTTP
 * DNS is initialized, the network is available and HTTP DNS is not disabled.
 */
package com.qiyukf;

import java.util.Collections;
import java.util.List;

import com.qiyukf.httpdns.util.HttpDnsUtil;

public class SessionAwareListProvider implements ListProvider {

    @Override
    public Object fetchList(TaskBase.Payload payload) throws Exception {
        if (!HttpDnsCore.getInstance().isInitialized()) {
            return Collections.emptyList();
        }

        if (!HttpDnsNetwork.getInstance().isAvailable()) {
            return Collections.emptyList();
        }

        if (HttpDnsUtil.isDisabled()) {
            return Collections.emptyList();
        }

        // The payload must be a ListRequest, or this cast throws ClassCastException.
        ListRequest request = (ListRequest) payload;
        List<String> strings = (List<String>) request.proceed(request.getRequest());
        return strings;
    }

    @Override
    public void onListUpdated(List<String> list) throws Exception {
    }
}
