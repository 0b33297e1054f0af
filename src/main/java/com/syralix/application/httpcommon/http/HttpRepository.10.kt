package com.syralix.application.httpcommon.http

import com.blankj.utilcode.util.EncryptUtils
import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.ConfigKey
import com.syralix.application.httpcommon.http.entites.ConfigKeyResponseDetail
import com.syralix.application.httpcommon.http.entites.SignKeyResponse
import com.syralix.application.httpcommon.http.entites.UpgradeRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleSearchCollectionRequest
import com.syralix.application.httpcommon.update.UpgradeSnResolver
import com.syralix.application.httpcommon.utils.Util
import com.syralix.util.LogUtil
import java.util.Locale
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object HttpRepository {
    private const val TAG = "HttpRepo"
    @Volatile
    private var signKey: String? = null
    private val signKeyMutex = Mutex()

    // Runs the operation with a valid sign key, or returns an error response when none can be obtained.
    private suspend fun <T> withValidSign(
        block: suspend (SignKeyResponse) -> BaseResponse<T>
    ): BaseResponse<T> {
        val sign = getSignKey()
        // A missing key does not throw. Callers instead get a response with code -1 and no data,
        // without any call to the service.
        if (sign == null) {
            LogUtil.e(TAG) { "Failed to get sign key" }
            return BaseResponse(-1, null, "Failed to get authentication", "", System.currentTimeMillis())
        }
        return block.invoke(sign)
    }

    suspend fun getSplashDurationConfig(): Map<String, ConfigKeyResponseDetail>? {
        val sign = getSignKey() ?: return null

        val configKeys = listOf(ConfigKey("MomaSoundSplashDuration"))
        val timestamp = System.currentTimeMillis()
        // The signed JSON must be built from the same configKeys list and timestamp that go into
        // the request.
        val signStr = makeSignStr(
            sign = sign.data, timestamp = timestamp, json = Util.toJsonString(configKeys, false, false, true)
        )
        val request = BaseRequest(signStr, timestamp, data = configKeys)
        val headers = getHeaders()
        headers["SYS-PKG-CODE"] = "com.syralix.larkc1"

        LogUtil.d(TAG) { "getSplashDurationConfig request: $request" }
        val result = callApi {
            getService().getConfigKey(headers, request)
        }
        LogUtil.d(TAG) { "getSplashDurationConfig response: $result" }
        // A failed call returns null, just as a missing sign key does.
        return if (result.isSuccess) {
            result.data as Map<String, ConfigKeyResponseDetail>?
        } else {
            null
        }
    }

    private fun createRequest(deviceType: Int): UpgradeRequest {
        val deviceCode = HlDevice.getDeviceCode(deviceType)
        val sn = UpgradeSnResolver.resolve(deviceType)
        return UpgradeRequest(sn, deviceCode, 1000)
    }

    fun makeSignStr(
        sign: String, timestamp: Long, json: String
    ): String {
        // The MD5 input wraps the timestamp and JSON body between two copies of the key. For
        // example, key "k", timestamp 5 and json "[]" hash "k5[]k". The digest is lowercased
        // before it is returned.
        val signStr = "$sign$timestamp$json$sign"
        // The log leaves out the key and prints only the timestamp and body.
        LogUtil.d(TAG) { "makeSignStr = $timestamp$json" }
        val md5 = EncryptUtils.encryptMD5ToString(signStr)
        return md5.lowercase(Locale.getDefault())
    }

    suspend fun getSignKey(): SignKeyResponse? {
        LogUtil.d(TAG) { "getSignKey" }
        signKey?.let { return SignKeyResponse(code = 200, data = it) }
        // The lock-free read above serves the cached key without waiting. Only one caller fetches
        // at a time, and callers queued behind it re-check the cache after taking the lock.
        return signKeyMutex.withLock {
            // why: double-check 防并发初始化，持锁后复查以复用首个并发调用的网络结果，避免重复请求
            signKey?.let { return@withLock SignKeyResponse(code = 200, data = it) }

            // NonCancellable lets the fetch finish and fill the cache even if the caller is
            // cancelled. Any exception is captured as a failure rather than thrown out of the
            // lock.
            val result =
                kotlin.runCatching { withContext(NonCancellable) { getService().getSignKey() } }
            if (result.isSuccess) {
                val sign = result.getOrThrow()
                LogUtil.d(TAG) { "sign code = ${sign.code}" }
                // Only a code of 200 with a non-empty key is cached. A failed or empty result
                // returns null and leaves the cache unset, so the next call tries again.
                if (sign.code == 200L && sign.data.isNotEmpty()) {
                    signKey = sign.data
                    return@withLock sign
                }
            }
            result.exceptionOrNull()?.printStackTrace()
            return@withLock null
        }
    }

    suspend fun getMusicStyleChannelTree(body: MusicStyleChannelListRequest): BaseResponse<List<MusicStyleChannelRows>> =
        withValidSign { sign ->
            getService().getMusicStyleChannelTree(sign, body)
        }

    suspend fun getMusicStyleChannelList(body: MusicStyleChannelListRequest): BaseResponse<MusicStyleChannelListResponse> =
        withValidSign { sign ->
            getService().getMusicStyleChannelList(sign, body)
        }

    suspend fun getMusicStyleSearchCollectionList(body: MusicStyleSearchCollectionRequest): BaseResponse<MusicStyleChannelListResponse> =
        withValidSign { sign ->
            getService().getMusicStyleSearchCollectionList(sign, body)
        }

}
