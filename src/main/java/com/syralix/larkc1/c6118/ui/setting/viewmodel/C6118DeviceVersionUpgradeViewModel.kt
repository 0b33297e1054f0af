/*
 * Keeps the version-upgrade page's check result current and publishes it as page state. A start or
 * refresh intent first shows any cached ready result, seeds the observed mic state, forces
 * device-info reloads, and then queues an upgrade check through the sequencer. Heartbeat mic
 * changes and version updates queue short-delayed checks, and a runtime release resets everything.
 * Each check loads a result, publishes it, and may queue itself again with a smaller retry count.
 * The field lastUpgradeMicOnlineState is shared by refreshPageStateNow and the heartbeat handling,
 * so only real changes trigger a check.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.syralix.application.common.base.IUiState
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6118.data.firmware.C6118LegacyUpgradeInfoAdapter
import com.syralix.larkc1.c6118.data.firmware.C6118UpgradeCheckResult
import com.syralix.larkc1.c6118.data.runtime.C6118DeviceInfoRuntimeData
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeDevice
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeSessionEvent
import com.syralix.larkc1.c6118.ui.base.BaseViewModel6118
import com.syralix.larkc1.c6118.ui.base.C6118UpgradeRefreshSequencer
import com.syralix.larkc1.c6118.ui.setting.contract.C6118DeviceVersionPageState
import com.syralix.larkc1.c6118.ui.setting.contract.C6118DeviceVersionUpgradeIntent
import com.syralix.larkc1.c6118.ui.setting.contract.C6118DeviceVersionUpgradeUiState
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.Protocol6118Data

/**
 * C6118 版本升级页 ViewModel。
 * 监听会影响展示的运行时事件并刷新页面状态。
 */
class C6118DeviceVersionUpgradeViewModel : BaseViewModel6118<C6118DeviceVersionUpgradeIntent>() {
    /**
     * A chain runs the first check plus up to 3 retries spaced 3 s apart, and runtime events wait
     * 150 ms before checking.
     */
    private companion object {
        const val UPGRADE_REFRESH_MAX_RETRY_COUNT = 3
        const val UPGRADE_REFRESH_RETRY_DELAY_MS = 3_000L
        const val UPGRADE_REFRESH_SETTLE_DELAY_MS = 150L
    }

    /**
     * Holds the last result sent to the page, and it goes back to the default on runtime release.
     */
    var latestCheckResult: C6118UpgradeCheckResult = C6118UpgradeCheckResult()
        private set

    /**
     * Null means no mic state has been seen since start or release, so the next heartbeat always
     * counts as a change.
     */
    private var lastUpgradeMicOnlineState: Pair<Boolean, Boolean>? = null

    /**
     * The sequencer passes the value given to request straight to runUpgradeRefresh as its retry
     * count.
     */
    private val upgradeRefreshSequencer =
        C6118UpgradeRefreshSequencer(
            scope = vmScope,
            runRefresh = ::runUpgradeRefresh
        )

    override suspend fun onStart() {
        super.onStart()
        refreshPageStateNow()
    }

    /** C6118DeviceVersionUpgradeViewModel 页面主动请求时只消费页面状态意图。 */
    override suspend fun handleUserIntent(intent: C6118DeviceVersionUpgradeIntent) {
        when (intent) {
            C6118DeviceVersionUpgradeIntent.RefreshPageState -> refreshPageStateNow()
        }
    }

    /** 页面不直接消费原始协议包，统一由运行时事件驱动 UI 刷新。 */
    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) = Unit

    /** 页面只响应运行时变化。 */
    override suspend fun handleRuntimeSessionUpdate(update: C6118RuntimeSessionEvent) {
        when (update) {
            is C6118RuntimeSessionEvent.HeartInfoUpdated -> {
                // A check is queued only when the (tx1, tx2) pair changes. For example, (true,
                // false) followed by (true, true) triggers one, but a repeated (true, true) does
                // not.
                if (updateObservedMicOnlineState(
                        mic1Online = update.heartInfo.tx1Online,
                        mic2Online = update.heartInfo.tx2Online
                    )
                ) {
                    requestUpgradeCheckRefresh(delayMs = UPGRADE_REFRESH_SETTLE_DELAY_MS)
                }
            }

            C6118RuntimeSessionEvent.DeviceVersionUpdated -> {
                requestUpgradeCheckRefresh(delayMs = UPGRADE_REFRESH_SETTLE_DELAY_MS)
            }

            C6118RuntimeSessionEvent.DeviceSnUpdated -> Unit

            // Clearing the adapter cache here keeps a later start from showing a result that is
            // out of date. The default result is then published to reset the page.
            C6118RuntimeSessionEvent.RuntimeReleased -> {
                latestCheckResult = C6118UpgradeCheckResult()
                lastUpgradeMicOnlineState = null
                cancelUpgradeRefreshJobs()
                C6118LegacyUpgradeInfoAdapter.clearCachedReadyUpgradeCheckResult()
                sendPageState(latestCheckResult)
            }
        }
    }

    override fun onCleared() {
        // Queued checks are stopped before the base class is cleared.
        cancelUpgradeRefreshJobs()
        super.onCleared()
    }

    private suspend fun refreshPageStateNow() {
        // Any cached result is shown first so the page has content before the device reloads and
        // the check complete.
        publishCachedUpgradeStateIfAvailable()
        refreshRuntimeNow()
        // Seeding from the current heartbeat keeps an unchanged heartbeat that arrives soon after
        // from queuing a second check.
        currentRuntimeHeartInfo()?.let { heartInfo ->
            updateObservedMicOnlineState(
                mic1Online = heartInfo.tx1Online,
                mic2Online = heartInfo.tx2Online
            )
        }

        // 页面回显前先强制刷新接收端及在线发射端的设备信息。
        requestRuntimeSnapshot()
        // This request runs with no delay and the full retry budget.
        requestUpgradeCheckRefresh()
    }

    /**
     * The receiver is always reloaded, but transmitters are reloaded only when the runtime data
     * marks them online.
     */
    private fun requestRuntimeSnapshot() {
        ensureRxDeviceInfoLoaded(force = true)
        if (C6118DeviceInfoRuntimeData.isTx1Online) {
            ensureDeviceInfoLoaded(C6118RuntimeDevice.TX1, force = true)
        }
        if (C6118DeviceInfoRuntimeData.isTx2Online) {
            ensureDeviceInfoLoaded(C6118RuntimeDevice.TX2, force = true)
        }
    }

    private fun requestUpgradeCheckRefresh(
        delayMs: Long = 0L,
        retryCount: Int = UPGRADE_REFRESH_MAX_RETRY_COUNT
    ) {
        upgradeRefreshSequencer.request(
            value = retryCount,
            delayMs = delayMs
        )
    }

    private suspend fun runUpgradeRefresh(retryCount: Int) {
        // 检查结果需要重试且没有待处理请求时，延迟后再次刷新。
        publishUpgradeState()
        // Trace: a run with 3 whose result wants a retry queues 2 after 3000 ms, then 1, then 0,
        // so at most 4 loads happen. When another request is already pending, no retry is queued
        // and that request carries its own count.
        if (latestCheckResult.shouldRetryRefresh() &&
            retryCount > 0 &&
            !upgradeRefreshSequencer.hasPendingRequest()
        ) {
            upgradeRefreshSequencer.request(
                value = retryCount - 1,
                delayMs = UPGRADE_REFRESH_RETRY_DELAY_MS
            )
        }
    }

    private suspend fun publishUpgradeState() {
        latestCheckResult = C6118LegacyUpgradeInfoAdapter.loadUpgradeCheckResult()
        sendPageState(latestCheckResult)
    }

    private fun publishCachedUpgradeStateIfAvailable() {
        // When there is no cached ready result, nothing changes and nothing is published.
        val cachedResult = C6118LegacyUpgradeInfoAdapter.readCachedReadyUpgradeCheckResult() ?: return
        latestCheckResult = cachedResult
        sendPageState(cachedResult)
    }

    private fun sendPageState(checkResult: C6118UpgradeCheckResult) {
        sendUiState {
            C6118DeviceVersionUpgradeUiState.PageState(
                C6118DeviceVersionPageState(checkResult = checkResult)
            )
        }
    }

    /**
     * The new pair is stored every time, and the method returns true only when it differs from the
     * last stored pair.
     */
    private fun updateObservedMicOnlineState(
        mic1Online: Boolean,
        mic2Online: Boolean
    ): Boolean {
        val observedState = mic1Online to mic2Online
        val changed = lastUpgradeMicOnlineState != observedState
        lastUpgradeMicOnlineState = observedState
        return changed
    }

    private fun cancelUpgradeRefreshJobs() {
        upgradeRefreshSequencer.cancel()
    }
}
