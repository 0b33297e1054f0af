/*
 * Models the closed set of reasons the whole upgrade flow cannot start, so a `when` over it is
 * exhaustive.
 */
package com.syralix.larkc1.c6118.data.firmware

import java.io.Serializable

/**
 * Upgrade 页面真正进入升级页之前的入口级错误。
 *
 * 这些错误不属于某个具体设备的升级失败，而是整次升级流程无法安全进入升级页。
 */
sealed class C6118UpgradeEntryError : Serializable {
    data object NoUpgradeableTarget : C6118UpgradeEntryError()
    data object NetworkError : C6118UpgradeEntryError()
    /**
     * Carries the name of the device that blocked entry.
     */
    data class DeviceOffline(val deviceName: String) : C6118UpgradeEntryError()
    data class LowBattery(val deviceName: String) : C6118UpgradeEntryError()
}
