/*
 * Runs the bus harmonic distortion panel. InitData binds a parent view model, sends a wave control
 * setting, starts listening to the parent's child intents and asks the device for the current
 * distortion parameters. When a distortion data set arrives it fills distortionData, which is then
 * rounded, shown in the view and used to start bus VU notifications. Slider intents change one
 * field of that entity and send the whole entity to the device and the runtime bus operator. Reset
 * rebuilds the entity from the preset runtime backup, and a tracker reports the outcome as set
 * responses come in.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

import androidx.lifecycle.viewModelScope
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.common.util.stripPrecision
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalHarmonicDistortionIntent.InitData
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalHarmonicDistortionIntent.OnStart
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalHarmonicDistortionIntent.OnStop
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalHarmonicDistortionIntent.Reset
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalHarmonicDistortionIntent.UpdateFex
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalHarmonicDistortionIntent.UpdateGRU1
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalHarmonicDistortionIntent.UpdateGRU2
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalHarmonicDistortionIntent.UpdateInput
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalHarmonicDistortionIntent.UpdateOutput
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalHarmonicDistortionIntent.UpdateValue
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionHarmonicDistortionUiState
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionHarmonicDistortionUiState.DistortionData
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionHarmonicDistortionUiState.UpdateStreamMonitorState
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionHarmonicDistortionUiState.VuChainVocalComplex
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetResultTracker
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetUiState
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.AudioStreamType
import com.syralix.protocol.core.sound.data.HLAudioWaveControlEntity
import com.syralix.protocol.core.sound.data.HLSoundDistortionEntity
import com.syralix.protocol.core.sound.data.HLSoundParamEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.entity.ProtocolData.HlDistortionDataSet
import com.syralix.protocol.core.sound.entity.ProtocolData.HlVuChainBus
import com.syralix.protocol.core.sound.entity.ProtocolData.SetResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 倍音失真属性设置ViewModel
 */
class HLProfessionalHarmonicDistortionViewModel : BaseViewModel6201<IUiIntent>() {
    /**
     * 倍音失真数据
     */
    var distortionData: HLSoundDistortionEntity? = null

    /**
     * 父ViewModel
     */
    private lateinit var parentVm: HLProfessionalViewModel

    /**
     * 倍音所属声道索引
     */
    private var effectChainIndex = 0

    /**
     * Reset 结果跟踪器
     */
    private val resetResultTracker = ProfessionalResetResultTracker()

    /**
     * 效果器ID
     */
    private var effectId = ProfessionalEffectId.BUS_DISTORTION
    /**
     * Starts as TYPE_BUS and is set to TYPE_BUS again in onInit. It supplies the stream type for
     * the get request, for the ctrlEntity attached to distortionData and for the monitor UI state.
     */
    var effectStreamType: AudioStreamType = AudioStreamType.TYPE_BUS

    override suspend fun handleUserIntent(intent: IUiIntent) {
        when (intent) {
            is InitData -> onInit(intent)
            is OnStart -> {
                // An OnStart that comes before any distortion data does nothing. VU notification
                // still begins, because each incoming HlDistortionDataSet calls startVuNotify.
                if (distortionData == null) return
                startVuNotify()
            }

            is OnStop -> {}
            is Reset -> resetHarmonicDistortion()
            is UpdateGRU1 -> {
                // Each Update intent overwrites a single gain field and then sends the whole
                // entity. distortionData must already be set by a notification or a reset, or the
                // !! throws a NullPointerException.
                distortionData!!.gru1Gain = intent.value
                sendData2Device()
            }

            is UpdateGRU2 -> {
                distortionData!!.gru2Gain = intent.value
                sendData2Device()
            }

            is UpdateValue -> {
                distortionData!!.valveGain = intent.value
                sendData2Device()
            }

            is UpdateFex -> {
                distortionData!!.expGain = intent.value
                sendData2Device()
            }

            is UpdateInput -> {
                distortionData!!.inputGain = intent.value
                sendData2Device()
            }

            is UpdateOutput -> {
                distortionData!!.outGain = intent.value
                sendData2Device()
            }

            else -> {}
        }
    }

    override suspend fun handleNotification(
        result: IProtocolData,
        type: DeviceDataType
    ) {
        // Notification types not listed here are ignored.
        when (result) {
            is SetResponseData -> handleResetSetResponse(result.isSuc)
            is HlDistortionDataSet -> {
                // The device entity replaces the old one outright. It is then given a ctrlEntity
                // with this view model's stream type and chain index, so later sends of the same
                // object carry them.
                distortionData = result.value
                distortionData?.ctrlEntity = HLSoundParamEntity(
                    streamType = effectStreamType.value,
                    algoIndex = effectChainIndex
                )
                // Gains are rounded before the first view update, so the UI never shows unrounded
                // device values.
                stripPrecision()
                startVuNotify()
                sendData2View()
            }

            is HlVuChainBus -> {
                sendUiState {
                    // Passes the four bus VU readings straight through in this order: input left,
                    // input right, output left, output right.
                    VuChainVocalComplex(
                        result.value.distortionInVuLeft,
                        result.value.distortionInVuRight,
                        result.value.distortionOutVuLeft,
                        result.value.distortionOutVuRight
                    )
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    private fun onInit(intent: InitData) {
        // parentVm must be assigned first. collectParentIntent and the dispatches below use this
        // lateinit field, and reading it earlier would throw.
        this.parentVm = intent.parentVm
        this.effectId = intent.effectId
        effectChainIndex = intent.chainIndex

        // The collector on the parent's child intents is launched before the ObtainDisplayCutout
        // and ObtainMonitorData dispatches.
        changeAudioWave()
        collectParentIntent()
        // The stream type is set before it is passed to HLSoundParamGetHandler below. The request
        // therefore always targets the bus stream at effectChainIndex.
        effectStreamType = AudioStreamType.TYPE_BUS
        parentVm.dispatch(HlProfessionalIntent.ObtainDisplayCutout())
        parentVm.dispatch(HlProfessionalIntent.ObtainMonitorData(effectId))

        // 请求当前Distortion参数
        obtainMessenger().getDistortionData(HLSoundParamGetHandler(effectStreamType, effectChainIndex))
    }

    /**
     * 改变音频路由
     */
    private fun changeAudioWave() {
        sendMsgToDevice {
            // Sends an HLAudioWaveControlEntity built with false through sendMsgToDevice.
            obtainMessenger()
                .setWaveControlParam(
                    HLAudioWaveControlEntity(
                        false
                    )
                )
        }
    }

    /**
     * Subscribes to the single command CMD_CHAIN_VU_BUS_GET. It can run more than once, from
     * OnStart and from each distortion data notification.
     */
    private fun startVuNotify() {
        obtainMessenger()
            .startCmdNotify(ProtocolData.HlSoundNotifyInfoData(listOf(Command6201.CMD_CHAIN_VU_BUS_GET.value)))
    }

    /**
     * 重置倍音失真
     */
    private fun resetHarmonicDistortion() {
        // Runs on Dispatchers.Default. Any failure, such as a null coreInfo hitting !!, is thrown
        // inside this coroutine and not in handleUserIntent.
        viewModelScope.launch(Dispatchers.Default) {
            val backup = PresetRuntimeCoordinator.runtimeBackupData
            // Each gain comes from the backup's busDistortion, and ctrlEntity is rebuilt with the
            // current stream type and chain index.
            val cfg =
                HLSoundDistortionEntity(
                    ctrlEntity = HLSoundParamEntity(
                        streamType = effectStreamType.value,
                        algoIndex = effectChainIndex
                    ),
                    inputGain = backup.musicStyle.coreInfo!!.busEntity.busDistortion.inputGain,
                    outGain = backup.musicStyle.coreInfo!!.busEntity.busDistortion.outGain,
                    gru1Gain = backup.musicStyle.coreInfo!!.busEntity.busDistortion.gru1Gain,
                    gru2Gain = backup.musicStyle.coreInfo!!.busEntity.busDistortion.gru2Gain,
                    expGain = backup.musicStyle.coreInfo!!.busEntity.busDistortion.expGain,
                    valveGain = backup.musicStyle.coreInfo!!.busEntity.busDistortion.valveGain
                )
            distortionData = cfg
            stripPrecision()
            // The tracker starts before sendData2Device. That way sendData2Device sees
            // isTracking() as true and skips enterUserCustomByAdjustment, so a reset does not
            // count as a user adjustment.
            resetResultTracker.start()
            sendData2Device()
            sendData2View()
        }
    }

    private fun handleResetSetResponse(isSuccess: Boolean) {
        // Every set response goes to the tracker. A null result means nothing is reported for that
        // response.
        val result = resetResultTracker.onSetResponse(isSuccess) ?: return
        sendUiState {
            ProfessionalResetUiState.ResetResult(result)
        }
    }

    private fun collectParentIntent() {
        viewModelScope.launch {
            // Collection lasts as long as viewModelScope, so parent intents keep arriving until
            // the view model is cleared.
            parentVm.childIntent.collect { intent ->
                handleParentIntent(intent)
            }
        }
    }

    internal fun handleParentIntent(intent: HlProfessionalFragmentIntent) {
        // An intent with a null effectId reaches every child. One with an effectId only reaches
        // the child with the same effectId. For example, this view model holds BUS_DISTORTION and
        // drops an intent that names a different effect.
        if (intent.effectId != null && intent.effectId != effectId) return
        when (intent) {
            is HlProfessionalFragmentIntent.DisplayCutoutChange -> {
                sendUiState {
                    ProfessionHarmonicDistortionUiState.DisplayCutoutChange(
                        intent.immersiveMode,
                        intent.cutoutPaddingLeft,
                        intent.cutoutPaddingRight
                    )
                }
            }

            is HlProfessionalFragmentIntent.MonitorData -> {
                viewModelScope.launch {
                    // Waits 10 ms in a separate coroutine before sending the monitor state, so
                    // collection of other parent intents is not blocked.
                    delay(10)
                    sendUiState {
                        UpdateStreamMonitorState(intent.type, effectStreamType)
                    }
                }
            }

            else -> {}
        }
    }

    private fun sendData2View() {
        // 数据不为空时才更新到View
        if (distortionData == null) return
        // The null check above comes first, so the !! here only runs once an entity exists.
        sendUiState { DistortionData(distortionData!!) }
    }

    /**
     * 下发数据到设备
     */
    private fun sendData2Device() {
        // reset 下发过程中不进入用户自定义状态
        if (!resetResultTracker.isTracking()) {
            // Outside a reset, every send switches the preset runtime into user custom state.
            PresetRuntimeCoordinator.enterUserCustomByAdjustment()
        }
        // The same entity instance is sent to the device and handed to the bus operator's
        // updateDistortion lambda. Changes made later by Update intents therefore affect that
        // object too.
        distortionData?.run {
            sendMsgToDevice { obtainMessenger().setDistortionData(this@run) }
            PresetRuntimeCoordinator.busOperator.updateDistortion { this }
        }
    }

    private fun stripPrecision() {
        // Rounds all six gains in place with the imported numeric stripPrecision extension. These
        // calls have a receiver, so they do not recurse into this method.
        distortionData?.let {
            it.inputGain = it.inputGain.stripPrecision()
            it.outGain = it.outGain.stripPrecision()
            it.gru1Gain = it.gru1Gain.stripPrecision()
            it.gru2Gain = it.gru2Gain.stripPrecision()
            it.expGain = it.expGain.stripPrecision()
            it.valveGain = it.valveGain.stripPrecision()
        }
    }
}
