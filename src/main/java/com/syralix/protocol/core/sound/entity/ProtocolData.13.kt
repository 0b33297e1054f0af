package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioMusicEntity
import com.syralix.protocol.core.sound.data.HLAudioOWSEntity
import com.syralix.protocol.core.sound.data.HLAudioUACBitEntity
import com.syralix.protocol.core.sound.data.HLAudioUACMicGainSupEntity
import com.syralix.protocol.core.sound.data.HLAudioWaveControlEntity
import com.syralix.protocol.core.sound.data.HLIndependentTxGainEntity
import com.syralix.protocol.core.sound.data.HLLEDStatusEntity
import com.syralix.protocol.core.sound.data.HLLEDStatusListEntity
import com.syralix.protocol.core.sound.data.HLSetRemoteEntity
import com.syralix.protocol.core.sound.data.HLSoundChainACCVU
import com.syralix.protocol.core.sound.data.HLSoundChainBusVU
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundChainInputVU
import com.syralix.protocol.core.sound.data.HLSoundChainInstVU
import com.syralix.protocol.core.sound.data.HLSoundChainOutputVU
import com.syralix.protocol.core.sound.data.HLSoundChainPreBusVU
import com.syralix.protocol.core.sound.data.HLSoundChainSpacialVU
import com.syralix.protocol.core.sound.data.HLSoundChainVocalVU
import com.syralix.protocol.core.sound.data.HLSoundChinaVUType

/**
 * Closed set of decoded payloads: a `when` over a ProtocolData can be exhaustive, so adding a
 * subclass forces every such `when` without an else branch to handle it.
 */
sealed class ProtocolData : IProtocolData {
    class MusicStyleKeyInfo(val value: HLAudioMusicEntity) : ProtocolData()


    class RemoteControlData(val remoteControlParam: HLSetRemoteEntity) : ProtocolData()

    /**
     * Each VU subclass wraps a different entity type, so receivers pick the meter layout by
     * subclass, not by inspecting the value.
     */
    class HlVuAllIn(val value: HLSoundChainInputVU) : ProtocolData()

    class HlVuAllOut(val value: HLSoundChainOutputVU) : ProtocolData()

    class HlVuAllInAndOut(val value: HLSoundChainInputAndOutputVU) : ProtocolData()

    class HlVuChainSpacial(val value: HLSoundChainSpacialVU) : ProtocolData()

    class HlVuChainPreBus(val value: HLSoundChainPreBusVU) : ProtocolData()

    class HlVuChainAcc(val value: HLSoundChainACCVU) : ProtocolData()

    class HlVuChainInst(val value: HLSoundChainInstVU) : ProtocolData()

    class HlVuChainBus(val value: HLSoundChainBusVU) : ProtocolData()

    class HlVuChainVocal(val value: HLSoundChainVocalVU) : ProtocolData()

    /**
     * Wraps the type entity rather than meter values, unlike the other VU subclasses.
     */
    class HlVuChainType(val value: HLSoundChinaVUType) : ProtocolData()


    /**
     * Data classes compare by their wrapped entity, so two updates carrying equal LED entities are
     * equal, while the plain classes above compare by identity only.
     */
    data class LedLightData(val ledLightData: HLLEDStatusEntity) : ProtocolData()
    data class LedLightListData(val ledLightData: HLLEDStatusListEntity) : ProtocolData()

    data class OwsVolumeAndMuteData(
        val owsVolumeEntity: HLAudioOWSEntity
    ) : ProtocolData()

    /**
     * Only success or failure is kept; no error detail travels with this result.
     */
    data class SetAudioNoviceResponseData(val isSuc: Boolean) : ProtocolData()

    class HlWaveControlData(val value: HLAudioWaveControlEntity) : ProtocolData()

    /**
     * Carries both the on/off state and the level, so a receiver gets the level even when isOpen
     * is false.
     */
    data class NoiseLevelData(val isOpen: Boolean, val noiseLevel: Int) : ProtocolData()

    data class MicGainSupData(val micGainSupEntity: HLAudioUACMicGainSupEntity) :
        ProtocolData()

    data class SampleDepthData(val sampleDepthEntity: HLAudioUACBitEntity) : ProtocolData()

    /**
     * 采样种类
     */
    data class RxSamplingData(val sampleType: Int) : ProtocolData()

    /**
     * 设备升级
     */
    data class OtaTransferDeviceData(val deviceType: Int) : ProtocolData()

    data class IndependentTxGainData(val independentTxGainEntity: HLIndependentTxGainEntity) :
        ProtocolData()

}
