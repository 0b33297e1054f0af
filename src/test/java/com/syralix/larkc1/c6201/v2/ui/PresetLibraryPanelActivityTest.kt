package com.syralix.larkc1.c6201.v2.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.shown
import com.syralix.larkc1.c6201.ui.home.preset.library.PresetLibraryFragment
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetHomeListFragment
import com.syralix.larkc1.c6201.v2.ui.preset.PresetLibraryPanelActivity
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The V2 preset library panel with the C6201 mixer stand-in on USB: it opens on the library, and its
 * third tab shows my presets in place of the library.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class PresetLibraryPanelActivityTest : MixerOverUsb() {

    @Test
    fun theMyPresetsTabReplacesTheLibrary() {
        val activity = Robolectric.buildActivity(PresetLibraryPanelActivity::class.java).setup().visible().get()
        idleUntil { true }
        val library = activity.supportFragmentManager.fragments.filterIsInstance<PresetLibraryFragment>().single()
        val mine = activity.supportFragmentManager.fragments.filterIsInstance<MyPresetHomeListFragment>().single()
        assertFalse(library.isHidden)
        assertTrue(mine.isHidden)

        activity.findViewById<ViewGroup>(R.id.tabContainer).getChildAt(2).performClick()
        idleUntil { !mine.isHidden }
        assertTrue(library.isHidden)
    }

    @Test
    fun thePresetsTabListsTheRecommendedPresetsAndATapAppliesOne() {
        val activity = Robolectric.buildActivity(PresetLibraryPanelActivity::class.java).setup().visible().get()
        idleUntil { true }
        activity.findViewById<ViewGroup>(R.id.tabContainer).getChildAt(1).performClick()
        // The first scene, karaoke, shows the server's recommended presets for its channel key.
        var cards = emptyList<View>()
        idleUntil {
            cards = shown(activity.window.decorView, R.id.root_item)
            cards.isNotEmpty()
        }
        assertEquals(listOf("Ballad"), cards.map { it.findViewById<TextView>(R.id.tv_preset_name).text.toString() })
        cards.first().performClick()
        idleUntil { mixer.device.register(Command6201.CMD_HL_AUDIO_MUSIC_STYLE_GET) != null }
        // Once applied, the preset's card shows as the selected one.
        idleUntil {
            shown(activity.window.decorView, R.id.root_item).single()
                .findViewById<View>(R.id.view_foreground).visibility == View.VISIBLE
        }
    }
}
