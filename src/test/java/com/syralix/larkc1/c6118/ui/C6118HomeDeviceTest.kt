package com.syralix.larkc1.c6118.ui

import android.view.View
import com.syralix.blemic.device.DeviceConnectVariable.NoiseLevel
import com.syralix.larkc1.ReceiverOverUsb
import com.syralix.larkc1.c6118.R
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeSession
import com.syralix.larkc1.c6118.ui.home.C6118DeviceActivity
import com.syralix.larkc1.c6201.idleUntil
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
 * there reaches the receiver, whose report keeps it selected.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class C6118HomeDeviceTest : ReceiverOverUsb<C6118StandIn>("c6118") {

    @Test
    fun homeShowsTheMicsAndTheNoiseLevelSet() {
        connect()
        val home = open(C6118DeviceActivity::class.java)
        // the mics show from the first heartbeat
        idleUntil { texts(home.window.decorView).contains("Battery normal") }
        assertTrue(texts(home.window.decorView).contains("Battery normal"))

        val strong = home.requireViewById<View>(R.id.strong_level)
        strong.performClick()
        // the receiver reports the level in a heartbeat, which the home then shows
        idleUntil { C6118RuntimeSession.heartBeatData?.noiseLevel == NoiseLevel.STRONG_NOISE.type }
        idleUntil { strong.isSelected }
        assertTrue(strong.isSelected)
    }
}
