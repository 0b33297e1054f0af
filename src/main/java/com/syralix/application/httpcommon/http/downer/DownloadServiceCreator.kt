/*
 * Creates Retrofit services for downloads, using its own OkHttp client and ServiceCreator's base
 * URL, so the flavor and the HTTP mode override still apply. The client is built once, on first
 * use, and shared by every create call. Each call builds a fresh Retrofit.
 */
package com.syralix.application.httpcommon.http.downer

import com.google.gson.GsonBuilder
import com.syralix.application.httpcommon.http.ServiceCreator
import com.syralix.util.LogUtil

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @FileName: com.syralix.application.httpcommon.http.downer.DownloadServiceCreator.kt
 */
object DownloadServiceCreator {

    private const val TAG = "OkHttp_Log"

    private const val FLAVOR_CHINA = "china"
    private const val FLAVOR_OVERSEAS = "overseas"
    private const val FLAVOR_EAGLES = "eagles"

    private val okHttpClient by lazy {
        val logInterceptor = HttpLoggingInterceptor { LogUtil.d(TAG) { "log -> $it" } }
        // BASIC logs only request and response lines, never bodies. It applies in every build,
        // with no debug check like the one in ServiceCreator.
        logInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        OkHttpClient().newBuilder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .addInterceptor(logInterceptor)
            .build()
    }

    /**
     * This getter re-reads the URL on every access, so mode changes reach later create calls.
     */
    private val baseUrl: String get() = ServiceCreator.getBaseUrl()

    fun <T> create(clazz: Class<T>): T {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .client(okHttpClient)
            .build()
        return retrofit.create(clazz)
    }

}
