package com.syralix.larkc1.c6118.ui.setting

import android.widget.CompoundButton
import com.syralix.larkc1.ReceiverOverUsb
import com.syralix.larkc1.c6118.R
import com.syralix.larkc1.idle
import com.syralix.standin.C6118StandIn
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The C6118 more-settings page with the receiver (stand-in) on USB: turning smart battery life on sets it on the
 * receiver, and the switch shows what the receiver reads back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class C6118MoreSettingTest : ReceiverOverUsb<C6118StandIn>("c6118") {

    @Test
    fun smartBatteryIsSetOnTheReceiver() {
        connect()
        val page = open(MoreSetting6118Activity::class.java)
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
}
