/*
 * Drives one compressor stage of the professional audio screen: it receives the device's
 * compressor parameters, lets the user edit them, sends them back to the device and writes them
 * into the runtime preset data. InitData binds it to a parent HLProfessionalViewModel, an effect
 * id and a chain index, and from these it derives the stream type, the wave-control flags and the
 * VU command. Parent intents, filtered by effect id, then trigger parameter requests and mic state
 * changes. The HlDspCompressSet notification fills compressData and sets isInit, and every Update
 * intent needs that data to exist first. Two meter paths feed the UI: device VU notifications,
 * which also feed the calibration managers, and a local recorder flow whose levels are calibrated
 * and turned into a smoothed gain-reduction reading.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.common.util.stripPrecision
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalCompressIntent
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionCompressUiState
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetResultTracker
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetUiState
import com.syralix.larkc1.c6201.util.AudioCalibrationManager
import com.syralix.larkc1.c6201.util.AudioRecorderTune
import com.syralix.larkc1.c6201.util.Compress6201DiffUtil
import com.syralix.larkc1.c6201.util.GainReductionTracker
import com.syralix.larkc1.c6201.util.RMSProcessor
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioWaveControlEntity
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundParamEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.entity.ProtocolData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HLProfessionalCompressViewModel : BaseViewModel6201<IUiIntent>() {

    /**
     * Turns each recorder channel buffer into a level in dB, floored at -96 through the minDb
     * argument.
     */
    internal val rmsProcessor = RMSProcessor()                                      // RMS处理器
    /**
     * Per-channel calibration: handleNotification feeds it device VU values and
     * startAudioRecording queries it with local levels. Left pairs with the device's VU input and
     * right with its VU output.
     */
    internal val audioCalibrationLeft = AudioCalibrationManager()
    internal val audioCalibrationRight = AudioCalibrationManager()

    /**
     * Holds the smoothed gain-reduction value between recorder frames; it is reset whenever
     * recording starts or stops.
     */
    internal val gainReductionTracker = GainReductionTracker()
    /**
     * Elapsed-realtime stamp of the previous frame; 0 means there is no previous frame, so the
     * next delta falls back to the buffer duration.
     */
    private var lastGainReductionUpdateTimeMs = 0L
    /**
     * Non-null while the recorder collector runs; startAudioRecording checks it so that it never
     * launches a second collector.
     */
    private var audioJob: Job? = null
    /**
     * Assigned only in onInit; any path that reads it before InitData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parentVm: HLProfessionalViewModel
    /**
     * The current parameter set, null until the first HlDspCompressSet notification; edits, resets
     * and runtime updates all mutate this one object in place.
     */
    var compressData: HLSoundCompressEntity? = null
    var effectStreamType: DeviceControlConstant.AudioStreamType = DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE
    var effectId: ProfessionalEffectId = ProfessionalEffectId.VOCAL1_COMPRESS1
    /**
     * Position of this compressor in the chain: 0 selects the first compressor's VU fields and any
     * other value the second's. It is also sent as algoIndex.
     */
    private var effectChainIndex: Int = 0
    /**
     * True for side compressor pages, which use the side get and set commands and track whether a
     * mic is present.
     */
    private var isSide = false


    /**
     * Last raw VU input value from a vocal chain notification, stored before clamping.
     */
    var deviceLeft = 0

    /**
     * Updated only when isSide is true, so it stays false on other pages, where it does not affect
     * showWarningPage.
     */
    private var micConnect = false              //  是否接入MIC

    /**
     * Becomes true once the first compress data arrives and is never reset in this class. Until
     * then recorder frames are dropped and StartRecording skips the VU subscription.
     */
    internal var isInit = false
    /**
     * After resetCompress starts it, sends skip enterUserCustomByAdjustment and set responses are
     * reported as reset results.
     */
    private val resetResultTracker = ProfessionalResetResultTracker()



    /**
     * Routes UI intents. Every Update branch writes one field of compressData and resends the
     * whole entity, so compressData must already have been received, or the !! throws
     * NullPointerException.
     */
    override suspend fun handleUserIntent(intent: IUiIntent) {
        when (intent) {
            is HLProfessionalCompressIntent.InitData -> {
                onInit(intent)
            }

            is HLProfessionalCompressIntent.StartRecording -> {
                // Recording may start before isInit, but its frames are ignored until data
                // arrives; the VU subscription waits for HlDspCompressSet, which calls
                // startVuNotify itself.
                startAudioRecording()
                if (isInit) {
                    startVuNotify()
                }
            }

            is HLProfessionalCompressIntent.StopRecording -> {
                stopAudioRecording()
            }

            is HLProfessionalCompressIntent.Reset -> {
                resetCompress()
            }

            is HLProfessionalCompressIntent.UpdateAttack -> {
                compressData!!.attack = intent.value
                sendCompressData2Device()
            }

            is HLProfessionalCompressIntent.UpdateWetGain -> {
                compressData!!.gain = intent.value
                sendCompressData2Device()
            }

            is HLProfessionalCompressIntent.UpdateKnee -> {
                compressData!!.knee = intent.value
                sendCompressData2Device()
            }

            is HLProfessionalCompressIntent.UpdateRatio -> {
                compressData!!.ratioNum = intent.value
                sendCompressData2Device()
            }

            is HLProfessionalCompressIntent.UpdateRelease -> {
                // The incoming value is a float but releaseTime is an Int, so the fraction is
                // truncated: 150.7 becomes 150.
                compressData!!.releaseTime = intent.value.toInt()
                sendCompressData2Device()
            }

            is HLProfessionalCompressIntent.UpdateRange -> {
                compressData!!.range = intent.value
                sendCompressData2Device()
            }

            is HLProfessionalCompressIntent.UpdateHold -> {
                compressData!!.hold = intent.value
                sendCompressData2Device()
            }

            is HLProfessionalCompressIntent.UpdateThreshold -> {
                compressData!!.thresholdDB = intent.value
                sendCompressData2Device()
            }
        }
    }



    /**
     * Cancels the recorder collector and clears its reference; the other coroutines end with
     * viewModelScope.
     */
    override fun onCleared() {
        super.onCleared()
        audioJob?.cancel()
        audioJob = null
    }


    /**
     * Six compressor ids allow the local recorder meter and the wave flags; for any other id
     * recording never starts.
     */
    private fun enableAudioRecording(): Boolean {
        return effectId == ProfessionalEffectId.VOCAL1_COMPRESS1
                || effectId == ProfessionalEffectId.VOCAL1_COMPRESS2
                || effectId == ProfessionalEffectId.VOCAL2_COMPRESS1
                || effectId == ProfessionalEffectId.VOCAL2_COMPRESS2
                || effectId == ProfessionalEffectId.INS_COMPRESS
                || effectId == ProfessionalEffectId.INS_SIDE_COMPRESS
    }

    /**
     * Order matters here: effectId is set before changeAudioWave reads it, and collectParentIntent
     * subscribes before the three Obtain requests go out. Those requests are dispatched last,
     * after effectStreamType is known, because the HeartData and MonitorData handling they lead to
     * reads it.
     */
    private fun onInit(intent: HLProfessionalCompressIntent.InitData) {
        parentVm = intent.parentVm
        isSide = intent.isSide
        effectId = intent.effectId
        effectChainIndex = intent.chainIndex
        changeAudioWave()
        collectParentIntent()
        // Maps the effect id to its track; for example, VOCAL2_COMPRESS2 gives
        // TYPE_VOCAL_TRACK_TWO. Unlisted ids fall back to vocal track one.
        effectStreamType = when {
            effectId == ProfessionalEffectId.VOCAL1_COMPRESS1
                    || effectId == ProfessionalEffectId.VOCAL1_COMPRESS2
            -> DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE

            effectId == ProfessionalEffectId.VOCAL2_COMPRESS1
                    || effectId == ProfessionalEffectId.VOCAL2_COMPRESS2
            -> DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO

            effectId == ProfessionalEffectId.INS_COMPRESS
                    || effectId == ProfessionalEffectId.INS_SIDE_COMPRESS
            -> DeviceControlConstant.AudioStreamType.TYPE_INS

            else -> DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE
        }



        parentVm.dispatch(HlProfessionalIntent.ObtainDisplayCutout())
        parentVm.dispatch(HlProfessionalIntent.ObtainMonitorData(effectId))
        parentVm.dispatch(HlProfessionalIntent.ObtainHeartData(effectId))
    }

    /**
     * Subscribes the device VU notification that matches the stream type; any other stream type
     * returns without sending anything.
     */
    private fun startVuNotify() {
        val vuCmd = when (effectStreamType) {
            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE -> Command6201.CMD_CHAIN_VU_VOCAL1_GET
            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO -> Command6201.CMD_CHAIN_VU_VOCAL2_GET
            DeviceControlConstant.AudioStreamType.TYPE_INS -> Command6201.CMD_CHAIN_VU_INST_GET
            else -> return
        }
        obtainMessenger().startCmdNotify(
            ProtocolData.HlSoundNotifyInfoData(listOf(vuCmd.value))
        )
    }

    /**
     * Sends a wave-control entity with enableEffect and only this effect's flag set to true; for
     * an id outside the six, the entity is sent without any of these fields set.
     */
    private fun changeAudioWave() {
        val audioWaveControlEntity = HLAudioWaveControlEntity()
        if (enableAudioRecording()) {
            audioWaveControlEntity.enableEffect = true
            when {
                effectId == ProfessionalEffectId.VOCAL1_COMPRESS1 -> audioWaveControlEntity.vocal1Compress1 =
                    true

                effectId == ProfessionalEffectId.VOCAL1_COMPRESS2 -> audioWaveControlEntity.vocal1Compress2 =
                    true

                effectId == ProfessionalEffectId.VOCAL2_COMPRESS1 -> audioWaveControlEntity.vocal2Compress1 =
                    true

                effectId == ProfessionalEffectId.VOCAL2_COMPRESS2 -> audioWaveControlEntity.vocal2Compress2 =
                    true

                effectId == ProfessionalEffectId.INS_COMPRESS -> audioWaveControlEntity.insCompress =
                    true

                effectId == ProfessionalEffectId.INS_SIDE_COMPRESS -> audioWaveControlEntity.insSideCompress =
                    true
            }
        }
        sendMsgToDevice {
            obtainMessenger().setWaveControlParam(audioWaveControlEntity)
        }
    }

    /**
     * Copies the backup values onto the existing compressData instead of replacing it, rebuilding
     * ctrlEntity for this stream and chain. A null backup or a null compressData leaves everything
     * unchanged.
     */
    private fun resetSetupCompressData(setupCompressData: HLSoundCompressEntity?) {
        if (setupCompressData == null) return
        compressData?.apply {
            ctrlEntity = HLSoundParamEntity(
                streamType = effectStreamType.value,
                algoIndex = effectChainIndex
            )
            thresholdDB = setupCompressData.thresholdDB
            ratioNum = setupCompressData.ratioNum
            attack = setupCompressData.attack
            releaseTime = setupCompressData.releaseTime
            knee = setupCompressData.knee
            gain = setupCompressData.gain
            hold = setupCompressData.hold
            range = setupCompressData.range
        }
    }

    /**
     * Runs on Dispatchers.Default. Each effect id takes the first applying track of its kind from
     * the runtime backup preset, then that track's first, second or side compressor. If no track
     * is applying, the current values are kept but are still stripped, resent and redrawn.
     * coreInfo must be non-null, or the !! throws.
     */
    private fun resetCompress() {
        viewModelScope.launch(Dispatchers.Default) {
            val presetBackupData = PresetRuntimeCoordinator.getRuntimeBackupData()
            if (effectId == ProfessionalEffectId.VOCAL1_COMPRESS1) {
                val setupCompress =
                    presetBackupData.musicStyle.coreInfo!!.vocal1Track.find { it.isApplying }
                        ?.compressFirst
                resetSetupCompressData(setupCompress)
            } else if (effectId == ProfessionalEffectId.VOCAL1_COMPRESS2) {
                val setupCompress =
                    presetBackupData.musicStyle.coreInfo!!.vocal1Track.find { it.isApplying }
                        ?.compressSecond
                resetSetupCompressData(setupCompress)
            } else if (effectId == ProfessionalEffectId.VOCAL2_COMPRESS1) {
                val setupCompress =
                    presetBackupData.musicStyle.coreInfo!!.vocal2Track.find { it.isApplying }
                        ?.compressFirst
                resetSetupCompressData(setupCompress)
            } else if (effectId == ProfessionalEffectId.VOCAL2_COMPRESS2) {
                val setupCompress =
                    presetBackupData.musicStyle.coreInfo!!.vocal2Track.find { it.isApplying }
                        ?.compressSecond
                resetSetupCompressData(setupCompress)
            } else if (effectId == ProfessionalEffectId.INS_COMPRESS) {
                val setupCompress =
                    presetBackupData.musicStyle.coreInfo!!.instTrack.find { it.isApplying }
                        ?.compressFirst
                resetSetupCompressData(setupCompress)
            } else if (effectId == ProfessionalEffectId.INS_SIDE_COMPRESS) {
                val setupCompress =
                    presetBackupData.musicStyle.coreInfo!!.instTrack.find { it.isApplying }
                        ?.sideCompress
                resetSetupCompressData(setupCompress)
            }
            // Reset values go through the same precision stripping as values received from the
            // device before they are sent.
            stripPrecision()
            // Starting the tracker before the send makes sendCompressData2Device skip
            // enterUserCustomByAdjustment for this reset.
            resetResultTracker.start()
            sendCompressData2Device()
            sendCompressData2View()
        }
    }




    /**
     * Collects until viewModelScope is cancelled; each onInit call launches one more collector.
     */
    private fun collectParentIntent() {
        viewModelScope.launch {
            parentVm.childIntent.collect { intent ->
                handleParentIntent(intent)
            }
        }
    }

    /**
     * Intents with a null effectId reach every compressor page, and intents naming another effect
     * are ignored. For example, HeartData for VOCAL1_COMPRESS2 is dropped by the VOCAL1_COMPRESS1
     * page.
     */
    internal fun handleParentIntent(intent: HlProfessionalFragmentIntent) {
        if (intent.effectId != null
            && intent.effectId != effectId
        ) {
            return
        }
        when (intent) {

            is HlProfessionalFragmentIntent.DisplayCutoutChange -> {
                sendUiState {
                    ProfessionCompressUiState.DisplayCutoutChange(
                        immersiveMode = intent.immersiveMode,
                        cutoutPaddingLeft = intent.cutoutPaddingLeft,
                        cutoutPaddingRight = intent.cutoutPaddingRight
                    )
                }
            }

            is HlProfessionalFragmentIntent.MonitorData -> {
                // Posted from a separate coroutine after a 10 ms delay, so handleParentIntent
                // returns without waiting.
                viewModelScope.launch {
                    delay(10)
                    sendUiState {
                        ProfessionCompressUiState.UpdateStreamMonitorState(
                            intent.type,
                            effectStreamType
                        )
                    }
                }
            }

            is HlProfessionalFragmentIntent.HeartData -> {
                // Only side pages track the mic, and a missing mic shows the disconnected state;
                // compress data is requested on every page either way.
                if (isSide) {
                    micConnect = intent.heartData.mic1Online || intent.heartData.mic2Online
                    if (!micConnect) {
                        sendUiState { ProfessionCompressUiState.MicConnectState(false) }
                    }
                }
                requestCompressData()
            }

            is HlProfessionalFragmentIntent.DeviceConnectChange -> {
                // Acts on side pages only. Losing the mic stops the recorder. Regaining it either
                // shows loading and requests data when none has arrived, or restarts recording and
                // sends the connected state only if the value actually changed.
                if (isSide) {
                    val micOldConnect = micConnect
                    micConnect =
                        intent.heartData.mic1Online || intent.heartData.mic2Online
                    if (!micConnect) {
                        stopAudioRecording()
                        sendUiState { ProfessionCompressUiState.MicConnectState(false) }
                    } else {
                        if (compressData == null) {
                            sendUiState { ProfessionCompressUiState.ShowLoading() }
                            requestCompressData()
                        } else {
                            startAudioRecording()
                            if (micOldConnect != micConnect) {
                                sendUiState { ProfessionCompressUiState.MicConnectState(true) }
                            }
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Both branches use a handler built from the stream type and chain index; side pages use the
     * side get command.
     */
    private fun requestCompressData() {
        val handler = HLSoundParamGetHandler(effectStreamType, effectChainIndex)
        sendMsgToDevice {
            if (isSide) {
                obtainMessenger().getSideCompressData(handler)
            } else {
                obtainMessenger().getCompressData(handler)
            }
        }
    }



    /**
     * Launches a single collector over the shared recorder flow, returning early if one is already
     * running or if this effect has no recorder meter.
     */
    private fun startAudioRecording() {
        if (audioJob != null) return
        if (!enableAudioRecording()) return
        resetGainReductionTracking()
        //麦克风开启后 实时更新左右声道的音量值
        audioJob = viewModelScope.launch {
            // Frames are skipped until isInit is true, which happens only after compressData has
            // been set.
            AudioRecorderTune.getInstance().timeDataFlow.collect { leftRightData ->
                if (!isInit) {
                    return@collect
                }
                Dispatchers.IO.run {
                    // Levels are floored at -96 dB here, calibrated, and then floored again at -75
                    // dB, the same floor the device VU values are clamped to.
                    val audioLevelLeft =
                        rmsProcessor.calculateMaxVu(leftRightData.leftChannel, minDb = -96f)
                    val audioLevelRight =
                        rmsProcessor.calculateMaxVu(leftRightData.rightChannel, minDb = -96f)
                    //处理数据，解决偏差
                    val finalLeftData = audioCalibrationLeft.getCalibratedVolume(audioLevelLeft)
                    val finalRightData = audioCalibrationRight.getCalibratedVolume(audioLevelRight)


                    val finalLeftDataFixed = finalLeftData.coerceAtLeast(-75f)
                    val finalRightDataFixed = finalRightData.coerceAtLeast(-75f)
                    // The target gain reduction comes from the calibrated left level and the
                    // current parameters. The tracker moves toward it using attack and release,
                    // which default to 20 ms and 200 ms when compressData is null, over the time
                    // since the previous frame.
                    val targetGainReductionDb = Compress6201DiffUtil.getTargetGainReductionDb(
                        compressData,
                        finalLeftDataFixed
                    )
                    val currentGainReductionDb = gainReductionTracker.update(
                        targetGainReductionDb = targetGainReductionDb,
                        attackMs = compressData?.attack ?: 20f,
                        releaseMs = compressData?.releaseTime?.toFloat() ?: 200f,
                        deltaMs = calculateGainReductionDeltaMs(leftRightData)
                    )

                    // diffData is clamped to -75..0: a tracked value of 3 shows as 0, and -80
                    // shows as -75.
                    sendUiState {
                        ProfessionCompressUiState.RMSData(
                            leftData = finalLeftDataFixed,
                            rightData = finalRightDataFixed,
                            diffData = currentGainReductionDb.coerceIn(-75f, 0f)
                        )
                    }
                }
            }
        }
    }

    /**
     * Resetting the tracking also clears the frame timestamp, so the first frame after a restart
     * uses the buffer duration.
     */
    private fun stopAudioRecording() {
        audioJob?.cancel()
        audioJob = null
        resetGainReductionTracking()
    }

    /**
     * Returns the elapsed gap since the previous frame, at least 1 ms, falling back to the buffer
     * duration when there is no previous frame or no gap. For example, a first frame of 480
     * samples at 48000 Hz gives 10; a frame 23 ms after the previous one gives 23; a zero-sample
     * frame with no gap gives 1.
     */
    internal fun calculateGainReductionDeltaMs(audioData: AudioRecorderTune.AudioData): Float {
        val audioDeltaMs = if (audioData.samplesRead > 0) {
            (audioData.samplesRead * 1000f) / audioData.sampleRate
        } else {
            0f
        }
        val nowTimeMs = SystemClock.elapsedRealtime()
        val monotonicDeltaMs = if (lastGainReductionUpdateTimeMs > 0L) {
            (nowTimeMs - lastGainReductionUpdateTimeMs).toFloat()
        } else {
            0f
        }
        // The stamp is updated on every call, including the first, so the second frame measures a
        // real gap.
        lastGainReductionUpdateTimeMs = nowTimeMs
        return monotonicDeltaMs.takeIf { it > 0f }?.coerceAtLeast(1f)
            ?: audioDeltaMs.coerceAtLeast(1f)
    }

    private fun resetGainReductionTracking() {
        gainReductionTracker.reset()
        lastGainReductionUpdateTimeMs = 0L
    }


    /**
     * showWarningPage is true only on a side page with no mic connected.
     */
    private fun sendCompressData2View() {
        compressData?.apply {
            attack.coerceIn(1f, 250f)
            releaseTime.coerceIn(10, 1000)
            sendUiState {
                ProfessionCompressUiState.CompressData(
                    data = this@apply,
                    showWarningPage = isSide && !micConnect
                )
            }
        }
    }

    /**
     * Ordinary edits call enterUserCustomByAdjustment, which is skipped while the reset tracker is
     * tracking. The same entity is then sent with the side or normal set command and written into
     * the runtime preset; a null compressData sends nothing.
     */
    private fun sendCompressData2Device() {
        if (!resetResultTracker.isTracking()) {
            PresetRuntimeCoordinator.enterUserCustomByAdjustment()
        }
        compressData?.let {
            sendMsgToDevice {
                if (isSide) {
                    obtainMessenger().setSideCompressData(it)
                } else {
                    obtainMessenger().setCompressData(it)
                }
            }
            updateRuntimeData(it)
        }
    }

    /**
     * The tracker returns null for responses it does not report, so only a non-null result emits
     * ResetResult.
     */
    private fun handleResetSetResponse(isSuc: Boolean) {
        resetResultTracker.onSetResponse(isSuc)?.let { success ->
            sendUiState {
                ProfessionalResetUiState.ResetResult(success)
            }
        }
    }

    /**
     * Writes the entity into the selected track of the runtime preset, where index 0 or 1 selects
     * vocal track one or two. A negative selected index, or an effect id that does not belong to
     * the stream type, skips the write.
     */
    private fun updateRuntimeData(compressData: HLSoundCompressEntity) {
        when (effectStreamType) {
            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE -> {
                val index = PresetRuntimeCoordinator.getTrackVoiceOperator()
                    .getSelectIndex(0)
                if (index >= 0) {
                    if (effectId == ProfessionalEffectId.VOCAL1_COMPRESS1) {
                        PresetRuntimeCoordinator.getTrackVoiceOperator()
                            .updateCompressFirst(0, index) {
                                compressData
                            }
                    } else if (effectId == ProfessionalEffectId.VOCAL1_COMPRESS2) {
                        PresetRuntimeCoordinator.getTrackVoiceOperator()
                            .updateCompressSecond(0, index) {
                                compressData
                            }
                    }
                }
            }

            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO -> {
                val index = PresetRuntimeCoordinator.getTrackVoiceOperator()
                    .getSelectIndex(1)
                if (index >= 0) {
                    if (effectId == ProfessionalEffectId.VOCAL2_COMPRESS1) {
                        PresetRuntimeCoordinator.getTrackVoiceOperator()
                            .updateCompressFirst(1, index) {
                                compressData
                            }
                    } else if (effectId == ProfessionalEffectId.VOCAL2_COMPRESS2) {
                        PresetRuntimeCoordinator.getTrackVoiceOperator()
                            .updateCompressSecond(1, index) {
                                compressData
                            }
                    }
                }
            }

            DeviceControlConstant.AudioStreamType.TYPE_INS -> {
                val index = PresetRuntimeCoordinator.getTrackInstOperator().selectIndex
                if (index >= 0) {
                    if (effectId == ProfessionalEffectId.INS_COMPRESS) {
                        PresetRuntimeCoordinator.getTrackInstOperator()
                            .updateCompressFirst(index) { compressData }
                    } else if (effectId == ProfessionalEffectId.INS_SIDE_COMPRESS) {
                        PresetRuntimeCoordinator.getTrackInstOperator().updateSideCompress(index) {
                            compressData
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Applies stripPrecision to every float parameter; releaseTime is an Int and stays as it is.
     */
    private fun stripPrecision() {
        compressData?.apply {
            thresholdDB = thresholdDB.stripPrecision()
            ratioNum = ratioNum.stripPrecision()
            attack = attack.stripPrecision()
            gain = gain.stripPrecision()
            knee = knee.stripPrecision()
            hold = hold.stripPrecision()
            range = range.stripPrecision()
        }
    }


    /**
     * Set responses feed the reset tracker, compress data replaces the model and starts the VU
     * feed, and VU notifications update calibration and the meters.
     */
    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        when (result) {
            is ProtocolData.SetResponseData -> {
                handleResetSetResponse(result.isSuc)
            }

            is ProtocolData.HlDspCompressSet -> {
                // The received entity replaces compressData and gets this page's stream type and
                // chain index as its ctrlEntity before the floors are applied.
                compressData = result.compressData
                compressData!!.apply {
                    ctrlEntity = HLSoundParamEntity(
                        streamType = effectStreamType.value,
                        algoIndex = effectChainIndex
                    )
                }
                stripPrecision()
                // Floors: an attack below 1 becomes 1, a release below 10 becomes 10, and a ratio
                // of exactly 0 becomes 4.
                if (compressData!!.attack < 1f) {
                    compressData!!.attack = 1f
                }
                if (compressData!!.releaseTime < 10) {
                    compressData!!.releaseTime = 10
                }
                if (compressData!!.ratioNum == 0f) {
                    compressData!!.ratioNum = 4f
                }
                // The VU subscription and isInit come after the floors, so the recorder path
                // starts on the adjusted values.
                startVuNotify()
                isInit = true
                sendCompressData2View()
            }

            is ProtocolData.HlVuChainVocal -> {
                // Chain index 0 reads the first compressor's VU pair and any other index reads the
                // second's; the input drives the left meter and the output the right.
                val leftValue = if (effectChainIndex == 0) {
                    result.value.comp1VuIn
                } else {
                    result.value.comp2VuIn
                }
                val rightValue = if (effectChainIndex == 0) {
                    result.value.comp1VuOut
                } else {
                    result.value.comp2VuOut
                }
                deviceLeft = leftValue
                audioCalibrationLeft.updateDeviceVolume(leftValue.toFloat())
                audioCalibrationRight.updateDeviceVolume(rightValue.toFloat())
                // Shown values are clamped to -75..0, while calibration and the diff use the raw
                // value: -80 shows as -75, but calibration receives -80.
                sendUiState {
                    ProfessionCompressUiState.VuChainVocal(
                        leftValue.coerceIn(-75, 0),
                        rightValue.coerceIn(-75, 0),
                        Compress6201DiffUtil.getDiffValue(
                            compressData,
                            leftValue.toFloat()
                        ).toInt()
                    )
                }

            }

            is ProtocolData.HlVuChainInst -> {
                sendUiState {
                    // For the side compressor, the side compressor VU in and out values are used.
                    // Otherwise the compressor VU in and out values are used.
                    if (isSide) {
                        val left = result.value.sideCompressVuIn
                        val right = result.value.sideCompressVuOut
                        // The calibration managers are updated with the same raw pair that is then
                        // clamped for display.
                        audioCalibrationLeft.updateDeviceVolume(left.toFloat())
                        audioCalibrationRight.updateDeviceVolume(right.toFloat())
                        ProfessionCompressUiState.VuChainVocal(
                            left.coerceIn(-75, 0),
                            right.coerceIn(-75, 0),
                            Compress6201DiffUtil.getDiffValue(
                                compressData,
                                left.toFloat()
                            ).toInt()
                        )
                    } else {
                        val left = result.value.compVuIn
                        val right = result.value.compVuOut
                        audioCalibrationLeft.updateDeviceVolume(left.toFloat())
                        audioCalibrationRight.updateDeviceVolume(right.toFloat())
                        ProfessionCompressUiState.VuChainVocal(
                            left.coerceIn(-75, 0),
                            right.coerceIn(-75, 0),
                            Compress6201DiffUtil.getDiffValue(
                                compressData,
                                left.toFloat()
                            ).toInt()
                        )
                    }
                }


            }
        }
    }
}
