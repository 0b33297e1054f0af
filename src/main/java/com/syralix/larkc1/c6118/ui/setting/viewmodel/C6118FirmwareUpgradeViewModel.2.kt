package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareOtaInfoBean
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareTarget
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeDevice
import com.syralix.larkc1.c6118.ui.setting.contract.C6118FirmwareUpgradePageState
import com.syralix.larkc1.shared_resource.R

/** 数据包应答阶段的最大重试次数。 */
private const val OTA_PACKET_ACK_RETRY_LIMIT = 3
/**
 * Device ID wait allows up to 3 retries, each waiting up to 5000 ms.
 */
private const val OTA_DEVICE_ID_RETRY_LIMIT = 3
private const val OTA_DEVICE_ID_TIMEOUT_MS = 5000L

/**
 * 解析升级终态需要展示的 Toast 文案资源 id，无需提示时返回 null。
 */
internal fun resolveTerminalUpgradeToastRes(
    success: Boolean,
    failureStageName: String?,
): Int? {
    // 升级成功一律返回成功固定提示，失败只在真正发生过具体阶段问题时给出失败提示。
    return when {
        success -> R.string.c6118_update_success
        // A null or non-upgrade stage name yields no toast, so failures before the upgrade chain
        // starts stay silent.
        failureStageName != null && shouldShowFailureToastForStage(failureStageName) -> R.string.c6118_update_fail
        else -> null
    }
}

/** 只有真实升级链路阶段才允许产生失败 Toast。 */
private fun shouldShowFailureToastForStage(stageName: String): Boolean {
    return when (stageName) {
        "WAIT_TX_ENTER",
        "WAIT_DEVICE_ID",
        "WAIT_RX_ENTER",
        "WAIT_PACKET_ACK",
        "WAIT_DEVICE_RESULT",
        -> true

        else -> false
    }
}

/**
 * Shares the stage list with the failure toast, so adding a stage there also lets it consume
 * upgrade responses.
 */
internal fun canConsumeUpgradeResponseStage(stageName: String): Boolean {
    return shouldShowFailureToastForStage(stageName)
}

/** 设备最终升级结果只能消费一次，后续重复上报一律忽略。 */
internal fun shouldConsumeTransmitDataResult(
    stageName: String?,
    currentDeviceResultConsumed: Boolean,
): Boolean {
    // Only a result arriving during WAIT_PACKET_ACK is taken, and only before one has been
    // consumed; a null stage never qualifies.
    return stageName == "WAIT_PACKET_ACK" && !currentDeviceResultConsumed
}

/**
 * 预发送失败时的页面状态统一在这里构建。
 */
internal fun buildPreUpgradeFailurePageState(
    source: C6118FirmwareUpgradePageState,
): C6118FirmwareUpgradePageState {
    // Clears any pending toast by zeroing both resource id and event id together.
    return source.copy(
        resultMessage = "",
        toastResId = 0,
        toastEventId = 0L,
        isUpgrading = true,
        isFinished = true,
        isConnected = false,
        showResult = false,
        canRetry = false,
    )
}

/** 构建升级过程中失败后的结果页状态。 */
internal fun buildUpgradeFailureResultPageState(
    source: C6118FirmwareUpgradePageState,
    resultMessage: String,
    toastResId: Int?,
): C6118FirmwareUpgradePageState {
    return source.copy(
        progress = 0,
        statusText = "",
        resultMessage = resultMessage,
        toastResId = toastResId ?: 0,
        toastEventId = nextToastEventId(toastResId),
        isUpgrading = false,
        isFinished = false,
        isConnected = false,
        showResult = true,
        canRetry = false,
    )
}

/**
 * 埋点原因需要按“具体哪种设备发生了什么事”输出，避免只上报笼统的“设备 / 升级失败”。
 */
internal fun buildDeviceSpecificAnalyticsReason(
    target: C6118FirmwareOtaInfoBean?,
    currentDeviceType: Int,
    failureReason: String,
): String {
    // A known runtime device wins; only when the type is unrecognised does the OTA target decide,
    // and a missing target falls back to the generic name.
    val deviceName = when (C6118RuntimeDevice.fromDeviceType(currentDeviceType)) {
        C6118RuntimeDevice.TX1 -> "Mic1"
        C6118RuntimeDevice.TX2 -> "Mic2"
        C6118RuntimeDevice.RX -> "RX"
        null -> when (target?.target) {
            C6118FirmwareTarget.TX -> "Mic"
            C6118FirmwareTarget.RX -> "RX"
            null -> "设备"
        }
    }
    return deviceName + failureReason
}

internal fun buildStageFailureAnalyticsReason(
    target: C6118FirmwareOtaInfoBean?,
    currentDeviceType: Int,
    stageName: String,
): String {
    val failureReason = when (stageName) {
        "WAIT_TX_ENTER" -> "进入升级模式失败"
        "WAIT_DEVICE_ID" -> "获取设备ID超时重试失败"
        "WAIT_RX_ENTER" -> "进入升级模式失败"
        "WAIT_PACKET_ACK" -> "升级数据传输失败"
        else -> "升级流程失败"
    }
    return buildDeviceSpecificAnalyticsReason(
        target = target,
        currentDeviceType = currentDeviceType,
        failureReason = failureReason,
    )
}

/** 只有等待设备 ID 和等待数据包应答阶段支持重试，其余阶段返回 null。 */
internal fun resolveStageRetryLimit(stageName: String?): Int? {
    return when (stageName) {
        "WAIT_DEVICE_ID" -> OTA_DEVICE_ID_RETRY_LIMIT
        "WAIT_PACKET_ACK" -> OTA_PACKET_ACK_RETRY_LIMIT
        else -> null
    }
}

/**
 * 这里要满足两个边界：
 * 1. 请求包号必须落在当前升级包范围内。
 * 2. 同一包号只允许在限制次数内自动重发。
 */
internal fun resolvePacketAckRetryIndex(
    needCount: Int,
    packetCount: Int,
    currentRetryCount: Int,
    retryLimit: Int?,
): Int? {
    // A null limit means the stage supports no retry, so nothing is resent.
    if (retryLimit == null) {
        return null
    }
    // With a limit of 3, retry counts 0, 1 and 2 still resend; the fourth request for the same
    // packet gives up.
    if (currentRetryCount >= retryLimit) {
        return null
    }
    // Rejects negative indexes and any index at or past packetCount; with packetCount 10 only 0..9
    // pass, and packetCount 0 rejects everything.
    if (needCount < 0 || needCount >= packetCount) {
        return null
    }
    return needCount
}

internal fun nextToastEventId(toastResId: Int?): Long {
    // Zero is treated like null so a state with no toast keeps event id 0, while a real toast gets
    // a fresh nanoTime id each time the same resource is shown.
    return if (toastResId == null || toastResId == 0) {
        0L
    } else {
        System.nanoTime()
    }
}
