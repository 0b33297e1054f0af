/*
 * Runs the device home screen: it turns user intents into device commands and turns device
 * notifications into UI states. Heartbeats are cached in heartInfo, and that cache drives three
 * things: the list of connected devices for the upgrade-prompt check, the earphone condition for
 * volume warnings, and the first-run guide. The upgrade-prompt check keeps two pending flags and a
 * retry job. Heartbeats, device-info map emissions and coordinator callbacks re-run the check
 * until every connected device reports a serial number or version. Novice/professional parameter
 * replies are merged into the preset runtime on the IO dispatcher, reconciled with local and cloud
 * backups, and saved presets are uploaded and then re-applied to the device.
 */
package com.syralix.larkc1.c6201.ui.home.viewmodel

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.syralix.account.AccountManager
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
import com.syralix.larkc1.c6201.data.runtime.deviceInfoRuntimeData
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptAction
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptCoordinator
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptEvent
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptLevel
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptRequest
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.ui.base.MultiShared6201ViewModel
import com.syralix.larkc1.c6201.ui.guide.GuideHelp
import com.syralix.larkc1.c6201.ui.home.contract.HLDeviceVolTrack6201Intent
import com.syralix.larkc1.c6201.ui.home.contract.HLDeviceVolTrack6201UiState
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSaveCoordinator
import com.syralix.larkc1.c6201.ui.remote.RemoteSharedFlowManager
import com.syralix.larkc1.c6201.ui.soundeffect.PageStateManager
import com.syralix.larkc1.c6201.usecase.preset.DevicePresetSwitchCoordinator
import com.syralix.larkc1.c6201.usecase.preset.MusicStyleApplyDispatcher
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLAudioUACStream
import com.syralix.protocol.core.sound.data.HLAudioWaveControlEntity
import com.syralix.protocol.core.sound.data.HLMonitorControlEntity
import com.syralix.protocol.core.sound.data.HLMonitorEffectConfigEntity
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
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
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper

/**
 * Handles its own intents in handleUserIntent and forwards heartbeat data to the child fragment's
 * intent type through dispatchChild.
 */
class HLDeviceVolTrack6201ViewModel : MultiShared6201ViewModel<HLDeviceVolTrack6201Intent, HLDeviceVolTrackFragment6201Intent>() {

    companion object {
        /**
         * The retry loop waits this long before every re-check, so a pending prompt is evaluated
         * about once every 1.5 s while either pending flag stays set.
         */
        private const val HOME_UPGRADE_PROMPT_RETRY_INTERVAL_MS = 1500L
        /**
         * Wireless monitor volumes of 35 or more can raise the high warning, and volumes below 20
         * can raise the low one; for example 34 or 20 raise neither.
         */
        private const val VOLUME_HIGH_THRESHOLD = 35
        private const val VOLUME_LOW_THRESHOLD = 20
    }

    private val deviceInfoManager = HttpDeviceInfoRemoteDataSource()
    private val musicStyleManager = HttpMusicStyleRemoteDataSource()
    /**
     * This single repository instance is shared by the switch coordinator, the runtime updater and
     * the save coordinator, so all three read and write the same preset store.
     */
    internal val presetRepository: PresetRepository = RoomPresetRepository()
    internal val devicePresetSwitchCoordinator = DevicePresetSwitchCoordinator(
        presetRepository = presetRepository,
        musicStyleApi = musicStyleManager
    )
    /**
     * The state-change callback re-runs the pending prompt check, so a change inside the
     * coordinator can release a prompt that was waiting.
     */
    private val upgradePromptCoordinator: C6201UpgradePromptCoordinator by lazy {
        C6201UpgradePromptCoordinator(
            onUpgradeStateChange = {
                checkPendingHomeUpgradePromptIfReady()
            }
        )
    }
    /**
     * Last reverb volume received. It stays null until the first value arrives, which makes
     * handleReverbVolUpdate always forward that first value.
     */
    var defaultReverbVol: Float? = null
    var curReverbVol: Float = 0f
    /**
     * Guards observeForever so the observer is added once; onCleared resets it after removal.
     */
    private var isDeviceInfoObserverRegistered = false
    /**
     * Most recent heartbeat from the device. It is null until the first one arrives, and
     * handleHeartBeat uses that null to detect the first heartbeat.
     */
    private var heartInfo: HLSoundHeartEntity? = null
    /**
     * Previous wireless monitor volume and mute values.
     * updateWirelessMonitorSnapshotAndCheckWarning compares each new reading against them.
     */
    private var lastWirelessMonitorVol: Int? = null
    private var lastWirelessMonitorMute: Int? = null
    /**
     * Armed only by a successful stream-out set and cleared on the next stream-out volume reading,
     * so warnings are only considered right after such a set.
     */
    private var pendingWirelessMonitorVolumeWarningCheck = false
    /**
     * Set when the device reports a remote music style change and consumed by the next
     * novice/professional parameter reply, which then decides whether to suppress the device card.
     */
    private var pendingRemotePresetRefresh = false
    /**
     * True while the prompt check is waiting for heartbeat data from which the list of connected
     * devices can be built.
     */
    private var pendingHomeUpgradePromptHeartReadyCheck = false
    /**
     * True while the prompt check is waiting for every connected device to report a serial number
     * or a non-zero version.
     */
    private var pendingHomeUpgradePromptVersionReadyCheck = false
    /**
     * Cleared on each home entry, so each entry asks for and waits on a fresh heartbeat before
     * requesting device info.
     */
    private var hasReceivedHomeUpgradePromptHeart = false
    /**
     * Re-entrancy guard for checkHomeUpgradePrompt, which can be launched from heartbeats,
     * observers, callbacks and the retry loop at the same time.
     */
    private var isCheckingHomeUpgradePrompt = false
    private var homeUpgradePromptRetryJob: Job? = null
    private val presetRuntimeUpdater = PresetRuntimeUpdater(presetRepository)

    /**
     * Both handlers wrap their device call in sendMsgToDevice. The payload handler sends the
     * preset parameters and the open handler sends the open/close status.
     */
    private val applyDispatcher: MusicStyleApplyDispatcher by lazy {
        MusicStyleApplyDispatcher(
            dispatcherPayloadHandler = { payload ->
                sendMsgToDevice {
                    obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(payload)
                }
            },
            dispatcherOpenHandler = { openEntity ->
                sendMsgToDevice {
                    obtainMessenger().setAudioOpenAndCloseStatus(openEntity)
                }
            }
        )
    }
    private val presetSaveCoordinator: PresetSaveCoordinator by lazy {
        PresetSaveCoordinator(presetRepository = presetRepository)
    }

    /**
     * Each map emission launches a coroutine that reports extended device info. The observer is
     * registered with observeForever, so it must be removed in onCleared.
     */
    private val deviceObserver = Observer<Map<Int, HLSoundDeviceInfoEntity>> {
        viewModelScope.launch {
            handleDeviceInfoChange(it)
        }
    }

    override suspend fun handleUserIntent(intent: HLDeviceVolTrack6201Intent) {
        when (intent) {
            is HLDeviceVolTrack6201Intent.AddListener -> Unit
            is HLDeviceVolTrack6201Intent.OnStartIntent -> {
                // Professional parameters are reset before the heart loop restarts, so the first
                // heartbeat after the page starts already follows the reset commands.
                resetProfessionalParam()
                startHeartLoop()
            }

            is HLDeviceVolTrack6201Intent.CheckHomeUpgradePrompt -> {
                checkHomeUpgradePromptOnEntry()
            }

            is HLDeviceVolTrack6201Intent.OnStopIntent -> {
                stopVuNotify()
            }

            is HLDeviceVolTrack6201Intent.GetHeartInfo -> {
                // Nothing is dispatched until at least one heartbeat has been cached.
                heartInfo?.let {
                    dispatchChild(HLDeviceVolTrackFragment6201Intent.ObtainStartHeartIntent(it))
                }
            }

            is HLDeviceVolTrack6201Intent.GetDeviceInfoIntent -> {
                obtainMessenger().getDeviceInfo(intent.deviceType)
            }

            is HLDeviceVolTrack6201Intent.GetDevicePreset -> {
                sendMsgToDevice {
                    obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
                }
            }

            is HLDeviceVolTrack6201Intent.HandleAppUpgradePromptAction -> {
                handleAppUpgradePromptAction(intent)
            }

            is HLDeviceVolTrack6201Intent.HandleFirmwareUpgradePromptAction -> {
                handleFirmwareUpgradePromptAction(intent)
            }

            is HLDeviceVolTrack6201Intent.StartReportDevExtInfoIntent -> {
                // The registration flag makes this a no-op once onCreate has already registered
                // the observer.
                registerDeviceInfoObserverIfNeeded()
            }

            is HLDeviceVolTrack6201Intent.SavePreset -> {
                saveCurrentPreset()
            }

            is HLDeviceVolTrack6201Intent.PresetApplyStateChange -> {
                sendUiState { HLDeviceVolTrack6201UiState.PresetApplyState(intent.isSelected, intent.preset) }
            }

            is HLDeviceVolTrack6201Intent.UpdateMusicStyle -> {
                presetRuntimeUpdater.updateMusicStyle(intent.musicStyle)
            }

            else -> Unit
        }
    }

    /**
     * Registers the device-info observer, resets the sound card master register request state, and
     * only then starts the heart loop.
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
     * Because the heartbeat flag is cleared first, the check below returns null, asks the device
     * for a heartbeat and arms the heart pending flag with a retry. The real check runs once a
     * heartbeat arrives.
     */
    private fun checkHomeUpgradePromptOnEntry() {
        hasReceivedHomeUpgradePromptHeart = false
        viewModelScope.launch {
            checkHomeUpgradePrompt()
        }
    }

    /**
     * Has three outcomes. With no usable heartbeat, it arms the heart pending flag and retries.
     * When all connected devices are ready, it clears both flags, stops the retry, syncs the
     * serial number and emits the coordinator's result. Otherwise it arms the version pending flag
     * and retries. The finally block always releases the guard, including on early return or
     * exception.
     */
    private suspend fun checkHomeUpgradePrompt() {
        if (isCheckingHomeUpgradePrompt) {
            return
        }

        isCheckingHomeUpgradePrompt = true
        try {
            val supportedDeviceTypes = requestHomeUpgradeDeviceInfoForPrompt()
            if (supportedDeviceTypes == null) {
                pendingHomeUpgradePromptHeartReadyCheck = true
                startHomeUpgradePromptRetryIfNeeded()
                return
            }

            val availableDeviceInfoMap = buildAvailableUpgradePromptDeviceInfoMap(supportedDeviceTypes)
            if (areUpgradePromptDeviceInfosReady(supportedDeviceTypes)) {
                pendingHomeUpgradePromptHeartReadyCheck = false
                pendingHomeUpgradePromptVersionReadyCheck = false
                stopHomeUpgradePromptRetry()
                syncUpgradePromptDeviceSn()
                emitUpgradePromptEvent(
                    upgradePromptCoordinator.checkHomeUpgrade(
                        buildUpgradePromptRequest(availableDeviceInfoMap)
                    )
                )
            } else {
                pendingHomeUpgradePromptVersionReadyCheck = supportedDeviceTypes.isNotEmpty()
                startHomeUpgradePromptRetryIfNeeded()
            }
        } finally {
            isCheckingHomeUpgradePrompt = false
        }
    }

    /**
     * Returns null when no heartbeat has arrived since entry (and requests one) or when no
     * heartbeat data exists. Returns an empty list when the heartbeat shows nothing connected.
     * Otherwise it fires a device-info request per type and returns those types, whose replies are
     * checked later against deviceInfoRuntimeData.
     */
    private fun requestHomeUpgradeDeviceInfoForPrompt(): List<DeviceControlConstant.DeviceType>? {
        if (!hasReceivedHomeUpgradePromptHeart) {
            LogUtil.d(getTAG()) { "home upgrade prompt wait first heart beat" }
            obtainMessenger().getHeartInfo()
            return null
        }

        val supportedDeviceTypes = buildHomeUpgradeDeviceInfoTypes() ?: return null
        if (supportedDeviceTypes.isEmpty()) {
            return emptyList()
        }

        LogUtil.d(getTAG()) {
            "home upgrade prompt request device info: ${supportedDeviceTypes.joinToString { type -> type.name }}"
        }
        // Each retry tick sends these requests again for every connected type.
        requestUpgradePromptDeviceInfo(supportedDeviceTypes)
        return supportedDeviceTypes
    }

    private fun requestUpgradePromptDeviceInfo(deviceTypes: List<DeviceControlConstant.DeviceType>) {
        deviceTypes.forEach { deviceType ->
            LogUtil.d(getTAG()) { "home upgrade prompt request device info item: ${deviceType.name}" }
            obtainMessenger().getDeviceInfo(deviceType)
        }
    }

    /**
     * Keeps only ready entries, keyed by device type value. An empty type list falls back to all
     * seven supported types, and a missing runtime map gives an empty map. For example, types
     * [TX1, TX2], where TX1 has a serial number and TX2 has a blank serial number and a version
     * that converts to 0, give a map holding only TX1.
     */
    private fun buildAvailableUpgradePromptDeviceInfoMap(
        deviceTypes: List<DeviceControlConstant.DeviceType>
    ): MutableMap<Int, HLSoundDeviceInfoEntity> {
        val deviceInfoMap = deviceInfoRuntimeData.deviceInfoMap.value ?: return mutableMapOf()
        return (deviceTypes.ifEmpty {
            buildSupportedUpgradeDeviceInfoTypes()
        }).mapNotNull { deviceType ->
            deviceInfoMap[deviceType.value]
                ?.takeIf { deviceInfo -> isUpgradePromptDeviceInfoReady(deviceInfo) }
                ?.let { deviceType.value to it }
        }.toMap().toMutableMap()
    }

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
     * A device counts as ready when it has a non-blank serial number, or when its software
     * version, converted by removeLettersAndDotsToInt with fallback 0, is not 0.
     */
    private fun isUpgradePromptDeviceInfoReady(deviceInfo: HLSoundDeviceInfoEntity): Boolean {
        return deviceInfo.sn.isNotBlank() ||
            DeviceOTAHelper.removeLettersAndDotsToInt(deviceInfo.swVersion, 0) != 0
    }

    /**
     * An empty list counts as ready. A missing runtime map counts as not ready. Any type without
     * an entry, or whose entry fails the ready test, is listed as missing.
     */
    private fun areUpgradePromptDeviceInfosReady(deviceTypes: List<DeviceControlConstant.DeviceType>): Boolean {
        if (deviceTypes.isEmpty()) {
            return true
        }

        val deviceInfoMap = deviceInfoRuntimeData.deviceInfoMap.value ?: return false
        val missingDeviceTypes = deviceTypes.filterNot { deviceType ->
            deviceInfoMap[deviceType.value]?.let { isUpgradePromptDeviceInfoReady(it) } == true
        }
        if (missingDeviceTypes.isNotEmpty()) {
            LogUtil.d(getTAG()) {
                "home upgrade prompt wait device sn or version: ${missingDeviceTypes.joinToString { it.name }}"
            }
        }
        return missingDeviceTypes.isEmpty()
    }

    /**
     * Only the first matching branch runs, so while the heart flag is set the version flag is not
     * evaluated. Each branch clears its flag before launching the check, and the check sets a flag
     * again if the devices are still not ready.
     */
    internal fun checkPendingHomeUpgradePromptIfReady() {
        when {
            pendingHomeUpgradePromptHeartReadyCheck -> {
                if (buildHomeUpgradeDeviceInfoTypes() != null) {
                    pendingHomeUpgradePromptHeartReadyCheck = false
                    viewModelScope.launch {
                        checkHomeUpgradePrompt()
                    }
                }
            }

            pendingHomeUpgradePromptVersionReadyCheck -> {
                val supportedDeviceTypes = buildHomeUpgradeDeviceInfoTypes()
                if (supportedDeviceTypes != null && areUpgradePromptDeviceInfosReady(supportedDeviceTypes)) {
                    pendingHomeUpgradePromptVersionReadyCheck = false
                    viewModelScope.launch {
                        checkHomeUpgradePrompt()
                    }
                }
            }
        }
    }

    /**
     * Unlike checkPendingHomeUpgradePromptIfReady, this launches a check whenever either flag is
     * set, without testing readiness first. Overlapping launches return early on the
     * isCheckingHomeUpgradePrompt guard.
     */
    private fun checkPendingHomeUpgradePromptOnHeart() {
        if (!pendingHomeUpgradePromptHeartReadyCheck && !pendingHomeUpgradePromptVersionReadyCheck) {
            return
        }
        viewModelScope.launch {
            checkHomeUpgradePrompt()
        }
    }

    /**
     * At most one retry job runs at a time. Each iteration delays first and then checks, and the
     * loop ends as soon as both pending flags are false.
     */
    private fun startHomeUpgradePromptRetryIfNeeded() {
        if (homeUpgradePromptRetryJob?.isActive == true) {
            return
        }

        LogUtil.d(getTAG()) { "home upgrade prompt retry start" }
        homeUpgradePromptRetryJob = viewModelScope.launch {
            while (pendingHomeUpgradePromptHeartReadyCheck || pendingHomeUpgradePromptVersionReadyCheck) {
                delay(HOME_UPGRADE_PROMPT_RETRY_INTERVAL_MS)
                LogUtil.d(getTAG()) {
                    "home upgrade prompt retry tick: heartPending=$pendingHomeUpgradePromptHeartReadyCheck, versionPending=$pendingHomeUpgradePromptVersionReadyCheck"
                }
                checkHomeUpgradePrompt()
            }
            LogUtil.d(getTAG()) { "home upgrade prompt retry finish" }
        }
    }

    /**
     * The ready branch clears both flags before calling this, so even when the cancel comes from
     * inside the retry job itself, its loop exits on its condition.
     */
    private fun stopHomeUpgradePromptRetry() {
        if (homeUpgradePromptRetryJob?.isActive == true) {
            LogUtil.d(getTAG()) { "home upgrade prompt retry stop" }
        }
        homeUpgradePromptRetryJob?.cancel()
        homeUpgradePromptRetryJob = null
    }

    private fun syncUpgradePromptDeviceSn() {
        syncCurrentDeviceSn(deviceSn = resolveUpgradePromptDeviceSn())
    }

    /**
     * Lookup order: the tracked serial number if it is non-blank, then the first non-blank serial
     * number among the heartbeat's connected types in insertion order (sound card, TX1, TX2,
     * earphones, remote), then any non-blank serial number in the map. Returns null when none is
     * found or no map exists.
     */
    private fun resolveUpgradePromptDeviceSn(): String? {
        currentTrackedDeviceSn()
            ?.takeIf { sn -> sn.isNotBlank() }
            ?.let { return it }

        val deviceInfoMap = deviceInfoRuntimeData.deviceInfoMap.value ?: return null
        buildHomeUpgradeDeviceInfoTypes().orEmpty()
            .mapNotNull { deviceType -> deviceInfoMap[deviceType.value]?.sn?.takeIf { sn -> sn.isNotBlank() } }
            .firstOrNull()
            ?.let { return it }

        return deviceInfoMap.values
            .mapNotNull { deviceInfo -> deviceInfo.sn.takeIf { sn -> sn.isNotBlank() } }
            .firstOrNull()
    }

    /**
     * Prefers the cached heartbeat and falls back to DeviceRuntimeCoordinator's copy. For example,
     * rxPower 3, mic1Online true, earConnectState BOTH_CONNECT and rcConnState false give [sound
     * card, TX1, EP1, EP2]. An ear state matching none of the three branches adds no earphone. The
     * linked set keeps insertion order and drops duplicates.
     */
    private fun buildHomeUpgradeDeviceInfoTypes(): List<DeviceControlConstant.DeviceType>? {
        val heart = heartInfo ?: DeviceRuntimeCoordinator.getHeartBeatData() ?: return null
        val deviceTypes = linkedSetOf<DeviceControlConstant.DeviceType>()

        if (heart.rxPower > 0) {
            deviceTypes.add(resolveHomeUpgradeSoundCardDeviceType())
        }
        if (heart.mic1Online) {
            deviceTypes.add(DeviceControlConstant.DeviceType.TX1)
        }
        if (heart.mic2Online) {
            deviceTypes.add(DeviceControlConstant.DeviceType.TX2)
        }
        when (heart.earConnectState) {
            DeviceControlConstant.HeartBleEarConnectState.LEFT_CONNECT.value,
                -> deviceTypes.add(DeviceControlConstant.DeviceType.EP1)

            DeviceControlConstant.HeartBleEarConnectState.RIGHT_CONNECT.value,
                -> deviceTypes.add(DeviceControlConstant.DeviceType.EP2)

            DeviceControlConstant.HeartBleEarConnectState.BOTH_CONNECT.value -> {
                deviceTypes.add(DeviceControlConstant.DeviceType.EP1)
                deviceTypes.add(DeviceControlConstant.DeviceType.EP2)
            }
        }
        if (heart.rcConnState) {
            deviceTypes.add(DeviceControlConstant.DeviceType.REMOTE_CONTROL)
        }

        return deviceTypes.toList()
    }

    /**
     * Chooses SOUND_CARD_SLAVE only when the USB service is connected and the USB device's product
     * id is 1033. A missing USB device or any other id falls back to SOUND_CARD_MASTER.
     */
    private fun resolveHomeUpgradeSoundCardDeviceType(): DeviceControlConstant.DeviceType {
        val usbDevice = ServiceManager.globalService().deviceInfo().usbDevice
        val deviceProductId = usbDevice?.device?.productId

        return if (ServiceManager.usbService().isConnected() && deviceProductId == 1033) {
            DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE
        } else {
            DeviceControlConstant.DeviceType.SOUND_CARD_MASTER
        }
    }

    /**
     * The serial number is synced before the request is built, so the request carries the current
     * tracked serial number. A non-None coordinator event is emitted and ends handling. Otherwise,
     * for a non-FORCE prompt with any action other than UPDATE, handling continues into the
     * firmware check, so one app prompt can be followed by a firmware prompt.
     */
    private suspend fun handleAppUpgradePromptAction(
        intent: HLDeviceVolTrack6201Intent.HandleAppUpgradePromptAction
    ) {
        syncUpgradePromptDeviceSn()
        val request = buildUpgradePromptRequest()
        val coordinatorEvent = upgradePromptCoordinator.onAppPromptAction(
            prompt = intent.prompt,
            request = request,
            action = intent.action
        )
        if (coordinatorEvent != C6201UpgradePromptEvent.None) {
            emitUpgradePromptEvent(coordinatorEvent)
            return
        }

        if (intent.prompt.level != C6201UpgradePromptLevel.FORCE &&
            intent.action != C6201UpgradePromptAction.UPDATE
        ) {
            emitUpgradePromptEvent(
                upgradePromptCoordinator.checkFirmwareUpgrade(request)
            )
        }
    }

    private fun handleFirmwareUpgradePromptAction(
        intent: HLDeviceVolTrack6201Intent.HandleFirmwareUpgradePromptAction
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
     * None events are dropped here, so callers can pass any coordinator result through.
     */
    private fun emitUpgradePromptEvent(event: C6201UpgradePromptEvent) {
        if (event == C6201UpgradePromptEvent.None) return
        LogUtil.i(getTAG()) { "home upgrade prompt event: ${event.javaClass.simpleName}" }
        sendUiState { HLDeviceVolTrack6201UiState.UpgradePromptEventState(event) }
    }

    /**
     * The default map is rebuilt on every call from the current heartbeat types. The bind-finished
     * and app-store flags are always false in requests built here.
     */
    private fun buildUpgradePromptRequest(
        deviceInfoMap: Map<Int, HLSoundDeviceInfoEntity> = buildCurrentAvailableUpgradePromptDeviceInfoMap()
    ): C6201UpgradePromptRequest {
        return C6201UpgradePromptRequest(
            deviceSn = currentTrackedDeviceSn(),
            deviceInfoMap = deviceInfoMap,
            isBindCmdFinish = false,
            isAppStore = false
        )
    }

    private fun buildCurrentAvailableUpgradePromptDeviceInfoMap(): Map<Int, HLSoundDeviceInfoEntity> {
        return buildAvailableUpgradePromptDeviceInfoMap(buildHomeUpgradeDeviceInfoTypes().orEmpty())
    }

    /**
     * Treats a failed login refresh, an empty account id or a failed full style sync as "empty".
     * Only when all three pass does it count presets stored in the repository for the account.
     */
    internal suspend fun isMyPresetEmpty(): Boolean {
        if (!PresetSyncCoordinator.checkAndRefreshLogin(false)) {
            return true
        }

        val accountId = AccountManager.getAccountId()
        if (accountId.isEmpty()) {
            return true
        }

        val styleSynced = PresetSyncCoordinator.syncMyPresetStylesFull()
        if (!styleSynced) {
            return true
        }

        return presetRepository.getAllPresetsCoreOnce(accountId).isEmpty()
    }

    /**
     * Sends three separate device messages: a UAC stream setting with only the fifth flag true,
     * monitor control disabled with zero values and a default effect config, and wave control
     * switched off.
     */
    private fun resetProfessionalParam() {
        sendMsgToDevice {
            obtainMessenger().setRxUACStream(
                HLAudioUACStream(
                    false, false, false, false,
                    true, false, false, false
                )
            )
        }

        sendMsgToDevice {
            obtainMessenger().setMonitorControlParam(
                HLMonitorControlEntity(
                    false,
                    0, 0,
                    HLMonitorEffectConfigEntity()
                )
            )
        }

        sendMsgToDevice {
            obtainMessenger().setWaveControlParam(
                HLAudioWaveControlEntity(false)
            )
        }
    }

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.SetMusicStyleResponseData -> {
                LogUtil.i(getTAG()) { "receiveData MusicStyleResponseData and request novice" }
                // After a music style set is acknowledged, the novice parameters are read back
                // from the device.
                obtainMessenger().getAudioNovice()
            }

            is ProtocolData.DeviceInfoData -> {
                LogUtil.i(getTAG()) { "result.deviceInfoData " + data.deviceInfoData }
                DeviceRuntimeCoordinator.updateDeviceInfoList(data.deviceInfoData)
                // Register requests run on IO in their own coroutine, so this notification handler
                // carries on without waiting for them.
                viewModelScope.launch(Dispatchers.IO) {
                    PresetSyncCoordinator.requestSoundCardMasterRegisterIfNeeded(data.deviceInfoData)
                }

                // 如果是主声卡且是 USB 连接（非 BLE），确保更新 USB 设备的 sn 字段
                if (data.deviceInfoData.deviceType == DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value &&
                    ServiceManager.usbService().isConnected() &&
                    !ServiceManager.bleService().isBle
                ) {
                    val usbDevice = ServiceManager.globalService().deviceInfo().usbDevice
                    if (usbDevice != null && data.deviceInfoData.sn.isNotBlank()) {
                        val oldSn = usbDevice.sn
                        val newSn = data.deviceInfoData.sn
                        // 只在当前 sn 为占位符（空或全是"-"）时才更新
                        if (oldSn.isNullOrBlank() || oldSn.all { it == '-' }) {
                            LogUtil.i(getTAG()) { "更新 USB 设备的 SN: $oldSn -> $newSn" }
                            usbDevice.sn = newSn
                        }
                    }
                }

                // The UI state is sent whether or not the USB serial number was updated above.
                sendUiState { HLDeviceVolTrack6201UiState.DeviceInfoState(data.deviceInfoData) }
            }

            is ProtocolData.HeartBeatData -> {
                handleHeartBeat(data)
            }

            is ProtocolData.HlVirtualRemoteControlResponseData -> {
                // Suspends this notification handler for 400 ms before reading the virtual remote
                // control state back.
                delay(400)
                obtainMessenger().getVirtualRemoteControl()
            }

            is ProtocolData.HlVirtualRemoteControlGetData -> {
                handleReverbVolUpdate(data.value.reverbVol)
            }

            is ProtocolData.HlAudioNoviceAndProfessionalParamData -> {
                handleDeviceRuntimeLoaded(data.value.noviceMode, data.value.professionalMode)
            }

            is ProtocolData.HlOpenAndCloseMusicStyleData -> {
                PresetRuntimeCoordinator.setMusicStyleOpenStatus(data.value)
            }

            is ProtocolData.HLAudioRemoteMusicStyleInfo -> {
                // Marks the device as the preset source and arms pendingRemotePresetRefresh. The
                // two reads below produce the parameter reply that consumes the flag in
                // handleDeviceRuntimeLoaded.
                PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.DEVICE)
                pendingRemotePresetRefresh = true
                sendMsgToDevice {
                    obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
                    obtainMessenger().getAudioNovice()
                }
                PageStateManager.closeSpecifyPage()
            }

            is ProtocolData.HlAudioStreamInVolumeSet -> {
                sendUiState { HLDeviceVolTrack6201UiState.StreamInVolumeState(data.value) }
            }

            is SetAudioStreamOutData -> {
                // Only a successful set arms the warning check. The following volume read delivers
                // HlAudioStreamOutVolumeSet, which consumes it.
                if (data.isSuc) {
                    pendingWirelessMonitorVolumeWarningCheck = true
                    obtainMessenger().getStreamOutVolume()
                }
            }

            is ProtocolData.HlAudioStreamOutVolumeSet -> {
                // The snapshot is updated on every reading, even when no warning is possible, so
                // the next comparison always uses the latest values.
                val snapshotChanged = updateWirelessMonitorSnapshotAndCheckWarning(data.value)
                val shouldCheckWarning = pendingWirelessMonitorVolumeWarningCheck && snapshotChanged
                pendingWirelessMonitorVolumeWarningCheck = false

                var warningTextId: Int? = null
                // Without a cached heartbeat no warning is produced. Because the &&
                // short-circuits, the warning is only consumed when the volume crosses a
                // threshold. For example, owsVol 40, not muted, earphones connected, armed and
                // changed from 30 gives the high warning if consumeWirelessMonitorVolumeWarning
                // returns true. If it returns false, 40 cannot match the low branch, so no warning
                // is sent.
                heartInfo?.let { heart ->
                    if (shouldCheckWarning &&
                        data.value.owsMute != DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value &&
                        heart.earConnectState != DeviceControlConstant.HeartBleEarConnectState.NOT_CONNECT.value
                    ) {
                        when {
                            data.value.owsVol >= VOLUME_HIGH_THRESHOLD &&
                                    ServiceManager.c6201().consumeWirelessMonitorVolumeWarning(C6201WirelessMonitorVolumeWarning.HIGH) -> {
                                warningTextId = R.string.volume_too_high_warning
                            }

                            data.value.owsVol < VOLUME_LOW_THRESHOLD &&
                                    ServiceManager.c6201().consumeWirelessMonitorVolumeWarning(C6201WirelessMonitorVolumeWarning.LOW) -> {
                                warningTextId = R.string.volume_too_low_warning
                            }

                            else -> Unit
                        }
                    }
                }

                // Copied into a val so the sendUiState lambda captures a fixed value instead of
                // the local var.
                val warningId = warningTextId
                sendUiState { HLDeviceVolTrack6201UiState.StreamOutVolumeState(data.value, warningId) }
            }

            is ProtocolData.SetChainVuResponseData -> {
                sendUiState { HLDeviceVolTrack6201UiState.SetChainVuResponseState(data.isSuc) }
            }

            is ProtocolData.HlVuAllInAndOut -> {
                sendUiState { HLDeviceVolTrack6201UiState.GetChainInputAndOutputVuState(data.value) }
            }

            else -> {
                sendUiState { HLDeviceVolTrack6201UiState.OTHER(data) }
            }
        }
    }

    /**
     * firstHeart is computed before heartInfo is overwritten. After the condition below,
     * hasReceivedHomeUpgradePromptHeart is always true. The guide path runs only for the first
     * heartbeat this ViewModel sees and only while neither guide version has been seen.
     */
    private suspend fun handleHeartBeat(data: ProtocolData.HeartBeatData) {
        val firstHeart = heartInfo == null
        heartInfo = data.heartBeatData
        if (pendingHomeUpgradePromptHeartReadyCheck ||
            pendingHomeUpgradePromptVersionReadyCheck ||
            !hasReceivedHomeUpgradePromptHeart
        ) {
            hasReceivedHomeUpgradePromptHeart = true
        }
        sendUiState { HLDeviceVolTrack6201UiState.HeartInfo(data.heartBeatData) }
        checkPendingHomeUpgradePromptOnHeart()
        if (!firstHeart || GuideHelp.hadSawGuide() || GuideHelp.hadSawGuideV2()) {
            return
        }

        if (!PresetSyncCoordinator.checkAndRefreshLogin()) {
            LogUtil.d(getTAG()) { "not login" }
            // When the login refresh fails, login is collected on IO, and judgeGuide runs for each
            // successful login result emitted.
            viewModelScope.launch(Dispatchers.IO) {
                AccountManager.login().collect { loginResult ->
                    LogUtil.i(getTAG()) { "AccountManager.login()" + loginResult.state }
                    if (loginResult.state) {
                        judgeGuide(data)
                    }
                }
            }
        } else {
            LogUtil.d(getTAG()) { "is login-" }
            judgeGuide(data)
        }
    }

    /**
     * Returns true on the first reading or when volume or mute differs from the previous one. For
     * example, 25/0 followed by 25/0 returns false, and 25/0 followed by 28/0 returns true.
     */
    private fun updateWirelessMonitorSnapshotAndCheckWarning(data: HLAudioOutVoiceEntity): Boolean {
        val previousVol = lastWirelessMonitorVol
        val previousMute = lastWirelessMonitorMute

        // 先把最新状态缓存下来，下一次再拿它和这一次做对比。
        lastWirelessMonitorVol = data.owsVol
        lastWirelessMonitorMute = data.owsMute

        // 首次拿到状态时直接允许进入预警判断。
        if (previousVol == null || previousMute == null) {
            return true
        }

        // 只有音量或静音状态发生变化，才允许进入预警判断。
        return previousVol != data.owsVol || previousMute != data.owsMute
    }

    /**
     * Forwards the volume only when it is the first value or differs from the last one. For
     * example, with 0.5 stored, a new 0.5 is not sent and 0.6 is. curReverbVol and
     * defaultReverbVol are always updated.
     */
    private fun handleReverbVolUpdate(newVol: Float) {
        val shouldNotify = defaultReverbVol == null || defaultReverbVol != newVol
        curReverbVol = newVol

        if (shouldNotify) {
            viewModelScope.launch {
                LogUtil.d(getTAG()) { "send curReverbVol :  $newVol" }
                RemoteSharedFlowManager.sendReverbVol(newVol)
            }
        }
        defaultReverbVol = newVol
    }

    fun stopVuNotify() {
        obtainMessenger().stopCmdNotify()
    }

    /**
     * A null map is ignored. The reported list is built on the caller's thread, and the upload is
     * handed to runOnIo.
     */
    internal fun handleDeviceInfoChange(deviceInfoMap: Map<Int, HLSoundDeviceInfoEntity>?) {
        deviceInfoMap?.let {
            val toUploadList = DeviceExtInfoMapper.buildDevExtInfoList(deviceInfoMap).toMutableList()
            runOnIo {
                reportDevExtInfo(toUploadList)
            }
        }
    }

    private suspend fun reportDevExtInfo(toUploadList: MutableList<DevExtInfo>) {
        // An empty list produces no network request.
        if (toUploadList.isNotEmpty()) {
            LogUtil.i(getTAG()) { "上报设备扩展信息" }
            deviceInfoManager.reportDeviceExtInfo(DevExtInfoListRequest(toUploadList))
        }
    }

    private fun registerDeviceInfoObserverIfNeeded() {
        if (isDeviceInfoObserverRegistered) {
            return
        }
        deviceInfoRuntimeData.deviceInfoMap.observeForever(deviceObserver)
        isDeviceInfoObserverRegistered = true
    }

    /**
     * observeForever is not bound to any lifecycle, so the observer must be removed here. Stopping
     * the retry job cancels any pending prompt loop.
     */
    override fun onCleared() {
        super.onCleared()
        stopHomeUpgradePromptRetry()
        if (isDeviceInfoObserverRegistered) {
            deviceInfoRuntimeData.deviceInfoMap.removeObserver(deviceObserver)
            isDeviceInfoObserverRegistered = false
        }
    }


    /**
     * The guide flags are checked again when the coroutine runs, because a login may finish long
     * after the heartbeat arrived.
     */
    internal fun judgeGuide(result: ProtocolData.HeartBeatData) {
        viewModelScope.launch {
            if (!GuideHelp.hadSawGuide() && !GuideHelp.hadSawGuideV2()) {
                LogUtil.d(getTAG()) { "hadSawGuide false" }
                sendUiState { HLDeviceVolTrack6201UiState.GuideState(result.heartBeatData) }
            }
        }
    }

    /**
     * The remote-refresh flag is consumed on the calling coroutine before the IO work starts, so a
     * remote change reported afterwards arms a fresh flag. The IO overload takes its arguments in
     * the opposite order.
     */
    private fun handleDeviceRuntimeLoaded(
        noviceData: HLAudioSimpleMusicEntity,
        proData: HLAudioProfessionalMusicStyleEntity
    ) {
        val shouldRefreshMyPresets = consumeRemotePresetRefreshFlag()

        sendMsgToDevice {
            obtainMessenger().getOpenAndCloseMusicStyle()
        }

        viewModelScope.launch(Dispatchers.IO) {
            handleDeviceRuntimeLoaded(proData, noviceData, shouldRefreshMyPresets)
        }
    }

    private fun consumeRemotePresetRefreshFlag(): Boolean {
        val shouldRefreshMyPresets = pendingRemotePresetRefresh
        pendingRemotePresetRefresh = false
        return shouldRefreshMyPresets
    }

    /**
     * Keeps current's track lists and replaces only the applying entry in each with the device's
     * applying entry. deviceCore is mutated in place before the copy. If either coreInfo is null,
     * device is returned unchanged. For example, current [A, B*, C] and device [X*, Y] give [A,
     * X*, C].
     */
    internal fun mergeApplyingTracks(
        current: HLMusicStyleEntity,
        device: HLMusicStyleEntity
    ): HLMusicStyleEntity {
        val currentCore = current.coreInfo ?: return device
        val deviceCore = device.coreInfo ?: return device
        deviceCore.vocal1Track = mergeApplyingTrack(currentCore.vocal1Track, deviceCore.vocal1Track) { it.isApplying }
        deviceCore.vocal2Track = mergeApplyingTrack(currentCore.vocal2Track, deviceCore.vocal2Track) { it.isApplying }
        deviceCore.instTrack = mergeApplyingTrack(currentCore.instTrack, deviceCore.instTrack) { it.isApplying }
        deviceCore.accTrack = mergeApplyingTrack(currentCore.accTrack, deviceCore.accTrack) { it.isApplying }
        return device.copy(coreInfo = deviceCore)
    }

    /**
     * Returns deviceList when currentList is empty. Returns currentList unchanged when the device
     * list has no applying item or the current list has none.
     */
    private fun <T> mergeApplyingTrack(
        currentList: List<T>,
        deviceList: List<T>,
        isApplying: (T) -> Boolean
    ): List<T> {
        if (currentList.isEmpty()) {
            return deviceList
        }
        val deviceApplying = deviceList.firstOrNull(isApplying) ?: return currentList
        val currentIndex = currentList.indexOfFirst(isApplying)
        if (currentIndex < 0) {
            return currentList
        }
        return currentList.toMutableList().apply {
            this[currentIndex] = deviceApplying
        }
    }

    /**
     * The analytics event is reported before the upload. On success, a failure to apply the preset
     * to the device is only logged, and the UI still receives a success state with the music id.
     * Cancellation sends nothing.
     */
    private suspend fun saveCurrentPreset() {
        C6201AnalyticsReporter.reportSaveMyPresetButtonClick(PresetRuntimeCoordinator.selectedPresetSource.value)
        when (val uploadResult = presetSaveCoordinator.uploadMusicStyle()) {
            is PresetUploadResult.Success -> {
                runCatching {
                    applySavedPresetToDevice(uploadResult.musicStyle)
                }.onFailure { applyError ->
                    LogUtil.e(getTAG()) { "applySavedPresetToDevice failed: ${applyError.message}" }
                }
                sendUiState {
                    HLDeviceVolTrack6201UiState.SavePresetState(
                        true,
                        uploadResult.musicStyle.info.musicId.orEmpty()
                    )
                }
            }

            is PresetUploadResult.Failure -> {
                sendUiState { HLDeviceVolTrack6201UiState.SavePresetState(false, reason = uploadResult.reason) }
            }

            PresetUploadResult.Cancelled -> Unit
        }
    }

    /**
     * The preset payload is dispatched before the open status, and both go through the
     * dispatcher's sendMsgToDevice handlers.
     */
    private suspend fun applySavedPresetToDevice(musicStyle: HLMusicStyleEntity) {
        val payload = devicePresetSwitchCoordinator.buildSwitchPayload(musicStyle)
        applyDispatcher.dispatchPresetPayload(payload)
        applyDispatcher.dispatchOpenIfNeeded()
    }

    private fun applyNoviceAndProfessionalMusicStyle(data: HLAudioNoviceAndProfessionalMusicStyleEntity) {
        obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(data)
    }

    private fun applyOpenAndCloseMusicStyle(open: Int) {
        obtainMessenger().setOpenAndCloseMusicStyle(open)
    }

    private suspend fun handleDeviceObserverUpdate(deviceInfo: Map<Int, HLSoundDeviceInfoEntity>) {
        checkPendingHomeUpgradePromptIfReady()
        val loginReady = PresetSyncCoordinator.checkAndRefreshLogin(false)
        if (!loginReady) {
            return
        }
        handleDeviceInfoChange(deviceInfo)
    }

    /**
     * Converts the device parameters into runtime data and then reconciles that data with the
     * runtime snapshot, the repository backup and the cloud backup. For an unchanged preset, only
     * core info is refreshed and the function returns before the cloud fetch.
     */
    private suspend fun handleDeviceRuntimeLoaded(
        proData: HLAudioProfessionalMusicStyleEntity,
        noviceData: HLAudioSimpleMusicEntity,
        isRemotePresetRefresh: Boolean
    ) {
        val musicData =
            MusicStyleMapper.convertToRuntimeData(proData, noviceData)
        // Compared against the runtime snapshot, or the original backup when no snapshot exists,
        // to decide whether a remote refresh hides the device card.
        val oldPreset = PresetRuntimeCoordinator.getDeviceRuntimeSnapshot()?.musicStyle
            ?: PresetRuntimeCoordinator.getDeviceOriginalBackup()?.musicStyle

        if (HLDeviceVolTrack6201RemotePresetDecision.shouldSuppressDeviceCard(
                isRemotePresetRefresh = isRemotePresetRefresh,
                oldPreset = oldPreset,
                newPreset = musicData
            )
        ) {
            PresetRuntimeCoordinator.suppressDeviceCardAfterPrompt()
        }

        val hadSnapshot = PresetRuntimeCoordinator.getDeviceRuntimeSnapshot() != null
        val previousRuntime = PresetRuntimeCoordinator.getRuntimeData()
        // Once a snapshot exists, the previous runtime's track lists are kept and only the
        // applying tracks come from the device.
        val nextRuntime = if (hadSnapshot) {
            mergeApplyingTracks(
                previousRuntime,
                musicData
            )
        } else {
            musicData
        }
        // Despite its name, this is true when a snapshot exists and both runtimes share the same
        // non-blank musicId. For example, "m1" and "m1" give true, while a blank previous id gives
        // false.
        val musicIdChanged = hadSnapshot &&
                !previousRuntime.info.musicId.isNullOrBlank() &&
                previousRuntime.info.musicId == nextRuntime.info.musicId
        val selectionSource = PresetRuntimeCoordinator.selectedPresetSource.value
        // UNKNOWN is promoted to DEVICE. Any other source chosen elsewhere is left as it is.
        if (selectionSource == PresetRuntimeCoordinator.PresetSelectionSource.UNKNOWN || selectionSource == PresetRuntimeCoordinator.PresetSelectionSource.DEVICE) {
            PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.DEVICE)
        }

        // Same preset as the current runtime: only refresh its core info
        if (musicIdChanged) {
            previousRuntime.coreInfo = nextRuntime.coreInfo
            PresetRuntimeCoordinator.setRuntimeData(previousRuntime)
            return
        }

        PresetRuntimeCoordinator.setRuntimeData(nextRuntime)
        // Runs only the first time. It stores the snapshot, then picks a backup: the repository
        // copy when the user is logged in and a musicId exists, otherwise the runtime data itself.
        if (!hadSnapshot) {
            PresetRuntimeCoordinator.storeDeviceRuntimeSnapshotIfAbsent(PresetRuntimeCoordinator.copyRuntimeData())

            // A failed login refresh yields an empty account id, which skips the repository
            // lookup.
            val accountId = if (PresetSyncCoordinator.checkAndRefreshLogin()) {
                AccountManager.getAccountId()
            } else {
                ""
            }
            val musicId = nextRuntime.info.musicId.orEmpty()
            val backup = if (accountId.isNotBlank() && musicId.isNotBlank()) {
                presetRepository.getPresetCore(accountId, musicId)
            } else {
                null
            } ?: nextRuntime
            PresetRuntimeCoordinator.setRuntimeBackUpData(backup)
            PresetRuntimeCoordinator.storeDeviceOriginalBackupIfAbsent(
                PresetRuntimeCoordinator.copyRuntimeData(backup)
            )
        }
        // Runs on every call that does not return early, including the first. A null result leaves
        // all backups as set above.
        val fetchedBackup = devicePresetSwitchCoordinator.fetchDeviceBackupFromCloudInternal(nextRuntime, allowRetry = false)

        if (fetchedBackup != null) {
            PresetRuntimeCoordinator.setRuntimeBackUpData(fetchedBackup)

            val snapshotMusicId =
                PresetRuntimeCoordinator.getDeviceRuntimeSnapshot()?.musicStyle?.info?.musicId
            // The original backup is replaced only when the snapshot has no musicId or the same
            // musicId as the fetched backup, so a cloud copy of a different preset never
            // overwrites it.
            if (snapshotMusicId.isNullOrBlank() || snapshotMusicId == fetchedBackup.info.musicId) {
                PresetRuntimeCoordinator.updateDeviceOriginalBackup(fetchedBackup)
            }
            PresetRuntimeCoordinator.updateDeviceRuntimeSnapshotCover(fetchedBackup)
            PresetRuntimeCoordinator.updateRuntimeCoverIfChanged(fetchedBackup)
        }
    }
}
