package com.syralix.larkc1.c6303.ui.equipment

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.syralix.larkc1.ReceiverOverUsb
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.ui.HLDeviceVolTrack6303Activity
import com.syralix.larkc1.c6303.ui.equipment.controller.WirelessMonitoringActivity
import com.syralix.larkc1.idle
import com.syralix.larkc1.texts
import com.syralix.sound.ui_component.R as UiR
import com.syralix.standin.C6303StandIn
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Wireless monitoring: the receiver (stand-in) searches for headphones, and the one it finds is connected and
 * shown as the receiver reports it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class WirelessMonitoringTest : ReceiverOverUsb<C6303StandIn>("c6303") {

    /** Searches on the monitoring page and connects the headphones found. */
    private fun connectHeadphones(page: WirelessMonitoringActivity) {
        idle(1000)
        page.requireViewById<View>(R.id.ct_search_headphone).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(UiR.id.btn_positive).performClick()
        idle(3000)
        page.requireViewById<View>(R.id.rlv_other_devices).findViewById<View>(R.id.ct_bluetooth).performClick()
        idle(3000)
    }

    @Test
    fun foundHeadphonesConnect() {
        connect()
        val page = open(WirelessMonitoringActivity::class.java)
        connectHeadphones(page)

        assertTrue(receiver.headphones.connected)
        // the receiver monitors through them: the switch is on and the paired list shows them
        assertTrue(page.requireViewById<CompoundButton>(R.id.voice_mixing_switch).isChecked)
        assertTrue(texts(page.requireViewById(R.id.rlv_bluetooth)).contains("Headphones"))
    }

    @Test
    fun homeNamesTheConnectedHeadphonesOnReturn() {
        connect()
        val home = Robolectric.buildActivity(HLDeviceVolTrack6303Activity::class.java).setup()
        idle(2000)
        // the home's monitoring row opens the page over it; closed, the page leaves the home in front again
        home.pause().stop()
        val page = Robolectric.buildActivity(WirelessMonitoringActivity::class.java).setup()
        connectHeadphones(page.get())
        page.pause().stop().destroy()
        home.start().resume()
        idle(1000)

        // the home asks the receiver for the connected headphones' name (HL_RF_BT_GET_PD_NAME)
        assertEquals("Headphones", home.get().requireViewById<TextView>(R.id.tv_ear_name).text.toString())
        home.pause().stop().destroy()
    }
}
