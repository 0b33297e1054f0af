package com.syralix.larkc1.c6201.v2.ui

import android.view.View
import android.widget.CompoundButton
import androidx.viewpager2.widget.ViewPager2
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.v2.ui.selftuning.SelfTuningActivity
import com.syralix.larkc1.c6201.widget.view.HLVolumeItemView6201
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The self-tuning guide with the C6201 mixer stand-in on USB: choosing "none" and going on leads to
 * the monitor page, whose wireless slider shows the mixer's monitor volume; the next page is the mic.
 * Choosing "Instrument" leads to the instrument page with its noise gate switch, which reads back as the mixer holds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class SelfTuningActivityTest : MixerOverUsb() {

    @Test
    fun noneLeadsToTheMonitorPageWithTheMixersVolumeThenToTheMic() {
        mixer.device.store(Command6201.CMD_APP_AUDIO_STREAM_OUT_VOL_GET, HLAudioOutVoiceEntity(owsVol = 25).cmdSerialize())
        val activity = Robolectric.buildActivity(SelfTuningActivity::class.java).setup().visible().get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        idleUntil { activity.findViewById<View>(R.id.card_type_none) != null }

        activity.findViewById<View>(R.id.card_type_none).performClick()
        activity.findViewById<View>(R.id.btn_next).performClick()
        idleUntil { pager.currentItem == 1 && activity.findViewById<View>(R.id.volume_wireless) != null }
        val wireless = activity.findViewById<HLVolumeItemView6201>(R.id.volume_wireless)
        idleUntil { wireless.getSeekBarValue() == 25 }

        activity.goNextPage()
        idleUntil { pager.currentItem == 2 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_close).visibility)
    }

    /** Starts the guide and goes from "Instrument" to the instrument page; its noise gate switch. */
    private fun noiseGateSwitch(): CompoundButton {
        val activity = Robolectric.buildActivity(SelfTuningActivity::class.java).setup().visible().get()
        idleUntil { activity.findViewById<View>(R.id.card_type_instrument) != null }

        activity.findViewById<View>(R.id.card_type_instrument).performClick()
        activity.findViewById<View>(R.id.btn_next).performClick()
        idleUntil { activity.findViewById<View>(R.id.switch_noise_gate)?.isShown == true }
        return activity.findViewById(R.id.switch_noise_gate)
    }

    @Test
    fun instrumentLeadsToTheNoiseGatePage() {
        noiseGateSwitch()
    }

    @Test
    fun noiseGateSwitchedOnReadsBackOn() {
        noiseGateSwitch().performClick()
        idleUntil { mixer.device.register(Command6201.CMD_HL_AUDIO_NOISEGATE_PARAM_GET) != null }

        // entered again, the page reads the mixer's noise gate (CmdGetAudioNoiseGateParam6201)
        val again = noiseGateSwitch()
        idleUntil { again.isChecked }
    }
}
