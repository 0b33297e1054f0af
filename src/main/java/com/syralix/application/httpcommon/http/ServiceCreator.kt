/*
 * Creates Retrofit service instances whose base URL depends on the build flavor and an HTTP mode.
 * The flavor is read by reflection from the main module's BuildConfig. The mode is taken from a
 * SharedPreferences override if one is stored; otherwise it is derived from HttpEnv. Every service
 * returned by create shares one lazily built OkHttp client.
 */
package com.syralix.application.httpcommon.http

import android.content.Context

import com.google.gson.GsonBuilder
import com.syralix.application.common.util.Utils
import com.syralix.envswitch.UrlManager
import com.syralix.envswitch.common.UrlFlavor
import com.syralix.util.LogUtil

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @FileName: com.syralix.application.httpcommon.http.ServiceCreator.kt
 */
object ServiceCreator {

    private const val TAG = "OkHttp_Log"

    /**
     * Sentinel stored in preferences to mean "no override"; getHttpModeOverride turns it back into
     * null.
     */
    private const val NO_OVERRIDE = -1

    /**
     * These values match the private MODE_ constants (RELEASE 0, TEST 1, PRE 2), so a stored
     * override reaches UrlManager just like a mode derived from HttpEnv.
     */
    object HttpModeOverride {
        val RELEASE = 0
        val TEST = 1
        val PRE = 2
    }

    private const val FLAVOR_CHINA = "china"
    private const val FLAVOR_OVERSEAS = "overseas"
    private const val FLAVOR_EAGLES = "eagles"

    private const val KEY_HTTP_MODE_OVERRIDE = "http_mode_override"

    const val SERVICE_MODE = "SERVICE_MODE"

    private const val MODE_RELEASE = 0
    private const val MODE_USER_DEBUG = 1
    private const val MODE_DEV = 2

    /**
     * Built once, on first use. DEBUG is read reflectively; a missing BuildConfig or a non-Boolean
     * value counts as a non-debug build.
     */
    private val okHttpClient: OkHttpClient by lazy {
        val logInterceptor = HttpLoggingInterceptor {
            LogUtil.i(TAG) { "log -> $it" }
        }
        // In debug builds BODY logs full request and response bodies through LogUtil; other builds log nothing.
        val isDebug = Utils.mainModuleBuildConfig?.let { config ->
            config.javaClass.getField("DEBUG").get(config) as? Boolean
        } ?: false
        logInterceptor.level =
            if (isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        OkHttpClient().newBuilder()
            .connectTimeout(8L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .addInterceptor(logInterceptor)
            .build()
    }

    //基础域名
    fun getBaseUrl(): String {
        // FLAVOR is read on every call. A missing BuildConfig leaves flavor null, and null or any
        // unmatched value falls to CHINA; for example, "china" and null both give UrlFlavor.CHINA.
        val flavor = Utils.mainModuleBuildConfig?.let { config ->
            config.javaClass.getField("FLAVOR").get(config) as String
        }
        val flavorType = when (flavor) {
            FLAVOR_OVERSEAS -> UrlFlavor.OVERSEAS
            FLAVOR_EAGLES -> UrlFlavor.EAGLES
            else -> UrlFlavor.CHINA
        }
        return UrlManager.getBaseUrl(flavorType, getHttpMode())
    }

    //用户中心域名
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getUserBaseUrl(): String {
        // The flavor is resolved the same way in all four URL getters; only the UrlManager lookup
        // differs, so any change to the flavor mapping must be repeated in each.
        val flavor = Utils.mainModuleBuildConfig?.let { config ->
            config.javaClass.getField("FLAVOR").get(config) as String
        }
        val flavorType = when (flavor) {
            FLAVOR_OVERSEAS -> UrlFlavor.OVERSEAS
            FLAVOR_EAGLES -> UrlFlavor.EAGLES
            else -> UrlFlavor.CHINA
        }
        return UrlManager.getUserBaseUrl(flavorType, getHttpMode())
    }

    //维修域名
    fun getRepairBaseUrl(): String {
        val flavor = Utils.mainModuleBuildConfig?.let { config ->
            config.javaClass.getField("FLAVOR").get(config) as String
        }
        val flavorType = when (flavor) {
            FLAVOR_OVERSEAS -> UrlFlavor.OVERSEAS
            FLAVOR_EAGLES -> UrlFlavor.EAGLES
            else -> UrlFlavor.CHINA
        }
        return UrlManager.getRepairBaseUrl(flavorType, getHttpMode())
    }

    //社区域名
    fun getCommunityBaseUrl(): String {
        val flavor = Utils.mainModuleBuildConfig?.let { config ->
            config.javaClass.getField("FLAVOR").get(config) as String
        }
        val flavorType = when (flavor) {
            FLAVOR_OVERSEAS -> UrlFlavor.OVERSEAS
            FLAVOR_EAGLES -> UrlFlavor.EAGLES
            else -> UrlFlavor.CHINA
        }
        return UrlManager.getCommunityBaseUrl(flavorType, getHttpMode())
    }

    /**
     * Null is stored as NO_OVERRIDE, which clears the override. commit writes synchronously, so
     * the next getHttpMode sees the new value. Without a Context nothing is stored, but the log
     * line still runs.
     */
    fun setHttpModeOverride(mode: Int?) {
        Utils.getContext()?.getSharedPreferences(SERVICE_MODE, Context.MODE_PRIVATE)?.edit()
            ?.putInt(KEY_HTTP_MODE_OVERRIDE, mode ?: NO_OVERRIDE)?.commit()
        LogUtil.i(TAG) { "setHttpModeOverride: $mode" }
    }

    /**
     * Returns null when no Context is available, when nothing is stored, or when the sentinel is
     * stored.
     */
    fun getHttpModeOverride(): Int? {
        val httpMode = Utils.getContext()?.getSharedPreferences(SERVICE_MODE, Context.MODE_PRIVATE)
            ?.getInt(KEY_HTTP_MODE_OVERRIDE, NO_OVERRIDE) ?: NO_OVERRIDE
        if (httpMode != NO_OVERRIDE) return httpMode
        return null
    }

    /**
     * The override wins. Otherwise the first HttpEnv checked, in the order TEST, PRE, PRODUCT,
     * whose mode is "prod" decides. For example, if TEST is not "prod" and PRE is, the result is
     * MODE_DEV (2). If none match, the result is null.
     */
    private fun getHttpMode(): Int? {
        getHttpModeOverride()?.also {
            return it
        }
        return when {
            HttpEnv.TEST.mode == "prod" -> MODE_USER_DEBUG
            HttpEnv.PRE.mode == "prod" -> MODE_DEV
            HttpEnv.PRODUCT.mode == "prod" -> MODE_RELEASE
            else -> null
        }
    }

    /**
     * A new Retrofit is built on every call, with the base URL resolved at that moment. A later
     * override change therefore affects only services created afterwards.
     */
    fun <T> create(clazz: Class<T>): T {
        val retrofit = Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .client(okHttpClient)
            .build()
        return retrofit.create(clazz)
    }

}
