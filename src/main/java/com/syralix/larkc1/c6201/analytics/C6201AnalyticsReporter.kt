/*
 * Turns app actions into analytics events and keeps the timing state that some of those events
 * need. Label helpers map protocol enums, flags and preset sources to the text values that are
 * reported. All sends go through report, which uses the grouped API when the event id has a parent
 * key. Apply sessions, the tuning session and home preview playback each store an elapsedRealtime
 * start mark, where 0 or null means idle. A later finish, stop or restart turns that mark into a
 * duration. Start and finish calls must pair for durations to appear.
 */
package com.syralix.larkc1.c6201.analytics

import android.os.SystemClock
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator.PresetSelectionSource
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.Audio35PortDirection
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.AudioStreamType
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.MicConnectIndexType

/**
 * A singleton, so the session marks, adjusted function names and remote mute track name are shared
 * by every caller for the life of the process.
 */
object C6201AnalyticsReporter {

    /**
     * Stores the preset source read when the session starts, so the finish event is chosen by that
     * source even if the selection changes later.
     */
    private data class TuningSession(
        val source: PresetSelectionSource,
        val startElapsed: Long
    )

    /**
     * A playStartedElapsed of 0 means no segment is playing; accumulatedPlayDurationMs holds only
     * finished segments.
     */
    private data class HomePreviewMetrics(
        val playCount: Int = 0,
        val accumulatedPlayDurationMs: Long = 0L,
        val playStartedElapsed: Long = 0L,
    )

    /**
     * suffixLabel is appended to a mic or instrument prefix to build the names reported as
     * function_name.
     */
    enum class TuningFunction(val suffixLabel: String) {
        REVERB("混响"),
        LOW_FREQUENCY("低频"),
        MID_FREQUENCY("中频"),
        HIGH_FREQUENCY("高频"),
        COMPRESS("压缩"),
    }

    /**
     * A value of 0 means no recommended apply session is open; otherwise it is the elapsedRealtime
     * start mark.
     */
    private var recommendedApplyStartElapsed = 0L
    private var libraryApplyStartElapsed = 0L
    private var currentTuningSession: TuningSession? = null
    private var homePreviewMetrics = HomePreviewMetrics()
    /**
     * A linked set drops repeated adjustments and keeps the order of their first occurrence for
     * the joined report.
     */
    private val adjustedTuningFunctions = linkedSetOf<String>()
    private var remoteMuteTrackName: String = ""

    /**
     * 业务侧埋点统一入口。
     * 属于某个分组的事件按父级键分组上报，其余直接上报。
     */
    fun report(eventId: String, value: String = "") {
        // A null result means the event has no parent group.
        val groupKey = C6201AudioSettingsReportKeyGrouping.resolveParentKey(eventId)
        if (groupKey != null) {
            // When the shared instance is null, the safe call skips the event without reporting
            // it.
            HAnalyticsReportUtils.instance?.reportGrouped(groupKey, eventId, value)
        } else {
            HAnalyticsReportUtils.instance?.report(eventId, value)
        }
    }

    fun report(eventId: String, fields: LinkedHashMap<String, String>) {
        HAnalyticsReportUtils.instance?.report(eventId, fields)
    }

    fun reportBoolean(eventId: String, value: Boolean) {
        report(eventId, if (value) "是" else "否")
    }

    fun reportCount(eventId: String, count: Int) {
        // Negative counts are clamped, so -3 is reported as "0".
        report(eventId, count.coerceAtLeast(0).toString())
    }

    fun reportDuration(eventId: String, durationMs: Long) {
        report(eventId, durationMs.coerceAtLeast(0L).toString())
    }

    fun audio35DirectionLabel(direction: Audio35PortDirection): String {
        return when (direction) {
            Audio35PortDirection.INPUT -> "输入"
            Audio35PortDirection.OUTPUT -> "输出"
        }
    }

    fun deviceAccessLabel(isConnected: Boolean): String {
        return if (isConnected) "设备接入" else "设备未接入"
    }

    fun ledBrightnessLabel(ledBrightness: Int): String {
        return when (ledBrightness) {
            // Known brightness constants map to fixed labels; any other value is reported as its
            // own number string.
            DeviceControlConstant.LedStatus.ZERO.ledBrightness -> "0"
            DeviceControlConstant.LedStatus.FIFTY.ledBrightness -> "50"
            DeviceControlConstant.LedStatus.ONE_HUNDRED.ledBrightness -> "100"
            else -> ledBrightness.toString()
        }
    }

    fun firmwareUpgradeResultLabel(isSuccess: Boolean): String {
        return if (isSuccess) "成功" else "失败"
    }

    fun currentPresetName(): String {
        // A null music name becomes an empty string before it is normalized.
        return PresetNameFormatter.normalizePresetName(PresetRuntimeCoordinator.getRuntimeData().info.musicName.orEmpty())
    }

    fun currentPresetOwnershipLabel(): String {
        return if (PresetRuntimeCoordinator.selectedPresetSource.value == PresetSelectionSource.MY_PRESET) "是" else "否"
    }

    /**
     * The default is read when the call is made, so it reflects the current selection.
     */
    fun presetSourceLabel(source: PresetSelectionSource = PresetRuntimeCoordinator.selectedPresetSource.value): String {
        return when (source) {
            PresetSelectionSource.RECOMMENDED -> "热门推荐"
            PresetSelectionSource.LIBRARY -> "预设库"
            PresetSelectionSource.MY_PRESET -> "我的预设"
            PresetSelectionSource.DEVICE,
            PresetSelectionSource.DEVICE_CARD -> "设备"
            PresetSelectionSource.USER_CUSTOM -> "自定义"
            PresetSelectionSource.GUIDE -> "新手指引"
            PresetSelectionSource.OTHER -> "其他"
            PresetSelectionSource.UNKNOWN -> "未知"
        }
    }

    fun myPresetPageSourceLabel(isRemotePage: Boolean): String {
        return if (isRemotePage) "遥控器页" else "首页"
    }

    /**
     * Only recommended and library sources have a save-click event; for every other source this
     * returns null, and the caller then reports nothing.
     */
    fun saveMyPresetButtonClickEventId(source: PresetSelectionSource): String? {
        return when (source) {
            PresetSelectionSource.RECOMMENDED -> "for_you_apply_click_save_my_presets"
            PresetSelectionSource.LIBRARY -> "library_apply_click_save_my_presets"
            else -> null
        }
    }

    fun reportSaveMyPresetButtonClick(source: PresetSelectionSource) {
        val eventId = saveMyPresetButtonClickEventId(source) ?: return
        reportCount(eventId, 1)
    }

    fun trackSourceLabel(streamType: AudioStreamType = PresetRuntimeCoordinator.getSelectAudioStreamType()): String {
        return when (streamType) {
            AudioStreamType.TYPE_VOCAL_TRACK_ONE -> "麦克风1"
            AudioStreamType.TYPE_VOCAL_TRACK_TWO -> "麦克风2"
            AudioStreamType.TYPE_INS -> "乐器"
            AudioStreamType.TYPE_ACC -> "伴奏"
            AudioStreamType.TYPE_BUS -> "总线"
            else -> streamType.name
        }
    }

    /**
     * Track types 0 to 3 map to fixed names; any other value gives an empty string.
     */
    fun remoteMuteTrackLabel(trackType: Int): String {
        return when (trackType) {
            0 -> "vocal1"
            1 -> "vocal2"
            2 -> "instrument"
            3 -> "accompaniment"
            else -> ""
        }
    }

    /**
     * Closing both apply sessions first reports any pending duration before a new one starts. For
     * example, a recommended apply at 1000 ms followed by another at 6000 ms reports 5000 ms and
     * then restarts the mark.
     */
    fun markRecommendedApplied() {
        finishLibraryApplySession()
        finishRecommendedApplySession()
        reportCount("for_you_apply_times", 1)
        recommendedApplyStartElapsed = SystemClock.elapsedRealtime()
    }

    fun markLibraryApplied() {
        finishRecommendedApplySession()
        finishLibraryApplySession()
        reportCount("library_apply_times", 1)
        libraryApplyStartElapsed = SystemClock.elapsedRealtime()
    }

    fun finishRecommendedApplySession() {
        // Skips the report when no session is open, and zeroing the mark afterward stops the
        // duration from being reported twice.
        if (recommendedApplyStartElapsed <= 0L) return
        reportDuration("for_you_apply_time", elapsedSince(recommendedApplyStartElapsed))
        recommendedApplyStartElapsed = 0L
    }

    fun finishLibraryApplySession() {
        if (libraryApplyStartElapsed <= 0L) return
        reportDuration("library_apply_time", elapsedSince(libraryApplyStartElapsed))
        libraryApplyStartElapsed = 0L
    }

    fun finishPresetApplySessions() {
        finishRecommendedApplySession()
        finishLibraryApplySession()
    }

    fun reportMyPresetAdd(sourceLabel: String, presetCount: Int) {
        report("my_presets_add_source", sourceLabel)
        reportCount("my_presets_list_numbers", presetCount)
        reportCount("my_presets_self_numbers", presetCount)
    }

    fun startTuningSession(trackSource: String = trackSourceLabel()) {
        // Closes any open tuning session first, so its duration is reported before the new start
        // overwrites it.
        finishTuningSession()
        val source = PresetRuntimeCoordinator.selectedPresetSource.value
        when (source) {
            PresetSelectionSource.RECOMMENDED -> reportCount("for_you_apply_click_tuning", 1)
            PresetSelectionSource.LIBRARY -> reportCount("library_apply_click_tuning", 1)
            PresetSelectionSource.MY_PRESET -> reportCount("my_presets_apply_click_touning", 1)
            else -> Unit
        }
        report("tuning_apply_presets_name", currentPresetName())
        report("tuning_apply_presets", currentPresetOwnershipLabel())
        report("tuning_track_source ", trackSource)
        report("track_source ", trackSource)
        // Sources outside recommended, library and my-preset are still stored, but finishing such
        // a session reports no duration.
        currentTuningSession = TuningSession(source = source, startElapsed = SystemClock.elapsedRealtime())
    }

    fun finishTuningSession() {
        // Returns without reporting when no tuning session is open.
        val session = currentTuningSession ?: return
        val duration = elapsedSince(session.startElapsed)
        when (session.source) {
            PresetSelectionSource.RECOMMENDED -> reportDuration("for_you_apply_tuning_time", duration)
            PresetSelectionSource.LIBRARY -> reportDuration("library_apply_tuning_time", duration)
            PresetSelectionSource.MY_PRESET -> reportDuration("my_presets_apply_click_touning_time ", duration)
            else -> Unit
        }
        currentTuningSession = null
    }

    fun reportReset(trackSource: String = trackSourceLabel()) {
        report("apply_presets_name", currentPresetName())
        report("apply_presets", currentPresetOwnershipLabel())
        report("source ", trackSource)
    }

    /**
     * A mic index other than mic one or mic two returns without recording anything.
     */
    fun markMicTuningFunctionAdjusted(micIndex: Int, function: TuningFunction) {
        val prefix = when (micIndex) {
            MicConnectIndexType.MIC_ONE_CONNECT_INDEX.value -> "mic1"
            MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value -> "mic2"
            else -> return
        }
        // For example, mic one with REVERB adds "mic1" followed by the reverb suffix label.
        adjustedTuningFunctions += "$prefix${function.suffixLabel}"
    }

    fun markInstrumentTuningFunctionAdjusted(function: TuningFunction) {
        adjustedTuningFunctions += "乐器${function.suffixLabel}"
    }

    fun reportHomePreviewTuningPlayback() {
        reportBoolean("tuning_play_audio", true)
        // Names are joined with commas in insertion order; an empty set reports an empty string.
        report("function_name ", adjustedTuningFunctions.joinToString(","))
    }

    fun markHomePreviewPlayStart() {
        // A repeated start while a segment is playing is ignored, so the play count goes up only
        // once per segment.
        if (homePreviewMetrics.playStartedElapsed > 0L) return
        homePreviewMetrics = homePreviewMetrics.copy(
            playCount = homePreviewMetrics.playCount + 1,
            playStartedElapsed = SystemClock.elapsedRealtime(),
        )
    }

    fun markHomePreviewPlayStop() {
        val startedElapsed = homePreviewMetrics.playStartedElapsed
        // A stop with no running segment changes nothing.
        if (startedElapsed <= 0L) return
        homePreviewMetrics = homePreviewMetrics.copy(
            accumulatedPlayDurationMs = homePreviewMetrics.accumulatedPlayDurationMs + elapsedSince(startedElapsed),
            playStartedElapsed = 0L,
        )
    }

    fun homePreviewPlayCount(): Int = homePreviewMetrics.playCount

    fun homePreviewPlayDurationMs(): Long {
        // Adds the time of the segment that is still playing, so the total is current without
        // calling stop.
        val currentSessionDuration = homePreviewMetrics.playStartedElapsed.takeIf { it > 0L }?.let { elapsedSince(it) } ?: 0L
        return homePreviewMetrics.accumulatedPlayDurationMs + currentSessionDuration
    }

    fun resetHomePreviewMetrics() {
        // Play count, accumulated duration and any running segment all return to zero.
        markHomePreviewPlayStop()
        homePreviewMetrics = HomePreviewMetrics()
    }

    fun updateRemoteMuteTrackName(trackName: String) {
        remoteMuteTrackName = trackName
    }

    fun remoteMuteTrackName(): String = remoteMuteTrackName

    private fun elapsedSince(startElapsed: Long): Long {
        // The difference is clamped at 0, so a start mark later than the current clock gives 0
        // rather than a negative duration.
        return (SystemClock.elapsedRealtime() - startElapsed).coerceAtLeast(0L)
    }
}
