package com.syralix.protocol.core.sound.data

/**
 * 描述：将硬件状态同步到软件
 *
 */

data class HLBtStatusForHeartEntity(
    /**
     * 当前连接设备的蓝牙地址
     */
    var mac: MutableList<Int> = mutableListOf(),

    /**
     * 当前连接设备的蓝牙名称
     */
    var btName: String = ""
)
