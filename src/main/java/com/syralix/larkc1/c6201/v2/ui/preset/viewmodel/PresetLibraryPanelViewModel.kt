/*
 * Keeps the shared preset runtime state in PresetRuntimeCoordinator in step with the music style
 * the device reports, relays device notifications to the panel's UI state, and handles panel
 * intents to query the device or save the current preset. A HlAudioRemoteMusicStyleInfo
 * notification raises a pending flag and requests the novice and professional parameters. Their
 * reply reaches handleDeviceRuntimeLoaded, which consumes that flag, merges applying tracks,
 * stores the snapshot and backups on the first load, and overlays any cloud backup. Saving uploads
 * through PresetSaveCoordinator, sends the result to the device, then syncs the cloud in the
 * background.
 */
package com.syralix.larkc1.c6201.v2.ui.preset.viewmodel

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ActivityUtils
import com.syralix.account.AccountManager
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.repository.PresetRepository
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeUpdater
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.ui.base.MultiShared6201ViewModel
import com.syralix.larkc1.c6201.ui.home.viewmodel.HLDeviceVolTrackFragment6201Intent
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSaveCoordinator
import com.syralix.larkc1.c6201.usecase.preset.DevicePresetSwitchCoordinator
import com.syralix.larkc1.c6201.usecase.preset.MusicStyleApplyDispatcher
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.c6201.v2.ui.home.viewmodel.HLDeviceVolTrack6201V2RemotePresetDecision
import com.syralix.larkc1.c6201.v2.ui.preset.contract.PresetLibraryPanelIntent
import com.syralix.larkc1.c6201.v2.ui.preset.contract.PresetLibraryPanelUiState
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PresetLibraryPanelViewModel :
    MultiShared6201ViewModel<PresetLibraryPanelIntent, HLDeviceVolTrackFragment6201Intent>() {
    companion object {
        private const val TAG = "PresetLibraryPanelViewModel"
    }

    private val musicStyleManager = HttpMusicStyleRemoteDataSource()
    /**
     * One repository instance is shared by the switch coordinator, the runtime updater and the
     * save coordinator, so all three read and write the same preset store.
     */
    internal val presetRepository: PresetRepository = RoomPresetRepository()
    /**
     * Builds device switch payloads for saved presets and fetches the cloud backup that
     * handleDeviceRuntimeLoaded overlays on the runtime data.
     */
    internal val devicePresetSwitchCoordinator = DevicePresetSwitchCoordinator(
        presetRepository, musicStyleManager
    )
    private val presetRuntimeUpdater = PresetRuntimeUpdater(presetRepository)
    /**
     * Set when remote music style info arrives and cleared by the next novice and professional
     * reply. Only that one load is treated as a remote refresh.
     */
    private var pendingRemotePresetRefresh = false

    /**
     * The context lambda reads the weak host reference each time it runs and falls back to the top
     * activity when no host is bound or the bound one was collected.
     */
    private val presetSaveCoordinator by lazy {
        PresetSaveCoordinator(
            contextProvider = {
                hostActivityRef?.get() ?: ActivityUtils.getTopActivity()
            },
            presetRepository = presetRepository,
        )
    }

    /**
     * Both lambdas call obtainMessenger only when the dispatcher sends, not when the dispatcher is
     * built.
     */
    private val applyDispatcher by lazy {
        MusicStyleApplyDispatcher(
            sendPayload = { obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(it) },
            sendMusicStyleStatus = { obtainMessenger().setOpenAndCloseMusicStyle(it) },
        )
    }

    /**
     * Held weakly so the view model does not keep a destroyed activity alive.
     */
    private var hostActivityRef: WeakReference<Activity>? = null

    fun bindHostActivity(activity: Activity) {
        hostActivityRef = WeakReference(activity)
    }

    fun unbindHostActivity(activity: Activity) {
        // The reference is cleared only when the same instance unbinds. A newer activity bound
        // before the old one's unbind stays bound.
        if (hostActivityRef?.get() === activity) {
            hostActivityRef = null
        }
    }

    /**
     * Latest heartbeat entity, overwritten on every HeartBeatData notification.
     */
    private var heartInfo: HLSoundHeartEntity? = null
    /**
     * True only while saveCurrentPreset runs. It is reset in a finally block, so it also drops
     * after an exception or cancellation.
     */
    var isSavePresetFlowActive: Boolean = false
        private set

    override suspend fun onCreate() {
        super.onCreate()
        // The register request state is reset before the heart loop starts, so device info
        // arriving for this view model can trigger a new sound card master registration.
        PresetSyncCoordinator.resetSoundCardMasterRegisterRequestState()
        startHeartLoop(true)
    }

    override suspend fun handleNotification(
        data: IProtocolData, type: DeviceDataType
    ) {
        when (data) {
            is ProtocolData.SetMusicStyleResponseData -> {
                LogUtil.i(TAG) { "preset panel receive SetMusicStyleResponseData, request novice" }
                // A set music style response is followed by a novice query, so the panel reads
                // back the state the device now holds.
                obtainMessenger().getAudioNovice()
            }

            is ProtocolData.DeviceInfoData -> {
                DeviceRuntimeCoordinator.updateDeviceInfoList(data.deviceInfoData)
                // Registration runs on IO without being awaited. The runtime device list update
                // before it and the USB serial sync after it both happen synchronously in this
                // handler.
                viewModelScope.launch(Dispatchers.IO) {
                    PresetSyncCoordinator.registerSoundCardMasterIfNeeded(data.deviceInfoData)
                }
                syncUsbDeviceSnIfNeeded(data.deviceInfoData)
            }

            is ProtocolData.HeartBeatData -> {
                // The heartbeat is stored, emitted to the panel and forwarded to the child intent,
                // in that order.
                heartInfo = data.heartBeatData
                sendUiState { PresetLibraryPanelUiState.HeartInfoState(data.heartBeatData) }
                dispatchChild(HLDeviceVolTrackFragment6201Intent.ObtainStartHeartIntent(data.heartBeatData))
            }

            is ProtocolData.HlAudioStreamInVolumeSet -> {
                sendUiState { PresetLibraryPanelUiState.StreamInVolumeState(data.value) }
            }

            is ProtocolData.SetAudioStreamData -> {
                // The stream-in volume is re-read only after a successful set, and its reply
                // arrives as HlAudioStreamInVolumeSet.
                if (data.isSuc) {
                    obtainMessenger().getStreamInVolume()
                }
            }

            is ProtocolData.HlVuAllInAndOut -> {
                sendUiState { PresetLibraryPanelUiState.VuState(data.value) }
            }

            is ProtocolData.HlAudioNoviceAndProfessionalParamData -> {
                // This reply carries both modes, and the combined data drives the runtime merge in
                // handleDeviceRuntimeLoaded.
                handleDeviceRuntimeLoaded(data.value.noviceMode, data.value.professionalMode)
            }

            is ProtocolData.HlOpenAndCloseMusicStyleData -> {
                PresetRuntimeCoordinator.setMusicStyleOpenStatus(data.value)
            }

            is ProtocolData.HLAudioRemoteMusicStyleInfo -> {
                PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.DEVICE)
                // The flag is raised before the queries go out, so the parameter reply that
                // follows sees it as a remote refresh.
                pendingRemotePresetRefresh = true
                sendMsgToDevice {
                    obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
                    obtainMessenger().getAudioNovice()
                }
            }

            else -> {}
        }
    }

    // 代码原因：USB 设备序列号为空或仅由 '-' 组成时，用设备上报的序列号替换
    private fun syncUsbDeviceSnIfNeeded(deviceInfoData: HLSoundDeviceInfoEntity) {
        if (deviceInfoData.deviceType != DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value) return
        val usbConnected = ServiceManager.usbService().isConnected()
        // Only a USB connection that is not BLE is synced.
        if (!usbConnected || ServiceManager.bleService().isBle()) return
        val usbDevice = ServiceManager.globalService().deviceInfo().usbDevice ?: return
        // A blank reported serial never overwrites the stored one.
        if (deviceInfoData.sn.isBlank()) return
        val usbSn = usbDevice.sn
        // Example: a stored serial of "---" or blank is replaced with the reported one, while
        // "AB-1" is kept.
        if (usbSn.isNullOrBlank() || usbSn.all { it == '-' }) {
            usbDevice.sn = deviceInfoData.sn
        }
    }

    private fun handleDeviceRuntimeLoaded(
        noviceData: HLAudioSimpleMusicEntity, proData: HLAudioProfessionalMusicStyleEntity
    ) {
        // The flag is read and cleared on the calling thread before the coroutine starts. A later
        // remote notification can raise it again without this load clearing it.
        val isRemotePresetRefresh = consumeRemotePresetRefreshFlag()
        // The open or close status reply is handled separately and updates
        // PresetRuntimeCoordinator.setMusicStyleOpenStatus.
        sendMsgToDevice { obtainMessenger().getOpenAndCloseMusicStyle() }
        viewModelScope.launch(Dispatchers.IO) {
            val deviceRuntimeData = MusicStyleMapper.convertToRuntimeData(proData, noviceData)
            // The comparison baseline is the device snapshot when one exists, otherwise the
            // original device backup.
            val cachedRuntimeData = PresetRuntimeCoordinator.deviceRuntimeSnapshot?.musicStyle
                ?: PresetRuntimeCoordinator.deviceOriginalBackup?.musicStyle
            if (HLDeviceVolTrack6201V2RemotePresetDecision.shouldSuppressDeviceCard(
                    isRemoteRefresh = isRemotePresetRefresh,
                    baseline = cachedRuntimeData,
                    remotePreset = deviceRuntimeData
                )
            ) {
                PresetRuntimeCoordinator.suppressDeviceCardAfterPrompt()
            }
            // Without a snapshot this is the first device load: the raw device data is used as is,
            // and the snapshot and backups are created below.
            val hasDeviceRuntimeSnapshot = PresetRuntimeCoordinator.deviceRuntimeSnapshot != null
            val runtimeData = PresetRuntimeCoordinator.getRuntimeData()
            val mergedDeviceRuntimeData = if (hasDeviceRuntimeSnapshot) {
                mergeApplyingTracks(runtimeData, deviceRuntimeData)
            } else {
                deviceRuntimeData
            }
            val currentMusicId = runtimeData.info.musicId
            val deviceMusicId = mergedDeviceRuntimeData.info.musicId
            // Example: a snapshot exists, the current musicId is "A" and the device reports "A",
            // so only coreInfo is refreshed. A null or blank current id never counts as the same
            // preset.
            val isSamePreset =
                hasDeviceRuntimeSnapshot && !currentMusicId.isNullOrBlank() && currentMusicId == deviceMusicId
            val currentPresetSource = PresetRuntimeCoordinator.selectedPresetSource.value
            LogUtil.i(TAG) {
                "[PresetMatch] device preset loaded(panel): musicId=$deviceMusicId, musicName=${mergedDeviceRuntimeData.info.musicName}, source=$currentPresetSource, hasSnapshot=$hasDeviceRuntimeSnapshot, isSamePreset=$isSamePreset"
            }
            // A source already chosen as something other than UNKNOWN or DEVICE is left unchanged.
            // The device load only claims an undecided or device source.
            if (currentPresetSource == PresetRuntimeCoordinator.PresetSelectionSource.UNKNOWN ||
                currentPresetSource == PresetRuntimeCoordinator.PresetSelectionSource.DEVICE
            ) {
                PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.DEVICE)
            }
            if (isSamePreset) {
                // 代码原因：选中卡更新
                runtimeData.coreInfo = mergedDeviceRuntimeData.coreInfo
                PresetRuntimeCoordinator.setRuntimeData(runtimeData)
                sendUiState { PresetLibraryPanelUiState.DevicePresetLoaded }
                return@launch
            }
            // Any other load replaces the whole runtime data with the merged device data.
            PresetRuntimeCoordinator.setRuntimeData(mergedDeviceRuntimeData)
            if (!hasDeviceRuntimeSnapshot) {
                // The snapshot is copied from the runtime data just set, so it holds the merged
                // device data and is stored only if none exists yet.
                val deviceSnapshot = PresetRuntimeCoordinator.copyRuntimeData()
                PresetRuntimeCoordinator.storeDeviceRuntimeSnapshotIfAbsent(deviceSnapshot)
                val isLoggedIn = PresetSyncCoordinator.checkAndRefreshLogin()
                // When logged out, accountId is empty and the local lookup below is skipped.
                val accountId = if (isLoggedIn) AccountManager.getAccountId() else ""
                // A cached preset is looked up only when both the account id and the device
                // musicId are non-blank. Otherwise the device data itself becomes the backup.
                val cachedPreset =
                    if (accountId.isBlank() || (mergedDeviceRuntimeData.info.musicId
                            ?: "").isBlank()
                    ) {
                        null
                    } else {
                        presetRepository.getPresetCore(
                            userId = accountId,
                            musicId = mergedDeviceRuntimeData.info.musicId ?: ""
                        )
                    }
                val backupSource = cachedPreset ?: mergedDeviceRuntimeData
                // 代码原因：首个快照作为原始备份
                PresetRuntimeCoordinator.setRuntimeBackUpData(backupSource)
                // Because this store only happens if absent, the first backup source found stays
                // the original device backup.
                PresetRuntimeCoordinator.storeDeviceOriginalBackupIfAbsent(
                    PresetRuntimeCoordinator.copyRuntimeData(
                        backupSource
                    )
                )
            }
            // This fetch runs for first loads and for later loads that are not the same preset.
            val cloudPreset = devicePresetSwitchCoordinator.fetchDeviceBackupFromCloudInternal(
                mergedDeviceRuntimeData, false
            )
            if (cloudPreset != null) {
                PresetRuntimeCoordinator.setRuntimeBackUpData(cloudPreset)
                val deviceSnapshotMusicId = PresetRuntimeCoordinator.deviceRuntimeSnapshot
                    ?.musicStyle
                    ?.info
                    ?.musicId
                // The original backup is replaced only when the snapshot has no musicId or its
                // musicId matches the cloud preset. A snapshot of a different preset keeps its own
                // original.
                if (deviceSnapshotMusicId.isNullOrBlank() || deviceSnapshotMusicId == cloudPreset.info.musicId) {
                    PresetRuntimeCoordinator.updateDeviceOriginalBackup(cloudPreset)
                }
                PresetRuntimeCoordinator.updateDeviceRuntimeSnapshotCover(cloudPreset)
                PresetRuntimeCoordinator.updateRuntimeCoverIfChanged(cloudPreset)
            }
            // The loaded state is emitted whether or not a cloud preset was found.
            sendUiState { PresetLibraryPanelUiState.DevicePresetLoaded }
        }
    }

    private fun consumeRemotePresetRefreshFlag(): Boolean {
        // Read and clear together, so each raised flag applies to exactly one load.
        val shouldConsume = pendingRemotePresetRefresh
        pendingRemotePresetRefresh = false
        return shouldConsume
    }

    private suspend fun saveCurrentPreset(scenario: String?) {
        isSavePresetFlowActive = true
        try {
            LogUtil.i(TAG) { "PresetSwitchTrace: saveCurrentPreset start, scenario=$scenario" }
            // The click is reported with the preset source selected at the moment saving starts.
            C6201AnalyticsReporter.reportSaveMyPresetButtonClick(
                PresetRuntimeCoordinator.selectedPresetSource.value
            )
            // This call suspends until the upload resolves as Success, Failure or Cancelled, and
            // each case below sends different feedback.
            val result = presetSaveCoordinator.uploadMusicStyleAsNew(scenario)
            when (result) {
                is PresetUploadResult.Success -> {
                    LogUtil.i(TAG) { "PresetSwitchTrace: panel save success, presetId=${result.musicStyle.info.musicId}" }
                    // 代码原因：保存成功后下发设备，再异步同步云端
                    runCatching { applySavedPresetToDevice(result.musicStyle) }
                        .onFailure { e ->
                            LogUtil.e(TAG) { "applySavedPresetToDevice failed: ${e.message}" }
                        }
                    // The cloud sync is launched and not awaited, so the success state below is
                    // emitted before the sync finishes.
                    viewModelScope.launch(Dispatchers.IO) {
                        // 代码原因：云端同步失败仅记录日志，不影响保存结果
                        runCatching { PresetSyncCoordinator.syncMyPresetStylesFull() }
                            .onFailure { syncError ->
                                LogUtil.w(TAG) { "sync after save preset failed: ${syncError.message}" }
                            }
                    }
                    sendUiState {
                        PresetLibraryPanelUiState.SavePresetState(
                            success = true, musicId = result.musicStyle.info.musicId ?: ""
                        )
                    }
                }

                is PresetUploadResult.Failure -> {
                    LogUtil.w(TAG) { "PresetSwitchTrace: panel save failure, reason=${result.reason}" }
                    // 代码原因：仅在失败时向页面发送失败反馈
                    sendUiState {
                        PresetLibraryPanelUiState.SavePresetState(
                            success = false, failureReason = result.reason
                        )
                    }
                }

                PresetUploadResult.Cancelled -> {
                    // A cancelled save sends no UI state.
                    LogUtil.i(TAG) { "PresetSwitchTrace: panel save cancelled, no UI feedback by design" }
                }
            }
        } finally {
            isSavePresetFlowActive = false
        }
    }

    private suspend fun applySavedPresetToDevice(musicStyle: HLMusicStyleEntity) {
        // The payload is sent before the open status, so the style is on the device before it is
        // switched on when needed.
        val payload = devicePresetSwitchCoordinator.buildSwitchPayload(musicStyle)
        applyDispatcher.dispatchPresetPayload(payload)
        applyDispatcher.dispatchOpenIfNeeded()
    }

    // 代码原因：在当前轨道列表中保留设备正在应用的轨道
    internal fun mergeApplyingTracks(
        current: HLMusicStyleEntity, device: HLMusicStyleEntity
    ): HLMusicStyleEntity {
        // When either side has no coreInfo, the device data is returned unchanged.
        val currentCoreInfo = current.coreInfo ?: return device
        val deviceCoreInfo = device.coreInfo ?: return device
        // The device's own coreInfo object is modified in place, and the returned copy shares it,
        // so the device argument also ends up holding the merged lists.
        deviceCoreInfo.vocal1Track =
            mergeApplyingTrack(currentCoreInfo.vocal1Track, deviceCoreInfo.vocal1Track) {
                it.isApplying
            }
        deviceCoreInfo.vocal2Track =
            mergeApplyingTrack(currentCoreInfo.vocal2Track, deviceCoreInfo.vocal2Track) {
                it.isApplying
            }
        deviceCoreInfo.instTrack =
            mergeApplyingTrack(currentCoreInfo.instTrack, deviceCoreInfo.instTrack) {
                it.isApplying
            }
        deviceCoreInfo.accTrack =
            mergeApplyingTrack(currentCoreInfo.accTrack, deviceCoreInfo.accTrack) {
                it.isApplying
            }
        return device.copy(coreInfo = deviceCoreInfo)
    }

    /**
     * Example: current [a, b*, c] with b applying and device [x*, y] give [a, x*, c]. If current
     * is empty, the device list is returned. If the device list has no applying track or current
     * has none, current is returned.
     */
    private fun <T> mergeApplyingTrack(
        currentList: List<T>, deviceList: List<T>, isApplying: (T) -> Boolean
    ): List<T> {
        if (currentList.isEmpty()) return deviceList
        val deviceApplyingTrack = deviceList.firstOrNull(isApplying)
        if (deviceApplyingTrack != null) {
            val currentApplyingIndex = currentList.indexOfFirst(isApplying)
            if (currentApplyingIndex < 0) return currentList
            val mergedList = currentList.toMutableList()
            mergedList[currentApplyingIndex] = deviceApplyingTrack
            return mergedList
        }
        return currentList
    }

    override suspend fun handleUserIntent(intent: PresetLibraryPanelIntent) {
        when (intent) {
            PresetLibraryPanelIntent.OnStartIntent -> {
                // Unlike onCreate, this restarts the heart loop with its default argument.
                startHeartLoop()
            }

            PresetLibraryPanelIntent.OnStopIntent -> {}

            PresetLibraryPanelIntent.GetDevicePreset -> {
                // The reply goes to handleDeviceRuntimeLoaded. It counts as a remote refresh only
                // if a remote notification raised the flag first.
                sendMsgToDevice {
                    obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
                }
            }

            is PresetLibraryPanelIntent.GetDeviceInfoIntent -> {
                // Unlike the preset query, this sends directly rather than through
                // sendMsgToDevice.
                obtainMessenger().getDeviceInfo(intent.deviceType)
            }

            is PresetLibraryPanelIntent.UpdateMusicStyle -> {
                presetRuntimeUpdater.updateMusicStyle(intent.musicStyle)
            }

            is PresetLibraryPanelIntent.SavePresetIntent -> {
                LogUtil.i(TAG) { "PresetSwitchTrace: SavePresetIntent reached handler, scenario=${intent.scenario}" }
                // The intent handler suspends for the whole save, including the device apply, but
                // not the cloud sync.
                saveCurrentPreset(intent.scenario)
            }

            else -> {}
        }
    }
}
