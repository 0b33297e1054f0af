package com.syralix.larkc1

import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.protocol.PostProtocol
import com.syralix.application.common.protocol.Protocol
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.usbmic.data.HeartInfoBean
import kotlinx.coroutines.delay

/**
 * TX4 of the four-mic receivers (HeartInfoBean path); when disconnected, its cached values are
 * cleared in slot 10, the slot the page records its connect status in.
 */
internal suspend fun HLDevice6302Activity.handleTx4HeartInfoV2(heartInfo:HeartInfoBean){
    delay(1000L)
    if(heartInfo.tx4Status){
        DeviceCompat.showDeviceConnectStatus(true, Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4)
        mViewModel.getDeviceVersion(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4)
        mViewModel.getSn(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4)
        mViewModel.getMac(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4)
    }else{
        DeviceCompat.showDeviceConnectStatus(false, Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4)
        // TX4 follows TX3 in slot 10.
        HlDevice.setVersion(PostProtocol.DeviceType.TX4, "")
        HlDevice.setSn(PostProtocol.DeviceType.TX4, "")
        HlDevice.setMac(PostProtocol.DeviceType.TX4, "")
        initTXInfo()
    }
}
