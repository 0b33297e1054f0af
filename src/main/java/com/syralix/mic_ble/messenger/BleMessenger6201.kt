/*
 * Turns each call of the ProtocolSender6201 interface into one outbound message for the
 * MicBleManager it was built with. Every method picks a Command6201 code and wraps its arguments
 * in a ProtocolData payload, or passes null when the command carries none. It then adds a newly
 * created ExtraInfo6201 and hands the value from manager.buildSendData straight to
 * manager.sendData. No method returns a value, keeps state or reads a reply, so a getter only
 * issues the request and the device's answer must be picked up outside this class. Several setters
 * share one command code and differ only in the ProtocolData subtype, so that subtype decides the
 * payload layout.
 */
package com.syralix.mic_ble.messenger

import com.syralix.mic_ble.manager.MicBleManager
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLAudioOWSEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLAudioUACBitEntity
import com.syralix.protocol.core.sound.data.HLAudioUACMicGainSupEntity
import com.syralix.protocol.core.sound.data.HLAudioUACStream
import com.syralix.protocol.core.sound.data.HLAudioWaveControlEntity
import com.syralix.protocol.core.sound.data.HLDodgeSwitchEntity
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
import com.syralix.protocol.core.sound.data.HLWorkModeEntity
import com.syralix.protocol.core.sound.data.HlAgreeToneEntityContent
import com.syralix.protocol.core.sound.data.HlAgreeToneFileWriteDoneEntity
import com.syralix.protocol.core.sound.data.HlAgreeToneInitEntity
import com.syralix.protocol.core.sound.data.HlAudioMusicStyleEffectTypeEntity
import com.syralix.protocol.core.sound.data.HlAudioNoiseGateParamSetEntity
import com.syralix.protocol.core.sound.data.HlMusicStyleHeadEntity
import com.syralix.protocol.core.sound.data.HlVirtualRemoteControlEntity
import com.syralix.protocol.core.sound.data.RemoteKeyMusicStyleMapEntity
import com.syralix.protocol.core.sound.entity.ExtraInfo6201
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.sender.ProtocolSender6201

/**
 * The only field is the manager passed in, and every method uses it twice: buildSendData assembles
 * a frame from a command, a payload and extra info, then sendData dispatches it. Nothing else is
 * stored, so calls are independent of one another. The same instance can serve repeated or
 * interleaved requests without any reset, and frames go out in the order the caller makes the
 * calls.
 */
class BleMessenger6201(val manager: MicBleManager) : ProtocolSender6201 {
    /**
     * Heartbeat request with a null payload. Each call builds and sends a fresh frame, so any
     * keep-alive timing has to come from whoever calls this method.
     */
    override fun getHeartInfo() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_HEART_BEAT_GET,
            null,
            ExtraInfo6201.create()
        )
        // The frame is sent at once, with nothing queued or retried here. Nothing in this class
        // catches exceptions, so any exception thrown by buildSendData or sendData propagates to
        // the caller of the messenger method.
        manager.sendData(data)
    }

    /**
     * Both arguments go into NoiseLevelData unchanged, and noiseType is not checked against any
     * range here. For example, setNoiseLevelStatus(true, 2) hands the flag true and the raw 2 to
     * buildSendData to encode.
     */
    override fun setNoiseLevelStatus(isOpen: Boolean, noiseType: Int) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_RX_NOISE_LEVEL_SET,
            ProtocolData.NoiseLevelData(
                isOpen,
                noiseType
            ),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The read counterpart of setNoiseLevelStatus. It uses the GET code with an empty payload,
     * because the command code alone names what is being asked for.
     */
    override fun getNoiseLevelStatus() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_RX_NOISE_LEVEL_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    //连接35mm设备类型
    override fun set35ConnDirection(direction: Int) {
        // direction is forwarded as a raw Int inside Audio35ConnDirectionData, with no validation
        // in this class. get35ConnDirection below sends the matching GET code with no payload.
        val data = manager.buildSendData(
            Command6201.CMD_APP_AUDIO_35CONN_DIR_CTRL_SET,
            ProtocolData.Audio35ConnDirectionData(
                direction
            ),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun get35ConnDirection() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_AUDIO_35CONN_DIR_CTRL_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Volume and mute travel together in one HLAudioOWSEntity, so this class has no way to change
     * one without sending the other. For example, setOwsVolumeAndMute(50, false) packs 50 and
     * false into a single frame under the OWS_VOL_SET code.
     */
    override fun setOwsVolumeAndMute(volume: Int, isMute: Boolean) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_AUDIO_OWS_VOL_SET,
            ProtocolData.OwsVolumeAndMuteData(
                HLAudioOWSEntity(volume, isMute)
            ),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getOwsVolumeAndMute() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_AUDIO_OWS_VOL_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The caller's HLAudioUACBitEntity is wrapped as it is in SampleDepthData. getSampleDepth
     * further down reads the setting back with the RX_SAMPLE_DEPTH_GET code and no payload.
     */
    override fun setSampleDepth(sampleType: HLAudioUACBitEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_RX_SAMPLE_DEPTH_SET,
            ProtocolData.SampleDepthData(sampleType),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The entity is wrapped in MicGainSupData under the MIC_GAIN_SUP_SET code. The read side is
     * getGainSup below, which uses the RX_GAIN_SUP_GET code rather than a code with the MIC_ name.
     */
    override fun setMicGainSup(micGainSup: HLAudioUACMicGainSupEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_MIC_GAIN_SUP_SET,
            ProtocolData.MicGainSupData(
                micGainSup
            ),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getSampleDepth() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_RX_SAMPLE_DEPTH_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getGainSup() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_RX_GAIN_SUP_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The setter wraps the HLIndependentTxGainEntity in IndependentTxGainData. The getter that
     * follows sends the matching GET code with a null payload.
     */
    override fun setIndependentTxGain(independentTxGain: HLIndependentTxGainEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_INDEPENDENT_TX_GAIN_SET,
            ProtocolData.IndependentTxGainData(
                independentTxGain
            ),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getIndependentTxGain() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_INDEPENDENT_TX_GAIN_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * A single Boolean becomes AudioNotPlugPlayData. Passing false sends an explicit off value
     * rather than skipping the send.
     */
    override fun setNotPlugAndPlay(isOpen: Boolean) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_AUDIO_NOT_PLUG_AND_PLAY_SWITCH_SET,
            ProtocolData.AudioNotPlugPlayData(
                isOpen
            ),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getNotPlugAndPlay() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_AUDIO_NOT_PLUG_AND_PLAY_SWITCH_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Sent without a payload, so this request cannot name a particular remote. By contrast,
     * clearMicPair and clearEarphonePair each carry an Int selector, micType or pairEventType,
     * forwarded unchecked.
     */
    override fun clearRemoteCtlPair() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_REMOTE_CTRL_CLEAR_PAIR_SET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun clearMicPair(micType: Int) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_TX_CLEAR_PAIR_SET,
            ProtocolData.ClearTXPairData(micType),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun clearEarphonePair(pairEventType: Int) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_EAR_CLEAR_PAIR_SET,
            ProtocolData.ClearEarphonePairData(
                pairEventType
            ),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Factory reset goes out as a bare command with no payload. This class has no confirmation
     * step, so a single call issues the command.
     */
    override fun setResetFactory() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_RESTORE_FACTORY_SET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The LED state entity is wrapped in LedLightData. getLedStatus below sends the matching
     * LED_LIGHT_GET code with no payload.
     */
    override fun setLedStatus(ledStatus: HLLEDStatusEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_LED_LIGHT_SET,
            ProtocolData.LedLightData(
                ledStatus
            ),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The serial-number write uses the HL_PRODUCT_SN_NUM_SET code. The caller's HLSnSettingEntity
     * is wrapped in SnSettingData without inspection.
     */
    override fun setSn(snData: HLSnSettingEntity) {
        val data = manager.buildSendData(
            Command6201.HL_PRODUCT_SN_NUM_SET,
            ProtocolData.SnSettingData(
                snData
            ),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getLedStatus() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_LED_LIGHT_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Unlike most getters, this one carries a payload. Only deviceType.value, the enum's raw
     * value, goes into DeviceTypeData, so the enum constant itself never reaches buildSendData.
     */
    override fun getDeviceInfo(deviceType: DeviceControlConstant.DeviceType) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_DEVICE_INFO_GET,
            ProtocolData.DeviceTypeData(deviceType.value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Sends the remap under CMD_APP_AUDIO_REMOTE_CTRL_REMAP_SET. getRemoteControlReplay below
     * issues the matching REMAP_GET code with no payload.
     */
    override fun setRemoteControlReplay(remoteControl: HLSetRemoteEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_AUDIO_REMOTE_CTRL_REMAP_SET,
            ProtocolData.RemoteControlData(
                remoteControl
            ),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The mapping entity is wrapped in ProtocolData.HLAudioRemoteMusicStyleTypeEntity. Despite its
     * Entity suffix, that type is a ProtocolData payload, not a data entity.
     */
    override fun setRemoteKeyMusicStyle(remoteKeyMusicStyle: RemoteKeyMusicStyleMapEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_REMOTE_KEY_MUSIC_STYLE_TYPE_MAP,
            ProtocolData.HLAudioRemoteMusicStyleTypeEntity(
                remoteKeyMusicStyle
            ),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Uses the NOTIFY_CURRENT_MUSIC_STYLE code with an empty payload as its request.
     */
    override fun getAudioRemoteCurrentMusicStyle() {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_NOTIFY_CURRENT_MUSIC_STYLE,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getRemoteControlReplay() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_AUDIO_REMOTE_CTRL_REMAP_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Parameter getters for DSP blocks take an HLSoundParamGetHandler and wrap it in HlControlGet,
     * so the request carries the caller's selection in its payload instead of being empty. The EQ,
     * de-esser, compressor, LUFS AGC, HPF, input delay, smart carving, side compressor,
     * distortion, MS EQ, reverb and noise gate getters reuse this wrapper, and only the command
     * code changes between them.
     */
    override fun getMtbdCompressData(ctrlEntity: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_MTBD_COMPRESS_PARAM_GET,
            ProtocolData.HlControlGet(ctrlEntity),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The matching setter wraps the whole HLSoundMtbdCompressEntity in HlDspMtbdCompressSet. The
     * entire parameter set goes out in one frame rather than field by field.
     */
    override fun setMtbdCompressData(compressData: HLSoundMtbdCompressEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_MTBD_COMPRESS_PARAM_SET,
            ProtocolData.HlDspMtbdCompressSet(compressData),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Same pattern as getMtbdCompressData, with the EQ_PARAM_GET code.
     */
    override fun getEqData(ctrlEntity: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_EQ_PARAM_GET,
            ProtocolData.HlControlGet(ctrlEntity),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The EQ entity is sent as one HlDspEqSet frame, and this class does not check band counts or
     * values.
     */
    override fun setEqData(eqData: HLSoundEQEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_EQ_PARAM_SET,
            ProtocolData.HlDspEqSet(eqData),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getDeEsserData(ctrlEntity: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_DE_ESSER_PARAM_GET,
            ProtocolData.HlControlGet(ctrlEntity),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The de-esser setter has its own wrapper, HlDeEsserParamData, unlike the HlDsp... wrappers
     * used for EQ and compression.
     */
    override fun setDeEsserData(deEsserData: HLSoundDeEsserEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_DE_ESSER_PARAM_SET,
            ProtocolData.HlDeEsserParamData(deEsserData),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getCompressData(ctrlEntity: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_COMPRESS_PARAM_GET,
            ProtocolData.HlControlGet(ctrlEntity),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Shares the HlDspCompressSet wrapper with setSideCompressData. Only the command code
     * separates the main compressor write from the side one, so changing the code would retarget
     * the write.
     */
    override fun setCompressData(eqData: HLSoundCompressEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_COMPRESS_PARAM_SET,
            ProtocolData.HlDspCompressSet(eqData),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getLufsAgcParam(ctrlEntity: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_LUFS_AGC_PARAM_GET,
            ProtocolData.HlControlGet(ctrlEntity),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The LUFS AGC entity is wrapped in HlLufsAgcParamData. getLufsAgcParam just above reads it
     * back through HlControlGet.
     */
    override fun setLufsAgcParam(value: HLSoundLufsAgcEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_LUFS_AGC_PARAM_SET,
            ProtocolData.HlLufsAgcParamData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }
    override fun getHpfParam(ctrlEntity: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_HPF_PARAM_GET,
            ProtocolData.HlControlGet(ctrlEntity),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The HPF setter wraps its entity in HlHpfParamData, and getHpfParam just above reads it back
     * through HlControlGet.
     */
    override fun setHpfParam(value: HLSoundHpfEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_HPF_PARAM_SET,
            ProtocolData.HlHpfParamData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getInputDelayParam(ctrlEntity: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_INPUT_DELAY_PARAM_GET,
            ProtocolData.HlControlGet(ctrlEntity),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The input delay setter wraps its entity in HlInputDelayParamData, paired with the
     * HlControlGet-based getter just above it.
     */
    override fun setInputDelayParam(value: HLSoundInputDelayEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_INPUT_DELAY_PARAM_SET,
            ProtocolData.HlInputDelayParamData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getSmartCarvingParam(ctrlEntity: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_SMART_CARVING_PARAM_GET,
            ProtocolData.HlControlGet(ctrlEntity),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The smart carving setter wraps its entity in HlSmartCarvingParamData, paired with the
     * HlControlGet-based getter just above it.
     */
    override fun setSmartCarvingParam(value: HLSoundSmartCarvingEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_SMART_CARVING_PARAM_SET,
            ProtocolData.HlSmartCarvingParamData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getSideCompressData(ctrlEntity: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_SIDE_COMPRESS_PARAM_GET,
            ProtocolData.HlControlGet(ctrlEntity),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getDistortionData(ctrlEntity: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_DISTORTION_PARAM_GET,
            ProtocolData.HlControlGet(ctrlEntity),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The distortion entity goes into HlDistortionDataSet under DISTORTION_PARAM_SET. It sits
     * between the side compressor getter and setter, but it is unrelated to them.
     */
    override fun setDistortionData(distortionData: HLSoundDistortionEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_DISTORTION_PARAM_SET,
            ProtocolData.HlDistortionDataSet(distortionData),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The side compressor setter takes the same HLSoundCompressEntity type as setCompressData. The
     * SIDE_COMPRESS_PARAM_SET code is what makes the device treat it as the side chain.
     */
    override fun setSideCompressData(eqData: HLSoundCompressEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_SIDE_COMPRESS_PARAM_SET,
            ProtocolData.HlDspCompressSet(eqData),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getMsEqData(ctrlEntity: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_MS_EQ_PARAM_GET,
            ProtocolData.HlControlGet(ctrlEntity),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The MS EQ setter wraps its entity in HlDspMsEqSet, and getMsEqData just above reads it back
     * through HlControlGet.
     */
    override fun setMsEqData(msEqData: HLSoundMSEQEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_MS_EQ_PARAM_SET,
            ProtocolData.HlDspMsEqSet(msEqData),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Takes no handler, so the request is a bare SWITCH_ALL_CHAIN_GET with a null payload.
     */
    override fun getSwitchAllChainVoice( ) {
        val data = manager.buildSendData(
            Command6201.CMD_SWITCH_ALL_CHAIN_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun setSwitchAllChainVoice(value: HLSwitchAllChainEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_SWITCH_ALL_CHAIN_SET,
            ProtocolData.HlSwitchAllChainSet(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Sends the same CMD_SWITCH_ALL_CHAIN_SET as setSwitchAllChainVoice. Only the
     * HlSwitchAllChainV2Set wrapper differs, so the payload encoding chosen by that type is what
     * separates the two layouts, and the caller must pick the variant its device expects.
     */
    override fun setSwitchAllChainVoiceV2(value: HLSwitchAllChainV2Entity) {
        val data = manager.buildSendData(
            Command6201.CMD_SWITCH_ALL_CHAIN_SET,
            ProtocolData.HlSwitchAllChainV2Set(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * From here on, several methods nest buildSendData inside sendData. This does the same as the
     * two-step form used elsewhere, just without the local variable.
     */
    override fun setVuChainType(value: HLSoundChinaVUType) {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_CHAIN_VU_TYPE_SET,
            ProtocolData.HlVuChainType(value),
            ExtraInfo6201.create()
        ))
    }

    /**
     * Each VU meter point has its own GET code and none takes a payload. Reading several meters
     * means one call, and one frame, per meter.
     */
    override fun getVuChainVocal1() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_CHAIN_VU_VOCAL1_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    override fun getVuChainVocal2() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_CHAIN_VU_VOCAL2_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    override fun getVuChainInst() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_CHAIN_VU_INST_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    override fun getVuChainAcc() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_CHAIN_VU_ACC_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    /**
     * The input and output VU codes have the CMD_APP_ALGO_CHAIN prefix, unlike the CMD_CHAIN_VU
     * codes used just above.
     */
    override fun getVuChainInput() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_APP_ALGO_CHAIN_INPUTS_VU_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    override fun getVuChainOutput() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_APP_ALGO_CHAIN_OUTPUTS_VU_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    /**
     * Requests input and output VU with the single combined code
     * CMD_ALGO_CHAIN_INPUT_OUTPUT_VU_GET. One frame goes out instead of the two that
     * getVuChainInput and getVuChainOutput would send.
     */
    override fun getVuChainInputAndOutput( ) {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_ALGO_CHAIN_INPUT_OUTPUT_VU_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    override fun getStreamInVolume() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_AUDIO_STREAM_IN_VOL_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The stream-in volume entity is wrapped in HlAudioStreamInVolumeSet. The stream-out setter
     * below mirrors it with the OUT code and HlAudioStreamOutVolumeSet.
     */
    override fun setStreamInVolume(value: HLAudioInVoiceEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_AUDIO_STREAM_IN_VOL_SET,
            ProtocolData.HlAudioStreamInVolumeSet(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getStreamOutVolume() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_AUDIO_STREAM_OUT_VOL_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun setStreamOutVolume(value: HLAudioOutVoiceEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_AUDIO_STREAM_OUT_VOL_SET,
            ProtocolData.HlAudioStreamOutVolumeSet(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getRxUACStream() {
        val data = manager.buildSendData(
            Command6201.CMD_APP_RX_UAC_OUT_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The HLAudioUACStream value is wrapped in UACStreamData under the RX_UAC_OUT_SET code.
     * getRxUACStream just above sends the GET code with no payload.
     */
    override fun setRxUACStream(value: HLAudioUACStream) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_RX_UAC_OUT_SET,
            ProtocolData.UACStreamData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * More VU meter points, each with its own code and a null payload, following the same rule as
     * the VU getters above.
     */
    override fun getVuChainSpacial() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_CHAIN_VU_SPACIAL_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    override fun getVuChainPreBus() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_CHAIN_VU_PRE_BUS_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    override fun getVuChainBus() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_CHAIN_VU_BUS_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    override fun getSideCompressInputSel() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_AUDIO_SIDE_COMPRESS_INPUT_SEL_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    /**
     * The side compressor input selection is a separate command pair from the side compressor
     * parameters. Its setter wraps HLSideCompressInputSelEntity in HLSideCompressInputSelSet.
     */
    override fun setSideCompressInputSel(value: HLSideCompressInputSelEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_AUDIO_SIDE_COMPRESS_INPUT_SEL_SET,
            ProtocolData.HLSideCompressInputSelSet(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Uses the CMD_APP_AUDIO_PREFESSINAL_MUSIC_SYTLE_SET code. The
     * HLAudioProfessionalMusicStyleEntity is wrapped in HlAudioProfessionalMusicStyleData without
     * inspection.
     */
    override fun setAudioProfessionalMusicStyle(value: HLAudioProfessionalMusicStyleEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_APP_AUDIO_PREFESSINAL_MUSIC_SYTLE_SET,
            ProtocolData.HlAudioProfessionalMusicStyleData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getAudioProfessionalMusicStyle() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_APP_AUDIO_PREFESSINAL_MUSIC_SYTLE_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    /**
     * The Int is forwarded raw in HlOpenAndCloseMusicStyleData under
     * HL_AUDIO_OPEN_CLOSE_MUSIC_SYTLE. The getter below queries a differently named code,
     * HL_AUDIO_MUSIC_SYTLE_STATUS_GET.
     */
    override fun setOpenAndCloseMusicStyle(value: Int) {
        manager.sendData(manager.buildSendData(
            Command6201.HL_AUDIO_OPEN_CLOSE_MUSIC_SYTLE,
            ProtocolData.HlOpenAndCloseMusicStyleData(value),
            ExtraInfo6201.create()
        ))
    }

    override fun getOpenAndCloseMusicStyle() {
        manager.sendData(manager.buildSendData(
            Command6201.HL_AUDIO_MUSIC_SYTLE_STATUS_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    /**
     * The voice and instrument mix entity is wrapped in HlMixVoiceInsSet. getMixVoiceIns sends
     * VOICE_INS_MIX_GET with no payload.
     */
    override fun setMixVoiceIns(value: HLSoundVoiceInsMixEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_VOICE_INS_MIX_SET,
            ProtocolData.HlMixVoiceInsSet(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getMixVoiceIns() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_VOICE_INS_MIX_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    override fun setAllChainGainLevel(value: HLSoundPipeLineEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_ALL_CHAIN_LEVEL_SET,
            ProtocolData.HlAllChainLevelSet(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getAllChainGainLevel() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_ALL_CHAIN_LEVEL_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    /**
     * Shares CMD_ALL_CHAIN_LEVEL_SET with setAllChainGainLevel. HlAllChainLevelV2Set chooses the
     * V2 payload layout, and getAllChainGainLevel above is the only reader for both variants.
     */
    override fun setAllChainGainLevelV2(value: HLSoundPipeLineV2Entity) {
        val data = manager.buildSendData(
            Command6201.CMD_ALL_CHAIN_LEVEL_SET,
            ProtocolData.HlAllChainLevelV2Set(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The reverb setters that follow (Dargonverb, delay and room) each have a dedicated ParamData
     * wrapper. Each getter in this group reuses HlControlGet with its own GET code.
     */
    override fun setReverbDargonverbParam(value: HLSoundDargonverbEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_DARGONVERB_PARAM_SET,
            ProtocolData.HlDargonverbParamData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getReverbDargonverbParam(ctrlEntity: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_DARGONVERB_PARAM_GET,
            ProtocolData.HlControlGet(ctrlEntity),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun setReverbDelayParam(value: HLSoundDelayEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_DELAY_PARAM_SET,
            ProtocolData.HlDelayParamData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getReverbDelayParam(ctrlEntity: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_DELAY_PARAM_GET,
            ProtocolData.HlControlGet(ctrlEntity),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun setReverbRoomParam(value: HLSoundRoomEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_ROOM_PARAM_SET,
            ProtocolData.HlRoomParamData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getReverbRoomParam(ctrlEntity: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_ROOM_PARAM_GET,
            ProtocolData.HlControlGet(ctrlEntity),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The monitor control entity goes into HlMonitorControlData. Its getter sends MONITOR_CTRL_GET
     * with a null payload, not an HlControlGet handler.
     */
    override fun setMonitorControlParam(value: HLMonitorControlEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_MONITOR_CTRL_SET,
            ProtocolData.HlMonitorControlData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getMonitorControlParam() {
        val data = manager.buildSendData(
            Command6201.CMD_MONITOR_CTRL_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Maps onto the CMD_AUDIO_ALGO_SHOW_EN_SET code through HlWaveControlData.
     */
    override fun setWaveControlParam(value: HLAudioWaveControlEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_AUDIO_ALGO_SHOW_EN_SET,
            ProtocolData.HlWaveControlData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * These codes contain a double underscore, CMD__AUDIO_NOVICE_MUSIC_SYTLE_GET and _SET, and
     * must be referenced exactly as written.
     */
    override fun getAudioNovice() {
        val data = manager.buildSendData(
            Command6201.CMD__AUDIO_NOVICE_MUSIC_SYTLE_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun setAudioNovice(value: HLAudioSimpleMusicEntity) {
        val data = manager.buildSendData(
            Command6201.CMD__AUDIO_NOVICE_MUSIC_SYTLE_SET,
            ProtocolData.HlAudioNoviceParamData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The simple-mode EQ values are wrapped in HlSimpleModeEqValData under
     * HL_AUDIO_EFFECT_SIMPLE_MODE_PARAM_SET.
     */
    override fun setAudioEffectSimpleModeParam(value: HLSimpleModeEqValEntity) {
        val data = manager.buildSendData(
            Command6201.HL_AUDIO_EFFECT_SIMPLE_MODE_PARAM_SET,
            ProtocolData.HlSimpleModeEqValData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getAudioNoviceAndProfessionalMusicStyle() {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_MUSIC_STYLE_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Uses the same CMD_HL_AUDIO_MUSIC_STYLE_SET code as the V2 setter below. The wrapper
     * HlAudioNoviceAndProfessionalParamData selects this variant's layout.
     */
    override fun setAudioNoviceAndProfessionalMusicStyle(
        value: HLAudioNoviceAndProfessionalMusicStyleEntity,
    ) {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_MUSIC_STYLE_SET,
            ProtocolData.HlAudioNoviceAndProfessionalParamData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The V2 variant differs only in its entity and its wrapper,
     * HlAudioNoviceAndProfessionalParamDataV2. Its reply, if any, is read with
     * getAudioNoviceAndProfessionalMusicStyle like the first variant.
     */
    override fun setAudioNoviceAndProfessionalMusicStyleV2(value: HLAudioNoviceAndProfessionalMusicStyleEntityV2) {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_MUSIC_STYLE_SET,
            ProtocolData.HlAudioNoviceAndProfessionalParamDataV2(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Tone-file transfer is spread over four calls: this init, writeHlAgreeTone for each content
     * entity, writeHlAgreeToneDone, and getHlAgreeToneState. This class sends each frame as soon
     * as it is called and records none of them, so whatever ordering or waiting the device needs
     * between them must be kept by the caller.
     */
    override fun initHlAgreeTone(value: HlAgreeToneInitEntity) {
        val data = manager.buildSendData(
            Command6201.HL_APP_TONE_FILE_WRITE_INIT,
            ProtocolData.HlToneWriteInitParamData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * One call sends one frame holding whatever the HlAgreeToneEntityContent contains. Splitting a
     * file into pieces is not done here.
     */
    override fun writeHlAgreeTone(value: HlAgreeToneEntityContent) {
        val data = manager.buildSendData(
            Command6201.HL_APP_TONE_FILE_WRITE,
            ProtocolData.HlToneWriteParamData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Sends the completion frame under HL_AUDIO_TONE_FILE_WRITE_DONE. The HL_AUDIO prefix differs
     * from the HL_APP prefix used by the init and write codes.
     */
    override fun writeHlAgreeToneDone(value: HlAgreeToneFileWriteDoneEntity) {
        val data = manager.buildSendData(
            Command6201.HL_AUDIO_TONE_FILE_WRITE_DONE,
            ProtocolData.HlToneWriteDoneParamData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getHlAgreeToneState() {
        val data = manager.buildSendData(
            Command6201.HL_APP_GET_TONE_FILE_STATE,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    override fun getMusicStyleType() {
        val data = manager.buildSendData(
            Command6201.HL_AUDIO_MUSIC_STYLE_TYPE_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The effect-type entity is wrapped in HlAudioMusicStyleEffectTypeData. getMusicStyleType
     * above sends the GET code with no payload.
     */
    override fun setMusicStyleType(value: HlAudioMusicStyleEffectTypeEntity) {
        val data = manager.buildSendData(
            Command6201.HL_AUDIO_MUSIC_STYLE_TYPE_SET,
            ProtocolData.HlAudioMusicStyleEffectTypeData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * A bare request under CMD_HL_AUDIO_APP_GET_REMOTE_KEY_MUSIC_STYLE_INFO with a null payload.
     */
    override fun getAppKeyMusicStyle() {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_APP_GET_REMOTE_KEY_MUSIC_STYLE_INFO,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Takes the same HLSoundCompressEntity type as the compressor setters, but wraps it in
     * DodgeSet under the REMOTE_DODGE_SET code. Passing a compressor entity here therefore sends
     * it as dodge settings.
     */
    override fun setDodgeVolume(value: HLSoundCompressEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_APP_REMOTE_DODGE_SET,
            ProtocolData.DodgeSet(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Unlike the other handler-based getters, this one wraps the handler in DodgeGet rather than
     * HlControlGet.
     */
    override fun getDodgeVolume(value: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_APP_REMOTE_DODGE_GET,
            ProtocolData.DodgeGet(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The Int is first boxed into HLDodgeSwitchEntity and then into DodgeSwitchSet. For example,
     * setDodgeSwitch(1) sends HLDodgeSwitchEntity(1) under the ABSOLUTE_SWITCH_SET code, with no
     * range check.
     */
    override fun setDodgeSwitch(dodgeSwitch: Int) {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_HL_AUDIO_APP_DODGE_SWITCH_ABSOLUTE_SWITCH_SET,
            ProtocolData.DodgeSwitchSet(HLDodgeSwitchEntity(dodgeSwitch)),
            ExtraInfo6201.create()
        ))
    }

    override fun getDodgeSwitch() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_HL_AUDIO_APP_DODGE_SWITCH_ABSOLUTE_SWITCH_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    /**
     * Same two-level wrapping as setDodgeSwitch. For example, setWorkMode(2) sends
     * WorkModeSet(HLWorkModeEntity(2)) under WORK_MODE_SWITCH_SET.
     */
    override fun setWorkMode(workMode: Int) {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_SET,
            ProtocolData.WorkModeSet(HLWorkModeEntity(workMode)),
            ExtraInfo6201.create()
        ))
    }

    override fun getWorkMode() {
        manager.sendData(manager.buildSendData(
            Command6201.CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_GET,
            null,
            ExtraInfo6201.create()
        ))
    }

    override fun getAudioNoiseGateParam(value: HLSoundParamGetHandler) {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_NOISEGATE_PARAM_GET,
            ProtocolData.HlControlGet(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The noise gate setter wraps its entity in HlAudioNoiseGateParamData. It is read back by
     * getAudioNoiseGateParam just above through HlControlGet.
     */
    override fun setAudioNoiseGateParam(value: HlAudioNoiseGateParamSetEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_NOISEGATE_PARAM_SET,
            ProtocolData.HlAudioNoiseGateParamData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The music style head entity is wrapped in HlSetMusicStyleHeadData. This class has no
     * matching getter.
     */
    override fun setMusicStyleHead(value: HlMusicStyleHeadEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_MUSIC_STYLE_HEAD_INFO_SET,
            ProtocolData.HlSetMusicStyleHeadData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The caller's AudioRecordPlayOption enum constant goes into SetSingingRecordPlayData as the
     * constant itself. getDeviceInfo, by contrast, extracts a raw value first.
     */
    override fun setAudioRecordPlay(value: DeviceControlConstant.AudioRecordPlayOption) {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_SINGING_RECORD_PLAY_SET,
            ProtocolData.SetSingingRecordPlayData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The beginner guide TTS control enum is wrapped in SetBeginnerGuideTtsData under
     * CMD_HL_AUDIO_BEGINNNER_GUIDE_TTS.
     */
    override fun setBeginnerGuideTts(value: DeviceControlConstant.BeginnerGuideTtsPlayCtrl) {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_BEGINNNER_GUIDE_TTS,
            ProtocolData.SetBeginnerGuideTtsData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * Here the argument is already a ProtocolData subtype, so it is passed to buildSendData
     * directly instead of being wrapped.
     */
    override fun startCmdNotify(value: ProtocolData.HlSoundNotifyInfoData) {
        val data = manager.buildSendData(
            Command6201.HL_APP_CMD_NOTIFY_START,
            value,
            ExtraInfo6201.create(),
        )
        manager.sendData(data)
    }

    /**
     * Sends the stop code with a null payload. Nothing here records whether startCmdNotify was
     * called, so stop can be sent without a prior start.
     */
    override fun stopCmdNotify() {
        val data = manager.buildSendData(
            Command6201.HL_APP_CMD_NOTIFY_STOP,
            null,
            ExtraInfo6201.create(),
        )
        manager.sendData(data)
    }

    /**
     * The entity is wrapped in HlVirtualRemoteControlGetData, despite the Get in that name, and
     * sent under the SET code.
     */
    override fun setVirtualRemoteControl(value: HlVirtualRemoteControlEntity) {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_SET,
            ProtocolData.HlVirtualRemoteControlGetData(value),
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }

    /**
     * The final getter sends VIRTUAL_REMOTE_CONTROL_GET with a null payload.
     */
    override fun getVirtualRemoteControl() {
        val data = manager.buildSendData(
            Command6201.CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_GET,
            null,
            ExtraInfo6201.create()
        )
        manager.sendData(data)
    }
}
