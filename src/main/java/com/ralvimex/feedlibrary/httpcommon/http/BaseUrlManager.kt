/*
 * Keeps a map from domain keys to base URLs, tracks which key is current, and stores the chosen
 * key and a custom URL through SPUtils. Call init() first so the last saved key and any saved
 * custom URL are loaded before getCurrentBaseUrl is read. setCustomBaseUrl changes the map and
 * currentDomain, saves both values, then calls ServiceCreator.resetRetrofit. getBaseUrl does not
 * use the map; it returns FeedHelper.feedBaseUrl.
 */
package com.ralvimex.feedlibrary.httpcommon.http

import android.text.TextUtils

import com.ralvimex.feedlibrary.FeedHelper
import com.syralix.application.common.util.SPUtils

/**
 * 基础域名
 */
 object BaseUrlManager {

    const val BASE_URL_OVERSEA = "https://device-api.vendor-global.example"
    const val BASE_URL_CN = "https://device-api.vendor-cn.example"
    const val BASE_URL_TEST = "https://test-device-api.vendor-test.example"
    const val BASE_URL_PRE = "https://pre-device-api.vendor-cn.example"

    const val DOMAIN_CN = "domain_cn"
    const val DOMAIN_OVERSEA = "domain_oversea"
    const val DOMAIN_TEST = "domain_test"
    const val DOMAIN_PRE = "domain_pre"
    const val DOMAIN_CUSTOM = "domain_custom"

    private const val SP_NAME = "base_url_sp"
    private const val KEY_LAST_DOMAIN = "last_used_domain"
    private const val KEY_CUSTOM_URL = "custom_base_url"

    // 原始数据
    private val mutableBaseUrlMap: MutableMap<String, String>

    init {
        mutableBaseUrlMap = mutableMapOf(
            DOMAIN_OVERSEA to BASE_URL_OVERSEA,
            DOMAIN_CN to BASE_URL_CN,
            DOMAIN_TEST to BASE_URL_TEST,
            DOMAIN_PRE to BASE_URL_PRE,
        )
    }

    val baseUrlMap: Map<String, String>
        get() = mutableBaseUrlMap

    /**
     * Volatile, so a domain switch made on one thread is seen by readers on other threads.
     */
    @Volatile
    var currentDomain: String = DOMAIN_CN

    fun init() {
        restoreLastBaseUrl()
    }

    // 恢复上次使用的域名
    private fun restoreLastBaseUrl() {
        // If nothing is stored the key is DOMAIN_CN, and the elvis operator also covers a null
        // return.
        val lastDomain = SPUtils.getInstance().getString(KEY_LAST_DOMAIN, DOMAIN_CN) ?: DOMAIN_CN
        // 有保存的自定义地址时、覆盖上次域名对应的地址
        val customUrl = SPUtils.getInstance().getString(KEY_CUSTOM_URL, "")
        // The custom URL replaces the entry for the last key, even a built-in key. For example, a
        // saved "domain_cn" key with a custom URL overrides BASE_URL_CN until the process ends.
        if (TextUtils.isEmpty(customUrl).not()) {
            mutableBaseUrlMap.put(lastDomain, customUrl!!)
        }
        // An unknown saved key is used only when a custom URL was just put under it. Otherwise
        // currentDomain stays at its default.
        if (lastDomain in mutableBaseUrlMap) {
            currentDomain = lastDomain
        }
    }

    // 设置自定义域名
    fun setCustomBaseUrl(customUrlKey: String, customUrl: String) {
        // An empty URL leaves the map, currentDomain and storage unchanged.
        if (TextUtils.isEmpty(customUrl)) return

        mutableBaseUrlMap[customUrlKey] = customUrl
        currentDomain = customUrlKey

        SPUtils.getInstance().put(KEY_LAST_DOMAIN, customUrlKey)
        SPUtils.getInstance().put(KEY_CUSTOM_URL, customUrl)

        ServiceCreator.resetRetrofit()
    }


    // 获取当前基础 URL
    fun getCurrentBaseUrl(): String {
        // If currentDomain has no entry, this falls back to the same address as BASE_URL_CN.
        return mutableBaseUrlMap[currentDomain] ?: "https://device-api.vendor-cn.example"
    }

    fun getBaseUrl(): String {
        return FeedHelper.feedBaseUrl
    }

}
