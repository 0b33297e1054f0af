package com.syralix.application.httpcommon.http

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.syralix.application.common.util.SPUtils
import com.syralix.application.common.util.Utils
import com.syralix.application.httpcommon.entities.FirmwareInfo
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.BaseResponse
import com.syralix.application.httpcommon.http.entites.DownloadBasicRequest
import com.syralix.application.httpcommon.http.entites.DownloadRequest
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.application.httpcommon.http.entites.SignKeyResponse
import com.syralix.application.httpcommon.http.entites.UpgradeRequest
import com.syralix.application.httpcommon.http.entites.UpgradeResponse
import com.syralix.application.httpcommon.utils.Util
import com.syralix.util.LogUtil

object HttpRepository {

    /**
     * Throws when any of the three calls fails, and returns an empty list when no upgrade is
     * reported.
     */
    suspend fun getCommonUpgradeInfoOrThrow(requestList: List<UpgradeRequest>): List<FirmwareInfo> {
        require(requestList.isNotEmpty()) { "requestList must not be empty" }

        // One sign key is fetched per call and reused for both the upgrade check and the download
        // request.
        val signKey = getSignKeyOrThrow()
        // A response without a serial number takes the one of the request at the same position
        val upgradeResponseList = checkUpgradeOrThrow(signKey.data, requestList).mapIndexed { index, response ->
            if (response == null || !response.deviceSn.isNullOrEmpty()) {
                return@mapIndexed response
            }
            response.deviceSn = requestList.getOrNull(index)?.deviceSn
            response
        }.filterNotNull()
        // Nothing to upgrade: skip the download-URL call entirely.
        if (upgradeResponseList.isEmpty()) {
            return emptyList()
        }

        return getBatchDownloadInfoOrThrow(signKey.data, upgradeResponseList)
            .filterNotNull()
            .map { response ->
                val upgradeResponse = upgradeResponseList.firstOrNull {
                    it.packageCode == response.packageCode
                }
                // Language 0 selects packageDescription; any other value selects
                // packageDescriptionEn. A missing match falls back to an empty description.
                response.packageDescription = if (SPUtils.getInstance("").selectLanguage == 0)
                    upgradeResponse?.packageDescription ?: ""
                else
                    upgradeResponse?.packageDescriptionEn ?: ""
                response.advised = upgradeResponse?.advised ?: 0
                response.upgradeType = upgradeResponse?.upgradeType ?: 0
                FirmwareInfo(0, response)
            }
    }

    private suspend fun getBatchDownloadInfoOrThrow(
        sign: String,
        upgradeResponseList: List<UpgradeResponse>,
    ): List<DownloadResponse> {
        // Every upgrade response must carry packageCode and versionValue, otherwise the non-null
        // assertion throws before any request is sent.
        val downloadRequests = upgradeResponseList.map { response ->
            DownloadRequest(
                response.deviceSn,
                response.packageCode!!,
                response.versionValue!!
            )
        }
        val timestamp = System.currentTimeMillis()
        // The JSON that is signed must describe the same downloadRequests sent in the body, and
        // the same timestamp is passed to both the signature and the request.
        val json = Util.toJsonString(downloadRequests, false, false, true)
        val requestInfo = makeSignStr(sign, timestamp, json)
        val response1 = getService().getBatchDownloadUrl(
            BaseRequest(
                requestInfo,
                timestamp,
                downloadRequests
            )
        )
        if (response1.code != 200) {
            throw IllegalStateException("getBatchDownloadUrl failed code=${response1.code}")
        }
        // Unlike the upgrade check, null data here is treated as a failure.
        return response1.data ?: throw IllegalStateException("getBatchDownloadUrl returned null data")
    }

    private suspend fun checkUpgradeOrThrow(
        sign: String,
        requestList: List<UpgradeRequest>
    ): List<UpgradeResponse?> {
        val timestamp = System.currentTimeMillis()
        val json = Util.toJsonString(requestList, false, false, true)
        val requestInfo = makeSignStr(sign, timestamp, json)
        val baseRequest = BaseRequest(requestInfo, timestamp, requestList)
        val pkgName = Utils.getPackageName()
        val versionCode = Utils.getVersionCode()
        val headerMap = hashMapOf<String, String>().apply {
            put("APP-PKG-CODE", pkgName)
            put("APP-VERSION-VALUE", versionCode.toString())
        }
        val baseResponse = getService().checkBatchUpgrade(headerMap, baseRequest)
        LogUtil.i("HttpRepo") { "upgrade strict resp = $baseResponse" }
        if (baseResponse.code != 200) {
            throw IllegalStateException("checkBatchUpgrade failed code=${baseResponse.code}")
        }
        // A 200 reply with null data means no upgrades, and the caller then returns an empty list.
        return baseResponse.data ?: emptyList()
    }

    private suspend fun getSignKeyOrThrow(): SignKeyResponse {
        LogUtil.d("HttpRepo") { "getSignKeyOrThrow" }
        return getSignKey() ?: throw IllegalStateException("getSignKey failed")
    }

    private suspend fun getDownloadInfo(
        sign: String,
        deviceSn: String,
        upgradeResponse: UpgradeResponse
    ): DownloadResponse? {
        val downloadRequest = DownloadRequest(
            deviceSn,
            upgradeResponse.packageCode!!,
            upgradeResponse.versionValue!!
        )
        val timestamp = System.currentTimeMillis()

        // With an empty serial number the signed JSON omits deviceSn, yet the request body still
        // carries the full downloadRequest.
        val json = if (TextUtils.isEmpty(deviceSn))
            GsonUtils.toJson(
                DownloadBasicRequest(

                    downloadRequest.packageCode,
                    downloadRequest.versionValue
                )
            )
        else
            GsonUtils.toJson(downloadRequest)

        val requestInfo = makeSignStr(sign, timestamp, json)
        val baseRequest = BaseRequest(requestInfo, timestamp, downloadRequest)
        // Any failure, including a non-200 code, yields null instead of throwing.
        return try {
            val baseResponse: BaseResponse<DownloadResponse?> =
                getService().getDownloadUrl(baseRequest)

            return if (baseResponse.code == 200) baseResponse.data else null
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }
}
