/*
 * Supplies the event ids, payload builders and value-to-label mappings used by the C6118 analytics
 * reporter. The internal builders look up the current account id and pass it to private overloads,
 * which fill the map. Every payload is a LinkedHashMap whose first entry is user_ID, followed by
 * the event fields in the order they were put.
 */
package com.syralix.larkc1.c6118.analytics

import com.syralix.account.AccountManager
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeDevice

private const val TAG = "C6118Analytics"

private const val FIELD_USER_ID = "user_ID"

internal fun resolveSettingAnalyticsEventId(): String {
    return "device_setting_6118"
}

internal fun resolveFirmwareAnalyticsEventId(): String {
    return "firmware_update"
}

internal fun buildSettingReportMap(
    fieldKey: String,
    value: String
): LinkedHashMap<String, String> {
    return buildSettingReportMap(
        fieldKey = fieldKey,
        value = value,
        userId = resolveUserIdValue()
    )
}

/**
 * If fieldKey equals user_ID, the second put replaces the user id instead of adding a new entry.
 */
private fun buildSettingReportMap(
    fieldKey: String,
    value: String,
    userId: String
): LinkedHashMap<String, String> {
    return linkedMapOf<String, String>().apply {
        put(FIELD_USER_ID, userId)
        put(fieldKey, value)
    }
}

internal fun buildFirmwareReportMap(
    isSuccess: Boolean,
    deviceType: Int,
    failureReason: String,
    deviceVersion: String,
    upgradeTime: Long
): LinkedHashMap<String, String> {
    return buildFirmwareReportMap(
        isSuccess = isSuccess,
        deviceType = deviceType,
        failureReason = failureReason,
        deviceVersion = deviceVersion,
        upgradeTime = upgradeTime,
        userId = resolveUserIdValue()
    )
}

private fun buildFirmwareReportMap(
    isSuccess: Boolean,
    deviceType: Int,
    failureReason: String,
    deviceVersion: String,
    upgradeTime: Long,
    userId: String
): LinkedHashMap<String, String> {
    return linkedMapOf<String, String>().apply {
        put(FIELD_USER_ID, userId)
        put(
            "firmware_upgrade_result",
            if (isSuccess) {
                "success"
            } else {
                "fail"
            }
        )
        put("device_type", resolveFirmwareDeviceTypeValue(deviceType))
        put("device_version", deviceVersion)
        // The raw number only gets an "s" suffix, with no unit conversion; for example, 42 becomes
        // "42s".
        put("upgrade_time", "${upgradeTime}s")
        // The reason is kept only for failures and only when not blank, so a reason made only of
        // whitespace is left out.
        if (!isSuccess && failureReason.isNotBlank()) {
            put("failure_reason", failureReason)
        }
    }
}

/**
 * A missing account or account id gives an empty string, and surrounding spaces are trimmed, so "
 * u1 " becomes "u1".
 */
private fun resolveUserIdValue(): String {
    return AccountManager.getAccountInfo()?.accountId?.trim().orEmpty()
}

/**
 * When the switch is off, the off label is returned whatever the preset is. Presets that are not
 * recognised fall back to their number, so 7 becomes "7".
 */
internal fun resolveEqSettingValue(isOpen: Boolean, presetValue: Int): String {
    if (!isOpen) {
        return "关闭"
    }
    return when (presetValue) {
        DeviceConnectVariable.PRESET.BRIGHT.type -> "明亮"
        DeviceConnectVariable.PRESET.LOW.type -> "低沉"
        DeviceConnectVariable.PRESET.BALANCE.type -> "平衡"
        else -> presetValue.toString()
    }
}

/**
 * Follows the same rule as the EQ mapping: off wins over the level, and unknown levels are
 * reported as their decimal text.
 */
internal fun resolveNoiseSettingValue(isOpen: Boolean, level: Int): String {
    if (!isOpen) {
        return "关闭"
    }
    return when (level) {
        DeviceConnectVariable.NoiseLevel.WEAK_NOISE.type -> "弱"
        DeviceConnectVariable.NoiseLevel.MEDIUM_NOISE.type -> "中"
        DeviceConnectVariable.NoiseLevel.STRONG_NOISE.type -> "强"
        else -> level.toString()
    }
}

internal fun resolveToggleSettingValue(isOpen: Boolean): String {
    return if (isOpen) {
        "打开"
    } else {
        "关闭"
    }
}

/**
 * Only 0, 1 and 2 get fixed labels; any other value, such as -1, is sent as "-1".
 */
internal fun resolveChannelModeValue(value: Int): String {
    return when (value) {
        0 -> "单声道"
        1 -> "立体声"
        2 -> "安全音轨"
        else -> value.toString()
    }
}

/**
 * The when covers the three enum constants plus null, so adding a constant to C6118RuntimeDevice
 * will not compile until a branch is added here. Unknown device types fall back to their number.
 */
private fun resolveFirmwareDeviceTypeValue(deviceType: Int): String {
    return when (C6118RuntimeDevice.fromDeviceType(deviceType)) {
        C6118RuntimeDevice.TX1 -> "Mic1"
        C6118RuntimeDevice.TX2 -> "Mic2"
        C6118RuntimeDevice.RX -> "RX"
        null -> deviceType.toString()
    }
}
