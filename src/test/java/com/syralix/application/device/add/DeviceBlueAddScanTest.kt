package com.syralix.application.device.add

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.syralix.application.service.ServiceManager
import com.syralix.standin.C6201BleStandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Adding a device over Bluetooth: DeviceBlueAddActivity's search screen scans through the BLE service
 * (FastBle over Robolectric's Bluetooth shadows) and lists the C6201 stand-in advertising nearby, by name,
 * in its result dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class DeviceBlueAddScanTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        ServiceManager.bleService().stopBleScan()
        ServiceManager.bleService().clearDiscoveredDevices()
    }

    @Test
    fun search_listsTheMixerAdvertisingNearby() {
        val mixer = StandInDevices.select(app, "c6201-ble") as C6201BleStandIn

        val activity = Robolectric.buildActivity(
            DeviceBlueAddActivity::class.java,
            Intent(app, DeviceBlueAddActivity::class.java).putExtra(DeviceBlueAddActivity.DEVICE_TYPE, 1032)
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val found = ServiceManager.bleService().getDiscoveredDevices()
        assertEquals(listOf(mixer.mac), found.map { it.deviceMac })
        assertEquals(mixer.sn, found.single().deviceSN)
        val dialog = dialogs(activity).single { it.tag == "bleSearchResultDialog" }
        assertTrue(texts(dialog.dialog!!.window!!.decorView).contains("C6201"))
    }

    private fun dialogs(activity: FragmentActivity): List<DialogFragment> =
        activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<DialogFragment>()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
