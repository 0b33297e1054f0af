package com.syralix.larkc1.c6118.ui.setting

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6118.R
import com.syralix.standin.C6118StandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.usbmic.core.USBHIDService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The C6118 pairing page with the receiver (stand-in) on USB: deleting mic 2's pairing unpairs it on the receiver,
 * and the page shows it unpaired from the next heartbeat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class C6118DeletePairTest {

    private val app = RuntimeEnvironment.getApplication()
    private val receiver = StandInDevices.select(app, "c6118") as C6118StandIn
    private val service = Robolectric.buildService(USBHIDService::class.java).create()
    private val page = Robolectric.buildActivity(PairDeviceActivity::class.java)

    @After
    fun tearDown() {
        page.pause().stop().destroy()
        service.destroy()
        receiver.detach(app)
        HlDevice.release()
    }

    @Test
    fun deletingMic2UnpairsIt() {
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, USBHIDService::class.java), service.get().onBind(null)
        )
        repeat(60) { if (!ServiceManager.usbService().isConnected()) idle(50) }
        HlDevice.productId = 0x0411
        val page = page.setup().get()
        idle(2000)
        page.requireViewById<View>(R.id.tv_mic2_pair).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        idle(3000)

        assertFalse(receiver.paired[1])
        assertEquals(
            page.getString(R.string.c6118_device_unPair),
            page.requireViewById<TextView>(R.id.tv_mic2_pair).text.toString()
        )
    }

    private fun idle(ms: Long) {
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
    }
}
