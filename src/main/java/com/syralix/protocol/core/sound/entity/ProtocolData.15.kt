package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import unnamed.HLSetMuteEntity
import unnamed.HLSetNoiseStatusEntity
import unnamed.HLSetSamplingEntity
import unnamed.HLSetSoundModeEntity
import unnamed.HLSetSoundOutEntity

/**
 * Each command's reply has its own subtype, even where several hold nothing but an isSuc flag, so
 * the type alone tells a receiver which setting was answered, and the flag only says whether it
 * took effect. Because the class is sealed, a when over ProtocolData can cover every subtype with
 * no else branch, and adding a subtype makes such a when fail to compile until it handles the new
 * case. Subtypes are data classes, so two values of the same subtype with equal fields compare
 * equal. Two different subtypes never compare equal, even when both hold isSuc = true.
 * GetReverbData carries a success flag alongside its entity, so a caller checks isSuc before
 * relying on mEntity.
 */
sealed class ProtocolData : IProtocolData {

    //====================声音类型延迟开关开始============================
    /**
     * 获取声音类型延迟开关数据
     */
    data class GetAudioTypeDelayData(val value: Int, val iType: Int) : ProtocolData()

    /**
     * 设置声音类型延迟开关响应数据
     */
    data class SetSoundDelayResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 获取声音类型延迟开关数据
     */
    data class GetSoundDelayResponse(val value: HLGetSoundDelayEntity) : ProtocolData()

    //====================声音类型延迟开关结束============================


    /**
     * 设置音乐风格响应
     */
    data class SetMusicStyleResponseData(val isSuc: Boolean) : ProtocolData()

    /**
     * 听感模式设置消息
     */
    data class AcousticModeSetMessage(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置响应数据
     */
    data class SetResponseData(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置重置响应数据
     */
    data class SetResetResponseData(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置噪声门响应数据
     */
    data class SetNoiseGateResponseData(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置OWS静音和音量响应
     */
    data class SetOwsMuteAndVolumeData(val isSuc: Boolean) : ProtocolData()

    /**
     * 获取混响的数据
     */
    data class GetReverbData(
        val mEntity: HLReverbEntity,
        val isSuc: Boolean
    ) : ProtocolData()

    /**
     * 设置降噪状态响应
     */
    data class SetNoiseStatusResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置采样数据
     */
    data class SetSamplingData(val value: HLSetSamplingEntity) : ProtocolData()

    /**
     * 设置采样响应
     */
    data class SetSamplingResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置降噪状态数据
     */
    data class SetNoiseStatusData(val value: HLSetNoiseStatusEntity) : ProtocolData()

    /**
     * 设置静音数据
     */
    data class SetMuteData(val value: HLSetMuteEntity) : ProtocolData()

    /**
     * 设置静音响应
     */
    data class SetMuteResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置练歌录歌播放设置数据
     */
    data class SetSingingRecordPlayData(val value: DeviceControlConstant.AudioRecordPlayOption) :
        ProtocolData()

    /**
     * 设置练歌录歌播放响应
     */
    data class SetSingingRecordPlayDataResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 听感模式获取响应
     */
    data class AcousticModeGetData(val iAcousticMode: Int) : ProtocolData()

    /**
     * 设置声音模式数据
     */
    data class SetSoundModeData(val value: HLSetSoundModeEntity) : ProtocolData()

    /**
     * 设置声音模式响应
     */
    data class SetSoundModeResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置声音输出数据
     */
    data class SetSoundOutData(val value: HLSetSoundOutEntity) : ProtocolData()
}
