/*
 * Sends collected statistics to a collection server through Retrofit, using blocking calls. One
 * lazily built instance sets up an OkHttp client whose interceptor adds device headers from
 * CollectManager's config to every request, and it picks the test or production base URL once, at
 * construction. Before uploading, a sign key and an encryption key are fetched from the server and
 * cached in fields. Each report is serialized to JSON, wrapped with a business type and a batch
 * flag, and encrypted with the cached key. Every upload clears that key when the server replies
 * with code 5000002.
 */
package com.syralix.stat.collector.http

import android.text.TextUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.syralix.hlog.loggable.LogUtil
import com.syralix.stat.collector.CollectManager
import com.syralix.stat.collector.entity.AppElement
import com.syralix.stat.collector.entity.ConfigElement
import com.syralix.stat.collector.entity.DeviceElement
import com.syralix.stat.collector.entity.EventElement
import com.syralix.stat.collector.entity.NetworkElement
import com.syralix.stat.collector.entity.WarnElement
import com.syralix.stat.collector.http.api.CollectApiService
import com.syralix.stat.collector.http.entity.CollectConfigRequest
import com.syralix.stat.collector.http.entity.CollectRequestBody
import com.syralix.stat.collector.http.entity.Result
import com.syralix.stat.collector.util.resEncrypt
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so callers go through instance. Construction reads
 * CollectManager.instance.config, so that config should be set before first access; a null config
 * selects the production URL.
 */
class NetworkHelper private constructor() {
    companion object {
        private const val testUrl = "http://192.168.1.79:9080"

        private const val devUrl = "http://192.168.51.18:9080"
        private const val devUrl2 = "http://192.168.59.78:9080"
        private const val productUrl = "https://collect-api.example"

        /**
         * SYNCHRONIZED lazy init yields a single instance even when first accessed from several
         * threads at once. The cached key fields below are then shared by all callers.
         */
        val instance: NetworkHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetworkHelper()
        }
    }

    /**
     * Holds the cached sign key. getSignKey fetches again for as long as this stays empty, so a
     * failed fetch is retried on the next signing.
     */
    private var mSing: String = ""
    /**
     * Holds the cached key passed to resEncrypt. Null means getRsaKey must fetch it. The upload
     * methods reset it to null on code 5000002.
     */
    private var mAesKey: ByteArray? = null
    /**
     * Assigned in init before any other method can run, so the lateinit access never happens
     * uninitialized.
     */
    private lateinit var mCollectApiService: CollectApiService

    init {
        initCollectApiService()
        mSing = ""
    }

    private fun initCollectApiService() {
        val okHttpClient = OkHttpClient().newBuilder()
            .retryOnConnectionFailure(true)
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(object : Interceptor {
                // Config is read on every request, so updated device values apply without
                // rebuilding the client. header() replaces any header with the same name, and a
                // missing config sends empty values.
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request().newBuilder()
                        .header("DEVICE-SN", CollectManager.instance.config?.deviceSn ?: "")
                        .header(
                            "SYS-PKG-CODE",
                            CollectManager.instance.config?.devicePackageCode ?: ""
                        )
                        .header(
                            "SYS-VERSION-VALUE",
                            CollectManager.instance.config?.versionValue ?: ""
                        )
                        .build()
                    return chain.proceed(request)
                }
            })

        val httpInterceptor = HttpLoggingInterceptor { msg ->
            LogUtil.i("84018442", "initCollectApiService: msg = $msg")
        }
        // HEADERS logs request and response lines and headers, but not bodies.
        httpInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
        // The builder is reused here. Because the logging interceptor is added after the header
        // interceptor, it logs requests with the device headers already set.
        val okHttp =
            okHttpClient.addInterceptor(httpInterceptor).build()
        val retrofit: Retrofit
        // The base URL is fixed when this instance is created. Toggling isDebug afterwards does
        // not change it.
        if (CollectManager.instance.config?.isDebug == true) {
            retrofit = Retrofit.Builder()
                .baseUrl(testUrl)
                .client(okHttp)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        } else {
            retrofit = Retrofit.Builder()
                .baseUrl(productUrl)
                .client(okHttp)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        mCollectApiService = retrofit.create(CollectApiService::class.java)
    }

    /**
     * Fetches the key over a blocking call only while no key is cached, and returns the cache
     * afterwards. Gson parses the JSON string in data as a byte array; for example "[1,2,3]"
     * becomes the bytes 1, 2, 3. On an exception it logs and returns whatever is cached, which is
     * null on a first failure.
     */
    private fun getRsaKey(): ByteArray? {
        try {
            if (null == mAesKey) {
                val result = mCollectApiService.getRsaKey().execute()

                val aesKey = result.body()?.data

                aesKey?.let {
                    mAesKey = GsonUtils.fromJson(it, ByteArray::class.java)
                }
            }
        } catch (e: Exception) {
            LogUtil.i("Collect", "getRsaKey: exception = ${e.message}")
            Result.Failure(null, e)
        }
        return mAesKey
    }

    /**
     * Performs a blocking fetch only while mSing is empty. A null data field leaves mSing empty,
     * so the next call tries again.
     */
    private fun getSignKey(): String {
        try {
            if (TextUtils.isEmpty(mSing)) {
                val post = mCollectApiService.getSignKey().execute()
                val signKey = post.body()?.data
                mSing = signKey ?: ""
            }
        } catch (e: Exception) {
            LogUtil.i("Collect", "getSignKey: exception = ${e.message}")
        }
        return mSing
    }

    private fun <T> getSignBody(
        timestamp: Long, body: T
    ): String {
        // The signature is the lowercase hex MD5 of key + timestamp + JSON body + key. For
        // example, key "k", timestamp 1000 and body {} hash the string k1000{}k. The second
        // getSignKey call hits the cache if the first fetch succeeded.
        return EncryptUtils.encryptMD5ToString(
            (getSignKey() + timestamp.toString() + GsonUtils.toJson(body)
                    + getSignKey())
        ).lowercase()
    }

    private fun <T> getRequestBody(
        businessType: Int, isBatch: Boolean, configList: T
    ): String {
        // The payload is serialized twice. A list first becomes a JSON string, which then sits as
        // a string field inside CollectRequestBody's own JSON, so the server must parse the inner
        // string separately.
        val configStr = GsonUtils.toJson(configList)
        val body = CollectRequestBody(businessType, isBatch, configStr)
        LogUtil.d("Collect", "getRequestBody: ${GsonUtils.toJson(body)}")
        // When no key could be obtained, an empty byte array is passed to resEncrypt.
        return resEncrypt(GsonUtils.toJson(body), getRsaKey() ?: byteArrayOf())
    }

    /**
     * The config request is signed but not encrypted. It uses the literal text "null" as content
     * in both the signature and the body, and a millisecond timestamp. A 200 reply can still yield
     * Success holding null data.
     */
    fun getCollectConfigElement(): Result<ArrayList<ConfigElement>?> {
        try {
            val timestamp = System.currentTimeMillis()
            val content = "null"
            val sign = EncryptUtils.encryptMD5ToString(
                (getSignKey() + timestamp.toString() + content
                        + getSignKey())
            ).lowercase()
            val configBody = CollectConfigRequest(timestamp, sign, content)
            val response = mCollectApiService.getCollectConfigElement(configBody).execute()
            // Retrofit returns a null body for non-2xx or empty replies. In that case the code
            // becomes -1, which falls into the failure branch.
            val code = response.body()?.code ?: -1
            if (code == 200) {
                return Result.Success(response.body()?.data)
            } else {
                if (code == 5000002) {
                    // drop the cached AES key so it is fetched again
                    mAesKey = null
                }
                // The failure carries the body's code, which is null rather than -1 when the body
                // is missing.
                return Result.Failure(null, null, response.body()?.code)
            }
        } catch (e: Exception) {
            // Any exception, including one thrown while fetching the sign key, is returned as a
            // Failure instead of propagating.
            return Result.Failure(null, e)
        }
    }

    /**
     * Uploads a single network record as business type 1, unbatched. As with the other uploads,
     * this blocks the calling thread, so it must not run on Android's main thread.
     */
    fun uploadNetworkElement(networkCollectElement: NetworkElement): Result<Boolean> {
        try {
            val response = mCollectApiService.sendCollectReport(
                getRequestBody(
                    1, false, networkCollectElement
                )
            ).execute()
            val code = response.body()?.code ?: -1
            if (code == 200) {
                return Result.Success(true)
            } else {
                if (code == 5000002) {
                    // drop the cached AES key so it is fetched again
                    mAesKey = null
                }
                return Result.Failure(false, null, response.body()?.code)
            }
        } catch (e: Exception) {
            return Result.Failure(false, e)
        }
    }

    /**
     * Uses the same business type as uploadNetworkElement but with the batch flag set, so the list
     * is sent as one encrypted request.
     */
    fun uploadNetworkElements(elements: List<NetworkElement>): Result<Boolean> {
        try {
            val response = mCollectApiService.sendCollectReport(
                getRequestBody(
                    1, true, elements
                )
            ).execute()
            val code = response.body()?.code ?: -1
            if (code == 200) {
                return Result.Success(true)
            } else {
                if (code == 5000002) {
                    // drop the cached AES key so it is fetched again
                    mAesKey = null
                }
                return Result.Failure(false, null, response.body()?.code)
            }
        } catch (e: Exception) {
            return Result.Failure(false, e)
        }
    }

    /**
     * Uploads a single warning record as business type 4, unbatched.
     */
    fun uploadWareElement(warnCollectElement: WarnElement): Result<Boolean> {
        try {
            val response = mCollectApiService.sendCollectReport(
                getRequestBody(
                    4, false, warnCollectElement
                )
            ).execute()
            val code = response.body()?.code ?: -1
            if (code == 200) {
                return Result.Success(true)
            } else {
                if (code == 5000002) {
                    // drop the cached AES key so it is fetched again
                    mAesKey = null
                }
                return Result.Failure(false, null, response.body()?.code)
            }
        } catch (e: Exception) {
            return Result.Failure(false, e)
        }
    }

    /**
     * Sends a list of warning records as business type 4 in one batched request.
     */
    fun uploadWareElements(elements: List<WarnElement>): Result<Boolean> {
        try {
            val response = mCollectApiService.sendCollectReport(
                getRequestBody(
                    4, true, elements
                )
            ).execute()
            val code = response.body()?.code ?: -1
            if (code == 200) {
                return Result.Success(true)
            } else {
                if (code == 5000002) {
                    // drop the cached AES key so it is fetched again
                    mAesKey = null
                }
                return Result.Failure(false, null, response.body()?.code)
            }
        } catch (e: Exception) {
            return Result.Failure(false, e)
        }
    }

    /**
     * Sends app records as business type 2. It has no single-record variant and is always batched.
     */
    fun uploadAppElements(elements: List<AppElement>): Result<Boolean> {
        try {
            val response = mCollectApiService.sendCollectReport(
                getRequestBody(
                    2, true, elements
                )
            ).execute()
            val code = response.body()?.code ?: -1
            if (code == 200) {
                return Result.Success(true)
            } else {
                if (code == 5000002) {
                    // drop the cached AES key so it is fetched again
                    mAesKey = null
                }
                return Result.Failure(false, null, response.body()?.code)
            }
        } catch (e: Exception) {
            return Result.Failure(false, e)
        }
    }

    /**
     * Despite the plural name, it sends one DeviceElement as business type 5, unbatched.
     */
    fun uploadDeviceElements(element: DeviceElement): Result<Boolean> {
        try {
            val response = mCollectApiService.sendCollectReport(
                getRequestBody(
                    5, false, element
                )
            ).execute()
            val code = response.body()?.code ?: -1
            if (code == 200) {
                return Result.Success(true)
            } else {
                if (code == 5000002) {
                    // drop the cached AES key so it is fetched again
                    mAesKey = null
                }
                return Result.Failure(false, null, response.body()?.code)
            }
        } catch (e: Exception) {
            return Result.Failure(false, e)
        }
    }

    /**
     * Sends event records as business type 3, batched. An empty list is still sent as a request.
     */
    fun uploadEventElements(elements: List<EventElement>): Result<Boolean> {
        try {
            val response = mCollectApiService.sendCollectReport(
                getRequestBody(
                    3, true, elements
                )
            ).execute()
            val code = response.body()?.code ?: -1
            if (code == 200) {
                return Result.Success(true)
            } else {
                if (code == 5000002) {
                    // drop the cached AES key so it is fetched again
                    mAesKey = null
                }
                // Like the other uploads, it returns false inside Failure together with the
                // server's code, so callers can tell a rejected upload (code set) from a transport
                // error (exception set).
                return Result.Failure(false, null, response.body()?.code)
            }
        } catch (e: Exception) {
            return Result.Failure(false, e)
        }
    }
}
