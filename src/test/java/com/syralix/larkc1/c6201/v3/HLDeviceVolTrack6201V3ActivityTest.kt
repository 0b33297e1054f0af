package com.syralix.larkc1.c6201.v3

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.data.runtime.deviceInfoRuntimeData
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.tab
import com.syralix.larkc1.c6201.v3.ui.home.HLDeviceVolTrack6201V3Activity
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.standin.C6201_HEARTBEAT
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The C6201 V3 home as the mixer's service opens it, against the mixer stand-in over USB: it shows the
 * scene tabs, and the voice chat tab sets the mixer's work mode; a scene's tab applies the scene's preset each time it
 * is chosen; a mic that goes offline is told by name; unplugged with no BLE link, it closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class HLDeviceVolTrack6201V3ActivityTest : MixerOverUsb() {

    @Test
    fun theServiceOpensTheV3HomeAndItsVoiceChatTabSetsTheMixersWorkMode() {
        mixer.device.store(Command6201.CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_GET, byteArrayOf(1, 0, 0, 0))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceManager.c6201().startHome(host, 1032, "6201SN0000001", null, true)
        val intent = shadowOf(host).nextStartedActivity
        val home = Robolectric.buildActivity(HLDeviceVolTrack6201V3Activity::class.java, intent).setup().visible().get()
        idleUntil { true }

        (tab(home, "Voice chat").parent as View).performClick()
        // Voice chat is work mode 0; the mixer reads back what the home set.
        idleUntil { mixer.device.register(Command6201.CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_GET)!![0].toInt() == 0 }
    }

    @Test
    fun aMicGoingOfflineIsToldByName() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceManager.c6201().startHome(host, 1032, "6201SN0000001", null, true)
        Robolectric.buildActivity(HLDeviceVolTrack6201V3Activity::class.java, shadowOf(host).nextStartedActivity)
            .setup().visible().get()
        idleUntil { deviceInfoRuntimeData.isTx1Online }

        // the heartbeat's mic 1 byte goes to 0: the home toasts the mic's name with device_disconnect_by
        C6201_HEARTBEAT[6] = 0
        try {
            idleUntil {
                ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.syralix.account.R.id.tv_toast)?.text
                    ?.endsWith(" disconnected") == true
            }
        } finally {
            C6201_HEARTBEAT[6] = 1
        }
    }

    @Test
    fun aSceneChosenAgainAppliesItsPresetAgain() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceManager.c6201().startHome(host, 1032, "6201SN0000001", null, true)
        val home = Robolectric.buildActivity(HLDeviceVolTrack6201V3Activity::class.java, shadowOf(host).nextStartedActivity)
            .setup().visible().get()
        idleUntil { true }

        // The id the mixer's music style holds: the scene's preset the home applied last.
        fun style() = mixer.device.register(Command6201.CMD_HL_AUDIO_MUSIC_STYLE_GET)?.copyOf(4)?.let { String(it) }
        (tab(home, "Instrument").parent as View).performClick()
        idleUntil { style() == "9005" }
        (tab(home, "Voice chat").parent as View).performClick()
        idleUntil { style() == "9001" }
        // The instrument scene's list is cached by now: its preset (Acoustic guitar) is applied again.
        (tab(home, "Instrument").parent as View).performClick()
        idleUntil { style() == "9005" }
    }

    @Test
    fun unpluggingTheMixerWithNoBleLinkLeavesTheHome() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceManager.c6201().startHome(host, 1032, "6201SN0000001", null, true)
        val home = Robolectric.buildActivity(HLDeviceVolTrack6201V3Activity::class.java, shadowOf(host).nextStartedActivity)
            .setup().visible().get()
        idleUntil { true }

        // No BLE link to switch to: the transport coordinator sends the page back to the device list (the
        // disconnect itself only starts the main screen).
        mixer.detach(app)
        idleUntil { home.isFinishing }
    }
}
