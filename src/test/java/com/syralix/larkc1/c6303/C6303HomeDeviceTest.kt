package com.syralix.larkc1.c6303

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6303.ui.HLDeviceVolTrack6303Activity
import com.syralix.larkc1.c6303.ui.equipment.view.SelectableIconTextLayout
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.standin.C6303StandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.usbmic.core.USBHIDService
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
 * The C6303 home with the receiver (stand-in) on USB: its heartbeat reaches the home, and a sound mode set
 * there goes to the receiver and stays shown through the next heartbeats.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class C6303HomeDeviceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val receiver = StandInDevices.select(app, "c6303") as C6303StandIn
    private val service = Robolectric.buildService(USBHIDService::class.java).create()
    private val home = Robolectric.buildActivity(HLDeviceVolTrack6303Activity::class.java)

    @After
    fun tearDown() {
        home.pause().stop().destroy()
        service.destroy()
        receiver.detach(app)
        HlDevice.release()
    }

    @Test
    fun homeShowsTheHeartbeatAndKeepsTheSoundModeSet() {
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, USBHIDService::class.java), service.get().onBind(null)
        )
        // The service connects the attached receiver a second after it starts; the home then opens the page
        // with the receiver's product id.
        repeat(60) { if (!ServiceManager.usbService().isConnected()) idle(50) }
        HlDevice.productId = 0x040E
        val home = home.setup().get()
        idle(2000)
        assertTrue(texts(home.window.decorView).contains("80%"))

        home.requireViewById<View>(R.id.st_stereo).performClick()
        idle(3500)
        assertEquals(1, receiver.device.register(Command6303.CMD_HL_AUDIO_GET_SOUND_MODE)!![1].toInt())
        assertTrue(home.requireViewById<SelectableIconTextLayout>(R.id.st_stereo).isViewSelected)
    }

    private fun idle(ms: Long) {
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
