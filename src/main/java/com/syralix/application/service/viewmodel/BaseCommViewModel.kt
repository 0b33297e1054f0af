/*
 * Base view model for screens that talk to a device over BLE or USB. During onCreate, a config
 * decides whether to start collecting incoming protocol data and connection-state changes. These
 * come from two callback objects, and each collection runs as its own coroutine in vmScope.
 * Connection states flow into handleDeviceConnectStatus tagged with their transport, and incoming
 * data flows into notifyData. Loading show/hide intents are handled here, and all other intents go
 * to handleUserIntent. Senders are chosen by asking the BLE service whether BLE is active, with
 * USB as the fallback.
 */
package com.syralix.application.service.viewmodel

import com.syralix.application.common.base.BaseViewModel
import com.syralix.application.common.base.CommonUiState
import com.syralix.application.common.base.IUIStateIntent
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.ble.callback.BleConnectCallback
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.model.BleConnectState
import com.syralix.application.service.model.ConnectStatus
import com.syralix.application.service.model.UsbConnectState
import com.syralix.application.service.sender.IProtocolSender
import com.syralix.application.service.usb.callback.UsbConnectCallback
import com.syralix.protocol.core.data.IProtocolData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseCommViewModel<uiIntent : IUiIntent> : BaseViewModel<uiIntent>() {
    val TAG: String = javaClass.simpleName

    // Ble连接监听
    private val bleConnectCallback = BleConnectCallback()
    private val usbConnectCallback = UsbConnectCallback()

    /**
     * Set while the object is constructed. obtainConfig is not open, so subclasses cannot override
     * it, and this is always a CommonViewModelConfig built with its default arguments.
     */
    private val config: CommonViewModelConfig = obtainConfig()
    /**
     * Each setup call only launches collectors and returns at once, so onCreate does not suspend
     * on the flows. With both flags off, no state or data reaches the handlers unless a subclass
     * calls the setup methods itself.
     */
    override suspend fun onCreate() {
        if (config.autoDataMonitor) {
            //开始数据接口监听
            setupDeviceNotifyCallback()
        }
        if (config.autoConnectMonitor) {
            //开始设备连接状态监听
            setupDeviceConnectCallback(
                usbStateChange = { state ->
                    // 处理USB设备连接状态
                    handleUsbConnectState(state)
                },
                bleStateChange = { state ->
                    // 处理BLE设备连接状态
                    handleBleConnectState(state)
                }
            )
        }
    }

    fun obtainConfig(): CommonViewModelConfig {
        return CommonViewModelConfig()
    }

    /**
     * The transport is checked on every call. A sender obtained earlier keeps the transport that
     * was active at that moment, even if the device later switches.
     */
    open fun obtainMessenger(): IProtocolSender {
        return if (ServiceManager.bleService().isBle()) {
            ServiceManager.bleService().obtainSender6201()  // 使用 BLE 方法
        } else {
            ServiceManager.usbService().obtainUsbSender6201()    // 使用 USB 方法
        }
    }

    protected fun obtain6303Messenger(): IProtocolSender {
        return if (ServiceManager.bleService().isBle()) {
            ServiceManager.bleService().obtainSender6303()  // 使用 BLE 方法
        } else {
            ServiceManager.usbService().obtainUsbSender6303()    // 使用 USB 方法
        }
    }

    /**
     * Both BLE and USB status changes arrive here with their transport type, unless a subclass
     * overrides the two handlers below.
     */
    abstract suspend fun handleDeviceConnectStatus(status: ConnectStatus, type: DeviceDataType)

    // 子类可以单独覆写
    protected open suspend fun handleBleConnectState(state: BleConnectState) {
        handleDeviceConnectStatus(state.status, DeviceDataType.BLE)
    }

    protected open suspend fun handleUsbConnectState(state: UsbConnectState) {
        handleDeviceConnectStatus(state.status, DeviceDataType.USB)
    }

    override suspend fun onStart() {

    }

    override suspend fun onResume() {

    }

    override suspend fun onPause() {

    }

    override suspend fun onStop() {

    }

    /**
     * 处理用户意图Intent
     */
    override suspend fun processUserIntent(intent: uiIntent) {
        /*
         此函数中只处理通用的意图，如加载提示的显示和隐藏，
         非通用的意图，在各自的ViewModel中实现
        */
        when (intent) {
            is IUIStateIntent.ShowToast -> {
                // The ShowToast intent is turned into a loading state carrying its message, not
                // into a toast state. HideToast likewise maps to HideLoading.
                sendUiState { CommonUiState.ShowLoading(intent.msg) }
            }

            is IUIStateIntent.HideToast -> {
                sendUiState { CommonUiState.HideLoading() }
            }

            else -> handleUserIntent(intent)
        }

    }

    /**
     * 子类实现的意图
     */
    protected abstract suspend fun handleUserIntent(intent: uiIntent)

    /**
     * Ble连接状态回调
     */
    protected fun setupBleConnectCallback(bleStateChange: suspend (BleConnectState) -> Unit) {
        // The collection lasts until vmScope is cancelled. Calling this setup twice launches a
        // second collector, so every state would then be handled twice.
        vmScope.launch {
            bleConnectCallback.connectResultCallBack().collect { bleConnectState ->
                bleStateChange(bleConnectState)
            }
        }
    }

    /**
     * Usb连接状态回调
     */
    protected fun setupUsbConnectCallback(usbStateChange: suspend (UsbConnectState) -> Unit) {
        vmScope.launch {
            usbConnectCallback.connectResultCallBack().collect { usbConnectState ->
                usbStateChange(usbConnectState)
            }
        }
    }

    /**
     * Usb/Ble连接状态回调
     */
    protected fun setupDeviceConnectCallback(
        usbStateChange: suspend (UsbConnectState) -> Unit,
        bleStateChange: suspend (BleConnectState) -> Unit
    ) {
        // The USB and BLE collectors run as separate coroutines, so the order of updates between
        // the two transports is not coordinated.
        setupUsbConnectCallback { usbStateChange(it) }
        setupBleConnectCallback { bleStateChange(it) }
    }


    /**
     * Usb/Ble数据回调
     */
    protected fun setupDeviceNotifyCallback() {
        setupUsbDataCallback()
        setupBleDataCallback()
    }


    protected fun setupBleDataCallback() {
        vmScope.launch {
            bleConnectCallback.notifyResultCallBack().collect { data ->
                notifyData(data, DeviceDataType.BLE)
            }
        }
    }

    protected fun setupUsbDataCallback() {
        vmScope.launch {
            usbConnectCallback.notifyResultCallBack().collect { data ->
                notifyData(data, DeviceDataType.USB)
            }
        }
    }

    /**
     * The default ignores all data. Subclasses override this to react to notifications from either
     * transport.
     */
    open suspend fun notifyData(data: IProtocolData, type: DeviceDataType) {}

    /**
     * 在IO线程中向设备发送消息
     */
    fun sendMsgToDevice(block: CoroutineScope.() -> Unit) {
        // launch returns without waiting for the block. Because the block is not a suspend
        // function, it runs as plain blocking code on the IO dispatcher.
        vmScope.launch(Dispatchers.IO) {
            this.block()
        }
    }

}
