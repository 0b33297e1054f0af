package com.syralix.larkc1.c6118.ui

import android.view.View
import android.widget.TextView
import com.syralix.larkc1.ReceiverOverUsb
import com.syralix.larkc1.c6118.R
import com.syralix.larkc1.c6118.ui.home.C6118DeviceActivity
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.standin.C6118StandIn
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The C6118 camera receiver (product 0x0412) on USB: its home shows the camera receiver's battery state from the
 * heartbeat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class C6118CameraHomeTest : ReceiverOverUsb<C6118StandIn>("c6118-camera") {

    @Test
    fun homeShowsTheCameraReceiverBattery() {
        connect()
        val home = open(C6118DeviceActivity::class.java)
        val status = home.requireViewById<TextView>(R.id.tv_rx_camera_status)
        // shown from the first heartbeat
        idleUntil { status.text.toString() == home.getString(R.string.c6118_battery_normal) }

        assertEquals(View.VISIBLE, home.requireViewById<View>(R.id.rx_camera_status).visibility)
        assertEquals(
            home.getString(R.string.c6118_battery_normal),
            status.text.toString()
        )
    }
}
