/*
 * Turns the result of an IP lookup into an HTTP request. On success, the lookup result is used as
 * the IP to request the base URL plus host at the given path. The response string, or any
 * IOException, then goes to the wrapped callback. Lookup failures reach the wrapped callback as
 * HttpException2 with the host appended to the message.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;

import java.io.IOException;

class IpRequestCallback implements RequestCallback {

    final String host;
    final String path;
    final String appKey;
    final RequestCallback callback;

    IpRequestCallback(String host, String path, String appKey, RequestCallback callback) {
        this.host = host;
        this.path = path;
        this.appKey = appKey;
        this.callback = callback;
    }

    @Override
    public void onException(Throwable exception) {
        AbsUnicornLog.e("YSFHttpClient", "http request use ip exception= " + exception.getMessage());
        // Lookup exceptions are always reported with code 404, and the original message is only
        // logged.
        callback.onException(new HttpException2(404, "ip get is exception" + host));
    }

    @Override
    public void onFailed(int code) {
        callback.onException(new HttpException2(code, "ip get is failed" + host));
    }

    @Override
    public void onSuccess(Object param) {
        String ip = (String) param;
        try {
            AbsUnicornLog.e("YSFHttpClient", "http request use ip= " + ip);
            String response = YsfHttpUtils.requestWithIp(HttpClient.getBaseUrl() + host, ip, path, "Common", true, appKey);
            callback.onSuccess(response);
        } catch (IOException e) {
            callback.onException(e);
        }
    }
}
