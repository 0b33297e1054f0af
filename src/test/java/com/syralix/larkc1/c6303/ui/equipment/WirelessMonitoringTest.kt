package com.syralix.larkc1.c6303.ui.equipment

import android.content.ComponentName
import android.os.Looper
import android.view.View
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.ui.equipment.controller.WirelessMonitoringActivity
import com.syralix.standin.C6303StandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.usbmic.core.USBHIDService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.syralix.sound.ui_component.R as UiR

/** Wireless monitoring: the receiver (stand-in) searches for headphones, and the one it finds is connected. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class WirelessMonitoringTest {

    private val app = RuntimeEnvironment.getApplication()
    private val receiver = StandInDevices.select(app, "c6303") as C6303StandIn
    private val service = Robolectric.buildService(USBHIDService::class.java).create()
    private val page = Robolectric.buildActivity(WirelessMonitoringActivity::class.java)

    @After
    fun tearDown() {
        page.pause().stop().destroy()
        service.destroy()
        receiver.detach(app)
        HlDevice.release()
    }

    @Test
    fun foundHeadphonesConnect() {
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, USBHIDService::class.java), service.get().onBind(null)
        )
        repeat(60) { if (!ServiceManager.usbService().isConnected()) idle(50) }
        HlDevice.productId = 0x040E
        val page = page.setup().get()
        idle(1000)
        page.requireViewById<View>(R.id.ct_search_headphone).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(UiR.id.btn_positive).performClick()
        idle(3000)
        page.requireViewById<View>(R.id.rlv_other_devices).findViewById<View>(R.id.ct_bluetooth).performClick()
        idle(3000)

        assertTrue(receiver.headphones.connected)
    }

    private fun idle(ms: Long) {
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
    }
}
