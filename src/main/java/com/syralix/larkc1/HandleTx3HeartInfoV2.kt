/*
 * TX3 handling driven by the tx3Status property of a HeartInfoBean. After one second, a true
 * status shows TX3 as connected and asks the view model for its version, serial number and MAC. A
 * false status shows it as disconnected, sets those three stored values to empty strings and then
 * calls initTXInfo.
 */
package com.syralix.larkc1

import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.protocol.PostProtocol
import com.syralix.application.common.protocol.Protocol
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.usbmic.data.HeartInfoBean
import kotlinx.coroutines.delay

internal suspend fun HLDevice6302Activity.handleTx3HeartInfoV2(heartInfo:HeartInfoBean){
    // Suspends the caller's coroutine for one second without blocking its thread.
    delay(1000L)
    if(heartInfo.tx3Status){
        DeviceCompat.showDeviceConnectStatus(true, Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3)
        mViewModel.getDeviceVersion(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3)
        mViewModel.getSn(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3)
        mViewModel.getMac(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3)
    }else{
        DeviceCompat.showDeviceConnectStatus(false, Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3)
        HlDevice.setVersion(PostProtocol.DeviceType.TX3, "")
        HlDevice.setSn(PostProtocol.DeviceType.TX3, "")
        HlDevice.setMac(PostProtocol.DeviceType.TX3, "")
        // Runs only after all three TX3 fields have been emptied.
        initTXInfo()
    }
}
