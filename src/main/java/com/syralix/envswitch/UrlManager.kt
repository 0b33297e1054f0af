/*
 * Resolves base URLs for several backend areas from a per-flavor URL set supplied by BaseUrl. Each
 * getter takes an explicit mode or else reads a mode integer from system settings, then picks the
 * release, test, pre or debug URL, or in SPECIAL mode an override string that is also read from
 * system settings. The settings are read again on every call, so changing them takes effect on the
 * next lookup without a restart.
 */
package com.syralix.envswitch

import android.provider.Settings
import android.util.Log
import com.blankj.utilcode.util.Utils
import com.syralix.envswitch.common.BaseUrl
import com.syralix.envswitch.common.UrlFlavor

/**
 * Desc: Url管理类
 */
object UrlManager {
    private const val TAG = "UrlManager"
    private const val HTTP_KEY_DEBUG_MODEL = "holly_debug_mode"
    private const val HTTP_KEY_SPECIFIC_URL = "holly_specific_url"
    private const val HTTP_KEY_SPECIFIC_USER_URL = "holly_specific_url_user"

    /**
     * A non-null defaultHttpMode overrides the stored setting. baseUrl starts at the release URL,
     * so any value outside HttpMode, for example 7, matches no branch and that URL is returned.
     */
    fun getBaseUrl(flavor: UrlFlavor, defaultHttpMode: Int? = null): String {
        val obj = BaseUrl.get(flavor)
        var baseUrl = obj.url
        when (defaultHttpMode ?: getMode()) {
            HttpMode.RELEASE -> baseUrl = obj.url

            HttpMode.TEST -> baseUrl = obj.testUrl

            HttpMode.PRE -> baseUrl = obj.preUrl

            HttpMode.DEBUG -> baseUrl = obj.debugUrl

            HttpMode.SPECIAL -> {
                // A missing or blank override leaves the release URL in place instead of returning
                // an empty address.
                val url = getSpecificUrl()
                url?.let {
                    baseUrl = url
                }
            }
        }
        Log.i(TAG, "getBaseUrl: baseUrl = $baseUrl, defaultHttpMode = $defaultHttpMode, flavor = $flavor")
        return baseUrl
    }

    private fun getMode(): Int {
        // Falls back to 0, which is HttpMode.RELEASE, when the setting has never been written.
        val mode = Settings.System.getInt(Utils.getApp().contentResolver, HTTP_KEY_DEBUG_MODEL, 0)
        Log.i(TAG, "getMode: $mode")
        return mode
    }

    private fun getSpecificUrl(): String? {
        var url = Settings.System.getString(Utils.getApp().contentResolver, HTTP_KEY_SPECIFIC_URL)
        // Blank values count as unset, so callers only have to handle null.
        if (url.isNullOrBlank()) url = null
        Log.i(TAG, "getSpecificUrl: $url")
        return url
    }

    private fun getSpecificUserUrl(): String? {
        var url =
            Settings.System.getString(Utils.getApp().contentResolver, HTTP_KEY_SPECIFIC_USER_URL)
        if (url.isNullOrBlank()) url = null
        Log.i(TAG, "getSpecificUrl: $url")
        return url
    }

    /**
     * Integer codes stored in the mode setting or passed as defaultHttpMode; every getter compares
     * against these values.
     */
    object HttpMode {
        const val RELEASE = 0
        const val TEST = 1
        const val PRE = 2
        const val DEBUG = 3
        const val SPECIAL = 4
    }


    //============================================
    //用户中心
    //============================================
    fun getUserBaseUrl(flavor: UrlFlavor, defaultHttpMode: Int? = null): String {
        val obj = BaseUrl.getUser(flavor)
        var baseUrl = obj.url
        when (defaultHttpMode ?: getMode()) {
            HttpMode.RELEASE -> baseUrl = obj.url

            HttpMode.TEST -> baseUrl = obj.testUrl

            HttpMode.PRE -> baseUrl = obj.preUrl

            HttpMode.DEBUG -> baseUrl = obj.debugUrl

            HttpMode.SPECIAL -> {
                // Reads the user-center override key, which is separate from the one getBaseUrl
                // uses.
                val url = getSpecificUserUrl()
                url?.let {
                    baseUrl = url
                }
            }
        }
        Log.i(TAG, "getBaseUrl: baseUrl = $baseUrl, defaultHttpMode = $defaultHttpMode, flavor = $flavor")
        return baseUrl
    }


    //============================================
    //设备报修
    //============================================
    fun getRepairBaseUrl(flavor: UrlFlavor, defaultHttpMode: Int? = null): String {
        val obj = BaseUrl.getRepair(flavor)
        var baseUrl = obj.url
        when (defaultHttpMode ?: getMode()) {
            HttpMode.RELEASE -> baseUrl = obj.url

            HttpMode.TEST -> baseUrl = obj.testUrl

            HttpMode.PRE -> baseUrl = obj.preUrl

            HttpMode.DEBUG -> baseUrl = obj.debugUrl

            HttpMode.SPECIAL -> {
                // Reads the user-center override key, so in SPECIAL mode repair and user-center
                // lookups resolve to the same stored URL.
                val url = getSpecificUserUrl()
                url?.let {
                    baseUrl = url
                }
            }
        }
        Log.i(TAG, "getBaseUrl: baseUrl = $baseUrl, defaultHttpMode = $defaultHttpMode, flavor = $flavor")
        return baseUrl
    }

    //============================================
    //社区平台
    //============================================
    fun getCommunityBaseUrl(flavor: UrlFlavor, defaultHttpMode: Int? = null): String {
        val obj = BaseUrl.getCommunity(flavor)
        var baseUrl = obj.url
        when (defaultHttpMode ?: getMode()) {
            HttpMode.RELEASE -> baseUrl = obj.url

            HttpMode.TEST -> baseUrl = obj.testUrl

            HttpMode.PRE -> baseUrl = obj.preUrl

            HttpMode.DEBUG -> baseUrl = obj.debugUrl

            HttpMode.SPECIAL -> {
                // Also reads the user-center override key, so in SPECIAL mode community lookups
                // share that stored URL.
                val url = getSpecificUserUrl()
                url?.let {
                    baseUrl = url
                }
            }
        }
        Log.i(TAG, "getBaseUrl: baseUrl = $baseUrl, defaultHttpMode = $defaultHttpMode, flavor = $flavor")
        return baseUrl
    }
}
