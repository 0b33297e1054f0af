package com.syralix.application.httpcommon.http

import com.syralix.application.common.util.Utils
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.DownloadRequest
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.application.httpcommon.http.entites.UpgradeRequest
import com.syralix.application.httpcommon.http.entites.UpgradeResponse
import com.syralix.application.httpcommon.utils.Util
import com.syralix.util.LogUtil
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

object HttpRepository {
    private const val TAG = "HttpRepo"
    private const val DEVICE_TYPE_BLE = 5
    private const val DEVICE_TYPE_CLASSIC = 7

    private suspend fun getBatchDownloadInfo(sign: String, upgradeResponseList: List<UpgradeResponse>) : List<DownloadResponse>? {
        // Cancellation is caught here along with every other error and turns into a null result.
        val result = runCatching {
            val downloadRequest = upgradeResponseList.filterNotNull().map {
                // A response lacking packageCode or versionValue throws inside runCatching, so the
                // whole batch yields null rather than skipping that item.
                DownloadRequest(it.deviceSn, it.packageCode!!, it.versionValue!!)
            }
            val timestamp = System.currentTimeMillis()
            val json = Util.toJsonString(downloadRequest, false, false, true)
            val baseRequest = BaseRequest(makeSignStr(sign, timestamp, json), timestamp, downloadRequest)
            service.getBatchDownloadUrl(baseRequest)
        }
        result.onSuccess { response ->
            if (response.code == 200) {
                return response.data
            }
        }.onFailure {
            it.printStackTrace()
        }
        return null
    }

    /**
     * Returns null when the request fails; cancellation is rethrown.
     */
    internal suspend fun checkUpgrade(
        sign: String,
        upgradeRequestList: List<UpgradeRequest>? = null
    ): List<UpgradeResponse>? {
        return runCatching {
            requestCheckUpgrade(sign, upgradeRequestList)
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            error.printStackTrace()
            null
        }
    }

    /**
     * Retries on socket timeouts up to maxRetryCount times, then throws
     * CheckBatchUpgradeTimeoutException.
     */
    internal suspend fun checkUpgradeWithTimeoutRetry(
        sign: String,
        upgradeRequestList: List<UpgradeRequest>?,
        maxRetryCount: Int,
        retryDelayMs: Long,
        ): List<UpgradeResponse>? {
        var retryCount = 0
        var lastError: Throwable? = null
        while (true) {
            try {
                return requestCheckUpgrade(sign, upgradeRequestList)
            } catch (error: Throwable) {
                // Coroutine cancellation must propagate rather than be retried or wrapped, so the
                // calling scope can stop.
                if (error is CancellationException) throw error
                lastError = error
                // Any failure other than a timeout is rethrown at once, unwrapped; only timeouts
                // are retried.
                if (!isSocketTimeoutError(error)) throw error
                if (retryCount >= maxRetryCount) {
                    break
                }
                retryCount++
                LogUtil.w(TAG) {
                    "checkBatchUpgrade timeout, retry $retryCount/$maxRetryCount after ${retryDelayMs}ms"
                }
                delay(retryDelayMs)
            }
        }
        // Only reached after a socket timeout on the final allowed attempt, so lastError always
        // holds a timeout here. With maxRetryCount = 2 there are 3 requests in total and 2 delays.
        throw CheckBatchUpgradeTimeoutException(lastError)
    }

    private suspend fun requestCheckUpgrade(
        sign: String,
        upgradeRequestList: List<UpgradeRequest>? = null,
    ): List<UpgradeResponse>? {
        val upgradeRequest = buildUpgradeRequestBody(upgradeRequestList)
        // The same timestamp goes into the signature and the request body, so both must come from
        // this one value.
        val timestamp = System.currentTimeMillis()
        val json = Util.toJsonString(upgradeRequest, false, false, true)
        val request = BaseRequest(makeSignStr(sign, timestamp, json), timestamp, upgradeRequest)
        val response = service.checkBatchUpgrade(buildUpgradeHeader(), request)
        LogUtil.i(TAG) { "upgrade resp = $response" }
        // A non-200 code gives null instead of an exception, so it is never retried.
        if (response.code == 200) {
            // Responses without a serial number take it from the request at the same position.
            response.data?.forEachIndexed { index, item ->
                if (item != null && item.deviceSn.isNullOrEmpty()) {
                    // Relies on the response list keeping request order. The index lookup gives
                    // null when the response is longer than the request.
                    item.deviceSn = upgradeRequest.getOrNull(index)?.deviceSn
                }
            }
            return response.data
        }
        return null
    }

    private fun buildUpgradeRequestBody(upgradeRequestList: List<UpgradeRequest>?): List<UpgradeRequest> {
        // An explicit list, even an empty one, is sent as is, and device detection is skipped.
        if (upgradeRequestList != null) {
            return upgradeRequestList
        }

        // BLE and classic devices send a single request built from a device type code, not from
        // serial slots.
        if (Util.isBleDevice()) {
            return listOf(createRequest(DEVICE_TYPE_BLE))
        } else if (Util.isClassicDevice()) {
            return listOf(createRequest(DEVICE_TYPE_CLASSIC))
        }

        val result = ArrayList<UpgradeRequest>()
        // For this device kind, a slot is only requested when its serial number is known and
        // non-empty. Other devices always request all three slots.
        if (Util.is6301Device()) {
            HlDevice.getSn(SN_DEVICE_LEFT)?.takeIf { it.isNotEmpty() }?.let {
                result.add(createRequest(SN_DEVICE_LEFT))
            }
            HlDevice.getSn(SN_DEVICE_RIGHT)?.takeIf { it.isNotEmpty() }?.let {
                result.add(createRequest(SN_DEVICE_RIGHT))
            }
            HlDevice.getSn(SN_DEVICE_CHARGE_BOX)?.takeIf { it.isNotEmpty() }?.let {
                result.add(createRequest(SN_DEVICE_CHARGE_BOX))
            }
        } else {
            result.add(createRequest(SN_DEVICE_LEFT))
            result.add(createRequest(SN_DEVICE_RIGHT))
            result.add(createRequest(SN_DEVICE_CHARGE_BOX))
        }
        return result
    }

    private fun buildUpgradeHeader(): HashMap<String, String> {
        val packageCode = Utils.getPackageName()
        val versionCode = Utils.getVersionCode()
        return hashMapOf(
            "APP-PKG-CODE" to packageCode,
            "APP-VERSION-VALUE" to versionCode.toString()
        )
    }

    /**
     * Walks the cause chain so a timeout wrapped by the HTTP layer still counts as a timeout.
     */
    private fun isSocketTimeoutError(error: Throwable?): Boolean {
        var current = error
        while (current != null) {
            if (current is SocketTimeoutException) return true
            current = current.cause
        }
        return false
    }

    class CheckBatchUpgradeTimeoutException(cause: Throwable?) : Exception(cause)

}
