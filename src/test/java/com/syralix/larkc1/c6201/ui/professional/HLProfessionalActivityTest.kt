package com.syralix.larkc1.c6201.ui.professional

import android.Manifest
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalCatalog
import com.syralix.larkc1.c6201.ui.professional.de_esser.HLProfessionalDeEsserFragment
import com.syralix.larkc1.c6201.ui.professional.eq.HLProfessionalEqFragment
import com.syralix.larkc1.c6201.ui.professional.space.HlProfessionalSpaceFragment
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HlProfessionalIntent
import com.syralix.larkc1.c6201.util.AudioRecorderTune
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.AudioStreamType
import com.syralix.protocol.core.sound.data.HLSwitchAllChainEntitySerializer
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * The professional effects page against the C6201 mixer stand-in over USB: the first vocal track's effect chain is
 * built from the effect switches the mixer reports (all on, as it ships), its EQ first, whose page opens; a de-esser
 * band start typed above its end swaps the two, in both fields.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class HLProfessionalActivityTest : MixerOverUsb() {

    @Before
    fun grantTheMicAndPauseFrames() {
        // the page's level meter records from the microphone
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // frames come as time passes, as on a device: the EQ page's level meters animate frame by frame until they
        // reach their level, which Robolectric's default (the next frame at once, at the same time) never lets happen
        ShadowChoreographer.setPaused(true)
    }

    @Test
    fun theVocalTrackShowsTheMixersEffectChain() {
        val activity = Robolectric.buildActivity(HLProfessionalActivity::class.java).setup().visible().get()
        val chain = activity.findViewById<RecyclerView>(R.id.rv_audio_effect)
        idleUntil { chain.adapter!!.itemCount >= 6 && chain.childCount > 0 }

        assertEquals("Vocal 1", activity.findViewById<TextView>(R.id.tv_audio_track_name).text.toString())
        assertEquals("EQ balance", chain.getChildAt(0).findViewById<TextView>(R.id.effect_name).text.toString())
        // the selected first effect's page opens with the track
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.effect_container) is HLProfessionalEqFragment)
    }

    @Test
    fun theReverbChainRowOpensItsFirstPage() {
        // vocal 1's reverb mix on, so its chain ends in the reverb chain
        mixer.device.store(Command6201.CMD_VOICE_INS_MIX_GET, byteArrayOf(1, 0, 0))
        val activity = Robolectric.buildActivity(HLProfessionalActivity::class.java).setup().visible().get()
        val chain = activity.findViewById<RecyclerView>(R.id.rv_audio_effect)
        idleUntil { chain.adapter!!.itemCount == 7 && chain.childCount > 0 }

        chain.scrollToPosition(6)
        idleUntil { chain.findViewHolderForAdapterPosition(6) != null }
        chain.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        // the reverb node has no page of its own: its first switched-on page, the space (reverb) page, opens
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.effect_container) is HlProfessionalSpaceFragment }
    }

    @Test
    fun anInstrumentEqSwitchedOffReachesTheMixerAsTheInstrumentEq() {
        val activity = Robolectric.buildActivity(HLProfessionalActivity::class.java).setup().visible().get()
        val chain = activity.findViewById<RecyclerView>(R.id.rv_audio_effect)
        idleUntil { chain.adapter!!.itemCount >= 6 }
        val before = mixer.device.register(Command6201.CMD_SWITCH_ALL_CHAIN_GET)
        val page = ViewModelProvider(activity)[HLProfessionalViewModel::class.java]
        page.dispatch(HlProfessionalIntent.UserSelectTrack(AudioTrackData(AudioStreamType.TYPE_INS, null, 0, "Instrument")))
        // the instrument chain (EQ, compressor, side compressor, reverb) with its EQ switched off
        val nodes = ProfessionalCatalog.getEffectChainList(AudioStreamType.TYPE_INS).also { it[0].isChecked = false }
        page.dispatch(HlProfessionalIntent.ChangeEffectChainSwitchMap(nodes))
        idleUntil { mixer.device.register(Command6201.CMD_SWITCH_ALL_CHAIN_GET)?.contentEquals(before) == false }

        val sent = HLSwitchAllChainEntitySerializer.deserialize(mixer.device.register(Command6201.CMD_SWITCH_ALL_CHAIN_GET)!!).instSwitch
        assertFalse(sent.eq1Switch)
        assertTrue(sent.mtbdCompressSwitch && sent.compressSwitch && sent.sideCompressSwitch)
    }

    @Test
    fun theLevelCaptureStartsAgainWhenThePageResumes() {
        val page = Robolectric.buildActivity(HLProfessionalActivity::class.java).setup().visible()
        idleUntil { AudioRecorderTune.getInstance().isRecording }
        // a dialog or a window over the page pauses it without stopping it
        page.pause().resume()
        idleUntil { AudioRecorderTune.getInstance().isRecording }
        // the stopped capture's own ending, on the recorder's thread, leaves the new one running
        Thread.sleep(500)
        assertTrue(AudioRecorderTune.getInstance().isRecording)
    }

    @Test
    fun aDeEsserStartTypedAboveTheEndSwapsTheBandInBothFields() {
        val activity = Robolectric.buildActivity(HLProfessionalActivity::class.java).setup().visible().get()
        val chain = activity.findViewById<RecyclerView>(R.id.rv_audio_effect)
        idleUntil { chain.adapter!!.itemCount >= 6 && chain.childCount > 0 }
        // the vocal track's sixth effect is its de-esser
        chain.scrollToPosition(5)
        idleUntil { chain.findViewHolderForAdapterPosition(5) != null }
        chain.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        idleUntil {
            activity.supportFragmentManager.findFragmentById(R.id.effect_container) is HLProfessionalDeEsserFragment &&
                activity.findViewById<TextView>(R.id.tv_threshold).text.isNotEmpty()
        }
        activity.findViewById<View>(R.id.frequency_band).performClick()
        val start = activity.findViewById<EditText>(R.id.slider_input_start)
        val end = activity.findViewById<EditText>(R.id.slider_input_end)
        val oldEnd = end.text.toString()

        start.requestFocus()
        start.setText("15000")
        start.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(oldEnd, start.text.toString())
        assertEquals("15000", end.text.toString())
    }
}
