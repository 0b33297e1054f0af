package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLDeviceOtaListEntity
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundDargonverbEntity
import com.syralix.protocol.core.sound.data.HLSoundDeEsserEntity
import com.syralix.protocol.core.sound.data.HLSoundDelayEntity
import com.syralix.protocol.core.sound.data.HLSoundDistortionEntity
import com.syralix.protocol.core.sound.data.HLSoundEQEntity
import com.syralix.protocol.core.sound.data.HLSoundMSEQEntity
import com.syralix.protocol.core.sound.data.HLSoundMtbdCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.data.HlAudioMusicStyleEffectTypeEntity
import com.syralix.protocol.core.sound.data.HlAudioNoiseGateParamSetEntity
import unnamed.HLGetBelUIEntity
import unnamed.HLSetInfoAllEntity
import unnamed.HLSetInfoParamEntity
import unnamed.HLSetInfoUIEntity

// Holder types for audio and DSP parameter messages. Each holder wraps one entity
// or one success flag.
sealed class ProtocolData : IProtocolData {

    //音频 —— 被控接收
    class HlAudioStreamInVolumeSet(val value: HLAudioInVoiceEntity) : ProtocolData()
    class HlAudioStreamOutVolumeSet(val value: HLAudioOutVoiceEntity) : ProtocolData()

    /**
     * A data class, so equality and hashCode follow the wrapped entity, unlike the plain holder
     * classes beside it that compare by identity.
     */
    data class HlAudioNoiseGateParamData(val value: HlAudioNoiseGateParamSetEntity) : ProtocolData()
    class HlAudioNoviceParamData(val value: HLAudioSimpleMusicEntity) : ProtocolData()
    class HlAudioProfessionalMusicStyleData(val value: HLAudioProfessionalMusicStyleEntity) :
        ProtocolData()

    class HlAudioNoviceAndProfessionalParamData(val value: HLAudioNoviceAndProfessionalMusicStyleEntity) :
        ProtocolData()

    /**
     * V2 sits beside the first form instead of replacing it, so both entity layouts can still be
     * matched.
     */
    class HlAudioNoviceAndProfessionalParamDataV2(val value: HLAudioNoviceAndProfessionalMusicStyleEntityV2) :
        ProtocolData()

    class HlAudioMusicStyleEffectTypeData(val value: HlAudioMusicStyleEffectTypeEntity) :
        ProtocolData()

    /**
     * Set responses carry only a success flag; the set requests themselves are HlAudioSetBelUI,
     * HlAudioSetBelParam and HlAudioSetBelAll further down.
     */
    data class HlAudioSetBelUIResponse(val isSuc: Boolean) : ProtocolData()
    data class HlAudioSetBelParamResponse(val isSuc: Boolean) : ProtocolData()
    data class HlAudioSetBelAllResponse(val isSuc: Boolean) : ProtocolData()
    /**
     * The get reply carries the entity rather than a flag, so it pairs with HlAudioSetBelUI on the
     * read side.
     */
    data class HlAudioGetBelUIResponse(val value: HLGetBelUIEntity) : ProtocolData()

    //EQ
    class HlDspEqSet(val eqData: HLSoundEQEntity) : ProtocolData()
    /**
     * Shares the eqData name with HlDspEqSet but wraps the separate MS entity type, so a when
     * branch must test the holder type.
     */
    class HlDspMsEqSet(val eqData: HLSoundMSEQEntity) : ProtocolData()

    //变声
    class HlDistortionDataSet(val value: HLSoundDistortionEntity) : ProtocolData()

    //混响
    class HlDargonverbParamData(val value: HLSoundDargonverbEntity) : ProtocolData()

    //延时
    class HlDelayParamData(val value: HLSoundDelayEntity) : ProtocolData()

    //去齿音
    class HlDeEsserParamData(val data: HLSoundDeEsserEntity) : ProtocolData()

    //压缩
    class HlDspCompressSet(val compressData: HLSoundCompressEntity) : ProtocolData()

    //多频带压缩
    class HlDspMtbdCompressSet(val compressData: HLSoundMtbdCompressEntity) : ProtocolData()

    /**
     * Wraps the handler for a parameter get request rather than a parameter value.
     */
    class HlControlGet(val ctrlEntity: HLSoundParamGetHandler) : ProtocolData()

    data class HlAudioSetBelUI(val value: HLSetInfoUIEntity) : ProtocolData()
    data class HlAudioSetBelParam(val value: HLSetInfoParamEntity) : ProtocolData()
    data class HlAudioSetBelAll(val value: HLSetInfoAllEntity) : ProtocolData()

    /**
     * Sealed subclasses must be declared within this package and module, so a when over
     * ProtocolData can be exhaustive without an else.
     */
    data class HlDeviceOtaNotifyData(val value: HLDeviceOtaListEntity) : ProtocolData()
}
