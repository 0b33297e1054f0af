/*
 * Holds one upgrade-page check result (refresh state, formatted version rows and OTA targets) plus
 * two derived answers the page acts on.
 */
package com.syralix.larkc1.c6118.data.firmware

import java.io.Serializable

/**
 * Upgrade 页初始化的完整结果。
 *
 * 这个结果同时服务：
 * 1. 版本列表渲染
 * 2. 升级目标列表构造
 * 3. 页面提示与按钮可用性
 */
data class C6118UpgradeCheckResult(
    val refreshState: C6118UpgradeRefreshState = C6118UpgradeRefreshState.WAITING_DEVICE_INFO,
    val versionItems: List<C6118VersionDisplayItem> = emptyList(),
    val otaList: ArrayList<C6118FirmwareOtaInfoBean> = arrayListOf()
) : Serializable {

    /**
     * Ignores refreshState; only whether otaList has entries counts.
     */
    fun hasUpgradeableTarget(): Boolean = otaList.isNotEmpty()

    /**
     * Only WAITING_DEVICE_INFO and CLOUD_FETCH_FAILED ask for a retry; READY and NO_NETWORK do
     * not.
     */
    fun shouldRetryRefresh(): Boolean =
        refreshState == C6118UpgradeRefreshState.WAITING_DEVICE_INFO ||
            refreshState == C6118UpgradeRefreshState.CLOUD_FETCH_FAILED
}
