package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAppEnterBelPageEntity
import unnamed.HLGetMuteEntity
import unnamed.HLGetMuteResponseEntity
import unnamed.HLGetNoiseStatusEntity
import unnamed.HLGetNoiseStatusResponseEntity
import unnamed.HLGetSamplingEntity
import unnamed.HLGetSamplingResponseEntity
import unnamed.HLGetSoundModeEntity
import unnamed.HLGetSoundModeResponseEntity
import unnamed.HLGetSoundOutEntity
import unnamed.HLGetSoundOutResponseEntity
import unnamed.HLSetBelEXEntity

/**
 * Sealed, so a `when` over these payloads can be exhaustive; adding a subclass makes every
 * exhaustive `when` without an `else` fail to compile until it handles the new case.
 */
sealed class ProtocolData : IProtocolData {

    /**
     * Data class, so equality and hashing follow the wrapped entity's own equals and hashCode.
     */
    data class GetMuteData(val value: HLGetMuteEntity) : ProtocolData()

    data class GetMuteResponse(val value: HLGetMuteResponseEntity) : ProtocolData()

    data class GetNoiseStatusData(val value: HLGetNoiseStatusEntity) : ProtocolData()

    data class GetNoiseStatusResponse(val value: HLGetNoiseStatusResponseEntity) : ProtocolData()

    data class GetSamplingData(val value: HLGetSamplingEntity) : ProtocolData()

    data class GetSamplingResponse(val value: HLGetSamplingResponseEntity) : ProtocolData()

    data class GetSoundModeData(val value: HLGetSoundModeEntity) : ProtocolData()

    data class GetSoundModeResponse(val value: HLGetSoundModeResponseEntity) : ProtocolData()

    data class GetSoundOutData(val value: HLGetSoundOutEntity) : ProtocolData()

    data class GetSoundOutResponse(val value: HLGetSoundOutResponseEntity) : ProtocolData()

    data class HLAppEnterBelPage(val data: HLAppEnterBelPageEntity) : ProtocolData()

    /**
     * Carries only a success flag, not an entity, so a failed reply gives no detail beyond false.
     */
    data class HLAppEnterBelPageResponse(val isSuc: Boolean) : ProtocolData()

    data class HLAudioAppUpdateBelDfExData(val data: HLSetBelEXEntity) : ProtocolData()

    data class HLAudioAppUpdateBelDfExResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * Holds the work mode as a raw Int with no range check here; callers must interpret or
     * validate it.
     */
    data class GetWorkModeResponseData(val workMode: Int) : ProtocolData()


}
