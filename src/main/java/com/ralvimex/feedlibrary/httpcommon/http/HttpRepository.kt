/*
 * Fetches a media list from the feed API with a signed request. It first gets a sign key, which is
 * kept in memory after the first 200 response. It then signs the JSON of the request with that key
 * and a timestamp, and wraps all three in a BaseRequest. The request is posted with client headers
 * built from the device and app. A missing key, a non-200 code or any thrown error gives null, so
 * callers see only data or nothing.
 */
package com.ralvimex.feedlibrary.httpcommon.http

import android.util.Log

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.ralvimex.feedlibrary.httpcommon.http.entites.BaseRequest
import com.ralvimex.feedlibrary.httpcommon.http.entites.MediaListRequest
import com.ralvimex.feedlibrary.httpcommon.http.entites.MediaListResponse
import com.ralvimex.feedlibrary.httpcommon.http.entites.SignKeyResponse

import java.util.Locale

internal object HttpRepository {

    private const val TAG = "HttpRepo"
    private var signKey: String? = null
    /**
     * Built through ServiceCreator on first use, then the same instance is reused.
     */
    private val service: HttpService by lazy {
        HttpService.create()
    }

    internal suspend fun getMediaList(position: String, terminalType: String): MediaListResponse? {
        // 获取签名 key
        val sign = getSignKey() ?: return null
        val request = MediaListRequest(position = position, terminalType = terminalType)
        val timeStamp = System.currentTimeMillis()
        // The signature and the BaseRequest share one timestamp, so the server can check both
        // against each other.
        val signStr = makeSignStr(sign.data, timeStamp, GsonUtils.toJson(request))
        val baseRequest = BaseRequest(signStr, timeStamp, request)
        try {
            val result = service.getMediaList(getHeaders(), baseRequest)
            Log.d(TAG, "getMediaList: $result")
            // Any code other than 200 skips the return and falls through to null.
            if (result.code == HttpConst.CODE_OK) {
                return result.data
            }
        } catch (e: Throwable) {
            Log.e(TAG, "getMediaList: onFailure $e", )
            e.printStackTrace()
        }
        return null
    }

    private fun getHeaders(): HashMap<String, String> {
        val map = hashMapOf<String, String>()
        map["Content-Type"] = "application/json"
        map["Accept-Language"] = getLanguage()
        map["X-Client-OS"] = "Android${DeviceUtils.getSDKVersionName()}"
        map["X-Client-Model"] = DeviceUtils.getModel()
        map["X-App-Version"] = AppUtils.getAppVersionName()
        return map
    }

    private fun getLanguage(): String {
        val locale = LanguageUtils.getAppContextLanguage()
        // For example, language "zh" with country "CN" gives "zh_CN", and "en" with no country
        // gives "en".
        return if (locale.country.isNullOrEmpty()) locale.language else "${locale.language}_${locale.country}"
    }

    private fun makeSignStr(sign: String, timeMillis: Long, jsonStr: String): String {
        // The key goes on both ends. For example, key "k", time 1000 and body {"a":1} give
        // k1000{"a":1}k, which is then MD5-hashed and returned as lowercase hex.
        val data = sign + timeMillis + jsonStr + sign
        return EncryptUtils.encryptMD5ToString(data).lowercase(Locale.getDefault())
    }

    private suspend fun getSignKey(): SignKeyResponse? {
        Log.d(TAG, "getSignKey")
        // A cached key is wrapped in a new response with code 200 and no request is made.
        if (signKey != null) {
            return SignKeyResponse(HttpConst.CODE_OK.toLong(), signKey!!)
        }
        try {
            val result = service.getSignKey()
            Log.d(TAG, "sign code = ${result.code}")
            // Only a 200 response is cached. A non-200 result is still returned as it is, and the
            // next call fetches the key again.
            if (result.code == HttpConst.CODE_OK.toLong()) {
                signKey = result.data
            }
            return result
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }
}
