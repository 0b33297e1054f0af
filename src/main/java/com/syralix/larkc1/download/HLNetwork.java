/*
 * Chooses cloud upgrade-info URLs by product and by whether the app is debuggable, and names the
 * local directory for downloaded upgrade files.
 */
package com.syralix.larkc1.download;

import android.content.pm.ApplicationInfo;

import com.blankj.utilcode.util.Utils;
import com.syralix.application.common.protocol.Product;
import com.syralix.application.common.util.FileUtils;

public class HLNetwork {

    /**
     * Evaluated once when the class loads, so the debug or release URL is fixed for the life of
     * the process.
     */
    public static final String HIP_6501_UPGRADE_URL = isApkInDebug() ? "https://res.vendor-cdn.example/appupgrade/6501json/6501upgrade_vendor_Android_debug.json" : "https://res.vendor-cdn.example/appupgrade/6501json/6501upgrade_vendor_Android_release.json";

    public static final String HIP_6902_UPGRADE_URL = isApkInDebug() ? "https://res.vendor-cdn.example/appupgrade/6902json/6902upgrade_vendor_Android_debug.json" : "https://res.vendor-cdn.example/appupgrade/6902json/6902upgrade_vendor_Android_release.json";

    /**
     * 获取当前APP是否为Debug包
     */
    public static boolean isApkInDebug() {
        // Reads FLAG_DEBUGGABLE from the running app's ApplicationInfo; any exception yields false
        // and so selects the release URLs.
        try {
            ApplicationInfo info = Utils.getApp().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


    public static final String OTA_PATH = FileUtils.getRootPath() + "/" + ".upgrade";


    /**
     * 获取指定固件类型的云端升级信息地址
     *
     * @param type 固件类型
     * @return 升级信息地址，如果不支持指定的类型则为null
     */
    public static String getCloudOTAPath(int type) {
        // Only PRODUCT_6501 and PRODUCT_6902 map to a URL; any other type returns null, which
        // callers must check.
        String path;
        switch (type) {
            case Product.PRODUCT_6501:
                path = HIP_6501_UPGRADE_URL;
                break;
            case Product.PRODUCT_6902:
                path = HIP_6902_UPGRADE_URL;
                break;
            default:
                path = null;
                break;
        }
        return path;
    }

}
