/*
 * Sends analytics events through StatHelper, each tagged with device and phone details. Single-key
 * and grouped calls build an insertion-ordered map and pass it to report(eventId, map), which adds
 * brand and model, the serial number under two keys, the MAC, the system language and a microphone
 * model string before handing the map on. When Util.isEagles() is true, nothing is sent.
 */
package com.syralix.application.httpcommon.report

import android.os.Build
import com.blankj.utilcode.util.LanguageUtils
import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.util.Utils
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.utils.Util
import com.syralix.stat.StatHelper
import com.syralix.util.LogUtil

class HAnalyticsReportUtils private constructor() {

    companion object {
        @Volatile
        var instance: HAnalyticsReportUtils? = null
            get() {
                if (field == null) {
                    field = HAnalyticsReportUtils()
                }
                return field
            }
    }

    fun report(eventId: String, value: String = "") {
        LogUtil.d("HAnalyticsReportUtils"){"report: $eventId"}

        if (Util.isEagles()) {
            return
        }
        val map = linkedMapOf<String, String>()
        // The event id serves as both the event name and the only key.
        map[eventId] = value
        report(eventId, map)
    }

    fun reportGrouped(
        parentKey: String,
        childKey: String,
        value: String = "",
        extras: LinkedHashMap<String, String> = linkedMapOf(),
    ) {
        report(parentKey, buildGroupedReportMap(parentKey, childKey, value, extras))
    }

    fun report(eventId: String, map: LinkedHashMap<String, String>) {
        if (Util.isEagles()) {
            return
        }
        // Device fields are written into the caller's map after its own entries, replacing any
        // entries that share these keys.
        map[ReportConstant.EQUIPMENT_MODEL] = Build.BRAND + "_" + Build.MODEL
        map[ReportConstant.DEVICE_SSID] = HlDevice.getSn(1).toString()
        map[ReportConstant.DEVICE_SN] = HlDevice.getSn(1).toString()
        map[ReportConstant.DEVICE_MAC] = HlDevice.getMac(1).toString()
        map[ReportConstant.PHONE_USE_LANGUAGE] = LanguageUtils.getSystemLanguage().language
        map[ReportConstant.MICROPHONE_DEVICE_MODEL] = Utils.getContext()?.resources?.getString(DeviceCompat.getDeviceName(HlDevice.productId)).toString()
        StatHelper.onEvent(eventId, map)
    }

    private fun buildGroupedReportMap(
        parentKey: String,
        childKey: String,
        value: String,
        extras: LinkedHashMap<String, String>,
    ): LinkedHashMap<String, String> {
        val reportMap = linkedMapOf<String, String>()
        reportMap[childKey] = value
        // Extras named parentKey or childKey are skipped, so childKey keeps the given value;
        // extras {childKey:"x", "a":"1"} yield {childKey:value, "a":"1"}.
        extras.forEach { (key, extraValue) ->
            if (key == parentKey || key == childKey) {
                return@forEach
            }
            reportMap[key] = extraValue
        }
        return reportMap
    }
}
