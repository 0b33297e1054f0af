package com.syralix.larkc1.c6201.ui

import android.view.View
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.ui.setting.MoreSettingActivity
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
 * The device settings page against the C6201 mixer stand-in over USB: once the mixer's heartbeat shows
 * mic 1 connected, the page shows mic 1's gain row, and "near" sends the 20 dB gain to the mixer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class MoreSettingActivityTest : MixerOverUsb() {

    @Test
    fun heartbeatShowsTheMicGainRowAndNearSendsTwentyDb() {
        idleUntil { ServiceManager.globalService().deviceInfo().usbDevice?.device?.productId == 1032 }
        val activity = Robolectric.buildActivity(MoreSettingActivity::class.java).setup().get()
        idleUntil { true }

        // Heartbeat byte 6 is mic 1's link.
        mixer.device.store(Command6201.CMD_APP_HEART_BEAT_GET, ByteArray(48).also { it[6] = 1 })
        mixer.send(mixer.device.report(Command6201.CMD_APP_HEART_BEAT_GET))
        // The row is shown from the start; "near" is wired only once a heartbeat has reached the page.
        idleUntil {
            activity.findViewById<View>(R.id.layout_mic1_gainsup).visibility == View.VISIBLE &&
                activity.findViewById<View>(R.id.mic_gainsup_near_btn).hasOnClickListeners()
        }

        activity.findViewById<View>(R.id.mic_gainsup_near_btn).performClick()
        idleUntil { mixer.device.register(Command6201.CMD_APP_MIC_GAIN_SUP_SET) != null }
        assertEquals(0x14.toByte(), mixer.device.register(Command6201.CMD_APP_MIC_GAIN_SUP_SET)!![0])
    }
}
