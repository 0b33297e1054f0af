package com.syralix.larkc1.c6201.ui

import androidx.recyclerview.widget.RecyclerView
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.ui.remote.LiveControlActivity
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HlVirtualRemoteControlEntitySerializer
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The live control panel against the C6201 mixer stand-in over USB: its remote keys are listed, and
 * pressing the second tone key sends that tone (id 2) to the mixer as a virtual remote key.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class LiveControlActivityTest : MixerOverUsb() {

    @Test
    fun aToneKeyReachesTheMixer() {
        val activity = Robolectric.buildActivity(LiveControlActivity::class.java).setup().visible().get()
        val keys = activity.findViewById<RecyclerView>(R.id.rl_remote_control)
        idleUntil { keys.childCount > 1 }

        keys.getChildAt(1).performClick()
        idleUntil { mixer.device.register(Command6201.CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_GET) != null }
        val sent = HlVirtualRemoteControlEntitySerializer.deserialize(
            mixer.device.register(Command6201.CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_GET)!!
        )
        assertEquals(2, sent.toneId)
    }
}
