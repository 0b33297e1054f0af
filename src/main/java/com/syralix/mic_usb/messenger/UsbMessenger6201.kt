/*
 * Turns each ProtocolSender6201 request into exactly one outgoing frame for the USB device. Every
 * method picks one Command6201 code and wraps its arguments in a ProtocolData payload, or passes
 * null for plain reads and bare triggers. It pairs that payload with a new ExtraInfo6201.create()
 * per call. The class keeps no state besides the manager reference, so calls are independent and
 * nothing here checks the order of multi-step flows such as tone-file writing or firmware
 * transfer. Every method returns Unit, so a reply to a GET command never comes back through this
 * class.
 */
package com.syralix.mic_usb.messenger

import com.syralix.mic_usb.manager.MicUsbManager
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
import com.syralix.protocol.core.sound.data.HLDeviceOtaListEntity
import com.syralix.protocol.core.sound.data.HLDodgeSwitchEntity
import com.syralix.protocol.core.sound.data.HLIndependentTxGainEntity
import com.syralix.protocol.core.sound.data.HLLEDStatusEntity
import com.syralix.protocol.core.sound.data.HLMonitorControlEntity
import com.syralix.protocol.core.sound.data.HLOtaAppointDeviceEntity
import com.syralix.protocol.core.sound.data.HLOtaTranStartEntity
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

// UsbMessenger6201.kt — 協定 6201 的 sender 實作。
// UsbMessenger6201.kt — sender implementation for protocol 6201.
//
// 本類別不手工組位元組,而是把 command + payload + ExtraInfo6201
// 交給 `manager.buildSendData(...)` 序列化,再用 `manager.sendData` 寫出。
// This class does NOT hand-assemble bytes.
// It hands `command + payload + ExtraInfo6201` to `manager.buildSendData(...)`,
// then writes the result via `manager.sendData`.
class UsbMessenger6201(val manager: MicUsbManager) : ProtocolSender6201 {

    /**
     * A heartbeat probe with a null payload, so the frame holds only the command and its
     * ExtraInfo6201. Each call sends one frame at once, and nothing here throttles repeated calls.
     */
    override fun getHeartInfo() {
        manager.sendData(manager.buildSendData(Command6201.CMD_APP_HEART_BEAT_GET, null, ExtraInfo6201.create()))
    }

    /**
     * Both arguments go into one NoiseLevelData payload, so the switch state and the noise type
     * are always written together. noiseType is not range-checked before it reaches buildSendData.
     */
    override fun setNoiseLevelStatus(isOpen: Boolean, noiseType: Int) {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_RX_NOISE_LEVEL_SET,
                ProtocolData.NoiseLevelData(isOpen, noiseType),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * A read request for the noise level state with a null payload. The device's answer is not
     * returned by this method.
     */
    override fun getNoiseLevelStatus() {
        manager.sendData(manager.buildSendData(Command6201.CMD_APP_RX_NOISE_LEVEL_GET, null, ExtraInfo6201.create()))
    }

    /**
     * direction is forwarded as a raw Int inside Audio35ConnDirectionData. Any value, including a
     * negative one, reaches the frame builder unchanged.
     */
    override fun set35ConnDirection(direction: Int) {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_AUDIO_35CONN_DIR_CTRL_SET,
                ProtocolData.Audio35ConnDirectionData(direction),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * The read counterpart of set35ConnDirection, using the _GET code of the same command family
     * with no payload.
     */
    override fun get35ConnDirection() {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_AUDIO_35CONN_DIR_CTRL_GET,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * Unlike most setters, this one builds the entity itself from two primitives. Because volume
     * and isMute become one HLAudioOWSEntity, the mute flag cannot be changed without also
     * resending a volume, and the reverse.
     */
    override fun setOwsVolumeAndMute(volume: Int, isMute: Boolean) {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_AUDIO_OWS_VOL_SET,
                ProtocolData.OwsVolumeAndMuteData(HLAudioOWSEntity(volume, isMute)),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * Reads the volume and mute pair written by setOwsVolumeAndMute. It sends a null payload under
     * the _GET code.
     */
    override fun getOwsVolumeAndMute() {
        manager.sendData(manager.buildSendData(Command6201.CMD_APP_AUDIO_OWS_VOL_GET, null, ExtraInfo6201.create()))
    }

    /**
     * The caller supplies a finished HLAudioUACBitEntity. This method only wraps it in
     * SampleDepthData and does no conversion.
     */
    override fun setSampleDepth(sampleType: HLAudioUACBitEntity) {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_RX_SAMPLE_DEPTH_SET,
                ProtocolData.SampleDepthData(sampleType),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * Written under CMD_APP_MIC_GAIN_SUP_SET. Its read counterpart in this class is getGainSup,
     * which uses the differently prefixed CMD_APP_RX_GAIN_SUP_GET, so the two codes must be kept
     * in step separately.
     */
    override fun setMicGainSup(micGainSup: HLAudioUACMicGainSupEntity) {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_MIC_GAIN_SUP_SET,
                ProtocolData.MicGainSupData(micGainSup),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * Reads the sample depth written by setSampleDepth, with no payload.
     */
    override fun getSampleDepth() {
        manager.sendData(manager.buildSendData(Command6201.CMD_APP_RX_SAMPLE_DEPTH_GET, null, ExtraInfo6201.create()))
    }

    /**
     * Sends CMD_APP_RX_GAIN_SUP_GET with a null payload. This is the only read in this class for
     * the value set through setMicGainSup.
     */
    override fun getGainSup() {
        manager.sendData(manager.buildSendData(Command6201.CMD_APP_RX_GAIN_SUP_GET, null, ExtraInfo6201.create()))
    }

    /**
     * The entity is wrapped in IndependentTxGainData unchanged. Any per-transmitter layout is
     * decided by that payload type, not here.
     */
    override fun setIndependentTxGain(independentTxGain: HLIndependentTxGainEntity) {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_INDEPENDENT_TX_GAIN_SET,
                ProtocolData.IndependentTxGainData(independentTxGain),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * A null-payload read of the independent transmitter gain.
     */
    override fun getIndependentTxGain() {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_INDEPENDENT_TX_GAIN_GET,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * A Boolean switch wrapped in AudioNotPlugPlayData. Both true and false go out under the same
     * _SET command.
     */
    override fun setNotPlugAndPlay(isOpen: Boolean) {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_AUDIO_NOT_PLUG_AND_PLAY_SWITCH_SET,
                ProtocolData.AudioNotPlugPlayData(isOpen),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * Reads back the not-plug-and-play switch with no payload.
     */
    override fun getNotPlugAndPlay() {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_AUDIO_NOT_PLUG_AND_PLAY_SWITCH_GET,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * Clears remote-control pairing with a null payload. No argument selects a single remote, and
     * no confirmation step exists here, so one call sends the command at once.
     */
    override fun clearRemoteCtlPair() {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_REMOTE_CTRL_CLEAR_PAIR_SET,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * micType picks which transmitter pairing to clear. It is passed inside ClearTXPairData
     * without validation.
     */
    override fun clearMicPair(micType: Int) {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_TX_CLEAR_PAIR_SET,
                ProtocolData.ClearTXPairData(micType),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * pairEventType is forwarded as-is in ClearEarphonePairData. Its meaning and accepted values
     * are defined by that payload type and the device.
     */
    override fun clearEarphonePair(pairEventType: Int) {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_EAR_CLEAR_PAIR_SET,
                ProtocolData.ClearEarphonePairData(pairEventType),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * The factory reset has no payload and no guard in this class. A single call sends the restore
     * command immediately.
     */
    override fun setResetFactory() {
        manager.sendData(manager.buildSendData(Command6201.CMD_APP_RESTORE_FACTORY_SET, null, ExtraInfo6201.create()))
    }

    /**
     * The whole HLLEDStatusEntity is wrapped in LedLightData, so every LED field it carries is
     * written in one frame.
     */
    override fun setLedStatus(ledStatus: HLLEDStatusEntity) {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_LED_LIGHT_SET,
                ProtocolData.LedLightData(ledStatus),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * Reads the LED state with a null payload.
     */
    override fun getLedStatus() {
        manager.sendData(manager.buildSendData(Command6201.CMD_APP_LED_LIGHT_GET, null, ExtraInfo6201.create()))
    }

    /**
     * Uses HL_PRODUCT_SN_NUM_SET, which is outside the CMD_APP_ group most neighbours use. No
     * serial-number read method exists in this class.
     */
    override fun setSn(snData: HLSnSettingEntity) {
        manager.sendData(
            manager.buildSendData(
                Command6201.HL_PRODUCT_SN_NUM_SET,
                ProtocolData.SnSettingData(snData),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * Only deviceType.value goes into DeviceTypeData, not the enum itself. The wire value
     * therefore depends on the value each DeviceType constant holds, and reordering the enum does
     * not change it.
     */
    override fun getDeviceInfo(deviceType: DeviceControlConstant.DeviceType) {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_DEVICE_INFO_GET,
                ProtocolData.DeviceTypeData(deviceType.value),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * The remap entity is wrapped in RemoteControlData. getRemoteControlReplay reads it back under
     * the matching _GET code.
     */
    override fun setRemoteControlReplay(remoteControl: HLSetRemoteEntity) {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_AUDIO_REMOTE_CTRL_REMAP_SET,
                ProtocolData.RemoteControlData(remoteControl),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * The key-to-style map goes out in a ProtocolData type named
     * HLAudioRemoteMusicStyleTypeEntity. getAppKeyMusicStyle reads related information under a
     * different command, CMD_HL_AUDIO_APP_GET_REMOTE_KEY_MUSIC_STYLE_INFO.
     */
    override fun setRemoteKeyMusicStyle(remoteKeyMusicStyle: RemoteKeyMusicStyleMapEntity) {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_REMOTE_KEY_MUSIC_STYLE_TYPE_MAP,
                ProtocolData.HLAudioRemoteMusicStyleTypeEntity(
                    remoteKeyMusicStyle
                ),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * Queries the active music style by sending the CMD_HL_AUDIO_NOTIFY_CURRENT_MUSIC_STYLE code
     * with a null payload. This getter has no _GET-named command.
     */
    override fun getAudioRemoteCurrentMusicStyle() {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_NOTIFY_CURRENT_MUSIC_STYLE,
                null, ExtraInfo6201.create()
            )
        )
    }

    /**
     * Reads the remote key remap with no payload.
     */
    override fun getRemoteControlReplay() {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_AUDIO_REMOTE_CTRL_REMAP_GET,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun getMtbdCompressData(
        ctrlEntity: HLSoundParamGetHandler
    ) {
        // DSP parameter reads share one pattern: the HLSoundParamGetHandler is wrapped in
        // HlControlGet and sent with the module's own _GET code. The same handler type selects
        // what to read for every module, and only the command code tells the device which module
        // is meant.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_MTBD_COMPRESS_PARAM_GET,
                ProtocolData.HlControlGet(ctrlEntity),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setMtbdCompressData(
        compressData: HLSoundMtbdCompressEntity
    ) {
        // Writes multiband compressor parameters through HlDspMtbdCompressSet, the payload type
        // for this module only.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_MTBD_COMPRESS_PARAM_SET,
                ProtocolData.HlDspMtbdCompressSet(compressData),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getEqData(ctrlEntity: HLSoundParamGetHandler) {
        // The EQ read uses the shared HlControlGet wrapper, so the handler decides which EQ values
        // are requested.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_EQ_PARAM_GET,
                ProtocolData.HlControlGet(ctrlEntity),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setEqData(eqData: HLSoundEQEntity) {
        // Writes EQ parameters through HlDspEqSet. The MS EQ setter further down uses a separate
        // wrapper and command.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_EQ_PARAM_SET,
                ProtocolData.HlDspEqSet(eqData),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getDeEsserData(ctrlEntity: HLSoundParamGetHandler) {
        // The de-esser read uses the shared HlControlGet payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_DE_ESSER_PARAM_GET,
                ProtocolData.HlControlGet(ctrlEntity),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setDeEsserData(deEsserData: HLSoundDeEsserEntity) {
        // Writes de-esser parameters via HlDeEsserParamData.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_DE_ESSER_PARAM_SET,
                ProtocolData.HlDeEsserParamData(deEsserData),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getCompressData(ctrlEntity: HLSoundParamGetHandler) {
        // The main compressor read. getSideCompressData below builds the identical payload and
        // differs only in the command code.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_COMPRESS_PARAM_GET,
                ProtocolData.HlControlGet(ctrlEntity),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setCompressData(eqData: HLSoundCompressEntity) {
        // Wraps the compressor entity in HlDspCompressSet. setSideCompressData reuses this same
        // wrapper and entity type, so the command code alone decides which compressor the device
        // updates.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_COMPRESS_PARAM_SET,
                ProtocolData.HlDspCompressSet(eqData),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getLufsAgcParam(ctrlEntity: HLSoundParamGetHandler) {
        // A LUFS AGC read through the shared HlControlGet payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_LUFS_AGC_PARAM_GET,
                ProtocolData.HlControlGet(ctrlEntity),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setLufsAgcParam(value: HLSoundLufsAgcEntity) {
        // Writes the LUFS AGC entity wrapped in HlLufsAgcParamData.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_LUFS_AGC_PARAM_SET,
                ProtocolData.HlLufsAgcParamData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getHpfParam(ctrlEntity: HLSoundParamGetHandler) {
        // A high-pass filter read through the shared HlControlGet payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HPF_PARAM_GET,
                ProtocolData.HlControlGet(ctrlEntity),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setHpfParam(value: HLSoundHpfEntity) {
        // Writes high-pass filter parameters via HlHpfParamData.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HPF_PARAM_SET,
                ProtocolData.HlHpfParamData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getInputDelayParam(ctrlEntity: HLSoundParamGetHandler) {
        // An input delay read through the shared HlControlGet payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_INPUT_DELAY_PARAM_GET,
                ProtocolData.HlControlGet(ctrlEntity),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setInputDelayParam(value: HLSoundInputDelayEntity) {
        // Writes input delay parameters via HlInputDelayParamData.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_INPUT_DELAY_PARAM_SET,
                ProtocolData.HlInputDelayParamData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getSmartCarvingParam(ctrlEntity: HLSoundParamGetHandler) {
        // A smart carving read through the shared HlControlGet payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_SMART_CARVING_PARAM_GET,
                ProtocolData.HlControlGet(ctrlEntity),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setSmartCarvingParam(value: HLSoundSmartCarvingEntity) {
        // Writes smart carving parameters via HlSmartCarvingParamData.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_SMART_CARVING_PARAM_SET,
                ProtocolData.HlSmartCarvingParamData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getSideCompressData(ctrlEntity: HLSoundParamGetHandler) {
        // The side-chain compressor read. Its payload has the same shape as getCompressData, and
        // only CMD_SIDE_COMPRESS_PARAM_GET tells the two apart.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_SIDE_COMPRESS_PARAM_GET,
                ProtocolData.HlControlGet(ctrlEntity),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setSideCompressData(eqData: HLSoundCompressEntity) {
        // Shares both HLSoundCompressEntity and HlDspCompressSet with setCompressData. If the
        // command constant here were swapped, the frame would write the other compressor with no
        // error on this side.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_SIDE_COMPRESS_PARAM_SET,
                ProtocolData.HlDspCompressSet(eqData),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getDistortionData(ctrlEntity: HLSoundParamGetHandler) {
        // A distortion read through the shared HlControlGet payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_DISTORTION_PARAM_GET,
                ProtocolData.HlControlGet(ctrlEntity),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setDistortionData(distortionData: HLSoundDistortionEntity) {
        // Writes distortion parameters via HlDistortionDataSet.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_DISTORTION_PARAM_SET,
                ProtocolData.HlDistortionDataSet(distortionData),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getMsEqData(ctrlEntity: HLSoundParamGetHandler) {
        // A mid/side EQ read through the shared HlControlGet payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_MS_EQ_PARAM_GET,
                ProtocolData.HlControlGet(ctrlEntity),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setMsEqData(msEqData: HLSoundMSEQEntity) {
        // Writes mid/side EQ parameters via HlDspMsEqSet, which is separate from the plain EQ
        // wrapper.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_MS_EQ_PARAM_SET,
                ProtocolData.HlDspMsEqSet(msEqData),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getSwitchAllChainVoice() {
        // Reads the all-chain switch state with a null payload. Both setter versions below write
        // the same state.
        manager.sendData(manager.buildSendData(Command6201.CMD_SWITCH_ALL_CHAIN_GET, null, ExtraInfo6201.create()))
    }

    override fun setSwitchAllChainVoice(value: HLSwitchAllChainEntity) {
        // Uses CMD_SWITCH_ALL_CHAIN_SET, the same code as setSwitchAllChainVoiceV2. On this side
        // only the payload wrapper differs, so the caller decides which layout the connected
        // device expects.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_SWITCH_ALL_CHAIN_SET,
                ProtocolData.HlSwitchAllChainSet(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setSwitchAllChainVoiceV2(value: HLSwitchAllChainV2Entity) {
        // The same command as the V1 setter, with HlSwitchAllChainV2Set as the payload type
        // instead.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_SWITCH_ALL_CHAIN_SET,
                ProtocolData.HlSwitchAllChainV2Set(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getStreamInVolume() {
        // Reads the stream-in volume with no payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_AUDIO_STREAM_IN_VOL_GET, null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun setStreamInVolume(value: HLAudioInVoiceEntity) {
        // Wraps the input volume entity in HlAudioStreamInVolumeSet without any range check.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_AUDIO_STREAM_IN_VOL_SET,
                ProtocolData.HlAudioStreamInVolumeSet(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getStreamOutVolume() {
        // Reads the stream-out volume with no payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_AUDIO_STREAM_OUT_VOL_GET,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun setStreamOutVolume(value: HLAudioOutVoiceEntity) {
        // Wraps the output volume entity in HlAudioStreamOutVolumeSet without any range check.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_AUDIO_STREAM_OUT_VOL_SET,
                ProtocolData.HlAudioStreamOutVolumeSet(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getRxUACStream() {
        // Reads the receiver's UAC output setting with a null payload.
        manager.sendData(manager.buildSendData(Command6201.CMD_APP_RX_UAC_OUT_GET, null, ExtraInfo6201.create()))
    }

    override fun setRxUACStream(value: HLAudioUACStream) {
        // The HLAudioUACStream value is wrapped in UACStreamData and written under
        // CMD_APP_RX_UAC_OUT_SET.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_RX_UAC_OUT_SET,
                ProtocolData.UACStreamData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setVuChainType(value: HLSoundChinaVUType) {
        // Sets the VU chain type via HlVuChainType. In this class, no method reads it back.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_CHAIN_VU_TYPE_SET,
                ProtocolData.HlVuChainType(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getVuChainVocal1() {
        // Each VU point has its own null-payload command: vocal1, vocal2, inst, acc, spacial,
        // pre-bus and bus. Reading all seven therefore takes seven calls and seven frames.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_CHAIN_VU_VOCAL1_GET, null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun getVuChainVocal2() {
        // The second vocal VU point, read with its own command and no payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_CHAIN_VU_VOCAL2_GET, null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun getVuChainInst() {
        // The instrument VU point.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_CHAIN_VU_INST_GET, null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun getVuChainAcc() {
        // The accompaniment VU point.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_CHAIN_VU_ACC_GET, null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun getVuChainSpacial() {
        // The spacial VU point. The command constant keeps that spelling.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_CHAIN_VU_SPACIAL_GET, null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun getVuChainPreBus() {
        // The pre-bus VU point.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_CHAIN_VU_PRE_BUS_GET, null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun getVuChainBus() {
        // The bus VU point, the last of the seven per-point readers.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_CHAIN_VU_BUS_GET, null, ExtraInfo6201.create()
            )
        )
    }

    override fun getSideCompressInputSel() {
        // Reads which input feeds the side-chain compressor, with no payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_AUDIO_SIDE_COMPRESS_INPUT_SEL_GET, null, ExtraInfo6201.create()
            )
        )
    }

    override fun setSideCompressInputSel(value: HLSideCompressInputSelEntity) {
        // Writes the side-chain input selection via HLSideCompressInputSelSet.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_AUDIO_SIDE_COMPRESS_INPUT_SEL_SET,
                ProtocolData.HLSideCompressInputSelSet(value), ExtraInfo6201.create()
            )
        )
    }

    override fun getVuChainInput() {
        // Reads only the algorithm chain input levels. getVuChainInputAndOutput covers inputs and
        // outputs in one frame.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_ALGO_CHAIN_INPUTS_VU_GET, null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun getVuChainOutput() {
        // Reads only the algorithm chain output levels.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_ALGO_CHAIN_OUTPUTS_VU_GET, null,
                ExtraInfo6201.create()
            )
        )
    }


    /**
     * One command fetches both input and output levels in a single frame, where getVuChainInput
     * plus getVuChainOutput would need two frames.
     */
    override fun getVuChainInputAndOutput() {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_ALGO_CHAIN_INPUT_OUTPUT_VU_GET, null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun setAudioProfessionalMusicStyle(value: HLAudioProfessionalMusicStyleEntity) {
        // Writes the professional music style via HlAudioProfessionalMusicStyleData. The command
        // constant keeps the PREFESSINAL and SYTLE spellings, and any rename must match
        // Command6201.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_AUDIO_PREFESSINAL_MUSIC_SYTLE_SET,
                ProtocolData.HlAudioProfessionalMusicStyleData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getAudioProfessionalMusicStyle() {
        // Reads the professional music style with no payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_AUDIO_PREFESSINAL_MUSIC_SYTLE_GET, null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun setOpenAndCloseMusicStyle(value: Int) {
        // The Int goes into HlOpenAndCloseMusicStyleData as-is. It is read back through
        // getOpenAndCloseMusicStyle, which sends a different code,
        // HL_AUDIO_MUSIC_SYTLE_STATUS_GET.
        manager.sendData(
            manager.buildSendData(
                Command6201.HL_AUDIO_OPEN_CLOSE_MUSIC_SYTLE,
                ProtocolData.HlOpenAndCloseMusicStyleData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getOpenAndCloseMusicStyle() {
        // Queries the switch written by setOpenAndCloseMusicStyle using a status command, not a
        // mirrored _GET of the set code.
        manager.sendData(
            manager.buildSendData(
                Command6201.HL_AUDIO_MUSIC_SYTLE_STATUS_GET, null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun setMixVoiceIns(value: HLSoundVoiceInsMixEntity) {
        // Writes the voice and instrument mix through HlMixVoiceInsSet.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_VOICE_INS_MIX_SET,
                ProtocolData.HlMixVoiceInsSet(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getMixVoiceIns() {
        // Reads the voice and instrument mix with no payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_VOICE_INS_MIX_GET, null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun setAllChainGainLevel(value: HLSoundPipeLineEntity) {
        // Writes chain gain levels with HlAllChainLevelSet under CMD_ALL_CHAIN_LEVEL_SET. The V2
        // method sends the same code with a different payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_ALL_CHAIN_LEVEL_SET,
                ProtocolData.HlAllChainLevelSet(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getAllChainGainLevel() {
        // Reads chain gain levels with no payload. No separate V2 read exists.
        manager.sendData(manager.buildSendData(Command6201.CMD_ALL_CHAIN_LEVEL_GET, null, ExtraInfo6201.create()))
    }

    override fun setAllChainGainLevelV2(value: HLSoundPipeLineV2Entity) {
        // Identical command to setAllChainGainLevel. Only the HlAllChainLevelV2Set wrapper
        // differs, so the caller selects the layout.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_ALL_CHAIN_LEVEL_SET,
                ProtocolData.HlAllChainLevelV2Set(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setReverbDargonverbParam(value: HLSoundDargonverbEntity) {
        // Each reverb module here (dargonverb, delay, room) has its own set/get pair. This one
        // writes through HlDargonverbParamData.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_DARGONVERB_PARAM_SET,
                ProtocolData.HlDargonverbParamData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getReverbDargonverbParam(ctrlEntity: HLSoundParamGetHandler) {
        // A dargonverb read through the shared HlControlGet payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_DARGONVERB_PARAM_GET,
                ProtocolData.HlControlGet(ctrlEntity),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setReverbDelayParam(value: HLSoundDelayEntity) {
        // Writes delay effect parameters via HlDelayParamData.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_DELAY_PARAM_SET,
                ProtocolData.HlDelayParamData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getReverbDelayParam(ctrlEntity: HLSoundParamGetHandler) {
        // A delay effect read through the shared HlControlGet payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_DELAY_PARAM_GET,
                ProtocolData.HlControlGet(ctrlEntity),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setReverbRoomParam(value: HLSoundRoomEntity) {
        // Writes room reverb parameters via HlRoomParamData.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_ROOM_PARAM_SET,
                ProtocolData.HlRoomParamData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getReverbRoomParam(ctrlEntity: HLSoundParamGetHandler) {
        // A room reverb read through the shared HlControlGet payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_ROOM_PARAM_GET,
                ProtocolData.HlControlGet(ctrlEntity),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setMonitorControlParam(value: HLMonitorControlEntity) {
        // Writes monitoring settings via HlMonitorControlData.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_MONITOR_CTRL_SET,
                ProtocolData.HlMonitorControlData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getMonitorControlParam() {
        // Reads monitoring settings with a null payload, not an HlControlGet handler.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_MONITOR_CTRL_GET,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun setWaveControlParam(value: HLAudioWaveControlEntity) {
        // Write-only in this class: CMD_AUDIO_ALGO_SHOW_EN_SET has no matching read method here.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_AUDIO_ALGO_SHOW_EN_SET,
                ProtocolData.HlWaveControlData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getAudioNovice() {
        // Reads the novice music style with a null payload. The command constants carry a double
        // underscore after CMD.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD__AUDIO_NOVICE_MUSIC_SYTLE_GET,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun setAudioNovice(value: HLAudioSimpleMusicEntity) {
        // Writes the novice style from an HLAudioSimpleMusicEntity wrapped in
        // HlAudioNoviceParamData.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD__AUDIO_NOVICE_MUSIC_SYTLE_SET,
                ProtocolData.HlAudioNoviceParamData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setAudioEffectSimpleModeParam(value: HLSimpleModeEqValEntity) {
        // Writes simple-mode EQ values via HlSimpleModeEqValData. No read method exists for them
        // here.
        manager.sendData(
            manager.buildSendData(
                Command6201.HL_AUDIO_EFFECT_SIMPLE_MODE_PARAM_SET,
                ProtocolData.HlSimpleModeEqValData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getAudioNoviceAndProfessionalMusicStyle() {
        // One read covers the combined novice and professional style setting.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_MUSIC_STYLE_GET,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun setAudioNoviceAndProfessionalMusicStyle(value: HLAudioNoviceAndProfessionalMusicStyleEntity) {
        // Writes with CMD_HL_AUDIO_MUSIC_STYLE_SET. The V2 method uses this same code, and only
        // the payload class differs.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_MUSIC_STYLE_SET,
                ProtocolData.HlAudioNoviceAndProfessionalParamData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun setAudioNoviceAndProfessionalMusicStyleV2(value: HLAudioNoviceAndProfessionalMusicStyleEntityV2) {
        // The same command as the method above, carrying HlAudioNoviceAndProfessionalParamDataV2
        // instead.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_MUSIC_STYLE_SET,
                ProtocolData.HlAudioNoviceAndProfessionalParamDataV2(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun initHlAgreeTone(value: HlAgreeToneInitEntity) {
        // The first call of the tone-file write set: init, write, done and the state query. This
        // class tracks no progress, so no order among them is enforced, and each call sends one
        // frame at once.
        manager.sendData(
            manager.buildSendData(
                Command6201.HL_APP_TONE_FILE_WRITE_INIT,
                ProtocolData.HlToneWriteInitParamData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun writeHlAgreeTone(value: HlAgreeToneEntityContent) {
        // Each call sends one HlAgreeToneEntityContent as one frame. Any splitting of a file into
        // pieces has to happen before this is called.
        manager.sendData(
            manager.buildSendData(
                Command6201.HL_APP_TONE_FILE_WRITE,
                ProtocolData.HlToneWriteParamData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun writeHlAgreeToneDone(value: HlAgreeToneFileWriteDoneEntity) {
        // Sends the completion marker entity via HlToneWriteDoneParamData. Nothing here checks
        // that init or write ran first.
        manager.sendData(
            manager.buildSendData(
                Command6201.HL_AUDIO_TONE_FILE_WRITE_DONE,
                ProtocolData.HlToneWriteDoneParamData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getHlAgreeToneState() {
        // Queries tone-file state with a null payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.HL_APP_GET_TONE_FILE_STATE,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun notifyOtaDevices(deviceList: HLDeviceOtaListEntity) {
        // Announces the device list for OTA. Unlike the appoint and transfer methods below, it
        // does not call super first.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_OTA_NOTIFY_DEVICE,
                ProtocolData.HlDeviceOtaNotifyData(deviceList),
                ExtraInfo6201.create()
            )
        )
    }

    override fun appointDeviceStartOta(appointDevice: HLOtaAppointDeviceEntity) {
        // The interface's default appointDeviceStartOta runs before the frame is built. If it
        // throws, nothing is sent.
        super.appointDeviceStartOta(appointDevice)
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_APPOINT_OTA_DEVICE,
                ProtocolData.HlAppointOtaDeviceData(appointDevice),
                ExtraInfo6201.create()
            )
        )
    }

    override fun startFirmwareTran(startValue: HLOtaTranStartEntity) {
        // Follows the same super-then-send order. The start entity is wrapped in
        // HlOtaTranStartData.
        super.startFirmwareTran(startValue)
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_FIRMWARE_TRAN_START,
                ProtocolData.HlOtaTranStartData(startValue),
                ExtraInfo6201.create()
            )
        )
    }

    override fun sendFirmwareTranPkt(pktData: ByteArray) {
        // Runs the interface default first, then wraps the raw bytes. No size check happens here,
        // so an empty array still yields a frame.
        super.sendFirmwareTranPkt(pktData)
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_FIRMWARE_TRAN_PACKAGE,
                ProtocolData.HlFirmwareTranPktSendData(pktData),
                ExtraInfo6201.create()
            )
        )
    }

    override fun resendFirmwarePackage(seqData: ByteArray) {
        // seqData goes into HlFirmwareRelocationData as-is. No super call is made, so only the
        // relocation frame is sent.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_FIRMWARE_TRAN_RELOCATION,
                ProtocolData.HlFirmwareRelocationData(seqData),
                ExtraInfo6201.create()
            )
        )
    }

    override fun endFirmwareTran() {
        // Runs the interface default, then sends the transfer-end command with a null payload.
        super.endFirmwareTran()
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_FIRMWARE_TRAN_END,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun notifyDeviceOtaFinish() {
        // Runs the interface default, then sends the OTA finish notice with no payload.
        super.notifyDeviceOtaFinish()
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_OTA_NOTIFY_FINISH,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun getMusicStyleType() {
        // Reads the music style effect type with no payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.HL_AUDIO_MUSIC_STYLE_TYPE_GET,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    override fun setMusicStyleType(value: HlAudioMusicStyleEffectTypeEntity) {
        // Writes the effect type via HlAudioMusicStyleEffectTypeData under
        // HL_AUDIO_MUSIC_STYLE_TYPE_SET.
        manager.sendData(
            manager.buildSendData(
                Command6201.HL_AUDIO_MUSIC_STYLE_TYPE_SET,
                ProtocolData.HlAudioMusicStyleEffectTypeData(value),
                ExtraInfo6201.create()
            )
        )
    }

    override fun getAppKeyMusicStyle() {
        // Reads the remote key style information with a null payload under its own INFO command.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_APP_GET_REMOTE_KEY_MUSIC_STYLE_INFO,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * 設定閃避 (dodge) 音量
     *
     * Set the dodge volume
     */
    override fun setDodgeVolume(value: HLSoundCompressEntity) {
        // Takes the same HLSoundCompressEntity type as the compressor setters, but wraps it in
        // DodgeSet under the dodge command, so compressor and dodge writes cannot be confused on
        // the wire.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_APP_REMOTE_DODGE_SET,
                ProtocolData.DodgeSet(value),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * 取得閃避 (dodge) 音量
     *
     * Get the dodge volume
     */
    override fun getDodgeVolume(value: HLSoundParamGetHandler) {
        // Uses the DodgeGet wrapper rather than HlControlGet, although the argument type is the
        // same HLSoundParamGetHandler the DSP reads use.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_APP_REMOTE_DODGE_GET,
                ProtocolData.DodgeGet(value),
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * 設定閃避 (dodge) 總開關
     *
     * Set the dodge absolute switch
     */
    override fun setDodgeSwitch(dodgeSwitch: Int) {
        // The Int is wrapped in HLDodgeSwitchEntity before ProtocolData. The trailing comma after
        // ExtraInfo6201.create() is Kotlin syntax only and changes nothing.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_APP_DODGE_SWITCH_ABSOLUTE_SWITCH_SET,
                ProtocolData.DodgeSwitchSet(HLDodgeSwitchEntity(dodgeSwitch)),
                ExtraInfo6201.create(),
            )
        )
    }

    /**
     * 獲取閃避 (dodge) 總開關狀態
     *
     * Get the dodge absolute switch state
     */
    override fun getDodgeSwitch() {
        // Reads the dodge master switch with a null payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_APP_DODGE_SWITCH_ABSOLUTE_SWITCH_GET,
                null,
                ExtraInfo6201.create(),
            )
        )
    }

    /**
     * 設置工作模式
     */
    override fun setWorkMode(workMode: Int) {
        // The Int work mode is wrapped first in HLWorkModeEntity, then in WorkModeSet. No range
        // check happens here.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_SET,
                ProtocolData.WorkModeSet(HLWorkModeEntity(workMode)),
                ExtraInfo6201.create(),
            )
        )
    }

    /**
     * Reads the current work mode with no payload.
     */
    override fun getWorkMode() {
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_GET,
                null,
                ExtraInfo6201.create(),
            )
        )
    }

    /**
     * 獲取噪聲門參數
     * @param value 要獲取的參數
     */
    override fun getAudioNoiseGateParam(value: HLSoundParamGetHandler) {
        // The noise gate read reuses HlControlGet, so the same handler rules as the other DSP
        // reads apply.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_NOISEGATE_PARAM_GET,
                ProtocolData.HlControlGet(value),
                ExtraInfo6201.create(),
            )
        )
    }

    /**
     * 設置噪聲門參數
     * @param value 數據
     */
    override fun setAudioNoiseGateParam(value: HlAudioNoiseGateParamSetEntity) {
        // Writes the noise gate entity via HlAudioNoiseGateParamData.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_NOISEGATE_PARAM_SET,
                ProtocolData.HlAudioNoiseGateParamData(value),
                ExtraInfo6201.create(),
            )
        )
    }

    /**
     * 設置音樂風格頭資訊
     *
     * Set the music style head info
     * @param value 數據
     */
    override fun setMusicStyleHead(value: HlMusicStyleHeadEntity) {
        // Write-only here, with no method reading the style head back.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_MUSIC_STYLE_HEAD_INFO_SET,
                ProtocolData.HlSetMusicStyleHeadData(value),
                ExtraInfo6201.create(),
            )
        )
    }

    /**
     * 設置唱歌錄音回放
     *
     * Set the singing record playback
     */
    override fun setAudioRecordPlay(value: DeviceControlConstant.AudioRecordPlayOption) {
        // The whole enum option is passed to SetSingingRecordPlayData. Unlike getDeviceInfo, no
        // .value is taken here, so the option's encoding is left to the payload type.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_SINGING_RECORD_PLAY_SET,
                ProtocolData.SetSingingRecordPlayData(value),
                ExtraInfo6201.create(),
            )
        )
    }

    /**
     * 新手引導 TTS 播放控制
     *
     * Set the beginner guide TTS playback
     */
    override fun setBeginnerGuideTts(value: DeviceControlConstant.BeginnerGuideTtsPlayCtrl) {
        // Like the record-play setter, the enum constant goes whole into its payload type,
        // SetBeginnerGuideTtsData.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_BEGINNNER_GUIDE_TTS,
                ProtocolData.SetBeginnerGuideTtsData(value),
                ExtraInfo6201.create(),
            )
        )
    }

    /**
     * 确认 Box 升级状态
     * / Check the box upgrade state
     */
    override fun checkBoxUpgradeState() {
        super.endFirmwareTran()
        // The box upgrade state query carries no payload. Its result is not returned by this
        // method.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_APP_OTA_CHECK_BOX_STATE,
                null,
                ExtraInfo6201.create()
            )
        )
    }

    /**
     * 取得充電盒目前電量。
     *
     * Read the charging box's current battery level.
     */
    override fun getBoxBatteryLevel() {
        // The first of three box battery reads, each with a null payload and its own command.
        manager.sendData(manager.buildSendData(Command6201.CMD_BOX_BATTERY_LEVEL_GET, null, ExtraInfo6201.create()))
    }

    /**
     * 取得充電盒目前電池溫度。
     *
     * Read the charging box's current battery temperature.
     */
    override fun getBoxBatteryTemperature() {
        // Reads the box battery temperature through a separate command from the level read.
        manager.sendData(manager.buildSendData(Command6201.CMD_BOX_BATTERY_TEMPERATURE_GET, null, ExtraInfo6201.create()))
    }

    /**
     * 取得充電盒電池詳細資訊。
     *
     * Read detailed battery information from the charging box.
     */
    override fun getBoxBatteryInfo() {
        // A detailed battery read, sent as its own frame apart from the level and temperature
        // reads.
        manager.sendData(manager.buildSendData(Command6201.CMD_BOX_BATTERY_INFO_GET, null, ExtraInfo6201.create()))
    }

    /**
     * 分頁查詢充電盒電池歷史記錄。
     *
     * Query paginated battery history from the charging box.
     */
    override fun getBoxBatteryRecords(page: Int, size: Int) {
        // page and size go into BoxBatteryRecordsRequestData in that order. No check here rejects
        // zero or negative values.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_BOX_BATTERY_RECORD_GET,
                ProtocolData.BoxBatteryRecordsRequestData(page, size),
                ExtraInfo6201.create()
            )
        )
    }

    /** 要求裝置開始主動回報 */
    override fun startCmdNotify(value: ProtocolData.HlSoundNotifyInfoData) {
        // value is already a ProtocolData, so it is passed straight to buildSendData with no
        // further wrapping.
        manager.sendData(
            manager.buildSendData(
                Command6201.HL_APP_CMD_NOTIFY_START, value, ExtraInfo6201.create()
            )
        )
    }

    /** 停止裝置主動回報 */
    override fun stopCmdNotify() {
        // The stop request carries no payload, so it cannot target a single notification type.
        manager.sendData(
            manager.buildSendData(
                Command6201.HL_APP_CMD_NOTIFY_STOP, null, ExtraInfo6201.create()
            )
        )
    }

    /** 設定虛擬遙控 */
    override fun setVirtualRemoteControl(value: HlVirtualRemoteControlEntity) {
        // The SET command carries its entity in a wrapper named HlVirtualRemoteControlGetData.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_SET,
                ProtocolData.HlVirtualRemoteControlGetData(value),
                ExtraInfo6201.create()
            )
        )
    }

    /** 取得虛擬遙控狀態 */
    override fun getVirtualRemoteControl() {
        // Reads virtual remote state with a null payload.
        manager.sendData(
            manager.buildSendData(
                Command6201.CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_GET,
                null,
                ExtraInfo6201.create()
            )
        )
    }
}
