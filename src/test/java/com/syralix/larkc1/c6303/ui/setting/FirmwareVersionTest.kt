package com.syralix.larkc1.c6303.ui.setting

import android.content.ComponentName
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.ui.HLDeviceVolTrack6303Activity
import com.syralix.larkc1.c6303.ui.setting.controller.DeviceVersionUpgrade6303Activity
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

/** The C6303 firmware page lists the receiver's and the mic's versions as the receiver (stand-in) reports them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class FirmwareVersionTest {

    private val app = RuntimeEnvironment.getApplication()
    private val receiver = StandInDevices.select(app, "c6303") as C6303StandIn
    private val service = Robolectric.buildService(USBHIDService::class.java).create()
    private val home = Robolectric.buildActivity(HLDeviceVolTrack6303Activity::class.java)
    private val page = Robolectric.buildActivity(DeviceVersionUpgrade6303Activity::class.java)

    @After
    fun tearDown() {
        page.pause().stop().destroy()
        home.destroy()
        service.destroy()
        receiver.detach(app)
        HlDevice.release()
    }

    @Test
    fun receiverAndMicVersionsAreListed() {
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, USBHIDService::class.java), service.get().onBind(null)
        )
        repeat(60) { if (!ServiceManager.usbService().isConnected()) idle(50) }
        HlDevice.productId = 0x040E
        // The page is opened over the home (through the settings), which has the receiver's heartbeat by then.
        home.setup()
        idle(2000)
        home.pause().stop()
        val page = page.setup().get()
        idle(5000)

        assertEquals("V1.0.3.0", version(page.requireViewById(R.id.rv_device_version)))
        assertEquals("V1.0.3.0", version(page.requireViewById(R.id.rv_device_version_tx)))
    }

    private fun version(list: RecyclerView): String? =
        list.getChildAt(0)?.findViewById<TextView>(R.id.device_version)?.text?.toString()

    private fun idle(ms: Long) {
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
    }
}
