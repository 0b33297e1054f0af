/*
 * Connects to BLE devices, keeps the globally stored current device in step with connection
 * events, and relays traffic in both directions through the protocol layer. `init` registers the
 * protocol manager and two device parsers with the communicator and device manager. It also starts
 * a coroutine that collects incoming notifications, parses them for the current product and hands
 * the result to every data listener tagged as BLE. Connection events first update the shared
 * `bleDevice` slot, then reach the connect listeners from highest to lowest order. Outgoing
 * payloads are built by `MomaProtocol` for the current product and written through
 * `BleCommunicator`; `release` drops all listeners and stops the collector.
 */
package com.syralix.mic_ble.manager

import android.app.Application
import android.bluetooth.BluetoothGatt
import com.clj.fastble.exception.BleException
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.ble.BleDeviceScanListener
import com.syralix.application.service.ble.callback.IBleConnectListener
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.listener.IDeviceDataCallback
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.ble.core.BleCommunicator
import com.syralix.ble.core.BleDeviceManager
import com.syralix.ble.core.connection.BleConnectionCallback
import com.syralix.ble.core.scan.IDeviceScanListener
import com.syralix.mic_ble.entity.BleResolveConfig
import com.syralix.mic_ble.parser.DeviceParseV1
import com.syralix.mic_ble.parser.DeviceParseV2
import com.syralix.protocol.core.command.CommandType
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.ProtocolBatchResolveItem
import com.syralix.protocol.core.parser.BluetoothCommandInfo
import com.syralix.protocol.core.parser.ProtocolResolveResult
import com.syralix.protocol.core.sound.MomaProtocol
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import com.syralix.util.runOnIo
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class MicBleManager {
    /**
     * Handle of the notification collector started by `init`; it stays null until then and is
     * cancelled by `release`.
     */
    private var receiverJob: Job? = null
    val bleDeviceManager = BleDeviceManager<SyraLixBleDeviceInfo>()
    /**
     * Copy-on-write lists let `forEach` run over a snapshot, so a listener may register or
     * unregister from inside a callback without a concurrent modification error.
     */
    private val notifyList = CopyOnWriteArrayList<IDeviceDataCallback>()
    private val connectList = CopyOnWriteArrayList<OrderedBleConnectListener>()
    /**
     * Written by `setFilterBleNotify` on any thread and read on the IO collector, so volatile is
     * needed for the collector to see the change.
     */
    @Volatile
    private var shouldFilterBleNotify = false

    /**
     * Reads the same global slot that the connection callback sets on success and clears on
     * disconnect.
     */
    private fun getBleDevice(): SyraLixBleDeviceInfo? {
        return ServiceManager.globalService().deviceInfo().bleDevice
    }

    fun init(application: Application) {
        BleCommunicator.init(application)
        BleCommunicator.registerProtocolManager(MomaProtocol.protocolManager)
        // Only `init` starts collection, so data listeners receive nothing before it runs.
        createDataObserver()

        bleDeviceManager.registerDeviceParser(DeviceParseV1())
        bleDeviceManager.registerDeviceParser(DeviceParseV2())
        bleDeviceManager.registerConnectionListener(object: BleConnectionCallback<SyraLixBleDeviceInfo> {
            override fun onStartConnect(deviceInfo: SyraLixBleDeviceInfo) {
                connectList.forEach { it.listener.onStartConnect(deviceInfo) }
            }

            override fun onConnectSuccess(
                deviceInfo: SyraLixBleDeviceInfo,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                // The device is stored before listeners run, so a listener calling `isConnect` or
                // `disconnect` already sees the new device.
                ServiceManager.globalService().deviceInfo().bleDevice = deviceInfo
                connectList.forEach { it.listener.onConnectSuccess(deviceInfo) }
            }

            override fun onDisConnected(
                deviceInfo: SyraLixBleDeviceInfo,
                isActiveDisconnect: Boolean,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                val currentBleDevice = ServiceManager.globalService().deviceInfo().bleDevice
                // The event matches when the MACs are equal ignoring case, or when the stored SN
                // is non-empty and equal ignoring case. For example, stored "AA:BB" and event
                // "aa:bb" clears the slot, but a late disconnect for an older device leaves a
                // newer stored device untouched.
                val matchesCurrent = currentBleDevice?.deviceMac.equals(deviceInfo.deviceMac, ignoreCase = true) ||
                    (!currentBleDevice?.deviceSN.isNullOrEmpty() && currentBleDevice?.deviceSN.equals(deviceInfo.deviceSN, ignoreCase = true))
                if (matchesCurrent) {
                    ServiceManager.globalService().deviceInfo().bleDevice = null
                } else {
                    LogUtil.i(TAG) {
                        "ignore stale ble disconnect clear because current device changed, current=${currentBleDevice?.deviceSN}/${currentBleDevice?.deviceMac}, event=${deviceInfo.deviceSN}/${deviceInfo.deviceMac}"
                    }
                }
                // Listeners are told of every disconnect, whether or not it matched the stored
                // device.
                connectList.forEach { it.listener.onDisconnected(deviceInfo) }
            }

            override fun onConnectFailed(
                deviceInfo: SyraLixBleDeviceInfo,
                exception: BleException?
            ) {
                LogUtil.i(TAG) { "onConnectFailed ${deviceInfo.deviceName} ${exception?.code} ${exception?.description}" }
                // A missing exception is reported as code -1 with an empty description.
                connectList.forEach { it.listener.onConnectFailed(deviceInfo, exception?.code ?: -1, exception?.description ?: "") }
            }
        })
    }

    fun setFilterBleNotify(shouldFilter: Boolean) {
        LogUtil.i(TAG) { "setFilterBleNotify: $shouldFilter" }
        shouldFilterBleNotify = shouldFilter
    }

    private fun createDataObserver() {
        // The collect never completes on its own, so this job lives until `release` cancels it.
        receiverJob = runOnIo {
            BleCommunicator.subscribeData().collect { bleData ->
                // Drop BLE notifications while USB is active
                if (shouldFilterBleNotify) {
                    LogUtil.v(TAG) { "BLE notify filtered because USB is active" }
                } else {
                    // Filtered notifications are dropped, not buffered. A parse failure still
                    // reaches listeners as `UnKnowData(0)`, not as an exception.
                    notifyResult(parseResponse(bleData))
                }
            }
        }
    }

    fun registerConnectChangeListener(
        deviceConnectListener: IBleConnectListener,
        order: Int = 100
    ) {
        // Removing first means re-registering the same listener only updates its order and never
        // adds it twice.
        unregisterConnectChangeListener(deviceConnectListener)
        connectList.add(OrderedBleConnectListener(deviceConnectListener, order))
        // Higher orders are notified first, so with orders 200, 100 (the default) and 50, the call
        // order is 200, 100, 50.
        sortConnectListeners()
    }

    fun unregisterConnectChangeListener(deviceConnectListener: IBleConnectListener) {
        // Matches by `==`, so every entry wrapping an equal listener is removed regardless of its
        // order.
        connectList.removeAll { it.listener == deviceConnectListener }
    }

    fun registerDataChangeListener(listener: IDeviceDataCallback) {
        if (notifyList.contains(listener).not()) {
            notifyList.add(listener)
        }
    }
    fun unregisterDataChangeListener(listener: IDeviceDataCallback) {
        notifyList.remove(listener)
    }

    private fun notifyResult(result: IProtocolData) {
        notifyList.forEach { it.onDeviceResponse(result, DeviceDataType.BLE) }
    }

    /**
     * Updates to already found devices are ignored, and a scan failure is reported as a plain
     * stop, with the error text discarded.
     */
    fun startBleScan(listener: BleDeviceScanListener, reStart: Boolean = false) {
        bleDeviceManager.startScan(object : IDeviceScanListener<SyraLixBleDeviceInfo> {
            override fun onDeviceFound(deviceInfo: SyraLixBleDeviceInfo) {
                listener.onScanning(deviceInfo)
            }

            override fun onDeviceUpdated(deviceInfo: SyraLixBleDeviceInfo) {
            }

            override fun onScanStarted(success: Boolean) {
                listener.onScanStarted(success)
            }

            override fun onScanStopped() {
                listener.onScanStopped()
            }

            override fun onScanFinished(devices: List<SyraLixBleDeviceInfo>) {
                // Copies the list because the outer listener takes a mutable list.
                listener.onScanFinished(devices.toMutableList())
            }

            override fun onScanFailed(error: String?) {
                listener.onScanStopped()
            }
        }, reStart)
    }


    suspend fun connect(deviceInfo: SyraLixBleDeviceInfo) {
        bleDeviceManager.connect(deviceInfo)
    }

    fun disconnect() {
        // Only the stored current device is disconnected; if none is stored, nothing happens.
        getBleDevice()?.let {
            LogUtil.i(TAG) { "disconnect:$it" }
            bleDeviceManager.disconnect(it)
        }
    }

    fun disconnectAll() {
        bleDeviceManager.disconnectAll()
    }

    fun isConnect(): Boolean {
        // Passes the stored device even when it is null, leaving that case to the device manager.
        return bleDeviceManager.isConnected(ServiceManager.globalService().deviceInfo().bleDevice)
    }

    fun getWriteSize(): Int {
        return bleDeviceManager.getMtuSize()
    }

    fun cmdSingleStandardSize(): Int {
        // Falls back to 0 when the protocol gives no standard size for the product.
        return MomaProtocol.cmdSingleStandardSize(HlDevice.productId) ?: 0
    }

    fun usbSinglePackDataSize(): Int {
        // Payload room per packet is write size minus command overhead; for example 185 minus 12
        // leaves 173.
        return getWriteSize() - cmdSingleStandardSize()
    }

    /**
     * Sends raw bytes to the write characteristic of the provider for `productId`. Nothing is sent
     * if no provider supports it. The command name is a random float rendered as text, not derived
     * from the data.
     */
    fun sendData(data: ByteArray, productId: Int = HlDevice.productId) {
        MomaProtocol.protocolManager.getSupportProvider(productId)?.let { provider ->
            BleCommunicator.sendProtocolData(
                ProtocolResolveResult(
                    data, BluetoothCommandInfo(
                        provider.getBluetoothConfig().writeCharacteristic.serviceUuid,
                        provider.getBluetoothConfig().writeCharacteristic.writeUuid
                    ), commandName = Random.nextFloat().toString()
                )
            )
        }
    }

    /**
     * 构建下发数据
     */
    fun buildSendData(cmd: CommandType, data: IProtocolData?, extraData: Any?) : ProtocolResolveResult {
        // Uses the global product id and a fresh `BleResolveConfig`; pass the result to
        // `sendData(ProtocolResolveResult)` to transmit it.
        return MomaProtocol.buildRequest(
            HlDevice.productId,
            cmd,
            data,
            extraData,
            BleResolveConfig()
        )
    }

    fun buildBatchSendData(items: List<ProtocolBatchResolveItem>, extraData: Any?) : ProtocolResolveResult {
        // Batch counterpart of `buildSendData`, with the same product id and config rules.
        return MomaProtocol.buildBatchRequest(
            HlDevice.productId,
            items,
            extraData,
            BleResolveConfig()
        )
    }

    fun sendData(data: ProtocolResolveResult) {
        BleCommunicator.sendProtocolData(data)
    }

    /**
     * 解析返回数据
     */
    suspend fun parseResponse(data: ByteArray?): IProtocolData = withContext(Dispatchers.IO) {
        (data?.runCatching {
            // Null data or any exception thrown while parsing yields `UnKnowData(0)`, so callers
            // always get a value.
            MomaProtocol.parseResponse<IProtocolData>(HlDevice.productId, this)
        }?.getOrNull()) ?: ProtocolData.UnKnowData(0)
    }

    fun release() {
        // After this call, notifications are not collected again unless `init` runs again.
        connectList.clear()
        notifyList.clear()
        receiverJob?.cancel()
    }

    private fun sortConnectListeners() {
        // Listeners are ordered by descending `order`; the sort is stable, so equal orders keep
        // their registration order.
        val sorted = connectList.sortedByDescending(OrderedBleConnectListener::order)
        connectList.clear()
        connectList.addAll(sorted)
    }

    /**
     * Pairs a connect listener with its notification priority.
     */
    private data class OrderedBleConnectListener(
        val listener: IBleConnectListener,
        val order: Int
    )

    companion object {
        private const val TAG = "MicBleManager"
    }
}
