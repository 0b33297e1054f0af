/*
 * Fetches the cloud firmware descriptor and OTA packages through DownLoadManager and reports
 * results through ResponseCallback. checkServerInfo downloads the descriptor for the current
 * productId, and getUpdateVersion parses it as a JSON array, then hands back the first matching
 * FirmwareDownloadInfo or an error string. downloadOTA reports a Boolean once the package download
 * ends. getPkgCount works out how many 63-byte packets a package needs, caching the result in
 * static state shared by every instance.
 */
package com.syralix.application.httpcommon.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syralix.application.common.protocol.Product;
import com.syralix.application.common.util.FileUtils;
import com.syralix.application.httpcommon.download.DownLoadManager;
import com.syralix.application.httpcommon.download.DownloadListener;
import com.syralix.application.httpcommon.download.FirmwareDownloadInfo;
import com.syralix.application.httpcommon.download.HLNetwork;
import com.syralix.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;

public class FirmwareUpgrade {

    private static final String TAG = "FirmwareUpgrade";

    private static FirmwareUpgrade instance = null;
    public static final int MTU_LENGTH = 63;//通讯包大小为63
    /**
     * Static and shared across instances; holds the count for the path kept in mFilePath.
     */
    public static int pkgCount = 0;

    private final Context mContext;
    /**
     * Defaults to PRODUCT_6501 until setProduct is called; chooses which cloud descriptor path is
     * requested.
     */
    private int productId = Product.PRODUCT_6501;

    public FirmwareUpgrade(Context context) {
        mContext = context;
    }

    public void setProduct(int productId) {
        this.productId = productId;
    }

    public void downloadOTA(String url, ResponseCallback status) {
        // A null URL returns without calling status, so the caller gets no response at all.
        if (url == null) {
            return;
        }
        String[] split = url.split("/");

        // Only finish and failure reach the callback, so callers see no download progress.
        DownLoadManager.getInstance().load(url, HLNetwork.OTA_PATH, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish(String local_file_path) {
                status.response(true);
            }

            @Override
            public void onFail(String errInfo) {
                status.response(false);
            }
        });
    }

    /**
     * 检查数据
     */
    public void checkServerInfo(String local_file_path, ResponseCallback callback) {
        // onFinish passes the saved descriptor to getUpdateVersion; on failure the error text goes
        // to the callback unchanged.
        DownLoadManager.getInstance().load(HLNetwork.getCloudOTAPath(productId), local_file_path, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {
                LogUtil.INSTANCE.d(TAG, () -> "onProgress: " + progress);
            }

            @Override
            public void onFinish(String local_file_path) {
                File file = new File(local_file_path);
                getUpdateVersion(file, callback);
            }

            @Override
            public void onFail(String errInfo) {
                callback.response(errInfo);
            }
        });
    }

    private void getUpdateVersion(File jsonFile, ResponseCallback callback) {
        FileUtils.isFileExists(jsonFile.getPath());

        String jsonStr;
        try {
            InputStream is = new FileInputStream(jsonFile);
            // The buffer is sized from available() and filled by a single read.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            jsonStr = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            callback.response("file read error");
            // After a read failure jsonStr is empty, so the callback also receives "json is empty"
            // right after "file read error".
            jsonStr = "";
        }

        if (TextUtils.isEmpty(jsonStr)) {
            callback.response("json is empty");
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(jsonStr);

            Gson gson = new Gson();
            FirmwareDownloadInfo info;
            // Elements are scanned in order; the first whose deviceId is "6501" or "6902" is
            // delivered and ends the scan, whatever productId is set.
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element yields null here; the resulting exception is caught below
                // and reported as "json parse error".
                String infoStr = jsonArray.optJSONObject(i).toString();
                info = gson.fromJson(infoStr, FirmwareDownloadInfo.class);
                if ("6501".equals(info.getDeviceId()) || "6902".equals(info.getDeviceId())) {
                    callback.response(info);
                    return;
                }
            }
            callback.response("no matching firmware");
        } catch (Exception e) {
            e.printStackTrace();
            callback.response("json parse error");
        }
    }


    /**
     * status is a FirmwareDownloadInfo on success, a Boolean from downloadOTA, or an error String,
     * so callers must check its type.
     */
    public interface ResponseCallback {
        void response(Object status);
    }

    private static String mFilePath = "";

    public static int getPkgCount(String filePath) throws IOException {
        // A repeat call with the same path returns the stored count without reopening the file,
        // even if the file has changed since.
        if (mFilePath.equals(filePath)) return pkgCount;
        mFilePath = filePath;
        File file = new File(filePath);
        InputStream is = new FileInputStream(file);
        int length = is.available();
        // Ceiling division: 130 bytes is 2 full packets plus 4 bytes, giving 3; 126 bytes gives
        // exactly 2.
        pkgCount = length % MTU_LENGTH > 0 ? (length / MTU_LENGTH + 1) : (length / MTU_LENGTH);
        return pkgCount;
    }

    /**
     * Example: ".../fw.bin?t=1" becomes "fw.bin" after the query is dropped, giving
     * OTA_PATH/fw.bin. A null or empty URL gives "".
     */
    public static String getDownloadPath(String remoteUrl) {
        if (remoteUrl == null || remoteUrl.isEmpty())
            return "";
        String[] split = remoteUrl.split("/");
        String name = split[split.length - 1];
        name = name.split("\\?")[0];
        return HLNetwork.OTA_PATH + File.separator + name;
    }

}
