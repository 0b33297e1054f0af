/*
 * Caches videos from MediaItem URLs in a hidden .video folder under the app's file root. Each URL
 * is reduced to a file name, the last path segment with any query removed, and that name decides
 * both where getVideoPath looks and whether downloadVideo starts a fetch. Both methods derive the
 * name with the same steps, so a change to one must be mirrored in the other.
 */
package com.syralix.larkc1.helper;

import android.text.TextUtils;

import com.syralix.application.common.util.FileUtils;
import com.syralix.application.httpcommon.download.DownLoadManager;
import com.syralix.application.httpcommon.download.DownloadListener;
import com.syralix.application.httpcommon.http.entites.MediaItem;

import java.io.File;
import java.util.ArrayList;

public class VideoDownloadHelper {
  public static final String VIDEO_PATH = FileUtils.getRootPath() + "/.video";

  /**
   * Returns the cached path only when it exists as a regular file; a missing path and a directory
   * of that name both log and yield null. For a URL ending in clips/a.mp4?t=1 the path is
   * VIDEO_PATH/a.mp4.
   */
  public String getVideoPath(MediaItem video) {
    String urls[] = video.getVideoUrl().split("/");
    String videoUrl = urls[urls.length - 1];
    String[] names = videoUrl.split("\\?");
    String cacheVideoPath = VIDEO_PATH  + File.separator + names[0];
    File file = new File(cacheVideoPath);
    if (file.exists() && file.isFile()) {
      System.out.println("文件存在：" + cacheVideoPath);
      return cacheVideoPath;
    } else if (!file.exists()) {
      System.out.println("文件不存在：" + cacheVideoPath);
    } else {
      System.out.println("路径不是文件：" + cacheVideoPath);
    }
    return null;
  }

  public void downloadVideo(ArrayList<MediaItem> videos) {
    if (videos != null && videos.size() > 0) {
      for (MediaItem video : videos) {
        if (video == null || TextUtils.isEmpty(video.getVideoUrl())) {
          continue;
        }
        String urls[] = video.getVideoUrl().split("/");
        String videoUrl = urls[urls.length - 1];
        String[] names = videoUrl.split("\\?");
        String cacheVideoPath = VIDEO_PATH + File.separator + names[0];
        File file = new File(cacheVideoPath);
        // Names already present are skipped, so calling this again with the same list starts no
        // new downloads for cached files.
        if (!file.exists()) {
          DownLoadManager.getInstance().load(video.getVideoUrl(), VIDEO_PATH, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish(String path) {

            }

            @Override
            public void onFail(String errorInfo) {

            }
          });
        }
      }
    }
  }

}
