package com.syralix.larkc1.c6118.data.firmware

import java.io.Serializable

/**
 * 升级中列表项。
 *
 * 只保留升级中页面需要显示的设备名称、设备类型、百分比和升级状态。
 */
data class C6118FirmwareUpgradingBean(
    val target: C6118FirmwareTarget,
    val deviceType: Int = -1,
    val displayName: String = target.displayName,
    var state: C6118FirmwareUpgradeState = C6118FirmwareUpgradeState.WAITING,
    var progress: Int = 0
) : Serializable
