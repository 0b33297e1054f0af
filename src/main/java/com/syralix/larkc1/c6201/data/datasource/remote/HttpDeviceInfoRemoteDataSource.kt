/*
 * Implements the device remote calls over HTTP. Three of the calls hand their request straight to
 * the shared HttpRepository object and return its response. Registration builds a signed request
 * itself. It reads the current time, fetches a signing key from the repository and serializes the
 * body to JSON. It then hashes the key, time and JSON into a signature, wraps the signature, time
 * and body in a BaseRequest, and posts it through a lazily created HttpService with freshly built
 * headers.
 */
package com.syralix.larkc1.c6201.data.datasource.remote

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.HttpConst
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.httpcommon.http.HttpService
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.device.DevExtInfoListRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceBindDetailRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceBindDetailResponse
import com.syralix.application.httpcommon.http.entites.device.DeviceBindRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceRegisterRequest
import com.syralix.application.httpcommon.utils.getAppLanguage

import java.util.Locale

internal class HttpDeviceInfoRemoteDataSource : DeviceInfoRemoteDataSource {
    /**
     * The getter returns the HttpRepository object itself, so this class stores no instance and
     * every call reaches the same shared repository.
     */
    private val httpRepo: HttpRepository
        get() = HttpRepository

    /**
     * Created on first use, which is the first registerDevice call; no other method in this class
     * touches it.
     */
    private val service by lazy { HttpService.create() }

    override suspend fun getDeviceBindDetailInfo(body: DeviceBindDetailRequest):
            BaseResponse<DeviceBindDetailResponse> {
        return httpRepo.getDeviceBindDetailInfo(body)
    }

    override suspend fun bindDevice(body: DeviceBindRequest): BaseResponse<String> {
        return httpRepo.bindDevice(body)
    }

    override suspend fun reportDeviceExtInfo(body: DevExtInfoListRequest): BaseResponse<String> {
        return httpRepo.reportDeviceExtInfo(body)
    }

    override suspend fun registerDevice(body: DeviceRegisterRequest): com.syralix.application.httpcommon.http.entites.BaseResponse<Any> {
        // This one timestamp goes into both the signature and the request, so the server sees the
        // same value in each.
        val timestamp = System.currentTimeMillis()
        // A null key response or null data yields an empty key rather than an error, and
        // registration continues with it.
        val sign = httpRepo.getSignKey()?.data.orEmpty()
        val bodyJson = GsonUtils.toJson(body)
        // The signature covers this exact JSON, so the body wrapped in the request below must be
        // the same object that was serialized here.
        val signStr = makeSignStr(sign, timestamp, bodyJson)
        val request = BaseRequest(signStr, timestamp, body)
        val headers = buildRegisterHeaders()
        return service.registerDevice(headers, request)
    }

    private fun buildRegisterHeaders(): Map<String, String> {
        val headerMap = mutableMapOf<String, String>()
        // Headers are rebuilt on each call, so the token and language reflect the account and app
        // settings at the moment of registration.
        headerMap["Authorization"] = httpRepo.getAccountTokenParams()
        headerMap["Content-Type"] = "application/json"
        headerMap["Accept-Language"] = getAppLanguage()
        headerMap["X-Client-Type"] = HttpConst.HTTP_TERMINAL_TYPE
        return headerMap
    }

    // Lowercase MD5 of key + timestamp + body JSON + key
    private fun makeSignStr(sign: String, timeStamp: Long, jsonStr: String): String {
        // The Long is appended in decimal. For example, key k, time 1000 and body {"a":1} hash the
        // input k1000{"a":1}k.
        return EncryptUtils.encryptMD5ToString(sign + timeStamp + jsonStr + sign).lowercase(Locale.getDefault())
    }
}
