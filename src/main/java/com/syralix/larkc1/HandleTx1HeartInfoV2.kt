/*
 * Same TX1 handling as the Pro_get_heart variant, but the status is read from the tx1Status
 * property of a HeartInfoBean. After one second, a true status shows TX1 as connected and requests
 * its version, serial number and MAC. A false status shows it as disconnected, sets those values
 * to empty strings and calls initTXInfo.
 */
package com.syralix.larkc1

import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.protocol.PostProtocol
import com.syralix.application.common.protocol.Protocol
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.usbmic.data.HeartInfoBean
import kotlinx.coroutines.delay

internal suspend fun HLDevice6302Activity.handleTx1HeartInfoV2(heartInfo:HeartInfoBean){
    // Suspends the caller's coroutine for one second without blocking its thread.
    delay(1000L)
    if(heartInfo.tx1Status){
        DeviceCompat.showDeviceConnectStatus(true, Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1)
        mViewModel.getDeviceVersion(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1)
        mViewModel.getSn(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1)
        mViewModel.getMac(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1)
    }else{
        DeviceCompat.showDeviceConnectStatus(false, Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1)
        HlDevice.setVersion(PostProtocol.DeviceType.TX1, "")
        HlDevice.setSn(PostProtocol.DeviceType.TX1, "")
        HlDevice.setMac(PostProtocol.DeviceType.TX1, "")
        initTXInfo()
    }
}
