package com.syralix.larkc1.c6201.ui

import android.app.Application
import android.content.ComponentName
import android.os.Binder
import android.os.Looper
import android.view.View
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.ui.setting.MoreSettingActivity
import com.syralix.protocol.core.sound.command.type.Command6201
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
 * The device settings page against the C6201 mixer stand-in over USB: once the mixer's heartbeat shows
 * mic 1 connected, the page shows mic 1's gain row, and "near" sends the 20 dB gain to the mixer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class MoreSettingActivityTest {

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
    fun heartbeatShowsTheMicGainRowAndNearSendsTwentyDb() {
        val mixer = StandInDevices.select(app, "c6201") as C6201StandIn
        idleUntil { ServiceManager.globalService().deviceInfo().usbDevice?.device?.productId == 1032 }
        val activity = Robolectric.buildActivity(MoreSettingActivity::class.java).setup().get()
        idleUntil { true }

        // Heartbeat byte 6 is mic 1's link.
        mixer.device.store(Command6201.CMD_APP_HEART_BEAT_GET, ByteArray(48).also { it[6] = 1 })
        mixer.send(mixer.device.report(Command6201.CMD_APP_HEART_BEAT_GET))
        idleUntil { activity.findViewById<View>(R.id.layout_mic1_gainsup).visibility == View.VISIBLE }

        activity.findViewById<View>(R.id.mic_gainsup_near_btn).performClick()
        idleUntil { mixer.device.register(Command6201.CMD_APP_MIC_GAIN_SUP_SET) != null }
        assertEquals(0x14.toByte(), mixer.device.register(Command6201.CMD_APP_MIC_GAIN_SUP_SET)!![0])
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
