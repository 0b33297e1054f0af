package com.syralix.larkc1.shell

import android.app.Application
import android.content.Context
import android.hardware.usb.UsbManager
import android.os.Looper
import android.view.View
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6303.ui.HLDeviceVolTrack6303Activity
import com.syralix.larkc1.ui.connect.HLMainActivity
import com.syralix.standin.C6303StandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.usbmic.core.USBHIDService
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
 * A receiver that is plugged in and linked (USBHIDService) before the home shows, as during the splash: the home
 * takes it up when it resumes and opens the receiver's page. One plugged in that the app can't link (no USB
 * permission): after six seconds the home shows its "can't connect" banner (MicFailBannerCoordinator).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class HomeUsbPickUpTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun receiverLinkedBeforeTheHome_opensItsPageOnResume() {
        StandInDevices.select(app, "c6303")
        val service = Robolectric.buildService(USBHIDService::class.java).create()
        idleUntil { ServiceManager.globalService().deviceInfo().usbDevice?.device?.productId == 0x040E }

        val home = Robolectric.buildActivity(HLMainActivity::class.java).setup().get()
        var started: String? = null
        idleUntil {
            started = shadowOf(home).nextStartedActivity?.component?.className
            started != null
        }
        service.destroy()
        assertEquals(HLDeviceVolTrack6303Activity::class.java.name, started)
    }

    @Test
    fun receiverPluggedInButNotLinked_showsTheMicFailBanner() {
        ServiceManager.globalService().deviceInfo().apply { usbDevice = null; bleDevice = null; classicDevice = null }
        val home = Robolectric.buildActivity(HLMainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        val banner = home.findViewById<View>(R.id.mic_fail_banner)
        assertEquals("no device: no banner", View.GONE, banner.visibility)

        val usbManager = app.getSystemService(Context.USB_SERVICE) as UsbManager
        shadowOf(usbManager).addOrUpdateUsbDevice(C6303StandIn().usbDevice, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertEquals(View.VISIBLE, banner.visibility)
    }
}
