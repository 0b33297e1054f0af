package com.syralix.application.httpcommon.http

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.syralix.application.common.protocol.Product
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.ConfigListRequest
import com.syralix.application.httpcommon.http.entites.UpgradeRequest
import com.syralix.application.httpcommon.http.entites.UploadConfigResponse
import com.syralix.application.httpcommon.utils.Util
import com.syralix.util.LogUtil

object HttpRepository {
    private suspend fun getConfigList(sign: String): List<UpgradeRequest>? {
        val configList = listOf(ConfigListRequest("6701OTA"))
        val timestamp = System.currentTimeMillis()
        val keyValue = makeSignStr(sign, timestamp, GsonUtils.toJson(configList))
        val request = BaseRequest(keyValue, timestamp, configList)
        val headerMap = HashMap<String, String>().apply {
            put("PRODUCT-MODEL", Product.getProductName(HlDevice.productId))
            put("SYS-VERSION-VALUE", HlDevice.getVersionCode(1).toString())
        }
        // The returns inside onSuccess leave the whole function. A non-200 code, null data or a
        // thrown call all fall through to the final null.
        runCatching {
            getService().getConfigList(headerMap, request)
        }.onSuccess { response ->
            if (response.code == 200) {
                response.data?.let { data ->
                    val config = data["6701OTA"]
                    LogUtil.i("HttpRepo") { "getConfigList: $config" }
                    // A missing "6701OTA" entry returns null from the function, not just from the
                    // let block.
                    if (config == null) return null
                    return try {
                        val type = object : TypeToken<List<String>>() {}.type
                        val list = GsonUtils.fromJson<List<String>>(config.configValue, type)
                        // Each string in the JSON array becomes one UpgradeRequest with null and
                        // 1000. A configValue that parses to null gives null, and bad JSON is
                        // logged and also gives null.
                        list?.map { UpgradeRequest(null, it, 1000) }
                    } catch (e: Exception) {
                        LogUtil.e("HttpRepo") { "Failed to parse configValue: ${e.message}" }
                        null
                    }
                }
            }
        }.onFailure {
            it.printStackTrace()
        }
        return null
    }

    /**
     * 按 key 列表批量拉取配置。
     * @param configKeyList 要查询的配置 key
     * @return 服务端返回的 (configKey, 配置值是否为 1)；获取签名失败或请求失败时返回 null。
     */
    suspend fun getConfigListInfo(configKeyList: List<String>): List<Pair<String, Boolean>>? {
        // Without a signing key no request is sent and the caller gets null.
        val sign = getSignKey() ?: return null
        val country = getCurrentCountry()
        val configs = configKeyList.map { ConfigListRequest(it) }
        val timestamp = System.currentTimeMillis()
        // The signature covers this timestamp and this exact JSON of configs, so the request must
        // carry the same timestamp and list that were signed.
        val keyValue = makeSignStr(sign.data, timestamp, Util.toJsonString(configs, false, false, true))
        val request = BaseRequest(keyValue, timestamp, configs)
        val headerMap = HashMap<String, String>().apply {
            put("PRODUCT-MODEL", Product.getProductName(HlDevice.productId))
            put("SYS-VERSION-VALUE", HlDevice.getVersionCode(1).toString())
            // The country header is sent only when a country is known.
            country?.let { put("X-DEVICE-COUNTRY", it) }
        }
        runCatching {
            getService().getConfigList(headerMap, request)
        }.onSuccess { response ->
            if (response.code == 200) {
                response.data?.let { data ->
                    return data.map { (key, config) ->
                        key to (config.configValue?.toInt() == 1)
                    }
                }
            }
        }.onFailure {
            it.printStackTrace()
        }
        return null
    }

    //region 上传配置
    private suspend fun getUploadConfig(sign: String, configType: Int): UploadConfigResponse? {
        val timestamp = System.currentTimeMillis()
        // Here configType itself is the signed body, and the same timestamp must be sent in the
        // request.
        val keyValue = makeSignStr(sign, timestamp, Util.toJsonString(configType, false, false, true))
        val request = BaseRequest(keyValue, timestamp, configType)
        runCatching {
            getService().getUploadPolicy(request)
        }.onSuccess {
            // Any code other than 200 is logged with its message and returns null.
            if (it.code == 200) return it.data
            LogUtil.e("HttpRepo") { "PresetSwitchTrace: getUploadPolicy code=${it.code}, msg=${it.msg}" }
        }.onFailure { e ->
            LogUtil.e("HttpRepo", { "PresetSwitchTrace: getUploadPolicy onFailure" }, { e })
            e.printStackTrace()
        }
        return null
    }
    //endregion
}
