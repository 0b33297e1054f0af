/*
 * Builds download info for each device's firmware from the device info map. It turns that map into
 * upgrade requests, then fetches batch upgrade metadata with a signed request, then fetches the
 * download info for each firmware. Metadata is merged into each download record by package code,
 * and the result is keyed by device type. Any failure while fetching metadata becomes an empty
 * map, so the download check still runs. The HTTP service is created lazily, once per checker.
 */
package com.syralix.larkc1.c6201.data.upgrade

import com.blankj.utilcode.util.EncryptUtils
import com.syralix.application.common.util.SPUtils
import com.syralix.application.common.util.Utils
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.httpcommon.http.HttpService
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.application.httpcommon.http.entites.UpgradeRequest
import com.syralix.application.httpcommon.http.entites.UpgradeResponse
import com.syralix.application.httpcommon.utils.Util
import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradeCoordinator
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import kotlinx.coroutines.delay
import java.net.SocketTimeoutException
import java.util.Locale

/**
 * 通过服务端检查升级固件信息
 *
 */
class HttpFirmwareUpgradeChecker : FirmwareUpgradeChecker {
    companion object {
        /**
         * Wait between metadata attempts, so with five attempts the most time spent waiting is
         * four delays, or four seconds.
         */
        private const val FIRMWARE_METADATA_RETRY_DELAY_MS = 1_000L
        /**
         * Total number of attempts, counting the first one, not extra retries.
         */
        private const val FIRMWARE_METADATA_MAX_RETRY_COUNT = 5
    }

    private val service by lazy { HttpService.create() }

    override suspend fun check(deviceInfoMap: Map<Int, HLSoundDeviceInfoEntity>?): Map<DeviceControlConstant.DeviceType, DownloadResponse> {
        // 获取指定设备需要检查的升级固件信息
        val upgradeRequestList = FirmwareUpgradeCoordinator.generateUpgradeRequests(deviceInfoMap?.map { it.toPair() } ?: emptyList())
        // With no requests, no network call is made.
        if (upgradeRequestList.isEmpty()) return emptyMap()

        // 先获取 batch 返回的升级元数据，超时请求会在内部重试。
        // 任何异常都按空元数据处理，不阻断下载检查。
        val upgradeResponseMap = runCatching {
            requestUpgradeMetadataWithTimeoutRetry(upgradeRequestList)
        }.getOrDefault(emptyMap())

        // 再获取各固件的下载信息，并合并升级元数据。
        val upgradeInfoList = HttpRepository.getCommonUpgradeInfoWithTimeoutRetry(upgradeRequestList)
        // Each DownloadResponse is changed in place; a package code with no metadata passes null
        // and keeps all its own values.
        upgradeInfoList.forEach { firmwareInfo ->
            mergeUpgradeMetadata(firmwareInfo.info, upgradeResponseMap[firmwareInfo.info.packageCode])
        }
        return FirmwareUpgradeCoordinator.generateServerVersionMap(upgradeInfoList)
    }

    /**
     * 升级元数据接口仅在超时时延迟重试，其他异常直接抛出。
     */
    private suspend fun requestUpgradeMetadataWithTimeoutRetry(
        upgradeRequestList: List<UpgradeRequest>,
        maxRetryCount: Int = FIRMWARE_METADATA_MAX_RETRY_COUNT,
        retryDelayMs: Long = FIRMWARE_METADATA_RETRY_DELAY_MS,
    ): Map<String, UpgradeResponse> {
        // With the default count, attempts run with indexes 0 to 4; a timeout on index 4 is
        // rethrown instead of delayed.
        repeat(maxRetryCount) { retryIndex ->
            try {
                return requestUpgradeMetadata(upgradeRequestList)
            } catch (throwable: Throwable) {
                // Timeouts wrapped inside other exceptions also count as timeouts, because the
                // check walks the cause chain.
                if (!throwable.isSocketTimeoutError() || retryIndex == maxRetryCount - 1) {
                    throw throwable
                }
                delay(retryDelayMs)
            }
        }
        // Reached only when maxRetryCount is zero or less, since every attempt either returns or
        // throws.
        return emptyMap()
    }

    private suspend fun requestUpgradeMetadata(
        upgradeRequestList: List<UpgradeRequest>,
    ): Map<String, UpgradeResponse> {
        // If no sign key comes back, the result is an empty map with no retry.
        val signKeyResponse = HttpRepository.getSignKey() ?: return emptyMap()
        val timestamp = System.currentTimeMillis()
        val signKey = signKeyResponse.data
        // The JSON string is used only to build the signature; the request body carries the list
        // itself.
        val json = Util.toJsonString(upgradeRequestList, false, false, true)
        val response = service.checkBatchUpgrade(
            header = buildUpgradeHeader(),
            upgradeRequest = BaseRequest(
                sign = makeSignStr(signKey, timestamp, json),
                timestamp = timestamp,
                body = upgradeRequestList,
            )
        )
        // Only code 200 is parsed; entries without a package code are dropped, and for a duplicate
        // package code toMap keeps the last entry.
        return if (response.code == 200) {
            response.data.orEmpty()
                .filterNotNull()
                .mapNotNull { upgradeResponse -> upgradeResponse.packageCode?.let { packageCode -> packageCode to upgradeResponse } }
                .toMap()
        } else {
            emptyMap()
        }
    }

    private fun mergeUpgradeMetadata(
        downloadResponse: DownloadResponse,
        upgradeResponse: UpgradeResponse?,
    ) {
        // A selectLanguage of 0 picks packageDescription and any other value picks
        // packageDescriptionEn; a missing value keeps the existing description.
        downloadResponse.packageDescription = if (SPUtils.getInstance("").selectLanguage == 0) {
            upgradeResponse?.packageDescription ?: downloadResponse.packageDescription
        } else {
            upgradeResponse?.packageDescriptionEn ?: downloadResponse.packageDescription
        }
        // Each field is overwritten only when the metadata holds a non-null value for it.
        downloadResponse.advised = upgradeResponse?.advised ?: downloadResponse.advised
        downloadResponse.upgradeType = upgradeResponse?.upgradeType ?: downloadResponse.upgradeType
        downloadResponse.updateTimestamp = upgradeResponse?.updateTimestamp ?: downloadResponse.updateTimestamp
        downloadResponse.minSupportedAppVersion = upgradeResponse?.minSupportedAppVersion ?: downloadResponse.minSupportedAppVersion
    }

    private fun buildUpgradeHeader() = hashMapOf(
        "APP-PKG-CODE" to Utils.packageName,
        "APP-VERSION-VALUE" to Utils.versionCode.toString(),
    )

    private fun makeSignStr(sign: String, timestamp: Long, json: String): String {
        // The signature is the lowercase hex MD5 of key + timestamp + JSON + key, using the same
        // timestamp that is sent in the request.
        return EncryptUtils.encryptMD5ToString("$sign$timestamp$json$sign").lowercase(Locale.getDefault())
    }

    private fun Throwable?.isSocketTimeoutError(): Boolean {
        var current: Throwable? = this
        while (current != null) {
            if (current is SocketTimeoutException) return true
            current = current.cause
        }
        return false
    }
}
