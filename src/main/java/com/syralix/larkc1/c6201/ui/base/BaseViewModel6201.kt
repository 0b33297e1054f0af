/*
 * Base view model for pages that talk to the device through a ProtocolSender6201. It receives USB
 * and BLE connection events and drops any that are not for the active route or for the tracked
 * device SN. After a transport switch it restarts the heartbeat, and after a BLE disconnect it
 * runs a time-bounded reconnect loop before falling back to the normal disconnect flow. Two fields
 * hold state across calls: the listener-registered flag and the reconnect job. The tracked SN
 * lives in ConnectionCoordinator. The transport-switch listener is added in onCreate or
 * addDeviceConnectListener and removed in onCleared.
 */
package com.syralix.larkc1.c6201.ui.base

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.base.CommonUiState
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.model.BleConnectState
import com.syralix.application.service.model.ConnectStatus
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.application.service.model.UsbConnectState
import com.syralix.application.service.viewmodel.BaseCommViewModel
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.navigation.session.C6201TransportAutoSwitchCoordinator
import com.syralix.larkc1.c6201.navigation.session.ConnectionCoordinator
import com.syralix.larkc1.c6201.navigation.session.SessionResetPolicy
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.util.LogUtil

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

abstract class BaseViewModel6201<uiIntent : IUiIntent> : BaseCommViewModel<uiIntent>(),
    C6201TransportAutoSwitchCoordinator.TransportSwitchListener {
    companion object {
        /**
         * Reconnect budget. Each loop pass waits at least 1,000 ms, so at most five attempts start
         * (at roughly 0, 1, 2, 3 and 4 s) before the 5,000 ms timeout fires.
         */
        private const val BLE_RECONNECT_TIMEOUT_MS = 5_000L
        private const val BLE_RECONNECT_RETRY_INTERVAL_MS = 1_000L
        /**
         * Passed to suppressConnectToast on every reconnect attempt and on the timeout disconnect.
         * It is longer than the 5,000 ms reconnect budget.
         */
        private const val BLE_RECONNECT_TOAST_SUPPRESS_MS = 7_000L
    }

    /**
     * 已注册透传优先切换监听, 防止重复注册造成重复事件分发
     */
    private var isTransportSwitchListenerRegistered = false

    /**
     * BLE断开后的自动重连任务, 连接成功或重连结束时清理
     */
    private var bleReconnectJob: Job? = null

    /**
     * The cast throws ClassCastException if the base class returns a sender of another type.
     */
    override fun obtainMessenger(): ProtocolSender6201 {
        return super.obtainMessenger() as ProtocolSender6201
    }

    /**
     * Called from notifyData after the base class has handled each incoming packet.
     */
    abstract suspend fun handleNotification(result: IProtocolData, type: DeviceDataType)

    /**
     * Wires both connection callbacks into the handlers below. The registration flag means
     * repeated calls add the transport-switch listener only once.
     */
    fun addDeviceConnectListener() {
        setupDeviceConnectCallback(
            usbStateChange = { state -> handleUsbConnectState(state) },
            bleStateChange = { state -> handleBleConnectState(state) }
        )
        registerTransportSwitchListener()
    }

    /**
     * 注册透传优先切换监听器
     *
     * 只在尚未注册时调用全局单例协调器添加当前页面监听,
     * ViewModel 销毁时再移除以避免页面泄漏
     */
    private fun registerTransportSwitchListener() {
        if (isTransportSwitchListenerRegistered) return
        C6201TransportAutoSwitchCoordinator.addListener(this)
        isTransportSwitchListenerRegistered = true
    }

    /**
     * 移除透传优先切换监听器
     *
     * 防止 ViewModel 销毁后仍收到 USB/BLE 切换回调造成无效 UI 处理
     */
    fun unregisterTransportSwitchListener() {
        if (!isTransportSwitchListenerRegistered) return
        C6201TransportAutoSwitchCoordinator.removeListener(this)
        isTransportSwitchListenerRegistered = false
    }

    /**
     * 重启心跳轮询
     *
     * 在 USB/BLE 透传切换成功后调用
     */
    protected fun restartHeartBeat() {
        LogUtil.i(TAG) { "Restarting heart beat after transport switch" }
        // Stops the heartbeat first, then starts it with immediate = true, so polling goes out
        // through the sender of the newly active transport.
        DeviceRuntimeCoordinator.stopHeartBeat()
        DeviceRuntimeCoordinator.startHeartBeat(obtainMessenger(), immediate = true)
    }

    /**
     * USB 透传切换成功回调
     *
     * 切换到 USB 成功后重启心跳
     */
    override fun onSwitchToUsbSuccess() {
        LogUtil.i(TAG) { "Transport switched to USB, restarting heart beat" }
        restartHeartBeat()
    }

    /**
     * BLE 透传切换成功回调
     *
     * 切换到 BLE 成功后重启心跳
     */
    override fun onSwitchToBleSuccess() {
        LogUtil.i(TAG) { "Transport switched to BLE, restarting heart beat" }
        restartHeartBeat()
    }

    /**
     * 子类需要循环查询时可主动启动心跳;
     */
    fun startHeartLoop(immediate: Boolean = true) {
        // Records the SN for the current connect type before polling begins, so heartbeat results
        // belong to a tracked device.
        syncCurrentDeviceSn()
        DeviceRuntimeCoordinator.startHeartBeat(obtainMessenger(), immediate)
    }

    fun stopHeartLoop() {
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP together with NEW_TASK finishes every activity above an existing
     * main activity instance.
     */
    fun finishToHome() {
        ARouter.getInstance()
            .build("/app/HLMainActivity")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation()
    }

    protected override suspend fun onCreate() {
        super.onCreate()
        // Registering here as well means pages that never call addDeviceConnectListener still get
        // transport-switch callbacks.
        registerTransportSwitchListener()
    }

    /**
     * 页面恢复时重新检查当前连接方式的连接状态, 未连接时按断开处理
     */
    protected override suspend fun onResume() {
        val isBleRoute = ServiceManager.bleService().isBle()
        val bleConnected = ServiceManager.bleService().isConnected()
        val usbConnected = ServiceManager.usbService().isConnected()
        val trackedSn = currentTrackedDeviceSn()
        val usbServiceSn = ConnectionCoordinator.resolveConnectedDeviceSn(DeviceDataType.USB)
        LogUtil.i(TAG) {
            "onResume connect recheck: isBleRoute=$isBleRoute, bleConnected=$bleConnected, usbConnected=$usbConnected, trackedSn=$trackedSn, usbServiceSn=$usbServiceSn"
        }
        // Only the active route is rechecked; the other transport's state is only logged. A
        // DISCONNECT passed here updates the UI only and keeps the heartbeat and caches, unlike
        // CONNECT_FAIL.
        if (isBleRoute) {
            if (!bleConnected) {
                LogUtil.i(TAG) { "onResume treat as BLE disconnect, trackedSn=$trackedSn" }
                handleDeviceConnectStatus(ConnectStatus.DISCONNECT, DeviceDataType.BLE)
                return
            }
            syncCurrentDeviceSn(DeviceDataType.BLE)
        } else {
            if (!usbConnected) {
                LogUtil.i(TAG) { "onResume treat as USB disconnect, trackedSn=$trackedSn, usbServiceSn=$usbServiceSn" }
                handleDeviceConnectStatus(ConnectStatus.DISCONNECT, DeviceDataType.USB)
                return
            }
            // On resume the returned SN is used only for logging.
            val syncedSn = syncCurrentDeviceSn(DeviceDataType.USB)
            LogUtil.i(TAG) { "onResume confirmed USB connected, syncedSn=$syncedSn" }
        }
    }

    override suspend fun notifyData(result: IProtocolData, type: DeviceDataType) {
        // Base handling runs first, then the subclass hook.
        super.notifyData(result, type)
        handleNotification(result, type)
    }

    /**
     * 处理BLE连接状态变化
     *
     * 成功连接后同步当前设备 SN 并通知协调器 BLE 可写；
     * 断开时优先尝试自动重连, 否则按断开流程处理
     */
    protected override suspend fun handleBleConnectState(state: BleConnectState) {
        // Normalized SN from the event. It is null when the event carries no device.
        val connectedDeviceSn = SessionResetPolicy.normalizeDeviceSn(state.device?.deviceSN)

        when (state.status) {
            ConnectStatus.CONNECT_SUCCESS -> {
                // The connection is back, so any running reconnect loop is cancelled. Its finally
                // block also clears the in-progress mark and hides the loading indicator.
                bleReconnectJob?.cancel()
                bleReconnectJob = null
                sendUiState {
                    CommonUiState.HideLoading()
                }
                syncCurrentDeviceSn(
                    type = DeviceDataType.BLE,
                    preferredSn = connectedDeviceSn
                )
                // The event SN is synced first with preferredSn, then the shared handler repeats
                // the cleanup and emits DeviceConnect.
                handleDeviceConnectStatus(state.status, DeviceDataType.BLE)
            }

            ConnectStatus.DISCONNECT,
            ConnectStatus.CONNECT_FAIL -> {
                // Reconnect takes precedence over the disconnect. While a reconnect is starting or
                // running, the event is swallowed, and the UI only sees a disconnect if the
                // reconnect times out.
                if (tryStartBleReconnect(state.device)) {
                    return
                }
                // Drops a disconnect for a device other than the tracked one. When
                // tryStartBleReconnect returned false because of an SN mismatch, this check
                // rejects the event too.
                if (!ConnectionCoordinator.shouldHandleDisconnect(DeviceDataType.BLE, connectedDeviceSn)) {
                    LogUtil.i(TAG) {
                        "ignore BLE disconnect event because target sn mismatched, eventSn=$connectedDeviceSn, currentSn=${currentTrackedDeviceSn()}"
                    }
                    return
                }
                handleDeviceConnectStatus(state.status, DeviceDataType.BLE)
                return
            }

        }

        // Reached only on CONNECT_SUCCESS or on a status the when does not match, because both
        // failure branches return.
        C6201TransportAutoSwitchCoordinator.onBleWriteAvailable()
    }

    /**
     * 处理USB连接状态变化
     *
     * 成功连接后同步当前设备 SN 并通知协调器 USB 可写；
     * 断开时通知透传协调器 USB 已断开, 再按断开流程处理
     */
    protected override suspend fun handleUsbConnectState(state: UsbConnectState) {
        val connectedDeviceSn = SessionResetPolicy.normalizeDeviceSn(state.device?.sn)
        LogUtil.i(TAG) {
            "handleUsbConnectState status=${state.status}, eventSn=$connectedDeviceSn, trackedSn=${currentTrackedDeviceSn()}, usbServiceConnected=${ServiceManager.usbService().isConnected()}"
        }
        when (state.status) {
            ConnectStatus.CONNECT_SUCCESS -> {
                syncCurrentDeviceSn(
                    type = DeviceDataType.USB,
                    preferredSn = connectedDeviceSn
                )
                handleDeviceConnectStatus(state.status, DeviceDataType.USB)
            }

            ConnectStatus.DISCONNECT,
            ConnectStatus.CONNECT_FAIL -> {
                // USB has no reconnect, so only the SN filter runs before the disconnect is
                // handled.
                if (!ConnectionCoordinator.shouldHandleDisconnect(DeviceDataType.USB, connectedDeviceSn)) {
                    LogUtil.i(TAG) {
                        "ignore USB disconnect event because target sn mismatched, eventSn=$connectedDeviceSn, currentSn=${currentTrackedDeviceSn()}"
                    }
                    return
                }
                // The transport coordinator is told about the detach before the page shows the
                // disconnect.
                C6201TransportAutoSwitchCoordinator.onUsbDetached(null, isOnUsbOnlyPage = false)
                handleDeviceConnectStatus(state.status, DeviceDataType.USB)
                return
            }

        }

        // As with BLE, reached only when no failure branch returned.
        C6201TransportAutoSwitchCoordinator.onUsbWriteAvailable()
    }

    /**
     * 通用设备连接状态处理
     *
     * 根据连接方式过滤无关事件, 仅处理当前连接方式的状态变更
     */
    override suspend fun handleDeviceConnectStatus(status: ConnectStatus, type: DeviceDataType) {
        LogUtil.i(TAG) { "handleDeviceConnectStatus: status=$status, type=$type" }

        // An event is accepted only for the route isBle() reports. For example, a USB DISCONNECT
        // while isBle() is true is dropped here without any UI change.
        val isBleEvent = type == DeviceDataType.BLE && ServiceManager.bleService().isBle()
        val isUsbEvent = type == DeviceDataType.USB && !ServiceManager.bleService().isBle()

        if (!isBleEvent && !isUsbEvent) return

        when (status) {
            ConnectStatus.CONNECT_SUCCESS -> {
                // Repeats the reconnect cleanup so that a BLE success arriving here by any path
                // still stops the loop and the loading indicator.
                if (type == DeviceDataType.BLE) {
                    bleReconnectJob?.cancel()
                    bleReconnectJob = null
                    sendUiState {
                        CommonUiState.HideLoading()
                    }
                }
                syncCurrentDeviceSn(type)
                sendUiState {
                    CommonUiState.DeviceConnect(type = type)
                }
            }

            // DISCONNECT only updates the UI. The heartbeat, preset cache and tracked SN are kept.
            ConnectStatus.DISCONNECT -> {
                sendUiState {
                    CommonUiState.DeviceDisconnect(
                        type = type
                    )
                }
            }

            // CONNECT_FAIL tears down the runtime state (heartbeat, preset cache, tracked SN), the
            // same teardown as a reconnect timeout.
            ConnectStatus.CONNECT_FAIL -> {
                DeviceRuntimeCoordinator.stopHeartBeat()
                PresetRuntimeCoordinator.clearDeviceRuntimeCache()
                ConnectionCoordinator.clearTrackedDeviceSn()
                sendUiState {
                    CommonUiState.DeviceDisconnect(
                        type = type
                    )
                }
            }
        }
    }

    /**
     * 当前处于 BLE 且存在旧 MAC 时, 启动断连后的自动重连流程
     */
    private fun tryStartBleReconnect(disconnectedDevice: SyraLixBleDeviceInfo?): Boolean {
        // Returns false off the BLE route, and the caller then continues with the normal
        // disconnect path.
        if (!ServiceManager.bleService().isBle()) return false

        // The MAC comes from the event's device, or else from the global device info. With neither
        // available, no reconnect is possible.
        val bleDeviceMac = disconnectedDevice?.deviceMac
            ?: ServiceManager.globalService().deviceInfo().bleDevice?.deviceMac
            ?: return false
        val disconnectedDeviceSn = SessionResetPolicy.normalizeDeviceSn(disconnectedDevice?.deviceSN)
        // An SN mismatch means this disconnect is not for the tracked device, so no reconnect is
        // started.
        if (!ConnectionCoordinator.shouldHandleDisconnect(DeviceDataType.BLE, disconnectedDeviceSn)) {
            LogUtil.i(TAG) {
                "skip BLE reconnect because target sn mismatched, eventSn=$disconnectedDeviceSn, currentSn=${currentTrackedDeviceSn()}"
            }
            return false
        }

        // Duplicate disconnect events during a running reconnect are swallowed without starting a
        // second job.
        if (bleReconnectJob?.isActive == true) {
            LogUtil.i(TAG) { "BLE reconnect already running, mac=$bleDeviceMac" }
            return true
        }

        // Marked before launch and cleared in reconnectBleDevice's finally, on every exit path of
        // the loop.
        ConnectionCoordinator.markBleReconnectInProgress(true)
        bleReconnectJob = vmScope.launch {
            reconnectBleDevice(bleDeviceMac)
        }
        return true
    }

    /**
     * 按 MAC 重连 BLE 设备, 5 秒内未连接上则执行统一断开失败流程
     */
    private suspend fun reconnectBleDevice(deviceMac: String) {
        try {
            LogUtil.i(TAG) { "start BLE reconnect, mac=$deviceMac" }
            sendUiState {
                CommonUiState.ShowLoading()
            }
            // withTimeout throws TimeoutCancellationException after 5,000 ms, which is caught
            // below. The loop condition asks whether any BLE device is connected, not specifically
            // this MAC.
            withTimeout(BLE_RECONNECT_TIMEOUT_MS) {
                // 周期性按 MAC 查找 BLE 设备并发起连接, 直到连接成功
                while (!ServiceManager.bleService().isConnected()) {
                    val device = ServiceManager.bleService().getDeviceByMac(deviceMac)
                    if (device == null) {
                        LogUtil.w(TAG) { "BLE reconnect device not found by mac=$deviceMac" }
                        delay(BLE_RECONNECT_RETRY_INTERVAL_MS)
                        continue
                    }

                    // runCatching also catches cancellation, including the timeout. It is rethrown
                    // so the loop stops instead of retrying after being cancelled.
                    runCatching {
                        DeviceConnectVariable.suppressConnectToast(BLE_RECONNECT_TOAST_SUPPRESS_MS)
                        ServiceManager.bleService().connectDevice(device)
                    }.onFailure {
                        if (it is CancellationException) throw it
                        LogUtil.e(TAG) { "BLE reconnect attempt failed: ${it.message}" }
                    }
                    // The wait after each attempt gives the connect call time to finish before
                    // isConnected is checked again.
                    delay(BLE_RECONNECT_RETRY_INTERVAL_MS)
                }
            }
            // Reached only when the loop exits because the BLE service reports a connection.
            LogUtil.i(TAG) { "BLE reconnect success, mac=$deviceMac" }
            syncCurrentDeviceSn(DeviceDataType.BLE)
            sendUiState {
                CommonUiState.DeviceConnect(type = DeviceDataType.BLE)
            }
        } catch (e: TimeoutCancellationException) {
            LogUtil.w(TAG) { "BLE reconnect timeout, mac=$deviceMac" }
            disconnectBleReconnectDevice(deviceMac)
            handleBleReconnectFailed()
        } finally {
            ConnectionCoordinator.markBleReconnectInProgress(false)
            sendUiState {
                CommonUiState.HideLoading()
            }
            bleReconnectJob = null
        }
    }

    /**
     * 超时后按重连 MAC 主动断开底层 BLE 连接
     */
    private fun disconnectBleReconnectDevice(deviceMac: String) {
        // The MAC is looked up again. If it is not found, the disconnect is skipped, but the
        // failure flow still runs afterwards.
        val device = ServiceManager.bleService().getDeviceByMac(deviceMac)
        if (device == null) {
            LogUtil.w(TAG) { "BLE reconnect timeout disconnect skipped because device not found by mac=$deviceMac" }
            return
        }

        runCatching {
            DeviceConnectVariable.suppressConnectToast(BLE_RECONNECT_TOAST_SUPPRESS_MS)
            ServiceManager.bleService().disconnectDevice(device)
        }.onFailure {
            LogUtil.e(TAG) { "BLE reconnect timeout disconnect failed: ${it.message}" }
        }
    }

    /**
     * 重连超时后回到普通断开流程
     */
    private suspend fun handleBleReconnectFailed() {
        // Emits the disconnect directly, without handleDeviceConnectStatus's route filter.
        DeviceRuntimeCoordinator.stopHeartBeat()
        PresetRuntimeCoordinator.clearDeviceRuntimeCache()
        ConnectionCoordinator.clearTrackedDeviceSn()
        sendUiState {
            CommonUiState.DeviceDisconnect(type = DeviceDataType.BLE)
        }
    }

    /**
     * 将连接事件中的设备 SN 同步到页面层跟踪状态
     *
     * @param type 连接方式, 默认取当前连接类型
     * @param preferredSn 事件对象中携带的设备 SN
     * @return 当前跟踪的设备 SN, 未获取到时返回 null
     */
    protected fun syncCurrentDeviceSn(
        type: DeviceDataType = ConnectionCoordinator.currentConnectType(),
        preferredSn: String? = null,
    ): String? {
        // The default type is evaluated at each call, so it follows whatever connect type
        // ConnectionCoordinator reports at that moment.
        return ConnectionCoordinator.syncCurrentDeviceSn(type, preferredSn)
    }

    /**
     * 获取当前页面层跟踪的设备 SN
     */
    protected fun currentTrackedDeviceSn(): String? = ConnectionCoordinator.currentTrackedDeviceSn()

    /**
     * The start and fail callbacks are empty here; subclasses may override them.
     */
    override fun onSwitchToBleStart() {
        // BLE 切换开始（可扩展）
    }

    override fun onSwitchToBleFail(reason: String) {
        // BLE 切换失败（可扩展）
    }

    override fun onSwitchToUsbStart() {
        // USB 切换开始（可扩展）
    }

    override fun onSwitchToUsbFail(reason: String) {
        // USB 切换失败（可扩展）
    }

    /**
     * ViewModel 销毁时移除透传优先切换监听器
     *
     * 防止页面退出后仍收到 USB/BLE 切换回调造成无效 UI 处理
     */
    override fun onCleared() {
        super.onCleared()
        // Runs after the base cleanup so the global coordinator no longer holds this view model.
        unregisterTransportSwitchListener()
    }
}
