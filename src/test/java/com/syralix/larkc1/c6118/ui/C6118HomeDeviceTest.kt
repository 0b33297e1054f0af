package com.syralix.larkc1.c6118.ui

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6118.R
import com.syralix.larkc1.c6118.ui.home.C6118DeviceActivity
import com.syralix.standin.C6118StandIn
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
import java.time.Duration

/**
 * The C6118 home with the receiver (stand-in) on USB: the heartbeat shows the mics, and a noise level set
 * there is shown once the receiver reports it (the home selects only what the device reports).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class C6118HomeDeviceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val receiver = StandInDevices.select(app, "c6118") as C6118StandIn
    private val service = Robolectric.buildService(USBHIDService::class.java).create()
    private val home = Robolectric.buildActivity(C6118DeviceActivity::class.java)

    @After
    fun tearDown() {
        home.pause().stop().destroy()
        service.destroy()
        receiver.detach(app)
        HlDevice.release()
    }

    @Test
    fun homeShowsTheMicsAndTheNoiseLevelSet() {
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, USBHIDService::class.java), service.get().onBind(null)
        )
        // The service connects the attached receiver a second after it starts; the home then opens the page
        // with the receiver's product id.
        repeat(60) { if (!ServiceManager.usbService().isConnected()) idle(50) }
        HlDevice.productId = 0x0411
        val home = home.setup().get()
        idle(3000)
        assertTrue(texts(home.window.decorView).contains("Battery normal"))

        home.requireViewById<View>(R.id.strong_level).performClick()
        idle(3000)
        assertTrue(home.requireViewById<View>(R.id.strong_level).isSelected)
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
