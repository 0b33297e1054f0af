/*
 * Drives one professional equalizer screen, either a single curve or a mid/side pair, for the
 * effect named in the InitData intent. onInit must run first. It fixes the stream type and chain
 * index, wires up the parent view model and asks the device for the current EQ data; the reply,
 * handled in handleNotification, fills EqualizerUIData, sets isInit and refreshes the view. User
 * edits go through onPointChange into the shared point lists. sendEqData2Device then hands the
 * device write to deBouncer and mirrors the values into PresetRuntimeCoordinator. Monitoring, VU
 * meters, spectrum recording and resets from the backup preset are handled alongside, and intents
 * from the parent arrive through handleParentIntent.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

import com.syralix.sound.ui_component.equalizer.eq.FilterType
import kotlin.math.abs
import kotlin.ranges.coerceIn
import androidx.lifecycle.viewModelScope
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorMode
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalEqIntent
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionEqUiState
import com.syralix.larkc1.c6201.ui.professional.eq.CurveChannel
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetResultTracker
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetUiState
import com.syralix.larkc1.c6201.util.AudioRecorderTune
import com.syralix.larkc1.c6201.util.FFTProcessor
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.constant.DeviceControlLimit
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioWaveControlEntity
import com.syralix.protocol.core.sound.data.HLMonitorControlEntity
import com.syralix.protocol.core.sound.data.HLMonitorEffectConfigEntity
import com.syralix.protocol.core.sound.data.HLSoundEQEntity
import com.syralix.protocol.core.sound.data.HLSoundIIRParamEntity
import com.syralix.protocol.core.sound.data.HLSoundMSEQEntity
import com.syralix.protocol.core.sound.data.HLSoundParamEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.sound.ui_component.equalizer.eq.EqualizerCurveInfo
import com.syralix.sound.ui_component.equalizer.eq.EqualizerParams
import com.syralix.util.DeBouncer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Compares the low, mid and high gains before and after an edit and keeps only the after-value of
 * bands that moved by more than epsilon. A band that is null or non-finite on either side counts
 * as unchanged and gives null. Example: before 2.0 and after 2.00005 gives null, because the
 * difference 0.00005 is not above 0.0001; after 2.5 gives 2.5.
 */
fun detectTimbreVisibleGainChanges(
    before: TimbreControlledGainSnapshot,
    after: TimbreControlledGainSnapshot,
    epsilon: Float = 0.0001f
): TimbreVisibleGainChanges {
    fun changedGain(beforeGain: Float?, afterGain: Float?): Float? {
        if (beforeGain == null || afterGain == null) return null
        if (!beforeGain.isFinite() || !afterGain.isFinite()) return null
        return afterGain.takeIf { abs(it - beforeGain) > epsilon }
    }

    return TimbreVisibleGainChanges(
        low = changedGain(before.low, after.low),
        mid = changedGain(before.mid, after.mid),
        high = changedGain(before.high, after.high)
    )
}

/**
 * Removes the slider's share of the band offset from a visible gain to get back the base gain. The
 * slider is clamped to 0..1 and mapped to a ratio from -1 to 1 around 0.5. Example: slider 0.75
 * gives a ratio of 0.5, so visible 3 with offsetAtBright 4 yields 3 - 2 = 1. Slider 0 gives a
 * ratio of -1 and yields 3 + 4 = 7. Slider 1.4 is clamped to 1.
 */
fun calculateTimbreBaseGain(
    visibleGain: Float,
    sliderPosition: Float,
    band: TimbreControlledBand
): Float {
    val brightRatio = (sliderPosition.coerceIn(0f, 1f) - 0.5f) / 0.5f
    return visibleGain - band.offsetAtBright * brightRatio
}

/**
 * The protocol filter type is the UI enum's value, passed on unchanged.
 */
fun FilterType.toProtocolFilterType(): Int = value


class HLProfessionalEqViewModel : BaseViewModel6201<IUiIntent>() {
    /**
     * sendEqData2Device hands each device write to this instance, which is built with 100L.
     * updateRuntimeData does not go through it and runs on every call.
     */
    val deBouncer = DeBouncer(100L)
    /**
     * Started by resetEq and fed each SetResponseData. While it reports tracking,
     * sendEqData2Device does not switch the preset to user-custom.
     */
    private val resetResultTracker = ProfessionalResetResultTracker()
    /**
     * Source of point data for both view and device writes. updatePointList and the resetSetup
     * methods edit its point objects in place, while device EQ replies replace them.
     */
    private var uiData = EqualizerUIData()
    /**
     * Chooses the mid/side lists and MS-EQ commands over the single list everywhere it is read; it
     * is set only in onInit.
     */
    private var isMsEq = false
    private var effectId: ProfessionalEffectId = ProfessionalEffectId.VOCAL1_EQ1
    var effectStreamType = DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE
    /**
     * Chain slot sent as algoIndex. In VU handling, 0 selects the eq1 meters and any other value
     * selects eq2. The default of 1 holds until onInit.
     */
    private var effectChainIndex = 1
    /**
     * Header shared by every EQ entity sent to the device; onInit fills in its stream type and
     * algorithm index.
     */
    private var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity()
    /**
     * Non-null while spectrum collection runs; startAudioRecording checks it so that a second
     * collector is not launched.
     */
    private var audioJob: Job? = null
    /**
     * lateinit and set in onInit, so any dispatch to it before InitData throws.
     */
    private lateinit var parentVm: HLProfessionalViewModel
    /**
     * lateinit, assigned only from the parent's NotifyPreMonitorData or MonitorData intents. It is
     * read when monitoring is switched off, and on reset while a point is being listened to.
     */
    private lateinit var preMonitorEntity: HLMonitorControlEntity
    /**
     * Read by StartAudioRecordingCollector to drop frames; set from the stream-in volume reply.
     */
    internal var currentTrackMuted = false
    /**
     * Becomes true after the first EQ or MS-EQ data reply; until then spectrum frames are ignored.
     */
    internal var isInit = false
    internal var fftProcessor: FFTProcessor = FFTProcessor()
    /**
     * Holds the last pointSelect flag, so resetEq knows whether to restore the saved monitor
     * setup.
     */
    private var pointListening = false
    /**
     * Set when a vocal EQ2 edit changed a timbre-controlled gain and the coordinator asked for a
     * simple-mode sync. It is read and cleared inside the deBouncer block, and also cleared by
     * resetEq.
     */
    private var pendingSimpleModeSync = false

    /**
     * InitData is expected first, because several handlers use parentVm and the stream settings it
     * sets.
     */
    override suspend fun handleUserIntent(intent: IUiIntent) {
        when (intent) {
            is HLProfessionalEqIntent.InitData -> {
                onInit(intent)
            }

            is HLProfessionalEqIntent.StartRecording -> {
                startAudioRecording()
            }

            is HLProfessionalEqIntent.StopRecording -> {
                stopAudioRecording()
            }

            is HLProfessionalEqIntent.Reset -> {
                resetEq()
            }

            is HLProfessionalEqIntent.PointChange -> {
                onPointChange(intent)
            }

            is HLProfessionalEqIntent.TotalGainChange -> {
                // A total gain change takes no gain snapshot, so no timbre change is passed on and
                // any pending simple-mode sync is left as it was.
                uiData.outGain = intent.totalGain
                sendEqData2Device()
            }

            is HLProfessionalEqIntent.UpdatePointMonitorData -> {
                onMonitorChange(intent)
            }
        }
    }

    /**
     * Builds a monitor configuration in which at most one of the eight single-curve slots is
     * active: the one matching effectId, and only while a point is selected. Each inactive slot
     * gets ten false flags. The middle and side slots follow data.middle and data.side whatever
     * the selection. Deselecting restores preMonitorEntity instead.
     */
    private fun onMonitorChange(data: HLProfessionalEqIntent.UpdatePointMonitorData) {
        val select = data.pointSelect
        val vocal1Eq1Select = select && effectId == ProfessionalEffectId.VOCAL1_EQ1
        val vocal1Eq2Select = select && effectId == ProfessionalEffectId.VOCAL1_EQ2
        val vocal2Eq1Select = select && effectId == ProfessionalEffectId.VOCAL2_EQ1
        val vocal2Eq2Select = select && effectId == ProfessionalEffectId.VOCAL2_EQ2
        val instEq1Select = select && effectId == ProfessionalEffectId.INS_EQ1
        val instEq2Select = select && effectId == ProfessionalEffectId.INS_EQ2
        val preEqSelect = select && effectId == ProfessionalEffectId.PRE_BUS_EQ
        val busEqSelect = select && effectId == ProfessionalEffectId.BUS_EQ

        pointListening = data.pointSelect

        if (select) {
            // Only BUS_EQ and BUS_MS_EQ name a stream type; for the other effects null is passed.
            var monitorStreamType: DeviceControlConstant.AudioStreamType? = null
            if (effectId == ProfessionalEffectId.BUS_EQ || effectId == ProfessionalEffectId.BUS_MS_EQ) {
                monitorStreamType = DeviceControlConstant.AudioStreamType.TYPE_BUS
            }

            // For BUS_MS_EQ none of the single-curve flags match, so only the middle and side
            // lists can carry monitor data.
            val entity = HLMonitorEffectConfigEntity(
                vocal1Eq1Select,
                if (vocal1Eq1Select) data.singleMonitor else MutableList(
                    10,
                    { false }),
                vocal1Eq2Select,
                if (vocal1Eq2Select) data.singleMonitor else MutableList(
                    10,
                    { false }),
                vocal2Eq1Select,
                if (vocal2Eq1Select) data.singleMonitor else MutableList(
                    10,
                    { false }),
                vocal2Eq2Select,
                if (vocal2Eq2Select) data.singleMonitor else MutableList(
                    10,
                    { false }),
                instEq1Select,
                if (instEq1Select) data.singleMonitor else MutableList(
                    10,
                    { false }),
                instEq2Select,
                if (instEq2Select) data.singleMonitor else MutableList(
                    10,
                    { false }),
                preEqSelect,
                if (preEqSelect) data.singleMonitor else MutableList(
                    10,
                    { false }),
                busEqSelect,
                if (busEqSelect) data.singleMonitor else MutableList(
                    10,
                    { false }),
                data.middle,
                if (data.middle) data.middleMonitor else MutableList(10, { false }),
                data.side,
                if (data.side) data.sideMonitor else MutableList(
                    10,
                    { false }),
            )
            parentVm.dispatch(
                HlProfessionalIntent.UpdateMonitorData(
                    DeviceControlConstant.AudioMonitorType.EFFECTED_SIGNAL_MONITORING,
                    entity,
                    monitorStreamType
                )
            )
        } else {
            // Restores the monitor state saved before listening began; this needs preMonitorEntity
            // to have been delivered already.
            parentVm.dispatch(HlProfessionalIntent.UpdateMonitorPrimitive(preMonitorEntity))

            sendUiState {
                // The mode is OFF when monitoring is disabled, ON_BYPASS when the saved type is
                // source monitoring, and ON_PASS otherwise.
                val trackMonitorType = when {
                    preMonitorEntity.monitorEnable.not() -> EffectMonitorMode.OFF
                    preMonitorEntity.type == DeviceControlConstant.AudioMonitorType.SOURCE_MONITOR.value -> EffectMonitorMode.ON_BYPASS
                    else -> EffectMonitorMode.ON_PASS
                }

                ProfessionEqUiState.UpdateStreamMonitorState(
                    trackMonitorType,
                    effectStreamType
                )
            }
        }
    }

    /**
     * VU notifications are requested again on every resume for the current effectStreamType, which
     * is TYPE_VOCAL_TRACK_ONE until onInit changes it.
     */
    override suspend fun onResume() {
        super.onResume()
        startVuNotify()
    }

    /**
     * Stops spectrum collection and releases the FFT processor.
     */
    override fun onCleared() {
        super.onCleared()
        audioJob?.cancel()
        audioJob = null
        fftProcessor.release()
    }

    /**
     * The order matters. effectId and parentVm must be set before changeAudioWave,
     * collectParentIntent and the parent dispatches use them. ctrlEntity must be filled before any
     * EQ write.
     */
    private fun onInit(intent: HLProfessionalEqIntent.InitData) {
        isMsEq = intent.msEq
        effectId = intent.effectId
        effectChainIndex = intent.chainIndex
        parentVm = intent.parentVm

        changeAudioWave()

        collectParentIntent()

        // Each vocal or instrument effect maps to its track and PRE_BUS_EQ to the pre-bus. BUS_EQ,
        // BUS_MS_EQ and any other id fall through to TYPE_BUS.
        effectStreamType = when (effectId) {
            ProfessionalEffectId.VOCAL1_EQ1, ProfessionalEffectId.VOCAL1_EQ2 -> {
                DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE
            }

            ProfessionalEffectId.VOCAL2_EQ1, ProfessionalEffectId.VOCAL2_EQ2 -> {
                DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO
            }

            ProfessionalEffectId.INS_EQ1, ProfessionalEffectId.INS_EQ2 -> {
                DeviceControlConstant.AudioStreamType.TYPE_INS
            }

            ProfessionalEffectId.PRE_BUS_EQ -> {
                DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS
            }

            else -> {
                DeviceControlConstant.AudioStreamType.TYPE_BUS
            }
        }

        ctrlEntity.streamType = effectStreamType.value
        ctrlEntity.algoIndex = effectChainIndex

        // collectParentIntent has launched the collector above, so parent intents on childIntent
        // reach handleParentIntent.
        parentVm.dispatch(HlProfessionalIntent.ObtainDisplayCutout())
        parentVm.dispatch(HlProfessionalIntent.ObtainMonitorData(effectId))

        // Replies are handled in handleNotification. HlDspEqSet or HlDspMsEqSet loads uiData and
        // sets isInit, and HlAudioStreamInVolumeSet updates the mute flag. The volume request is
        // made only for effects that can record.
        val getHandler = HLSoundParamGetHandler(effectStreamType, effectChainIndex)
        sendMsgToDevice {
            if (isMsEq) {
                obtainMessenger().getMsEqData(getHandler)
            } else {
                obtainMessenger().getEqData(getHandler)
            }

            if (enableAudioRecording()) {
                obtainMessenger().getStreamInVolume()
            }
        }
    }

    /**
     * Maps the stream type to its VU get command and subscribes to it; any other stream type
     * returns without sending. It is called on resume and after each EQ data reply.
     */
    private fun startVuNotify() {
        val cmd: Command6201 = when (effectStreamType) {
            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE -> Command6201.CMD_CHAIN_VU_VOCAL1_GET
            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO -> Command6201.CMD_CHAIN_VU_VOCAL2_GET
            DeviceControlConstant.AudioStreamType.TYPE_INS -> Command6201.CMD_CHAIN_VU_INST_GET
            DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS -> Command6201.CMD_CHAIN_VU_PRE_BUS_GET
            DeviceControlConstant.AudioStreamType.TYPE_BUS -> Command6201.CMD_CHAIN_VU_BUS_GET
            else -> return
        }
        obtainMessenger().startCmdNotify(
            ProtocolData.HlSoundNotifyInfoData(
                listOf(cmd.value)
            )
        )
    }

    /**
     * Sends a wave control entity created with false. For the six track EQ effects it also turns
     * on enableEffect and the one flag matching effectId; pre-bus and bus effects send the entity
     * unchanged.
     */
    private fun changeAudioWave() {
        val entity = HLAudioWaveControlEntity(false)

        if (enableAudioRecording()) {
            entity.enableEffect = true

            when (effectId) {
                ProfessionalEffectId.VOCAL1_EQ1 -> {
                    entity.vocal1Eq1 = true
                }

                ProfessionalEffectId.VOCAL1_EQ2 -> {
                    entity.vocal1Eq2 = true
                }

                ProfessionalEffectId.VOCAL2_EQ1 -> {
                    entity.vocal2Eq1 = true
                }

                ProfessionalEffectId.VOCAL2_EQ2 -> {
                    entity.vocal2Eq2 = true
                }

                ProfessionalEffectId.INS_EQ1 -> {
                    entity.insEq1 = true
                }

                ProfessionalEffectId.INS_EQ2 -> {
                    entity.insEq2 = true
                }

                else -> {}
            }
        }

        sendMsgToDevice {
            obtainMessenger().setWaveControlParam(entity)
        }
    }

    /**
     * Copies backup values field by field into the existing single points, so list and object
     * identity are kept. Backup entries beyond the list are ignored, and points without a backup
     * entry keep their values. A null entity changes nothing, not even outGain.
     */
    private fun resetSetupEqData(eqEntity: HLSoundEQEntity?) {
        eqEntity?.let {
            eqEntity.eqParams.forEachIndexed { index, entity ->
                if (index < uiData.singlePoints.size) {
                    val eqPointInfo = uiData.singlePoints[index]
                    eqPointInfo.enable = entity.enable
                    eqPointInfo.filterType = entity.filterType
                    eqPointInfo.gain = entity.gain
                    eqPointInfo.f0 = entity.f0
                    eqPointInfo.fs = entity.fs
                    eqPointInfo.qVal = entity.qVal
                    eqPointInfo.slope = entity.slope
                }
            }
            uiData.outGain = eqEntity.outGain
        }
    }

    /**
     * Same field copy for mid/side. outGain is taken first, and the two lists are bounded
     * separately by their own sizes.
     */
    private fun resetSetupMsEqData(eqEntity: HLSoundMSEQEntity) {
        uiData.outGain = eqEntity.outGain

        eqEntity.midEqParams.forEachIndexed { index, entity ->
            if (index < uiData.middlePoints.size) {
                val eqPointInfo = uiData.middlePoints[index]
                eqPointInfo.enable = entity.enable
                eqPointInfo.filterType = entity.filterType
                eqPointInfo.gain = entity.gain
                eqPointInfo.f0 = entity.f0
                eqPointInfo.fs = entity.fs
                eqPointInfo.qVal = entity.qVal
                eqPointInfo.slope = entity.slope
            }
        }

        eqEntity.sideEqParams.forEachIndexed { index, entity ->
            if (index < uiData.sidePoints.size) {
                val eqPointInfo = uiData.sidePoints[index]
                eqPointInfo.enable = entity.enable
                eqPointInfo.filterType = entity.filterType
                eqPointInfo.gain = entity.gain
                eqPointInfo.f0 = entity.f0
                eqPointInfo.fs = entity.fs
                eqPointInfo.qVal = entity.qVal
                eqPointInfo.slope = entity.slope
            }
        }
    }

    /**
     * Restores the current effect from the runtime backup preset on Dispatchers.Default, then
     * writes it to the device and the view. Track effects take the first track entry marked
     * isApplying. With no such entry the null entity leaves uiData unchanged, but it is still
     * resent. coreInfo is force-unwrapped, so a backup without it throws in this coroutine.
     */
    private fun resetEq() {
        // Cleared first, so a simple-mode payload queued by an earlier edit is not sent along with
        // the reset values.
        pendingSimpleModeSync = false
        viewModelScope.launch(Dispatchers.Default) {
            // If a point was being monitored, the monitor setup saved before listening is
            // restored.
            if (pointListening) {
                parentVm.dispatch(HlProfessionalIntent.UpdateMonitorPrimitive(preMonitorEntity))
            }
            val backupData = PresetRuntimeCoordinator.runtimeBackupData

            when (effectId) {
                ProfessionalEffectId.VOCAL1_EQ1 -> {
                    val musicStyle =
                        backupData.musicStyle.coreInfo!!
                    resetSetupEqData(musicStyle.vocal1Track.firstOrNull { it.isApplying }?.eqFirst)
                }

                ProfessionalEffectId.VOCAL1_EQ2 -> {
                    val musicStyle =
                        backupData.musicStyle.coreInfo!!
                    resetSetupEqData(musicStyle.vocal1Track.firstOrNull { it.isApplying }?.eqSecond)
                }

                ProfessionalEffectId.VOCAL2_EQ1 -> {
                    val musicStyle =
                        backupData.musicStyle.coreInfo!!
                    resetSetupEqData(musicStyle.vocal2Track.firstOrNull { it.isApplying }?.eqFirst)
                }

                ProfessionalEffectId.VOCAL2_EQ2 -> {
                    val musicStyle =
                        backupData.musicStyle.coreInfo!!
                    resetSetupEqData(musicStyle.vocal2Track.firstOrNull { it.isApplying }?.eqSecond)
                }

                ProfessionalEffectId.INS_EQ1 -> {
                    val musicStyle =
                        backupData.musicStyle.coreInfo!!
                    resetSetupEqData(musicStyle.instTrack.firstOrNull { it.isApplying }?.eqFirst)
                }

                ProfessionalEffectId.INS_EQ2 -> {
                    val musicStyle =
                        backupData.musicStyle.coreInfo!!
                    resetSetupEqData(musicStyle.instTrack.firstOrNull { it.isApplying }?.eqSecond)
                }

                ProfessionalEffectId.PRE_BUS_EQ -> {
                    val musicStyle =
                        backupData.musicStyle.coreInfo!!
                    resetSetupEqData(musicStyle.reverbEffector.preBusEq)
                }

                ProfessionalEffectId.BUS_EQ -> {
                    val musicStyle =
                        backupData.musicStyle.coreInfo!!
                    resetSetupEqData(musicStyle.busEntity.busEq)
                }

                ProfessionalEffectId.BUS_MS_EQ -> {
                    val musicStyle =
                        backupData.musicStyle.coreInfo!!
                    resetSetupMsEqData(musicStyle.busEntity.busMsEq)
                }

                else -> {}
            }

            // Started before sendEqData2Device, so that its isTracking check runs after start.
            // Later SetResponseData replies reach the tracker through handleResetSetResponse.
            resetResultTracker.start()
            // Called without timbre changes, so for vocal EQ2 the coordinator gets the plain EQ
            // update and pendingSimpleModeSync stays false.
            sendEqData2Device()
            sendEqData2View()
        }
    }

    /**
     * Converts uiData into view parameters. In single mode the vocal EQ2 effects show indices 4, 5
     * and 6 as labelled extra points for low, middle and high. Indices of 7 and above still take
     * the EQ2 branch, but with label resource 0 and isExtraPoint false.
     */
    private fun sendEqData2View() {
        if (isMsEq) {
            sendUiState {
                ProfessionEqUiState.MsEqualizerViewUpdate(
                    uiData.middlePoints.map { transform2EqParam(it) }.toMutableList(),
                    uiData.sidePoints.map { transform2EqParam(it) }.toMutableList(),
                    uiData.outGain
                )
            }
        } else {
            sendUiState {
                ProfessionEqUiState.EqualizerViewUpdate(
                    CurveChannel.SINGLE.id,
                    uiData.singlePoints.mapIndexed { index, point ->
                        if ((effectId == ProfessionalEffectId.VOCAL1_EQ2
                                    || effectId == ProfessionalEffectId.VOCAL2_EQ2)
                            && index >= 4
                        ) {
                            val stringRes = when (index) {
                                4 -> R.string.professional_eq_simple_low
                                5 -> R.string.professional_eq_simple_middle
                                6 -> R.string.professional_eq_simple_high
                                else -> 0
                            }
                            // Q is clamped to 0.1..10 only for display, so 12 shows as 10 while
                            // uiData keeps the raw value. Slope is scaled by 6, so protocol slope
                            // 3 shows as 18.
                            EqualizerParams(
                                frequency = point.f0,
                                gain = point.gain,
                                qValue = point.qVal.coerceIn(0.1f, 10.0f),
                                filterType = FilterType.fromValue(point.filterType),
                                slope = point.slope * 6.0f,
                                enabled = (point.enable == 1),
                                isExtraPoint = index == 4 || index == 5 || index == 6,
                                labelTextResId = stringRes
                            )
                        } else {
                            transform2EqParam(point)
                        }
                    }.toMutableList(),
                    uiData.outGain
                )
            }
        }
    }

    /**
     * Plain conversion for all other points: the same Q clamp, slope times 6, and an enable flag
     * of 1 meaning enabled while any other value means disabled.
     */
    private fun transform2EqParam(config: HLSoundIIRParamEntity): EqualizerParams {
        return EqualizerParams(
            frequency = config.f0,
            gain = config.gain,
            qValue = config.qVal.coerceIn(0.1f, 10.0f),
            filterType = FilterType.fromValue(config.filterType),
            slope = config.slope * 6.0f,
            enabled = config.enable == 1
        )
    }

    /**
     * Collects the parent's childIntent in viewModelScope for the life of this view model; each
     * call launches a new collector.
     */
    private fun collectParentIntent() {
        viewModelScope.launch {
            parentVm.childIntent.collect(CollectParentIntentCollector<HlProfessionalFragmentIntent>(this@HLProfessionalEqViewModel))
        }
    }

    /**
     * Intents that carry a different effectId are ignored. An intent with a null effectId is
     * handled whatever this screen's effectId is.
     */
    internal fun handleParentIntent(intent: HlProfessionalFragmentIntent) {
        if ((intent.effectId != null) && (intent.effectId != effectId)) {
            return
        }

        when (intent) {
            is HlProfessionalFragmentIntent.DisplayCutoutChange -> {
                sendUiState {
                    ProfessionEqUiState.DisplayCutoutChange(
                        intent.immersiveMode,
                        intent.cutoutPaddingLeft,
                        intent.cutoutPaddingRight
                    )
                }
            }

            is HlProfessionalFragmentIntent.NotifyPreMonitorData -> {
                // Only stored; it is used when monitoring is switched off or on reset.
                preMonitorEntity = intent.monitorEntity
            }

            is HlProfessionalFragmentIntent.MonitorData -> {
                preMonitorEntity = intent.monitorEntity

                // The state update is sent 10 ms later from a new coroutine, so this handler
                // returns without waiting.
                viewModelScope.launch {
                    delay(10L)
                    sendUiState {
                        ProfessionEqUiState.UpdateStreamMonitorState(
                            intent.type,
                            effectStreamType
                        )
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Snapshots the three timbre-controlled gains before the edit is applied. Only vocal EQ2
     * compares the snapshot with the after-state, so other effects pass null changes. Each curve
     * in the intent is written into the list chosen by its id.
     */
    private fun onPointChange(intent: HLProfessionalEqIntent.PointChange) {
        val previousTimbreGains = controlledTimbreGains()

        intent.curves.forEach { curveInfo ->
            updatePointList(curveInfo, getCurrentPointList(curveInfo.id))
        }
        val timbreGainChanges = if (isVocalEqSecond()) {
            detectTimbreVisibleGainChanges(
                previousTimbreGains,
                controlledTimbreGains()
            )
        } else {
            null
        }

        sendEqData2Device(timbreGainChanges)
    }

    /**
     * Builds the entity for the current mode, updates the vocal EQ2 timbre state, hands the device
     * write to deBouncer and updates the runtime preset at once. Outside a tracked reset, any
     * adjustment first switches the preset to user-custom.
     */
    private fun sendEqData2Device(timbreGainChanges: TimbreVisibleGainChanges? = null) {
        if (resetResultTracker.isTracking().not()) {
            PresetRuntimeCoordinator.enterUserCustomByAdjustment()
        }

        // Only the entity for the active mode is filled. The other keeps its default and is passed
        // to updateRuntimeData, which picks between them by stream type and effectId.
        var msEqEntity = HLSoundMSEQEntity()
        var eqEntity = HLSoundEQEntity()
        if (isMsEq) {
            // toMutableList makes new lists that hold the same point objects as uiData. A later
            // in-place edit to a point therefore also shows in an entity still waiting in the
            // deBouncer block.
            msEqEntity = HLSoundMSEQEntity(
                ctrlEntity,
                uiData.middlePoints.toMutableList(),
                uiData.sidePoints.toMutableList(),
                uiData.outGain
            )
        } else {
            eqEntity = HLSoundEQEntity(
                ctrlEntity,
                uiData.singlePoints.toMutableList(),
                uiData.outGain
            )
        }
        // pendingSimpleModeSync is overwritten only when a timbre gain visibly changed; otherwise
        // a true value from an earlier edit stays pending for the next device write.
        if (!isMsEq && isVocalEqSecond()) {
            val hasVisibleTimbreGainChange = timbreGainChanges?.hasChanges == true
            val syncSimpleMode = updateV2TimbreState(
                eqEntity,
                timbreGainChanges.takeIf { it?.hasChanges == true }
            )
            if (hasVisibleTimbreGainChange) {
                pendingSimpleModeSync = syncSimpleMode
            }
        }

        // The pending flag is read and cleared when this block runs, not when it is handed over.
        // The simple-mode payload is sent before the EQ data.
        deBouncer.execute {
            val simpleModeEqValEntity = if (pendingSimpleModeSync) {
                PresetRuntimeCoordinator.v2SimpleModeEqValPayload
            } else {
                null
            }
            pendingSimpleModeSync = false
            sendMsgToDevice {
                simpleModeEqValEntity?.let {
                    obtainMessenger().setAudioEffectSimpleModeParam(it)
                }
                if (isMsEq) {
                    obtainMessenger().setMsEqData(msEqEntity)
                } else {
                    obtainMessenger().setEqData(eqEntity)
                }
            }
        }
        // Runtime preset data is updated on every call, whenever the device write happens.
        updateRuntimeData(eqEntity, msEqEntity)
    }

    /**
     * Reads the gains at the indices TimbreControlledBand gives for low, mid and high from the
     * single list. An index past the end of the list gives null, which
     * detectTimbreVisibleGainChanges treats as unchanged.
     */
    private fun controlledTimbreGains(): TimbreControlledGainSnapshot {
        return TimbreControlledGainSnapshot(
            low = uiData.singlePoints.getOrNull(TimbreControlledBand.LOW.eqIndex)?.gain,
            mid = uiData.singlePoints.getOrNull(TimbreControlledBand.MID.eqIndex)?.gain,
            high = uiData.singlePoints.getOrNull(TimbreControlledBand.HIGH.eqIndex)?.gain
        )
    }

    private fun isVocalEqSecond(): Boolean {
        return effectId == ProfessionalEffectId.VOCAL1_EQ2 ||
            effectId == ProfessionalEffectId.VOCAL2_EQ2
    }

    /**
     * Only VOCAL1_EQ2 (track 0) and VOCAL2_EQ2 (track 1) update timbre state; other ids return
     * false. Without gain changes the EQ is stored on its own and false is returned. Otherwise the
     * coordinator's result becomes the simple-mode sync flag.
     */
    private fun updateV2TimbreState(
        eqEntity: HLSoundEQEntity,
        timbreGainChanges: TimbreVisibleGainChanges?
    ): Boolean {
        val trackIndex = when (effectId) {
            ProfessionalEffectId.VOCAL1_EQ2 -> 0
            ProfessionalEffectId.VOCAL2_EQ2 -> 1
            else -> return false
        }

        if (timbreGainChanges == null) {
            PresetRuntimeCoordinator.updateV2VocalEqSecondAndTimbre(trackIndex, eqEntity)
            return false
        }

        // The transform returns null when the slider position is not finite. Otherwise it replaces
        // only the base gains of bands that changed, using calculateTimbreBaseGain, and copies the
        // rest from effectValue.
        return PresetRuntimeCoordinator
            .updateV2VocalEqSecondAndTimbre(trackIndex, eqEntity) { effectValue ->
                val sliderPosition = effectValue.sliderPosition
                if (sliderPosition.isFinite().not()) {
                    return@updateV2VocalEqSecondAndTimbre null
                }

                effectValue.copy(
                    eq2LowbaseGain = timbreGainChanges.low?.let {
                        calculateTimbreBaseGain(
                            it,
                            sliderPosition,
                            TimbreControlledBand.LOW
                        )
                    } ?: effectValue.eq2LowbaseGain,
                    eq2MidbaseGain = timbreGainChanges.mid?.let {
                        calculateTimbreBaseGain(
                            it,
                            sliderPosition,
                            TimbreControlledBand.MID
                        )
                    } ?: effectValue.eq2MidbaseGain,
                    eq2HighbaseGain = timbreGainChanges.high?.let {
                        calculateTimbreBaseGain(
                            it,
                            sliderPosition,
                            TimbreControlledBand.HIGH
                        )
                    } ?: effectValue.eq2HighbaseGain
                )
            }
    }

    /**
     * Every set response goes to the tracker, but a UI result is emitted only when the tracker
     * returns one.
     */
    private fun handleResetSetResponse(isSuccess: Boolean) {
        resetResultTracker.onSetResponse(isSuccess)?.let { result ->
            sendUiState {
                ProfessionalResetUiState.ResetResult(result)
            }
        }
    }

    /**
     * Writes the edited entity into the runtime preset slot for this stream and effect. Vocal
     * tracks use index 0 or 1 with the selected voice, and instruments use the selected
     * instrument; a negative selection skips the write. Pre-bus is always written, and bus writes
     * MS-EQ or plain EQ depending on effectId.
     */
    private fun updateRuntimeData(
        eqEntity: HLSoundEQEntity,
        msEqEntity: HLSoundMSEQEntity
    ) {
        if (effectStreamType == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE) {
            val index = PresetRuntimeCoordinator.trackVoiceOperator.getSelectIndex(0)
            if (index >= 0) {
                when (effectId) {
                    ProfessionalEffectId.VOCAL1_EQ1 -> {
                        PresetRuntimeCoordinator.trackVoiceOperator
                            .updateEqFirst(0, index) { eqEntity }
                    }

                    ProfessionalEffectId.VOCAL1_EQ2 -> {
                        PresetRuntimeCoordinator.trackVoiceOperator
                            .updateEqSecond(0, index) { eqEntity }
                    }

                    else -> {}
                }
            }
        } else if (effectStreamType == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO) {
            val index = PresetRuntimeCoordinator.trackVoiceOperator.getSelectIndex(1)
            if (index >= 0) {
                when (effectId) {
                    ProfessionalEffectId.VOCAL2_EQ1 -> {
                        PresetRuntimeCoordinator.trackVoiceOperator
                            .updateEqFirst(1, index) { eqEntity }
                    }

                    ProfessionalEffectId.VOCAL2_EQ2 -> {
                        PresetRuntimeCoordinator.trackVoiceOperator
                            .updateEqSecond(1, index) { eqEntity }
                    }

                    else -> {}
                }
            }
        } else if (effectStreamType == DeviceControlConstant.AudioStreamType.TYPE_INS) {
            val index = PresetRuntimeCoordinator.trackInstOperator.selectIndex
            if (index >= 0) {
                when (effectId) {
                    ProfessionalEffectId.INS_EQ1 -> {
                        PresetRuntimeCoordinator.trackInstOperator
                            .updateEqFirst(index) { eqEntity }
                    }

                    ProfessionalEffectId.INS_EQ2 -> {
                        PresetRuntimeCoordinator.trackInstOperator
                            .updateEqSecond(index) { eqEntity }
                    }

                    else -> {}
                }
            }
        } else if (effectStreamType == DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS) {
            PresetRuntimeCoordinator.reverbOperator.updatePreBusEq { eqEntity }
        } else if (effectStreamType == DeviceControlConstant.AudioStreamType.TYPE_BUS) {
            if (effectId == ProfessionalEffectId.BUS_MS_EQ) {
                PresetRuntimeCoordinator.busOperator.updateMsEq { msEqEntity }
            } else if (effectId == ProfessionalEffectId.BUS_EQ) {
                PresetRuntimeCoordinator.busOperator.updateEq { eqEntity }
            }
        }
    }

    /**
     * Writes a curve's UI parameters into the existing point objects in order. It then resets each
     * point from the curve's size up to EQ_POINT_COUNT to a disabled peak with 0 Hz, gain 0, slope
     * 2 and Q 1. The sample rate is always stored as 48000. The curve must not have more
     * parameters than current holds.
     */
    private fun updatePointList(
        curveInfo: EqualizerCurveInfo,
        current: MutableList<HLSoundIIRParamEntity>
    ) {
        curveInfo.equalizerParams.forEachIndexed { index, paramInfo ->
            val point = current[index]
            point.enable = if (paramInfo.enabled) 1 else 0
            point.filterType = paramInfo.filterType.toProtocolFilterType()
            point.gain = paramInfo.gain
            point.f0 = paramInfo.frequency
            point.fs = 48000.0f
            // The UI slope is divided by 6 with integer truncation and kept within 1..8. So 18
            // becomes 3, 5.9 becomes 0 and then 1, and 60 becomes 10 and then 8.
            point.slope = (paramInfo.slope.toInt() / 6)
                .coerceIn(1, 8)
            point.qVal = paramInfo.qValue
        }

        for (i in curveInfo.equalizerParams.size until DeviceControlLimit.EQ_POINT_COUNT) {
            val point = current[i]
            point.enable = 0
            point.filterType = FilterType.PEAK.toProtocolFilterType()
            point.gain = 0.0f
            point.f0 = 0.0f
            point.fs = 48000.0f
            point.slope = 2
            point.qVal = 1.0f
        }
    }

    /**
     * Middle and side ids pick their own lists; any other id edits singlePoints.
     */
    private fun getCurrentPointList(foregroundCurveId: String): MutableList<HLSoundIIRParamEntity> {
        return when {
            foregroundCurveId == CurveChannel.MIDDLE_CHANNEL.id -> uiData.middlePoints
            foregroundCurveId == CurveChannel.SIDE_SURROUND_CHANNEL.id -> uiData.sidePoints
            else -> uiData.singlePoints
        }
    }

    /**
     * True for the six vocal and instrument EQ effects. Pre-bus and bus EQs get no recording, no
     * wave control flags and no stream-in volume request.
     */
    private fun enableAudioRecording(): Boolean {
        return effectId == ProfessionalEffectId.VOCAL1_EQ1 ||
                effectId == ProfessionalEffectId.VOCAL1_EQ2 ||
                effectId == ProfessionalEffectId.VOCAL2_EQ1 ||
                effectId == ProfessionalEffectId.VOCAL2_EQ2 ||
                effectId == ProfessionalEffectId.INS_EQ1 ||
                effectId == ProfessionalEffectId.INS_EQ2
    }

    /**
     * Index of this effect's track in the device's trackMute list: vocal 1 is 0, vocal 2 is 1, the
     * instrument is 2, and other effects get -1.
     */
    private fun spectrumTrackIndex(): Int {
        return when (effectId) {
            ProfessionalEffectId.VOCAL1_EQ1,
            ProfessionalEffectId.VOCAL1_EQ2 -> 0

            ProfessionalEffectId.VOCAL2_EQ1,
            ProfessionalEffectId.VOCAL2_EQ2 -> 1

            ProfessionalEffectId.INS_EQ1,
            ProfessionalEffectId.INS_EQ2 -> 2

            else -> -1
        }
    }

    /**
     * Effects without a track leave currentTrackMuted as it was. Otherwise it becomes true only
     * when the track's entry equals TrackStreamInMuteStatus.OPEN.value, and a missing entry gives
     * false.
     */
    private fun updateTrackMuteStatus(inputStatus: HLAudioInVoiceEntity) {
        val trackIndex = spectrumTrackIndex()
        if (trackIndex < 0) {
            return
        }

        currentTrackMuted =
            inputStatus.trackMute.getOrNull(trackIndex) ==
                DeviceControlConstant.TrackStreamInMuteStatus.OPEN.value
    }

    /**
     * Does nothing while a job exists or for effects that cannot record. The collector filters
     * frames itself by isInit and mute state.
     */
    private fun startAudioRecording() {
        if (audioJob != null) {
            return
        }

        if (enableAudioRecording()) {
            audioJob = viewModelScope.launch {
                AudioRecorderTune.getInstance().frequencyDataFlow.collect(
                    StartAudioRecordingCollector<AudioRecorderTune.AudioData>(this@HLProfessionalEqViewModel)
                )
            }
        }
    }

    /**
     * Clearing the job lets a later StartRecording launch a new collector.
     */
    private fun stopAudioRecording() {
        audioJob?.cancel()
        audioJob = null
    }

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.SetResponseData -> {
                handleResetSetResponse(data.isSuc)
            }

            is ProtocolData.HlAudioStreamInVolumeSet -> {
                updateTrackMuteStatus(data.value)
            }

            is ProtocolData.HlDspEqSet -> {
                uiData.outGain = data.eqData.outGain

                // Point objects from the device replace the entries in singlePoints, up to
                // EQ_POINT_COUNT. If the reply holds fewer, the later entries keep their old
                // objects.
                data.eqData.eqParams.take(DeviceControlLimit.EQ_POINT_COUNT)
                    .forEachIndexed { index, point ->
                        uiData.singlePoints[index] = point
                    }

                // The VU subscription, isInit and the view refresh come after the data load, so
                // spectrum frames and the curve draw start only once device values are in place.
                startVuNotify()
                isInit = true
                sendEqData2View()
            }

            is ProtocolData.HlDspMsEqSet -> {
                uiData.outGain = data.eqData.outGain

                // The mid/side reply replaces point objects in both lists in the same way, each
                // list bounded by EQ_POINT_COUNT.
                data.eqData.sideEqParams.take(DeviceControlLimit.EQ_POINT_COUNT)
                    .forEachIndexed { index, point ->
                        uiData.sidePoints[index] = point
                    }

                data.eqData.midEqParams.take(DeviceControlLimit.EQ_POINT_COUNT)
                    .forEachIndexed { index, point ->
                        uiData.middlePoints[index] = point
                    }

                startVuNotify()
                isInit = true
                sendEqData2View()
            }

            is ProtocolData.HlVuChainVocal -> {
                // effectChainIndex 0 picks the eq1 meters; any other value picks eq2.
                sendUiState {
                    ProfessionEqUiState.VuChainVocal(
                        if (effectChainIndex == 0) data.value.eq1VuIn else data.value.eq2VuIn,
                        if (effectChainIndex == 0) data.value.eq1VuOut else data.value.eq2VuOut,
                    )
                }
            }

            is ProtocolData.HlVuChainInst -> {
                // Instrument meters reuse the vocal UI state with the same chain rule.
                sendUiState {
                    ProfessionEqUiState.VuChainVocal(
                        if (effectChainIndex == 0) data.value.eq1VuIn else data.value.eq2VuIn,
                        if (effectChainIndex == 0) data.value.eq1VuOut else data.value.eq2VuOut,
                    )
                }
            }

            is ProtocolData.HlVuChainPreBus -> {
                // Pre-bus meters are stereo, so left and right values for both input and output
                // are sent.
                sendUiState {
                    ProfessionEqUiState.VuChainVocalComplex(
                        data.value.eqInVuLeft,
                        data.value.eqInVuRight,
                        data.value.eqOutVuLeft,
                        data.value.eqOutVuRight
                    )
                }
            }

            is ProtocolData.HlVuChainBus -> {
                sendUiState {
                    // The bus message carries meters for both EQ kinds; isMsEq picks the MS-EQ
                    // ones.
                    if (isMsEq) {
                        ProfessionEqUiState.VuChainVocalComplex(
                            data.value.mseqInVuLeft,
                            data.value.mseqInVuRight,
                            data.value.mseqOutVuLeft,
                            data.value.mseqOutVuRight
                        )
                    } else {
                        ProfessionEqUiState.VuChainVocalComplex(
                            data.value.eqInVuLeft,
                            data.value.eqInVuRight,
                            data.value.eqOutVuLeft,
                            data.value.eqOutVuRight
                        )
                    }
                }
            }

            else -> {}
        }
    }
}
