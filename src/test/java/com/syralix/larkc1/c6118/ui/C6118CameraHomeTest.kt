package com.syralix.larkc1.c6118.ui

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6118.R
import com.syralix.larkc1.c6118.data.runtime.C6118DeviceRuntimeManager
import com.syralix.larkc1.c6118.ui.home.C6118DeviceActivity
import com.syralix.standin.C6118StandIn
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

/**
 * The C6118 camera receiver (product 0x0412) on USB: its home shows the camera receiver's battery state from the
 * heartbeat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class C6118CameraHomeTest {

    private val app = RuntimeEnvironment.getApplication()
    private val receiver = StandInDevices.select(app, "c6118-camera") as C6118StandIn
    private val service = Robolectric.buildService(USBHIDService::class.java).create()
    private val home = Robolectric.buildActivity(C6118DeviceActivity::class.java)

    @After
    fun tearDown() {
        home.pause().stop().destroy()
        service.destroy()
        receiver.detach(app)
        C6118DeviceRuntimeManager.release()
        HlDevice.release()
    }

    @Test
    fun homeShowsTheCameraReceiverBattery() {
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, USBHIDService::class.java), service.get().onBind(null)
        )
        repeat(60) { if (!ServiceManager.usbService().isConnected()) idle(50) }
        HlDevice.productId = 0x0412
        val home = home.setup().get()
        idle(3000)

        assertEquals(View.VISIBLE, home.requireViewById<View>(R.id.rx_camera_status).visibility)
        assertEquals(
            home.getString(R.string.c6118_battery_normal),
            home.requireViewById<TextView>(R.id.tv_rx_camera_status).text.toString()
        )
    }

    private fun idle(ms: Long) {
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
    }
}
