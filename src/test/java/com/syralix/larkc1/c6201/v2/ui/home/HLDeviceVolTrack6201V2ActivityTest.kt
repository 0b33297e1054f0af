package com.syralix.larkc1.c6201.v2.ui.home

import android.view.View
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.tab
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The C6201 V2 home against the mixer stand-in over USB: the voice chat tab sends its work mode to the mixer
 * and stays shown, and the mixer's own work mode picks the scene tab the home opens on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class HLDeviceVolTrack6201V2ActivityTest : MixerOverUsb() {

    @Test
    fun theVoiceChatTabSendsItsWorkModeToTheMixer() {
        idleUntil { ServiceManager.globalService().deviceInfo().usbDevice?.device?.productId == 1032 }
        // Karaoke (work mode 1) is the mixer's scene when the home opens.
        mixer.device.store(Command6201.CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_GET, byteArrayOf(1, 0, 0, 0))
        val activity = Robolectric.buildActivity(HLDeviceVolTrack6201V2Activity::class.java).setup().get()
        idleUntil { true }

        (tab(activity, "Voice chat").parent as View).performClick()
        // What the mixer reads back as its work mode is what the home set: voice chat is 0.
        idleUntil { mixer.device.register(Command6201.CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_GET)!![0].toInt() == 0 }
        // The selected tab's title is drawn white, the others dimmed.
        assertEquals(app.getColor(R.color.white), tab(activity, "Voice chat").currentTextColor)
        assertEquals(false, app.getColor(R.color.white) == tab(activity, "Karaoke").currentTextColor)
    }

    @Test
    fun theMixersWorkModeSelectsItsSceneTabWhenTheHomeOpens() {
        idleUntil { ServiceManager.globalService().deviceInfo().usbDevice?.device?.productId == 1032 }
        // Instrument creation (work mode 2) is the mixer's scene; the home opens on karaoke, then follows it.
        mixer.device.store(Command6201.CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_GET, byteArrayOf(2, 0, 0, 0))
        val activity = Robolectric.buildActivity(HLDeviceVolTrack6201V2Activity::class.java).setup().get()

        idleUntil { tab(activity, "Instrument").currentTextColor == app.getColor(R.color.white) }
        assertEquals(false, tab(activity, "Karaoke").currentTextColor == app.getColor(R.color.white))
    }
}
