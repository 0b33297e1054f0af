package com.syralix.larkc1.c6201.v2.ui

import android.app.Activity
import android.view.View
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.shown
import com.syralix.larkc1.c6201.v2.ui.selftuning.SelfTuningPanelActivity
import com.syralix.larkc1.c6201.v3.ui.home.HLDeviceVolTrack6201V3Activity
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSwitchAllChainV2EntitySerializer
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The self-tuning panel's Tone step with the mixer at firmware 4.0.0.1 (the c6201-v4 stand-in): the home reads
 * the mixer's music style in its V2 layout, so the panel's tone items show unmasked, and switching mic 1's hall
 * off sends the mixer's chain switches in their V2 layout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class SelfTuningToneV4Test : MixerOverUsb("c6201-v4") {

    @Test
    fun theToneStepOfANewMixerSendsTheHallSwitch() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceManager.c6201().startHome(host, 1032, "6201SN0000001", null, true)
        Robolectric.buildActivity(HLDeviceVolTrack6201V3Activity::class.java, shadowOf(host).nextStartedActivity).setup().visible()
        idleUntil { PresetRuntimeCoordinator.getRuntimeDataV2() != null }

        val panel = Robolectric.buildActivity(SelfTuningPanelActivity::class.java).setup().visible().get()
        val tone = panel.findViewById<View>(R.id.tone_adjust_panel)
        // The first item is the hall, on as the mixer holds it.
        idleUntil { shown(tone, R.id.easy_adjust_track_mask).isEmpty() && shown(tone, R.id.switch_easy_adjust).isNotEmpty() }
        shown(tone, R.id.switch_easy_adjust).first().performClick()

        idleUntil {
            mixer.device.register(Command6201.CMD_SWITCH_ALL_CHAIN_GET)
                ?.let { !HLSwitchAllChainV2EntitySerializer.deserialize(it).spaceSwitch.datverbSwitch } == true
        }
    }
}
