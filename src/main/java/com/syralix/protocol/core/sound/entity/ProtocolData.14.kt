package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import unnamed.HLSetBtEarSoundModeEntity
import unnamed.HLSetGainLevelEntity
import unnamed.HLSetMixEnableEntity

/**
 * Nested data holders for sound setting requests and their success responses.
 */
sealed class ProtocolData : IProtocolData {

    /**
     * Request holders wrap the entity to send. Each pairs with a response type that keeps only a
     * success flag, so the echoed values are not retained.
     */
    data class SetGainLevelData(val value: HLSetGainLevelEntity) : ProtocolData()//设置增益

    /**
     * Response holders carry just isSuc; because they are data classes, two results with the same
     * flag compare equal.
     */
    data class SetMusicStyleOpenOrCloseData(val isSuc: Boolean) : ProtocolData()

    data class SetMusicStyleHeadResponseData(val isSuc: Boolean) : ProtocolData()

    data class SetMusicStyleKeyResponseData(val isSuc: Boolean) : ProtocolData()

    data class SetDodgeSwitchResponseData(val isSuc: Boolean) : ProtocolData()

    data class SetDodgeResponseData(val isSuc: Boolean) : ProtocolData()


    data class SetAudioStreamData(val isSuc: Boolean) : ProtocolData()

    data class SetIndependentTxGainResponseData(val isSuc: Boolean) : ProtocolData()

    data class SetChainVuResponseData(val isSuc: Boolean) : ProtocolData()

    data class SetMixEnableData(val value: HLSetMixEnableEntity) : ProtocolData()//设置混音
    data class SetGainLevelResponse(val isSuc: Boolean) : ProtocolData()//设置增益 返回
    data class SetMixEnableResponse(val isSuc: Boolean) : ProtocolData()//设置混音 返回


    data class SetBeginnerGuideTtsDataResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * This request takes a DeviceControlConstant value directly instead of an entity class.
     */
    data class SetBeginnerGuideTtsData(val value: DeviceControlConstant.BeginnerGuideTtsPlayCtrl) : ProtocolData()

    //耳返
    data class SetBtEarSoundModeResponse(val isSuc: Boolean) : ProtocolData()
    /**
     * The paired response for this request is declared just above it.
     */
    data class SetBtEarSoundModeData(val value: HLSetBtEarSoundModeEntity) : ProtocolData()

}
