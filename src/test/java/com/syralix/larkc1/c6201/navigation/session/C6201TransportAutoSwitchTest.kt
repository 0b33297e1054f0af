package com.syralix.larkc1.c6201.navigation.session

import com.syralix.application.service.ServiceManager
import com.syralix.application.service.ble.BleDeviceScanListener
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.standin.C6201BleStandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The C6201 session's move between USB and BLE, as the C6201 view models report their links to the
 * coordinator: writable USB takes the route from BLE (told once); pulled USB hands the session to a BLE link
 * that is still up (the mixer's BLE stand-in). Without one it sends the pages back to the device list, which
 * HLDeviceVolTrack6201V3ActivityTest's unplug checks through the home.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class C6201TransportAutoSwitchTest {

    @Test
    fun pulledUsbGoesOverToALiveBleLink() {
        val coordinator = C6201TransportAutoSwitchCoordinator
        val ble = ServiceManager.bleService()
        val mixer = StandInDevices.select(RuntimeEnvironment.getApplication(), "c6201-ble") as C6201BleStandIn
        ble.startBleScan(object : BleDeviceScanListener {
            override fun onScanning(bleDevice: SyraLixBleDeviceInfo) {}
            override fun onScanStarted(success: Boolean) {}
            override fun onScanStopped() {}
            override fun onScanFinished(scanResultList: List<SyraLixBleDeviceInfo>) {}
        })
        idleUntil { ble.getDeviceByMac(mixer.mac) != null }
        ble.stopBleScan()
        CoroutineScope(Dispatchers.IO).launch { ble.connectDevice(ble.getDeviceByMac(mixer.mac)!!) }
        idleUntil { ble.isConnected() }

        val events = mutableListOf<String>()
        coordinator.addListener(object : C6201TransportAutoSwitchCoordinator.TransportSwitchListener {
            override fun onSwitchToUsbSuccess() { events += "usb" }
            override fun onSwitchToBleSuccess() { events += "ble" }
            override fun onNeedPopToDeviceList() { events += "device list" }
        })
        coordinator.onUsbWriteAvailable()
        coordinator.onUsbWriteAvailable()
        assertFalse(ble.isBle())
        assertTrue(coordinator.isUsbLocked())
        coordinator.onUsbDetached()
        assertTrue(ble.isBle())
        assertFalse(coordinator.isUsbLocked())
        assertEquals(listOf("usb", "ble"), events)
    }
}
