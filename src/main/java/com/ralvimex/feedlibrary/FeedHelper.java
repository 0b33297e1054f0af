/*
 * Holds process-wide settings in static fields (client type, base URL and the Application), which
 * one of the init overloads fills in; both overloads also register a base URL with BaseUrlManager
 * and then initialise it. The instance from getInstance reads package and version data through the
 * stored Application, so init must run first or those methods throw NullPointerException. The file
 * helpers treat a null or blank path as a file that does not exist.
 */
package com.ralvimex.feedlibrary;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralvimex.feedlibrary.httpcommon.http.BaseUrlManager;

import java.io.File;

/**
 * FeedHelper 是一个单例模式的类。
 * 它主要负责初始化、获取应用程序的基本信息以及提供一些文件操作方法。
 */
public class FeedHelper {
    // 应用程序上下文，用于获取应用程序相关信息
    public static Application mApplication;
    // 客户端类型
    public static String feedClientType = "";
    // 基础URL
    public static String feedBaseUrl = "";

    private FeedHelper() {

    }

    /**
     * 初始化 FeedHelper，使用默认的基础URL。
     * @param context 应用程序上下文
     * @param clientType 客户端类型
     */
    public static void init(Context context, String clientType) {
        FeedHelper.feedClientType = clientType;
        // Both overloads register the same fixed URL under "domain_pre" with BaseUrlManager; only
        // feedBaseUrl differs between them.
        FeedHelper.feedBaseUrl = "https://pre-device-api.example";

        // Once set, mApplication is not replaced by later init calls; those calls still overwrite
        // the client type and the URL.
        if (mApplication == null) {
            mApplication = getApplicationFromContext(context);
        }
        BaseUrlManager.INSTANCE.setCustomBaseUrl("domain_pre", "https://pre-device-api.example");
        BaseUrlManager.INSTANCE.init();
    }
    /**
     * 初始化 FeedHelper。
     * @param context 应用程序上下文
     * @param clientType 客户端类型
     * @param baseUrl 基础URL
     */
    public static void init(Context context, String clientType,String baseUrl) {
        FeedHelper.feedClientType = clientType;
        FeedHelper.feedBaseUrl = baseUrl;

        if (mApplication == null) {
            mApplication = getApplicationFromContext(context);
        }
        BaseUrlManager.INSTANCE.setCustomBaseUrl("domain_pre", "https://pre-device-api.example");
        BaseUrlManager.INSTANCE.init();
    }

    /**
     * 从上下文获取应用程序对象。
     * @param context 可能是应用程序上下文或包装上下文
     * @return 应用程序对象
     */
    private static Application getApplicationFromContext(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Application) {
            return (Application) context;
        }
        // Activities, services and other wrappers resolve to their application context, which is
        // cast to Application.
        if (context instanceof ContextWrapper) {
            return (Application) context.getApplicationContext();
        }
        // A context that is neither an Application nor a ContextWrapper gives null, which leaves
        // mApplication unset.
        return null;
    }

    // FeedHelper 的单例实例
    private static volatile FeedHelper sInstance;

    /**
     * 获取 FeedHelper 的单例实例。
     * @return FeedHelper 的实例
     */
    public static FeedHelper getInstance() {
        if (sInstance == null) {
            synchronized (FeedHelper.class) {
                if (sInstance == null) {
                    sInstance = new FeedHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取应用程序的包名。
     * @return 包名
     */
    public String getPackageName() {
        return mApplication.getPackageName();
    }

    /**
     * 获取应用程序的版本代码。
     * @return 版本代码
     */
    public int getVersionCode() {
        PackageManager packageManager = mApplication.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(mApplication.getPackageName(), 0);
            // From API 28 the long version code is used; the int cast keeps only its low 32 bits,
            // which hold the plain versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (int) packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // -1 signals that the package lookup failed.
        return -1;
    }

    /**
     * 获取应用程序的版本名称。
     * @return 版本名称
     */
    public String getVersionName() {
        PackageManager packageManager = mApplication.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(mApplication.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty string signals a failed lookup; versionName itself may still be null on
        // success.
        return "";
    }

    /**
     * 获取应用程序的 PackageInfo。
     * @return PackageInfo
     */
    public PackageInfo getPackageInfo() {
        PackageManager packageManager = mApplication.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(mApplication.getPackageName(), 0);
            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isFileExists(String filePath) {
        // A null or blank path maps to a null File, which isFileExists reports as false.
        return isFileExists(getFileByPath(filePath));
    }

    public boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public File getFileByPath(String filePath) {
        return isSpace(filePath) ? null : new File(filePath);
    }

    private boolean isSpace(String s) {
        if (s == null) return true;
        // An empty string skips the loop and counts as blank, as does any all-whitespace string
        // such as "  ".
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
