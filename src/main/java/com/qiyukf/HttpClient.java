/*
 * Sends GET and POST requests to the service backend, building each URL from a base address, a
 * path and optional query parameters. The base address is the configured default URL or, when none
 * is set, an HTTPS host chosen by server environment. The callback methods run the direct request
 * on the calling thread and report through the callback before returning. When that request throws
 * an IOException and no address is configured, useBackupIp is set and the host is resolved to an
 * IP through HttpDnsManager2 for a retry; nothing here clears the flag.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.SessionManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {

    // Once set, requests are sent through an IP resolved for the base host.
    private static boolean useBackupIp = false;

    /**
     * An IOException becomes HttpException2 with code 408 and the cause attached; no IP retry is
     * tried here.
     */
    public static String getSync(String host, String uri, Map<String, String> params) throws HttpException2 {
        String url = buildUrl(host, uri, null);
        try {
            return YsfHttpUtils.request(url, "GET", "Common");
        } catch (IOException e) {
            throw new HttpException2(408, "get request error", e);
        }
    }

    /**
     * Entries with an empty key or value are dropped, the first kept one is joined with '?' and
     * later ones with '&', so uri should carry no query string. Only values are URL-encoded.
     * Example: base + "/x" with {a:"1", b:"", c:"x y"} in that iteration order gives
     * base/x?a=1&c=x+y.
     */
    private static String buildUrl(String host, String uri, Map<String, String> params) {
        String url = host + uri;
        if (params != null) {
            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    url = url + (i == 0 ? "?" : "&") + entry.getKey() + "=" + URLEncoder.encode(entry.getValue());
                    i++;
                }
            }
        }
        AbsUnicornLog.i("YSFHttpClient", "http request url= " + url);
        return url;
    }

    public static String getSyncWithParams(String uri, Map<String, String> params) throws HttpException2 {
        String url = buildUrl(getBaseUrl(), uri, params);
        try {
            return YsfHttpUtils.request(url, "GET", "Common");
        } catch (IOException e) {
            throw new HttpException2(408, "get request error", e);
        }
    }

    /**
     * Parameters go in the query string even for POST, with no body. Only an IOException can lead
     * to the IP retry; any other exception goes straight to onException. Once useBackupIp is set,
     * the direct attempt is skipped.
     */
    public static void postAsync(String uri, Map<String, String> params, final RequestCallback<String> callback) {
        if (useBackupIp) {
            resolveByIp("POST", uri, params, callback);
            return;
        }
        String url = buildUrl(getBaseUrl(), uri, params);
        try {
            callback.onSuccess(YsfHttpUtils.request(url, "POST", "Common"));
        } catch (IOException e) {
            if (shouldFallbackToIp()) {
                resolveByIp("POST", uri, params, callback);
            } else {
                callback.onException(e);
            }
        } catch (Exception e2) {
            callback.onException(e2);
        }
    }

    /**
     * Same flow as postAsync, using GET.
     */
    public static void getAsync(String uri, Map<String, String> params, final RequestCallback<String> callback) {
        if (useBackupIp) {
            resolveByIp("GET", uri, params, callback);
            return;
        }
        String url = buildUrl(getBaseUrl(), uri, params);
        try {
            callback.onSuccess(YsfHttpUtils.request(url, "GET", "Common"));
        } catch (IOException e) {
            if (shouldFallbackToIp()) {
                resolveByIp("GET", uri, params, callback);
            } else {
                callback.onException(e);
            }
        } catch (Exception e2) {
            callback.onException(e2);
        }
    }

    /**
     * True only when no default URL is configured, so a failure against a configured address is
     * reported as is rather than retried by IP.
     */
    public static boolean shouldFallbackToIp() {
        return isAddressMissing();
    }

    public static boolean isAddressMissing() {
        return SessionManager.getOptions().unicornAddress == null || TextUtils.isEmpty(SessionManager.getOptions().unicornAddress.defaultUrl);
    }

    public static void postBodyAsync(final String uri, String jsonBody, final RequestCallback<String> callback) {
        if (useBackupIp) {
            useBackupIp = true;
            // resolveByIp sends no body, so the URI, method, JSON body and callback are handed to
            // IpRequestCallback instead.
            HttpDnsManager2.getInstance().getSingleIpAsync(getBaseUrl(), new IpRequestCallback(uri, "POST", jsonBody, callback));
            return;
        }
        String url = getBaseUrl() + uri;
        AbsUnicornLog.i("YSFHttpClient", "http request url= " + url);
        try {
            callback.onSuccess(YsfHttpUtils.requestWithBody(url, "POST", "Common", true, jsonBody));
        } catch (IOException e) {
            if (shouldFallbackToIp()) {
                useBackupIp = true;
                HttpDnsManager2.getInstance().getSingleIpAsync(getBaseUrl(), new IpRequestCallback(uri, "POST", jsonBody, callback));
            } else {
                callback.onException(e);
            }
        } catch (Exception e2) {
            callback.onException(e2);
        }
    }

    // Resolves the base host to an IP and sends the request against that IP.
    private static void resolveByIp(final String method, final String uri, final Map<String, String> params, final RequestCallback<String> callback) {
        // Set before resolving, so requests started while resolution is pending also take the IP
        // path.
        useBackupIp = true;
        HttpDnsManager2.getInstance().getSingleIpAsync(getBaseUrl(), new RequestCallback<String>() {
            @Override // com.qiyukf.nimlib.sdk.RequestCallback
            public final void onSuccess(String str) {
                String str2 = str;
                try {
                    AbsUnicornLog.e("YSFHttpClient", "http request use ip= " + str2);
                    // The URL is rebuilt with the host name, and the resolved IP is passed
                    // separately to requestWithIp with a null body.
                    callback.onSuccess(YsfHttpUtils.requestWithIp(HttpClient.buildUrl(HttpClient.getBaseUrl(), uri, params), str2, method, "Common", false, null));
                } catch (IOException e) {
                    callback.onException(e);
                }
            }

            @Override // com.qiyukf.nimlib.sdk.RequestCallback
            public final void onFailed(int i) {
                // A resolver failure keeps its own code, while a resolver exception is always
                // reported as 404; the uri is appended to the message with no separator.
                callback.onException(new HttpException2(i, "ip get is failed" + uri));
            }

            @Override // com.qiyukf.nimlib.sdk.RequestCallback
            public final void onException(Throwable th2) {
                AbsUnicornLog.e("YSFHttpClient", "http request use ip exception= " + th2.getMessage());
                callback.onException(new HttpException2(404, "ip get is exception" + uri));
            }
        });
    }

    public static String getBaseUrl() {
        if (isAddressMissing()) {
            StringBuilder sb2 = new StringBuilder("https://");
            // Environments 1, 2 and 3 each pick their own host; any other value falls back to the
            // default host.
            int env = EnvironmentConfig.getServerEnv();
            return sb2.append(env == 1 ? "test.host.example" : env == 2 ? "online.host.example" : env == 3 ? "dev.host.example" : "default.host.example").toString();
        }
        return SessionManager.getOptions().unicornAddress.defaultUrl;
    }

}
