package com.syralix.larkc1.c6118.data.firmware

import java.io.Serializable

/**
 * 升级页刷新状态。
 *
 * - READY：版本与 OTA 结果已稳定
 * - WAITING_DEVICE_INFO：本地版本等待中，等待 BLE deviceInfo 通知
 * - NO_NETWORK：当前无网络
 * - CLOUD_FETCH_FAILED：联网请求失败，页面进入重试状态
 */
enum class C6118UpgradeRefreshState : Serializable {
    READY,
    WAITING_DEVICE_INFO,
    /**
     * Kept apart from CLOUD_FETCH_FAILED because shouldRetryRefresh does not retry this state.
     */
    NO_NETWORK,
    CLOUD_FETCH_FAILED
}
