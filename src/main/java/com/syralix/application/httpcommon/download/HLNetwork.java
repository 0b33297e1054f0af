/*
 * Chooses the cloud upgrade manifest URL for each product and the local folder where upgrades are
 * stored. The debug or release URL is fixed once, when the class loads, from the app's debuggable
 * flag.
 */
package com.syralix.application.httpcommon.download;

import android.content.pm.ApplicationInfo;

import com.blankj.utilcode.util.Utils;
import com.syralix.application.common.protocol.Product;
import com.syralix.application.common.util.FileUtils;

public class HLNetwork {
    /**
     * This is set during class initialisation. If the application context is not ready yet,
     * isApkInDebug returns false and the release URLs are kept for the life of the process.
     */
    public static final String HIP_6501_UPGRADE_URL =
            isApkInDebug() ? "https://res.upgrade-cdn.example/appupgrade/6501json/6501upgrade_vendor_Android_debug.json" : "https://res.upgrade-cdn.example/appupgrade/6501json/6501upgrade_vendor_Android_release.json";
    public static final String HIP_6902_UPGRADE_URL =
            isApkInDebug() ? "https://res.upgrade-cdn.example/appupgrade/6902json/6902upgrade_vendor_Android_debug.json" : "https://res.upgrade-cdn.example/appupgrade/6902json/6902upgrade_vendor_Android_release.json";

    public static final String OTA_PATH = FileUtils.getRootPath() + "/.upgrade";

    /**
     * Any exception from getting the application info, for example before the app is set up, is
     * swallowed and treated as not debuggable.
     */
    public static boolean isApkInDebug() {
        try {
            ApplicationInfo info = Utils.getApp().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }

    public static String getCloudOTAPath(int productId) {
        switch (productId) {
            case Product.PRODUCT_6501:
                return HIP_6501_UPGRADE_URL;
            case Product.PRODUCT_6902:
                return HIP_6902_UPGRADE_URL;
            // Product ids other than the two known ones give null, so callers must check for it
            // before using the URL.
            default:
                return null;
        }
    }
}
