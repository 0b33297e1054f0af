package com.syralix.application.httpcommon.http

import com.syralix.application.common.util.SPUtils
import com.syralix.application.httpcommon.entities.Firmware6303Info
import com.syralix.application.httpcommon.entities.FirmwareInfo
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.application.httpcommon.http.entites.SignKeyResponse
import com.syralix.application.httpcommon.http.entites.UpgradeRequest
import com.syralix.application.httpcommon.http.entites.UpgradeResponse
import kotlinx.coroutines.delay

/*
 * This file holds one section of the HttpRepository object. It covers the
 * firmware upgrade lookups: fetching 6303 and common upgrade information,
 * grouping the responses by package, and attaching download details.
 *
 * Members used here and declared in other sections:
 *   private constructor HttpRepository()
 *   private suspend fun getBatchDownloadInfo(sign: String, upgradeResponseList: List<UpgradeResponse>): List<DownloadResponse>?
 *   suspend fun checkUpgrade(sign: String, requestList: List<UpgradeRequest>): List<UpgradeResponse>?
 *   suspend fun getSignKey(): SignKeyResponse?
 */
object HttpRepository {

    suspend fun get6303UpgradeInfo(requestList: List<UpgradeRequest>): ArrayList<Firmware6303Info> {
        val firmwareInfoList = ArrayList<Firmware6303Info>()
        if (requestList.isEmpty()) {
            return firmwareInfoList
        }

        // 1. Get SignKey
        val signKeyResponse = getSignKey() ?: return firmwareInfoList

        // 2. Check Upgrade
        val upgradeList = checkUpgrade(signKeyResponse.data, requestList) ?: return firmwareInfoList
        upgradeList.forEachIndexed { index, response ->
            if (response != null && response.deviceSn.isNullOrEmpty()) {
                // Responses are matched to requests by position, so a response with no serial
                // takes the serial of the request at the same index. If the response list is
                // longer than the request list, the extra responses keep a null serial.
                response.deviceSn = requestList.getOrNull(index)?.deviceSn
            }
        }

        // 2.1 Keep only the highest version for each package code; on a tie the first one wins.
        val maxUpgradeList = upgradeList
            .filterNotNull()
            .groupBy { it.packageCode }
            .values
            .mapNotNull { items ->
                items.reduceOrNull { current, next ->
                    if ((current.versionValue ?: 0) >= (next.versionValue ?: 0)) current else next
                }
            }
        if (maxUpgradeList.isEmpty()) {
            return firmwareInfoList
        }

        // 3. Batch get download info
        val downloadList = getBatchDownloadInfo(signKeyResponse.data, maxUpgradeList) ?: return firmwareInfoList

        // 4. Merge
        downloadList.filterNotNull().forEach { download ->
            val relatedUpgrade = maxUpgradeList.find { it.packageCode == download.packageCode }
            // A download with no matching upgrade entry gets upgradeType 0.
            val upgradeType = relatedUpgrade?.upgradeType ?: 0
            val packageDescription =
                if (SPUtils.getInstance("").selectLanguage == 0) {
                    relatedUpgrade?.packageDescription
                } else {
                    relatedUpgrade?.packageDescriptionEn
                } ?: ""
            download.packageDescription = packageDescription
            download.updateTimestamp = relatedUpgrade?.updateTimestamp
            // The stored download is a copy that carries upgradeType. The description and
            // timestamp above are set on the original before copying, so the copy has them too.
            val firmwareInfo =
                Firmware6303Info(
                    download = download.copy(upgradeType = upgradeType),
                )
            firmwareInfoList.add(firmwareInfo)
        }
        return firmwareInfoList
    }

    suspend fun getCommonUpgradeInfo(requestList: List<UpgradeRequest>): ArrayList<FirmwareInfo> =
        collectCommonUpgradeInfo(
            requestList = requestList,
            loadUpgradeInfo = { sign, requests -> checkUpgrade(sign, requests) },
        )

    /**
     * Makes at most maxRetryCount calls to checkUpgrade, stopping at the first non-null list, with
     * retryDelayMs between calls but none after the last. With the defaults that is up to 5 calls
     * and 4 seconds of waiting. A count of zero or less makes no call and yields an empty result.
     */
    suspend fun getCommonUpgradeInfoWithTimeoutRetry(
        requestList: List<UpgradeRequest>,
        maxRetryCount: Int = 5,
        retryDelayMs: Long = 1000L,
    ): ArrayList<FirmwareInfo> =
        collectCommonUpgradeInfo(
            requestList = requestList,
            loadUpgradeInfo = { sign, requests ->
                var upgradeList: List<UpgradeResponse>? = null
                for (attempt in 0 until maxRetryCount) {
                    upgradeList = checkUpgrade(sign, requests)
                    if (upgradeList != null) {
                        break
                    }

                    if (attempt < maxRetryCount - 1) {
                        delay(retryDelayMs)
                    }
                }
                upgradeList
            },
        )

    /**
     * Every failure path returns an empty list rather than null: no requests, no sign key, no
     * upgrade list, no non-null responses, or no download info. Callers cannot tell a failure from
     * having nothing to upgrade.
     */
    private suspend fun collectCommonUpgradeInfo(
        requestList: List<UpgradeRequest>,
        loadUpgradeInfo: suspend (String, List<UpgradeRequest>) -> List<UpgradeResponse>?,
    ): ArrayList<FirmwareInfo> {
        val firmwareInfoList = ArrayList<FirmwareInfo>()
        if (requestList.isEmpty()) {
            return firmwareInfoList
        }

        val signKeyResponse = getSignKey() ?: return firmwareInfoList

        val upgradeList = loadUpgradeInfo(signKeyResponse.data, requestList) ?: return firmwareInfoList
        upgradeList.forEachIndexed { index, response ->
            if (response != null && response.deviceSn.isNullOrEmpty()) {
                response.deviceSn = requestList.getOrNull(index)?.deviceSn
            }
        }

        // Unlike the 6303 path, responses are not reduced per package code. If several responses
        // share a code, the lookup below always matches the first of them.
        val validUpgradeList = upgradeList.filterNotNull()
        if (validUpgradeList.isEmpty()) {
            return firmwareInfoList
        }

        val downloadList = getBatchDownloadInfo(signKeyResponse.data, validUpgradeList) ?: return firmwareInfoList

        downloadList.filterNotNull().forEach { download ->
            val relatedUpgrade = validUpgradeList.find { it.packageCode == download.packageCode }
            // Leaves minSupportedAppVersion null when no upgrade response shares the download's
            // package code.
            download.minSupportedAppVersion = relatedUpgrade?.minSupportedAppVersion
            val firmwareInfo =
                FirmwareInfo(
                    versionType = 0,
                    download = download,
                )
            firmwareInfoList.add(firmwareInfo)
        }
        return firmwareInfoList
    }
}
