/*
 * Only on 6108 devices, reports the MAC address and serial number for device 1 plus whichever of
 * devices 2, 4, 9 and 10 are connected, with one call per id.
 */
package com.syralix.blemic.manager

import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.util.LogUtil

internal suspend fun reportDeviceMacTask() {
    // 仅针对6108设备上报Mac地址
    if (!HlDevice.is6108Device()) return
    val deviceIdArr: MutableList<Int> = mutableListOf(1)
    val micIdArr = listOf(2, 4, 9, 10)
    deviceIdArr.addAll(micIdArr.filter { id ->
        HlDevice.isDeviceConnected(id)
    })
    LogUtil.d("DeviceDataManager") { "reportDeviceMac: $deviceIdArr" }
    deviceIdArr.forEach { id ->
        val sn = HlDevice.getSn(id) ?: ""
        val mac = HlDevice.getMac(id) ?: ""
        HttpRepository.reportDeviceMac(mac, sn)
    }
}
