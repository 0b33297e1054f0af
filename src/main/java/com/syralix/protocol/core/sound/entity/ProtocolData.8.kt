package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioGetGainLevelEntity
import com.syralix.protocol.core.sound.data.HLAudioGetGainLevelResponseEntity
import com.syralix.protocol.core.sound.data.HLAudioGetKeyLockResponseEntity
import com.syralix.protocol.core.sound.data.HLAudioGetMicLedOffResponseEntity
import com.syralix.protocol.core.sound.data.HLAudioGetMicLinkKnowLedResponseEntity
import com.syralix.protocol.core.sound.data.HLAudioGetWorkModeResponseEntity
import com.syralix.protocol.core.sound.data.HLAudioSetAutoPowerOffEntity
import com.syralix.protocol.core.sound.data.HLGetRXIndexEntity
import com.syralix.protocol.core.sound.data.HLGetRXTypeEntity
import com.syralix.protocol.core.sound.data.HLHomeInfoResponseEntity
import com.syralix.protocol.core.sound.data.HLSettingInfoResponseEntity

/**
 * Closed set of sound-protocol results: a `when` over a ProtocolData value can be exhaustive
 * without an else branch, so adding a subclass forces every such `when` to handle it.
 */
sealed class ProtocolData : IProtocolData {
    /**
     * 获取首页特殊音频参数的错误信息
     */
    object ErrorGetHomeInfo : ProtocolData()

    /**
     * 获取首页特殊音频参数的响应
     */
    data class HLGetHomeInfoResponse(val data: HLHomeInfoResponseEntity) : ProtocolData()

    /**
     * 获取咪组灯状态
     */
    data class HLGetMicLinkKnowLedResponse(val data: HLAudioGetMicLinkKnowLedResponseEntity) : ProtocolData()

    /**
     * 获取咪头灯状态
     */
    data class HLGetMicLedOffResponse(val data: HLAudioGetMicLedOffResponseEntity) : ProtocolData()

    /**
     * Carries only whether the set succeeded; unlike the Get responses, no entity data comes back.
     */
    data class HLSetRXTypeResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * The index arrives wrapped in its entity, not as a bare number.
     */
    data class HLGetRXIndexResponse(val getRXIndexEntity: HLGetRXIndexEntity) : ProtocolData()

    data class HLGetRXTypeResponse(val getRXTypeEntity: HLGetRXTypeEntity) : ProtocolData()

    /**
     * Like the other Set responses, it holds only the success flag, so callers that need the new
     * index must issue a separate get.
     */
    data class HLSetRXIndexResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 获取音频设备的音量增益型态
     */
    data class HLGetGainLevelDetail(val data: HLAudioGetGainLevelEntity) : ProtocolData()

    /**
     * 获取音频设备的音量增益型态属性
     */
    data class HLGetGainLevelDetailResponse(val data: HLAudioGetGainLevelResponseEntity) : ProtocolData()

    /**
     * 设置音频设备的音量增益型态属性
     */
    data class HLSetGainLevelDetailResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 获取键值锁
     */
    data class HLGetKeyLockResponse(val data: HLAudioGetKeyLockResponseEntity) : ProtocolData()

    /**
     * 恢复出厂设置结果
     */
    data class HLRestoreFactoryResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 获取设置相关数据
     */
    data class HLGetSettingInfoResponse(val data: HLSettingInfoResponseEntity) : ProtocolData()

    /**
     * 获取工作模式
     */
    data class HLGetWorkModeResponse(val data: HLAudioGetWorkModeResponseEntity) : ProtocolData()

    /**
     * 设置自动关机
     */
    data class HLSetAutoPowerOff(val data: HLAudioSetAutoPowerOffEntity) : ProtocolData()

    /**
     * 设置自动关机结果
     */
    data class HLSetAutoPowerOffResponse(val isSuc: Boolean) : ProtocolData()
}
