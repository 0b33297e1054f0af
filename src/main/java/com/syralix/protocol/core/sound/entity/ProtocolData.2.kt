package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLHotShopOtaFinishEntity
import com.syralix.protocol.core.sound.data.HLOtaDeviceAppointResponseEntity
import com.syralix.protocol.core.sound.data.HLOtaTranSend6303ResponseEntity
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity

// Nested data holders that carry device OTA and device info results.
sealed class ProtocolData : IProtocolData {
    /**
     * Wraps the typed appoint result, unlike the sibling OTA replies that carry only a success
     * flag.
     */
    data class DeviceOtaAppointResponseData(val result: HLOtaDeviceAppointResponseEntity) : ProtocolData()
    /**
     * Each of these boolean replies reports only whether its OTA step succeeded, so the subclass
     * type alone tells which step answered.
     */
    data class DeviceOtaSendTypeResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceOtaTranEndResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceOtaFinishResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceOtaNotifyResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceHotShopOtaNotifyResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceOtaDownloadTxResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceOtaDownloadRxResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceOtaDownloadHotShopResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceOtaDownloadRemoteResponseData(val isSuc: Boolean) : ProtocolData()
    /**
     * Carries the typed 6303 transfer reply for the hot shop path.
     */
    data class DeviceOtaHotShopTranSend6303ResponseData(val value: HLOtaTranSend6303ResponseEntity) :
        ProtocolData()

    data class DeviceOtaHotShopFinishData(val value: HLHotShopOtaFinishEntity) : ProtocolData()
    /**
     * Carries the box upgrade state rather than a success flag; true means the box is in its
     * initial upgrade state.
     */
    data class DeviceOtaBoxStateResponseData(val isUpgradeInitState: Boolean) : ProtocolData()
    data class DeviceInfoData(val deviceInfoData: HLSoundDeviceInfoEntity) : ProtocolData()
}
