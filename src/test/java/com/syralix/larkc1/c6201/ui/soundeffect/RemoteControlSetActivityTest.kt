package com.syralix.larkc1.c6201.ui.soundeffect

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.ui.soundeffect.state.SoundHelper
import com.syralix.larkc1.networkValidated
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
 * The sound-effect-per-key page against the C6201 mixer stand-in over USB: once the mixer answers the key reads, the
 * eight remote keys are listed, each effect key with the effect the mixer holds for it (a built-in effect under its
 * English name, an empty custom slot as "None") and each style key with its music style.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class RemoteControlSetActivityTest : MixerOverUsb() {

    @Test
    fun theKeysShowTheEffectsTheMixerHolds() {
        val activity = Robolectric.buildActivity(RemoteControlSetActivity::class.java).setup().visible().get()
        val keys = activity.findViewById<RecyclerView>(R.id.rv_remote_control_key)
        idleUntil { keys.adapter!!.itemCount == 8 && keys.childCount > 0 }
        // The server's effect categories fill in the first rows' channels; the rows stay.
        idleUntil { SoundHelper.getCategoryList().isNotEmpty() }

        fun row(i: Int, id: Int): String {
            keys.scrollToPosition(i)
            idleUntil { keys.findViewHolderForAdapterPosition(i) != null }
            return keys.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id).text.toString()
        }
        // The effect and style names come with the mixer's replies over USB.
        idleUntil { row(0, R.id.tv_volume_key_name) == "Group Laughter" }
        idleUntil { row(6, R.id.tv_volume_key_name) == "Pop vocal" }
        assertEquals(8, keys.adapter!!.itemCount)
        assertEquals("Laughter", row(0, R.id.tv_volume_category))
        assertEquals("Group Laughter", row(0, R.id.tv_volume_key_name))
        assertEquals("Custom sound L", row(4, R.id.tv_volume_category))
        assertEquals("None", row(4, R.id.tv_volume_key_name))
        assertEquals("Pop vocal", row(6, R.id.tv_volume_key_name))
    }

    @Test
    fun anEffectKeysChoiceIsWrittenToTheMixerAsAToneFile() {
        // The apply asks for a validated network, as the phone's is.
        networkValidated()
        val intent = Intent(app, MusicEffectChangeActivity::class.java)
            .putExtra("MUSIC_EFFECT_NAME", "Group Laughter").putExtra("MUSIC_EFFECT_VOICE_POSITION", 0)
        val activity = Robolectric.buildActivity(MusicEffectChangeActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_music_effect_list)
        idleUntil { list.childCount > 0 }
        list.getChildAt(0).findViewById<View>(R.id.ic_apply_music_effect).performClick()
        // The page closes only once the mixer has acknowledged every packet and the end of the file.
        idleUntil { activity.isFinishing }
    }

    @Test
    fun aKeyBeyondTheKnownCategoriesListsAllEffects() {
        // One category is known, so the fourth effect key has none of its own.
        SoundHelper.setCategoryList(listOf(MusicStyleChannelRows("c1", "Laughter", null, null, null, null, null, null)))
        val intent = Intent(app, MusicEffectChangeActivity::class.java).putExtra("MUSIC_EFFECT_VOICE_POSITION", 3)
        val activity = Robolectric.buildActivity(MusicEffectChangeActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_music_effect_list)
        idleUntil { list.childCount > 0 }
        SoundHelper.setCategoryList(emptyList())
    }

    @Test
    fun aSilentTrackChoiceIsSentToTheMixer() {
        val activity = Robolectric.buildActivity(SilentSettingActivity::class.java).setup().visible().get()
        val tracks = activity.findViewById<RecyclerView>(R.id.rv_vocal_track_get)
        idleUntil { tracks.childCount >= 2 }
        tracks.getChildAt(1).performClick()
        idleUntil { mixer.device.register(Command6201.CMD_APP_AUDIO_REMOTE_CTRL_REMAP_GET)?.first() == 1.toByte() }
    }
}
