/*
 * Drives the device home page by keeping two copies of the device state: what the device last
 * reported and what the screen shows, which user edits change ahead of any device reply. Each user
 * setting is applied to the shown copy, queued as a pending operation and sent to the device; each
 * USB set reply takes the oldest queued operation and either keeps the edit or rolls back that one
 * field. Heartbeat updates overwrite both copies, and changes in which mics are online, version
 * updates and network reconnects trigger a firmware upgrade check. Every state change goes through
 * one page-state builder, which skips sending a page state equal to the last one sent.
 */
package com.syralix.larkc1.c6118.ui.home.viewmodel

import com.blankj.utilcode.util.NetworkUtils
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6118.analytics.C6118AnalyticsReporter
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareUpgradeCoordinator
import com.syralix.larkc1.c6118.data.firmware.C6118LegacyUpgradeInfoAdapter
import com.syralix.larkc1.c6118.data.firmware.C6118UpgradeCheckResult
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeDevice
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeSessionEvent
import com.syralix.larkc1.c6118.ui.base.BaseViewModel6118
import com.syralix.larkc1.c6118.ui.base.C6118UpgradeRefreshSequencer
import com.syralix.larkc1.c6118.ui.home.HLSound6118HeartEntity
import com.syralix.larkc1.c6118.ui.home.intent.HLDevice6118Intent
import com.syralix.larkc1.c6118.ui.home.intent.HLDevice6118SetOperation
import com.syralix.larkc1.c6118.ui.home.uistate.C6118HomeBlockReason
import com.syralix.larkc1.c6118.ui.home.uistate.C6118HomePageState
import com.syralix.larkc1.c6118.ui.home.uistate.HLDevice6118UiState
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.Protocol6118Data
import com.syralix.util.LogUtil
import java.util.ArrayDeque
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class HLDevice6118ViewModel : BaseViewModel6118<HLDevice6118Intent>() {
    companion object {
        private const val NOISE_SWITCH_ANALYTICS_DELAY_MS = 3_000L
        private const val UPGRADE_REFRESH_RETRY_DELAY_MS = 3_000L
        private const val UPGRADE_REFRESH_MAX_RETRY_COUNT = 3

        /**
         * The open state is sent as 0 and the closed state as 1, so true maps to
         * LEGACY_LIGHT_VALUE_OPEN.
         */
        private const val LEGACY_LIGHT_VALUE_OPEN = 0
        private const val LEGACY_LIGHT_VALUE_CLOSE = 1
    }

    /**
     * Last device-reported state; rollbacks copy fields back from here.
     */
    private var deviceHeartInfo: HLSound6118HeartEntity = HLSound6118HeartEntity()
    /**
     * State shown on screen: equal to deviceHeartInfo after a heartbeat, and ahead of it while
     * optimistic edits await their replies.
     */
    private var uiHeartInfo: HLSound6118HeartEntity = HLSound6118HeartEntity()
    private var txIdentifyOpen: Boolean = false
    /**
     * Last Tx identify value the device accepted or reported; txIdentifyOpen is reset to it when a
     * TX_IDENTIFY set fails.
     */
    private var confirmedTxIdentifyOpen: Boolean = false
    private var noiseSwitchAnalyticsJob: Job? = null
    /**
     * Used by publishPageState to skip sending a page state equal to the last one sent.
     */
    private var lastPublishedPageState: C6118HomePageState? = null
    /**
     * Null until the first mic snapshot, so the first heartbeat after startup or after
     * RuntimeReleased counts as a change.
     */
    private var lastUpgradeMicOnlineState: Pair<Boolean, Boolean>? = null
    private var latestUpgradeCheckResult: C6118UpgradeCheckResult = C6118UpgradeCheckResult()

    /**
     * FIFO matched to set replies by arrival order: each sendHomeSetOperation appends one entry
     * and each SetResponseData removes the oldest, so replies must come back in the order the
     * commands were sent.
     */
    private val pendingSetOperations = ArrayDeque<HLDevice6118SetOperation>()
    private val upgradeRefreshSequencer = C6118UpgradeRefreshSequencer(
        scope = vmScope,
        runRefresh = ::runUpgradeRefresh,
    )
    private val upgradeNetworkStatusListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onDisconnected() = Unit

        // Each reconnect requests a fresh upgrade check with the full retry count.
        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            requestUpgradeCheckRefresh()
        }
    }
    /**
     * tryEmit never suspends: with no collector the result is simply lost, and once 8 values are
     * buffered for slow collectors further results are dropped.
     */
    private val _setResultEventFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 8)
    val setResultEventFlow = _setResultEventFlow.asSharedFlow()

    /**
     * Returns null when the runtime has no heartbeat yet. Otherwise it seeds both copies from it
     * and records the state as published, so a later publishPageState with the same state sends
     * nothing.
     */
    fun prepareInitialPageState(): C6118HomePageState? {
        val heartInfo = currentRuntimeHeartInfo() ?: return null
        mapHeartInfo(heartInfo).also {
            deviceHeartInfo = it
            uiHeartInfo = it
        }
        return buildPageState().also { pageState ->
            lastPublishedPageState = pageState
        }
    }

    /**
     * Sends the current state even when it equals the last one sent, unlike publishPageState.
     */
    fun republishCurrentPageState() {
        val pageState = buildPageState()
        lastPublishedPageState = pageState
        sendUiState { HLDevice6118UiState.PageState(pageState) }
    }

    override suspend fun onCreate() {
        super.onCreate()
        vmScope.launch {
            // Every result from the shared adapter replaces the local one, so the reminder dot
            // follows checks started elsewhere too.
            C6118LegacyUpgradeInfoAdapter.latestUpgradeCheckResultFlow.collect { upgradeCheckResult ->
                latestUpgradeCheckResult = upgradeCheckResult
                publishPageState()
            }
        }
    }

    override suspend fun onStart() {
        super.onStart()
        // The runtime is refreshed first so the heartbeat read next is current.
        refreshRuntimeNow()
        currentRuntimeHeartInfo()?.let {
            applyDeviceHeartInfo(mapHeartInfo(it))
            // 首页切回前台时补齐一次当前麦克风在线态快照，后续升级刷新才有稳定基线。
            updateObservedMicOnlineState(it.tx1Online, it.tx2Online)
        }
        // applyDeviceHeartInfo may have skipped sending an unchanged state, so the page state is
        // sent again here unconditionally.
        republishCurrentPageState()
        ensureRxDeviceInfoLoaded()
        ensureDeviceInfoLoaded(C6118RuntimeDevice.TX1)
        ensureDeviceInfoLoaded(C6118RuntimeDevice.TX2)
        registerUpgradeNetworkStatusListenerIfNeeded()
        requestUpgradeCheckRefresh()
        requestTxIdentifyNow()
    }

    override suspend fun handleUserIntent(intent: HLDevice6118Intent) {
        when (intent) {
            is HLDevice6118Intent.SetNoiseLevel -> {
                // Level is reported to analytics right away and always with isOpen = true; only
                // the switch is debounced.
                updateLocalHeartInfo { it.copy(noiseLevel = intent.level) }
                sendHomeSetOperation(HLDevice6118SetOperation.NOISE_LEVEL) {
                    obtainMessenger().setNoiseLevel(intent.level)
                }
                C6118AnalyticsReporter.reportNoiseSetting(isOpen = true, level = intent.level)
            }

            is HLDevice6118Intent.SetNoiseSwitch -> {
                updateLocalHeartInfo { it.copy(noiseOpen = intent.isOpen) }
                sendHomeSetOperation(HLDevice6118SetOperation.NOISE_SWITCH) {
                    obtainMessenger().setNoiseSwitch(intent.isOpen)
                }
                reportNoiseSwitchSetting(intent.isOpen)
            }

            is HLDevice6118Intent.SetVoiceLevel -> {
                updateLocalHeartInfo { it.copy(voiceLevel = intent.value) }
                sendHomeSetOperation(HLDevice6118SetOperation.VOICE_LEVEL) {
                    obtainMessenger().setVoiceLevel(intent.value)
                }
            }

            is HLDevice6118Intent.SetVoiceMode -> {
                updateLocalHeartInfo { it.copy(voiceMode = intent.value) }
                sendHomeSetOperation(HLDevice6118SetOperation.VOICE_MODE) {
                    obtainMessenger().setVoiceMode(intent.value)
                }
                C6118AnalyticsReporter.reportChannelMode(intent.value)
            }

            is HLDevice6118Intent.SetLight -> {
                updateLocalHeartInfo { it.copy(lightOpen = intent.isOpen) }
                sendHomeSetOperation(HLDevice6118SetOperation.LIGHT) {
                    obtainMessenger().setLight(
                        if (intent.isOpen) {
                            LEGACY_LIGHT_VALUE_OPEN
                        } else {
                            LEGACY_LIGHT_VALUE_CLOSE
                        }
                    )
                }
            }

            is HLDevice6118Intent.SetEq -> {
                updateLocalHeartInfo {
                    // A preset button changes both the on flag and the preset level; the sub
                    // switch changes only the on flag, though both send the same value to the
                    // device.
                    if (intent.fromPresetButton) {
                        it.copy(presetOpen = intent.isOpen, presetLevel = intent.value)
                    } else {
                        it.copy(presetOpen = intent.isOpen)
                    }
                }
                // EQ 子开关与预设切换执行同一协议动作。
                sendHomeSetOperation(
                    if (intent.fromPresetButton) {
                        HLDevice6118SetOperation.EQ_PRESET
                    } else {
                        HLDevice6118SetOperation.EQ_SWITCH
                    }
                ) {
                    obtainMessenger().setBeautyVoice(if (intent.isOpen) 1 else 0, intent.value)
                }
                C6118AnalyticsReporter.reportEqSetting(
                    isOpen = intent.isOpen,
                    presetValue = intent.value,
                )
            }

            is HLDevice6118Intent.SetTxIdentify -> {
                // Only the value 1 is treated as open; any other value shows as closed.
                txIdentifyOpen = intent.value == 1
                publishPageState()
                sendHomeSetOperation(HLDevice6118SetOperation.TX_IDENTIFY) {
                    obtainMessenger().setTxIdentify(intent.value)
                }
            }
        }
    }

    override suspend fun onStop() {
        super.onStop()
        // Replies that arrive after this find the queue empty and are ignored, so edits still
        // awaiting a reply stay on screen until the next heartbeat overwrites them.
        pendingSetOperations.clear()
        cancelNoiseSwitchAnalyticsReport()
    }

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        // Only USB data is handled; other transports are ignored.
        if (type != DeviceDataType.USB) return

        when (data) {
            is Protocol6118Data.SetResponseData -> {
                // A reply with nothing queued is dropped, and no result event is emitted for it.
                val operation = pendingSetOperations.pollFirst() ?: return
                // Checked after the oldest entry is removed, so this looks only at newer
                // operations still waiting. For example, two quick noise-level sets where the
                // first fails: the second is still queued, so the screen keeps its value instead
                // of going back to the device value.
                val hasPendingSameGroup = pendingSetOperations.any {
                    it.hasSameRollbackGroup(operation)
                }
                if (data.isSuc) {
                    if (operation == HLDevice6118SetOperation.TX_IDENTIFY) {
                        // Only a successful TX_IDENTIFY reply moves the confirmed value; other
                        // successful sets wait for the next heartbeat to update deviceHeartInfo.
                        confirmedTxIdentifyOpen = txIdentifyOpen
                        publishPageState()
                    }
                } else {
                    rollbackOptimisticOperation(operation, hasPendingSameGroup = hasPendingSameGroup)
                }
                _setResultEventFlow.tryEmit(data.isSuc)
            }

            is Protocol6118Data.TxIdentifyInfo -> {
                LogUtil.i(TAG) { "Mic辨识开关(设备回包上报)=${data.isOpen}" }
                // A device report sets both values at once, replacing any optimistic Tx identify
                // value.
                confirmedTxIdentifyOpen = data.isOpen
                txIdentifyOpen = data.isOpen
                publishPageState()
            }

            else -> Unit
        }
    }

    override suspend fun handleRuntimeSessionUpdate(update: C6118RuntimeSessionEvent) {
        when (update) {
            is C6118RuntimeSessionEvent.HeartInfoUpdated -> {
                val mappedHeartInfo = mapHeartInfo(update.heartInfo)
                // The mic snapshot must be taken from the raw heartbeat before it is applied; a
                // first snapshot or any online change, such as (true,false) to (true,true),
                // schedules a check 150 ms later.
                val isMobileEntryChanged = updateObservedMicOnlineState(
                    update.heartInfo.tx1Online,
                    update.heartInfo.tx2Online,
                )
                applyDeviceHeartInfo(mappedHeartInfo)
                if (isMobileEntryChanged) {
                    requestUpgradeCheckRefresh(delayMs = 150L)
                }
            }

            C6118RuntimeSessionEvent.DeviceVersionUpdated -> {
                requestUpgradeCheckRefresh(delayMs = 150L)
            }

            C6118RuntimeSessionEvent.DeviceSnUpdated -> Unit

            C6118RuntimeSessionEvent.RuntimeReleased -> {
                // Clearing the result and the cached adapter result hides the reminder dot, and
                // the null snapshot makes the next heartbeat trigger a fresh check.
                latestUpgradeCheckResult = C6118UpgradeCheckResult()
                lastUpgradeMicOnlineState = null
                cancelUpgradeRefreshJobs()
                C6118LegacyUpgradeInfoAdapter.clearCachedReadyUpgradeCheckResult()
                publishPageState()
            }
        }
    }

    /**
     * Blocks only when both mics are offline; muted mics still count as online here.
     */
    fun resolveMicRequiredBlockReason(): C6118HomeBlockReason? {
        if (hasAnyMicOnline(uiHeartInfo)) {
            return null
        }
        return C6118HomeBlockReason.MIC_DISCONNECTED
    }

    /**
     * Offline is checked before muted, so with no mic online the reason is always
     * MIC_DISCONNECTED.
     */
    fun resolveRxAndNoiseBlockReason(): C6118HomeBlockReason? {
        if (!hasAnyMicOnline(uiHeartInfo)) {
            return C6118HomeBlockReason.MIC_DISCONNECTED
        }
        if (isAllOnlineMicMuted(uiHeartInfo)) {
            return C6118HomeBlockReason.ALL_ONLINE_MIC_MUTED
        }
        return null
    }

    /**
     * Any optimistic edit still waiting for its reply is overwritten here as well.
     */
    private fun applyDeviceHeartInfo(newHeartInfo: HLSound6118HeartEntity) {
        // 心跳上报到达后以设备真值覆盖 UI 态，并刷新一次页面状态。
        deviceHeartInfo = newHeartInfo
        uiHeartInfo = newHeartInfo
        publishPageState()
    }

    private fun updateLocalHeartInfo(transform: (HLSound6118HeartEntity) -> HLSound6118HeartEntity) {
        // 本地乐观更新只作用于 UI 展示层，等待协议回包后再决定提交还是回滚。
        uiHeartInfo = transform(uiHeartInfo)
        publishPageState()
    }

    private fun mapHeartInfo(heartInfo: Protocol6118Data.HeartInfo): HLSound6118HeartEntity {
        return HLSound6118HeartEntity(
            mic1Online = heartInfo.tx1Online,
            mic2Online = heartInfo.tx2Online,
            mic1Mute = heartInfo.tx1Muted,
            mic2Mute = heartInfo.tx2Muted,
            mic1Power = heartInfo.tx1Battery,
            mic2Power = heartInfo.tx2Battery,
            mic1Charging = heartInfo.tx1Charging,
            mic2Charging = heartInfo.tx2Charging,
            rxCamPower = heartInfo.rxCamBattery,
            rxCamCharging = heartInfo.rxCamCharging,
            noiseOpen = heartInfo.noiseLevel != 0,
            noiseLevel = heartInfo.noiseLevel,
            voiceLevel = heartInfo.voiceLevel,
            voiceMode = heartInfo.voiceMode,
            autoPowerOffOpen = heartInfo.autoPowerOffOpen,
            lightOpen = heartInfo.lightOpen,
            presetLevel = heartInfo.beautyAudioMode,
            presetOpen = heartInfo.beautyAudioOpen,
        )
    }

    private fun publishPageState() {
        val pageState = buildPageState()
        // Relies on C6118HomePageState equality; an unchanged state is not sent again.
        if (pageState == lastPublishedPageState) {
            return
        }
        lastPublishedPageState = pageState
        sendUiState { HLDevice6118UiState.PageState(pageState) }
    }

    private fun buildPageState(): C6118HomePageState {
        return C6118HomePageState(
            heartInfo = uiHeartInfo,
            txIdentifyOpen = txIdentifyOpen,
            showUpgradeDot = C6118FirmwareUpgradeCoordinator.shouldShowReminderDot(latestUpgradeCheckResult),
        )
    }

    /**
     * Restores every shown field from the device copy, not just one.
     */
    private fun rollbackOptimisticHeartInfo() {
        uiHeartInfo = deviceHeartInfo
        publishPageState()
    }

    private fun rollbackOptimisticOperation(
        operation: HLDevice6118SetOperation?,
        hasPendingSameGroup: Boolean,
    ) {
        // A newer edit to the same group is still in flight, so rolling back now would replace its
        // value with stale device state.
        if (hasPendingSameGroup) return

        when (operation) {
            HLDevice6118SetOperation.TX_IDENTIFY -> {
                txIdentifyOpen = confirmedTxIdentifyOpen
                publishPageState()
            }

            // Each case restores only the fields its operation changed, so other optimistic edits
            // still in flight stay on screen.
            HLDevice6118SetOperation.NOISE_LEVEL -> {
                uiHeartInfo = uiHeartInfo.copy(noiseLevel = deviceHeartInfo.noiseLevel)
                publishPageState()
            }

            HLDevice6118SetOperation.NOISE_SWITCH -> {
                uiHeartInfo = uiHeartInfo.copy(noiseOpen = deviceHeartInfo.noiseOpen)
                publishPageState()
            }

            HLDevice6118SetOperation.VOICE_LEVEL -> {
                uiHeartInfo = uiHeartInfo.copy(voiceLevel = deviceHeartInfo.voiceLevel)
                publishPageState()
            }

            HLDevice6118SetOperation.VOICE_MODE -> {
                uiHeartInfo = uiHeartInfo.copy(voiceMode = deviceHeartInfo.voiceMode)
                publishPageState()
            }

            HLDevice6118SetOperation.LIGHT -> {
                uiHeartInfo = uiHeartInfo.copy(lightOpen = deviceHeartInfo.lightOpen)
                publishPageState()
            }

            HLDevice6118SetOperation.EQ_SWITCH -> {
                uiHeartInfo = uiHeartInfo.copy(presetOpen = deviceHeartInfo.presetOpen)
                publishPageState()
            }

            HLDevice6118SetOperation.EQ_PRESET -> {
                uiHeartInfo = uiHeartInfo.copy(
                    presetOpen = deviceHeartInfo.presetOpen,
                    presetLevel = deviceHeartInfo.presetLevel,
                )
                publishPageState()
            }

            // With no operation known, both the Tx identify value and the whole heart state are
            // reset to their confirmed values.
            null -> {
                txIdentifyOpen = confirmedTxIdentifyOpen
                rollbackOptimisticHeartInfo()
            }
        }
    }

    private fun hasAnyMicOnline(heartInfo: HLSound6118HeartEntity): Boolean {
        // 首页大多数业务依赖“至少一支麦在线”这一前提，这里统一收口判断。
        return heartInfo.mic1Online || heartInfo.mic2Online
    }

    /**
     * Checks only the mics that are online: (on, muted) with (off, not muted) gives true, and no
     * mic online gives false.
     */
    private fun isAllOnlineMicMuted(heartInfo: HLSound6118HeartEntity): Boolean {
        return when {
            heartInfo.mic1Online && heartInfo.mic2Online ->
                heartInfo.mic1Mute && heartInfo.mic2Mute

            heartInfo.mic1Online -> heartInfo.mic1Mute
            heartInfo.mic2Online -> heartInfo.mic2Mute
            else -> false
        }
    }

    /**
     * Defaults to the full retry budget; each automatic retry passes a smaller count.
     */
    private fun requestUpgradeCheckRefresh(delayMs: Long = 0L, retryCount: Int = UPGRADE_REFRESH_MAX_RETRY_COUNT) {
        upgradeRefreshSequencer.request(value = retryCount, delayMs = delayMs)
    }

    private suspend fun runUpgradeRefresh(retryCount: Int) {
        // Replaces the result without publishing; the page dot is updated by the adapter flow
        // collected in onCreate.
        latestUpgradeCheckResult = C6118LegacyUpgradeInfoAdapter.loadUpgradeCheckResult()
        // 结果需要重试且没有排队中的请求时，在剩余次数内延迟再刷新一次。
        if (latestUpgradeCheckResult.shouldRetryRefresh() && retryCount > 0 && !upgradeRefreshSequencer.hasPendingRequest()) {
            requestUpgradeCheckRefresh(
                delayMs = UPGRADE_REFRESH_RETRY_DELAY_MS,
                retryCount = retryCount - 1,
            )
        }
    }

    private fun registerUpgradeNetworkStatusListenerIfNeeded() {
        // The registered check keeps repeated onStart calls from adding the listener twice.
        if (NetworkUtils.isRegisteredNetworkStatusChangedListener(upgradeNetworkStatusListener)) {
            return
        }
        NetworkUtils.registerNetworkStatusChangedListener(upgradeNetworkStatusListener)
    }

    private fun unregisterUpgradeNetworkStatusListenerIfNeeded() {
        if (!NetworkUtils.isRegisteredNetworkStatusChangedListener(upgradeNetworkStatusListener)) {
            return
        }
        NetworkUtils.unregisterNetworkStatusChangedListener(upgradeNetworkStatusListener)
    }

    private fun requestTxIdentifyNow() {
        sendMsgToDevice {
            obtainMessenger().getTxIdentify()
        }
    }

    private fun sendHomeSetOperation(
        operation: HLDevice6118SetOperation,
        block: () -> Unit,
    ) {
        // The operation is queued before the command is sent, so a fast reply always finds its
        // entry.
        pendingSetOperations.addLast(operation)
        sendMsgToDevice { block() }
    }

    private fun reportNoiseSwitchSetting(isOpen: Boolean) {
        // Each new toggle cancels the pending report, so only a state that stays unchanged for 3 s
        // is reported.
        cancelNoiseSwitchAnalyticsReport()
        // 降噪开关连续点击时，只保留最后一次状态上报，避免把瞬时点击全量打到埋点侧。
        noiseSwitchAnalyticsJob = vmScope.launch {
            delay(NOISE_SWITCH_ANALYTICS_DELAY_MS)
            C6118AnalyticsReporter.reportNoiseSetting(
                isOpen = isOpen,
                level = uiHeartInfo.noiseLevel,
            )
        }
    }

    private fun cancelNoiseSwitchAnalyticsReport() {
        noiseSwitchAnalyticsJob?.cancel()
        noiseSwitchAnalyticsJob = null
    }

    /**
     * Returns true on the first call, when there is no snapshot yet, and whenever either mic's
     * online flag differs from the last snapshot; the snapshot is always replaced.
     */
    private fun updateObservedMicOnlineState(mic1Online: Boolean, mic2Online: Boolean): Boolean {
        val nextState = mic1Online to mic2Online
        val entryChanged = lastUpgradeMicOnlineState != nextState
        lastUpgradeMicOnlineState = nextState
        return entryChanged
    }

    private fun cancelUpgradeRefreshJobs() {
        upgradeRefreshSequencer.cancel()
    }

    /**
     * Tears down the queue, debounce job, refresh jobs and network listener before the base class
     * clears, so no refresh or reconnect callback runs on this instance afterwards.
     */
    override fun onCleared() {
        pendingSetOperations.clear()
        lastPublishedPageState = null
        cancelNoiseSwitchAnalyticsReport()
        cancelUpgradeRefreshJobs()
        unregisterUpgradeNetworkStatusListenerIfNeeded()
        super.onCleared()
    }
}
