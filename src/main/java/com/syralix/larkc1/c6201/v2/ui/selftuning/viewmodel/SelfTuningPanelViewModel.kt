/*
 * Turns self-tuning panel intents into device control requests, and device notifications into UI
 * states. InitIntent reads the input and output volumes and the music style state, and takes a VU
 * subscription; OnStopIntent gives it back. The volume notifications fill inputStatus and
 * outputStatus, and every volume edit is built on that cached entity; with no cache, an edit only
 * asks for a fresh read. Accepted tone edits and successful copy results move the shared preset
 * selection in PresetRuntimeCoordinator to USER_CUSTOM. Saving uploads a new preset, then builds a
 * device payload and sends it through applyDispatcher.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning.viewmodel

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.common.base.IUiState
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.repository.PresetRepository
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSaveCoordinator
import com.syralix.larkc1.c6201.usecase.preset.DevicePresetSwitchCoordinator
import com.syralix.larkc1.c6201.usecase.preset.MusicStyleApplyDispatcher
import com.syralix.larkc1.c6201.util.copyWith
import com.syralix.larkc1.c6201.v2.data.runtime.C6201VuSubscriptionCoordinator
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelIntent
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelUiState
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.entity.SetAudioStreamOutData
import com.syralix.util.DeBouncer
import com.syralix.util.LogUtil

/**
 * 自调音面板 ViewModel，负责解释用户意图、向设备发送请求并汇总设备状态。
 */
class SelfTuningPanelViewModel : BaseViewModel6201<IUiIntent>() {

    // Last volume payloads reported by the device; writes always send the complete entity.
    private var inputStatus: HLAudioInVoiceEntity? = null
    /**
     * Both caches are also overwritten locally just before a send, so a second edit builds on the
     * value already being sent rather than on the last device report.
     */
    private var outputStatus: HLAudioOutVoiceEntity? = null
    /**
     * Only slider volume changes wait in these debouncers; a mute change cancels any queued send
     * and sends at once.
     */
    private val headphoneVolumeDebouncer = DeBouncer(HEADPHONE_VOLUME_SEND_INTERVAL_MS)
    private val inputVolumeDebouncer = DeBouncer(INPUT_VOLUME_SEND_INTERVAL_MS)
    /**
     * The sender lambda calls obtainMessenger() on each use, so the messenger is looked up at send
     * time, not when the controller is built.
     */
    private val toneController by lazy {
        SelfTuningToneController(
        protocolSender = { obtainMessenger() },
    )
    }
    private val musicStyleManager = HttpMusicStyleRemoteDataSource()
    /**
     * One repository instance is shared by the switch coordinator and the save coordinator below.
     */
    private val presetRepository: PresetRepository = RoomPresetRepository()
    private val devicePresetSwitchCoordinator = DevicePresetSwitchCoordinator(
        repository = presetRepository,
        musicStyleManager = musicStyleManager,
    )
    /**
     * Used both by EnsureMusicStyleOpen and after a preset is saved; payloads and the open/close
     * flag both go out through the messenger.
     */
    private val applyDispatcher by lazy {
        MusicStyleApplyDispatcher(
            sendPayload = { payload ->
                obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(payload)
            },
            sendMusicStyleStatus = { opened ->
                obtainMessenger().setOpenAndCloseMusicStyle(opened)
            },
        )
    }
    private val presetSaveCoordinator by lazy {
        PresetSaveCoordinator(
            presetRepository = presetRepository,
        )
    }

    /**
     * 创建后启动心跳轮询。
     */
    override suspend fun onCreate() {
        super.onCreate()
        // The heartbeat replies arrive in handleNotification as HeartBeatData and also refresh the
        // tone controller.
        startHeartLoop(true)
    }

    /**
     * 把 View 层意图转换成发往设备的控制请求或 UI 状态。
     */
    override suspend fun handleUserIntent(intent: IUiIntent) {
        when (intent) {
            is SelfTuningPanelIntent.InitIntent -> {
                // The two volume reads fill the caches that updateHeadphoneVolume and
                // updateBalanceInputVolume need before they can send anything.
                obtainMessenger().getStreamInVolume()
                obtainMessenger().getStreamOutVolume()
                obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
                obtainMessenger().getOpenAndCloseMusicStyle()
                // The owner string must match the one passed to release in OnStopIntent, or this
                // panel's subscription is never handed back.
                C6201VuSubscriptionCoordinator.acquire(
                    owner = "self_tuning",
                    sender = obtainMessenger(),
                    requirement = C6201VuSubscriptionCoordinator.Requirement(
                        inputEnabled = true,
                        outputEnabled = true,
                    ),
                )
            }

            is SelfTuningPanelIntent.OnStopIntent -> {
                C6201VuSubscriptionCoordinator.release(
                    owner = "self_tuning",
                    sender = obtainMessenger(),
                )
            }

            is SelfTuningPanelIntent.UpdateHeadphoneVolume -> {
                updateHeadphoneVolume(intent)
            }

            is SelfTuningPanelIntent.UpdateBalanceInputVolume -> {
                updateBalanceInputVolume(intent)
            }

            is SelfTuningPanelIntent.SavePresetIntent -> {
                saveCurrentPreset()
            }

            is SelfTuningPanelIntent.RefreshToneAdjustment -> {
                // Only re-emits the controller's current snapshot; nothing is sent to the device.
                sendUiState { toneController.snapshot() }
            }

            is SelfTuningPanelIntent.EnsureMusicStyleOpen -> {
                applyDispatcher.dispatchOpenIfNeeded()
            }

            is SelfTuningPanelIntent.SelectToneTrack -> {
                toneController.selectTrack(intent.track)
                sendUiState { toneController.snapshot() }
            }

            is SelfTuningPanelIntent.UpdateToneSwitch -> {
                // A rejected change is only logged: the preset selection is left as it is and no
                // new snapshot is emitted.
                if (!toneController.updateSwitch(
                    track = intent.track,
                    parameter = intent.parameter,
                    enabled = intent.enabled,
                )) {
                    LogUtil.w(TAG) {
                        "[ToneReset] updateSwitch rejected: track=${intent.track}, parameter=${intent.parameter}, enabled=${intent.enabled}"
                    }
                    return
                }
                // The preset selection is switched before the snapshot goes out, so the UI sees
                // both changes together.
                markPresetCustomizedByToneAdjustment()
                sendUiState { toneController.snapshot() }
            }

            is SelfTuningPanelIntent.UpdateToneValue -> {
                if (!toneController.updateValue(
                    track = intent.track,
                    parameter = intent.parameter,
                    value = intent.value,
                )) {
                    LogUtil.w(TAG) {
                        "[ToneReset] updateValue rejected: track=${intent.track}, parameter=${intent.parameter}, value=${intent.value}"
                    }
                    return
                }
                markPresetCustomizedByToneAdjustment()
                sendUiState { toneController.snapshot() }
            }

            is SelfTuningPanelIntent.CopyToneTrack -> {
                // An immediate rejection is reported as a failed action result.
                if (!toneController.copyCurrentMic(intent.track)) {
                    sendUiState {
                        SelfTuningPanelUiState.ToneActionResult(
                            action = SelfTuningPanelUiState.ToneActionResult.Action.COPY,
                            success = false,
                        )
                    }
                }
            }

            is SelfTuningPanelIntent.ResetToneTrack -> {
                // As with copy, an accepted reset emits nothing here; its result can arrive later
                // from consumeMusicStyleResponse when the device answers a music-style set.
                if (!toneController.resetTrack(intent.track)) {
                    sendUiState {
                        SelfTuningPanelUiState.ToneActionResult(
                            action = SelfTuningPanelUiState.ToneActionResult.Action.RESET,
                            success = false,
                        )
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * 把设备通知转换成 UI 状态，并同步本地缓存的音量状态。
     */
    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.HeartBeatData -> {
                // The raw heartbeat is emitted first, then the tone controller is updated from the
                // same data and its fresh snapshot is emitted.
                sendUiState { SelfTuningPanelUiState.HeartInfoState(data.heartBeatData) }
                toneController.updateHeartInfo(data.heartBeatData)
                sendUiState { toneController.snapshot() }
            }

            is ProtocolData.HlAudioStreamOutVolumeSet -> {
                // A device report replaces the cache, including any value set locally by
                // updateHeadphoneVolume.
                outputStatus = data.value
                sendUiState { SelfTuningPanelUiState.StreamOutVolumeState(data.value) }
            }

            is ProtocolData.HlAudioStreamInVolumeSet -> {
                inputStatus = data.value
                sendUiState { SelfTuningPanelUiState.StreamInVolumeState(data.value) }
            }

            is ProtocolData.SetAudioStreamData -> {
                // After a successful input set, the volumes are read back so the cache and the UI
                // follow the device.
                if (data.isSuc) {
                    obtainMessenger().getStreamInVolume()
                }
            }

            is SetAudioStreamOutData -> {
                // Same read-back for the output side.
                if (data.isSuc) {
                    obtainMessenger().getStreamOutVolume()
                }
            }

            is ProtocolData.HlVuAllInAndOut -> {
                sendUiState { SelfTuningPanelUiState.VuState(data.value) }
            }

            is ProtocolData.HlAudioNoviceParamData -> {
                sendUiState { SelfTuningPanelUiState.GetMicSimpleModeData(data.value) }
            }

            is ProtocolData.SetAudioNoviceResponseData -> {
                sendUiState { SelfTuningPanelUiState.SetAudioNoviceResponseState(data.isSuc) }
            }

            is ProtocolData.SetMusicStyleResponseData -> {
                sendUiState { SelfTuningPanelUiState.SetMusicStyleResponseState(data.isSuc) }
                // Returns a result only when the controller maps this response to a copy or reset;
                // otherwise nothing more happens. The preset selection is handled before the
                // result is emitted.
                toneController.consumeMusicStyleResponse(data.isSuc)?.let { result ->
                    handleToneActionResult(result)
                    sendUiState { result }
                }
            }

            is ProtocolData.HlOpenAndCloseMusicStyleData -> {
                // Mirrored into the shared coordinator so other code can see whether the music
                // style is open.
                PresetRuntimeCoordinator.setMusicStyleOpenStatus(data.value)
                sendUiState {
                    SelfTuningPanelUiState.OpenAndCloseMusicStyleStatus(data.value)
                }
            }

            is ProtocolData.HlAudioNoviceAndProfessionalParamData -> {
                sendUiState {
                    SelfTuningPanelUiState.GetMicSimpleModeAndProfessionalModeData(data.value)
                }
                sendUiState { toneController.snapshot() }
            }

            else -> Unit
        }
    }

    /**
     * 调音参数被修改后，把当前选中的预设转为用户自定义状态，并记录进入前的预设。
     */
    private fun markPresetCustomizedByToneAdjustment() {
        // Only these four named sources are converted. Once the source is USER_CUSTOM, later edits
        // fall to the else branch, so the entry preset is recorded only on the first edit after
        // leaving a named preset.
        val source = PresetRuntimeCoordinator.selectedPresetSource.value
        when (source) {
            PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET,
            PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED,
            PresetRuntimeCoordinator.PresetSelectionSource.DEVICE,
            PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD -> {
                val entryPresetId = PresetRuntimeCoordinator.selectedPresetId.value
                PresetRuntimeCoordinator.recordCustomEntryPreset(
                    source = source,
                    presetId = entryPresetId,
                )
                // The selected id is cleared because the current tuning no longer matches any
                // stored preset.
                PresetRuntimeCoordinator.setSelectedPresetId("")
                PresetRuntimeCoordinator.setSelectedPresetSource(
                    PresetRuntimeCoordinator.PresetSelectionSource.USER_CUSTOM,
                )
                LogUtil.i(TAG) {
                    "[ToneReset] tone adjustment enters USER_CUSTOM: from=$source, entryPresetId=$entryPresetId"
                }
            }
            else -> Unit
        }
    }

    /**
     * Failed results change nothing here. A successful copy counts as a customization. A
     * successful reset asks the coordinator to restore the selection recorded on entry; the
     * returned flag is only logged.
     */
    private fun handleToneActionResult(actionResult: SelfTuningPanelUiState.ToneActionResult) {
        if (!actionResult.success) return
        when (actionResult.action) {
            SelfTuningPanelUiState.ToneActionResult.Action.COPY -> {
                markPresetCustomizedByToneAdjustment()
            }
            SelfTuningPanelUiState.ToneActionResult.Action.RESET -> {
                val restored = PresetRuntimeCoordinator.restoreSelectionAfterReset()
                LogUtil.i(TAG) {
                    "[ToneReset] reset succeeded, selection restored=$restored"
                }
            }
        }
    }

    /**
     * 将耳机音量/静音输入合并进当前输出状态并下发；静音变化立即发送，音量变化经防抖发送。
     */
    private fun updateHeadphoneVolume(intent: SelfTuningPanelIntent.UpdateHeadphoneVolume) {
        val currentStatus = outputStatus
        // With no cached output entity, the edit is dropped and a fresh read is requested, so the
        // user must repeat the change once the reply arrives.
        if (currentStatus == null) {
            obtainMessenger().getStreamOutVolume()
            return
        }

        // A null volume means leave it unchanged; other values are clamped, for example 55 becomes
        // 40 and -3 becomes 0.
        val volume = intent.volume?.coerceIn(0, 40)
        val muted = intent.muted?.let { enabled ->
            if (enabled) {
                DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value
            } else {
                DeviceControlConstant.TrackStreamOutMuteStatus.NOT_MUTE.value
            }
        }

        // Only the chosen track's two fields take new values; every other field is copied from the
        // cache, because the device is always sent the whole entity.
        val updatedStatus = when (intent.track) {
            SelfTuningPanelIntent.HeadphoneVolumeTrack.WIRED -> currentStatus.copyWith(
                conn35OutVol = volume ?: currentStatus.conn35OutVol,
                conn35OutMute = muted ?: currentStatus.conn35OutMute,
            )

            SelfTuningPanelIntent.HeadphoneVolumeTrack.WIRELESS -> currentStatus.copyWith(
                owsVol = volume ?: currentStatus.owsVol,
                owsMute = muted ?: currentStatus.owsMute,
            )
        }

        // Only the chosen track is compared. For example, with a cached wired volume of 20, an
        // intent with volume 20 and no mute returns here without sending.
        val changed = when (intent.track) {
            SelfTuningPanelIntent.HeadphoneVolumeTrack.WIRED ->
                updatedStatus.conn35OutVol != currentStatus.conn35OutVol ||
                    updatedStatus.conn35OutMute != currentStatus.conn35OutMute

            SelfTuningPanelIntent.HeadphoneVolumeTrack.WIRELESS ->
                updatedStatus.owsVol != currentStatus.owsVol ||
                    updatedStatus.owsMute != currentStatus.owsMute
        }
        if (!changed) return

        outputStatus = updatedStatus
        val payload: () -> Unit = {
            obtainMessenger().setStreamOutVolume(updatedStatus)
        }
        // Dropping the queued volume send loses nothing: updatedStatus was built from
        // outputStatus, which already holds the last pending volume, so this immediate send
        // carries it.
        if (intent.muted != null) {
            headphoneVolumeDebouncer.cancel()
            payload()
        } else {
            // Volume drags are held back by the 100 ms debouncer to limit how often the device is
            // written.
            headphoneVolumeDebouncer.execute(payload)
        }
    }

    /**
     * 将平衡输入页面的滑块/静音状态同步到设备的输入轨道数组。
     *
     * 这里按下标更新对应轨道，避免覆盖其他轨道的设备当前状态。
     */
    private fun updateBalanceInputVolume(intent: SelfTuningPanelIntent.UpdateBalanceInputVolume) {
        val currentStatus = inputStatus
        if (currentStatus == null) {
            obtainMessenger().getStreamInVolume()
            return
        }

        val trackVolumes = currentStatus.trackVol
        val trackMutes = currentStatus.trackMute
        // Indices 0 to 3 are written, but at least five entries are needed; shorter arrays trigger
        // a re-read and this edit is dropped.
        if (trackVolumes.size < 5 || trackMutes.size < 5) {
            obtainMessenger().getStreamInVolume()
            return
        }

        // Fixed slot order in the device's input track arrays.
        val index = when (intent.track) {
            SelfTuningPanelIntent.BalanceInputTrack.MIC1 -> 0
            SelfTuningPanelIntent.BalanceInputTrack.MIC2 -> 1
            SelfTuningPanelIntent.BalanceInputTrack.INSTRUMENT -> 2
            SelfTuningPanelIntent.BalanceInputTrack.ACCOMPANIMENT -> 3
        }

        // Copies are edited so that the equality check below can compare them with the cached
        // lists.
        val updatedVolumes = trackVolumes.toMutableList()
        val updatedMutes = trackMutes.toMutableList()
        intent.volume?.let { updatedVolumes[index] = it.coerceIn(0, 40) }
        intent.muted?.let { muted ->
            updatedMutes[index] = if (muted) {
                DeviceControlConstant.TrackStreamInMuteStatus.OPEN.value
            } else {
                DeviceControlConstant.TrackStreamInMuteStatus.CLOSE.value
            }
        }

        // List equality compares element by element; an edit that changes nothing returns without
        // a UI update or a send.
        if (updatedVolumes == trackVolumes && updatedMutes == trackMutes) {
            return
        }

        val updatedStatus = currentStatus.copyWith(
            trackVol = updatedVolumes,
            trackMute = updatedMutes,
        )
        inputStatus = updatedStatus
        // Unlike the headphone path, the new input state is emitted to the UI right away, before
        // the device confirms it.
        sendUiState { SelfTuningPanelUiState.StreamInVolumeState(updatedStatus) }

        val payload: () -> Unit = {
            obtainMessenger().setStreamInVolume(updatedStatus)
        }
        if (intent.muted != null) {
            inputVolumeDebouncer.cancel()
            payload()
        } else {
            // The volume path cancels before it queues, so only the latest payload stays queued.
            inputVolumeDebouncer.cancel()
            inputVolumeDebouncer.execute(payload)
        }
    }

    /**
     * 将当前调音上传为新预设；成功后尝试应用到设备，应用失败只记录日志。
     */
    private suspend fun saveCurrentPreset() {
        // Reported before the upload, so the click counts even when the upload fails or is
        // cancelled.
        C6201AnalyticsReporter.reportSaveMyPresetButtonClick(
            PresetRuntimeCoordinator.selectedPresetSource.value,
        )
        when (
            val result = presetSaveCoordinator.uploadMusicStyleAsNew()
        ) {
            is PresetUploadResult.Success -> {
                // A failure while applying is only logged; the UI still gets success, because the
                // upload itself succeeded.
                runCatching {
                    applySavedPresetToDevice(result.musicStyle)
                }.onFailure { error ->
                    LogUtil.e(TAG) { "applySavedPresetToDevice failed: ${error.message}" }
                }
                sendUiState {
                    SelfTuningPanelUiState.SavePresetState(
                        success = true,
                        presetId = result.musicStyle.info.musicId ?: "",
                    )
                }
            }

            is PresetUploadResult.Failure -> {
                sendUiState {
                    SelfTuningPanelUiState.SavePresetState(
                        success = false,
                        failureReason = result.reason,
                    )
                }
            }

            // A cancelled upload emits no UI state.
            PresetUploadResult.Cancelled -> Unit
        }
    }

    /**
     * 把保存的预设转换成设备 payload 下发，并在需要时打开音乐风格。
     */
    private suspend fun applySavedPresetToDevice(musicStyle: HLMusicStyleEntity) {
        // The payload is sent before the open request, so the device already holds the new preset
        // when the music style is opened.
        val payload = devicePresetSwitchCoordinator.buildSwitchPayload(musicStyle)
        applyDispatcher.dispatchPresetPayload(payload)
        applyDispatcher.dispatchOpenIfNeeded()
    }

    override fun onCleared() {
        // Both debouncers are released before the base class clears.
        headphoneVolumeDebouncer.destroy()
        inputVolumeDebouncer.destroy()
        super.onCleared()
    }

    companion object {
        /**
         * Input and headphone sends share the same 100 ms interval.
         */
        private const val INPUT_VOLUME_SEND_INTERVAL_MS = 100L
        private const val HEADPHONE_VOLUME_SEND_INTERVAL_MS = 100L
    }
}
