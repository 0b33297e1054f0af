package com.syralix.larkc1.c6201.data.upgrade

import com.syralix.application.common.util.HexUtil
import com.syralix.application.common.util.Utils
import com.syralix.util.LogUtil

/**
 * 固件升级前 App 版本门禁：当前 App 版本不满足服务端 [minSupportedAppVersion] 要求时阻断升级。
 *
 * 版本比较复用 [HexUtil.compareVersions]。
 */
internal object FirmwareAppVersionGate {
    private const val TAG = "FirmwareAppVersionGate"

    /**
     * 当前 App 版本低于要求时，返回所需的最小 App 版本；否则返回 `null`（允许升级）。
     *
     * 空值与去空白后为空的项会被忽略。
     *
     * @param minSupportedAppVersions 服务端下发的 `minSupportedAppVersion` 集合
     * @return 阻断时返回所需的最大 `minSupportedAppVersion`（用于展示），否则 `null`
     */
    fun findBlockingMinAppVersion(minSupportedAppVersions: List<String?>): String? {
        // With no readable current version the gate never blocks, so an unknown App version never
        // stops an upgrade.
        val current = currentAppVersionName() ?: return null
        val blocking = minSupportedAppVersions
            .mapNotNull { it?.trim()?.takeIf(String::isNotEmpty) }
            .filter { isAppVersionLower(current, it) }

        // If several requirements are higher, the largest is reported. With current 1.2.0 and
        // requirements [1.3.0, 1.5.0], it returns 1.5.0. If none is higher, it returns null.
        val strict = blocking.maxWithOrNull { a, b -> safeCompare(a, b) } ?: return null
        LogUtil.i(TAG) { "app version gate blocked: current=$current, required=$strict" }
        return strict
    }

    /** 当前 App `versionName` 中下划线前的部分（去空白）；为空时返回 `null`。 */
    private fun currentAppVersionName(): String? =
        Utils.versionName.substringBefore('_').trim().takeIf { it.isNotEmpty() }

    /**
     * 当前版本低于要求版本。等同版本视为满足（不阻断）。
     *
     * 经 [safeCompare] 防御：任何比较异常按"无法判定"处理（不阻断）。
     */
    private fun isAppVersionLower(current: String, required: String): Boolean {
        // An exact string match skips the comparison. Equal-but-differently-written versions still
        // rely on the comparison.
        if (current == required) return false
        return safeCompare(current, required) < 0
    }

    /** [HexUtil.compareVersions] 的崩溃防护封装；异常视为相等（即不阻断）。 */
    private fun safeCompare(a: String, b: String): Int =
        runCatching { HexUtil.compareVersions(a, b) }.getOrDefault(0)
}
