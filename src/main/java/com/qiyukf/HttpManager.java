/*
 * Runs HTTP GET requests on a background executor and hands each result to a callback on the
 * Android main thread. A caller first obtains the lazily created singleton from getInstance, then
 * calls init once to build the executor and a Handler bound to the main looper. get turns the
 * parameter map into a query string and queues a RequestTask, which calls HttpHelper and posts the
 * response back through that Handler. Requests made before init are dropped without any callback.
 */
package com.qiyukf;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/*
 * 在后台线程执行 HTTP 请求，并在主线程回调结果
 */
public class HttpManager {

    private TaskExecutor executor;
    private Handler handler;
    private boolean initialized = false;

    private static HttpManager instance;

    private HttpManager() {

    }

    /**
     * Sets up the executor and main-looper handler only on the first call; after that the
     * initialized flag makes every later call return at once.
     */
    public void init() {
        if (initialized) {
            return;
        }
        executor = new TaskExecutor("NIM_SDK_HTTP", new TaskExecutor.PoolConfig(1, 2, 30000, true), true);
        handler = new Handler(Looper.getMainLooper());
        initialized = true;
    }

    /**
     * Synchronized so that threads racing on the first call still see a single instance.
     */
    public synchronized static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * get
     *
     * @param url
     *            url
     * @param params
     *            参数
     * @param callback
     *            回调
     */
    public void get(String url, Map<String, String> params, ResponseCallback callback) {
        // params must not be null, and an empty map leaves url untouched. Each pair is appended as
        // key=value& in the map's iteration order, with no escaping, so base with {a=1, b=2}
        // becomes base?a=1&b=2& before the trim below.
        if (!params.isEmpty()) {
            try {
                StringBuilder combineUrl = new StringBuilder(url).append("?");
                for (Map.Entry<String, String> param : params.entrySet()) {
                    combineUrl.append(param.getKey())
                            .append("=")
                            .append(param.getValue())
                            .append("&");
                }
                url = combineUrl.toString();
                // Removes the trailing '&' left by the last pair, giving base?a=1&b=2.
                url = url.substring(0, url.length() - 1);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // Without init the executor is null, so the request is skipped and the callback is never
        // called.
        if (initialized) {
            executor.execute(new RequestTask(url, null, null, callback, false));
        }
    }

    public interface ResponseCallback {
        void onResult(String result, int code, Throwable throwable);
    }

    public class RequestTask implements Runnable {

        private String url;
        private Map<String, String> params;
        private String body;
        private ResponseCallback callback;
        private boolean post;

        public RequestTask(String url, Map<String, String> params, String body, ResponseCallback callback, boolean post) {
            this.url = url;
            this.params = params;
            this.body = body;
            this.callback = callback;
            this.post = post;
        }

        @Override
        public void run() {
            // The post flag picks HttpHelper.post with params and body. GET tasks from get pass
            // null params because the query is already in the url.
            final HttpHelper.Response response = post ? HttpHelper.post(url, params, body) : HttpHelper.get(url, params);
            // The result goes through the main-looper handler, so onResult runs on the UI thread.
            // The response content is cast to String there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult((String)response.content, response.code, response.exception);
                    }
                }
            });
        }
    }
}
