package com.syralix.larkc1.c6118.ui.setting

import android.content.ComponentName
import android.os.Looper
import android.widget.CompoundButton
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6118.R
import com.syralix.larkc1.c6118.data.runtime.C6118DeviceRuntimeManager
import com.syralix.standin.C6118StandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.usbmic.core.USBHIDService
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
 * The C6118 more-settings page with the receiver (stand-in) on USB: turning smart battery life on sets it on the
 * receiver, and the switch shows what the receiver reads back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class C6118MoreSettingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val receiver = StandInDevices.select(app, "c6118") as C6118StandIn
    private val service = Robolectric.buildService(USBHIDService::class.java).create()
    private val page = Robolectric.buildActivity(MoreSetting6118Activity::class.java)

    @After
    fun tearDown() {
        page.pause().stop().destroy()
        service.destroy()
        receiver.detach(app)
        C6118DeviceRuntimeManager.release()
        HlDevice.release()
    }

    @Test
    fun smartBatteryIsSetOnTheReceiver() {
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, USBHIDService::class.java), service.get().onBind(null)
        )
        repeat(60) { if (!ServiceManager.usbService().isConnected()) idle(50) }
        HlDevice.productId = 0x0411
        val page = page.setup().get()
        idle(2000)
        // a touch: the page sends only what the user switches (a pressed switch)
        val switch = page.requireViewById<CompoundButton>(R.id.switch_smart_battery)
        switch.isPressed = true
        switch.performClick()
        switch.isPressed = false
        idle(2000)

        assertArrayEquals(byteArrayOf(1), receiver.registers["3F:40"])
        assertTrue(switch.isChecked)
    }

    private fun idle(ms: Long) {
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
    }
}
