package com.syralix.blemic.earphone

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.syralix.blemic.earphone.device.BleDeviceSpp
import com.syralix.blemic.earphone.factory.IBleDevice
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.texts
import com.syralix.standin.EarphoneStandIn
import com.syralix.standin.StandInDevices
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The earphone page: the app's SPP connector links the earphones (stand-in) that the phone has over A2DP, and the
 * status the earphones send reaches HLBleEarActivity, which shows each ear's battery.
 */
@RunWith(RobolectricTestRunner::class)
class EarphonePageTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun earphoneStatus_reachesTheEarphonePage() {
        val earphones = StandInDevices.select(app, "earphone") as EarphoneStandIn
        earphones.rightBattery = 64

        val connector = BleDeviceSpp(app)
        var linked: BluetoothDevice? = null
        connector.setOnConnectionListener(object : IBleDevice.OnConnectionListener {
            override fun onConnected(device: BluetoothDevice?) {
                linked = device
            }
            override fun onDisconnected(device: BluetoothDevice?) {}
        })
        connector.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(earphones.mac))
        idleUntil { linked != null }
        DeviceDataManager.classicConnector = connector

        val activity = Robolectric.buildActivity(HLBleEarActivity::class.java).setup().get()
        idleUntil { texts(activity.window.decorView).containsAll(listOf("80%", "64%")) }

        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("80%", "64%")))
        activity.finish()
        connector.release()
    }
}
