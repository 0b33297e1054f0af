package com.syralix.larkc1.c6201.ui

import android.app.Application
import android.content.ComponentName
import android.os.Binder
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.ui.remote.LiveControlActivity
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HlVirtualRemoteControlEntitySerializer
import com.syralix.standin.C6201StandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.usbmic.core.USBHIDService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The live control panel against the C6201 mixer stand-in over USB: its remote keys are listed, and
 * pressing the second tone key sends that tone (id 2) to the mixer as a virtual remote key.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class LiveControlActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<USBHIDService>

    @Before
    fun setUp() {
        HlDevice.productId = 1032
        service = Robolectric.buildService(USBHIDService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, USBHIDService::class.java), Binder())
    }

    @After
    fun tearDown() {
        service.destroy()
    }

    @Test
    fun aToneKeyReachesTheMixer() {
        val mixer = StandInDevices.select(app, "c6201") as C6201StandIn
        idleUntil { ServiceManager.usbService().isConnected() }
        val activity = Robolectric.buildActivity(LiveControlActivity::class.java).setup().visible().get()
        val keys = activity.findViewById<RecyclerView>(R.id.rl_remote_control)
        idleUntil { keys.childCount > 1 }

        keys.getChildAt(1).performClick()
        idleUntil { mixer.device.register(Command6201.CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_GET) != null }
        val sent = HlVirtualRemoteControlEntitySerializer.deserialize(
            mixer.device.register(Command6201.CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_GET)!!
        )
        assertEquals(2, sent.toneId)
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
