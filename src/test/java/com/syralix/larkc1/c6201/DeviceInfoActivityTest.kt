package com.syralix.larkc1.c6201

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.ui.setting.DeviceInfoActivity
import com.syralix.larkc1.c6201.ui.setting.MoreSettingActivity
import com.syralix.larkc1.c6201.v3.ui.home.HLDeviceVolTrack6201V3Activity
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The settings page's "Device info" row against the C6201 mixer stand-in over USB: it opens the device-info page,
 * which lists the sound card and both mics with the SN the mixer reports for each (the home, open below, reads them).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class DeviceInfoActivityTest : MixerOverUsb() {

    @Test
    fun deviceInfoRowOpensThePageWithTheMixersSn() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceManager.c6201().startHome(host, 1032, "6201SN0000001", null, true)
        Robolectric.buildActivity(HLDeviceVolTrack6201V3Activity::class.java, shadowOf(host).nextStartedActivity).setup()
        val settings = Robolectric.buildActivity(MoreSettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.device_info_item).performClick()
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(DeviceInfoActivity::class.java.name, started.component?.className)
        val page = Robolectric.buildActivity(DeviceInfoActivity::class.java, started).setup().get()

        fun texts(id: Int) = shown(page.window.decorView, id).map { (it as TextView).text.toString() }
        // The SNs come over several heartbeat rounds (every 3 s of real time): allow 30 s or more.
        idleUntil(1500, stepMillis = 10) { texts(R.id.tv_sn_value).take(3) == listOf("6201SN00001", "6201SN00501", "6201SN00601") }
        assertEquals(listOf("Sound card", "Mic 1", "Mic 2"), texts(R.id.tv_device_name).take(3))
    }
}
