/*
 * Sends analytics events for the mic-failure banner. Each public method builds a shared payload
 * with the user ID, package name and app version. Count and show events also add an exposure
 * timestamp, and report logs the payload before passing it to the analytics helper.
 */
package com.syralix.larkc1.ui.connect

import com.blankj.utilcode.util.AppUtils
import com.syralix.account.AccountManager
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils
import com.syralix.util.LogUtil

private const val TAG = "MicFailAnalytics"

private const val FIELD_USER_ID = "user_ID"

object MicFailAnalyticsReporter {
    private const val FIELD_EXPOSURE_TIME = "exposure_time"

    /**
     * Uses the same exposure_time field as reportPopShow, but a different event ID.
     */
    fun reportPopCount() {
        val commonMap = buildCommonMap()
        commonMap[FIELD_EXPOSURE_TIME] = System.currentTimeMillis().toString()
        report("mic_recognize_pop_count", commonMap)
    }

    fun reportPopShow() {
        val commonMap = buildCommonMap()
        commonMap[FIELD_EXPOSURE_TIME] = System.currentTimeMillis().toString()
        report("mic_recognize_pop_show", commonMap)
    }

    fun reportPopClickSubmit() {
        val commonMap = buildCommonMap()
        report("mic_recognize_pop_click_submit", commonMap)
    }

    fun reportPopClose() {
        val commonMap = buildCommonMap()
        report("mic_recognize_pop_close", commonMap)
    }

    /**
     * LinkedHashMap keeps insertion order, so the logged payload always lists user_ID,
     * package_name and app_version first, then any added field.
     */
    private fun buildCommonMap(): LinkedHashMap<String, String> {
        return linkedMapOf(
            FIELD_USER_ID to resolveUserIdValue(),
            "package_name" to AppUtils.getAppPackageName(),
            "app_version" to AppUtils.getAppVersionName()
        )
    }

    private fun report(eventId: String, payload: LinkedHashMap<String, String>) {
        LogUtil.d(TAG) { "report eventId=$eventId, payload=${payload.entries.joinToString(prefix = "{", postfix = "}") { "${it.key}=${it.value}" }}" }
        // When the analytics helper has no instance, the event is only logged, not sent.
        HAnalyticsReportUtils.instance?.report(eventId, payload)
    }
}

/**
 * Returns the trimmed account ID, or an empty string when there is no account info or ID.
 */
private fun resolveUserIdValue(): String {
    return AccountManager.getAccountInfo()?.accountId?.trim().orEmpty()
}
