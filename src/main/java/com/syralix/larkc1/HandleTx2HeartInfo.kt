/*
 * Handles a TX2 heartbeat reply for the activity after a one-second pause. A true getTx2Status()
 * shows TX2 as connected and asks the view model for its version, serial number and MAC. Otherwise
 * TX2 is shown as disconnected, those three stored values are set to empty strings and initTXInfo
 * runs.
 */
package com.syralix.larkc1

import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.protocol.PostProtocol
import com.syralix.application.common.protocol.Protocol
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.usbmic.protocol.Pro_get_heart
import kotlinx.coroutines.delay

internal suspend fun HLDevice6302Activity.handleTx2HeartInfo(getHeart:Pro_get_heart){
    // delay suspends only this coroutine, so the pause does not block the thread.
    delay(1000L)
    if(getHeart.getTx2Status()){
        DeviceCompat.showDeviceConnectStatus(true, Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2)
        mViewModel.getDeviceVersion(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2)
        mViewModel.getSn(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2)
        mViewModel.getMac(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2)
    }else{
        DeviceCompat.showDeviceConnectStatus(false, Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2)
        HlDevice.setVersion(PostProtocol.DeviceType.TX2, "")
        HlDevice.setSn(PostProtocol.DeviceType.TX2, "")
        HlDevice.setMac(PostProtocol.DeviceType.TX2, "")
        // Runs only after all three TX2 fields have been emptied.
        initTXInfo()
    }
}
