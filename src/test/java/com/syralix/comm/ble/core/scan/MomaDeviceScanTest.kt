package com.syralix.comm.ble.core.scan

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.clj.fastble.BleManager
import com.syralix.comm.ble.data.BleConfigInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BleSnDevice
import unnamed.MomaDevice

/**
 * The Bluetooth scan the home screen runs for 6701 mics (DeviceScanServiceImpl of comm, as
 * MainFragment sets it up), through the FastBle stand-in on Robolectric's Bluetooth shadows: a mic
 * advertising its SN behind the 6701 marker is reported with the SN read from the advertisement;
 * nameless devices and other advertisements are left out.
 */
@RunWith(RobolectricTestRunner::class)
class MomaDeviceScanTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val adapter: BluetoothAdapter =
        (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private val found = mutableListOf<MomaDevice>()
    private val scan = DeviceScanServiceImpl()

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
        BleManager.getInstance().init(app)
        BleDeviceCollection.clearScanDeviceList()
        BleDeviceCollection.clearScanAllDeviceList()
        scan.init(BleConfigInfo.BleScanConfigInfo(listOf(2), DEVICE_TYPE_6701, byteArrayOf(0xE7.toByte(), 0xFE.toByte()), 7))
    }

    @After
    fun tearDown() {
        scan.stopScan()
        BleManager.getInstance().destroy()
    }

    @Test
    fun micAdvertisingItsSn_isReported_withThatSn() {
        val sn = byteArrayOf(0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77)
        advertise("AA:BB:CC:00:00:01", "A6701", v1Record(sn))

        startScan()

        assertEquals(1, found.size)
        val device = found.single()
        assertEquals(DEVICE_TYPE_6701, device.deviceType)
        assertEquals("AA:BB:CC:00:00:01", device.deviceInfo.address)
        assertEquals("11223344556677", (device.deviceInfo as BleSnDevice).sn)
    }

    @Test
    fun namelessDevices_andOtherAdvertisements_areLeftOut() {
        advertise("AA:BB:CC:00:00:02", null, v1Record(ByteArray(7) { 1 }))
        advertise("AA:BB:CC:00:00:03", "Speaker", byteArrayOf(0x02, 0x01, 0x06, 0x03, 0x03, 0x0F, 0x18))
        // The SN would run past the end of the record.
        advertise("AA:BB:CC:00:00:04", "A6701", v1Record(ByteArray(7) { 2 }).copyOf(12))

        startScan()

        assertTrue(found.isEmpty())
    }

    @Test
    fun scanFinished_listsTheMicFound() {
        advertise("AA:BB:CC:00:00:05", "A6701", v1Record(ByteArray(7) { 5 }))
        val finished = mutableListOf<MomaDevice>()

        startScan(finished)
        scan.stopScan()

        assertEquals(listOf("AA:BB:CC:00:00:05"), finished.map { it.deviceInfo.address })
        // Reported while scanning, the mic still goes to the all-device list at the finish.
        assertEquals(listOf("AA:BB:CC:00:00:05"), BleDeviceCollection.scanAllDeviceList.map { it.deviceInfo.address })
    }

    private fun startScan(finished: MutableList<MomaDevice> = mutableListOf()) {
        scan.startScan(object : IDeviceScanListener {
            override fun onScanStarted(success: Boolean) {}
            override fun onScanning(bleDevice: MomaDevice?) {
                bleDevice?.let { found += it }
            }
            override fun onScanFinished(scanResultList: MutableList<MomaDevice>) {
                finished += scanResultList
            }
        }, true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The shadow scanner hands the advertisements it holds to each scan that starts. */
    private fun advertise(mac: String, name: String?, record: ByteArray) {
        val device = adapter.getRemoteDevice(mac)
        shadowOf(device).setName(name)
        val scanRecord = ScanRecord.parseFromBytes(record)
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, scanRecord, -60, 0L))
    }

    /** Flags, then service data: the 6701 marker E7 FE, one byte, the 7-byte SN and a tail byte. */
    private fun v1Record(sn: ByteArray): ByteArray {
        val serviceData = byteArrayOf(0xE7.toByte(), 0xFE.toByte(), 0x00) + sn + byteArrayOf(0x00)
        return byteArrayOf(0x02, 0x01, 0x06, (serviceData.size + 1).toByte(), 0x16) + serviceData
    }

    companion object {
        private const val DEVICE_TYPE_6701 = 10001
    }
}
