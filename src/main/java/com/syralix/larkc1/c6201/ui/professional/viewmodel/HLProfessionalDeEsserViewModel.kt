/*
 * Drives the de-esser panel for one effect slot on the device: it turns UI intents into edits of a
 * single HLSoundDeEsserEntity, sends that entity to the device and mirrors it into the runtime
 * preset store. InitData must arrive first, because it sets the lateinit parent view model, fixes
 * the effect id and stream, and asks the device for the current parameters. The device reply sets
 * isInit and starts VU notifications. Those VU values then feed the calibration managers that turn
 * local recorder frames into meter levels. Reset reloads values from the runtime backup and
 * reports the device's set responses through a reset tracker.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

import androidx.lifecycle.viewModelScope

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.common.util.stripPrecision
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorMode
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalDeEsserIntent
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionDeEsserUiState
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetResultTracker
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetUiState
import com.syralix.larkc1.c6201.util.AudioCalibrationManager
import com.syralix.larkc1.c6201.util.AudioRecorderTune
import com.syralix.larkc1.c6201.util.RMSProcessor
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioWaveControlEntity
import com.syralix.protocol.core.sound.data.HLMonitorControlEntity
import com.syralix.protocol.core.sound.data.HLMonitorEffectConfigEntity
import com.syralix.protocol.core.sound.data.HLSoundDeEsserEntity
import com.syralix.protocol.core.sound.data.HLSoundParamEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.entity.ProtocolData

import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.pow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Works on one de-esser instance, chosen by effectId and effectChainIndex, and talks to the device
 * through the messenger inherited from BaseViewModel6201.
 */
class HLProfessionalDeEsserViewModel : BaseViewModel6201<IUiIntent>() {
    /**
     * Non-null only while the recorder flow is being collected; startAudioRecording checks it so a
     * second collector is never launched.
     */
    private var audioJob: Job? = null
    private var isRecording = false
    /**
     * Position of this de-esser in the effect chain; it is sent with the parameter request and
     * stamped onto the entity that the device returns.
     */
    private var effectChainIndex = 0
    /**
     * Assigned only in onInit; any dispatch to the parent before InitData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parentVm: HLProfessionalViewModel

    /**
     * Monitor setup that the parent reports before this effect's monitor is opened; closing the
     * monitor restores it, so it must have been received by then.
     */
    private lateinit var preMonitorEntity: HLMonitorControlEntity

    /**
     * While tracking, edits do not switch the preset to user custom, and each SetResponseData is
     * fed to it to resolve the reset result.
     */
    private val resetResultTracker = ProfessionalResetResultTracker()

    var effectStreamType = DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE
    var effectId = ProfessionalEffectId.VOCAL1_DE_ESSER

    /**
     * The one working copy of the parameters; intents change single fields, a device notification
     * replaces it entirely, and the same instance goes to the device, the view and the runtime
     * store.
     */
    private var deEsserData = HLSoundDeEsserEntity()
    /**
     * Fed the de-esser input VU from the device for vocal tracks, or the averaged left and right
     * input for the pre-bus.
     */
    internal var audioCalibrationLeft = AudioCalibrationManager()
    /**
     * Fed the de-esser output VU, or the averaged pre-bus output; it calibrates the recorder's
     * right channel.
     */
    internal var audioCalibrationRight = AudioCalibrationManager()

    internal var rmsProcessor = RMSProcessor()
    /**
     * Turns true on the first parameter notification; until then recorder frames are dropped and
     * StartRecording does not request VU notifications.
     */
    internal var isInit = false

    override fun onCleared() {
        super.onCleared()
        stopAudioRecording()
    }

    override suspend fun handleUserIntent(intent: IUiIntent) {
        when (intent) {
            is HLProfessionalDeEsserIntent.InitData -> {
                onInit(intent)
            }

            is HLProfessionalDeEsserIntent.UpdateDeEsserMonitorState -> {
                onMonitorChange(intent)
            }

            is HLProfessionalDeEsserIntent.UpdateRange -> {
                // Each setter changes one field and then pushes the whole entity, so every write
                // carries all five values.
                deEsserData.range = intent.value
                sendDeEsserData2Device()
            }

            is HLProfessionalDeEsserIntent.FrequencyRangeUpdate -> {
                deEsserData.freqL = intent.start
                deEsserData.freqH = intent.end
                sendDeEsserData2Device()
            }

            is HLProfessionalDeEsserIntent.UpdateOutGain -> {
                deEsserData.outGain = intent.value
                sendDeEsserData2Device()
            }

            is HLProfessionalDeEsserIntent.UpdateThreshold -> {
                deEsserData.threshold = intent.value
                sendDeEsserData2Device()
            }

            is HLProfessionalDeEsserIntent.StartRecording -> {
                startAudioRecording()
                // Before initialisation the VU notification is started later by
                // handleNotification, once parameters arrive.
                if (isInit) {
                    startVuNotify()
                }
            }

            is HLProfessionalDeEsserIntent.StopRecording -> {
                stopAudioRecording()
            }

            is HLProfessionalDeEsserIntent.Reset -> {
                reset()
            }
        }
    }

    private fun onMonitorChange(intent: HLProfessionalDeEsserIntent.UpdateDeEsserMonitorState) {
        if (intent.open) {
            val monitorEntity = HLMonitorEffectConfigEntity()
            val targetAudioStreamType: DeviceControlConstant.AudioStreamType
            // Any effect id other than the two vocal de-essers is treated as the pre-bus, both for
            // the monitor flag and for the stream.
            if (effectId == ProfessionalEffectId.VOCAL1_DE_ESSER) {
                monitorEntity.deEsserVocal1 = true
                targetAudioStreamType = DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE
            } else if (effectId == ProfessionalEffectId.VOCAL2_DE_ESSER) {
                monitorEntity.deEsserVocal2 = true
                targetAudioStreamType = DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO
            } else {
                monitorEntity.deEsserPreBus = true
                targetAudioStreamType = DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS
            }
            parentVm.dispatch(
                HlProfessionalIntent.UpdateMonitorData(
                    DeviceControlConstant.AudioMonitorType.EFFECTED_SIGNAL_MONITORING,
                    monitorEntity,
                    targetAudioStreamType
                )
            )
        } else {
            // Closing hands the saved monitor setup back to the parent and derives the mode from
            // it: disabled gives OFF, a SOURCE_MONITOR type gives ON_BYPASS, and anything else
            // gives ON_PASS.
            parentVm.dispatch(HlProfessionalIntent.UpdateMonitorPrimitive(preMonitorEntity))
            sendUiState {
                ProfessionDeEsserUiState.UpdateStreamMonitorState(
                    if (!preMonitorEntity.monitorEnable)
                        EffectMonitorMode.OFF
                    else if (preMonitorEntity.type == DeviceControlConstant.AudioMonitorType.SOURCE_MONITOR.value)
                        EffectMonitorMode.ON_BYPASS
                    else
                        EffectMonitorMode.ON_PASS,
                    effectStreamType
                )
            }
        }
    }

    /**
     * Collects the parent's child-intent stream for as long as viewModelScope lives; it is
     * launched from onInit.
     */
    private fun collectParentIntent() {
        viewModelScope.launch {
            parentVm.childIntent.collect {
                handleParentIntent(it)
            }
        }
    }

    internal fun handleParentIntent(intent: HlProfessionalFragmentIntent) {
        // An intent with a null effectId is meant for every child, while any other intent is
        // handled only when its id matches this effect.
        if (intent.effectId == null || intent.effectId == effectId) {
            when (intent) {
                is HlProfessionalFragmentIntent.DisplayCutoutChange -> {
                    sendUiState { _ ->
                        ProfessionDeEsserUiState.DisplayCutoutChange(
                            intent.immersiveMode,
                            intent.cutoutPaddingLeft,
                            intent.cutoutPaddingRight
                        )
                    }
                }

                is HlProfessionalFragmentIntent.NotifyPreMonitorData -> {
                    preMonitorEntity = intent.monitorEntity
                }

                is HlProfessionalFragmentIntent.MonitorData -> {
                    // The entity is stored at once, before the delayed UI refresh below, so a
                    // later monitor close restores this setup.
                    preMonitorEntity = intent.monitorEntity

                    viewModelScope.launch {
                        // Short delay before refreshing the monitor state
                        delay(10)
                        sendUiState { _ ->
                            ProfessionDeEsserUiState.UpdateStreamMonitorState(
                                intent.type, effectStreamType
                            )
                        }

                    }

                }

                else -> {

                }
            }
        }

    }

    /**
     * Copies the five values into the existing entity instead of replacing it, so its ctrlEntity
     * stream and chain index are kept; a null source leaves the data unchanged.
     */
    private fun resetSetupDeEsserData(deEsser: HLSoundDeEsserEntity?) {
        deEsser?.run {
            deEsserData.threshold = threshold
            deEsserData.range = range
            deEsserData.freqL = freqL
            deEsserData.freqH = freqH
            deEsserData.outGain = outGain
        }
    }

    /**
     * Runs on Dispatchers.Default; coreInfo is dereferenced with !!, so a backup without it throws
     * inside this coroutine.
     */
    private fun reset() {
        viewModelScope.launch(Dispatchers.Default) {
            val backupData = PresetRuntimeCoordinator.runtimeBackupData
            when (effectId) {
                ProfessionalEffectId.VOCAL1_DE_ESSER -> {
                    // Takes the de-esser of the vocal track marked isApplying; if no track is
                    // marked, find returns null and the current values stay.
                    resetSetupDeEsserData(backupData.musicStyle.coreInfo!!.vocal1Track.find { vocalTrack ->
                        vocalTrack.isApplying
                    }?.vocalDeesser)

                }

                ProfessionalEffectId.VOCAL2_DE_ESSER -> {
                    resetSetupDeEsserData(backupData.musicStyle.coreInfo!!.vocal2Track.find { vocalTrack ->
                        vocalTrack.isApplying
                    }?.vocalDeesser)

                }

                ProfessionalEffectId.PRE_BUS_DE_ESSER -> {
                    resetSetupDeEsserData(backupData.musicStyle.coreInfo!!.reverbEffector.preBusDeesser)
                }

                else -> {

                }
            }
            stripPrecision()
            // The tracker starts before sending, so sendDeEsserData2Device skips
            // enterUserCustomByAdjustment for this write and the reply is counted as the reset
            // result.
            resetResultTracker.start()
            sendDeEsserData2Device()
            sendDeEsserData2View()
        }
    }

    private fun createPermissionCallback() = object : AudioRecorderTune.PermissionCallback {
        override fun onPermissionGranted() {
            isRecording = true
        }

        override fun onPermissionDenied(isPermanentDenied: Boolean) {
            isRecording = false
        }

        override fun onPermissionError(error: String) {
            isRecording = false
        }
    }

    /**
     * Does nothing when a collector already runs or when effectId is not one of the three de-esser
     * ids.
     */
    private fun startAudioRecording() {
        if (audioJob != null) {
            return
        }

        if (!enableAudioRecording()) {
            return
        }


        audioJob = viewModelScope.launch {
            AudioRecorderTune.getInstance().timeDataFlow.collect {
                // Frames arriving before the first parameter notification are skipped, because
                // calibration has no device reference yet.
                if (!isInit) {
                    return@collect
                }
                with(Dispatchers.IO) {
                    // Each channel is reduced to one dB value by RMSProcessor, and that value is
                    // mapped into the app's scale by the calibration manager for that side.
                    val deviceLeftDb = rmsProcessor.calculateMaxVu(
                        it.leftChannel,
                        -96f
                    )
                    val deviceRightDb = rmsProcessor.calculateMaxVu(
                        it.rightChannel,
                        -96f
                    )
                    // Calibrate from device domain to app domain

                    val vuLeft = audioCalibrationLeft.getCalibratedVolume(deviceLeftDb)
                        .coerceAtLeast(METER_MIN_DB)

                    // Readings are floored at METER_MIN_DB (-60); for example, -80 becomes -60.
                    val vuRight = audioCalibrationRight.getCalibratedVolume(deviceRightDb)
                        .coerceAtLeast(METER_MIN_DB)

                    sendUiState {
                        ProfessionDeEsserUiState.InputSignalLevel(
                            vuLeft,
                            abs(vuRight - vuLeft).coerceIn(0f, 60f)
                        )
                    }

                }

            }
        }

    }

    private fun stopAudioRecording() {
        // The job is set back to null so the next StartRecording can launch a new collector.
        audioJob?.cancel()
        audioJob = null
    }

    private fun onInit(intent: HLProfessionalDeEsserIntent.InitData) {
        // These fields are set first because changeAudioWave reads effectId and
        // collectParentIntent reads parentVm.
        effectId = intent.effectId
        effectChainIndex = intent.chainIndex
        parentVm = intent.parentVm

        changeAudioWave()
        collectParentIntent()
        // An unknown effect id keeps the current effectStreamType, which defaults to vocal track
        // one.
        val streamType = when (effectId) {
            ProfessionalEffectId.VOCAL1_DE_ESSER -> {
                DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE
            }

            ProfessionalEffectId.VOCAL2_DE_ESSER -> {
                DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO
            }

            ProfessionalEffectId.PRE_BUS_DE_ESSER -> {
                DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS
            }

            else -> effectStreamType
        }
        effectStreamType = streamType
        sendUiState { ProfessionDeEsserUiState.ChangeAudioStreamType(effectStreamType) }

        parentVm.dispatch(HlProfessionalIntent.ObtainDisplayCutout())
        // The parent answers through childIntent with display cutout and monitor data, which
        // handleParentIntent receives.
        parentVm.dispatch(HlProfessionalIntent.ObtainMonitorData(effectId))

        sendMsgToDevice {
            //请求当前音频流和效果链位置的去齿音参数
            obtainMessenger().getDeEsserData(
                HLSoundParamGetHandler(
                    effectStreamType,
                    effectChainIndex
                )
            )
        }

    }

    /**
     * True only for the vocal 1, vocal 2 and pre-bus de-esser ids; it gates both the recorder and
     * the wave flags.
     */
    private fun enableAudioRecording(): Boolean {
        return effectId == ProfessionalEffectId.VOCAL1_DE_ESSER || effectId == ProfessionalEffectId.VOCAL2_DE_ESSER || effectId == ProfessionalEffectId.PRE_BUS_DE_ESSER
    }

    /**
     * For other ids the wave param is still sent, but with no flag set.
     */
    private fun changeAudioWave() {
        val param = HLAudioWaveControlEntity()

        if (enableAudioRecording()) {
            param.enableEffect = true
            if (effectId == ProfessionalEffectId.VOCAL1_DE_ESSER) {
                param.vocal1Desser = true
            } else if (effectId == ProfessionalEffectId.VOCAL2_DE_ESSER) {
                param.vocal2Desser = true
            } else if (effectId == ProfessionalEffectId.PRE_BUS_DE_ESSER) {
                param.preBusDesser = true
            }
        }
        sendMsgToDevice {
            obtainMessenger().setWaveControlParam(param)
        }
    }

    /**
     * Chooses the chain VU notify command for the current stream; for any other stream it returns
     * without sending.
     */
    private fun startVuNotify() {
        val cmd = when (effectStreamType) {
            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE -> {
                Command6201.CMD_CHAIN_VU_VOCAL1_GET
            }

            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO -> {
                Command6201.CMD_CHAIN_VU_VOCAL2_GET
            }

            DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS -> {
                Command6201.CMD_CHAIN_VU_PRE_BUS_GET
            }

            else -> return
        }
        obtainMessenger().startCmdNotify(
            ProtocolData.HlSoundNotifyInfoData(
                listOf(cmd.value)
            )
        )
    }

    /**
     * Rounds both band edges with the shared stripPrecision helper; it runs after device data and
     * after reset, before the values reach the view.
     */
    private fun stripPrecision() {
        deEsserData.freqL = deEsserData.freqL.stripPrecision()
        deEsserData.freqH = deEsserData.freqH.stripPrecision()
    }

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        when (result) {
            is ProtocolData.HlDeEsserParamData -> {
                // Stamps the current stream and chain index onto the received entity before
                // storing it, so later setDeEsserData calls carry that target.
                result.data.ctrlEntity = HLSoundParamEntity(
                    streamType = effectStreamType.value,
                    algoIndex = effectChainIndex
                )
                deEsserData = result.data
                stripPrecision()
                isInit = true
                startVuNotify()
                sendDeEsserData2View()
            }

            is ProtocolData.HlVuChainVocal -> {
                // A vocal track reports one input and one output VU, which go directly to the left
                // and right calibration.
                audioCalibrationLeft.updateDeviceVolume(result.value.desserVuIn.toFloat())
                audioCalibrationRight.updateDeviceVolume(result.value.desserVuOut.toFloat())
                sendUiState {
                    ProfessionDeEsserUiState.VuChainVocal(
                        result.value.desserVuIn,
                        result.value.desserVuOut
                    )
                }
            }

            is ProtocolData.HlVuChainPreBus -> {
                sendUiState {
                    // Pre-bus channels are averaged linearly in dB; for example, input -20 and -30
                    // give -25 as the device reference.
                    audioCalibrationLeft.updateDeviceVolume((result.value.deesserInVuLeft + result.value.deesserInVuRight) / 2f)
                    audioCalibrationRight.updateDeviceVolume((result.value.deesserOutVuLeft + result.value.deesserOutVuRight) / 2f)
                    ProfessionDeEsserUiState.VuChainVocalComplex(
                        result.value.deesserInVuLeft,
                        result.value.deesserInVuRight,
                        result.value.deesserOutVuLeft,
                        result.value.deesserOutVuRight
                    )
                }

            }

            is ProtocolData.SetResponseData -> {
                // Set responses matter here only while a reset is being tracked.
                handleResetSetResponse(result.isSuc)
            }

            else -> {}
        }
    }

    private fun sendDeEsserData2View() {
        sendUiState {
            ProfessionDeEsserUiState.DeEsserUpdate(deEsserData)
        }
    }

    private fun sendDeEsserData2Device() {
        // Outside a tracked reset, any manual edit moves the preset into the user-custom state
        // before the data is sent.
        if (!resetResultTracker.isTracking()) {
            PresetRuntimeCoordinator.enterUserCustomByAdjustment()
        }

        sendMsgToDevice {
            obtainMessenger().setDeEsserData(deEsserData)
        }

        updateRuntimeData()
    }

    private fun handleResetSetResponse(isSuccess: Boolean) {
        // The tracker returns a result only once the reset is resolved; otherwise nothing is
        // emitted.
        resetResultTracker.onSetResponse(isSuccess)?.let { result ->
            sendUiState {
                ProfessionalResetUiState.ResetResult(result)
            }
        }
    }

    /**
     * Vocal tracks 0 and 1 are updated only when a track is selected (index >= 0); the pre-bus
     * de-esser lives in the reverb operator.
     */
    private fun updateRuntimeData() {
        if (effectStreamType == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE) {
            val index = PresetRuntimeCoordinator.trackVoiceOperator.getSelectIndex(0)
            if (index >= 0) {
                PresetRuntimeCoordinator.trackVoiceOperator.updateVocalDeesser(0, index) { deEsserData }
            }
        } else if (effectStreamType == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO) {
            val index = PresetRuntimeCoordinator.trackVoiceOperator.getSelectIndex(1)
            if (index >= 0) {
                PresetRuntimeCoordinator.trackVoiceOperator.updateVocalDeesser(1, index) { deEsserData }
            }

        } else if (effectStreamType == DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS) {
            PresetRuntimeCoordinator.reverbOperator.updatePreBusDeesser { deEsserData }
        }
    }

    private companion object {
        private const val INTERNAL_FLOOR_DB = -172f
        private const val METER_MIN_DB = -60f
        private const val METER_MAX_DB = 0f

        /**
         * Averages two dB levels in the power domain; 0 and -10 give 1 and 0.1, their mean 0.55,
         * so about -2.6 dB.
         */
        fun powerAverageDb(leftDb: Float, rightDb: Float): Float {
            // When both channels are at or below the -172 floor, the floor is returned directly
            // instead of taking a log of near-zero power.
            if (leftDb <= INTERNAL_FLOOR_DB && rightDb <= INTERNAL_FLOOR_DB) return INTERNAL_FLOOR_DB
            val leftPower = 10f.pow(leftDb / 10f)
            val rightPower = 10f.pow(rightDb / 10f)
            return 10f * log10((leftPower + rightPower) * 0.5f)
        }

        /**
         * Limits a level to the meter range -60..0; for example, -75 becomes -60 and 3 becomes 0.
         */
        fun clampToMeter(db: Float): Float = db.coerceIn(METER_MIN_DB, METER_MAX_DB)
    }

}
