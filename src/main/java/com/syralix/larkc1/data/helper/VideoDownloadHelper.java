/*
 * Caches the videos of media items as files in a hidden directory under the app's root path and
 * reports where each copy lives. The local file name is the last path segment of the video URL
 * with any query string dropped. getVideoPath and downloadVideo both use that same name and the
 * same rule that a cached copy must be an existing, non-empty regular file. downloadVideo skips
 * items that are already cached and reports them at once to the optional listener. It hands the
 * rest to DownLoadManager, whose callbacks log progress and forward success or failure.
 */
package com.syralix.larkc1.data.helper;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.syralix.application.common.util.FileUtils;
import com.syralix.application.httpcommon.download.DownLoadManager;
import com.syralix.application.httpcommon.download.DownloadListener;
import com.syralix.application.httpcommon.http.entites.MediaItem;
import com.syralix.util.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class VideoDownloadHelper {
    private static final String TAG = "VideoDownloadHelper";
    /**
     * Computed once at class load from FileUtils.getRootPath. The leading dot makes it a hidden
     * directory on Unix-like file systems.
     */
    public static final String VIDEO_PATH = FileUtils.getRootPath() + "/.video";

    /**
     * Each call concerns one video. For items already cached, onVideoDownloadFinished runs inside
     * downloadVideo before it returns.
     */
    public interface DownloadResultListener {
        void onVideoDownloadFinished(MediaItem video, String path);
        void onVideoDownloadFailed(MediaItem video, String errorMessage);
    }

    /**
     * Returns the cached file path for video, or null when there is no usable copy. For example, a
     * URL ending in /media/intro.mp4?sig=1 splits to the segment intro.mp4?sig=1, the query split
     * keeps intro.mp4, and the result is VIDEO_PATH/intro.mp4. video and its URL must be non-null,
     * and a zero-length file counts as absent.
     */
    public String getVideoPath(MediaItem video) {
        String remoteUrl = video.getVideoUrl();
        String[] checkPathSegments = remoteUrl.split("/");
        String checkFileName = checkPathSegments[checkPathSegments.length - 1].split("\\?")[0];
        String localCachePath = VIDEO_PATH + File.separator + checkFileName;
        File cachedFile = new File(localCachePath);
        LogUtil.INSTANCE.d(TAG, () -> "splash cache check remoteUrl=" + remoteUrl
                + ", cachePath=" + localCachePath
                + ", exists=" + cachedFile.exists()
                + ", isFile=" + cachedFile.isFile()
                + ", length=" + (cachedFile.exists() ? cachedFile.length() : -1));
        if (cachedFile.exists() && cachedFile.isFile() && cachedFile.length() > 0) {
            return localCachePath;
        }
        return null;
    }

    public void downloadVideo(@Nullable ArrayList<MediaItem> videos) {
        downloadVideo(videos, null);
    }

    /**
     * Items that are null or have an empty URL are skipped silently, with no listener call.
     */
    public void downloadVideo(@Nullable ArrayList<MediaItem> videos, @Nullable DownloadResultListener listener) {
        if (videos == null || videos.isEmpty()) return;

        for (MediaItem video : videos) {
            if(video==null) continue;
            String downloadUrl = video.getVideoUrl();
            if(TextUtils.isEmpty(downloadUrl)) continue;

            // Uses the same derivation as getVideoPath, so the skip check and later lookups agree
            // on one path.
            String[] pathSegments = downloadUrl.split("/");
            String fileName = pathSegments[pathSegments.length - 1].split("\\?")[0];
            String targetPath = VIDEO_PATH + File.separator + fileName;
            File targetFile = new File(targetPath);
            // A zero-length file fails this check and is downloaded again.
            if (targetFile.exists() && targetFile.isFile() && targetFile.length() > 0) {
                LogUtil.INSTANCE.d(TAG, () -> "splash download skip existing targetPath=" + targetPath
                        + ", length=" + targetFile.length());
                if (listener != null) {
                    listener.onVideoDownloadFinished(video, targetPath);
                }
                continue;
            }

            LogUtil.INSTANCE.d(TAG, () -> "splash download start remoteUrl=" + downloadUrl
                    + ", targetPath=" + targetPath);
            // Only the directory is passed, so onFinish forwards the path the manager reports
            // rather than targetPath.
            DownLoadManager.getInstance().load(downloadUrl, VIDEO_PATH, new DownloadListener() {
                @Override
                public void onStart() {
                    LogUtil.INSTANCE.d(TAG, () -> "splash download onStart targetPath=" + targetPath);
                }

                @Override
                public void onProgress(int percentDone) {
                    // Logs only at 0, 25, 50, 75 and 100 percent.
                    if (percentDone == 100 || percentDone % 25 == 0) {
                        LogUtil.INSTANCE.d(TAG, () -> "splash download progress targetPath=" + targetPath + ", progress=" + percentDone);
                    }
                }

                @Override
                public void onFinish(String path) {
                    File downloadedFile = new File(path);
                    LogUtil.INSTANCE.d(TAG, () -> "splash download finish path=" + path
                            + ", exists=" + downloadedFile.exists()
                            + ", length=" + (downloadedFile.exists() ? downloadedFile.length() : -1));
                    if (listener != null) {
                        listener.onVideoDownloadFinished(video, path);
                    }
                }

                @Override
                public void onFail(String error) {
                    // Logs whether a file exists at targetPath and its size, then forwards the
                    // error text unchanged.
                    LogUtil.INSTANCE.e(TAG, () -> "splash download fail targetPath=" + targetPath
                            + ", error=" + error
                            + ", exists=" + targetFile.exists()
                            + ", length=" + (targetFile.exists() ? targetFile.length() : -1), () -> null);
                    if (listener != null) {
                        listener.onVideoDownloadFailed(video, error);
                    }
                }
            });
        }
    }
}
