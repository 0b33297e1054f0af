package com.syralix.larkc1.c6201.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import com.syralix.application.service.ServiceManager
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The host opening the mixer's home through the "C6201" service the Application registers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class])
class C6201ServiceHomeTest {

    @Test
    fun pluggedMixerOpensTheV3Home() {
        val app = RuntimeEnvironment.getApplication()
        StandInDevices.select(app, "c6201")
        val mixer = (app.getSystemService(Context.USB_SERVICE) as UsbManager).deviceList.values.single()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        val service = ServiceManager.c6201()
        assertTrue(service.isHomeProduct(mixer.productId))
        service.startHome(host, mixer.productId, " ${mixer.serialNumber} ", null, true)

        val home = shadowOf(host).nextStartedActivity
        assertEquals("com.syralix.larkc1.c6201.v3.ui.home.HLDeviceVolTrack6201V3Activity", home.component?.className)
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(service.isHomeActivity(home.component!!.className))
        // The entry's SN, trimmed, is the device the home now loads.
        assertEquals(mixer.serialNumber, ServiceManager.globalService().deviceInfo().currentDeviceSn)
    }
}
