package com.syralix.larkc1.c6303.ui.setting

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.ui.setting.controller.PairDeviceActivity
import com.syralix.standin.C6303StandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.usbmic.core.USBHIDService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Pairing on the C6303 pairing page: the receiver (stand-in) pairs the next mic, and the page lists both mics. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class PairMicTest {

    private val app = RuntimeEnvironment.getApplication()
    private val receiver = StandInDevices.select(app, "c6303") as C6303StandIn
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
    fun pairedMicIsListed() {
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, USBHIDService::class.java), service.get().onBind(null)
        )
        repeat(60) { if (!ServiceManager.usbService().isConnected()) idle(50) }
        HlDevice.productId = 0x040E
        val page = page.setup().get()
        idle(1000)
        page.requireViewById<View>(R.id.btn_pair_start).performClick()
        idle(5000)

        assertEquals(0b11, receiver.txLinked)
        assertEquals(listOf("TX1", "TX2"), texts(page.requireViewById(R.id.rv_device_list_tx)))
    }

    private fun idle(ms: Long) {
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.id == R.id.tv_name) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
