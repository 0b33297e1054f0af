/*
 * Resolves domain names over HTTP through two request paths that both send the same signed
 * headers. requestDomain builds a comma-joined domain query and sends it to the host from
 * getServerHost. It notifies host listeners, then routes each kind of failure to a different hook.
 * requestSecondary posts a request body to the host from getSecondaryHost and calls itself again
 * on failure until the retry count passes 2. Both paths accept a response only if
 * isResponseInvalid finds the required headers and a signature that verifies against the body.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.httpdns.util.CollectionUtils;
import com.qiyukf.httpdns.util.DeviceUtils;
import com.qiyukf.httpdns.util.SignatureUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HttpDnsRequester implements DnsResolver {

    protected abstract String getHost();
    protected abstract String getServerHost(boolean isHttp);
    protected abstract String getSecondaryHost(DnsRequest request);
    protected abstract void updateState(boolean isHttp);

    /**
     * Does nothing by default. It is called only when the domain request's response reports an
     * exception.
     */
    protected void onHostUnavailable() {}

    /**
     * Builds a new map on each call, so callers can add extra headers without touching each
     * other's copy. The same timestamp goes into both the sign text and the timestamp header, so
     * the two always match.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();

        headers.put("Accept-Encoding", "gzip");

        String version = "1.3.0.6";
        headers.put("X-SDK-VERSION", version);

        String host = getHost();
        headers.put("Host", host);

        headers.put("Content-Type", "application/json");

        DnsConfig config = HttpDnsManager4.getInstance().getConfig();
        long ts = System.currentTimeMillis();

        String appKey = config.getAppKey();
        headers.put("netease-app", appKey);

        String sign = null;
        try {
            // With app key K and timestamp 1000, the text to hash is "httpdns-K-1000".
            String text = "httpdns-" + appKey + "-" + ts;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes());

            StringBuilder result = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF makes a negative byte positive, so -1 becomes "ff". A
                // single-digit value gets a leading zero, so 0x0A becomes "0a" and the result is
                // always 32 lowercase hex chars.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    result.append(0);
                }
                result.append(hex);
            }
            sign = result.toString();
        } catch (Exception ignore) {
        }
        // If hashing throws, sign is still null here and is put into the map as null.
        headers.put("netease-sign", sign);

        headers.put("timestamp", String.valueOf(ts));

        return headers;
    }

    protected DnsResponse requestDomain(DnsQuery query) throws Exception {
        if (query == null) {
            return null;
        }

        // If the cache holds nothing for this host list, no network request is made and the result
        // is null.
        List<String> hosts = (List<String>) TaskManager.getInstance().getCached(query.getHosts());
        if (CollectionUtils.isEmpty(hosts)) {
            return null;
        }

        String hostStr = null;
        List<String> list = query.getHosts();
        if (list != null && !list.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String host = list.get(i);
                if (!TextUtils.isEmpty(host)) {
                    if (host.contains("http://")) {
                        host = host.replace("http://", "");
                    }
                    if (host.contains("https://")) {
                        host = host.replace("https://", "");
                    }
                } else {
                    host = null;
                }
                sb.append(host).append(",");
            }
            String s = sb.toString();
            if (!TextUtils.isEmpty(s)) {
                hostStr = s.substring(0, s.length() - 1);
            }
        }

        String address = null;
        if (!TextUtils.isEmpty(hostStr)) {
            boolean isHttp = query.isHttp();
            String scheme = isHttp ? "http://" : "https://";
            // An empty server host leaves address null, which ends the request below.
            String server = getServerHost(isHttp);
            if (!TextUtils.isEmpty(server)) {
                address = scheme + server + "/httpdns/v2/d?domain=" + hostStr;
            }
        }

        if (TextUtils.isEmpty(address)) {
            return null;
        }

        String host = getHost();
        Map<String, String> headers = buildHeaders();
        // These two headers are added only on this path; requestSecondary sends just the base
        // headers.
        headers.put("X-OS-TYPE", "android");
        headers.put("X-SESSION-ID", HttpDnsManager3.getInstance().getRequestId());
        DnsResponse response = HttpClient.request(host, address, headers, null);
        TaskRegistry registry = TaskManager.getInstance();
        // Listeners run before the response is checked, so they fire even when the request then
        // fails. Every registered listener must be a HostsTaskListener for the cast to succeed.
        if (!CollectionUtils.isEmpty(hosts)) {
            for (TaskListener listener : (List<TaskListener>) registry.getListeners()) {
                ((HostsTaskListener) listener).onHostsRequested(hosts);
            }
        }

        // Each kind of failure gets its own reaction: an exception calls onHostUnavailable, a
        // non-success records the time, and a bad signature calls updateState. All three return
        // null.
        if (response.isException()) {
            onHostUnavailable();
            return null;
        }

        if (!response.isSuccess()) {
            long timestamp = System.currentTimeMillis();
            HttpDnsManager2.getInstance().recordRequest(timestamp);
            return null;
        }

        if (isResponseInvalid(response)) {
            updateState(query.isHttp());
            return null;
        }

        return response;
    }

    /**
     * Recursive: each failed attempt raises the request's retry count and tries again, so the
     * state of the request carries across calls.
     */
    protected DnsResult requestSecondary(DnsRequest request) {
        if (request == null) {
            return null;
        }

        int retry = request.getRetryCount();
        // Counts 0, 1 and 2 are allowed, which gives at most three attempts before null is
        // returned.
        if (retry > 2) {
            return null;
        }

        String server = getSecondaryHost(request);
        if (TextUtils.isEmpty(server)) {
            return null;
        }

        String port = "443";
        String scheme = "https://";
        // Always uses https on port 443, whatever the request.
        String address = scheme + server + ":" + port + "/httpdns/v2/s";

        if (TextUtils.isEmpty(address)) {
            return null;
        }

        String host = getHost();
        Map<String, String> headers = buildHeaders();
        DnsResponse response = HttpClient.request(host, address, headers, request.getBody());

        if (!response.isException() && response.isSuccess() && !isResponseInvalid(response)) {
            // The result pairs the device id and the response body with the request's own
            // timestamp and source.
            return new DnsResult(DeviceUtils.getId(), response.getBody(), request.getTimestamp(), request.getSource());
        }

        // retry with the next server
        request.incrementRetry();
        return requestSecondary(request);
    }

    /**
     * Returns true when the response must be rejected. Missing headers, a wrong source, an empty
     * nonce or an empty sign, or a signature that fails to verify all reject it.
     */
    protected boolean isResponseInvalid(DnsResponse response) {
        Map<String, List<String>> headers = response.getHeaders();
        if (headers == null || headers.isEmpty()) {
            return true;
        }

        String body = response.getBody();
        if (TextUtils.isEmpty(body)) {
            // An empty body is accepted without any source, nonce or sign checks.
            return false;
        }

        if (!headers.containsKey("httpdns-source")) {
            return true;
        }
        List<String> values = headers.get("httpdns-source");
        if (values == null || values.isEmpty()) {
            return true;
        }
        // If a header repeats, only its last value is used.
        String source = values.get(values.size() - 1);
        if (!TextUtils.equals(source, "netease")) {
            return true;
        }

        if (!headers.containsKey("httpdns-nonce")) {
            return true;
        }
        values = headers.get("httpdns-nonce");
        if (values == null || values.isEmpty()) {
            return true;
        }
        String nonce = values.get(values.size() - 1);
        if (TextUtils.isEmpty(nonce)) {
            return true;
        }

        if (!headers.containsKey("httpdns-sign")) {
            return true;
        }
        values = headers.get("httpdns-sign");
        if (values == null || values.isEmpty()) {
            return true;
        }
        String sign = values.get(values.size() - 1);
        if (TextUtils.isEmpty(sign)) {
            return true;
        }

        boolean valid = true;
        try {
            String key = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIyYR92tGgfA18aQMOWtbkHNE/Y3w/wMsibUFYrz6Wzoh7O/vO1XOdFF40Im1Wm6emfrBksK4WCMLXUqJ21P4CcCAwEAAQ==";
            // The signature covers the body followed directly by the nonce, checked with the
            // embedded key string.
            String text = body + nonce;
            valid = SignatureUtils.verify(key, text, sign);
        } catch (Exception ignore) {
            // Any exception during verification counts as invalid.
            return true;
        }
        // Negated because the method reports invalidity.
        return !valid;
    }
}
