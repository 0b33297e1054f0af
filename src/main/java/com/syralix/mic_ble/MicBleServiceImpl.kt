/*
 * Implements the BLE microphone service as a thin layer over one MicBleManager created with the
 * instance. Scanning, connection, listener registration, sending, parsing, release and size
 * queries all go to that manager. The two protocol senders are built on first use around the same
 * manager and then kept. The current device is read from the global ServiceManager rather than
 * from the manager. init(application) hands the Application to the manager, and the ble flag is
 * only stored and returned.
 */
package com.syralix.mic_ble

import android.app.Application
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.ble.BleDeviceScanListener
import com.syralix.application.service.ble.MicBleService
import com.syralix.application.service.ble.callback.IBleConnectListener
import com.syralix.application.service.listener.IDeviceDataCallback
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.application.service.sender.IProtocolSender
import com.syralix.ble.core.BleCommunicator
import com.syralix.mic_ble.manager.MicBleManager
import com.syralix.mic_ble.messenger.BleMessenger6201
import com.syralix.mic_ble.messenger.BleMessenger6303
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.protocol.core.sound.sender.ProtocolSender6303

/**
 * The ble flag defaults to false; isBle and setBle read and write it, and no other code here uses
 * it.
 */
class MicBleServiceImpl(private var ble: Boolean = false) : MicBleService {

    override fun isBle(): Boolean = ble

    override fun setBle(isBle: Boolean) {
        ble = isBle
    }

    /**
     * This is the single manager shared by every delegating call and by both cached senders, so
     * they all act on the same connection state.
     */
    private val manager: MicBleManager = MicBleManager()

    private var cachedBleSender6201: ProtocolSender6201? = null
    private var cachedBleSender6303: ProtocolSender6303? = null

    val bleSender6201: ProtocolSender6201
        get() {
            // The first read builds a BleMessenger6201 around the shared manager and caches it, so
            // every later read and obtainSender6201 return that same instance.
            return this.cachedBleSender6201 ?: BleMessenger6201(this.manager).also {
                this.cachedBleSender6201 = it
            }
        }

    val bleSender6303: ProtocolSender6303
        get() {
            // The 6303 sender follows the same build-once-then-reuse pattern as the 6201 sender.
            return this.cachedBleSender6303 ?: BleMessenger6303(this.manager).also {
                this.cachedBleSender6303 = it
            }
        }

    override fun init(application: Application) = this.manager.init(application)

    override fun singlePackSize(): Int {
        return manager.getWriteSize()
    }

    override fun singleCmdStandardSize(): Int {
        return manager.cmdSingleStandardSize()
    }

    override fun singlePackDataSize(): Int {
        return manager.usbSinglePackDataSize()
    }

    override fun startBleScan(listener: BleDeviceScanListener, reStart: Boolean) =
        this.manager.startBleScan(listener, reStart)

    override fun stopBleScan() {
        this.manager.bleDeviceManager.stopBleScan()
    }

    override fun getDiscoveredDevices(): MutableList<SyraLixBleDeviceInfo> {
        // toMutableList copies into a new list, so callers can edit the result without changing
        // the manager's own list.
        return this.manager.bleDeviceManager.getDiscoveredDevices().toMutableList()
    }

    override fun getDeviceByMac(mac: String): SyraLixBleDeviceInfo? {
        return this.manager.bleDeviceManager.getDeviceByMac(mac)
    }

    override fun clearData() {
        // The connected device held by BleCommunicator is cleared first, then the manager's
        // discovered-device list.
        BleCommunicator.clearConnectedDevice()
        clearDiscoveredDevices()
    }

    override fun clearDiscoveredDevices() {
        this.manager.bleDeviceManager.clearDiscoveredDevices()
    }

    override fun isScanning(): Boolean = manager.bleDeviceManager.isScanning()

    override fun registerDeviceConnectListener(
        deviceConnectListener: IBleConnectListener,
        order: Int
    ) = this.manager.registerConnectChangeListener(deviceConnectListener, order)

    override fun unregisterDeviceConnectListener(deviceConnectListener: IBleConnectListener) =
        this.manager.unregisterConnectChangeListener(deviceConnectListener)


    override fun registerDataChangeListener(callback: IDeviceDataCallback) =
        this.manager.registerDataChangeListener(callback)

    override fun unregisterDataChangeListener(callback: IDeviceDataCallback) =
        this.manager.unregisterDataChangeListener(callback)

    override suspend fun connectDevice(deviceInfo: SyraLixBleDeviceInfo) {
        this.manager.connect(deviceInfo)
    }

    override fun disconnectDevice(deviceInfo: SyraLixBleDeviceInfo) {
        this.manager.disconnect()
    }

    override fun disconnectAllDevice() {
        this.manager.disconnectAll()
    }

    override fun isSameDevice(deviceInfo: SyraLixBleDeviceInfo?): Boolean {
        // The MACs are compared with null-safe equality, so if there is no current BLE device and
        // deviceInfo is null, null == null gives true.
        val currentBleDevice = ServiceManager.globalService().deviceInfo().bleDevice
        return currentBleDevice?.deviceMac == deviceInfo?.deviceMac
    }

    override fun isConnected(): Boolean = this.manager.isConnect()

    override val deviceType: Int?
        get() = device?.productInfo?.deviceType

    override val device: SyraLixBleDeviceInfo?
        get() = ServiceManager.globalService().deviceInfo().bleDevice

    override fun obtainSender6201(): ProtocolSender6201 {
        return this.bleSender6201
    }

    override fun obtainSender6303(): IProtocolSender {
        // This returns the cached 6303 sender, typed only as IProtocolSender.
        return this.bleSender6303
    }

    override fun sendData(data: ByteArray, productId: Int) {
        this.manager.sendData(data, productId)
    }

    override suspend fun parseResponse(data: ByteArray): IProtocolData {
        return this.manager.parseResponse(data)
    }

    override fun release() = this.manager.release()

    override fun setFilterBleNotify(shouldFilter: Boolean) {
        this.manager.setFilterBleNotify(shouldFilter)
    }
}
