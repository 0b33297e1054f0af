/*
 * Builds Retrofit services on one lazily created OkHttpClient, whose interceptors first log
 * upload-policy requests with secrets masked and then log every call at BASIC level. The base URL
 * is fetched again on each create call, while the client and its timeouts are shared by every
 * service.
 */
package com.syralix.feedback.http

import android.util.Log

import com.google.gson.GsonBuilder
import com.syralix.feedback.util.FeedbackUtils

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import okio.Buffer

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceCreate {

    private const val TAG = "OkHttp_Log"

    /**
     * OkHttpClient 单例，避免重复创建
     */
    private val okHttpClient: OkHttpClient by lazy {
        // lazy is needed here: the builder reads uploadPolicyRequestLogger, declared below, which
        // would still be null if this ran eagerly during object initialization.
        val logging = HttpLoggingInterceptor {
            Log.d(TAG, "log -> $it")
        }
        // BASIC level prints no headers, so this redaction only takes effect if the level is
        // raised to HEADERS or BODY.
        logging.redactHeader("Authorization")
        logging.level = HttpLoggingInterceptor.Level.BASIC
        // Interceptors run in the order added, so the upload-policy logger sees each request
        // before the general logger.
        OkHttpClient()
            .newBuilder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(uploadPolicyRequestLogger)
            .addInterceptor(logging)
            .build()
    }

    private val uploadPolicyRequestLogger = Interceptor { chain ->
        val request = chain.request()
        if (request.url.encodedPath == "/api/v1/oss/upload/policy") {
            val headers = request.headers.names()
                .sorted()
                .joinToString(prefix = "[", postfix = "]") { name ->
                    val value = if (name.equals("Authorization", ignoreCase = true)) {
                        "<redacted>"
                    } else {
                        // header(name) returns only the last value, so a repeated header appears
                        // once.
                        request.header(name)
                    }
                    "$name=$value"
                }
            val body = request.body?.let { requestBody ->
                Buffer().use { buffer ->
                    requestBody.writeTo(buffer)
                    // The body is serialized into a separate buffer, so it is written once here
                    // and again when sent; the regex masks any JSON sign value, e.g. "sign":"abc"
                    // becomes "sign":"<redacted>".
                    buffer.readUtf8().replace(Regex("(\\\"sign\\\"\\s*:\\s*\\\")[^\\\"]+"), "$1<redacted>")
                }
            }
            Log.i(TAG, "uploadPolicy request url=${request.url} headers=$headers body=$body")
        }
        chain.proceed(request)
    }


    /**
     * A getter, not a stored value, so each create call uses whatever FeedbackUtils returns at
     * that moment.
     */
    private val baseUrl: String
        get() = FeedbackUtils.getBaseUrl()

    fun <T> create(clazz: Class<T>): T {
        // Retrofit rejects a base URL whose path doesn't end in '/'; setLenient lets Gson accept
        // slightly malformed JSON.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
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
}
