/*
 * Turns device setting changes and firmware update results into analytics events. Each public
 * method turns its arguments into labels using the resolve helpers in the companion file. It then
 * builds an ordered key-value payload, logs it, and passes it to the shared analytics reporter.
 * All setting events share one event id, and firmware updates use a different one.
 */
package com.syralix.larkc1.c6118.analytics

import com.syralix.application.httpcommon.report.HAnalyticsReportUtils
import com.syralix.util.LogUtil

object C6118AnalyticsReporter {

    fun reportEqSetting(isOpen: Boolean, presetValue: Int) {
        reportSetting(
            fieldKey = "sound_optimization_setting",
            value = resolveEqSettingValue(isOpen, presetValue)
        )
    }

    fun reportNoiseSetting(isOpen: Boolean, level: Int) {
        reportSetting(
            fieldKey = "noise_reduction_setting",
            value = resolveNoiseSettingValue(isOpen, level)
        )
    }

    fun reportChannelMode(value: Int) {
        reportSetting(
            fieldKey = "sound_mode_setting",
            value = resolveChannelModeValue(value)
        )
    }

    fun reportSmartBattery(isOpen: Boolean) {
        reportSetting(
            fieldKey = "Intelligent_battery_life_setting",
            value = resolveToggleSettingValue(isOpen)
        )
    }

    fun reportMicAutoShutdown(isOpen: Boolean) {
        reportSetting(
            fieldKey = "Mic_automatic_switch_setting",
            value = resolveToggleSettingValue(isOpen)
        )
    }

    fun reportFreePlugSpeaker(isOpen: Boolean) {
        reportSetting(
            fieldKey = "free_plug_speaker_setting",
            value = resolveToggleSettingValue(isOpen)
        )
    }

    /**
     * failureReason defaults to empty, so the payload has no failure_reason key unless the caller
     * passes a non-blank reason for a failed update.
     */
    fun reportFirmwareUpdate(
        isSuccess: Boolean,
        deviceType: Int,
        deviceVersion: String,
        upgradeTime: Long,
        failureReason: String = ""
    ) {
        report(
            eventId = resolveFirmwareAnalyticsEventId(),
            map = buildFirmwareReportMap(
                isSuccess = isSuccess,
                deviceType = deviceType,
                failureReason = failureReason,
                deviceVersion = deviceVersion,
                upgradeTime = upgradeTime
            )
        )
    }

    /**
     * Every setting event carries exactly two entries: the current user id, then this field key
     * with its label.
     */
    private fun reportSetting(
        fieldKey: String,
        value: String
    ) {
        report(
            eventId = resolveSettingAnalyticsEventId(),
            map = buildSettingReportMap(
                fieldKey = fieldKey,
                value = value
            )
        )
    }

    private fun report(
        eventId: String,
        map: LinkedHashMap<String, String>
    ) {
        // Entries are joined in insertion order, for example {user_ID=u1, sound_mode_setting=...},
        // so the log matches the order of the payload.
        LogUtil.d("C6118Analytics") {
            "report eventId=$eventId, payload=${map.entries.joinToString(prefix = "{", postfix = "}") { "${it.key}=${it.value}" }}"
        }
        // If the reporter instance is null, the event is only logged and goes nowhere.
        HAnalyticsReportUtils.instance?.report(eventId, map)
    }
}
