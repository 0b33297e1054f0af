package com.syralix.larkc1.c6118.ui

import android.view.View
import com.syralix.larkc1.ReceiverOverUsb
import com.syralix.larkc1.c6118.R
import com.syralix.larkc1.c6118.ui.home.C6118DeviceActivity
import com.syralix.larkc1.idle
import com.syralix.larkc1.texts
import com.syralix.standin.C6118StandIn
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The C6118 home with the receiver (stand-in) on USB: the heartbeat shows the mics, and a noise level set
 * there is shown once the receiver reports it (the home selects only what the device reports).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class C6118HomeDeviceTest : ReceiverOverUsb<C6118StandIn>("c6118") {

    @Test
    fun homeShowsTheMicsAndTheNoiseLevelSet() {
        connect()
        val home = open(C6118DeviceActivity::class.java)
        idle(3000)
        assertTrue(texts(home.window.decorView).contains("Battery normal"))

        home.requireViewById<View>(R.id.strong_level).performClick()
        idle(3000)
        assertTrue(home.requireViewById<View>(R.id.strong_level).isSelected)
    }
}
