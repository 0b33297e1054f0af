/*
 * Performs blocking HTTP requests and returns the response body as a UTF-8 string. openConnection2
 * builds each connection with client identification headers, 30-second connect and read timeouts
 * and no caching. requestWithBody and requestWithIp then add a charset header, optionally write a
 * JSON body, and accept only status 200, throwing IOException otherwise. requestWithIp also swaps
 * the URL's host for a given IP and, in environment type 0 over HTTPS, installs a custom socket
 * factory and hostname verifier.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.module.log.base.AbsUnicornLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class YsfHttpUtils {
    /**
     * str is the URL, str2 the method and str3 is inserted into the User-Agent value.
     */
    public static HttpURLConnection openConnection2(String str, String str2, String str3) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
        httpURLConnection.setRequestMethod(str2);
        httpURLConnection.setRequestProperty("User-Agent", "Qiyu-Android-" + str3 + "-V11.9.0");
        httpURLConnection.setRequestProperty("X-Client-Build", String.valueOf(3600));
        httpURLConnection.setRequestProperty("X-Client-OS", "android");
        httpURLConnection.setReadTimeout(30000);
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setUseCaches(false);
        // doOutput is enabled only for POST, and HttpURLConnection rejects getOutputStream without
        // it, so a body can be written only on POST connections.
        if ("POST".equals(httpURLConnection.getRequestMethod())) {
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
        }
        return httpURLConnection;
    }

    public static String request(String str, String str2, String str3) throws IOException {
        return requestWithBody(str, str2, str3, false, null);
    }

    /**
     * When z is true, str4 is sent as a JSON body, encoded with the default charset by getBytes().
     */
    public static String requestWithBody(String str, String str2, String str3, boolean z, String str4) throws IOException {
        HttpURLConnection httpURLConnectionOpenConnection2 = openConnection2(str, str2, str3);
        addHeader(httpURLConnectionOpenConnection2, "charset", "UTF-8");
        if (z) {
            addHeader(httpURLConnectionOpenConnection2, "Content-Type", "application/json");
            byte[] bytes = str4.getBytes();
            OutputStream outputStream = httpURLConnectionOpenConnection2.getOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            try {
                dataOutputStream.write(bytes);
                outputStream.flush();
            } finally {
                // Closing the wrapper also closes the connection's output stream, which finishes
                // the body before getResponseCode reads the reply.
                closeQuietly(dataOutputStream);
            }
        }
        // Any status other than 200, including other 2xx codes, is logged and turned into an
        // IOException, and the error body is not read.
        int responseCode = httpURLConnectionOpenConnection2.getResponseCode();
        if (responseCode == 200) {
            return readString(httpURLConnectionOpenConnection2.getInputStream());
        }
        AbsUnicornLog.i("YsfHttpUtils", "query url failed= " + responseCode);
        throw new IOException("invalid response code");
    }

    // Sends the request to the given IP in place of the URL's host; the original host is kept in the Host header.
    public static String requestWithIp(String str, String str2, String str3, String str4, boolean z, String str5) throws IOException {
        String requestUrl;
        // If either the URL or the IP is empty, the URL is used unchanged; a malformed URL is
        // logged and also left unchanged.
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            try {
                requestUrl = str.replaceFirst(new URL(str).getHost(), str2);
            } catch (MalformedURLException e) {
                AbsUnicornLog.e("YsfHttpUtils", "replaceUrlHostToIp is exception path= " + str, e);
                requestUrl = str;
            }
        } else {
            requestUrl = str;
        }
        HttpURLConnection httpURLConnection = openConnection2(requestUrl, str3, str4);
        addHeader(httpURLConnection, "charset", "UTF-8");
        // This block runs only in environment type 0 and only on HTTPS connections. Any exception
        // while configuring it is logged, and the request goes ahead with whatever settings were
        // already applied.
        if (EnvironmentConfig.getEnvType() == 0 && httpURLConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
            try {
                addHeader(httpsURLConnection, "Host", new URL(str).getHost());
                httpsURLConnection.setSSLSocketFactory(new TlsSocketFactory(httpsURLConnection));
                // Redirects are not followed automatically, so a 3xx reply fails the 200 check
                // below.
                httpsURLConnection.setInstanceFollowRedirects(false);
                httpsURLConnection.setHostnameVerifier(new IpHostnameVerifier(httpsURLConnection));
            } catch (Exception e) {
                AbsUnicornLog.i("YsfHttpUtils", "configIpRequest is exception", e);
            }
        }
        if (z) {
            addHeader(httpURLConnection, "Content-Type", "application/json");
            byte[] bytes = str5.getBytes();
            OutputStream outputStream = httpURLConnection.getOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            try {
                dataOutputStream.write(bytes);
                outputStream.flush();
            } finally {
                closeQuietly(dataOutputStream);
            }
        }
        int responseCode = httpURLConnection.getResponseCode();
        if (responseCode == 200) {
            return readString(httpURLConnection.getInputStream());
        }
        AbsUnicornLog.i("YsfHttpUtils", "query url use rescode= " + responseCode);
        throw new IOException("invalid response code");
    }

    public static void addHeader(HttpURLConnection httpURLConnection, String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return;
        }
        httpURLConnection.addRequestProperty(str, str2);
    }

    /**
     * Reads in 1024-byte chunks until end of stream and decodes the whole buffer as UTF-8 at once,
     * so multibyte characters split across chunks still decode correctly. It returns null for a
     * null stream or any read error, and the stream is closed in every case.
     */
    public static String readString(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] bArr = new byte[1024];
            while (true) {
                int i = inputStream.read(bArr);
                if (i == -1) {
                    return new String(byteArrayOutputStream.toByteArray(), "UTF-8");
                }
                byteArrayOutputStream.write(bArr, 0, i);
            }
        } catch (Exception e) {
            AbsUnicornLog.i("YsfHttpUtils", "buildString is error", e);
            return null;
        } finally {
            closeQuietly((Closeable) inputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * An IOException from close is printed and swallowed, so cleanup in finally blocks cannot
     * replace the result or the exception already produced.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
