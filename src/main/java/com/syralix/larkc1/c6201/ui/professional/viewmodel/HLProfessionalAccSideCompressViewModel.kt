/*
 * Drives one compressor panel, either plain or side-chain, for the accompaniment, pre-bus or bus
 * audio stream. InitData has to arrive first: it binds the parent view model, works out the side
 * flag and stream type from the effect id, and asks the parent for monitor, heartbeat and cutout
 * data. Heartbeat replies trigger a compressor read from the device. The device reply fills
 * compressData, starts VU notifications and pushes the values to the view. User edits and resets
 * change that shared entity, send it to the device and mirror it into the runtime preset, while
 * set responses close out a pending reset.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

import androidx.lifecycle.viewModelScope
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.common.util.stripPrecision
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalAccSideCompressIntent
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionAccSideCompressUiState
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetResultTracker
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetUiState
import com.syralix.larkc1.c6201.util.Compress6201DiffUtil
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioWaveControlEntity
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundParamEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.entity.ProtocolData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HLProfessionalAccSideCompressViewModel : BaseViewModel6201<IUiIntent>() {

    /**
     * Assigned only in onInit; collecting parent intents and every dispatch to the parent rely on
     * it, so any use before InitData throws UninitializedPropertyAccessException.
     */
    private lateinit var parentVm: HLProfessionalViewModel

    //压限效果链路索引
    private var effectChainIndex = 0

    /**
     * Started by resetCompress and fed every SetResponseData; while it is tracking, sends are not
     * treated as user adjustments that switch the preset to user custom.
     */
    private val resetResultTracker = ProfessionalResetResultTracker()
    /**
     * Replaced in onInit; it decides the side flag, the stream type, which backup slot a reset
     * reads, and which parent intents this panel accepts.
     */
    private var effectId = ProfessionalEffectId.ACC_SIDE_COMPRESS

    //压限数据
    var compressData: HLSoundCompressEntity? = null

    /**
     * True only for ACC_SIDE_COMPRESS and PRE_BUS_SIDE_COMPRESS; it picks the side or plain
     * messenger calls and enables microphone tracking.
     */
    var isSide = false

    /**
     * Updated only when isSide is true, so it stays false on plain panels; the view flag isSide &&
     * !micConnect keeps plain panels enabled regardless.
     */
    private var micConnect = false

    /**
     * Selects the VU command, the stream value written into ctrlEntity, and which runtime preset
     * operator receives edits.
     */
    var effectStreamType = DeviceControlConstant.AudioStreamType.TYPE_ACC

    /**
     * Each Update intent overwrites one field and resends the whole entity; compressData!! throws
     * if an edit arrives before the device reply has filled it.
     */
    override suspend fun handleUserIntent(intent: IUiIntent) {
        when (intent) {
            is HLProfessionalAccSideCompressIntent.InitData -> {
                onInit(intent)
            }

            is HLProfessionalAccSideCompressIntent.Reset -> {
                resetCompress()
            }

            is HLProfessionalAccSideCompressIntent.UpdateThreshold -> {
                compressData!!.thresholdDB = intent.value
                sendCompressData2Device()
            }


            is HLProfessionalAccSideCompressIntent.UpdateRatio -> {
                compressData!!.ratioNum = intent.value
                sendCompressData2Device()
            }


            is HLProfessionalAccSideCompressIntent.UpdateAttack -> {
                compressData!!.attack = intent.value
                sendCompressData2Device()
            }

            is HLProfessionalAccSideCompressIntent.UpdateRelease -> {
                // toInt drops any fraction of a floating value, so 12.7 becomes 12.
                compressData!!.releaseTime = intent.value.toInt()


                sendCompressData2Device()
            }


            is HLProfessionalAccSideCompressIntent.UpdateKnee -> {
                compressData!!.knee = intent.value
                sendCompressData2Device()
            }


            is HLProfessionalAccSideCompressIntent.UpdateHold -> {
                compressData!!.hold = intent.value
                sendCompressData2Device()
            }


            is HLProfessionalAccSideCompressIntent.UpdateRange -> {
                compressData!!.range = intent.value
                sendCompressData2Device()
            }


            is HLProfessionalAccSideCompressIntent.UpdateWetGain -> {
                compressData!!.gain = intent.value
                sendCompressData2Device()
            }
            else ->{}
        }
    }

    /**
     * Restarts VU notifications on return to the screen only once data is loaded; before that, the
     * HlDspCompressSet branch starts them.
     */
    override suspend fun onStart() {
        super.onStart()
        if (compressData != null) {
            startVuNotify()
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * parentVm is set before anything else because the collector and the dispatches below use it.
     */
    private fun onInit(intent: HLProfessionalAccSideCompressIntent.InitData) {
        parentVm = intent.parentVm
        effectId = intent.effectId
        isSide =
            effectId == ProfessionalEffectId.ACC_SIDE_COMPRESS
                    || effectId == ProfessionalEffectId.PRE_BUS_SIDE_COMPRESS
        effectChainIndex = intent.chainIndex
        changeAudioWave()
        collectParentIntent()
        // ACC_SIDE_COMPRESS maps to ACC and BUS_COMPRESS to BUS; every other id, such as both
        // pre-bus variants, falls to PRE_BUS.
        effectStreamType = when (effectId) {
            ProfessionalEffectId.ACC_SIDE_COMPRESS -> DeviceControlConstant.AudioStreamType.TYPE_ACC
            ProfessionalEffectId.BUS_COMPRESS -> DeviceControlConstant.AudioStreamType.TYPE_BUS
            else -> DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS
        }
        // The parent answers through childIntent, which handleParentIntent processes; the
        // heartbeat answer in turn leads to requestCompressData.
        parentVm.dispatch(HlProfessionalIntent.ObtainMonitorData(effectId))
        parentVm.dispatch(HlProfessionalIntent.ObtainHeartData(effectId))
        parentVm.dispatch(HlProfessionalIntent.ObtainDisplayCutout())
    }

    //    进入模块时下发波形控制参数
    private fun changeAudioWave() {
        // Sends a wave control entity built with false each time the module is entered.
        sendMsgToDevice {
            obtainMessenger().setWaveControlParam(
                HLAudioWaveControlEntity(
                false
            ))
        }
    }
    /**
     * Subscribes to the chain VU meter of the current stream; replies come back as HlVuChainAcc,
     * HlVuChainPreBus or HlVuChainBus, and an unmapped stream type returns without subscribing.
     */
    private fun startVuNotify() {
        val command: Command6201 = when (effectStreamType) {
            DeviceControlConstant.AudioStreamType.TYPE_ACC -> {
                Command6201.CMD_CHAIN_VU_ACC_GET
            }
            DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS -> {
                Command6201.CMD_CHAIN_VU_PRE_BUS_GET
            }
            DeviceControlConstant.AudioStreamType.TYPE_BUS -> {
                Command6201.CMD_CHAIN_VU_BUS_GET
            }

            else -> return
        }
        obtainMessenger()
            .startCmdNotify(ProtocolData.HlSoundNotifyInfoData(listOf(command.value)))
    }

    /**
     * Copies the backup values field by field into the existing entity, so the instance held by
     * the view stays the same; it does nothing if the backup slot is null or no device data has
     * been loaded yet.
     */
    private fun resetSetupCompressData(compress: HLSoundCompressEntity?) {
        if (compress == null) return
        val data = compressData ?: return
        // ctrlEntity is rebuilt from the stream type and chain index so the resend addresses this
        // panel's chain slot.
        data.ctrlEntity =
            HLSoundParamEntity(0, 0, effectStreamType.value, effectChainIndex)
        data.thresholdDB = compress.thresholdDB
        data.ratioNum = compress.ratioNum
        data.attack = compress.attack
        data.releaseTime = compress.releaseTime
        data.knee = compress.knee
        data.gain = compress.gain
        data.hold = compress.hold
        data.range = compress.range
    }

    /**
     * Runs on Dispatchers.Default; coreInfo!! throws if the backup has none, and for ACC the first
     * track with isApplying is used. If none matches, the values stay unchanged but are still
     * resent.
     */
    private fun resetCompress() {
        viewModelScope.launch(Dispatchers.Default) {
            val backupData = PresetRuntimeCoordinator.runtimeBackupData
            if (effectId == ProfessionalEffectId.ACC_SIDE_COMPRESS) {
                val compressList = backupData.musicStyle.coreInfo!!.accTrack
                resetSetupCompressData(compressList.firstOrNull { it.isApplying }?.sideCompress)
            } else if (effectId == ProfessionalEffectId.PRE_BUS_COMPRESS) {
                val reverbEntity = backupData.musicStyle.coreInfo!!.reverbEffector
                resetSetupCompressData(reverbEntity.preBusCompress)
            } else if (effectId == ProfessionalEffectId.PRE_BUS_SIDE_COMPRESS) {
                val reverbEntity = backupData.musicStyle.coreInfo!!.reverbEffector
                resetSetupCompressData(reverbEntity.preBusSideCompress)
            } else if (effectId == ProfessionalEffectId.BUS_COMPRESS) {
                val compress = backupData.musicStyle.coreInfo!!.busEntity.busCompress
                resetSetupCompressData(compress)
            }
            stripPrecision()
            // The tracker starts before sending so this send skips enterUserCustomByAdjustment and
            // the coming set response is counted as the reset result.
            resetResultTracker.start()
            sendCompressData2Device()
            sendCompressData2View()
        }
    }

    private fun collectParentIntent() {
        // collect never completes on its own and runs until viewModelScope is cancelled; each
        // InitData launches one more collector.
        viewModelScope.launch {
            parentVm.childIntent.collect {
                handleParentIntent(it)
            }
        }
    }

    private fun handleParentIntent(intent: HlProfessionalFragmentIntent) {
        // A null effectId is a broadcast to every child panel; otherwise only the matching panel
        // reacts.
        if (intent.effectId == null || intent.effectId == effectId) {
            when (intent) {
                is HlProfessionalFragmentIntent.DisplayCutoutChange -> {
                    sendUiState {
                        ProfessionAccSideCompressUiState.DisplayCutoutChange(
                            intent.immersiveMode,
                            intent.cutoutPaddingLeft,
                            intent.cutoutPaddingRight
                        )
                    }
                }
                is HlProfessionalFragmentIntent.DeviceConnectChange -> {
                    // A mic that is offline reports disabled every time. An online mic with loaded
                    // data reports enabled only on a false-to-true change. With no data yet it
                    // shows loading and requests data: for example, a previous value of false,
                    // mic1Online true and compressData present emit MicConnectState(true) once.
                    if (isSide) {
                        val lastMicConnect = micConnect
                        micConnect =
                            intent.heartData.mic1Online
                                    || intent.heartData.mic2Online

                        if (!micConnect) {
                            sendUiState { ProfessionAccSideCompressUiState.MicConnectState(false) }
                        } else if (compressData != null) {
                            if (lastMicConnect != micConnect) {
                                sendUiState { ProfessionAccSideCompressUiState.MicConnectState(true) }
                            }
                        } else {
                            sendUiState {
                                ProfessionAccSideCompressUiState.ShowLoading()
                            }
                            requestCompressData()
                        }
                    }
                }

                is HlProfessionalFragmentIntent.MonitorData -> {
                    // Sends the monitor state from its own coroutine at least 10 ms later instead
                    // of inside the collector call.
                    viewModelScope.launch {
                        delay(10)
                        sendUiState {
                            ProfessionAccSideCompressUiState.UpdateStreamMonitorState(
                                intent.type,
                                effectStreamType
                            )
                        }
                    }
                }

                is HlProfessionalFragmentIntent.HeartData -> {
                    // Only the offline state is pushed here; the online state reaches the view
                    // through the CompressData flag. Every heartbeat requests compressor data, on
                    // side and plain panels alike.
                    if (isSide) {
                        micConnect =
                            intent.heartData.mic1Online || intent.heartData.mic2Online

                        if (!micConnect) {
                            sendUiState { ProfessionAccSideCompressUiState.MicConnectState(false) }
                        }
                    }
                    requestCompressData()
                }
                else -> {}
            }
        }
    }

    /**
     * The handler carries the stream type and chain index; the device answers with
     * HlDspCompressSet, handled in handleNotification.
     */
    private fun requestCompressData() {
        val handler = HLSoundParamGetHandler(
            effectStreamType,
            effectChainIndex
        )

        sendMsgToDevice {
            if (isSide) {
                obtainMessenger().getSideCompressData(handler)
            } else {
                obtainMessenger().getCompressData(handler)
            }
        }
    }

    /**
     * Emits the same entity instance, plus a flag that is true only for a side panel with no
     * microphone online.
     */
    private fun sendCompressData2View() {
        compressData?.apply {
            attack.coerceIn(1f, 250f)
            releaseTime.coerceIn(10, 1000)
            sendUiState {
                ProfessionAccSideCompressUiState.CompressData(
                    this@apply,
                    isSide && !micConnect
                )
            }
        }
    }

    /**
     * Marks the preset as user custom unless a reset is being tracked, sends the side or plain set
     * command, then mirrors the same entity instance into the runtime preset for the current
     * stream.
     */
    private fun sendCompressData2Device() {
        if (!resetResultTracker.isTracking()) {
            PresetRuntimeCoordinator.enterUserCustomByAdjustment()
        }
        compressData?.apply {
            sendMsgToDevice {
                if (isSide) {
                    obtainMessenger().setSideCompressData(this@apply)
                } else {
                    obtainMessenger().setCompressData(this@apply)
                }
            }

            when (effectStreamType) {
                DeviceControlConstant.AudioStreamType.TYPE_ACC -> {
                    val accId = PresetRuntimeCoordinator.trackAccOperator.selectIndex
                    // A negative selectIndex means no accompaniment track is selected, so the
                    // runtime preset is left unchanged.
                    if (accId >= 0) {
                        PresetRuntimeCoordinator.trackAccOperator
                            .updateSideCompress(accId) { this@apply }
                    }
                }
                DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS -> {
                    // The pre-bus stream keeps separate side and plain compressors, and isSide
                    // picks which one to update.
                    if (isSide) {
                        PresetRuntimeCoordinator.reverbOperator
                            .updatePreBusSideCompress { this@apply }
                    } else {
                        PresetRuntimeCoordinator.reverbOperator
                            .updatePreBusCompress { this@apply }
                    }
                }
                DeviceControlConstant.AudioStreamType.TYPE_BUS -> {
                    PresetRuntimeCoordinator.busOperator.updateCompress { this@apply }
                }
                else -> {}
            }
        }
    }

    /**
     * Rounds the seven float fields with stripPrecision; releaseTime is an Int and is left as it
     * is.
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

    private fun handleResetSetResponse(isSuccess: Boolean) {
        // The tracker returns a non-null result only when it has an outcome to report for a reset;
        // other set responses, such as those from slider edits, emit nothing.
        resetResultTracker.onSetResponse(isSuccess)?.let { success ->
            sendUiState {
                ProfessionalResetUiState.ResetResult(success)
            }
        }
    }

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.SetResponseData -> {
                handleResetSetResponse(data.isSuc)
            }
            is ProtocolData.HlDspCompressSet -> {
                // The device entity replaces compressData, and its ctrlEntity is rebuilt. Floors
                // apply: attack 0.5, release 3 and ratio 0 become 1, 10 and 4.
                compressData = data.compressData.apply {
                    ctrlEntity =
                        HLSoundParamEntity(
                            0,
                            0,
                            effectStreamType.value,
                            effectChainIndex
                        )
                    if (attack < 1) {
                        attack = 1f
                    }
                    if (releaseTime < 10) {
                        releaseTime = 10
                    }
                    if (ratioNum == 0f) {
                        ratioNum = 4f
                    }
                }
                stripPrecision()
                startVuNotify()
                sendCompressData2View()
            }
            //声道效果链
            is ProtocolData.HlVuChainAcc -> {
                // Levels are clamped to -75..0, so -90 becomes -75 and 3 becomes 0; both diffs
                // come from input levels against the current compressData, the left for vuInDiff
                // and the right for vuOutDiff.
                sendUiState {
                    val leftIn = data.value.sideCompressLeftVuIn.coerceIn(-75, 0)
                    val rightIn = data.value.sideCompressRightVuIn.coerceIn(-75, 0)
                    ProfessionAccSideCompressUiState.VuChainVocalComplex(
                        inLeft = leftIn,
                        inRight = rightIn,
                        outLeft = data.value.sideCompressLeftVuOut.coerceIn(-75, 0),
                        outRight = data.value.sideCompressRightVuOut.coerceIn(-75, 0),
                        vuInDiff = Compress6201DiffUtil.getDiffValue(compressData, leftIn.toFloat()).toInt(),
                        vuOutDiff = Compress6201DiffUtil.getDiffValue(compressData, rightIn.toFloat()).toInt()
                    )
                }
            }

            //前BUS压缩效果链
            is ProtocolData.HlVuChainPreBus -> {
                sendUiState {
                    // The pre-bus packet carries both side and plain meter fields, and isSide
                    // chooses which pair is shown.
                    if (isSide) {
                        val leftIn = data.value.sideInVuLeft.coerceIn(-75, 0)
                        val rightIn = data.value.sideInVuRight.coerceIn(-75, 0)
                        ProfessionAccSideCompressUiState.VuChainVocalComplex(
                            inLeft = leftIn,
                            inRight = rightIn,
                            outLeft = data.value.sideOutVuLeft.coerceIn(-75, 0),
                            outRight = data.value.sideOutVuRight.coerceIn(-75, 0),
                            vuInDiff = Compress6201DiffUtil.getDiffValue(compressData, leftIn.toFloat()).toInt(),
                            vuOutDiff = Compress6201DiffUtil.getDiffValue(compressData, rightIn.toFloat()).toInt()
                        )
                    } else {
                        val leftIn = data.value.compressInVuLeft.coerceIn(-75, 0)
                        val rightIn = data.value.compressInVuRight.coerceIn(-75, 0)
                        ProfessionAccSideCompressUiState.VuChainVocalComplex(
                            inLeft = leftIn,
                            inRight = rightIn,
                            outLeft = data.value.compressOutVuLeft.coerceIn(-75, 0),
                            outRight = data.value.compressOutVuRight.coerceIn(-75, 0),
                            vuInDiff = Compress6201DiffUtil.getDiffValue(compressData, leftIn.toFloat()).toInt(),
                            vuOutDiff = Compress6201DiffUtil.getDiffValue(compressData, rightIn.toFloat()).toInt()
                        )
                    }
                }
            }

            //BUS压缩效果链
            is ProtocolData.HlVuChainBus -> {
                // Bus meters use the compressor input and output fields, clamped to the same
                // -75..0 range.
                sendUiState {
                    val leftIn = data.value.compressInVuLeft.coerceIn(-75, 0)
                    val rightIn = data.value.compressInVuRight.coerceIn(-75, 0)
                    ProfessionAccSideCompressUiState.VuChainVocalComplex(
                        inLeft = leftIn,
                        inRight = rightIn,
                        outLeft = data.value.compressOutVuLeft.coerceIn(-75, 0),
                        outRight = data.value.compressOutVuRight.coerceIn(-75, 0),
                        vuInDiff = Compress6201DiffUtil.getDiffValue(compressData, leftIn.toFloat()).toInt(),
                        vuOutDiff = Compress6201DiffUtil.getDiffValue(compressData, rightIn.toFloat()).toInt()
                    )
                }
            }
            else -> {}
        }
    }
}
