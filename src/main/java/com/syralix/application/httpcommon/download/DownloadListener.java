/*
 * Callbacks for one download: start, percent progress, the saved file's path, or an error message.
 */
package com.syralix.application.httpcommon.download;

public interface DownloadListener {
    void onStart();
    void onProgress(int currentProgress);
    void onFinish(String localUrl);
    void onFail(String errorInfo);
}
