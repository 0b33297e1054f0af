/*
 * Drives an audio device's "more settings" screen: user intents become messenger commands or HTTP
 * requests, and device notifications become UI states. State is shared between the two entry
 * points, handleUserIntent and handleNotification. The last heartbeat, the reported input and
 * output stream volumes, the pending mute, volume and loudness-detection requests, and a tag for
 * the write in progress all live on the view model. USB output changes follow one path: an intent
 * stores a pending value, and applyPendingUsbOutputIfReady merges it into the last reported output
 * status. When the result differs, that method posts StreamOutVolumeState and a debounced
 * setStreamOutVolume. The heartbeat, stream-in and stream-out notifications call the merge again,
 * so pending values wait until the device has reported what they depend on. Upgrade info runs in a
 * cancellable background job, while the product manual request is awaited inline.
 */
package com.syralix.larkc1.c6201.ui.setting.viewmodel

import com.syralix.application.common.util.SPUtils
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingIntent
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingUiState
import com.syralix.larkc1.c6201.ui.soundeffect.manage.MusicEffectRemoteManager
import com.syralix.larkc1.c6201.util.calculateAutoUsbOutputVolume
import com.syralix.larkc1.c6201.util.copyWith
import com.syralix.larkc1.c6201.util.getUsbOutputInitialVolume
import com.syralix.larkc1.c6201.util.isUsbOutputAutoAdjustEnabled
import com.syralix.larkc1.c6201.util.setUsbOutputAutoAdjustEnabled
import com.syralix.larkc1.c6201.util.setUsbOutputInitialVolume
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioUACStream
import com.syralix.protocol.core.sound.data.HLAudioWaveControlEntity
import com.syralix.protocol.core.sound.data.HLMonitorControlEntity
import com.syralix.protocol.core.sound.data.HLMonitorEffectConfigEntity
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.data.HlAudioMusicStyleEffectTypeEntity
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.entity.SetAudioStreamOutData
import com.syralix.util.DeBouncer
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MoreSettingViewModel() : BaseViewModel6201<MoreSettingIntent>() {
    /**
     * Last heartbeat payload. Auto-adjust refuses to compute a USB output volume while this is
     * null.
     */
    private var latestHeartInfo: HLSoundHeartEntity? = null
    /**
     * Requested USB output mute that has not yet been merged into outputVolumeStatus. Null means
     * nothing is pending, and it is cleared once the output status is known.
     */
    private var pendingUsbOutputMute: Boolean? = null
    /**
     * Requested USB output volume awaiting a merge. Unlike the mute, it survives a merge that
     * returns early because auto-adjust still lacks input status or a heartbeat.
     */
    private var pendingUsbOutputVolume: Int? = null
    /**
     * These flags turn true on the first matching notification and are never reset here. They tell
     * default-constructed statuses apart from values the device actually reported.
     */
    private var hasInputVolumeStatus = false
    private var hasOutputVolumeStatus = false
    /**
     * Buffers setStreamOutVolume writes so rapid merges hand the newest volume to execute.
     */
    private val usbOutputDownlinkDebouncer = DeBouncer(100)
    /**
     * Buffers independent TX gain writes in the same way as the USB output writes.
     */
    private val independentTxGainDownlinkDebouncer = DeBouncer(100)
    /**
     * Handle of the running upgrade-info coroutine, kept so it can be cancelled by a newer request
     * or by onCleared.
     */
    private var upgradeCheckJob: Job? = null

    /**
     * Loudness-detection value requested before the switch-all-chain shadow existed. It is
     * replayed from the HlSwitchAllChainSet notification.
     */
    private var pendingLoudnessDetection: Boolean? = null

    /**
     * Requests upgrade information in the background, cancelling any earlier request.
     *
     * @param deviceVersionList 设备版本数据
     */
    private fun startUpgradeInfoRequest(deviceVersionList: List<Pair<Int, HLSoundDeviceInfoEntity>>) {
        // Cancels a request that is still running, so at most one job is tracked in
        // upgradeCheckJob.
        cancelUpgradeCheckRetry()
        // The job is launched in vmScope rather than awaited, so handleUserIntent returns at once
        // for this intent.
        upgradeCheckJob = vmScope.launch {
            requestUpgradeInfo(deviceVersionList)
        }
    }

    private suspend fun requestUpgradeInfo(deviceVersionList: List<Pair<Int, HLSoundDeviceInfoEntity>>) {
        // Request building sits outside the try, so an exception from it is not turned into
        // ServerVersionFetchFailed.
        val requestList = FirmwareUpgradeCoordinator.generateUpgradeRequests(deviceVersionList)
        try {
            // Any failure from this call or from building the map, other than cancellation, ends
            // in ServerVersionFetchFailed.
            val result = HttpRepository.getCommonUpgradeInfoWithTimeoutRetry(requestList)
            val serverVersionMap = FirmwareUpgradeCoordinator.generateServerVersionMap(result)
            sendUiState { MoreSettingUiState.DeviceCheckUpgradeInfo(serverVersionMap) }
            return
        } catch (cause: CancellationException) {
            throw cause
        } catch (throwable: Throwable) {
            // The message says timeout, but every non-cancellation Throwable from the try block is
            // logged here.
            LogUtil.w(TAG) { "requestUpgradeInfo timeout after retries: ${throwable.message}" }
            sendUiState { MoreSettingUiState.ServerVersionFetchFailed }
        }
    }

    private suspend fun requestProductManualInfo(accessKey: String) {
        // Awaited directly inside handleUserIntent, unlike the upgrade check, which runs in its
        // own job.
        val result = HttpRepository.getProductManualInfo(accessKey)
        if (!result.isSuccess) {
            // Server-side failure: the result's msg is passed on so the UI can show it.
            sendUiState { MoreSettingUiState.ProductManualInfoFetchFailed(result.msg) }
            return
        }

        val productManualInfo = result.data
        // Only the first item's linkUrl is used, and a blank link counts as missing. For example,
        // an empty items list yields null.
        val productManualLink = productManualInfo
            ?.items
            ?.firstOrNull()
            ?.linkUrl
            ?.takeIf { it.isNotBlank() }

        if (productManualLink != null) {
            sendUiState { MoreSettingUiState.ProductManualInfoReady(productManualLink) }
            return
        }

        // A successful response without a usable link is still a failure. The null message
        // distinguishes it from a server error.
        sendUiState { MoreSettingUiState.ProductManualInfoFetchFailed(null) }
    }

    /**
     * 功能：取消升级检查重试任务。
     */
    fun cancelUpgradeCheckRetry() {
        // With no job the null-safe cancel does nothing. Clearing the field stops a finished job
        // from being cancelled later.
        upgradeCheckJob?.cancel()
        upgradeCheckJob = null
    }

    /**
     * Default values until the device reports. hasInputVolumeStatus and hasOutputVolumeStatus say
     * whether these are real.
     */
    private var inputVolumeStatus: HLAudioInVoiceEntity = HLAudioInVoiceEntity()
    private var outputVolumeStatus: HLAudioOutVoiceEntity = HLAudioOutVoiceEntity()

    private fun getUsbOutputVolumeStatus() {
        // Posts the stored auto-adjust settings first, so the UI has them before the device
        // answers the two volume queries.
        sendUsbOutputAutoAdjustState()
        // Replies arrive as HlAudioStreamInVolumeSet and HlAudioStreamOutVolumeSet in
        // handleNotification, and each reruns the merge.
        obtainMessenger().getStreamInVolume()
        obtainMessenger().getStreamOutVolume()
    }

    private fun sendUsbOutputAutoAdjustState() {
        sendUiState {
            MoreSettingUiState.UsbOutputAutoAdjustState(
                enabled = isUsbOutputAutoAdjustEnabled(),
                initialVolume = getUsbOutputInitialVolume(),
                actualVolume = if (hasOutputVolumeStatus) {
                    outputVolumeStatus.uacUpstreamVol
                } else {
                    null
                }
            )
        }
    }

    /**
     * Called after each USB output intent and after heartbeat and stream volume notifications. It
     * folds pending mute, pending volume and auto-adjust into one new output status, then sends it
     * only if something changed.
     */
    private fun applyPendingUsbOutputIfReady() {
        if (!hasOutputVolumeStatus) {
            // Without a reported output status nothing can be merged. The status is requested
            // instead, and its notification calls this method again with the pending values still
            // in place.
            obtainMessenger().getStreamOutVolume()
            return
        }

        var nextVolume = outputVolumeStatus
        var changed = false
        // Mute is merged first. The pending mute is consumed even when it already matches the
        // device, so it is never re-applied.
        pendingUsbOutputMute?.let { mute ->
            val muteStatus = if (mute) {
                DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value
            } else {
                DeviceControlConstant.TrackStreamOutMuteStatus.NOT_MUTE.value
            }
            if (nextVolume.uacUpstreamMute != muteStatus) {
                nextVolume = nextVolume.copyWith(uacUpstreamMute = muteStatus)
                changed = true
            }
            pendingUsbOutputMute = null
        }

        val autoAdjustEnabled = isUsbOutputAutoAdjustEnabled()
        // The volume step runs when a manual volume is pending or auto-adjust is on. With
        // auto-adjust on, every heartbeat recomputes the target.
        if (pendingUsbOutputVolume != null || autoAdjustEnabled) {
            // Auto-adjust needs both the input status and a heartbeat. Until then only a mute
            // change is sent, and pendingUsbOutputVolume is kept for a later call.
            if (autoAdjustEnabled && (!hasInputVolumeStatus || latestHeartInfo == null)) {
                if (changed) {
                    outputVolumeStatus = nextVolume
                    sendUiState { MoreSettingUiState.StreamOutVolumeState(nextVolume) }
                    scheduleUsbOutputDownlink(nextVolume)
                }
                return
            }

            // Auto-adjust wins over a manual value. With it on, a pending volume is dropped at the
            // end of this block, and the intent handler has already stored it as the initial
            // volume passed here as maxUsbVolume.
            val targetVolume = when {
                autoAdjustEnabled -> {
                    calculateAutoUsbOutputVolume(
                        maxUsbVolume = getUsbOutputInitialVolume(),
                        inputStatus = inputVolumeStatus,
                        heartInfo = latestHeartInfo
                    )
                }

                pendingUsbOutputVolume != null -> pendingUsbOutputVolume ?: nextVolume.uacUpstreamVol
                else -> nextVolume.uacUpstreamVol
            }
            // Example: current 40, target 40 leaves changed untouched, so nothing is sent unless
            // the mute changed.
            if (nextVolume.uacUpstreamVol != targetVolume) {
                nextVolume = nextVolume.copyWith(uacUpstreamVol = targetVolume)
                changed = true
            }
            pendingUsbOutputVolume = null
        }

        // Nothing changed, so there is no UI update and no device write.
        if (!changed) return
        // The local copy is updated before the device confirms, so the next merge starts from the
        // requested values. A later OutVolumeSet notification overwrites it.
        outputVolumeStatus = nextVolume
        sendUiState { MoreSettingUiState.StreamOutVolumeState(nextVolume) }
        scheduleUsbOutputDownlink(nextVolume)
    }

    private fun scheduleUsbOutputDownlink(volume: HLAudioOutVoiceEntity) {
        // Cancel comes before execute, so a newer volume replaces one still waiting in the
        // debouncer.
        usbOutputDownlinkDebouncer.cancel()
        usbOutputDownlinkDebouncer.execute {
            obtainMessenger().setStreamOutVolume(volume)
        }
    }

    /**
     * Tag for the next SetResponseData, set just before a write and echoed in SetResponseState.
     * Only one tag is held, so a second write before the first response replaces it.
     */
    private var currentOperation: String = ""

    /**
     * 获取更多设置的设备信息
     */
    private fun getMoreSettingsDeviceInfo() {
        // 重置所有专业参数
        resetProfessionalParam()
        // Heartbeat notifications, handled below, refresh latestHeartInfo and rerun the USB output
        // merge.
        startHeartLoop()
        obtainMessenger().getNotPlugAndPlay()
        obtainMessenger().get35ConnDirection()
        // This part comes from local preferences rather than the device, so its UI state is posted
        // immediately.
        get35PortTrackSettingAndMode()
        // Noise gate parameters are requested for the TYPE_INS stream at index 0.
        obtainMessenger().getAudioNoiseGateParam(
            HLSoundParamGetHandler(DeviceControlConstant.AudioStreamType.TYPE_INS, 0)
        )
        obtainMessenger().getNoiseLevelStatus()
        obtainMessenger().getSwitchAllChainVoice()
        // Placed last: it posts the stored auto-adjust state and asks for both stream volumes that
        // the merge needs.
        getUsbOutputVolumeStatus()
    }

    /**
     * Sets loudness detection (LUFS) on both vocal switches of the cached
     * switchAllChain shadow and sends the result through the V2 command.
     * Without a cached shadow the value is kept pending and the flags are requested first.
     */
    private fun setLoudnessDetection(enabled: Boolean) {
        // The shadow lives in Protocol6201SessionState, shared outside this view model.
        val cached = Protocol6201SessionState.obtainSwitchAllChainShadow()
        if (cached == null) {
            // Only the latest request is kept; repeated calls before the reply overwrite it.
            pendingLoudnessDetection = enabled
            obtainMessenger().getSwitchAllChainVoice()
            return
        }
        // Both vocal switches get the same value, and every other field is carried over from the
        // shadow.
        val newData = cached.copy(
            vocal1Switch = cached.vocal1Switch.copy(lufsSwitch = enabled),
            vocal2Switch = cached.vocal2Switch.copy(lufsSwitch = enabled)
        )
        // This tag makes the SetResponseData handler re-read switch-all-chain once the write is
        // acknowledged.
        currentOperation = "set_loudness_detection"
        sendMsgToDevice { obtainMessenger().setSwitchAllChainVoiceV2(newData) }
    }

    /**
     * 获取35mm Port轨道设置和模式
     */
    private fun get35PortTrackSettingAndMode() {
        // Missing keys fall back to beginner mode and the continue-history track.
        val mode = SPUtils.getInstance("").getInt(
            "beginner_profession_mode_setting",
            DeviceControlConstant.BeginnerProfessionModeSetting.BEGINNER_MODE.value
        )
        val track = SPUtils.getInstance("").getInt(
            "port_35mm_plug_track",
            DeviceControlConstant.Audio35PortTrack.CONTINUE_HISTORY.value
        )
        sendUiState {
            MoreSettingUiState.Get35PortTrackSettingAndMode(
                type = track,
                mode = mode
            )
        }
    }

    /**
     * 重置专业参数：UAC 流、监听控制与波形控制。
     */
    private fun resetProfessionalParam() {
        // Each default-constructed entity is sent as the reset value for its channel: UAC stream,
        // monitor control and wave control.
        val resetUacParam = HLAudioUACStream()
        sendMsgToDevice { obtainMessenger().setRxUACStream(resetUacParam) }

        val resetMonitorParam = HLMonitorControlEntity(
            effectType = HLMonitorEffectConfigEntity()
        )
        sendMsgToDevice { obtainMessenger().setMonitorControlParam(resetMonitorParam) }

        val resetWaveParam = HLAudioWaveControlEntity()
        sendMsgToDevice { obtainMessenger().setWaveControlParam(resetWaveParam) }
    }

    /**
     * Each intent maps to one action. Most only issue a messenger command, and the device's reply
     * comes back through handleNotification.
     */
    override suspend fun handleUserIntent(intent: MoreSettingIntent) {
        when (intent) {
            is MoreSettingIntent.GetMoreSettingsDeviceInfo -> {
                getMoreSettingsDeviceInfo()
            }

            is MoreSettingIntent.GetUsbOutputVolumeStatus -> {
                getUsbOutputVolumeStatus()
            }

            is MoreSettingIntent.SetUsbOutputAutoAdjustEnabled -> {
                // The flag is persisted first, so the state post and the merge below read the new
                // value.
                setUsbOutputAutoAdjustEnabled(intent.enabled)
                sendUsbOutputAutoAdjustState()
                // Only enabling triggers a recompute. Disabling leaves the current output volume
                // as it is.
                if (intent.enabled) {
                    applyPendingUsbOutputIfReady()
                }
            }

            is MoreSettingIntent.SetUsbOutputInitialVolume -> {
                // With auto-adjust on, the requested volume also becomes the stored initial volume
                // used by the calculation. With it off, it is only a pending manual value.
                if (isUsbOutputAutoAdjustEnabled()) {
                    setUsbOutputInitialVolume(intent.volume)
                }
                // Example with auto-adjust off: the device reports 20 and the intent carries 35.
                // The merge sets the target to 35, posts it and schedules the write.
                pendingUsbOutputVolume = intent.volume
                applyPendingUsbOutputIfReady()
            }

            is MoreSettingIntent.SetUsbOutputMute -> {
                pendingUsbOutputMute = intent.muted
                applyPendingUsbOutputIfReady()
            }

            is MoreSettingIntent.GetMusicStyleOpenAndClose -> {
                obtainMessenger().getOpenAndCloseMusicStyle()
            }

            is MoreSettingIntent.SetMusicStyleOpenAndClose -> {
                obtainMessenger().setOpenAndCloseMusicStyle(intent.openStatus)
            }

            is MoreSettingIntent.SetNotPlugAndPlayIntent -> {
                currentOperation = "not_plug_and_play"
                obtainMessenger().setNotPlugAndPlay(intent.isOpen)
            }

            is MoreSettingIntent.RestoreFactoryIntent -> {
                obtainMessenger().setResetFactory()
            }

            is MoreSettingIntent.SetMicSamplingIntent -> {
                currentOperation = "set_sampling"
                obtainMessenger().setSampleDepth(intent.sampleEntity)
            }

            is MoreSettingIntent.SetMicGainSupIntent -> {
                currentOperation = "set_mic_gain_sup"
                obtainMessenger().setMicGainSup(intent.gainSupEntity)
            }

            is MoreSettingIntent.SetIndependentTxGainIntent -> {
                // Debounced like the USB output, so a burst of gain changes sends the most recent
                // one.
                independentTxGainDownlinkDebouncer.cancel()
                independentTxGainDownlinkDebouncer.execute {
                    obtainMessenger().setIndependentTxGain(intent.independentTxGain)
                }
            }

            is MoreSettingIntent.GetMicGainSupIntent -> {
                obtainMessenger().getGainSup()
            }

            is MoreSettingIntent.GetIndependentTxGainIntent -> {
                obtainMessenger().getIndependentTxGain()
            }

            is MoreSettingIntent.StartHeartIntent -> startHeartLoop()
            is MoreSettingIntent.StopHeartIntent -> stopHeartLoop()

            is MoreSettingIntent.Set35ConnDirectionIntent -> {
                currentOperation = "set_35_conn_direction"
                obtainMessenger().set35ConnDirection(intent.direction)
            }

            is MoreSettingIntent.Get35ConnDirectionIntent -> obtainMessenger().get35ConnDirection()

            is MoreSettingIntent.SetLedStatusIntent -> {
                currentOperation = "set_led_status"
                obtainMessenger().setLedStatus(intent.ledStatus)
            }

            is MoreSettingIntent.GetLedStatusIntent -> obtainMessenger().getLedStatus()

            is MoreSettingIntent.ClearRemoteCtlPairIntent -> {
                obtainMessenger().clearRemoteCtlPair()
            }

            is MoreSettingIntent.ClearMicPairIntent -> {
                obtainMessenger().clearMicPair(intent.micType)
            }

            is MoreSettingIntent.ClearEarphonePairIntent -> {
                obtainMessenger().clearEarphonePair(intent.pairEventType)
            }

            is MoreSettingIntent.UpdateMusicStyleType -> {
                currentOperation = "update_music_style_type"
                obtainMessenger().setMusicStyleType(HlAudioMusicStyleEffectTypeEntity(intent.value))
            }

            is MoreSettingIntent.CheckUpgradeInfo -> {
                // 触发升级信息请求流程（含重试机制）
                startUpgradeInfoRequest(intent.deviceVersionList)
            }

            is MoreSettingIntent.GetProductManualInfo -> requestProductManualInfo(intent.accessKey)

            is MoreSettingIntent.GetMusicStyleType -> obtainMessenger().getMusicStyleType()

            is MoreSettingIntent.GetAudioNoiseGateParam -> {
                sendMsgToDevice { obtainMessenger().getAudioNoiseGateParam(intent.value) }
            }

            is MoreSettingIntent.SetAudioNoiseGateParam -> {
                sendMsgToDevice { obtainMessenger().setAudioNoiseGateParam(intent.value) }
            }

            is MoreSettingIntent.UpdateMicNoiseStatus -> {
                sendMsgToDevice {
                    obtainMessenger().setNoiseLevelStatus(
                        intent.value,
                        intent.data
                    )
                }
            }

            is MoreSettingIntent.SetLoudnessDetectionEnabled -> {
                setLoudnessDetection(intent.enabled)
            }
        }
    }

    /**
     * Caches what the USB output merge and loudness replay need, then forwards each notification
     * as a UI state.
     */
    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.HlOpenAndCloseMusicStyleData -> {
                sendUiState {
                    MoreSettingUiState.OpenAndCloseMusicStyleStatus(data.value)
                }
            }

            is ProtocolData.SetResponseData -> {
                // After a loudness write, switch-all-chain is re-read so LoudnessDetectionState
                // follows the device.
                if (currentOperation == "set_loudness_detection") {
                    // Refresh switchAllChain so the loudness detection state
                    // follows the device after a write.
                    obtainMessenger().getSwitchAllChainVoice()
                }
                sendUiState { MoreSettingUiState.SetResponseState(data.isSuc, currentOperation) }
                // Cleared after reporting so a later response is not attributed to this operation.
                currentOperation = ""
            }


            is ProtocolData.SetNoiseGateResponseData -> {
                sendUiState { MoreSettingUiState.SetNoiseGateResponseState(data.isSuc) }
            }

            is ProtocolData.HeartBeatData -> {
                latestHeartInfo = data.heartBeatData
                sendUiState { MoreSettingUiState.HeartInfoState(data.heartBeatData) }
                // With auto-adjust on, each heartbeat may produce a new output volume.
                applyPendingUsbOutputIfReady()
            }

            is ProtocolData.HlAudioStreamInVolumeSet -> {
                inputVolumeStatus = data.value
                // Setting this flag is what lets a waiting auto-adjust merge proceed.
                hasInputVolumeStatus = true
                sendUiState { MoreSettingUiState.StreamInVolumeState(data.value) }
                applyPendingUsbOutputIfReady()
            }

            is ProtocolData.HlAudioStreamOutVolumeSet -> {
                // The device's report replaces any volume applied locally, and the flag unblocks
                // pending merges.
                outputVolumeStatus = data.value
                hasOutputVolumeStatus = true
                sendUiState { MoreSettingUiState.StreamOutVolumeState(data.value) }
                applyPendingUsbOutputIfReady()
            }

            is ProtocolData.Audio35ConnDirectionData -> {
                sendUiState { MoreSettingUiState.Port35ConnDirectionState(data.direction) }
            }

            is ProtocolData.AudioNotPlugPlayData -> {
                sendUiState { MoreSettingUiState.NotPlugAndPlayState(data.isOpen) }
            }

            is ProtocolData.MicGainSupData -> {
                sendUiState { MoreSettingUiState.MicGainSupState(data.micGainSupEntity) }
            }

            is ProtocolData.IndependentTxGainData -> {
                sendUiState { MoreSettingUiState.IndependentTxGainState(data.independentTxGainEntity) }
            }

            is ProtocolData.SetMusicStyleOpenOrCloseData -> {
                sendUiState { MoreSettingUiState.SetMusicStyleOpenOrCloseState(data.isSuc) }
            }

            is ProtocolData.SetResetResponseData -> {
                sendUiState { MoreSettingUiState.SetResetResponseState(data.isSuc) }
            }

            is ProtocolData.LedLightData -> {
                sendUiState { MoreSettingUiState.LedLightState(data.ledLightData) }
            }

            is ProtocolData.LedLightListData -> {
                sendUiState { MoreSettingUiState.LedLightListState(data.ledLightData) }
            }

            is ProtocolData.DeviceInfoData -> {
                sendUiState { MoreSettingUiState.DeviceInfoState(data.deviceInfoData) }
            }

            is ProtocolData.SampleDepthData -> {
                sendUiState { MoreSettingUiState.SampleDepthState(data.sampleDepthEntity) }
            }

            is ProtocolData.HlAudioMusicStyleEffectTypeData -> {
                sendUiState { MoreSettingUiState.MusicStyleEffectTypeDataState(data.value) }
            }

            is ProtocolData.HlAudioNoiseGateParamData -> {
                sendUiState { MoreSettingUiState.HlAudioNoiseGateInfo(data.value) }
            }

            is ProtocolData.NoiseLevelData -> {
                sendUiState {
                    MoreSettingUiState.HlMicNoiseReduction(
                        enable = data.isOpen,
                        data = data.noiseLevel
                    )
                }
            }

            is ProtocolData.HlSwitchAllChainSet -> {
                // Outside the new structure this notification is ignored here, so a pending
                // loudness request is not replayed.
                if (Protocol6201SessionState.isNewStructure()) {
                    val cached = Protocol6201SessionState.obtainSwitchAllChainShadow()
                    if (cached != null) {
                        sendUiState {
                            MoreSettingUiState.LoudnessDetectionState(
                                enabled = cached.vocal1Switch.lufsSwitch
                            )
                        }
                        pendingLoudnessDetection?.let { pending ->
                            pendingLoudnessDetection = null
                            setLoudnessDetection(pending)
                        }
                    }
                }
            }

            is SetAudioStreamOutData -> {
                // Ignored.
            }
        }
    }

    override fun onCleared() {
        // Both debouncers are destroyed and the upgrade job is cancelled before the base class is
        // cleared.
        usbOutputDownlinkDebouncer.destroy()
        independentTxGainDownlinkDebouncer.destroy()
        cancelUpgradeCheckRetry()
        super.onCleared()
    }

    private val musicStyleManage: MusicEffectRemoteManager = MusicEffectRemoteManager()

    companion object {
        private const val TAG = "MoreSettingViewModel"
    }
}
