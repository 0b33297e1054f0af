/*
 * Creates Retrofit service instances that share one OkHttp client with fixed timeouts and a
 * logging interceptor. The base URL and the log level both depend on options. debugMode selects
 * release, user-debug or dev settings, isCN picks the region, and in user-debug mode a non-empty
 * options.baseUrl overrides the rest.
 */
package com.syralix.account.repo

import android.text.TextUtils
import android.util.Log

import com.google.gson.GsonBuilder
import com.syralix.account.base.options

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object ServiceCreator {

    /**
     * The client is created on first use and then kept, so debugMode is read once to set the log
     * level. Changing it later affects the base URL of services built afterwards, but not logging.
     * Level BODY logs the headers and bodies of every call.
     */
    private val okHttpClient: OkHttpClient by lazy {
        val logging = HttpLoggingInterceptor { message ->
            Log.d(TAG, "log -> $message")
        }
        logging.setLevel(
            if (options.debugMode == MODE_USER_DEBUG || options.debugMode == MODE_DEV) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        )
        OkHttpClient()
            .newBuilder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build()
    }

    fun <T> create(clazz: Class<T>): T {
        return Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .setLenient()
                        .create()
                )
            )
            .client(okHttpClient)
            .build()
            .create(clazz)
    }

    private const val MODE_RELEASE = 0
    private const val MODE_USER_DEBUG = 1
    private const val MODE_DEV = 2

    private const val TAG = "HollyAccount_Http_Log"

    /**
     * Examples: debugMode 1 with baseUrl set returns that URL, even in CN. debugMode 2 outside CN
     * has no branch of its own and falls to the release host. Any unknown mode also gets the
     * release host.
     */
    private fun getBaseUrl() = if (options.debugMode == MODE_USER_DEBUG && !TextUtils.isEmpty(options.baseUrl)) {
        options.baseUrl!!
    } else if (options.isCN()){
        when(options.debugMode) {
            MODE_RELEASE -> "https://device-api.vendor-cn.example"
            MODE_USER_DEBUG -> "https://pre-device-api.vendor-cn.example"
            MODE_DEV -> "http://192.168.71.23:9080"
            else -> "https://device-api.vendor-cn.example"
        }
    }else {
        when(options.debugMode) {
            MODE_RELEASE -> "https://device-api.vendor.example"
            MODE_USER_DEBUG -> "https://test.device-api.vendor-cn.example"
            else -> "https://device-api.vendor.example"
        }
    }
}
