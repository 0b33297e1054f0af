/*
 * Hands out Retrofit implementations of API interfaces. One OkHttpClient is built lazily with
 * fixed timeouts and a logging interceptor. A single Retrofit wraps that client, a lenient Gson
 * converter and the base URL read from BaseUrlManager. create builds the Retrofit on first use,
 * and resetRetrofit rebuilds it so later create calls use the current base URL.
 */
package com.ralvimex.feedlibrary.httpcommon.http

import android.util.Log
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ServiceCreator {

    private const val TAG = "OkHttp_Log"

    private const val MODE_DEV = 2
    private const val MODE_USER_DEBUG = 1
    private const val MODE_RELEASE = 0

    private const val FLAVOR_OVERSEAS = "overseas"
    private const val FLAVOR_CHINA = "china"
    private const val FLAVOR_EAGLES = "eagles"


    const val SERVICE_MODE = "SERVICE_MODE"

    /**
     * Built once on first access and shared by every Retrofit that resetRetrofit builds, so a
     * reset never opens a second client.
     */
    private val okHttpClient: OkHttpClient by lazy {
        val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { Log.d (TAG, "log -> $it") })
        // BODY level logs full headers and payloads of every call to the debug log, only when
        // debug logging is enabled for this tag on the device.
        logging.level = if (Log.isLoggable(TAG, Log.DEBUG)) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        OkHttpClient()
            .newBuilder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build()
    }

    private var retrofit: Retrofit? = null


    fun <T> create(clazz: Class<T>): T {
        if (retrofit == null) {
            resetRetrofit()
        }
        return retrofit!!.create(clazz)
    }

    /**
     * Services created before a reset stay bound to the old Retrofit and its base URL, so call
     * create again afterwards.
     */
    fun resetRetrofit () {
        val baseUrl = BaseUrlManager.getBaseUrl();
        retrofit =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(
                    GsonConverterFactory.create(
                        GsonBuilder().setLenient().create()
                    )
                )
                .client(okHttpClient)
                .build()
    }

}
