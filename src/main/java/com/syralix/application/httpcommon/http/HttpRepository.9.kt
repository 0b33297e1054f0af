package com.syralix.application.httpcommon.http

import com.blankj.utilcode.util.GsonUtils
import com.syralix.application.common.protocol.Product
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.ConfigListRequest
import com.syralix.application.httpcommon.http.entites.ConfigResponse
import com.syralix.application.httpcommon.http.entites.DeviceMacBindInfo
import com.syralix.application.httpcommon.http.entites.DeviceMacReport
import com.syralix.util.LogUtil

object HttpRepository {

    suspend fun reportDeviceMac(
        mac: String,
        sn: String = ""
    ): Boolean {
        // Without a signing key nothing is sent and the report counts as failed.
        val signKeys = getSignKey() ?: return false
        val productName = Product.getProductNameV2(HlDevice.productId)
        val request = DeviceMacReport.Request(
            productNameSecond = productName,
            deviceMac = mac,
            sn = sn
        )
        val time = System.currentTimeMillis()
        // The signature covers the same JSON body sent in BaseRequest, with the same timestamp;
        // changing the request after this line or reusing another time would break verification.
        val signStr = makeSignStr(signKeys.data, time, GsonUtils.toJson(request))
        val baseRequest = BaseRequest(signStr, time, request)

        return try {
            // Any exception, including network or parsing failures, is swallowed and reported as
            // false, so callers cannot tell a rejected report from a failed call.
            getService().reportDeviceMac(getHeaders(), baseRequest).isSuccess()
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
    }

    suspend fun getDeviceMacBindInfo(
        mac: String,
    ): DeviceMacBindInfo.Response? {
        // Returns null when no key is available, when the server reports failure, or on any thrown
        // error.
        val signKeys = getSignKey() ?: return null
        val productName = Product.getProductNameV2(HlDevice.productId)
        val request = DeviceMacBindInfo.Request(
            productNameSecond = productName,
            deviceMac = mac
        )
        val time = System.currentTimeMillis()
        val signStr = makeSignStr(signKeys.data, time, GsonUtils.toJson(request))
        val baseRequest = BaseRequest(signStr, time, request)

        return try {
            val response = getService().getDeviceMacBindInfo(getHeaders(), baseRequest)
            if (response.isSuccess()) {
                return response.data
            } else {
                null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    suspend fun getPerformanceModeConfig(): Boolean? {
        LogUtil.d("HttpRepo") {
            "getPerformanceModeConfig: "
        }
        // The country header is added only when a country is known; the request still goes out
        // without it.
        val country = getCurrentCountry()
        val signKeys = getSignKey() ?: return null

        val data = listOf(ConfigListRequest(configKey = "EnhancedModeSwitch"))
        val time = System.currentTimeMillis()
        // Here the signed payload is the JSON list of config keys, matching the list placed in
        // BaseRequest.
        val signStr = makeSignStr(signKeys.data, time, GsonUtils.toJson(data))
        val baseRequest = BaseRequest(signStr, time, data)

        val headerMap = getHeaders()
        headerMap["PRODUCT-MODEL"] = Product.getProductName(HlDevice.productId)
        headerMap["SYS-VERSION-VALUE"] = HlDevice.getVersionCode(1).toString()
        if (country != null) {
            headerMap["X-DEVICE-COUNTRY"] = country
        }

        return try {
            val response = getService().getConfigList(headerMap, baseRequest)
            if (response.isSuccess()) {
                // The service response data is typed generically, so it is cast to a map keyed by
                // config key; a null data yields null, not false.
                @Suppress("UNCHECKED_CAST")
                val list = response.data as Map<String, ConfigResponse>?
                // Enabled only when the config value parses to 1
                list?.get("EnhancedModeSwitch")?.configValue?.toIntOrNull()?.equals(1)
            } else {
                null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

}
