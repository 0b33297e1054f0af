/*
 * Lazily created singleton that takes the host part of a URL, resolves it to one IP through
 * HttpDnsManager4 and hands that IP to a callback. The lookup and the callback both run directly
 * on the calling thread before the method returns.
 */
package com.qiyukf;

import android.net.Uri;
import android.text.TextUtils;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;

public class HttpDnsManager2 {

    private static HttpDnsManager2 instance;

    public static HttpDnsConfig.Options options = new HttpDnsConfig.Options();

    private HttpDnsManager2() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized HttpDnsManager2 getInstance() {
        if (instance == null) {
            instance = new HttpDnsManager2();
        }
        return instance;
    }

    public void getSingleIpAsync(String host, RequestCallback<String> requestCallback) {

        String hn = Uri.parse(host).getHost();
        if (TextUtils.isEmpty(hn)) {
            requestCallback.onException(new NullPointerException("host is null"));
            return;
        }

        // A null or empty result from the resolver is reported as an exception, just like an empty
        // host.
        String ip = HttpDnsManager4.getInstance().resolveFirstIp(hn, null);
        if (TextUtils.isEmpty(ip)) {
            requestCallback.onException(new NullPointerException("ip is null"));
            return;
        } else {
            // Env 0 selects an https prefix and any other env selects http; an IP that already
            // starts with that scheme is not prefixed again.
            boolean useHttps = ServerEnvConfig.getEnv() == 0;
            // the prefixed address is only logged; the callback receives the plain ip
            String ipUrl = ip;
            if (useHttps) {
                if (!ip.startsWith("https://")) {
                    ipUrl = "https://" + ip;
                }
            } else {
                if (!ip.startsWith("http://")) {
                    ipUrl = "http://" + ip;
                }
            }
            requestCallback.onSuccess(ip);
            AbsUnicornLog.i("HttpDnsManager", "getSingleIpByAsync host success ipUrl= " + ipUrl);
            AbsUnicornLog.i("HttpDnsManager", "getSingleIpByAsync host success host= " + host);
        }

    }
}
