/*
 * Measures how long a community session lasts and reports it once as a community_duration
 * analytics event. startTiming records a monotonic start time and reportAndClear consumes it, so
 * the two calls must alternate. A start is dropped if a session is already active or if it comes
 * within one second of the last accepted start.
 */
package com.syralix.larkc1.ui.community

import android.os.SystemClock
import com.syralix.account.AccountManager
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils
import com.syralix.util.LogUtil

object CommunityAnalyticsReporter {
    private const val TAG = "CommunityAnalyticsReporter"
    private const val DUPLICATE_START_WINDOW_MS = 1000L
    private const val FIELD_USER_ID = "UserId"
    private const val FIELD_DURATION = "Duration"

    private var startElapsed: Long = 0L
    /**
     * Kept after reportAndClear resets startElapsed, so re-entering within
     * DUPLICATE_START_WINDOW_MS of the previous start is still ignored.
     */
    private var lastStartElapsed: Long = 0L

    fun startTiming() {
        val now = SystemClock.elapsedRealtime()
        if (startElapsed > 0L) {
            LogUtil.d(TAG) { "startTiming ignored because session is active" }
            return
        }
        if (now - lastStartElapsed < DUPLICATE_START_WINDOW_MS) {
            LogUtil.d(TAG) { "startTiming ignored because duplicate enter within 1s" }
            return
        }
        startElapsed = now
        lastStartElapsed = now
    }

    fun reportAndClear() {
        val elapsed = startElapsed
        if (elapsed <= 0L) return
        // Cleared before reporting, so a second call without a new start sends nothing.
        startElapsed = 0L

        // A start at 5000 ms and a report at 12500 ms send Duration "7500".
        val durationMs = (SystemClock.elapsedRealtime() - elapsed).coerceAtLeast(0L)
        HAnalyticsReportUtils.instance?.report(
            "community_duration",
            linkedMapOf(
                FIELD_USER_ID to resolveUserId(),
                FIELD_DURATION to durationMs.toString(),
            ),
        )
    }

    /**
     * UserId is empty when no account is active or when its info is null.
     */
    private fun resolveUserId(): String {
        if (!AccountManager.isAccountActive()) {
            return ""
        }
        return AccountManager.getAccountInfo()?.accountId ?: ""
    }
}
