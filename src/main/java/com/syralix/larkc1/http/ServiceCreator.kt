package com.syralix.larkc1.http

import android.util.Log
import com.google.gson.GsonBuilder
import com.syralix.larkc1.BuildConfig
import com.syralix.envswitch.UrlManager
import com.syralix.envswitch.common.UrlFlavor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds Retrofit services against a single host with a shared OkHttp client.
 */
object ServiceCreator {

    private const val TAG = "OkHttp_Log"
    const val SERVICE_MODE = "SERVICE_MODE"

    private const val MODE_USER_DEBUG = 1
    private const val MODE_DEV = 2

    // The region is fixed to "china", so the domestic host is used unless the app's environment switch
    // (UrlManager: test, pre, debug or a specific server) picks another one
    private val baseUrl: String
        get() = UrlManager.getBaseUrl(UrlFlavor.CHINA)
            .takeIf { it != UrlManager.getBaseUrl(UrlFlavor.CHINA, UrlManager.HttpMode.RELEASE) }
            ?: if ("china" != "china") {
            "https://device-api.global.example"
        } else {
            "https://device-api.cn.example"
        }

    /**
     * Created once on first use and shared by every service, so timeouts and logging apply to all
     * calls.
     */
    private val okHttpClient by lazy {
        val logging = HttpLoggingInterceptor {
            Log.d(TAG, "log -> $it")
        }
        // In debug builds BODY level logs full request and response bodies, including sign values,
        // through Log.d; other builds log nothing.
        logging.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        OkHttpClient().newBuilder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(logging).build()
    }

    /**
     * A new Retrofit instance is built per call; HttpRepository calls this once, lazily.
     */
    fun <T> create(clazz: java.lang.Class<T>): T {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .client(okHttpClient)
            .build()

        return retrofit.create(clazz)
    }
}
