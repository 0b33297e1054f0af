/*
 * Builds and sends analytics events for device connection, parameter use, firmware upgrades,
 * wireless monitoring, vocal effects and record preview. Each public function starts from a new
 * ordered map of common fields from buildCommonMap, adds its own string fields, and passes the map
 * to report. report logs the payload and forwards it to HAnalyticsReportUtils.instance. Two
 * counters live in the object for its lifetime: per-parameter use counts and an atomic count of
 * vocal effect applications. Every value is sent as a string, with numbers converted by toString
 * and list fields written as JSON text.
 */
package com.syralix.larkc1.c6303.analytics

import com.blankj.utilcode.util.AppUtils
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils
import com.syralix.application.httpcommon.report.ReportConstant
import com.syralix.util.LogUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * 自应用定制埋点事件工具。
 *
 * 在标准数据维度之外，
 * 通过 HAnalyticsReportUtils.instance?.report(eventId, map) 上报业务事件数据
 */
internal object C6303AnalyticsReporter {

    /** 基础参数使用次数累计 */
    private val paramUseCountMap = ConcurrentHashMap<String, Int>()

    // ---------------------------------------------------------------
    // 1. 设备连接上报
    // ---------------------------------------------------------------

    /**
     * 上报设备连接事件
     *
     * @param txCount       TX 连接数
     * @param deviceVersion 设备版本号
     * @param deviceSn      设备 SN 号
     */
    fun reportDeviceConnect(txCount: Int, deviceVersion: String, deviceSn: String) {
        val builder = buildCommonMap().apply {
            put(ReportConstant.TX_CONNECTIONS_NUMBER, txCount.toString())
            put("device_version", deviceVersion)
            put("sn", deviceSn)
        }
        report("DevicesConnectInfo", builder)
    }

    // ---------------------------------------------------------------
    // 2. 基础参数使用上报
    // ---------------------------------------------------------------

    /**
     * 上报基础参数使用，同一参数的使用次数会累计后一并上报
     *
     * @param paramName 参数名称
     */
    fun reportBasicParamUse(paramName: String) {
        // merge stores 1 for a new name or adds 1 to the stored count atomically, and returns the
        // new total, so the third call with the same name reports operation_count "3". The elvis
        // fallback gives the same value as a first insert.
        val count = paramUseCountMap.merge(paramName, 1, Int::plus) ?: 1
        val builder = buildCommonMap().apply {
            put("param_name", paramName)
            put("operation_count", count.toString())
        }
        report("BasicParamUse", builder)
    }

    // ---------------------------------------------------------------
    // 3. 固件升级使用
    // ---------------------------------------------------------------

    /** 固件类型：主设备 */
    const val UPGRADE_TYPE_FIRMWARE = 1

    /** 固件类型：热靴设备 */
    const val UPGRADE_TYPE_HOT_SHOE = 2

    /**
     * 上报固件升级使用事件
     *
     * @param upgradeType 1 主设备 / 2 热靴设备
     * @param oldVersion  旧固件版本
     * @param newVersion  新固件版本
     * @param isSuccess   升级是否成功
     * @param failureReason 升级失败原因（仅在失败且非空白时上报）
     */
    fun reportFirmwareUpgrade(
        upgradeType: Int,
        oldVersion: String,
        newVersion: String,
        isSuccess: Boolean,
        failureReason: String = "",
    ) {
        val builder = buildCommonMap().apply {
            put("num1", upgradeType.toString())
            // Old and new versions are written as JSON array text, so "1.0" and "1.2" become
            // ["1.0","1.2"].
            put("list1", "[\"$oldVersion\",\"$newVersion\"]")
            put("num2", if (isSuccess) "1" else "0")
            // The reason is sent only for a failed upgrade with a non-blank reason, so a failure
            // with "" or "  " carries no str1.
            if (!isSuccess && failureReason.isNotBlank()) {
                put("str1", failureReason)
            }
        }
        report("FirmwareUpgradeUse", builder)
    }

    // ---------------------------------------------------------------
    // 4. 无线监听模块使用
    // ---------------------------------------------------------------

    /** 无线监听进入页面的监听场景 */
    const val WIRELESS_SCENE_ENTER_PAGE = 1

    /** 无线监听打开监听场景 */
    const val WIRELESS_SCENE_SWITCH_ON = 2

    /** 无线监听已连接场景 */
    const val WIRELESS_SCENE_CONNECTED = 3

    /**
     * 上报无线监听模块使用事件
     *
     * @param scene 1 进入页面的监听 / 2 打开监听 / 3 已连接
     */
    fun reportWirelessMonitorUse(scene: Int) {
        val builder = buildCommonMap().apply {
            put("num1", scene.toString())
        }
        report("WirelessMonitorUse", builder)
    }

    // ---------------------------------------------------------------
    // 5. 变声功能相关上报
    // ---------------------------------------------------------------

    /** 一键人声 */
    const val VOCAL_TYPE_ONE_CLICK = 1

    /** 自定义人声 */
    const val VOCAL_TYPE_CUSTOM = 2

    /**
     * One counter covers every apply call, whatever the vocal type or style, and is not tied to
     * page entries.
     */
    private val vocalEffectUseCount = AtomicInteger()

    /** 进入变声页面上报 */
    fun reportVocalEffectPageEnter() {
        // Page entry uses the same event ID as an apply but carries only the common fields, with
        // no operation_count or list1.
        report("VocalEffectUse", buildCommonMap())
    }

    /**
     * 变声参数应用上报
     *
     * @param vocalType  1 一键人声 / 2 自定义人声
     * @param style      效果名称（可由 [styleNameOf] 获取）
     * @param bass       低频 float
     * @param mid        中频 float
     * @param treble     高频 float
     * @param warmth     温暖 float
     */
    fun reportVocalEffectApply(
        vocalType: Int,
        style: String,
        bass: Float,
        mid: Float,
        treble: Float,
        warmth: Float,
    ) {
        val usage = vocalEffectUseCount.incrementAndGet()
        // Floats use Kotlin's default formatting: type 1, style "magnetic" and bass 1.5 give
        // {"vocal_type":1,"style":"magnetic","bass":1.5,...}.
        val paramsJson = """{"vocal_type":$vocalType,"style":"$style","bass":$bass,"mid":$mid,"treble":$treble,"warmth":$warmth}"""
        val builder = buildCommonMap().apply {
            put("operation_count", usage.toString())
            put("list1", paramsJson)
        }
        report("VocalEffectUse", builder)
    }

    /** 效果 ID → 名称映射 */
    fun styleNameOf(type: Int?): String = when (type) {
        // A null ID, or any ID not listed here such as 4 or 7, maps to an empty style name.
        null -> ""
        0 -> "pure_voice"
        1 -> "voice_enhance"
        2 -> "deep_rich"
        3 -> "magnetic"
        5 -> "clear_teen"
        6 -> "sweet_cute"
        8 -> "bright_vitality"
        9 -> "rich_mellow"
        else -> ""
    }

    /**
     * 变声时长上报
     *
     * @param durationMs 时长（毫秒）
     * @param isSaved    是否已保存
     */
    fun reportVocalEffectDuration(durationMs: Long, isSaved: Boolean) {
        val builder = buildCommonMap().apply {
            // The saved flag is sent as "1" or "0", and the duration as whole milliseconds in
            // decimal.
            put("num1", if (isSaved) "1" else "0")
            put("event_duration", durationMs.toString())
        }
        report("VocalEffectDuration", builder)
    }

    // ---------------------------------------------------------------
    // 6. 录音试录使用上报
    // ---------------------------------------------------------------

    /** 录音试录使用上报 */
    fun reportRecordPreviewUse() {
        report("RecordPreviewUse", buildCommonMap())
    }

    // ---------------------------------------------------------------
    // 内部方法
    // ---------------------------------------------------------------

    private fun buildCommonMap(): LinkedHashMap<String, String> {
        // Each call reads the user ID and country again. linkedMapOf keeps insertion order, so
        // these common fields come before the event fields in the map and in the log.
        return linkedMapOf(
            "user_ID" to resolveUserIdValue(),
            "operating_system" to "Android",
            "package_name" to AppUtils.getAppPackageName(),
            "app_version" to AppUtils.getAppVersionName(),
            "country" to resolveCountryValue(),
        )
    }

    private fun report(eventId: String, analyticsMap: LinkedHashMap<String, String>) {
        LogUtil.d("C6303Analytics") {
            // Entries are joined as key=value in map order, for example {user_ID=42,
            // operating_system=Android, ...}.
            val payload = analyticsMap.entries.joinToString(prefix = "{", postfix = "}") { "${it.key}=${it.value}" }
            "report eventId=$eventId, payload=$payload"
        }
        // When instance is null, nothing is sent and the event appears only in the log.
        HAnalyticsReportUtils.instance?.report(eventId, analyticsMap)
    }
}
