/*
 * Refreshes the device list from a lifecycle-bound observer of runtime device info, but only when
 * the sound card master entry has a non-blank serial number.
 */
package com.syralix.larkc1.ui.connect

import androidx.lifecycle.Observer
import com.syralix.larkc1.c6201.data.runtime.deviceInfoRuntimeData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.util.LogUtil

/**
 * 订阅 deviceInfoRuntimeData.deviceInfoMap，读取声卡主设备信息，SN 非空时刷新设备列表 UI。
 */
fun MainFragment.observeDeviceInfoMap() {
    deviceInfoRuntimeData.deviceInfoMap.observe(this, Observer { deviceInfoMap ->
        val soundCardMaster = deviceInfoMap?.get(DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value)
        if (soundCardMaster != null && soundCardMaster.sn.isNotBlank()) {
            LogUtil.d("MainFragment") { "收到声卡主设备信息，SN: ${soundCardMaster.sn}，刷新设备列表" }
            // hlUsbDevice is passed through unchanged, and the map value only triggers the
            // refresh.
            updateDeviceListUI(hlUsbDevice)
        }
        Unit  }
    )
}
