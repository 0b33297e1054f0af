/*
 * Downloads firmware images and cloud version lists through DownLoadManager and reports every
 * result through the Object-typed ResponseCallback. downloadOTA answers with a Boolean.
 * checkServerInfo downloads a JSON list into savePath, and getUpdateVersion then reads it and
 * answers with the first matching FirmwareDownloadInfo or with an error String. The static helpers
 * compute a file's packet count and its local path under "/.upgrade", and the packet count is
 * cached in static fields shared by all instances.
 */
package com.ralvimex.feedlibrary.httpcommon.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralvimex.feedlibrary.FeedHelper;
import com.ralvimex.feedlibrary.httpcommon.download.DownLoadManager;
import com.ralvimex.feedlibrary.httpcommon.download.DownloadListener;
import com.ralvimex.feedlibrary.httpcommon.download.FirmwareDownloadInfo;
import com.ralvimex.feedlibrary.httpcommon.download.HLNetwork;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;

public class FirmwareUpgrade {
    private static final String TAG = "FirmwareUpgrade";
    /**
     * Packet size in bytes that getPkgCount uses to split a file.
     */
    public static final int MTU_LENGTH = 63;

    /**
     * Path of the last file measured; together with pkgCount it forms a one-entry cache.
     */
    private static String mFilePath = "";
    public static int pkgCount = 0;
    private final Context mContext;

    /**
     * Chooses which cloud OTA list checkServerInfo fetches; defaults to 1.
     */
    private int productId = 1;

    public void setProduct(int productId) {
        this.productId = productId;
    }


    public FirmwareUpgrade(Context context) {
        this.mContext = context;
    }

    private static FirmwareUpgrade instance;

    /**
     * Only onFinish and onFail reach status, as true and false; a null url returns without any
     * callback.
     */
    public void downloadOTA(String url, ResponseCallback status) {
        if (url == null)
            return;
        String[] spilt = url.split("/");

        // Saves into the same "/.upgrade" directory that getDownloadPath builds paths for.
        DownLoadManager.getInstance().load(url, "/.upgrade", new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish(String path) {
                status.response(true);
            }

            @Override
            public void onFail(String reason) {
                status.response(false);
            }
        });
    }

    public void checkServerInfo(String savePath, ResponseCallback callback) {
        DownLoadManager.getInstance().load(HLNetwork.getCloudOTAPath(productId), savePath, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "onProgress: " + progress);
            }

            @Override
            public void onFinish(String path) {
                File file = new File(path);
                // The downloaded list is parsed from the path that the download manager reports.
                getUpdateVersion(file, callback);
            }

            @Override
            public void onFail(String reason) {
                // The failure reason is passed through unchanged, so callers must check the
                // runtime type of status.
                callback.response(reason);
            }
        });
    }

    private void getUpdateVersion(File file, ResponseCallback callback) {
        String json = "";

        FeedHelper.getInstance().isFileExists(file);
        try {
            InputStream in = new FileInputStream(file);
            // Sizes the buffer with available() and reads the whole file in one call.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            json = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            callback.response("file read error");
        }

        // Empty content is answered with "json is empty" instead of being parsed.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    // Each array element is turned back into a string and mapped by Gson.
                    FirmwareDownloadInfo firmwareDownloadInfo = gson.fromJson(array.optJSONObject(i).toString(), FirmwareDownloadInfo.class);
                    String deviceId = firmwareDownloadInfo.getDeviceId();
                    // The search stops at the first element whose device id is one of these two
                    // values; any later matches are ignored.
                    if ("6501".equals(deviceId) || "6902".equals(deviceId)) {
                        callback.response(firmwareDownloadInfo);
                        return;
                    }
                }
                callback.response("device not found");
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or mapping failure in the loop is answered with "json parse error".
                callback.response("json parse error");
            }
        } else {
            callback.response("json is empty");
        }

    }

    /**
     * Rounds up to whole packets: 130 bytes gives 130/63 = 2 with remainder 4, so 3 packets, while
     * 126 bytes gives exactly 2. Asking again for the same path returns the cached count without
     * reopening the file.
     */
    public static int getPkgCount(String filePath) throws IOException {
        if (!mFilePath.equals(filePath)) {
            mFilePath = filePath;
            InputStream is = new FileInputStream(new File(filePath));
            int available = is.available();
            if (available % MTU_LENGTH > 0) {
                return pkgCount = available / MTU_LENGTH + 1;
            } else {
                return pkgCount = available / MTU_LENGTH;
            }
        } else {
            return pkgCount;
        }
    }

    /**
     * For "a/b/fw.bin?t=1" the last path segment without its query part gives "/.upgrade/fw.bin";
     * a null or empty url gives "".
     */
    public static String getDownloadPath(String downloadUrl) {
        if (downloadUrl == null || downloadUrl.isEmpty()) {
            return "";
        }
        String[] spilt = downloadUrl.split("/");
        String filename = spilt[spilt.length - 1].split("\\?")[0];
        return "/.upgrade" + File.separator + filename;
    }


    /**
     * status is a Boolean, a FirmwareDownloadInfo or a String, depending on which method answers.
     */
    public interface ResponseCallback {
        void response(Object status);
    }
}
