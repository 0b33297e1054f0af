/*
 * Wraps DownLoadManager for firmware tasks. checkServerInfo downloads the product's cloud metadata
 * file, parses it as a JSON array and hands the first matching entry to a ResponseCallback.
 * downloadOTA fetches the package and reports success as a Boolean. Because callback values are
 * untyped Objects, callers must tell a FirmwareDownloadInfo, an error String and a Boolean apart
 * by type. getPkgCount counts 63-byte packets and caches the result by path in static fields
 * shared by all instances.
 */
package com.syralix.larkc1.utils;

import com.blankj.utilcode.util.FileUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.syralix.application.common.protocol.Product;
import com.syralix.larkc1.download.DownLoadManager;
import com.syralix.larkc1.download.DownloadListener;
import com.syralix.larkc1.download.FirmwareDownloadInfo;
import com.syralix.larkc1.download.HLNetwork;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirmwareUpgrade {

    private static final String TAG = "FirmwareUpgrade";

    private static FirmwareUpgrade instance;

    private final Context mContext;

    /**
     * Used as the default until setProduct runs, and it only affects the URL built in
     * checkServerInfo.
     */
    private int productId = Product.PRODUCT_6501;

    public FirmwareUpgrade(Context context) {
        this.mContext = context;
    }

    public void setProduct(int productId) {
        this.productId = productId;
    }

    /**
     * A null URL returns without calling status, and download progress is ignored, so only finish
     * or fail reach the callback, as true or false.
     */
    public void downloadOTA(String url, ResponseCallback status){

        if (null == url) return;

        String[] split = url.split("/");
        DownLoadManager.getInstance().load(url, HLNetwork.OTA_PATH, new DownloadListener() {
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
            public void onFail(String errInfo) {
                status.response(false);
            }
        });
    }

    public void checkServerInfo(String localDir , ResponseCallback callback) {

        // The metadata URL depends on productId, so setProduct must come before this call.
        String url = HLNetwork.getCloudOTAPath(productId);
        DownLoadManager.getInstance().load(url, localDir, new DownloadListener() {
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
                getUpdateVersion(file, callback);
            }

            @Override
            public void onFail(String errInfo) {
                // Failure passes the error text as a String, which callers tell apart from a
                // FirmwareDownloadInfo by its type.
                callback.response(errInfo);
            }
        });
    }

    private void getUpdateVersion(File file, ResponseCallback callback) {
        FileUtils.isFileExists(file);

        String data = "";
        try {
            InputStream in = new FileInputStream(file);
            // Reads the whole file into a buffer sized from available() and decodes it with the
            // platform default charset, and an empty or unreadable file skips parsing.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            data = new String(buffer);

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(data)) {
            try {
                // 解析元数据
                JSONArray jArray = new JSONArray(data);
                Gson gson = new Gson();
                // Entries are scanned in order and the first whose device id is "6501" or "6902"
                // wins, whatever productId holds.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObj = jArray.optJSONObject(i);
                    FirmwareDownloadInfo itInfo = gson.fromJson(jObj.toString(), FirmwareDownloadInfo.class);
                    String deviceId = itInfo.getDeviceId();
                    if ("6501".equals(deviceId) || "6902".equals(deviceId)) {
                        callback.response(itInfo);
                        return;
                    }
                }
                callback.response("no matching firmware");
            } catch (Exception e) {
                // JSON or Gson parse errors are only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * The cache key for getPkgCount is the path alone, so a second call with the same path returns
     * the stored count even if the file has changed.
     */
    private static String mFilePath = "";
    public static int pkgCount;

    public static int getPkgCount(String filePath) throws IOException {
        if (!mFilePath.equals(filePath)) { // 切换路径的时候计算包数量

            mFilePath = filePath;
            InputStream in = new FileInputStream(new File(filePath));
            int length = in.available();

            // 一个包63个字节
            if (length % 63 > 0) {
                pkgCount = length / 63 + 1;
            } else {
                pkgCount = length / 63;
            }
            return pkgCount;
        }
        return pkgCount;
    }

    public interface ResponseCallback {
        void response(Object status);
    }

    /**
     * Keeps the last URL segment without its query, e.g. ".../a/fw.bin?x=1" maps to OTA_PATH plus
     * separator plus "fw.bin", and a null URL gives "".
     */
    public static String getDownloadPath(String url) {
        if (null == url) return "";

        String[] split = url.split("/");
        String fileName = split[split.length - 1];
        fileName = fileName.split("\\?")[0];
        return HLNetwork.OTA_PATH + File.separator + fileName;
    }
}
