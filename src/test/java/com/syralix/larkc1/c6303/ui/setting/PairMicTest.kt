package com.syralix.larkc1.c6303.ui.setting

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syralix.larkc1.ReceiverOverUsb
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.ui.setting.controller.PairDeviceActivity
import com.syralix.larkc1.idle
import com.syralix.standin.C6303StandIn
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Pairing on the C6303 pairing page: the receiver (stand-in) pairs the next mic, and the page lists both mics. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class PairMicTest : ReceiverOverUsb<C6303StandIn>("c6303") {

    @Test
    fun pairedMicIsListed() {
        connect()
        val page = open(PairDeviceActivity::class.java)
        idle(1000)
        page.requireViewById<View>(R.id.btn_pair_start).performClick()
        // the receiver links the mic three seconds (app clock) after the start and reports it in a heartbeat
        idleUntil { texts(page.requireViewById(R.id.rv_device_list_tx)) == listOf("TX1", "TX2") }

        assertEquals(0b11, receiver.txLinked)
        assertEquals(listOf("TX1", "TX2"), texts(page.requireViewById(R.id.rv_device_list_tx)))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.id == R.id.tv_name) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
