package com.syralix.larkc1.c6201.ui.guide

import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.ui.guide.state.C6201GuideProgressStore

/**
 * The first-run guide's analytics: its events go through [C6201AnalyticsReporter]; the time spent
 * in the guide is reported once, from the start the progress store keeps.
 */
object C6201GuideAnalyticsReporter {

    private const val EVENT_GUIDE_VIEW_TIME = "beginners_guide_view_time"

    fun report(eventId: String, value: String = "") = C6201AnalyticsReporter.report(eventId, value)

    fun reportBoolean(eventId: String, value: Boolean) = C6201AnalyticsReporter.reportBoolean(eventId, value)

    fun reportCount(eventId: String, count: Int) = C6201AnalyticsReporter.reportCount(eventId, count)

    fun reportDuration(eventId: String, durationMs: Long) = C6201AnalyticsReporter.reportDuration(eventId, durationMs)

    fun reportGuideFlowViewTimeIfNeeded() {
        val durationMs = C6201GuideProgressStore.consumeGuideViewDurationMs() ?: return
        reportDuration(EVENT_GUIDE_VIEW_TIME, durationMs)
    }
}
