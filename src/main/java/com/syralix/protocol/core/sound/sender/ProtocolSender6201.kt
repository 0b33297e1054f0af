package com.syralix.protocol.core.sound.sender

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLAudioUACBitEntity
import com.syralix.protocol.core.sound.data.HLAudioUACMicGainSupEntity
import com.syralix.protocol.core.sound.data.HLAudioUACStream
import com.syralix.protocol.core.sound.data.HLAudioWaveControlEntity
import com.syralix.protocol.core.sound.data.HLIndependentTxGainEntity
import com.syralix.protocol.core.sound.data.HLLEDStatusEntity
import com.syralix.protocol.core.sound.data.HLMonitorControlEntity
import com.syralix.protocol.core.sound.data.HLSetRemoteEntity
import com.syralix.protocol.core.sound.data.HLSideCompressInputSelEntity
import com.syralix.protocol.core.sound.data.HLSimpleModeEqValEntity
import com.syralix.protocol.core.sound.data.HLSnSettingEntity
import com.syralix.protocol.core.sound.data.HLSoundChinaVUType
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundDargonverbEntity
import com.syralix.protocol.core.sound.data.HLSoundDeEsserEntity
import com.syralix.protocol.core.sound.data.HLSoundDelayEntity
import com.syralix.protocol.core.sound.data.HLSoundDistortionEntity
import com.syralix.protocol.core.sound.data.HLSoundEQEntity
import com.syralix.protocol.core.sound.data.HLSoundHpfEntity
import com.syralix.protocol.core.sound.data.HLSoundInputDelayEntity
import com.syralix.protocol.core.sound.data.HLSoundLufsAgcEntity
import com.syralix.protocol.core.sound.data.HLSoundMSEQEntity
import com.syralix.protocol.core.sound.data.HLSoundMtbdCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.data.HLSoundPipeLineEntity
import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity
import com.syralix.protocol.core.sound.data.HLSoundRoomEntity
import com.syralix.protocol.core.sound.data.HLSoundSmartCarvingEntity
import com.syralix.protocol.core.sound.data.HLSoundVoiceInsMixEntity
import com.syralix.protocol.core.sound.data.HLSwitchAllChainEntity
import com.syralix.protocol.core.sound.data.HLSwitchAllChainV2Entity
import com.syralix.protocol.core.sound.data.HlAgreeToneEntityContent
import com.syralix.protocol.core.sound.data.HlAgreeToneFileWriteDoneEntity
import com.syralix.protocol.core.sound.data.HlAgreeToneInitEntity
import com.syralix.protocol.core.sound.data.HlAudioMusicStyleEffectTypeEntity
import com.syralix.protocol.core.sound.data.HlAudioNoiseGateParamSetEntity
import com.syralix.protocol.core.sound.data.HlMusicStyleHeadEntity
import com.syralix.protocol.core.sound.data.RemoteKeyMusicStyleMapEntity

/**
 * 对外Sender接口
 */
interface ProtocolSender6201 : IMessageSender {
    /**
     * 获取设备信息
     */
    fun getDeviceInfo(deviceType: DeviceControlConstant.DeviceType)

    /**
     * 获取设备心跳信息
     */
    override fun getHeartInfo()

    /**
     * 获取降噪状态
     */
    override fun getNoiseLevelStatus()

    /**
     * 设置降噪开关
     */
    override fun setNoiseLevelStatus(isOpen: Boolean, noiseType: Int)

    /**
     * 获取盒子工作模式
     */
    fun getWorkMode()


    /**
     * 设置盒子工作模式
     */
    fun setWorkMode(workMode: Int)

    /**
     * 设置设备SN号
     */
    fun setSn(snData: HLSnSettingEntity)

    /**
     * 恢复出厂设置
     */
    fun setResetFactory()

    /**
     * 清除TX配对信息
     */
    fun clearMicPair(micType: Int)

    /**
     * 清除耳机配对信息
     */
    fun clearEarphonePair(pairEventType: Int)

    /**
     * 设置EQ参数
     */
    fun setEqData(eqData: HLSoundEQEntity)

    /**
     * 设置极简模式EQ参数
     */
    fun setAudioEffectSimpleModeParam(value: HLSimpleModeEqValEntity)

    /**
     * 获取EQ参数
     */
    fun getEqData(ctrlEntity: HLSoundParamGetHandler)

    /**
     * 获取盒子声音总的增益级别
     */
    fun getAllChainGainLevel()

    /**
     * 设置盒子声音总的增益级别
     */
    fun setAllChainGainLevel(value: HLSoundPipeLineEntity)

    /**
     * 设置盒子声音总的增益级别V2
     */
    fun setAllChainGainLevelV2(value: HLSoundPipeLineV2Entity)

    /**
     * 获取盒子增益补偿值
     */
    fun getGainSup()

    /**
     * 设置麦克风增益补偿值
     */
    fun setMicGainSup(micGainSup: HLAudioUACMicGainSupEntity)

    /**
     * 设置独立TX增益
     */
    fun setIndependentTxGain(independentTxGain: HLIndependentTxGainEntity)

    /**
     * 获取监听控制参数
     */
    fun getMonitorControlParam()

    /**
     * 设置监听控制参数
     */
    fun setMonitorControlParam(value: HLMonitorControlEntity)

    /**
     * 获取独立TX增益数据
     */
    fun getIndependentTxGain()

    /**
     * 获取闪避音量参数
     */
    fun getDodgeVolume(value: HLSoundParamGetHandler)

    /**
     * 设置闪避音量参数
     */
    fun setDodgeVolume(value: HLSoundCompressEntity)

    /**
     * 设置电平表VU通道
     */
    fun setVuChainType(value: HLSoundChinaVUType)

    /**
     * 获取输入输出數據
     */
    fun getVuChainInputAndOutput()

    /**
     * 获取音效开关
     */
    fun getOpenAndCloseMusicStyle()

    /**
     * 设置音效开关
     */
    fun setOpenAndCloseMusicStyle(value: Int)

    /**
     * 获取噪声门参数
     */
    fun getAudioNoiseGateParam(value: HLSoundParamGetHandler)

    /**
     * 获取接收新手专业模式音效参数
     */
    fun getAudioNoviceAndProfessionalMusicStyle()

    /**
     * 设置新手专业模式参数
     */
    fun setAudioNoviceAndProfessionalMusicStyle(value: HLAudioNoviceAndProfessionalMusicStyleEntity)

    /**
     * 设置新手专业模式参数V2
     */
    fun setAudioNoviceAndProfessionalMusicStyleV2(value: HLAudioNoviceAndProfessionalMusicStyleEntityV2)

    /**
     * 获取新手模式模式音效选择
     */
    fun getAudioNovice()

    /**
     * 获取专业模式模式音效选择
     */
    fun getAudioProfessionalMusicStyle()

    /**
     * 设置新手模式音效
     */
    fun setAudioNovice(value: HLAudioSimpleMusicEntity)

    /**
     * 设置专业模式音效参数
     */
    fun setAudioProfessionalMusicStyle(value: HLAudioProfessionalMusicStyleEntity)

    /**
     * 获取音效类型
     */
    fun getMusicStyleType()

    /**
     * 设置音效类型
     */
    fun setMusicStyleType(value: HlAudioMusicStyleEffectTypeEntity)

    /**
     * 获取LED灯状态
     */
    fun getLedStatus()

    /**
     * 设置LED灯状态
     */
    fun setLedStatus(ledStatus: HLLEDStatusEntity)

    /**
     * 获取语音增益 及模拟增益开关
     */
    fun getStreamInVolume()

    /**
     * 设置语音增益 及模拟增益开关
     */
    fun setStreamInVolume(value: HLAudioInVoiceEntity)

    /**
     * 获取uac采样率和音量
     */
    fun getRxUACStream()

    /**
     * 设置uac采样率和音量
     */
    fun setRxUACStream(value: HLAudioUACStream)

    /**
     * 获取扬声器增益，音量和mute状态
     */
    fun getStreamOutVolume()

    /**
     * 设置扬声器增益，音量和mute状态
     */
    fun setStreamOutVolume(value: HLAudioOutVoiceEntity)

    /**
     * 获取OWS音量和mute状态
     */
    fun getOwsVolumeAndMute()

    /**
     * 设置OWS音量和mute状态
     */
    fun setOwsVolumeAndMute(volume: Int, isMute: Boolean)

    /**
     * 获取接收设备全链路音量控制开关
     */
    fun getSwitchAllChainVoice()

    /**
     * 设置接收设备全链路音量控制开关
     */
    fun setSwitchAllChainVoice(value: HLSwitchAllChainEntity)

    /**
     * 设置接收设备全链路音量控制开关V2
     */
    fun setSwitchAllChainVoiceV2(value: HLSwitchAllChainV2Entity)

    /**
     * 获取接收音效TYPE
     */
    fun getAudioRemoteCurrentMusicStyle()


    /**
     * 设置接收器音效type和key
     */
    fun setMusicStyleHead(value: HlMusicStyleHeadEntity)

    /** 获取M/S EQ参数 */
    fun getMsEqData(ctrlEntity: HLSoundParamGetHandler)

    /** 设置M/S EQ参数 */
    fun setMsEqData(msEqData: HLSoundMSEQEntity)

    /** 获取混响dargonverb参数 */
    fun getReverbDargonverbParam(ctrlEntity: HLSoundParamGetHandler)

    /** 设置混响dargonverb参数 */
    fun setReverbDargonverbParam(value: HLSoundDargonverbEntity)

    /** 获取hpf参数 */
    fun getHpfParam(ctrlEntity: HLSoundParamGetHandler)

    /** 设置hpf参数 */
    fun setHpfParam(value: HLSoundHpfEntity)

    /** 获取输入延迟参数 */
    fun getInputDelayParam(ctrlEntity: HLSoundParamGetHandler)

    /** 设置输入延迟参数 */
    fun setInputDelayParam(value: HLSoundInputDelayEntity)

    /** 获取lufs agc 参数 */
    fun getLufsAgcParam(ctrlEntity: HLSoundParamGetHandler)

    /** 设置lufs agc 参数 */
    fun setLufsAgcParam(value: HLSoundLufsAgcEntity)

    /** 获取smart carving参数 */
    fun getSmartCarvingParam(ctrlEntity: HLSoundParamGetHandler)

    /** 设置smart carving参数 */
    fun setSmartCarvingParam(value: HLSoundSmartCarvingEntity)

    /** 获取混响room参数 */
    fun getReverbRoomParam(ctrlEntity: HLSoundParamGetHandler)

    /** 设置混响room参数 */
    fun setReverbRoomParam(value: HLSoundRoomEntity)

    /** 获取混响delay参数 */
    fun getReverbDelayParam(ctrlEntity: HLSoundParamGetHandler)

    /** 设置混响delay参数 */
    fun setReverbDelayParam(value: HLSoundDelayEntity)

    /** 获取侧链compress参数 */
    fun getSideCompressData(ctrlEntity: HLSoundParamGetHandler)

    /** 设置侧链compress参数 */
    fun setSideCompressData(eqData: HLSoundCompressEntity)

    /** 获取mtbd compress参数 */
    fun getMtbdCompressData(ctrlEntity: HLSoundParamGetHandler)

    /** 设置mtbd compress参数 */
    fun setMtbdCompressData(compressData: HLSoundMtbdCompressEntity)

    /** 获取compress参数 */
    fun getCompressData(ctrlEntity: HLSoundParamGetHandler)

    /** 设置compress参数 */
    fun setCompressData(eqData: HLSoundCompressEntity)

    /** 获取deesser参数 */
    fun getDeEsserData(ctrlEntity: HLSoundParamGetHandler)

    /** 设置deesser参数 */
    fun setDeEsserData(deEsserData: HLSoundDeEsserEntity)

    /** 获取distortion参数 */
    fun getDistortionData(ctrlEntity: HLSoundParamGetHandler)

    /** 设置distortion 参数 */
    fun setDistortionData(distortionData: HLSoundDistortionEntity)

    /** 获取侧链压缩输入通道 */
    fun getSideCompressInputSel()

    /** 设置侧链压缩输入通道 */
    fun setSideCompressInputSel(value: HLSideCompressInputSelEntity)

    /** 获取接收VuChainInput */
    fun getVuChainInput()

    /** 获取接收VuChainBus */
    fun getVuChainBus()

    /** 获取接收VuChainInst */
    fun getVuChainInst()

    /** 获取接收VuChainVocal1 */
    fun getVuChainVocal1()

    /** 获取接收VuChainSpacial */
    fun getVuChainSpacial()

    /** 获取接收VuChainPreBus */
    fun getVuChainPreBus()

    /** 获取接收VuChainVocal2 */
    fun getVuChainVocal2()

    /** 获取接收VuChainOutput */
    fun getVuChainOutput()

    /** 获取接收VuChainAcc */
    fun getVuChainAcc()

    /** 设置录音播放 */
    fun setAudioRecordPlay(value: DeviceControlConstant.AudioRecordPlayOption)

    /** 设置噪声门参数 */
    fun setAudioNoiseGateParam(value: HlAudioNoiseGateParamSetEntity)

    /** 设置波形控制参数 */
    fun setWaveControlParam(value: HLAudioWaveControlEntity)

    /** 初始化tone表 */
    fun initHlAgreeTone(value: HlAgreeToneInitEntity)

    /** 写入agreeTone表 */
    fun writeHlAgreeTone(value: HlAgreeToneEntityContent)

    /** 获取agreeTone表状态 */
    fun getHlAgreeToneState()

    /** 写入agreeTone表完成通知 */
    fun writeHlAgreeToneDone(value: HlAgreeToneFileWriteDoneEntity)

    /** 设置新手引导TTS播放 */
    fun setBeginnerGuideTts(value: DeviceControlConstant.BeginnerGuideTtsPlayCtrl)

    /** 设置混音 */
    fun setMixVoiceIns(value: HLSoundVoiceInsMixEntity)

    /** 获取闪避开关 */
    fun getDodgeSwitch()

    /** 设置闪避开关 */
    fun setDodgeSwitch(dodgeSwitch: Int)

    /** -------------------- 遥控键设置音效相关设置----------------- */
    /**
     * 获取遥控键音效key
     */
    fun getAppKeyMusicStyle()

    /**
     * 设置遥控键音效key
     */
    fun setRemoteKeyMusicStyle(remoteKeyMusicStyle: RemoteKeyMusicStyleMapEntity)

    /** --------------------end----------------- */

    /**
     * 获取采样位深
     */
    fun getSampleDepth()

    /**
     * 设置采样位深
     */
    fun setSampleDepth(sampleType: HLAudioUACBitEntity)

    /**
     * 设置非即插即用开关
     */
    fun setNotPlugAndPlay(isOpen: Boolean)


    /**
     * 获取非即插即用开关
     */
    fun getNotPlugAndPlay()

    /** 清除配对的设备 */
    fun clearRemoteCtlPair()

    /**
     * 获取混音参数
     */
    fun getMixVoiceIns()

    /** 获取有线设备方向 */
    fun get35ConnDirection()

    /**
     * 设置有线设备方向
     */
    fun set35ConnDirection(direction: Int)

    /**
     * 获取虚拟遥控器回传开关
     */
    fun getRemoteControlReplay()

    /**
     * 设置虚拟遥控器回传开关
     */
    fun setRemoteControlReplay(remoteControl: HLSetRemoteEntity)
}
