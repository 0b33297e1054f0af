/*
 * Fetches splash media lists through HUpdater, stores them as JSON via SPUtils, and downloads each
 * item's video or image into app-private directories so the splash view can play from disk.
 * getMediaList and getAsynMediaList both start a request and return a stored list; the second
 * waits up to five seconds for the fresh result. getMediaFileLocalPath maps a URL to the same file
 * name used for downloads. The static getVideoList and getImageList split items by which URL they
 * carry.
 */
package com.ralvimex.feedlibrary;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.ralvimex.feedlibrary.download.DownLoadManager;
import com.ralvimex.feedlibrary.download.DownloadListener;
import com.ralvimex.feedlibrary.httpcommon.http.entites.MediaItem;
import com.ralvimex.feedlibrary.httpcommon.update.HUpdater;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MediaDataHelper {

    /**
     * Static and reassigned by every constructor, so all instances share the latest context's
     * directories; both are null until a helper is built.
     */
    public static String SPLASH_VIDEO_PATH;

    public static String SPLASH_PICTURE_PATH;
    /**
     * Preference keys; the two list methods keep separate caches.
     */
    private final static String MEDIA_LIST = "MEDIA_LIST_DEFAULT";
    private final static String MEDIA_LIST_ASYN = "MEDIA_LIST_ASYN";

    public Context context;

    private HUpdater mUpdater;


    /**
     * Uses the application held by FeedHelper, which must be set before this runs.
     */
    public MediaDataHelper() {
        context = FeedHelper.mApplication;
        SPLASH_VIDEO_PATH = context.getFilesDir().getAbsolutePath() + "/.splash/video";
        SPLASH_PICTURE_PATH = context.getFilesDir().getAbsolutePath() + "/.splash/pic";
        mUpdater = new HUpdater();
    }

    public MediaDataHelper(Context context) {
        this.context = context;
        SPLASH_VIDEO_PATH = context.getFilesDir().getAbsolutePath() + "/.splash/video";
        SPLASH_PICTURE_PATH = context.getFilesDir().getAbsolutePath() + "/.splash/pic";
        mUpdater = new HUpdater();
    }

    //获取数据集
    public List<MediaItem> getMediaList(String dataPosition) {
        // Starts the request without waiting; the callback stores the list and queues downloads
        // whenever it arrives.
        mUpdater.getMedias(dataPosition, new HUpdater.AppConfigurationListener() {
            @Override
            public void onMediaDataResult(ArrayList<MediaItem> mediaItems) {
                String json = GsonUtils.toJson(mediaItems);
                SPUtils.getInstance().put(MEDIA_LIST, json);
                startCacheMediaFile(mediaItems);
            }

            @Override
            public void onMediaDataGetError() {

            }
        });
        // Reads whatever list is stored under MEDIA_LIST at this moment, so the result reflects an
        // earlier request unless the callback has already run.
        ArrayList<MediaItem> mediaItemArrayList = GsonUtils.fromJson(SPUtils.getInstance().getString(MEDIA_LIST), new TypeToken<ArrayList<MediaItem>>() {
        }.getType());
        return mediaItemArrayList;
    }

    //获取数据集
    public List<MediaItem> getAsynMediaList(String dataPosition) {
        // Blocks the caller until the callback arrives or five seconds pass; the one-element array
        // lets the anonymous listener hand back its result.
        CountDownLatch latch = new CountDownLatch(1);
        final ArrayList<MediaItem>[] result = new ArrayList[1];
        mUpdater.getMedias(dataPosition, new HUpdater.AppConfigurationListener() {
            @Override
            public void onMediaDataResult(ArrayList<MediaItem> mediaItems) {
                try {
                    String json = GsonUtils.toJson(mediaItems);
                    SPUtils.getInstance().put(MEDIA_LIST_ASYN, json);
                    startCacheMediaFile(mediaItems);
                    result[0] = mediaItems;
                } finally {
                    // In finally, so a failure while caching still releases the waiting thread.
                    latch.countDown();
                }
            }

            @Override
            public void onMediaDataGetError() {
                latch.countDown();
            }
        });
        try {
            // The await result is ignored; on timeout or error result[0] stays null and the stored
            // list is used instead.
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and returns null rather than cached data.
            Thread.currentThread().interrupt();
            return null;
        }
        if (result[0] == null) {
            result[0] = GsonUtils.fromJson(SPUtils.getInstance().getString(MEDIA_LIST_ASYN), new TypeToken<ArrayList<MediaItem>>() {
            }.getType());
        }
        return result[0];
    }

    private void startCacheMediaFile(List<? extends IMediaItem> response) {
        if (response != null && !response.isEmpty()) {
            downloadMediaFiles(response);
        }
    }


    /**
     * Returns the full path only if a file of that name already exists in the video or picture
     * directory, otherwise null; an empty URL also gives null.
     */
    public String getMediaFileLocalPath(String mediaUrl, boolean isVideo) {
        if (TextUtils.isEmpty(mediaUrl)) {
            return null;
        }
        String filePath = isVideo ? SPLASH_VIDEO_PATH : SPLASH_PICTURE_PATH;
        String fileFullPath = filePath + File.separator + getMediaFileName(mediaUrl);
        File file = new File(fileFullPath);
        if (file.exists() && file.isFile()) {
            return fileFullPath;
        }
        return null;
    }

    /**
     * Each item is downloaded by its video URL if it has one, else by its image URL. Items whose
     * target file already exists are skipped, so the cache fills up across requests.
     */
    public void downloadMediaFiles(List<? extends IMediaItem> serverMediaList) {
        if (serverMediaList == null || serverMediaList.isEmpty()) {
            return;
        }

        for (IMediaItem mediaItem : serverMediaList) {
            if (mediaItem != null && !TextUtils.isEmpty(mediaItem.getVideoUrlPath())) {
                String remoteVideoPath = mediaItem.getVideoUrlPath();
                String localFileName = SPLASH_VIDEO_PATH + File.separator + getMediaFileName(remoteVideoPath);
                // The directory is created before the download is queued.
                FileUtils.createOrExistsDir(SPLASH_VIDEO_PATH);

                File videoFile = new File(localFileName);
                if (!videoFile.exists()) {
                    DownLoadManager.getInstance().load(remoteVideoPath, SPLASH_VIDEO_PATH, new DownloadListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onFinish(String filePath) {

                        }

                        @Override
                        public void onFail(String errorInfo) {

                        }
                    });
                }

            } else if (mediaItem != null && !TextUtils.isEmpty(mediaItem.getImageUrlPath()) && TextUtils.isEmpty(mediaItem.getVideoUrlPath())) {

                FileUtils.createOrExistsDir(SPLASH_PICTURE_PATH);
                String remoteImagePath = mediaItem.getImageUrlPath();
                String localFileName = SPLASH_PICTURE_PATH + File.separator + getMediaFileName(remoteImagePath);

                File imageFile = new File(localFileName);
                if (!imageFile.exists()) {
                    DownLoadManager.getInstance().load(remoteImagePath, SPLASH_PICTURE_PATH, new DownloadListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onFinish(String filePath) {

                        }

                        @Override
                        public void onFail(String errorInfo) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Keeps the last path segment and drops any query string; e.g. "media/a/clip.mp4?t=1" gives
     * "clip.mp4". Two URLs ending in the same name share one cached file.
     */
    public static String getMediaFileName(String path) {
        String[] split = path.split("/");
        String fileName = split[split.length - 1];
        String[] split1 = fileName.split("\\?");
        return split1[0];
    }


    /**
     * Returns null on null or empty input, otherwise a possibly empty list of the items that have
     * a video URL.
     */
    public static ArrayList<IMediaItem> getVideoList(List<? extends IMediaItem> mediaItems) {
        if (mediaItems == null || mediaItems.isEmpty()) {
            return null;
        }
        ArrayList<IMediaItem> videoItems = new ArrayList<>();
        for (IMediaItem mediaItem : mediaItems) {
            if (!TextUtils.isEmpty(mediaItem.getVideoUrlPath())) {
                videoItems.add(mediaItem);
            }
        }
        return videoItems;
    }


    /**
     * Counterpart selecting items with an image URL and no video URL, so an item that carries both
     * appears only in the video list.
     */
    public static ArrayList<IMediaItem> getImageList(List<? extends IMediaItem> mediaItems) {
        if (mediaItems == null || mediaItems.isEmpty()) {
            return null;
        }
        ArrayList<IMediaItem> mediaItemArrayList = new ArrayList<>();
        for (IMediaItem mediaItem : mediaItems) {
            if (TextUtils.isEmpty(mediaItem.getVideoUrlPath())) {
                if (!TextUtils.isEmpty(mediaItem.getImageUrlPath())) {
                    mediaItemArrayList.add(mediaItem);
                }
            }
        }
        return mediaItemArrayList;
    }

}
