/*
 * Builds analytics event parameter maps: the single-value overload wraps one pair in an ordered
 * map, and the map overload adds device and language keys to the caller's map in place. One lazily
 * created instance is shared through the companion object.
 */
package com.ralvimex.feedlibrary.httpcommon.report

import android.os.Build
import com.blankj.utilcode.util.LanguageUtils
import java.util.LinkedHashMap

class HAnalyticsReportUtils private constructor() {
    companion object {
        @Volatile
        private var instance: HAnalyticsReportUtils? = null

        fun getInstance(): HAnalyticsReportUtils {
            instance?.let {
                return it
            }
            return HAnalyticsReportUtils().apply { instance = this }
        }

        /**
         * Replaces the shared instance, so later getInstance calls return this one.
         */
        fun setInstance(hAnalyticsReportUtils: HAnalyticsReportUtils) {
            instance = hAnalyticsReportUtils
        }
    }

    fun report(eventId: String, value: String = "") {
        val map: LinkedHashMap<String, String> = LinkedHashMap()
        // The event id also serves as the key, so the map starts as {eventId=value}, with value
        // defaulting to an empty string.
        map[eventId] = value

        report(eventId, map)
    }

    fun report(eventId: String, map: LinkedHashMap<String, String>) {
            // Brand and model are joined with an underscore, so brand X and model Y give "X_Y".
            val deviceModel = "${Build.BRAND}_${Build.MODEL}"
            map[ReportConstant.EQUIPMENT_MODEL] = deviceModel
            val systemLanguage = LanguageUtils.getSystemLanguage().language
            map[ReportConstant.PHONE_USE_LANGUAGE] = systemLanguage

        }
    }
