/*
 * Turns a raw device type number into Device6303Type: 0 is RX, 1 is EAR, 2 is RX_SUB and 3 is TX.
 */
@file:JvmName("FirmwareUpgrading6303BeanKt")

package com.syralix.larkc1.c6303.ui.setting.entity

import com.syralix.protocol.core.sound.constant.DeviceControlConstant.Device6303Type

fun Int.transformToDeviceType(): Device6303Type {
    return when (this) {
        0 -> Device6303Type.RX
        1 -> Device6303Type.EAR
        2 -> Device6303Type.RX_SUB
        3 -> Device6303Type.TX
        else ->Device6303Type.DEVICE_UNKNOWN
    }
}
