package com.syralix.larkc1.c6201.v2.ui

import android.os.Looper
import com.syralix.application.common.base.LifecycleIntent
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelIntent
import com.syralix.larkc1.c6201.v2.ui.selftuning.viewmodel.SelfTuningPanelViewModel
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntitySerializer
import com.syralix.protocol.core.sound.data.HLMusicCoreInfoV2
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLSoundDargonverbEntity
import com.syralix.protocol.core.sound.data.HLSoundDargonverbEntitySerializer
import com.syralix.protocol.core.sound.data.HLSoundReverbEntity
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The self-tuning panel's tone sliders with the C6201 mixer stand-in on USB: once the mixer's
 * heartbeat shows mic 1 connected, moving mic 1's hall slider sends the hall reverb to the mixer, and
 * Reset sends the preset's hall again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class SelfTuningToneTest : MixerOverUsb() {

    @After
    fun clearRuntime() {
        PresetRuntimeCoordinator.setRuntimeDataV2(null)
        PresetRuntimeCoordinator.setRuntimeBackUpDataV2(null)
    }

    @Test
    fun hallSlider_ofAConnectedMic_sendsTheHallToTheMixer() {
        PresetRuntimeCoordinator.setRuntimeDataV2(HLMusicStyleEntityV2(HLMusicInfo(), HLMusicCoreInfoV2()))
        val panel = panelWithMic1Online()
        // The slider sets the decay directly: half of the 10 s range.
        assertEquals(5f, HLSoundDargonverbEntitySerializer.deserialize(moveHall(panel)).decay)
    }

    @Test
    fun reset_afterAHallEdit_sendsThePresetsHall() {
        // The preset's hall decays in 2 s; the slider then sets 5 s.
        val core = HLMusicCoreInfoV2(reverbEffector = HLSoundReverbEntity(datverb = HLSoundDargonverbEntity(decay = 2f)))
        PresetRuntimeCoordinator.applyPresetSwitchV2(HLMusicStyleEntityV2(HLMusicInfo(), core))
        val panel = panelWithMic1Online()
        moveHall(panel)

        panel.dispatch(SelfTuningPanelIntent.ResetToneTrack(SelfTuningPanelIntent.ToneTrack.MIC1))
        var sent: ByteArray? = null
        idleUntil { mixer.device.register(Command6201.CMD_HL_AUDIO_MUSIC_STYLE_GET)?.also { sent = it } != null }
        val professional = HLAudioNoviceAndProfessionalMusicStyleEntitySerializer.deserialize(sent!!).professionalMode
        assertEquals(2f, professional.datverb.decay)
    }

    private fun panelWithMic1Online(): SelfTuningPanelViewModel {
        val panel = SelfTuningPanelViewModel().also { it.dispatch(LifecycleIntent.OnCreateIntent()) }
        idle()
        // Heartbeat byte 6 is mic 1's link.
        mixer.device.store(Command6201.CMD_APP_HEART_BEAT_GET, ByteArray(48).also { it[6] = 1 })
        mixer.send(mixer.device.report(Command6201.CMD_APP_HEART_BEAT_GET))
        idle()
        return panel
    }

    /** Moves mic 1's hall slider to the middle; returns the hall the mixer was sent. */
    private fun moveHall(panel: SelfTuningPanelViewModel): ByteArray {
        // The panel drops the slider until it has a heartbeat with mic 1 online; a later move sends.
        var hall: ByteArray? = null
        idleUntil {
            panel.dispatch(
                SelfTuningPanelIntent.UpdateToneValue(
                    SelfTuningPanelIntent.ToneTrack.MIC1, SelfTuningPanelIntent.ToneParameter.HALL, 50f
                )
            )
            mixer.device.register(Command6201.CMD_DARGONVERB_PARAM_GET)?.also { hall = it } != null
        }
        return hall!!
    }

    private fun idle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}
