/*
 * TX2 handling that reads the status from the tx2Status property of a HeartInfoBean instead of a
 * Pro_get_heart reply. After one second, a true status shows TX2 as connected and requests its
 * version, serial number and MAC. A false status shows it as disconnected, sets those values to
 * empty strings and calls initTXInfo.
 */
package com.syralix.larkc1

import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.protocol.PostProtocol
import com.syralix.application.common.protocol.Protocol
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.usbmic.data.HeartInfoBean
import kotlinx.coroutines.delay

internal suspend fun HLDevice6302Activity.handleTx2HeartInfoV2(heartInfo:HeartInfoBean){
    // Suspends the caller's coroutine for one second without blocking its thread.
    delay(1000L)
    if(heartInfo.tx2Status){
        DeviceCompat.showDeviceConnectStatus(true, Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2)
        mViewModel.getDeviceVersion(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2)
        mViewModel.getSn(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2)
        mViewModel.getMac(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2)
    }else{
        DeviceCompat.showDeviceConnectStatus(false, Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2)
        HlDevice.setVersion(PostProtocol.DeviceType.TX2, "")
        HlDevice.setSn(PostProtocol.DeviceType.TX2, "")
        HlDevice.setMac(PostProtocol.DeviceType.TX2, "")
        initTXInfo()
    }
}
