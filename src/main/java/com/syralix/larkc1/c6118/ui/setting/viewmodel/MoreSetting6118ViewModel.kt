/*
 * Drives a device settings page: it turns user intents into device commands, turns USB protocol
 * notifications and runtime-session events into UI states, and keeps a firmware upgrade check
 * result on screen. Each set command first records its action in a FIFO queue, so the device's
 * bare success or failure response can be matched to a request in send order. Upgrade checks all
 * go through one sequencer, which runs runUpgradeRefresh and may retry with a smaller retry
 * budget. Lifecycle order matters: onCreate starts collecting shared upgrade results, onStart
 * refreshes the page and registers a network listener, and onCleared cancels the jobs and removes
 * the listener.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.blankj.utilcode.util.NetworkUtils
import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.httpcommon.http.entites.ProductManualInfoResponse
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6118.analytics.C6118AnalyticsReporter
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareUpgradeCoordinator
import com.syralix.larkc1.c6118.data.firmware.C6118LegacyUpgradeInfoAdapter
import com.syralix.larkc1.c6118.data.firmware.C6118UpgradeCheckResult
import com.syralix.larkc1.c6118.data.runtime.C6118DeviceInfoRuntimeData
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeDevice
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeSession
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeSessionEvent
import com.syralix.larkc1.c6118.ui.base.BaseViewModel6118
import com.syralix.larkc1.c6118.ui.base.C6118UpgradeRefreshSequencer
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.Protocol6118Data
import com.syralix.util.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayDeque

class MoreSetting6118ViewModel : BaseViewModel6118<MoreSetting6118Intent>() {
    private companion object {
        /**
         * Each delay is in milliseconds unless the name says seconds, and
         * UPGRADE_REFRESH_MAX_RETRY_COUNT is the retry budget that each new upgrade refresh
         * request starts with.
         */
        const val TOGGLE_CONFIRM_DELAY_MS = 150L
        const val UPGRADE_REFRESH_SETTLE_DELAY_MS = 150L
        const val UPGRADE_REFRESH_RETRY_DELAY_MS = 3_000L
        const val UPGRADE_REFRESH_MAX_RETRY_COUNT = 3
        const val SPEAKER_RESTART_COUNTDOWN_SECONDS = 3
        const val FACTORY_RESET_RUNTIME_RECOVERY_DELAY_MS = 1_000L
    }

    /**
     * Written by the flow collector, by every upgrade refresh and by the runtime-release reset, so
     * it holds whichever of these wrote last.
     */
    var latestCheckResult: C6118UpgradeCheckResult = C6118UpgradeCheckResult()
        private set
    /**
     * Holds one entry for each set command sent and not yet answered; handleSettingResponse
     * removes the oldest entry, so actions must be added before their command is sent.
     */
    private val pendingSettingActions: ArrayDeque<MoreSetting6118SettingAction> = ArrayDeque()
    private val upgradeRefreshSequencer = C6118UpgradeRefreshSequencer(vmScope, ::runUpgradeRefresh)
    private var smartBatteryRefreshJob: Job? = null
    private var autoSpeakerRefreshJob: Job? = null
    private var speakerRestartJob: Job? = null
    /**
     * Stays null until the first heartbeat or page refresh, so the first comparison always counts
     * as a change.
     */
    private var lastUpgradeMicOnlineState: Pair<Boolean, Boolean>? = null
    private val upgradeNetworkStatusListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            // Coming back online triggers an immediate upgrade check with the full retry budget.
            requestUpgradeCheckRefresh()
        }

        override fun onDisconnected() = Unit
    }

    override suspend fun onCreate() {
        super.onCreate()
        vmScope.launch {
            // Results loaded for other screens also reach this page, because the adapter's flow is
            // shared.
            C6118LegacyUpgradeInfoAdapter.latestUpgradeCheckResultFlow.collect { checkResult ->
                latestCheckResult = checkResult
                sendPageState(checkResult)
            }
        }
    }

    /**
     * Returns false when no heartbeat has been received yet.
     */
    fun initialMicAutoShutdownChecked(): Boolean = currentRuntimeHeartInfo()?.autoPowerOffOpen == true

    override suspend fun onStart() {
        super.onStart()
        refreshPageStateNow()
        // The registered-check keeps repeated onStart calls from adding the same listener twice.
        registerUpgradeNetworkStatusListenerIfNeeded()
    }

    override suspend fun handleUserIntent(intent: MoreSetting6118Intent) {
        when (intent) {
            MoreSetting6118Intent.RefreshPageState -> refreshPageStateNow()
            is MoreSetting6118Intent.ToggleSmartBattery -> {
                C6118AnalyticsReporter.reportSmartBattery(intent.isOpen)
                enqueuePendingSettingAction(MoreSetting6118SettingAction.SMART_BATTERY)
                // Smart battery sends 1 for open. The later read-back keeps the switch in step
                // with the device even if no response arrives.
                sendMsgToDevice { obtainMessenger().setSmartBattery(if (intent.isOpen) 1 else 0) }
                scheduleSmartBatteryRefresh()
            }

            is MoreSetting6118Intent.ToggleMicAutoShutdown -> {
                C6118AnalyticsReporter.reportMicAutoShutdown(intent.isOpen)
                enqueuePendingSettingAction(MoreSetting6118SettingAction.MIC_AUTO_SHUTDOWN)
                // Here, and for the speaker below, open sends 0 and closed sends 1, the reverse of
                // smart battery.
                sendMsgToDevice { obtainMessenger().setShutdownTime(if (intent.isOpen) 0 else 1) }
            }

            is MoreSetting6118Intent.ToggleFreePlugSpeaker -> {
                C6118AnalyticsReporter.reportFreePlugSpeaker(intent.isOpen)
                enqueuePendingSettingAction(MoreSetting6118SettingAction.SPEAKER)
                sendMsgToDevice { obtainMessenger().setSpeaker(if (intent.isOpen) 0 else 1) }
            }

            MoreSetting6118Intent.RestoreFactoryIntent -> {
                // Factory reset is queued the same way, so its response is matched in order like
                // the other set commands.
                enqueuePendingSettingAction(MoreSetting6118SettingAction.FACTORY_RESET)
                sendMsgToDevice { obtainMessenger().restoreFactory() }
            }

            is MoreSetting6118Intent.GetProductManualInfo -> requestProductManualInfo(intent.accessKey)
        }
    }

    private suspend fun requestProductManualInfo(accessKey: String) {
        val response: BaseResponse<ProductManualInfoResponse> = HttpRepository.getProductManualInfo(accessKey)
        // A failed request forwards the server message, while a successful request with no usable
        // link reports failure with a null message.
        if (!response.isSuccess()) {
            sendUiState { MoreSetting6118UiState.ProductManualInfoFetchFailed(response.msg) }
            return
        }
        // Only the first item's link is used, and a blank link counts the same as a missing one.
        val linkUrl = response.data?.items?.firstOrNull()?.linkUrl
        if (linkUrl.isNullOrBlank()) {
            sendUiState { MoreSetting6118UiState.ProductManualInfoFetchFailed(null) }
            return
        }
        sendUiState { MoreSetting6118UiState.ProductManualInfoReady(linkUrl) }
    }

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        // Only USB-sourced data updates this page; notifications from any other source are
        // dropped.
        if (type != DeviceDataType.USB) return
        when (data) {
            is Protocol6118Data.SetResponseData -> handleSettingResponse(data.isSuc)
            is Protocol6118Data.SmartBatteryInfo -> sendUiState { MoreSetting6118UiState.SmartBatteryState(data.isOpen) }
            is Protocol6118Data.SpeakerInfo -> sendUiState { MoreSetting6118UiState.AutoSpeakerState(data.isOpen) }
            else -> Unit
        }
    }

    override suspend fun handleRuntimeSessionUpdate(update: C6118RuntimeSessionEvent) {
        when (update) {
            is C6118RuntimeSessionEvent.HeartInfoUpdated -> {
                publishMicAutoShutdownState(update.heartInfo.autoPowerOffOpen)
                // An upgrade check runs only when the pair of mic online flags changes, for
                // example from (true, false) to (true, true), and not on every heartbeat; the
                // short delay gives the new device time to settle.
                if (updateObservedMicOnlineState(update.heartInfo.tx1Online, update.heartInfo.tx2Online)) {
                    requestUpgradeCheckRefresh(delayMs = UPGRADE_REFRESH_SETTLE_DELAY_MS)
                }
            }

            C6118RuntimeSessionEvent.DeviceVersionUpdated -> requestUpgradeCheckRefresh(delayMs = UPGRADE_REFRESH_SETTLE_DELAY_MS)
            C6118RuntimeSessionEvent.DeviceSnUpdated -> Unit
            // After release, the cached upgrade result is cleared and the online baseline is
            // reset, so the next session starts fresh and its first heartbeat triggers a check.
            C6118RuntimeSessionEvent.RuntimeReleased -> {
                latestCheckResult = C6118UpgradeCheckResult()
                lastUpgradeMicOnlineState = null
                cancelUpgradeRefreshJobs()
                C6118LegacyUpgradeInfoAdapter.clearCachedReadyUpgradeCheckResult()
                sendPageState(latestCheckResult)
            }
        }
    }

    private fun registerUpgradeNetworkStatusListenerIfNeeded() {
        if (NetworkUtils.isRegisteredNetworkStatusChangedListener(upgradeNetworkStatusListener)) return
        NetworkUtils.registerNetworkStatusChangedListener(upgradeNetworkStatusListener)
    }

    private fun unregisterUpgradeNetworkStatusListenerIfNeeded() {
        if (!NetworkUtils.isRegisteredNetworkStatusChangedListener(upgradeNetworkStatusListener)) return
        NetworkUtils.unregisterNetworkStatusChangedListener(upgradeNetworkStatusListener)
    }

    private fun publishMicAutoShutdownState(isOpen: Boolean) {
        sendUiState { MoreSetting6118UiState.MicAutoShutdownState(isOpen) }
    }

    override fun onCleared() {
        // The queue is cleared and the listener removed before super.onCleared, so no late
        // response or network callback acts on a cleared ViewModel.
        cancelUpgradeRefreshJobs()
        smartBatteryRefreshJob?.cancel()
        autoSpeakerRefreshJob?.cancel()
        speakerRestartJob?.cancel()
        pendingSettingActions.clear()
        unregisterUpgradeNetworkStatusListenerIfNeeded()
        super.onCleared()
    }

    private suspend fun refreshPageStateNow() {
        // Any cached result is shown first so the page isn't blank; the full reload below may then
        // replace it.
        publishCachedUpgradeStateIfAvailable()
        refreshRuntimeNow()
        currentRuntimeHeartInfo()?.let {
            publishMicAutoShutdownState(it.autoPowerOffOpen)
            // The return value is ignored; the call only seeds the baseline, so a following
            // heartbeat with the same online state won't trigger an extra upgrade check.
            updateObservedMicOnlineState(it.tx1Online, it.tx2Online)
        }
        requestRuntimeSnapshot()
        obtainMessenger().getSmartBattery()
        obtainMessenger().getSpeaker()
        requestUpgradeCheckRefresh()
    }

    private fun requestRuntimeSnapshot() {
        // The receiver info is always reloaded, and each mic's info is reloaded only when that mic
        // is reported online.
        ensureRxDeviceInfoLoaded(force = true)
        if (C6118DeviceInfoRuntimeData.isTx1Online) ensureDeviceInfoLoaded(C6118RuntimeDevice.TX1, force = true)
        if (C6118DeviceInfoRuntimeData.isTx2Online) ensureDeviceInfoLoaded(C6118RuntimeDevice.TX2, force = true)
    }

    private fun requestUpgradeCheckRefresh(delayMs: Long = 0L, retryCount: Int = UPGRADE_REFRESH_MAX_RETRY_COUNT) {
        // Each call starts a new chain with a full retry budget; the value given here is the
        // budget that runUpgradeRefresh later receives.
        upgradeRefreshSequencer.request(value = retryCount, delayMs = delayMs)
    }

    private suspend fun runUpgradeRefresh(retryCount: Int) {
        publishUpgradeState()
        // A retry is queued only if the result asks for one, budget remains, and no newer request
        // is waiting, since a waiting request brings its own budget. Starting from 3, a result
        // that keeps asking to retry gives at most 4 runs, spaced 3 seconds apart.
        if (latestCheckResult.shouldRetryRefresh() && retryCount > 0 && !upgradeRefreshSequencer.hasPendingRequest()) {
            upgradeRefreshSequencer.request(value = retryCount - 1, delayMs = UPGRADE_REFRESH_RETRY_DELAY_MS)
        }
    }

    private suspend fun publishUpgradeState() {
        latestCheckResult = C6118LegacyUpgradeInfoAdapter.loadReminderCheckResult()
        sendPageState(latestCheckResult)
    }

    private fun publishCachedUpgradeStateIfAvailable() {
        val checkResult = C6118LegacyUpgradeInfoAdapter.readCachedReadyUpgradeCheckResult() ?: return
        latestCheckResult = checkResult
        sendPageState(checkResult)
    }

    private fun sendPageState(checkResult: C6118UpgradeCheckResult) {
        sendUiState {
            MoreSetting6118UiState.PageState(
                MoreSetting6118PageState(
                    checkResult = checkResult,
                    showUpgradeDot = C6118FirmwareUpgradeCoordinator.shouldShowReminderDot(checkResult)
                )
            )
        }
    }

    private fun scheduleSmartBatteryRefresh() {
        // Cancelling first means quick repeated toggles lead to only one read-back, 150 ms after
        // the last toggle.
        smartBatteryRefreshJob?.cancel()
        smartBatteryRefreshJob = vmScope.launch {
            delay(TOGGLE_CONFIRM_DELAY_MS)
            sendMsgToDevice { obtainMessenger().getSmartBattery() }
        }
    }

    /**
     * Pair equality compares both flags, so a change in either mic counts.
     */
    private fun updateObservedMicOnlineState(tx1Online: Boolean, tx2Online: Boolean): Boolean {
        val currentOnlineState = tx1Online to tx2Online
        val changed = lastUpgradeMicOnlineState != currentOnlineState
        lastUpgradeMicOnlineState = currentOnlineState
        return changed
    }

    private fun cancelUpgradeRefreshJobs() {
        upgradeRefreshSequencer.cancel()
    }

    private fun scheduleAutoSpeakerRefresh() {
        autoSpeakerRefreshJob?.cancel()
        autoSpeakerRefreshJob = vmScope.launch {
            delay(TOGGLE_CONFIRM_DELAY_MS)
            sendMsgToDevice { obtainMessenger().getSpeaker() }
        }
    }

    private fun handleSettingResponse(isSuccess: Boolean) {
        // Set responses carry no action, so they are matched to the pending requests in send order.
        val action = if (pendingSettingActions.isEmpty()) null else pendingSettingActions.removeFirst()
        if (action == null) {
            LogUtil.w(TAG) { "Ignore unexpected set response: success=$isSuccess" }
            return
        }
        when (action) {
            MoreSetting6118SettingAction.SMART_BATTERY,
            MoreSetting6118SettingAction.MIC_AUTO_SHUTDOWN -> sendUiState { MoreSetting6118UiState.SettingResult(action, isSuccess) }

            MoreSetting6118SettingAction.SPEAKER -> handleSpeakerSettingResponse(isSuccess)

            MoreSetting6118SettingAction.FACTORY_RESET -> handleFactoryResetResponse(isSuccess)
        }
    }

    private fun enqueuePendingSettingAction(action: MoreSetting6118SettingAction) {
        pendingSettingActions.addLast(action)
    }

    private fun handleFactoryResetResponse(isSuccess: Boolean) {
        LogUtil.i(TAG) { "c6118 factory reset response success=$isSuccess" }
        sendUiState { MoreSetting6118UiState.SettingResult(MoreSetting6118SettingAction.FACTORY_RESET, isSuccess) }
        // The runtime session is shut down only when the device confirms the reset; a failure only
        // reports the result.
        if (isSuccess) startFactoryResetRuntimeRecovery()
    }

    private fun startFactoryResetRuntimeRecovery() {
        LogUtil.i(TAG) { "c6118 runtime shutdown requested by factory reset success" }
        // The session is shut down at once, and a rebuild is tried one second later, only if USB
        // is still connected; if USB has dropped, no rebuild is done here.
        C6118RuntimeSession.shutdownAsync()
        vmScope.launch {
            delay(FACTORY_RESET_RUNTIME_RECOVERY_DELAY_MS)
            if (!ServiceManager.usbService().isConnected()) {
                LogUtil.i(TAG) { "c6118 factory reset runtime recovery skipped because usb disconnected" }
                return@launch
            }
            LogUtil.i(TAG) { "c6118 factory reset runtime recovery rebuild session" }
            C6118RuntimeSession.ensureSessionActive(obtainMessenger())
            refreshRuntimeNow()
        }
    }

    private fun handleSpeakerSettingResponse(isSuccess: Boolean) {
        if (!isSuccess) {
            // On failure the switch may show a state the device didn't take, so the real speaker
            // state is read back after a short delay.
            scheduleAutoSpeakerRefresh()
            sendUiState { MoreSetting6118UiState.SettingResult(MoreSetting6118SettingAction.SPEAKER, false) }
            return
        }
        // A successful speaker change gets no immediate SettingResult; the countdown UI states
        // take its place.
        startSpeakerRestartCountdown()
    }

    private fun startSpeakerRestartCountdown() {
        speakerRestartJob?.cancel()
        // The speaker read-back is cancelled so it can't query the device during the restart.
        autoSpeakerRefreshJob?.cancel()
        sendUiState { MoreSetting6118UiState.SpeakerRestartCountdown(SPEAKER_RESTART_COUNTDOWN_SECONDS, true) }
        speakerRestartJob = vmScope.launch {
            // With 3 seconds the UI gets 3 at once, then 2 and 1 one second apart, then 0 with the
            // flag false one second later, just before the restart command; a new countdown
            // cancels the old one.
            var remainingSeconds = SPEAKER_RESTART_COUNTDOWN_SECONDS
            while (remainingSeconds > 1) {
                delay(1_000)
                remainingSeconds--
                sendUiState { MoreSetting6118UiState.SpeakerRestartCountdown(remainingSeconds, true) }
            }
            delay(1_000)
            sendUiState { MoreSetting6118UiState.SpeakerRestartCountdown(0, false) }
            sendMsgToDevice { obtainMessenger().setRestart() }
        }
    }

}
