package com.syralix.larkc1.c6201.v3

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.os.Binder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.v3.ui.home.HLDeviceVolTrack6201V3Activity
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.standin.C6201StandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.usbmic.core.USBHIDService
import org.junit.After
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
 * The C6201 V3 home as the mixer's service opens it, against the mixer stand-in over USB: it shows the
 * scene tabs, and the voice chat tab sets the mixer's work mode; unplugged with no BLE link, it closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class HLDeviceVolTrack6201V3ActivityTest {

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
    fun theServiceOpensTheV3HomeAndItsVoiceChatTabSetsTheMixersWorkMode() {
        val mixer = StandInDevices.select(app, "c6201") as C6201StandIn
        idleUntil { ServiceManager.usbService().isConnected() }
        mixer.device.store(Command6201.CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_GET, byteArrayOf(1, 0, 0, 0))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceManager.c6201().startHome(host, 1032, "6201SN0000001", null, true)
        val intent = shadowOf(host).nextStartedActivity
        val home = Robolectric.buildActivity(HLDeviceVolTrack6201V3Activity::class.java, intent).setup().visible().get()
        idleUntil { true }

        (tab(home, "Voice chat").parent as View).performClick()
        // Voice chat is work mode 0; the mixer reads back what the home set.
        idleUntil { mixer.device.register(Command6201.CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_GET)!![0].toInt() == 0 }
    }

    @Test
    fun unpluggingTheMixerWithNoBleLinkLeavesTheHome() {
        val mixer = StandInDevices.select(app, "c6201") as C6201StandIn
        idleUntil { ServiceManager.usbService().isConnected() }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceManager.c6201().startHome(host, 1032, "6201SN0000001", null, true)
        val home = Robolectric.buildActivity(HLDeviceVolTrack6201V3Activity::class.java, shadowOf(host).nextStartedActivity)
            .setup().visible().get()
        idleUntil { true }

        // No BLE link to switch to: the transport coordinator sends the page back to the device list (the
        // disconnect itself only starts the main screen).
        mixer.detach(app)
        idleUntil { home.isFinishing }
    }

    private fun tab(activity: HLDeviceVolTrack6201V3Activity, title: String): TextView {
        fun find(view: View): TextView? = when {
            view is TextView && view.text == title -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(activity.findViewById(R.id.tabTagBar))!!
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
