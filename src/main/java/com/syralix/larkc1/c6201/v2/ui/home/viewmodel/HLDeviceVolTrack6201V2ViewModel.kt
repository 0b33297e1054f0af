/*
 * Drives the V2 home screen of a 6201 device by turning user intents into messenger commands and
 * device notifications into UI states. Volume edits are applied at once to cached input and output
 * entities and recorded as pending. Device echoes that differ from the pending value are then
 * dropped until the matching one arrives. A home upgrade prompt check waits for a heartbeat
 * received after entry, then for device info (a serial number or a non-zero version) for each
 * device type that heartbeat reports. That check retries on a timer and is re-run from heartbeats
 * and from changes to the device-info map. Preset saving, remote preset switches with a loading
 * timeout, reverb volume forwarding, VU subscription and device ext info reporting all share this
 * view model's fields.
 */
package com.syralix.larkc1.c6201.v2.ui.home.viewmodel

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.syralix.account.AccountManager
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.upgrade.DeviceOTAHelper
import com.syralix.application.httpcommon.http.entites.device.DevExtInfo
import com.syralix.application.httpcommon.http.entites.device.DevExtInfoListRequest
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.spi.c6201.model.C6201WirelessMonitorVolumeWarning
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.datasource.remote.HttpDeviceInfoRemoteDataSource
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.mapper.DeviceExtInfoMapper
import com.syralix.larkc1.c6201.data.repository.PresetRepository
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeUpdater
import com.syralix.larkc1.c6201.data.runtime.getDeviceInfoRuntimeData
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptAction
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptCoordinator
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptEvent
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptLevel
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptRequest
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.ui.base.MultiShared6201ViewModel
import com.syralix.larkc1.c6201.ui.guide.GuideHelp
import com.syralix.larkc1.c6201.ui.home.viewmodel.HLDeviceVolTrackFragment6201Intent
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSaveCoordinator
import com.syralix.larkc1.c6201.ui.remote.RemoteSharedFlowManager
import com.syralix.larkc1.c6201.ui.soundeffect.PageStateManager
import com.syralix.larkc1.c6201.usecase.preset.DevicePresetSwitchCoordinator
import com.syralix.larkc1.c6201.usecase.preset.MusicStyleApplyDispatcher
import com.syralix.larkc1.c6201.util.calculateAutoUsbOutputVolume
import com.syralix.larkc1.c6201.util.copyWith
import com.syralix.larkc1.c6201.util.isUsbOutputAutoAdjustEnabled
import com.syralix.larkc1.c6201.util.usbOutputInitialVolume
import com.syralix.larkc1.c6201.v2.data.runtime.C6201VuSubscriptionCoordinator
import com.syralix.larkc1.c6201.v2.ui.home.contract.HLDeviceVolTrack6201V2Intent
import com.syralix.larkc1.c6201.v2.ui.home.contract.HLDeviceVolTrack6201V2UiState
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLAudioUACStream
import com.syralix.protocol.core.sound.data.HLAudioWaveControlEntity
import com.syralix.protocol.core.sound.data.HLMonitorControlEntity
import com.syralix.protocol.core.sound.data.HLMonitorEffectConfigEntity
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.entity.SetAudioStreamOutData
import com.syralix.util.LogUtil
import com.syralix.util.runOnIo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Own intents arrive in handleUserIntent and device packets arrive in handleNotification. Child
 * intents go out through dispatchChild. The mutable fields below are read and written from both
 * paths and from coroutines launched on viewModelScope.
 */
class HLDeviceVolTrack6201V2ViewModel : MultiShared6201ViewModel<HLDeviceVolTrack6201V2Intent, HLDeviceVolTrackFragment6201Intent>() {
    /**
     * Latest reverb volume from the virtual remote control readback. Set on every packet, whether
     * or not it was forwarded.
     */
    var curReverbVol = 0f
    /**
     * Last reverb volume seen. While null, the next reverb packet is always forwarded.
     */
    var defaultReverbVol: Float? = null
    /**
     * Latest heartbeat. It stays null until the first HeartBeatData arrives, and that null is how
     * the first heartbeat is detected for the guide check.
     */
    private var heartInfo: HLSoundHeartEntity? = null
    /**
     * Last output volume state accepted from the device or set by the user. While null, output
     * edits are dropped and a read is requested instead.
     */
    private var outputStatus: HLAudioOutVoiceEntity? = null
    /**
     * Output value just sent to the device. While set, output echoes that do not match it are
     * discarded. It is cleared by the matching echo or by a failed set.
     */
    private var pendingOutputStatus: HLAudioOutVoiceEntity? = null
    /**
     * Input value just sent to the device. It follows the same drop-until-match rule as
     * pendingOutputStatus.
     */
    private var pendingInputStatus: HLAudioInVoiceEntity? = null
    /**
     * Last accepted input volume state. Scene edits need its trackVol and trackMute lists to hold
     * at least five entries.
     */
    private var inputStatus: HLAudioInVoiceEntity? = null
    /**
     * Ducking switch as the device reports it: 1 means on, anything else means off. While null, no
     * ducking state is emitted.
     */
    private var dodgeSwitch: Int? = null
    /**
     * Only one device-effect refresh runs at a time. Scheduling a new one cancels this job, and
     * OnStop cancels it too.
     */
    private var deviceEffectRefreshJob: Job? = null
    /**
     * Timer that hides the remote-preset loading indicator if the device never finishes the
     * switch.
     */
    private var remotePresetSwitchLoadingTimeoutJob: Job? = null
    /**
     * Set when the device reports a remote music style change. The next runtime load consumes it
     * once to decide whether a decision dialog is shown.
     */
    private var pendingRemotePresetRefresh = false
    /**
     * Cleared at each entry check, so the prompt waits for a heartbeat received after entry rather
     * than an older one.
     */
    private var hasReceivedHomeUpgradePromptHeart = false
    /**
     * Reentrancy guard. Overlapping checks from the retry loop, heartbeats and the observer return
     * early while one is running.
     */
    private var isCheckingHomeUpgradePrompt = false
    /**
     * Set when no usable heartbeat was available for the check. The retry loop keeps running while
     * this flag or the version flag is set.
     */
    private var pendingHomeUpgradePromptHeartReadyCheck = false
    /**
     * Set when the heartbeat listed devices but at least one of them lacks a ready serial number
     * or version in the cache.
     */
    private var pendingHomeUpgradePromptVersionReadyCheck = false
    /**
     * At most one retry loop exists. A check that succeeds cancels it.
     */
    private var homeUpgradePromptRetryJob: Job? = null
    /**
     * Previous wireless monitor volume and mute. They tell whether an accepted output echo
     * actually changed the wireless track.
     */
    private var lastWirelessMonitorVol: Int? = null
    private var lastWirelessMonitorMute: Int? = null
    /**
     * Set by a successful output set. The next accepted output packet consumes it, so only that
     * packet can raise a volume warning.
     */
    private var pendingWirelessMonitorVolumeWarningCheck = false
    private val deviceInfoManager = HttpDeviceInfoRemoteDataSource()
    private val musicStyleManager = HttpMusicStyleRemoteDataSource()
    internal val presetRepository: PresetRepository = RoomPresetRepository()
    internal val devicePresetSwitchCoordinator = DevicePresetSwitchCoordinator(
        repository = presetRepository,
        musicStyleManager = musicStyleManager
    )
    /**
     * Lazy so that obtainMessenger is only called when a payload is actually sent, inside each
     * lambda.
     */
    private val applyDispatcher by lazy {
        MusicStyleApplyDispatcher(
            sendPayload = { payload -> obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(payload) },
            sendMusicStyleStatus = { openState -> obtainMessenger().setOpenAndCloseMusicStyle(openState) }
        )
    }
    private val presetSaveCoordinator by lazy {
        PresetSaveCoordinator(presetRepository = presetRepository)
    }
    private val upgradePromptCoordinator by lazy {
        C6201UpgradePromptCoordinator()
    }
    private val presetRuntimeUpdater = PresetRuntimeUpdater(presetRepository)
    /**
     * Registered with observeForever, so it is not bound to any lifecycle and must be removed in
     * onCleared. Each map change triggers an ext info upload and a retry of any pending upgrade
     * prompt check.
     */
    private val deviceObserver: Observer<Map<Int, HLSoundDeviceInfoEntity>> = Observer { deviceInfoMap ->
        viewModelScope.launch {
            handleDeviceInfoChange(deviceInfoMap)
            checkPendingHomeUpgradePromptIfReady()
        }
    }
    /**
     * Keeps observeForever from being called twice with the same observer, since both onCreate and
     * StartReportDevExtInfoIntent register it.
     */
    private var isDeviceInfoObserverRegistered = false
    /**
     * True between OnStart and OnStop. Runtime preset loads and the refresh after a virtual remote
     * control change are only handled while it is true.
     */
    internal var isHomeForeground = false

    /**
     * Maps each intent to device commands or UI states. Intents not listed fall into the empty
     * else and are ignored.
     */
    override suspend fun handleUserIntent(intent: HLDeviceVolTrack6201V2Intent) {
        when (intent) {
            is HLDeviceVolTrack6201V2Intent.OnStartIntent -> {
                // Resets the professional parameters and starts the heartbeat loop before marking
                // the home screen foreground.
                resetProfessionalParam()
                startHeartLoop()
                isHomeForeground = true
                // The refresh runs without delay only when no runtime music style is cached yet.
                // Otherwise it is scheduled non-immediately.
                val shouldRequestDeviceStyle = PresetRuntimeCoordinator.runtimeMusicStyleV2 == null
                scheduleDeviceEffectRefresh(immediate = shouldRequestDeviceStyle)
            }
            is HLDeviceVolTrack6201V2Intent.CheckHomeUpgradePrompt -> {
                checkHomeUpgradePromptOnEntry()
            }
            is HLDeviceVolTrack6201V2Intent.GetHeartInfo -> {
                heartInfo?.let {
                    dispatchChild(HLDeviceVolTrackFragment6201Intent.ObtainStartHeartIntent(it))
                }
            }
            is HLDeviceVolTrack6201V2Intent.GetStreamOutVolume -> {
                obtainMessenger().getStreamOutVolume()
            }
            is HLDeviceVolTrack6201V2Intent.GetAllVolumeStatus -> {
                // The replies land in handleNotification as StreamInVolume, StreamOutVolume and
                // GetDodgeSwitch packets. VU streaming is acquired afterwards.
                obtainMessenger().getStreamInVolume()
                obtainMessenger().getStreamOutVolume()
                obtainMessenger().getDodgeSwitch()
                startHomeVuNotify()
            }
            is HLDeviceVolTrack6201V2Intent.OnStopIntent -> {
                // Cleared before anything else so that late runtime-load packets are ignored from
                // this point on.
                isHomeForeground = false
                deviceEffectRefreshJob?.cancel()
                deviceEffectRefreshJob = null
                stopVuNotify()
            }
            is HLDeviceVolTrack6201V2Intent.UpdateHeadphoneVolume -> {
                updateHeadphoneVolume(intent)
            }
            is HLDeviceVolTrack6201V2Intent.UpdateSceneInputVolume -> {
                updateSceneInputVolume(intent)
            }
            is HLDeviceVolTrack6201V2Intent.UpdateDuckingSwitch -> {
                updateDuckingSwitch(intent.enabled)
            }
            is HLDeviceVolTrack6201V2Intent.UpdateOutputVolume -> {
                updateOutputVolume(intent)
            }
            is HLDeviceVolTrack6201V2Intent.SwitchWorkMode -> {
                sendMsgToDevice { obtainMessenger().setWorkMode(intent.workMode) }
            }
            is HLDeviceVolTrack6201V2Intent.GetWorkMode -> {
                sendMsgToDevice {
                    obtainMessenger().getWorkMode()
                }
            }
            is HLDeviceVolTrack6201V2Intent.GetDeviceInfoIntent -> {
                obtainMessenger().getDeviceInfo(intent.deviceType)
            }
            is HLDeviceVolTrack6201V2Intent.GetDevicePreset -> {
                sendMsgToDevice { obtainMessenger().getAudioNoviceAndProfessionalMusicStyle() }
            }
            is HLDeviceVolTrack6201V2Intent.HandleAppUpgradePromptAction -> {
                handleAppUpgradePromptAction(intent)
            }
            is HLDeviceVolTrack6201V2Intent.HandleFirmwareUpgradePromptAction -> {
                handleFirmwareUpgradePromptAction(intent)
            }
            is HLDeviceVolTrack6201V2Intent.StartReportDevExtInfoIntent -> {
                registerDeviceInfoObserverIfNeeded()
            }
            is HLDeviceVolTrack6201V2Intent.SavePreset -> {
                saveCurrentPreset(intent.scenario)
            }
            is HLDeviceVolTrack6201V2Intent.SavePresetAndSwitchScene -> {
                // The flow-finished state is sent after the save returns, whatever its result.
                // anchorSelectionOnSave=false keeps the saved preset from being applied to the
                // device.
                saveCurrentPreset(intent.scenario, forceDecisionDialog = true, anchorSelectionOnSave = false)
                sendUiState {
                    HLDeviceVolTrack6201V2UiState.SavePresetFlowFinished(intent.targetTabIndex)
                }
            }
            is HLDeviceVolTrack6201V2Intent.SavePresetAndApplyPreset -> {
                // Same ordering as above. The apply flow state carries the item the UI should
                // apply next.
                saveCurrentPreset(intent.scenario, anchorSelectionOnSave = false)
                sendUiState {
                    HLDeviceVolTrack6201V2UiState.SavePresetApplyFlowFinished(intent.item)
                }
            }
            is HLDeviceVolTrack6201V2Intent.SaveDevicePresetAndSwitchScene -> {
                saveDevicePresetAndSwitchScene(intent.targetTabIndex, intent.scenario)
            }
            is HLDeviceVolTrack6201V2Intent.PresetApplyStateChange -> {
                sendUiState {
                    HLDeviceVolTrack6201V2UiState.PresetApplyState(intent.isSelected, intent.preset)
                }
            }
            is HLDeviceVolTrack6201V2Intent.UpdateMusicStyle -> {
                presetRuntimeUpdater.updateMusicStyle(intent.musicStyle)
            }
            else -> {}
        }
    }

    /**
     * Registers the device-info observer, resets the sound card master registration request state,
     * then starts the heartbeat loop with true.
     */
    override suspend fun onCreate() {
        super.onCreate()
        registerDeviceInfoObserverIfNeeded()
        PresetSyncCoordinator.resetSoundCardMasterRegisterRequestState()
        startHeartLoop(true)
    }

    override suspend fun onResume() {
        super.onResume()
    }

    /**
     * Clears the heartbeat flag, so the first check only asks for a heartbeat, returns null, sets
     * the heart-pending flag and starts the retry loop.
     */
    private fun checkHomeUpgradePromptOnEntry() {
        hasReceivedHomeUpgradePromptHeart = false
        viewModelScope.launch {
            checkHomeUpgradePrompt()
        }
    }

    /**
     * Ask for device info for every device type the heartbeat lists, then prompt only once each
     * type has a ready cached entry. For example, if the heartbeat lists SOUND_CARD_MASTER and TX1
     * and only the master is cached, the version flag is set and the retry loop re-requests both.
     * Once TX1 arrives, the flags clear, the loop stops, the serial number is synced and the
     * coordinator's result is emitted.
     */
    private suspend fun checkHomeUpgradePrompt() {
        if (isCheckingHomeUpgradePrompt) {
            return
        }

        isCheckingHomeUpgradePrompt = true
        // The finally block releases the guard even on the early return or a thrown exception, so
        // later checks are not blocked.
        try {
            val deviceTypes = requestHomeUpgradeDeviceInfoForPrompt()
            // Null means no heartbeat has been received since entry, or no heartbeat data exists
            // at all.
            if (deviceTypes == null) {
                pendingHomeUpgradePromptHeartReadyCheck = true
                startHomeUpgradePromptRetryIfNeeded()
                return
            }

            // Built before the readiness check. With an empty type list it falls back to all
            // supported types, so the coordinator still gets whatever ready info is cached.
            val deviceInfoMap = buildAvailableUpgradePromptDeviceInfoMap(deviceTypes)
            val isDeviceInfoReady = areUpgradePromptDeviceInfosReady(deviceTypes)
            if (isDeviceInfoReady) {
                pendingHomeUpgradePromptHeartReadyCheck = false
                pendingHomeUpgradePromptVersionReadyCheck = false
                stopHomeUpgradePromptRetry()
                syncUpgradePromptDeviceSn()
                // Runs when every listed type is ready or when the heartbeat listed no device at
                // all.
                emitUpgradePromptEvent(upgradePromptCoordinator.checkHomeUpgrade(buildUpgradePromptRequest(deviceInfoMap)))
            } else {
                // Reached only with a non-empty list, because an empty list counts as ready.
                pendingHomeUpgradePromptVersionReadyCheck = deviceTypes.isNotEmpty()
                startHomeUpgradePromptRetryIfNeeded()
            }
        } finally {
            isCheckingHomeUpgradePrompt = false
        }
    }

    /**
     * Returns null to wait (a heartbeat was requested, or none is available), an empty list when
     * no device is connected, or the list of types for which getDeviceInfo was just sent. Retry
     * ticks call this again, so the requests are re-sent on every tick.
     */
    private fun requestHomeUpgradeDeviceInfoForPrompt(): List<DeviceControlConstant.DeviceType>? {
        if (!hasReceivedHomeUpgradePromptHeart) {
            LogUtil.d(TAG) { "home upgrade prompt wait first heart beat" }
            // The reply sets hasReceivedHomeUpgradePromptHeart in handleNotification and re-runs
            // the pending check.
            obtainMessenger().getHeartInfo()
            return null
        }

        val deviceTypes = buildHomeUpgradeDeviceInfoTypes() ?: return null
        if (deviceTypes.isEmpty()) {
            return emptyList()
        }

        LogUtil.d(TAG) {
            "home upgrade prompt request device info: ${deviceTypes.joinToString { it.name }}"
        }
        requestUpgradePromptDeviceInfo(deviceTypes)
        return deviceTypes
    }

    private fun requestUpgradePromptDeviceInfo(deviceTypes: List<DeviceControlConstant.DeviceType>) {
        deviceTypes.forEach({ deviceType ->
            LogUtil.d(TAG) {
                "home upgrade prompt request device info item: ${deviceType.name}"
            }
            obtainMessenger().getDeviceInfo(deviceType)
        })
    }

    /**
     * Keyed by DeviceType.value, matching the cached deviceInfoMap. Entries that are not yet ready
     * are left out, and a missing cache gives an empty map.
     */
    private fun buildAvailableUpgradePromptDeviceInfoMap(
        deviceTypes: List<DeviceControlConstant.DeviceType>
    ): MutableMap<Int, HLSoundDeviceInfoEntity> {
        val cachedDeviceInfoMap = getDeviceInfoRuntimeData().deviceInfoMap.value ?: return mutableMapOf()
        val typesToInspect = deviceTypes.ifEmpty { buildSupportedUpgradeDeviceInfoTypes() }
        return typesToInspect.mapNotNull { deviceType ->
            cachedDeviceInfoMap[deviceType.value]
                ?.takeIf(::isUpgradePromptDeviceInfoReady)
                ?.let { deviceType.value to it }
        }.toMap().toMutableMap()
    }

    /**
     * Fallback set of seven device types used when the heartbeat lists nothing connected.
     */
    private fun buildSupportedUpgradeDeviceInfoTypes(): List<DeviceControlConstant.DeviceType> {
        return listOf(
            DeviceControlConstant.DeviceType.SOUND_CARD_MASTER,
            DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE,
            DeviceControlConstant.DeviceType.TX1,
            DeviceControlConstant.DeviceType.TX2,
            DeviceControlConstant.DeviceType.EP1,
            DeviceControlConstant.DeviceType.EP2,
            DeviceControlConstant.DeviceType.REMOTE_CONTROL
        )
    }

    /**
     * Ready means a non-blank serial number, or a swVersion for which removeLettersAndDotsToInt
     * (called with 0 as its second argument) returns something other than 0.
     */
    private fun isUpgradePromptDeviceInfoReady(deviceInfo: HLSoundDeviceInfoEntity): Boolean {
        return !deviceInfo.sn.isNullOrBlank() ||
            DeviceOTAHelper.removeLettersAndDotsToInt(deviceInfo.swVersion, 0) != 0
    }

    /**
     * An empty list is ready, and a missing cache is never ready. Otherwise every listed type
     * needs a cached entry that passes isUpgradePromptDeviceInfoReady.
     */
    private fun areUpgradePromptDeviceInfosReady(deviceTypes: List<DeviceControlConstant.DeviceType>): Boolean {
        if (deviceTypes.isEmpty()) {
            return true
        }

        val cachedDeviceInfoMap = getDeviceInfoRuntimeData().deviceInfoMap.value ?: return false
        val missingDeviceTypes = deviceTypes.filter { deviceType ->
            cachedDeviceInfoMap[deviceType.value]?.let(::isUpgradePromptDeviceInfoReady) != true
        }
        if (missingDeviceTypes.isNotEmpty()) {
            LogUtil.d(TAG) {
                "home upgrade prompt wait device sn or version: ${missingDeviceTypes.joinToString { it.name }}"
            }
        }
        return missingDeviceTypes.isEmpty()
    }

    /**
     * Called after each device-info map change. The heart-pending case is checked first. It
     * re-runs the check once any heartbeat data exists, while the version case waits until every
     * listed type is ready.
     */
    internal fun checkPendingHomeUpgradePromptIfReady() {
        when {
            pendingHomeUpgradePromptHeartReadyCheck -> {
                if (buildHomeUpgradeDeviceInfoTypes() != null) {
                    pendingHomeUpgradePromptHeartReadyCheck = false
                    viewModelScope.launch { checkHomeUpgradePrompt() }
                }
            }
            pendingHomeUpgradePromptVersionReadyCheck -> {
                val deviceTypes = buildHomeUpgradeDeviceInfoTypes()
                if (deviceTypes != null && areUpgradePromptDeviceInfosReady(deviceTypes)) {
                    pendingHomeUpgradePromptVersionReadyCheck = false
                    viewModelScope.launch { checkHomeUpgradePrompt() }
                }
            }
        }
    }

    /**
     * Runs right after hasReceivedHomeUpgradePromptHeart is set, so the re-run check gets past the
     * heartbeat wait and requests device info.
     */
    private fun checkPendingHomeUpgradePromptOnHeart() {
        if (pendingHomeUpgradePromptHeartReadyCheck || pendingHomeUpgradePromptVersionReadyCheck) {
            viewModelScope.launch { checkHomeUpgradePrompt() }
        }
    }

    /**
     * Polls every HOME_UPGRADE_PROMPT_RETRY_INTERVAL_MS (1.5 s) and exits once both pending flags
     * are false. A check that succeeds also cancels the loop through stopHomeUpgradePromptRetry.
     */
    private fun startHomeUpgradePromptRetryIfNeeded() {
        if (homeUpgradePromptRetryJob?.isActive == true) {
            return
        }

        LogUtil.d(TAG) { "home upgrade prompt retry start" }
        homeUpgradePromptRetryJob = viewModelScope.launch {
            while (
                pendingHomeUpgradePromptHeartReadyCheck || pendingHomeUpgradePromptVersionReadyCheck
            ) {
                delay(HOME_UPGRADE_PROMPT_RETRY_INTERVAL_MS)
                LogUtil.d(TAG) {
                    "home upgrade prompt retry tick: heartPending=$pendingHomeUpgradePromptHeartReadyCheck, versionPending=$pendingHomeUpgradePromptVersionReadyCheck"
                }
                checkHomeUpgradePrompt()
            }
            LogUtil.d(TAG) { "home upgrade prompt retry finish" }
        }
    }

    /**
     * Called from a successful check and from onCleared. Cancelling an already finished or null
     * job has no effect.
     */
    private fun stopHomeUpgradePromptRetry() {
        if (homeUpgradePromptRetryJob?.isActive == true) {
            LogUtil.d(TAG) { "home upgrade prompt retry stop" }
        }
        homeUpgradePromptRetryJob?.cancel()
        homeUpgradePromptRetryJob = null
    }

    private fun syncUpgradePromptDeviceSn() {
        syncCurrentDeviceSn(preferredSn = resolveUpgradePromptDeviceSn())
    }

    /**
     * Order of preference: the tracked serial number, then the serial number of the first
     * connected type in heartbeat order, then any cached entity that has one. Blank values are
     * skipped at every step.
     */
    private fun resolveUpgradePromptDeviceSn(): String? {
        currentTrackedDeviceSn()?.takeIf { it.isNotBlank() }?.let { return it }

        val cachedDeviceInfoMap = getDeviceInfoRuntimeData().deviceInfoMap.value ?: return null
        buildHomeUpgradeDeviceInfoTypes()?.forEach({ deviceType ->
            val sn = cachedDeviceInfoMap[deviceType.value]?.sn?.takeIf { !it.isNullOrBlank() }
            if (sn != null) {
                return sn
            }
        })

        return cachedDeviceInfoMap.values.firstNotNullOfOrNull { entity ->
            entity.sn?.takeIf { !it.isNullOrBlank() }
        }
    }

    /**
     * Uses this view model's heartbeat first, then the one held by DeviceRuntimeCoordinator, and
     * returns null when neither exists. The linked set keeps insertion order without duplicates.
     * Example: rxPower 2, mic2Online, earConnectState BOTH_CONNECT and rcConnState true give
     * [sound card, TX2, EP1, EP2, REMOTE_CONTROL]. Any other ear state adds no earpiece.
     */
    private fun buildHomeUpgradeDeviceInfoTypes(): List<DeviceControlConstant.DeviceType>? {
        val heartData = heartInfo ?: DeviceRuntimeCoordinator.getHeartBeatData() ?: return null
        val deviceTypes = linkedSetOf<DeviceControlConstant.DeviceType>()

        if (heartData.rxPower > 0) {
            deviceTypes.add(resolveHomeUpgradeSoundCardDeviceType())
        }
        if (heartData.mic1Online) {
            deviceTypes.add(DeviceControlConstant.DeviceType.TX1)
        }
        if (heartData.mic2Online) {
            deviceTypes.add(DeviceControlConstant.DeviceType.TX2)
        }

        when (heartData.earConnectState) {
            DeviceControlConstant.HeartBleEarConnectState.LEFT_CONNECT.value -> {
                deviceTypes.add(DeviceControlConstant.DeviceType.EP1)
            }

            DeviceControlConstant.HeartBleEarConnectState.RIGHT_CONNECT.value -> {
                deviceTypes.add(DeviceControlConstant.DeviceType.EP2)
            }

            DeviceControlConstant.HeartBleEarConnectState.BOTH_CONNECT.value -> {
                deviceTypes.add(DeviceControlConstant.DeviceType.EP1)
                deviceTypes.add(DeviceControlConstant.DeviceType.EP2)
            }
        }

        if (heartData.rcConnState) {
            deviceTypes.add(DeviceControlConstant.DeviceType.REMOTE_CONTROL)
        }

        return deviceTypes.toList()
    }

    /**
     * SOUND_CARD_SLAVE only when USB is connected and the USB product id equals
     * PRODUCT_6201_RX_SUB. A missing USB device or any other id maps to the master.
     */
    private fun resolveHomeUpgradeSoundCardDeviceType(): DeviceControlConstant.DeviceType {
        val usbProductId = ServiceManager.globalService().deviceInfo().usbDevice?.device?.productId
        return if (ServiceManager.usbService().isConnected() && usbProductId == Product.PRODUCT_6201_RX_SUB) {
            DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE
        } else {
            DeviceControlConstant.DeviceType.SOUND_CARD_MASTER
        }
    }

    /**
     * The coordinator may answer the app prompt action itself. A non-None event is emitted and
     * ends the flow. Otherwise the firmware check follows only when the prompt was not FORCE and
     * the user did not choose UPDATE.
     */
    private suspend fun handleAppUpgradePromptAction(
        intent: HLDeviceVolTrack6201V2Intent.HandleAppUpgradePromptAction
    ) {
        syncUpgradePromptDeviceSn()
        val request = buildUpgradePromptRequest()
        val appActionEvent = upgradePromptCoordinator.onAppPromptAction(
            prompt = intent.prompt,
            request = request,
            action = intent.action
        )
        if (appActionEvent != C6201UpgradePromptEvent.None) {
            emitUpgradePromptEvent(appActionEvent)
            return
        }

        if (
            intent.prompt.level != C6201UpgradePromptLevel.FORCE &&
            intent.action != C6201UpgradePromptAction.UPDATE
        ) {
            emitUpgradePromptEvent(upgradePromptCoordinator.checkFirmwareUpgrade(request))
        }
    }

    /**
     * Whatever event the coordinator returns is passed on, and emitUpgradePromptEvent filters out
     * None.
     */
    private fun handleFirmwareUpgradePromptAction(
        intent: HLDeviceVolTrack6201V2Intent.HandleFirmwareUpgradePromptAction
    ) {
        emitUpgradePromptEvent(
            upgradePromptCoordinator.onFirmwarePromptAction(
                prompt = intent.prompt,
                request = buildUpgradePromptRequest(),
                action = intent.action
            )
        )
    }

    /**
     * None means there is nothing to show, so no UI state is sent for it.
     */
    private fun emitUpgradePromptEvent(event: C6201UpgradePromptEvent) {
        if (event == C6201UpgradePromptEvent.None) {
            return
        }

        LogUtil.i(TAG) { "home upgrade prompt event: ${event::class.java.simpleName}" }
        sendUiState {
            HLDeviceVolTrack6201V2UiState.UpgradePromptEventState(event)
        }
    }

    /**
     * The default map is rebuilt from the current heartbeat at each call, so action handlers see
     * the device info as it is now.
     */
    private fun buildUpgradePromptRequest(
        deviceInfoMap: Map<Int, HLSoundDeviceInfoEntity> = buildCurrentAvailableUpgradePromptDeviceInfoMap()
    ): C6201UpgradePromptRequest {
        return C6201UpgradePromptRequest(
            deviceSn = currentTrackedDeviceSn(),
            deviceInfoMap = deviceInfoMap
        )
    }

    private fun buildCurrentAvailableUpgradePromptDeviceInfoMap(): Map<Int, HLSoundDeviceInfoEntity> {
        return buildAvailableUpgradePromptDeviceInfoMap(deviceTypes = buildHomeUpgradeDeviceInfoTypes().orEmpty())
    }

    /**
     * Three separate device messages are sent, each through its own sendMsgToDevice call.
     */
    private fun resetProfessionalParam() {
        sendMsgToDevice {
            obtainMessenger().setRxUACStream(
                HLAudioUACStream(
                    false, false, false, false, true, false, false, false
                )
            )
        }
        sendMsgToDevice {
            obtainMessenger().setMonitorControlParam(
                HLMonitorControlEntity(
                    false, 0, 0, HLMonitorEffectConfigEntity()
                )
            )
        }
        sendMsgToDevice {
            obtainMessenger().setWaveControlParam(
                HLAudioWaveControlEntity(
                    false
                )
            )
        }
    }

    /**
     * Dispatches on the packet type. Packets not matched here are passed to the UI unchanged as
     * OTHER.
     */
    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {

        when (data) {
            is ProtocolData.SetMusicStyleResponseData -> {
                LogUtil.i(TAG) { "receiveData MusicStyleResponseData and request novice" }
                sendUiState {
                    HLDeviceVolTrack6201V2UiState.SetMusicStyleResponseState(isSuccess = data.isSuc)
                }
                // After the UI learns whether the style was set, the novice parameters are read
                // back.
                obtainMessenger().getAudioNovice()
            }

            is ProtocolData.DeviceInfoData -> {
                LogUtil.i(TAG) { "result.deviceInfoData ${data.deviceInfoData}" }
                // The runtime list is updated first, registration runs on IO off the main flow,
                // and the UI state is sent last.
                DeviceRuntimeCoordinator.updateDeviceInfoList(data.deviceInfoData)
                viewModelScope.launch(Dispatchers.IO) {
                    SoundCardMasterRegistration(data)()
                }
                // Only for the master sound card over USB when not on BLE. An existing USB serial
                // number is replaced only if it is blank or all dashes: "----" is overwritten,
                // while any real value is kept.
                if (data.deviceInfoData.deviceType == DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value && ServiceManager.usbService().isConnected() && !ServiceManager.bleService().isBle()) {
                    val usbDevice = ServiceManager.globalService().deviceInfo().usbDevice
                    if (usbDevice != null && !data.deviceInfoData.sn.isNullOrBlank()) {
                        val existingSn = usbDevice.sn
                        val newSn = data.deviceInfoData.sn
                        if (existingSn.isNullOrBlank() || existingSn.all { it == '-' }) {
                            LogUtil.i(TAG) { "更新 USB 设备的 SN: $existingSn -> $newSn" }
                            usbDevice.sn = newSn
                        }
                    }
                }
                sendUiState {
                    HLDeviceVolTrack6201V2UiState.DeviceInfoState(data.deviceInfoData)
                }
            }

            is ProtocolData.HeartBeatData -> {
                // True only for the first heartbeat this view model receives, so the guide
                // decision runs at most once per instance.
                val shouldJudgeGuide = heartInfo == null
                heartInfo = data.heartBeatData
                hasReceivedHomeUpgradePromptHeart = true
                sendUiState {
                    HLDeviceVolTrack6201V2UiState.HeartInfo(data.heartBeatData)
                }
                checkPendingHomeUpgradePromptOnHeart()
                // When login is needed, judgeGuide runs for each value the login flow emits.
                // judgeGuide re-checks the guide flag before showing it.
                if (shouldJudgeGuide && !GuideHelp.hadSawGuideV2()) {
                    viewModelScope.launch(Dispatchers.IO) {
                        if (PresetSyncCoordinator.checkAndRefreshLogin()) {
                            LogUtil.d(TAG) { "is login-" }
                            judgeGuide(data)
                        } else {
                            LogUtil.d(TAG) { "not login" }
                            AccountManager.login().collect {
                                judgeGuide(data)
                            }
                        }
                    }
                }
            }

            is ProtocolData.HlVirtualRemoteControlResponseData -> {
                // This handler waits 400 ms before reading back the virtual remote control state.
                // The refresh after it runs only if the set succeeded and the home screen is
                // foreground.
                delay(DEVICE_EFFECT_REFRESH_DELAY_MS)
                obtainMessenger().getVirtualRemoteControl()

                if (data.isSuc && isHomeForeground) {
                    scheduleDeviceEffectRefresh(true)
                }
            }

            is ProtocolData.HlVirtualRemoteControlGetData -> {
                handleReverbVolUpdate(data.value.reverbVol)
            }

            is ProtocolData.HlAudioNoviceAndProfessionalParamData -> {
                // While the screen is in the background the load is ignored, and
                // pendingRemotePresetRefresh stays set for a later load.
                if (isHomeForeground) {
                    handleDeviceRuntimeLoaded(data.value.noviceMode, data.value.professionalMode)
                }
            }

            is ProtocolData.HlOpenAndCloseMusicStyleData -> {
                PresetRuntimeCoordinator.setMusicStyleOpenStatus(data.value)
            }

            is ProtocolData.HLAudioRemoteMusicStyleInfo -> {
                // The device switched the preset: selection is marked as coming from the device,
                // the flag and loading timer are armed, style and novice are requested, and any
                // open page is closed.
                PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.DEVICE)
                pendingRemotePresetRefresh = true
                beginRemotePresetSwitchLoading()
                sendMsgToDevice {
                    obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
                    obtainMessenger().getAudioNovice()
                }
                PageStateManager.closeSpecifyPage()
            }

            is ProtocolData.HlAudioStreamInVolumeSet -> {
                // Echoes are dropped while a different user value is pending.
                if (!acceptInputVolumePacket(data.value)) {
                    return
                }
                inputStatus = data.value
                sendUiState { HLDeviceVolTrack6201V2UiState.StreamInVolumeState(data.value) }
            }

            is ProtocolData.SetAudioStreamData -> {
                // On failure the pending value is cleared, so the following read is accepted and
                // restores the UI to the device's value.
                if (!data.isSuc) {
                    pendingInputStatus = null
                }
                obtainMessenger().getStreamInVolume()
            }

            is ProtocolData.GetDodgeSwitchResponseData -> {
                dodgeSwitch = data.dodgeSwitch
                emitDuckingState()
            }

            is ProtocolData.SetDodgeSwitchResponseData -> {
                obtainMessenger().getDodgeSwitch()
            }

            is ProtocolData.GetWorkModeResponseData -> {
                sendUiState {
                    HLDeviceVolTrack6201V2UiState.WorkModeState(data.workMode)
                }
            }

            is SetAudioStreamOutData -> {
                // Only a successful set arms the warning. A failed one disarms it and clears the
                // pending value so the next read is accepted.
                if (data.isSuc) {
                    pendingWirelessMonitorVolumeWarningCheck = true
                } else {
                    pendingWirelessMonitorVolumeWarningCheck = false
                    pendingOutputStatus = null
                }
                obtainMessenger().getStreamOutVolume()
            }

            is ProtocolData.HlAudioStreamOutVolumeSet -> {
                // Dropped echoes do not touch the wireless snapshot or the warning flag.
                if (!acceptOutputVolumePacket(data.value)) {
                    return
                }
                outputStatus = data.value
                // The snapshot is updated on every accepted packet, even when no warning was
                // armed, so the next comparison starts from the device's value.
                val isWirelessMonitorChanged = updateWirelessMonitorSnapshotAndCheckWarning(data.value)
                val shouldCheckWarning = pendingWirelessMonitorVolumeWarningCheck && isWirelessMonitorChanged
                // Cleared on each accepted packet, so an armed check that did not apply does not
                // carry over to later packets.
                pendingWirelessMonitorVolumeWarningCheck = false
                var warningResId: Int? = null
                val currentHeart = heartInfo
                // The warning needs: a set that was armed, a change on the wireless track, a known
                // heartbeat, the track not muted and some earpiece connected. Example: owsVol 36
                // is at least 35, so the HIGH warning is shown if the service's consume call
                // returns true. owsVol 15 is below 20, so LOW. owsVol 25 gives no warning.
                if (shouldCheckWarning && currentHeart != null) {
                    val isMuted = data.value.owsMute == DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value
                    val isEarConnected = currentHeart.earConnectState != DeviceControlConstant.HeartBleEarConnectState.NOT_CONNECT.value
                    if (!isMuted && isEarConnected) {
                        val owsVol = data.value.owsVol
                        if (owsVol >= VOLUME_HIGH_THRESHOLD && ServiceManager.c6201()
                                .consumeWirelessMonitorVolumeWarning(C6201WirelessMonitorVolumeWarning.HIGH)
                        ) {
                            warningResId = R.string.volume_too_high_warning
                        } else if (owsVol < VOLUME_LOW_THRESHOLD && ServiceManager.c6201()
                                .consumeWirelessMonitorVolumeWarning(C6201WirelessMonitorVolumeWarning.LOW)
                        ) {
                            warningResId = R.string.volume_too_low_warning
                        }
                    }
                }
                sendUiState {
                    HLDeviceVolTrack6201V2UiState.StreamOutVolumeState(data.value, warningResId)
                }
            }

            is ProtocolData.SetChainVuResponseData -> {
                sendUiState { HLDeviceVolTrack6201V2UiState.SetChainVuResponseState(isSuccess = data.isSuc) }
            }


            is ProtocolData.HlVuAllInAndOut -> {
                // Logs a sample of packets, then passes every packet to the UI.
                recordHomeBgmVuPacket(data.value)
                sendUiState { HLDeviceVolTrack6201V2UiState.GetChainInputAndOutputVuState(data.value) }
            }

            else -> {
                sendUiState { HLDeviceVolTrack6201V2UiState.OTHER(data) }
            }
        }

    }

    // Remembers the latest wireless monitor volume/mute and reports whether it differs from the previous one
    private fun updateWirelessMonitorSnapshotAndCheckWarning(value: HLAudioOutVoiceEntity): Boolean {
        // A first packet, where either previous value is still null, counts as a change.
        val previousVol = lastWirelessMonitorVol
        val previousMute = lastWirelessMonitorMute
        lastWirelessMonitorVol = value.owsVol
        lastWirelessMonitorMute = value.owsMute
        return previousVol == null || previousMute == null ||
            previousVol != value.owsVol || previousMute != value.owsMute
    }

    /**
     * Optimistic update of one headphone track. The cache and pending value are set before
     * sending, and the UI updates when the matching echo is accepted. Volume is clamped to 0..40
     * (45 becomes 40, -3 becomes 0). A null volume or mute keeps the current value. If the chosen
     * track's values are unchanged, nothing is sent.
     */
    private fun updateHeadphoneVolume(intent: HLDeviceVolTrack6201V2Intent.UpdateHeadphoneVolume) {
        val currentOutput = outputStatus ?: run {
            obtainMessenger().getStreamOutVolume()
            return
        }
        val nextVolume = intent.volume?.coerceIn(0, 40)
        val nextMute = intent.muted?.let {
            if (it) DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value
            else DeviceControlConstant.TrackStreamOutMuteStatus.NOT_MUTE.value
        }
        // Only the fields of the chosen track are replaced. The other track's values are carried
        // over from the cache.
        val updated = when (intent.track) {
            HLDeviceVolTrack6201V2Intent.HeadphoneVolumeTrack.WIRED -> currentOutput.copyWith(
                conn35OutVol = nextVolume ?: currentOutput.conn35OutVol,
                conn35OutMute = nextMute ?: currentOutput.conn35OutMute
            )

            HLDeviceVolTrack6201V2Intent.HeadphoneVolumeTrack.WIRELESS -> currentOutput.copyWith(
                owsVol = nextVolume ?: currentOutput.owsVol,
                owsMute = nextMute ?: currentOutput.owsMute
            )
        }
        val changed = when (intent.track) {
            HLDeviceVolTrack6201V2Intent.HeadphoneVolumeTrack.WIRED -> {
                updated.conn35OutVol != currentOutput.conn35OutVol ||
                    updated.conn35OutMute != currentOutput.conn35OutMute
            }

            HLDeviceVolTrack6201V2Intent.HeadphoneVolumeTrack.WIRELESS -> {
                updated.owsVol != currentOutput.owsVol ||
                    updated.owsMute != currentOutput.owsMute
            }
        }
        if (!changed) {
            return
        }
        outputStatus = updated
        pendingOutputStatus = updated
        obtainMessenger().setStreamOutVolume(updated)
    }

    /**
     * Edits one scene track in the input entity. Indices are MIC1=0, MIC2=1, INSTRUMENT=2,
     * ACCOMPANIMENT=3. Without a cached state, or with lists shorter than five, a read is
     * requested and the edit is dropped. Unlike the output edits, the UI is updated here before
     * the device confirms.
     */
    private fun updateSceneInputVolume(intent: HLDeviceVolTrack6201V2Intent.UpdateSceneInputVolume) {
        val currentInput = inputStatus ?: run {
            obtainMessenger().getStreamInVolume()
            return
        }
        if (currentInput.trackVol.size < 5 || currentInput.trackMute.size < 5) {
            obtainMessenger().getStreamInVolume()
            return
        }

        val trackIndex = when (intent.track) {
            HLDeviceVolTrack6201V2Intent.SceneInputTrack.MIC1 -> 0
            HLDeviceVolTrack6201V2Intent.SceneInputTrack.MIC2 -> 1
            HLDeviceVolTrack6201V2Intent.SceneInputTrack.INSTRUMENT -> 2
            HLDeviceVolTrack6201V2Intent.SceneInputTrack.ACCOMPANIMENT -> 3
        }
        val updatedTrackVol = currentInput.trackVol.toMutableList()
        val updatedTrackMute = currentInput.trackMute.toMutableList()
        intent.volume?.let { updatedTrackVol[trackIndex] = it.coerceIn(0, 40) }
        // muted=true writes TrackStreamInMuteStatus.OPEN and false writes CLOSE.
        intent.muted?.let {
            updatedTrackMute[trackIndex] = if (it) {
                DeviceControlConstant.TrackStreamInMuteStatus.OPEN.value
            } else {
                DeviceControlConstant.TrackStreamInMuteStatus.CLOSE.value
            }
        }

        // List equality compares element by element, so a clamp that yields the same volume sends
        // nothing.
        if (updatedTrackVol == currentInput.trackVol && updatedTrackMute == currentInput.trackMute) {
            return
        }

        val updated = currentInput.copyWith(
            trackVol = updatedTrackVol,
            trackMute = updatedTrackMute
        )
        inputStatus = updated
        pendingInputStatus = updated
        sendUiState { HLDeviceVolTrack6201V2UiState.StreamInVolumeState(updated) }
        obtainMessenger().setStreamInVolume(updated)
    }

    /**
     * Maps enabled to 1 and disabled to 0. The state is updated and emitted before the device is
     * told, and the SetDodgeSwitch reply triggers a read that confirms it.
     */
    private fun updateDuckingSwitch(enabled: Boolean) {
        val nextDodgeSwitch = if (enabled) 1 else 0
        if (dodgeSwitch == nextDodgeSwitch) {
            return
        }

        dodgeSwitch = nextDodgeSwitch
        emitDuckingState()
        LogUtil.i(TAG) { "设置闪避独立开关：dodgeSwitch=$nextDodgeSwitch" }
        obtainMessenger().setDodgeSwitch(nextDodgeSwitch)
    }

    /**
     * Emits nothing until a switch value is known.
     */
    private fun emitDuckingState() {
        val currentSwitch = dodgeSwitch ?: return
        sendUiState {
            HLDeviceVolTrack6201V2UiState.DuckingSwitchState(currentSwitch == 1)
        }
    }

    /**
     * Edits the USB upstream volume and mute. With auto-adjust enabled, the clamped manual value
     * becomes usbOutputInitialVolume and the value sent is calculated from it, the current input
     * state and the heartbeat. Otherwise the clamped value is sent as is. Example: 50 becomes 40,
     * and 40 is sent when auto-adjust is off. A mute-only edit keeps the current volume.
     */
    private fun updateOutputVolume(intent: HLDeviceVolTrack6201V2Intent.UpdateOutputVolume) {
        val currentOutput = outputStatus ?: run {
            obtainMessenger().getStreamOutVolume()
            return
        }
        val volume = intent.volume?.coerceIn(0, 40)
        val mute = intent.muted?.let {
            if (it) DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value
            else DeviceControlConstant.TrackStreamOutMuteStatus.NOT_MUTE.value
        }
        val resolvedVolume = volume?.also { manualVolume ->
            if (isUsbOutputAutoAdjustEnabled()) {
                usbOutputInitialVolume = manualVolume
            }
        }?.let {
            if (isUsbOutputAutoAdjustEnabled()) {
                calculateAutoUsbOutputVolume(
                    maxUsbVolume = usbOutputInitialVolume,
                    inputStatus = inputStatus ?: HLAudioInVoiceEntity(),
                    heartInfo = heartInfo
                )
            } else {
                volume
            }
        }
        val updatedOutput = currentOutput.copyWith(
            uacUpstreamVol = resolvedVolume ?: currentOutput.uacUpstreamVol,
            uacUpstreamMute = mute ?: currentOutput.uacUpstreamMute
        )
        // Same value as cached means nothing is sent and nothing becomes pending.
        if (updatedOutput.uacUpstreamVol == currentOutput.uacUpstreamVol && updatedOutput.uacUpstreamMute == currentOutput.uacUpstreamMute) {
            return
        }
        outputStatus = updatedOutput
        pendingOutputStatus = updatedOutput
        obtainMessenger().setStreamOutVolume(updatedOutput)
    }

    /**
     * Example: the user sets owsVol to 30 while an echo carrying 25 is in flight. That echo is
     * dropped, and the echo carrying 30 is accepted and clears the pending value.
     */
    private fun acceptOutputVolumePacket(value: HLAudioOutVoiceEntity): Boolean {
        val pending = pendingOutputStatus ?: return true
        if (!value.sameAs(pending)) {
            LogUtil.d(TAG) { "drop stale output volume packet while waiting for user value" }
            return false
        }
        pendingOutputStatus = null
        return true
    }

    /**
     * Compared with ==, so every property that participates in the entity's equality must match.
     */
    private fun acceptInputVolumePacket(value: HLAudioInVoiceEntity): Boolean {
        val pending = pendingInputStatus ?: return true
        if (value != pending) {
            LogUtil.d(TAG) { "drop stale input volume packet while waiting for user value" }
            return false
        }
        pendingInputStatus = null
        return true
    }

    /**
     * Only these six volume and mute fields are compared. Other fields in the packet may differ
     * without the echo being dropped.
     */
    private fun HLAudioOutVoiceEntity.sameAs(other: HLAudioOutVoiceEntity): Boolean {
        return owsVol == other.owsVol &&
            owsMute == other.owsMute &&
            conn35OutVol == other.conn35OutVol &&
            conn35OutMute == other.conn35OutMute &&
            uacUpstreamVol == other.uacUpstreamVol &&
            uacUpstreamMute == other.uacUpstreamMute
    }

    /**
     * DeviceEffectRefresh receives the immediate flag and this view model. Cancelling the previous
     * job keeps a stale refresh from running.
     */
    private fun scheduleDeviceEffectRefresh(immediate: Boolean = false) {
        deviceEffectRefreshJob?.cancel()
        deviceEffectRefreshJob = viewModelScope.launch {
            DeviceEffectRefresh(immediate, this@HLDeviceVolTrack6201V2ViewModel)()
        }
    }

    /**
     * Example: null then 12.5 is forwarded, 12.5 then 12.5 is not, and 12.5 then 10 is forwarded.
     * After each call curReverbVol and defaultReverbVol hold the same value.
     */
    private fun handleReverbVolUpdate(newVol: Float) {
        val previousDefaultVol = defaultReverbVol
        val isNeedNotify = previousDefaultVol == null  // 首次获取时必须通知
                || previousDefaultVol != newVol       // 数值有变化时才通知

        curReverbVol = newVol  // 更新当前值

        // 符合条件时发送事件
        if (isNeedNotify) {
            viewModelScope.launch {
                LogUtil.d(TAG) { "send curReverbVol :  $newVol" }
                RemoteSharedFlowManager.sendReverbVol(newVol)
            }
        }
        // 更新默认值（无论是否发送都记录最新值）
        defaultReverbVol = curReverbVol
    }


    /**
     * Resets the sample counter so logging restarts at packet 1. The subscription is taken under
     * owner "home" with input and output enabled, and stopVuNotify releases that same owner.
     */
    private fun startHomeVuNotify() {
        bgmVuPacketCount = 0
        C6201VuSubscriptionCoordinator.acquire(
            owner = "home",
            sender = obtainMessenger(),
            requirement = C6201VuSubscriptionCoordinator.Requirement(inputEnabled = true, outputEnabled = true)
        )
    }

    /**
     * Logs the 1st packet and then every 50th (counts 1, 50, 100, ...). Index 3 is the
     * accompaniment track, matching the index mapping in updateSceneInputVolume.
     */
    private fun recordHomeBgmVuPacket(value: HLSoundChainInputAndOutputVU) {
        bgmVuPacketCount++
        if (
            bgmVuPacketCount != 1 &&
            bgmVuPacketCount % BGM_VU_SAMPLE_LOG_INTERVAL != 0
        ) {
            return
        }

        val inputVu = value.inputVu
        val bgmVolume = inputStatus?.trackVol?.getOrNull(3)
        val bgmMute = inputStatus?.trackMute?.getOrNull(3)
        LogUtil.d(TAG) {
            "[V2_BGM_VU] sample=$bgmVuPacketCount" +
                ", raw=${inputVu.acc1Vu.toInt()}/${inputVu.acc2Vu.toInt()}" +
                ", online=${heartInfo?.owsOnline}" +
                ", volume=$bgmVolume" +
                ", mute=$bgmMute"
        }
    }

    fun stopVuNotify() {
        C6201VuSubscriptionCoordinator.release("home", obtainMessenger())
    }

    /**
     * A null map is ignored. The map is turned into ext info entries and uploaded on IO, and an
     * empty list is skipped in reportDevExtInfo.
     */
    internal fun handleDeviceInfoChange(deviceInfoMap: Map<Int, HLSoundDeviceInfoEntity>?) {
        if (deviceInfoMap == null) {
            return
        }

        val toUploadList = DeviceExtInfoMapper.buildDevExtInfoList(deviceInfoMap)
        runOnIo {
            reportDevExtInfo(toUploadList.toMutableList())
        }
    }

    private suspend fun reportDevExtInfo(toUploadList: List<DevExtInfo>) {
        if (toUploadList.isNotEmpty()) {
            LogUtil.i(TAG) { "上报设备扩展信息" }
            deviceInfoManager.reportDeviceExtInfo(
                DevExtInfoListRequest(toUploadList)
            )
        }
    }

    /**
     * Idempotent, so onCreate and the StartReport intent can both call it.
     */
    private fun registerDeviceInfoObserverIfNeeded() {
        if (isDeviceInfoObserverRegistered) {
            return
        }
        getDeviceInfoRuntimeData().deviceInfoMap.observeForever(deviceObserver)
        isDeviceInfoObserverRegistered = true
    }

    /**
     * Stops the retry loop and removes the observeForever observer, which would otherwise keep
     * firing after the view model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        stopHomeUpgradePromptRetry()
        if (isDeviceInfoObserverRegistered) {
            getDeviceInfoRuntimeData().deviceInfoMap.removeObserver(deviceObserver)
            isDeviceInfoObserverRegistered = false
        }
    }

    /**
     * The guide flag is checked again here, because it may have changed while login was in
     * progress.
     */
    internal fun judgeGuide(result: ProtocolData.HeartBeatData) {
        viewModelScope.launch {
            if (!GuideHelp.hadSawGuideV2()) {
                LogUtil.d(TAG) { "hadSawGuideV2 false" }
                sendUiState { HLDeviceVolTrack6201V2UiState.GuideState(result.heartBeatData) }
            }
        }
    }

    /**
     * The refresh flag is consumed first, so each remote switch yields at most one decision
     * dialog. Then the open/close status is requested and the heavier runtime handling runs on IO.
     */
    private fun handleDeviceRuntimeLoaded(noviceData: HLAudioSimpleMusicEntity, proData: HLAudioProfessionalMusicStyleEntity) {
        val shouldShowDecisionDialog = consumeRemotePresetRefreshFlag()
        sendMsgToDevice {
            obtainMessenger().getOpenAndCloseMusicStyle()
        }
        viewModelScope.launch(Dispatchers.IO) {
            runDeviceRuntimeLoaded(proData, noviceData, shouldShowDecisionDialog)
        }
    }

    private fun consumeRemotePresetRefreshFlag(): Boolean {
        val shouldRefresh = pendingRemotePresetRefresh
        pendingRemotePresetRefresh = false
        return shouldRefresh
    }

    /**
     * Restarting cancels the old timer. After 8 s the loading indicator is hidden unless
     * endRemotePresetSwitchLoading ran first.
     */
    private fun beginRemotePresetSwitchLoading() {
        PresetRuntimeCoordinator.showRemotePresetSwitchLoading()
        remotePresetSwitchLoadingTimeoutJob?.cancel()
        remotePresetSwitchLoadingTimeoutJob = viewModelScope.launch {
            delay(REMOTE_PRESET_SWITCH_LOADING_TIMEOUT_MS)
            LogUtil.w(TAG) { "remote preset switch loading timeout" }
            PresetRuntimeCoordinator.hideRemotePresetSwitchLoading()
        }
    }

    internal fun endRemotePresetSwitchLoading() {
        remotePresetSwitchLoadingTimeoutJob?.cancel()
        remotePresetSwitchLoadingTimeoutJob = null
        PresetRuntimeCoordinator.hideRemotePresetSwitchLoading()
    }

    /**
     * Keeps the current track lists but swaps in the device's applying item for each track group.
     * The device's coreInfo object is changed in place before being copied. When either coreInfo
     * is null, the device entity is returned unchanged.
     */
    internal fun mergeApplyingTracks(
        current: HLMusicStyleEntity,
        device: HLMusicStyleEntity,
    ): HLMusicStyleEntity {
        val curCore = current.coreInfo
        val devCore = device.coreInfo

        if (curCore != null && devCore != null) {
            devCore.vocal1Track = mergeApplyingTrack(
                currentList = curCore.vocal1Track,
                deviceList = devCore.vocal1Track
            ) { it.isApplying }
            devCore.vocal2Track = mergeApplyingTrack(
                currentList = curCore.vocal2Track,
                deviceList = devCore.vocal2Track
            ) { it.isApplying }
            devCore.instTrack = mergeApplyingTrack(
                currentList = curCore.instTrack,
                deviceList = devCore.instTrack
            ) { it.isApplying }
            devCore.accTrack = mergeApplyingTrack(
                currentList = curCore.accTrack,
                deviceList = devCore.accTrack
            ) { it.isApplying }
            return device.copy(coreInfo = devCore)
        }
        return device
    }

    /**
     * Example: current [A, B*, C] and device [X, Y*] give [A, Y*, C], where * marks the applying
     * item. An empty current list gives the device list. With no applying item on either side, the
     * current list is returned unchanged.
     */
    private fun <T> mergeApplyingTrack(
        currentList: List<T>,
        deviceList: List<T>,
        isApplying: (T) -> Boolean
    ): List<T> {
        if (currentList.isEmpty()) return deviceList
        val deviceApplying = deviceList.firstOrNull(isApplying) ?: return currentList
        val currentIndex = currentList.indexOfFirst(isApplying)
        if (currentIndex < 0) return currentList
        return currentList.toMutableList().also { it[currentIndex] = deviceApplying }
    }

    /**
     * The click is reported with the selected source, then the upload decides the outcome. On
     * Failure the reason is shown. On Cancelled nothing happens. On Success the preset is
     * optionally applied, a full sync runs on IO, and success is reported with the musicId, or ""
     * when it is null.
     */
    private suspend fun saveCurrentPreset(
        scenario: String? = null,
        forceDecisionDialog: Boolean = false,
        anchorSelectionOnSave: Boolean = true
    ) {
        val source = PresetRuntimeCoordinator.selectedPresetSource.value
        C6201AnalyticsReporter.reportSaveMyPresetButtonClick(source)
        when (
            val result = presetSaveCoordinator.uploadMusicStyle(
                scenario = scenario,
                forceDecisionDialog = forceDecisionDialog,
                anchorSelectionOnSave = anchorSelectionOnSave
            )
        ) {
            is PresetUploadResult.Failure -> {
                sendUiState {
                    HLDeviceVolTrack6201V2UiState.SavePresetState(
                        success = false,
                        failureReason = result.reason
                    )
                }
            }

            PresetUploadResult.Cancelled -> Unit
            is PresetUploadResult.Success -> {
                // Only the plain save applies the saved preset to the device. An apply error is
                // logged and does not turn the save into a failure.
                if (anchorSelectionOnSave) {
                    try {
                        applySavedPresetToDevice(result.musicStyle)
                    } catch (e: Throwable) {
                        LogUtil.e(TAG) { "applySavedPresetToDevice failed: ${e.message}" }
                    }
                }
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        PresetSyncCoordinator.syncMyPresetStylesFull()
                    } catch (e: Throwable) {
                        LogUtil.w(TAG) { "sync after save preset failed: ${e.message}" }
                    }
                }
                sendUiState {
                    HLDeviceVolTrack6201V2UiState.SavePresetState(
                        success = true,
                        presetId = result.musicStyle.info.musicId.orEmpty()
                    )
                }
            }
        }
    }

    /**
     * Uploads the device's runtime snapshot with a login check and without updating the runtime.
     * The flow-finished state is always sent, with switchToTarget false only after a Failure. A
     * Cancelled upload still switches.
     */
    private suspend fun saveDevicePresetAndSwitchScene(
        targetTabIndex: Int,
        scenario: String?
    ) {
        val snapshot = PresetRuntimeCoordinator.getDeviceRuntimeSnapshot()
        LogUtil.i(TAG) {
            "PresetSwitchTrace: scene switch save device preset, targetTab=$targetTabIndex, scenario=$scenario, snapshot=${snapshot?.musicStyle != null}"
        }
        var isSaveSuccess = true
        when (
            val result = presetSaveCoordinator.uploadCurrentRuntimeDirect(
                deviceSnapshot = snapshot,
                shouldCheckLogin = true,
                shouldUpdateRuntime = false,
                scenario = scenario
            )
        ) {
            is PresetUploadResult.Success -> {
                // The uploaded result is saved through the coordinator before the background sync
                // starts.
                presetSaveCoordinator.savePreset(result.musicStyle)
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        PresetSyncCoordinator.syncMyPresetStylesFull()
                    } catch (e: Throwable) {
                        LogUtil.w(TAG) { "sync after save device preset failed: ${e.message}" }
                    }
                }
                sendUiState {
                    HLDeviceVolTrack6201V2UiState.SavePresetState(
                        success = true,
                        presetId = result.musicStyle.info.musicId.orEmpty()
                    )
                }
            }

            is PresetUploadResult.Failure -> {
                sendUiState {
                    HLDeviceVolTrack6201V2UiState.SavePresetState(
                        success = false,
                        failureReason = result.reason
                    )
                }
                isSaveSuccess = false
            }

            PresetUploadResult.Cancelled -> Unit
        }
        sendUiState {
            HLDeviceVolTrack6201V2UiState.SaveDevicePresetFlowFinished(
                targetTabIndex = targetTabIndex,
                switchToTarget = isSaveSuccess
            )
        }
    }

    /**
     * The preset payload is sent first, then the open command if needed, both through the lazily
     * created dispatcher.
     */
    private suspend fun applySavedPresetToDevice(musicStyle: HLMusicStyleEntity) {
        val payload = devicePresetSwitchCoordinator.buildSwitchPayload(musicStyle)
        applyDispatcher.dispatchPresetPayload(payload)
        applyDispatcher.dispatchOpenIfNeeded()
    }


    /**
     * Times are in milliseconds. The volume thresholds are compared with owsVol, which headphone
     * edits clamp to 0..40.
     */
    companion object {
        private const val REMOTE_PRESET_SWITCH_LOADING_TIMEOUT_MS = 8_000L
        private const val HOME_UPGRADE_PROMPT_RETRY_INTERVAL_MS = 1_500L
        private const val DEVICE_EFFECT_REFRESH_DELAY_MS = 400L
        private const val VOLUME_LOW_THRESHOLD = 20
        private const val VOLUME_HIGH_THRESHOLD = 35
        private const val BGM_VU_SAMPLE_LOG_INTERVAL = 50
    }

    /**
     * Used by startHomeVuNotify and recordHomeBgmVuPacket. It is reset on each VU start.
     */
    private var bgmVuPacketCount = 0
}
