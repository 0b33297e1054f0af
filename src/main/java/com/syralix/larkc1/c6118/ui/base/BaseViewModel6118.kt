/*
 * Gives 6118 screens a shared base that funnels USB data and connection callbacks through one path
 * and hands each protocol message to the subclass. On creation it registers the USB callbacks and
 * starts collecting runtime session events. On resume it replays the current USB state through the
 * same connect-status handler. A successful USB connect activates the shared C6118RuntimeSession
 * before the UI receives DeviceConnect. Any other status sends DeviceDisconnect first and then
 * shuts the session down. Requests for device version and SN go through the coordinator and are
 * skipped while the OTA traffic gate is open.
 */
package com.syralix.larkc1.c6118.ui.base

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.base.CommonUiState
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.model.ConnectStatus
import com.syralix.application.service.model.UsbConnectState
import com.syralix.application.service.viewmodel.BaseCommViewModel
import com.syralix.larkc1.c6118.data.runtime.C6118DeviceRuntimeCoordinator
import com.syralix.larkc1.c6118.data.runtime.C6118OtaTrafficGate
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeDevice
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeSession
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeSessionEvent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.Protocol6118Data
import com.syralix.protocol.core.sound.sender.ProtocolSender6118
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch

/**
 * SDK `6118` 设备对应的基础 ViewModel。
 *
 * 该类统一承接 `6118` 设备的全局 USB 数据回调、设备连接状态回调，
 * 并把协议原始消息继续交给具体页面实现 [handleNotification]。
 *
 * 这里的职责主要是：
 * 1. 维持 UI 层统一的连接状态入口。
 * 2. 统一订阅 runtime session 的更新事件。
 * 3. 为 `6118` 页面提供“按需刷新设备信息”（版本号、SN）的入口。
 */
abstract class BaseViewModel6118<uiIntent : IUiIntent> : BaseCommViewModel<uiIntent>() {

    /**
     * `6118` 专用的 USB 发送器。
     */
    override fun obtainMessenger(): ProtocolSender6118 {
        // The `as` cast requires the USB service to return a ProtocolSender6118; any other sender
        // type throws ClassCastException here.
        return ServiceManager.usbService().obtainUsbSender6118() as ProtocolSender6118
    }

    override suspend fun onCreate() {
        LogUtil.d(TAG) { "onCreate register 6118 usb callbacks" }
        // 注册全局 USB 数据回调。
        setupUsbDataCallback()
        // 连接状态回调集中在 BaseViewModel6118 处理。
        setupUsbConnectCallback {
            handleUsbConnectState(it)
        }
        // Collection runs in vmScope, so it lasts as long as that scope. Every event reaches
        // handleRuntimeSessionUpdate, which does nothing unless a subclass overrides it.
        vmScope.launch {
            C6118RuntimeSession.updateFlow.collect { event ->
                handleRuntimeSessionUpdate(event)
            }
        }
    }

    /**
     * 页面恢复时按当前 USB 连接状态同步连接状态与 runtime session。
     */
    override suspend fun onResume() {
        // Each resume goes through handleDeviceConnectStatus even if nothing changed. A connected
        // device re-ensures the session and emits DeviceConnect again; otherwise DeviceDisconnect
        // is emitted and the session is shut down again.
        if (ServiceManager.usbService().isConnected()) {
            handleDeviceConnectStatus(ConnectStatus.CONNECT_SUCCESS, DeviceDataType.USB)
        } else {
            handleDeviceConnectStatus(ConnectStatus.DISCONNECT, DeviceDataType.USB)
        }
    }

    /**
     * 统一处理底层协议通知。
     *
     * 先交给父类做通用处理，再交给页面专属的 [handleNotification]。
     */
    override suspend fun notifyData(result: IProtocolData, type: DeviceDataType) {
        // The parent handles the message first, so subclass handling in handleNotification always
        // runs after the common processing.
        super.notifyData(result, type)
        handleNotification(result, type)
    }

    /**
     * 页面专属的数据处理逻辑。
     */
    abstract suspend fun handleNotification(result: IProtocolData, type: DeviceDataType)

    /**
     * 按 coordinator 的判断，按需请求指定设备的版本号和 SN；OTA 流量闸门打开时跳过。
     */
    protected fun requestDeviceInfoIfNeeded(device: C6118RuntimeDevice, force: Boolean = false) {
        // This first gate check avoids asking the coordinator at all during OTA. The second check
        // inside the send block covers the gate opening between preparing the request and sending
        // it.
        if (C6118OtaTrafficGate.isOpen()) {
            LogUtil.d(TAG) {
                "requestDeviceInfoIfNeeded skipped because ota traffic gate is open device=${device.name}, force=$force"
            }
            return
        }
        // A null result means the coordinator found nothing to request for this device and force
        // flag, so nothing is queued.
        val request = C6118DeviceRuntimeCoordinator.prepareDeviceInfoRequest(device, force) ?: return
        sendMsgToDevice {
            // 真正发送前再次检查 OTA 流量闸门。
            if (C6118OtaTrafficGate.isOpen()) {
                LogUtil.d(TAG) {
                    "requestDeviceInfoIfNeeded send skipped because ota traffic gate is open device=${device.name}, force=$force"
                }
                return@sendMsgToDevice
            }
            // Version and SN are independent flags: a request may carry one, both or neither. Each
            // flag sends its own query for the request's device type.
            if (request.requestVersion) {
                obtainMessenger().getDeviceVersion(request.device.deviceType)
            }
            if (request.requestSn) {
                obtainMessenger().getDeviceSn(request.device.deviceType)
            }
        }
    }

    /**
     * Shortcut that always targets the RX device.
     */
    fun ensureRxDeviceInfoLoaded(force: Boolean = false) {
        requestDeviceInfoIfNeeded(C6118RuntimeDevice.RX, force)
    }

    fun ensureDeviceInfoLoaded(
        device: C6118RuntimeDevice,
        force: Boolean = false
    ) {
        requestDeviceInfoIfNeeded(device, force)
    }

    suspend fun refreshRuntimeNow() {
        C6118RuntimeSession.refreshNow(obtainMessenger())
    }

    suspend fun pauseRuntimeHeartbeat() {
        C6118RuntimeSession.pauseHeartbeat()
    }

    suspend fun resumeRuntimeHeartbeat() {
        C6118RuntimeSession.resumeHeartbeat()
    }

    protected fun finishToHome() {
        // CLEAR_TOP with NEW_TASK brings up the main activity route and clears any activities
        // above it in that task.
        ARouter.getInstance().build("/app/HLMainActivity")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation()
    }

    protected fun currentRuntimeHeartInfo(): Protocol6118Data.HeartInfo? {
        return C6118RuntimeSession.heartBeatData
    }

    /**
     * The default ignores session events; subclasses override it to react to them.
     */
    open suspend fun handleRuntimeSessionUpdate(update: C6118RuntimeSessionEvent) = Unit

    override suspend fun handleUsbConnectState(state: UsbConnectState) {
        LogUtil.i(TAG) {
            "c6118 usb connect callback status=${state.status}, productId=${state.device?.device?.productId}, sn=${state.device?.sn}"
        }
        handleDeviceConnectStatus(state.status, DeviceDataType.USB)
    }

    override suspend fun handleDeviceConnectStatus(status: ConnectStatus, type: DeviceDataType) {
        // Statuses for any transport other than USB are ignored entirely.
        if (type != DeviceDataType.USB) return
        // Every status except CONNECT_SUCCESS is treated as a disconnect, including intermediate
        // or failed states.
        if (status != ConnectStatus.CONNECT_SUCCESS) {
            LogUtil.i(TAG) { "c6118 usb disconnected, dispatch ui disconnect before runtime shutdown status=$status" }
            // UI 断开通知先于 runtime 停机发出。
            sendUiState { CommonUiState.DeviceDisconnect(type) }
            C6118RuntimeSession.shutdownAsync()
            // Returning here ensures DeviceConnect is never sent for a non-success status.
            return
        }
        // 连接成功后确保 runtime session 处于激活状态，再通知 UI。
        C6118RuntimeSession.ensureSessionActive(obtainMessenger())
        LogUtil.i(TAG) { "c6118 runtime session ensured after usb connect" }
        sendUiState { CommonUiState.DeviceConnect(type) }
    }
}
