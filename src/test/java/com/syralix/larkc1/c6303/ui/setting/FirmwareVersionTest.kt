package com.syralix.larkc1.c6303.ui.setting

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syralix.larkc1.ReceiverOverUsb
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.ui.HLDeviceVolTrack6303Activity
import com.syralix.larkc1.c6303.ui.setting.controller.DeviceVersionUpgrade6303Activity
import com.syralix.larkc1.idle
import com.syralix.standin.C6303StandIn
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The C6303 firmware page lists the receiver's and the mic's versions as the receiver (stand-in) reports them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class FirmwareVersionTest : ReceiverOverUsb<C6303StandIn>("c6303") {

    private val home = Robolectric.buildActivity(HLDeviceVolTrack6303Activity::class.java)

    @After
    fun closeHome() {
        home.destroy()
    }

    @Test
    fun receiverAndMicVersionsAreListed() {
        connect()
        // The page is opened over the home (through the settings), which has the receiver's heartbeat by then.
        home.setup()
        idle(2000)
        home.pause().stop()
        val page = open(DeviceVersionUpgrade6303Activity::class.java)
        // listed once the receiver has answered and the server's version list is in
        idleUntil {
            version(page.requireViewById(R.id.rv_device_version)) == "V1.0.3.0" &&
                version(page.requireViewById(R.id.rv_device_version_tx)) == "V1.0.3.0"
        }

        assertEquals("V1.0.3.0", version(page.requireViewById(R.id.rv_device_version)))
        assertEquals("V1.0.3.0", version(page.requireViewById(R.id.rv_device_version_tx)))
    }

    private fun version(list: RecyclerView): String? =
        list.getChildAt(0)?.findViewById<TextView>(R.id.device_version)?.text?.toString()
}
