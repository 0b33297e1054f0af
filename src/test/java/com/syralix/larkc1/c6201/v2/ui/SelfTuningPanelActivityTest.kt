package com.syralix.larkc1.c6201.v2.ui

import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.v2.ui.selftuning.SelfTuningPanelActivity
import com.syralix.larkc1.c6201.v2.ui.tuning.HLSelfTuningBalanceListView6201
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntitySerializer
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The self-tuning panel with the C6201 mixer stand-in on USB: a finished drag on mic 1's balance slider
 * sends mic 1's input volume to the mixer, the other tracks as the mixer reported them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class SelfTuningPanelActivityTest : MixerOverUsb() {

    @Test
    fun mic1BalanceReachesTheMixer() {
        val activity = Robolectric.buildActivity(SelfTuningPanelActivity::class.java).setup().visible().get()
        val balance = activity.findViewById<HLSelfTuningBalanceListView6201>(R.id.balance_volume_list)

        // The first drag may only ask for the mixer's input volumes; a later one sends.
        idleUntil {
            balance.onInputChangeFinished?.invoke(HLSelfTuningBalanceListView6201.InputTrack.MIC1, 18)
            mixer.device.register(Command6201.CMD_APP_AUDIO_STREAM_IN_VOL_GET)
                ?.let { HLAudioInVoiceEntitySerializer.deserialize(it).trackVol.firstOrNull() == 18 } == true
        }
        val sent = HLAudioInVoiceEntitySerializer.deserialize(mixer.device.register(Command6201.CMD_APP_AUDIO_STREAM_IN_VOL_GET)!!)
        assertEquals(listOf(18, 0, 0, 0), sent.trackVol.take(4))
    }
}
