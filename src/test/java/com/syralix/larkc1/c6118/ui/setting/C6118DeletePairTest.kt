package com.syralix.larkc1.c6118.ui.setting

import android.view.View
import android.widget.TextView
import com.syralix.larkc1.ReceiverOverUsb
import com.syralix.larkc1.c6118.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.standin.C6118StandIn
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The C6118 pairing page with the receiver (stand-in) on USB: deleting mic 2's pairing unpairs it on the receiver,
 * and the page shows it unpaired from the next heartbeat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class C6118DeletePairTest : ReceiverOverUsb<C6118StandIn>("c6118") {

    @Test
    fun deletingMic2UnpairsIt() {
        connect()
        val page = open(PairDeviceActivity::class.java)
        val mic2 = page.requireViewById<TextView>(R.id.tv_mic2_pair)
        // mic 2 shows as paired from the first heartbeat
        idleUntil { mic2.text.toString() == page.getString(R.string.c6118_device_del_pair) }
        mic2.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        idleUntil { mic2.text.toString() == page.getString(R.string.c6118_device_unPair) }

        assertFalse(receiver.paired[1])
        assertEquals(
            page.getString(R.string.c6118_device_unPair),
            mic2.text.toString()
        )
    }
}
