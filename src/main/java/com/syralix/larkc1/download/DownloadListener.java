/*
 * Callbacks a download reports: start, percentage progress, saved path, failure.
 */
package com.syralix.larkc1.download;

public interface DownloadListener {

  void onStart();

  void onProgress(int progress);

  void onFinish(String localPath);

  void onFail(String errorInfo);
}
