package com.syralix.application.httpcommon.http

import com.syralix.application.common.util.SPUtils
import com.syralix.application.common.util.Utils
import com.syralix.application.httpcommon.entities.FirmwareInfo
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.UpgradeRequest
import com.syralix.application.httpcommon.http.entites.UpgradeResponse
import com.syralix.application.httpcommon.utils.Util
import com.syralix.util.LogUtil

object HttpRepository {

    private const val TAG = "HttpRepo"

    /**
     * 请求固件升级信息
     */
    suspend fun getUpgradeInfo(): List<FirmwareInfo> {
        val upgradeList: MutableList<FirmwareInfo> = arrayListOf()
        // Each failed step returns the empty list instead of null, so callers see "no upgrades" on
        // any error.
        val signKeyResponse = getSignKey() ?: return upgradeList
        // 检查升级
        val requestList = checkUpgrade(signKeyResponse.data)?.filterNotNull() ?: return upgradeList
        // 获取下载信息
        val downloadList = getBatchDownloadInfo(signKeyResponse.data, requestList)?.filterNotNull() ?: return upgradeList
        val infoList = downloadList.map {
            // A download entry whose packageCode has no match in the check result keeps an empty
            // description and 0 for advised and upgradeType.
            val request = requestList.find { req -> it.packageCode == req.packageCode }
            // Language 0 takes the Chinese description; any other value falls back to the English
            // one.
            val descr = if (SPUtils.getInstance("").selectLanguage == 0) {
                request?.packageDescription
            } else {
                request?.packageDescriptionEn
            }
            it.packageDescription = descr ?: ""
            it.advised = request?.advised ?: 0
            it.upgradeType = request?.upgradeType ?: 0
            FirmwareInfo(0, it)
        }.toMutableList()
        upgradeList.addAll(infoList)
        return upgradeList
    }

    /**
     * 获取配置信息
     */
    suspend fun getConfigInfo(): List<FirmwareInfo> {
        val configList: MutableList<FirmwareInfo> = arrayListOf()
        val signKeyResponse = getSignKey() ?: return configList
        val sign = signKeyResponse.data
        val devConfigList = getConfigList(sign)?.filterNotNull()
        // Without a config list the check is skipped and the empty result is returned.
        val query = if (devConfigList != null) checkUpgrade(sign, devConfigList) else null
        val upgradeList = query?.filterNotNull() ?: return configList
        val result = getBatchDownloadInfo(sign, upgradeList)?.filterNotNull()?.map { FirmwareInfo(0, it) }?.toMutableList() ?: mutableListOf()
        configList.addAll(result)
        return configList
    }

    /**
     * 获取App更新信息
     */
    suspend fun getAppUpgradeInfo(packageCode: String, versionValue: Int, hasDev: Boolean = false): UpgradeResponse? {
        val signKeyResponse = getSignKey() ?: return null
        val timestamp = System.currentTimeMillis()
        val upgradeRequest = UpgradeRequest(null, packageCode, versionValue)
        // The signature is made over this exact JSON text, so the serializer flags must stay in
        // step with what the server checks.
        val content = Util.toJsonString(upgradeRequest, false, false, true)
        val sign = makeSignStr(signKeyResponse.data, timestamp, content)
        val request = BaseRequest(sign, timestamp, upgradeRequest)
        val appPkgCode = Utils.getPackageName()
        val appVersionValue = Utils.getVersionCode().toString()
        val headers = hashMapOf(
            "APP-PKG-CODE" to appPkgCode,
            "APP-VERSION-VALUE" to appVersionValue
        )
        // Only with hasDev are the SYS-* headers added, so without it the check reports only on
        // the app's own package and version.
        if (hasDev) {
            val type = if (Util.isBleDevice()) {
                5
            } else if (Util.isClassicDevice()) {
                7
            } else if (Util.is6301Device()) {
                // Later non-empty serial numbers take precedence
                var deviceType = 1
                if (HlDevice.getSn(1)?.isNotEmpty() == true) {
                    deviceType = 1
                }
                if (HlDevice.getSn(2)?.isNotEmpty() == true) {
                    deviceType = 2
                }
                if (HlDevice.getSn(4)?.isNotEmpty() == true) {
                    deviceType = 4
                }
                deviceType
            } else {
                1
            }
            headers["SYS-PKG-CODE"] = HlDevice.getDeviceCode(type)
            // The version header always reads slot 1, whatever type was picked for the package
            // code.
            headers["SYS-VERSION-VALUE"] = HlDevice.getVersionCode(1).toString()
        }
        // A thrown call is logged and turned into null, so callers cannot tell a network failure
        // from a non-200 reply.
        val response = kotlin.runCatching { getService().checkUpgrade(headers, request) }.getOrElse {
            LogUtil.d(TAG) { "getAppUpgradeInfo error = ${it.message}" }
            return null
        }
        LogUtil.d(TAG) { "getAppUpgradeInfo resp = $response" }
        return if (response.code == 200) {
            response.data
        } else {
            null
        }
    }

}
