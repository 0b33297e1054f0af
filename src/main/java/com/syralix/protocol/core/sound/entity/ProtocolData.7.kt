package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioGetAutoPowerOffResponseEntity
import com.syralix.protocol.core.sound.data.HLAudioGetDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLAudioGetDeviceInfoResponseEntity
import com.syralix.protocol.core.sound.data.HLBtStatusClearInquiryResultEntity
import com.syralix.protocol.core.sound.data.HLBtStatusForHeartEntity
import com.syralix.protocol.core.sound.data.HLClearPairDeviceEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerResponseEntity
import unnamed.HLGetBelDFEntity
import unnamed.HLGetBelEXEntity
import unnamed.HLSetBelDFEntity
import unnamed.HLSetBelEXEntity

/**
 * Sealed so every message type is listed here; a `when` over ProtocolData with no else branch must
 * handle each subclass and fails to compile when a new one is added.
 */
sealed class ProtocolData : IProtocolData {
    data class HLBtStatusForHeartResponse(val data: HLBtStatusForHeartEntity) : ProtocolData() {
    }

    /**
     * A plain class, not a data class, so two instances compare by identity and print without
     * their field; the value may be null.
     */
    class CommandInitResponse(val data: Boolean?) : ProtocolData() {
    }

    data class HLGetAutoPowerOffResponse(val data: HLAudioGetAutoPowerOffResponseEntity) :
        ProtocolData() {
    }

    data class HLGetDeviceInfo(val data: HLAudioGetDeviceInfoEntity) : ProtocolData() {
    }

    data class HLGetDeviceInfoResponse(val data: HLAudioGetDeviceInfoResponseEntity) : ProtocolData() {
    }

    data class HLGetBelEX(val value: HLGetBelEXEntity) : ProtocolData() {
    }

    /**
     * The reply to a get carries the set entity type, so a read result has the same shape as the
     * write payload.
     */
    data class HLGetBelEXResponse(val value: HLSetBelEXEntity) : ProtocolData() {
    }

    data class HLGetBelDF(val value: HLGetBelDFEntity) : ProtocolData() {
    }

    /**
     * Like HLGetBelEXResponse, the reply reuses the set entity type.
     */
    data class HLGetBelDFResponse(val value: HLSetBelDFEntity) : ProtocolData() {
    }

    /**
     * Carries only a success flag, with no entity payload.
     */
    data class HLBtInquiryResponse(val isSuc: Boolean) : ProtocolData() {
    }

    data class HLBtStatusClearInquiryResultResponse(val data: HLBtStatusClearInquiryResultEntity) :
        ProtocolData() {
    }

    data class HLClearPairDevice(val data: HLClearPairDeviceEntity) : ProtocolData() {
    }

    data class HLClearPairDeviceResponse(val isSuc: Boolean) : ProtocolData() {
    }

    data class HLGetFirmwareVer(val data: HLGetFirmwareVerEntity) : ProtocolData() {
    }

    data class HLGetFirmwareVerResponse(val data: HLGetFirmwareVerResponseEntity) : ProtocolData() {
    }
}
