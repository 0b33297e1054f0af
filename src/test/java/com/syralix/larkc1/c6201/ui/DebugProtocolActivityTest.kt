package com.syralix.larkc1.c6201.ui

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.ui.debug.DebugProtocolActivity
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.standin.FrameDevice
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The protocol debug page against the C6201 mixer stand-in over USB: the 3.5 mm port card reads the
 * mixer's direction (GET) into its switch, and sends the switch back (SET).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class DebugProtocolActivityTest : MixerOverUsb() {

    @Test
    fun port35CardReadsAndWritesTheMixersDirection() {
        // The direction is an int32: 1 is output.
        mixer.device.store(Command6201.CMD_APP_AUDIO_35CONN_DIR_CTRL_GET, FrameDevice.intLe(1))
        val activity = Robolectric.buildActivity(DebugProtocolActivity::class.java).setup().get()

        val card = activity.findViewById<LinearLayout>(R.id.llDebugCards).children
            .map { it as LinearLayout }
            .first { (it.getChildAt(0) as TextView).text.startsWith("[0x1302/0x1303]") }
        val switch = card.children.filterIsInstance<SwitchCompat>().single()
        val buttons = card.getChildAt(card.childCount - 1) as ViewGroup

        buttons.getChildAt(0).performClick() // GET
        idleUntil { switch.isChecked }

        switch.isChecked = false
        buttons.getChildAt(1).performClick() // SET
        idleUntil { mixer.device.register(Command6201.CMD_APP_AUDIO_35CONN_DIR_CTRL_GET)?.firstOrNull() != 1.toByte() }
        assertEquals(0.toByte(), mixer.device.register(Command6201.CMD_APP_AUDIO_35CONN_DIR_CTRL_GET)!![0])
    }
}
