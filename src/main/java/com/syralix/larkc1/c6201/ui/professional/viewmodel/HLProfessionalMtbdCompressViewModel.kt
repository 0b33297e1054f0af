/*
 * Drives the multiband compressor screen for one effect slot by syncing a local
 * HLSoundMtbdCompressEntity with the device, the runtime preset store and the UI. InitData stores
 * the slot, enables wave output, starts collecting parent intents and asks the device for the
 * compressor data. The device reply replaces compressData, starts VU notifications, sets isInit
 * and pushes the bands to the UI. After that, user edits change compressData in place, and each
 * edit is debounced to the device and written to the runtime preset. Audio recording streams feed
 * 60-sample waveform chunks and FFT spectra to the UI, but only after isInit is set and while the
 * track is not muted.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

import androidx.lifecycle.viewModelScope
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.common.util.HlStepUtil
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalMtbdCompressIntent
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionMtbdCompressUiState
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetResultTracker
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetUiState
import com.syralix.larkc1.c6201.util.AudioRecorderTune
import com.syralix.larkc1.c6201.util.FFTProcessor
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioWaveControlEntity
import com.syralix.protocol.core.sound.data.HLSoundMtbdCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundParamEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.sound.ui_component.equalizer.mtbd.BandData
import com.syralix.sound.ui_component.equalizer.mtbd.MtbdCompressorParams
import com.syralix.util.DeBouncer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HLProfessionalMtbdCompressViewModel : BaseViewModel6201<IUiIntent>() {
    /**
     * Only the device write inside sendCompressData2Device goes through this debouncer; the preset
     * switch and the runtime update before and after it still run on every call.
     */
    val deBouncer = DeBouncer(100)
    /**
     * Started by resetCompress; while it is tracking, sends do not switch the preset to user
     * custom, and SetResponseData notifications are fed to it to produce the reset result.
     */
    private val resetResultTracker = ProfessionalResetResultTracker()
    /**
     * Assigned only in onInit, so collectParentIntent and the parent dispatches must run after it.
     */
    private lateinit var parentVm: HLProfessionalViewModel
    private val fftProcessor: FFTProcessor = FFTProcessor()
    private var effectId: ProfessionalEffectId = ProfessionalEffectId.VOCAL1_MUL_COMPRESS
    /**
     * Chain position of this effect; InitData overwrites it, and it goes into both the get request
     * and the ctrlEntity attached to received data.
     */
    private var effectChainIndex = 1
    var effectStreamType = DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE
    /**
     * Working copy of the compressor settings. The device reply replaces the whole object, while
     * edits, resets and ratio normalisation change its lists in place.
     */
    private var compressData = HLSoundMtbdCompressEntity()
    /**
     * A null job means the collector is not running; the start functions check for null so a
     * repeated StartRecording does not add a second collector.
     */
    private var timerJob: Job? = null
    private var freqJob: Job? = null

    /**
     * Carries left-channel samples between flow emissions; after each drain, at most 60 samples
     * stay here.
     */
    private val timerData = mutableListOf<Float>()

    /**
     * Set once the first compressor data arrives from the device, and no shown code clears it;
     * until then, VU notify and audio output to the UI are held back.
     */
    private var isInit = false
    override suspend fun handleUserIntent(intent: IUiIntent) {
        when (intent) {
            is HLProfessionalMtbdCompressIntent.InitData -> onInit(intent)
            is HLProfessionalMtbdCompressIntent.StartRecording -> {
                startAudioRecording()
                // Before the device data arrives, VU notify is not started here, because the
                // HlDspMtbdCompressSet handler starts it when the data comes.
                if (isInit) {
                    startVuNotify()
                }
            }

            is HLProfessionalMtbdCompressIntent.StopRecording -> {
                stopAudioRecording()
            }

            is HLProfessionalMtbdCompressIntent.UpdateParam -> {
                // Flattens the bands into parallel lists. fq gets two entries per band, low then
                // high, so four bands give eight fq values against four in every other list;
                // toUICompressorParams reads them back at 2*index and 2*index+1.
                val type = mutableListOf<Int>()
                val fqon = mutableListOf<Int>()
                val fq = mutableListOf<Float>()
                val compenable = mutableListOf<Int>()
                val threshold = mutableListOf<Float>()
                val ratio = mutableListOf<Float>()
                val range = mutableListOf<Float>()
                val outputGain = mutableListOf<Float>()
                for (band in intent.value.bands) {
                    type.add(band.type)
                    fqon.add(if (band.fqon) 1 else 0)
                    fq.add(band.fqLow)
                    fq.add(band.fqHigh)

                    compenable.add(if (band.composable) 1 else 0)
                    threshold.add(band.threshold)
                    ratio.add(band.ratio)
                    range.add(band.range)
                    outputGain.add(band.outputGain)
                }
                // Only the per-band lists are replaced; outputGainT and ctrlEntity keep their
                // current values.
                compressData.type = type
                compressData.fqon = fqon
                compressData.fq = fq
                compressData.compenable = compenable
                compressData.threshold = threshold
                compressData.ratio = ratio
                compressData.range = range
                compressData.outputGain = outputGain
                sendCompressData2Device()
            }

            is HLProfessionalMtbdCompressIntent.UpdateTotalGain -> {
                // Only the total gain changes here, and the whole entity is resent with it.
                compressData.outputGainT = intent.value
                sendCompressData2Device()
            }
            is HLProfessionalMtbdCompressIntent.Reset -> {
                resetCompress()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels both audio collectors and then releases the FFT processor.
        stopAudioRecording()
        fftProcessor.release()
    }

    private fun enableAudioRecording(): Boolean {
        // Only these three effects record audio and query stream-in volume; any other effect sends
        // a wave control entity with no flags set.
        return effectId == ProfessionalEffectId.VOCAL1_MUL_COMPRESS ||
                effectId == ProfessionalEffectId.VOCAL2_MUL_COMPRESS ||
                effectId == ProfessionalEffectId.INS_MUL_COMPRESS
    }

    /**
     * 音轨索引映射
     * @return 音轨索引，不支持的效果返回 -1
     */
    private fun spectrumTrackIndex(): Int {
        return when (effectId) {
            ProfessionalEffectId.VOCAL1_MUL_COMPRESS -> 0
            ProfessionalEffectId.VOCAL2_MUL_COMPRESS -> 1
            ProfessionalEffectId.INS_MUL_COMPRESS -> 2
            else -> -1
        }
    }
    /**
     * Refreshed from HlAudioStreamInVolumeSet notifications; while true, both audio collectors
     * drop incoming frames.
     */
    private var currentTrackMuted = false

    /**
     * 更新音轨静音状态
     * 根据设备返回的 trackMute 信息，判断当前音轨是否被静音
     */
    private fun updateTrackMuteStatus(inputStatus: HLAudioInVoiceEntity) {
        // With an unsupported effect, the previous mute state is kept as it was.
        val index = spectrumTrackIndex()
        if (index < 0) return

        // 获取对应音轨的静音状态
        val muteStatus = inputStatus.trackMute.getOrNull(index)
        // 判断是否为开启（开启即视为静音）
        currentTrackMuted = muteStatus == DeviceControlConstant.TrackStreamInMuteStatus.OPEN.value
    }

    /**
     * effectId and parentVm are assigned first because changeAudioWave reads effectId and
     * collectParentIntent reads parentVm.
     */
    private fun onInit(intent: HLProfessionalMtbdCompressIntent.InitData) {
        effectChainIndex = intent.chainIndex
        effectId = intent.effectId
        parentVm = intent.parentVm
        changeAudioWave()
        collectParentIntent()
        // VOCAL1 maps to vocal track one, INS_MUL_COMPRESS to the instrument stream, any other effect to vocal track two.
        effectStreamType =
            if (effectId == ProfessionalEffectId.VOCAL1_MUL_COMPRESS) DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE
            else if (effectId == ProfessionalEffectId.INS_MUL_COMPRESS) DeviceControlConstant.AudioStreamType.TYPE_INS
            else DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO

        // The parent answers through childIntent, which collectParentIntent is already collecting,
        // so the cutout and monitor replies are not missed.
        parentVm.dispatch(HlProfessionalIntent.ObtainDisplayCutout())
        parentVm.dispatch(HlProfessionalIntent.ObtainMonitorData(effectId))

        // The reply to this request arrives as HlDspMtbdCompressSet in handleNotification, and
        // that is what sets isInit.
        sendMsgToDevice {
            obtainMessenger().getMtbdCompressData(
                HLSoundParamGetHandler(
                    effectStreamType, effectChainIndex
                )
            )
            if (enableAudioRecording()) {
                obtainMessenger().getStreamInVolume()
            }
        }
    }

    private fun startVuNotify() {
        // Picks the VU command from the stream type; for any other stream it returns without
        // subscribing. It runs both on StartRecording after init and on each compressor data
        // reply.
        val cmd = when (effectStreamType) {
            DeviceControlConstant.AudioStreamType.TYPE_INS -> {
                Command6201.CMD_CHAIN_VU_INST_GET
            }

            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE -> {
                Command6201.CMD_CHAIN_VU_VOCAL1_GET
            }

            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO -> {
                Command6201.CMD_CHAIN_VU_VOCAL2_GET
            }

            else -> {
                return
            }
        }
        obtainMessenger().startCmdNotify(ProtocolData.HlSoundNotifyInfoData(listOf(cmd.value)))
    }

    /**
     * Sets enableEffect plus the one flag for this effect, so only this compressor's wave data is
     * turned on.
     */
    private fun changeAudioWave() {
        val value = HLAudioWaveControlEntity().also { entity ->
            if (enableAudioRecording()) {
                entity.enableEffect = true
                when (effectId) {
                    ProfessionalEffectId.VOCAL1_MUL_COMPRESS -> {
                        entity.vocal1MtbdCompress = true
                    }

                    ProfessionalEffectId.VOCAL2_MUL_COMPRESS -> {
                        entity.vocal2MtbdCompress = true
                    }

                    ProfessionalEffectId.INS_MUL_COMPRESS -> {
                        entity.insMtbdCompress = true
                    }

                    else -> {

                    }
                }
            }
        }
        sendMsgToDevice {
            obtainMessenger().setWaveControlParam(value)
        }
    }

    /**
     * A null setup leaves compressData unchanged. type and ctrlEntity are not copied, so the band
     * types and the device target stay as they were.
     */
    private fun resetSetupCompressData(setup: HLSoundMtbdCompressEntity?) {
        setup ?: return
        compressData.fq = setup.fq
        compressData.fqon = setup.fqon
        compressData.compenable = setup.compenable
        compressData.threshold = setup.threshold
        compressData.ratio = setup.ratio
        compressData.range = setup.range
        compressData.outputGain = setup.outputGain
        compressData.outputGainT = setup.outputGainT
    }


    /**
     * Runs on the Default dispatcher and takes the mtbdCompress of the applying entry in the
     * matching track list. If no entry is applying, the current data is still normalised and sent.
     */
    private fun resetCompress() {
        viewModelScope.launch(Dispatchers.Default) {
            val deviceData = PresetRuntimeCoordinator.getRuntimeBackupData()
            if (effectId == ProfessionalEffectId.VOCAL1_MUL_COMPRESS) {
                val setup = deviceData.musicStyle.coreInfo!!
                    .vocal1Track.find { it.isApplying }
                resetSetupCompressData(setup = setup?.mtbdCompress)
            } else if (effectId == ProfessionalEffectId.VOCAL2_MUL_COMPRESS) {
                val setup = deviceData.musicStyle.coreInfo!!
                    .vocal2Track.find { it.isApplying }
                resetSetupCompressData(setup = setup?.mtbdCompress)
            } else if (effectId == ProfessionalEffectId.INS_MUL_COMPRESS) {
                val setup = deviceData.musicStyle.coreInfo!!
                    .instTrack.find { it.isApplying }
                resetSetupCompressData(setup = setup?.mtbdCompress)
            }
            // Started before the send below, so this send does not switch the preset to user
            // custom, and its SetResponseData is counted as the reset result.
            resetResultTracker.start()
            // 调整 Ratio 中过小的值后刷新界面
            sendEqData2View()
            // The ratios changed in sendEqData2View are already in compressData, so the device
            // gets the normalised values.
            sendCompressData2Device()
        }
    }


    private fun sendEqData2View() {
        // Any ratio below 1.5 is replaced with 4 in compressData itself. For example, 1.2 becomes
        // 4, while 1.5 stays 1.5.
        compressData.ratio.indices.forEach {
            if (compressData.ratio[it] < 1.5f) {
                compressData.ratio[it] = 4f
            }
        }
        sendUiState {
            ProfessionMtbdCompressUiState.MtbdCompressUpdate(
                data = toUICompressorParams()
            )
        }
    }

    /**
     * The band count comes from fqon, so fq needs twice that many entries and the other per-band
     * lists at least that many. Ratio is passed through HlStepUtil.adjustStep with a step of 0.1,
     * and band type is not mapped.
     */
    private fun toUICompressorParams(): MtbdCompressorParams {
        val compressorParams =
            MtbdCompressorParams()
        compressorParams.outputGainTotal = compressData.outputGainT
        for (index in compressData.fqon.indices) {
            val fqLow = compressData.fq[2 * index]
            val fqHigh = compressData.fq[2 * index + 1]
            compressorParams.bands[index] =
                BandData(
                    fqon = compressData.fqon[index] == 1,
                    composable = compressData.compenable[index] == 1,
                    threshold = compressData.threshold[index],
                    ratio = HlStepUtil.adjustStep(
                        value = compressData.ratio[index],
                        step = 0.1f
                    ),
                    range = compressData.range[index],
                    outputGain = compressData.outputGain[index]

                ).also {
                    it.fqLow = fqLow
                    it.fqHigh = fqHigh
                }

        }
        return compressorParams
    }

    /**
     * Keeps collecting for the lifetime of viewModelScope, routing every parent intent through
     * handleParentIntent.
     */
    private fun collectParentIntent() {
        viewModelScope.launch {
            parentVm.childIntent.collect {
                handleParentIntent(it)
            }
        }
    }

    private fun handleParentIntent(intent: HlProfessionalFragmentIntent) {
        // An intent addressed to another effect is ignored, while one with a null effectId applies
        // to every child.
        if (intent.effectId != null && intent.effectId != effectId) {
            return
        }
        when (intent) {
            is HlProfessionalFragmentIntent.DisplayCutoutChange -> {
                sendUiState {
                    ProfessionMtbdCompressUiState.DisplayCutoutChange(
                        intent.immersiveMode,
                        intent.cutoutPaddingLeft,
                        intent.cutoutPaddingRight
                    )
                }
            }

            is HlProfessionalFragmentIntent.MonitorData -> {
                // Posts the monitor state from a separate coroutine after 10 ms, so this handler
                // returns right away.
                viewModelScope.launch {
                    delay(10)
                    sendUiState {
                        ProfessionMtbdCompressUiState.UpdateStreamMonitorState(
                            intent.type,
                            effectStreamType
                        )
                    }
                }
            }
            else -> Unit
        }

    }

    /**
     * Order of steps: mark the preset as user custom unless a reset is being tracked, queue a
     * debounced device write, then update the runtime preset right away.
     */
    private fun sendCompressData2Device() {
        if (resetResultTracker.isTracking().not()) {
            PresetRuntimeCoordinator.enterUserCustomByAdjustment()
        }
        deBouncer.execute {
            sendMsgToDevice {
                obtainMessenger().setMtbdCompressData(compressData)
            }
        }
        updateRuntimeData()
    }

    private fun handleResetSetResponse(isSuccess: Boolean) {
        // A null result from the tracker emits no UI state.
        val resetResult = resetResultTracker.onSetResponse(isSuccess) ?: return
        sendUiState {
            ProfessionalResetUiState.ResetResult(isSuccess = resetResult)
        }
    }


    /**
     * Only the two vocal tracks, with track index 0 or 1, are written back; the instrument stream
     * is not. A negative select index means there is no entry to update.
     */
    private fun updateRuntimeData() {
        if (effectStreamType == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE) {
            val selectIndex = PresetRuntimeCoordinator.getTrackVoiceOperator().getSelectIndex(0)
            if (selectIndex >= 0) {
                PresetRuntimeCoordinator.getTrackVoiceOperator()
                    .updateMtbdCompress(0, selectIndex) {
                        compressData
                    }
            }
        } else if (effectStreamType == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO) {
            val selectIndex = PresetRuntimeCoordinator.getTrackVoiceOperator().getSelectIndex(1)
            if (selectIndex >= 0) {
                PresetRuntimeCoordinator.getTrackVoiceOperator()
                    .updateMtbdCompress(1, selectIndex) {
                        compressData
                    }
            }
        }
    }

    private fun startAudioRecording() {
        startAudioRecordingTime()
        startAudioRecordingFreq()
    }

    /**
     * Appends samples and sends 60-sample chunks while more than 60 are buffered. For example, 150
     * samples give two chunks and leave 30, while exactly 120 give one chunk and leave 60 until
     * more arrive.
     */
    private fun startAudioRecordingTime() {
        if (timerJob == null && enableAudioRecording()) {
            timerJob = viewModelScope.launch {
                AudioRecorderTune.getInstance().timeDataFlow.collect {
                    if (isInit && !currentTrackMuted) {
                        withContext(Dispatchers.IO) {
                            timerData.addAll(it.leftChannel.toMutableList())
                            while (timerData.size > 60) {
                                val timeData = timerData.subList(0, 60).toFloatArray()
                                sendUiState {
                                    ProfessionMtbdCompressUiState.TimeData(
                                        timeData
                                    )
                                }
                                timerData.subList(0, 60).clear()
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Frames that arrive before init or while muted are skipped entirely; the rest are transformed
     * on IO and sent to the UI as left and right spectra with their sample rate.
     */
    private fun startAudioRecordingFreq() {
        if (freqJob == null && enableAudioRecording()) {
            freqJob = viewModelScope.launch {
                AudioRecorderTune.getInstance().frequencyDataFlow.collect {
                    if (isInit.not() || currentTrackMuted) {
                        return@collect
                    }
                    val fftResult = withContext(Dispatchers.IO) {
                        fftProcessor.processAudioStream(it)
                    }
                    sendUiState {
                        ProfessionMtbdCompressUiState.FFTData(
                            fftResult.leftChannelSpectrum,
                            fftResult.rightChannelSpectrum,
                            fftResult.sampleRate
                        )
                    }
                }
            }
        }
    }

    /**
     * The jobs are reset to null so a later StartRecording can launch fresh collectors.
     */
    private fun stopAudioRecording() {
        timerJob?.cancel()
        timerJob = null
        freqJob?.cancel()
        freqJob = null
    }

    override suspend fun handleNotification(
        result: IProtocolData, type: DeviceDataType
    ) {
        when (result) {
            is ProtocolData.SetResponseData -> {
                // Every SetResponseData goes to the reset tracker, which decides whether it
                // completes a reset.
                handleResetSetResponse(result.isSuc)
            }
            is ProtocolData.HlAudioStreamInVolumeSet -> {
                updateTrackMuteStatus(result.value)
            }
            is ProtocolData.HlDspMtbdCompressSet -> {
                // Stamps the received data with this screen's stream type and chain index before
                // it becomes compressData, the object later passed to setMtbdCompressData.
                result.compressData.ctrlEntity = HLSoundParamEntity(
                    0,
                    0,
                    effectStreamType.value,
                    effectChainIndex
                )
                compressData = result.compressData
                startVuNotify()
                // isInit is set only after VU notify has started and before the UI refresh, so the
                // audio collectors begin emitting once the data is in place.
                isInit = true
                sendEqData2View()

            }

            is ProtocolData.HlVuChainVocal -> {
                sendUiState {
                    ProfessionMtbdCompressUiState.VuChainVocal(
                        result.value.mtbdCompressVuIn, result.value.mtbdCompressVuOut
                    )
                }
            }
            is ProtocolData.HlVuChainInst -> {
                // Instrument VU readings use the same VuChainVocal UI state as the vocal ones.
                sendUiState {
                    ProfessionMtbdCompressUiState.VuChainVocal(
                        result.value.mtbdCompressVuIn, result.value.mtbdCompressVuOut
                    )
                }
            }
            else -> {
            }
        }
    }
}
