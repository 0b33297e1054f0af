package com.syralix.larkc1.c6303

import android.view.View
import com.syralix.larkc1.ReceiverOverUsb
import com.syralix.larkc1.c6303.ui.HLDeviceVolTrack6303Activity
import com.syralix.larkc1.c6303.ui.equipment.view.SelectableIconTextLayout
import com.syralix.larkc1.idle
import com.syralix.larkc1.texts
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.standin.C6303StandIn
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ModAlgBelTProtocol
import unnamed.cmdSerialize

/**
 * The C6303 home with the receiver (stand-in) on USB: its heartbeat reaches the home, and a sound mode set
 * there goes to the receiver and stays shown through the next heartbeats.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class C6303HomeDeviceTest : ReceiverOverUsb<C6303StandIn>("c6303") {

    @Test
    fun homeShowsTheHeartbeatAndKeepsTheSoundModeSet() {
        connect()
        val home = open(HLDeviceVolTrack6303Activity::class.java)
        idle(2000)
        assertTrue(texts(home.window.decorView).contains("80%"))

        home.requireViewById<View>(R.id.st_stereo).performClick()
        idle(3500)
        assertEquals(1, receiver.device.register(Command6303.CMD_HL_AUDIO_GET_SOUND_MODE)!![1].toInt())
        assertTrue(home.requireViewById<SelectableIconTextLayout>(R.id.st_stereo).isViewSelected)
    }

    @Test
    fun micCardShowsTheVocalModelTheReceiverHolds() {
        receiver.belCanto.slots[0] = ModAlgBelTProtocol().apply {
            belUiH.baseName = "Bob"
            belUiH.algSwitch = true
            belUiH.algEXEnable = true
        }.cmdSerialize()
        connect()
        val home = open(HLDeviceVolTrack6303Activity::class.java)
        idle(3000)

        assertTrue(texts(home.window.decorView).contains("Bob"))
    }
}
