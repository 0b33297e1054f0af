package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLDodgeSwitchEntity
import com.syralix.protocol.core.sound.data.HLOtaTranSend6303ResponseEntity
import com.syralix.protocol.core.sound.data.HLOtaTranSendResponseEntity
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.data.MusicStyleTitleEntity
import unnamed.HLGetGainLevelEntity
import unnamed.HLGetGainLevelResponseEntity
import unnamed.HLGetMixEnableEntity
import unnamed.HLGetMixEnableResponseEntity

/**
 * Closed set of payloads for this sound protocol; a `when` over it must cover every subclass, so
 * adding one breaks exhaustive `when` expressions until they handle it.
 */
sealed class ProtocolData: IProtocolData {
    /**
     * Not a data class, so equality is by identity, unlike most siblings here.
     */
    class GetKeyMusicStyleData(val value : MusicStyleTitleEntity) : ProtocolData()
    /**
     * Plain class, not an object or data class: each instance compares equal only to itself, so
     * test it with `is Empty`, never with `==`.
     */
    class Empty: ProtocolData()

    data class GetGainLevelData(val value : HLGetGainLevelEntity) : ProtocolData()
    data class GetGainLevelResponse (val value: HLGetGainLevelResponseEntity) : ProtocolData()

    data class GetMixEnableData(val value : HLGetMixEnableEntity) : ProtocolData()
    data class GetMixEnableResponse (val value: HLGetMixEnableResponseEntity) : ProtocolData()

    data class DeviceTypeData(val deviceType: Int): ProtocolData()
    data class DeviceOtaTranSendResponseData(val value: HLOtaTranSendResponseEntity) : ProtocolData()
    data class DeviceOtaTranSend6303ResponseData(val value: HLOtaTranSend6303ResponseEntity) : ProtocolData()
    /**
     * Only success or failure is carried; no reason for a failed start is kept.
     */
    data class DeviceOtaTranStartResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceOtaUpgradeFinishResponseData(val state: Int) : ProtocolData()

    data class DodgeGet(val value: HLSoundParamGetHandler) : ProtocolData()
    data class DodgeSet(val value: HLSoundCompressEntity) : ProtocolData()
    data class DodgeSwitchSet(val value: HLDodgeSwitchEntity) : ProtocolData()
    data class GetDodgeResponseData(val dodgeEntity : HLSoundCompressEntity) : ProtocolData()
    data class GetDodgeSwitchResponseData(val dodgeSwitch: Int) : ProtocolData()
}
