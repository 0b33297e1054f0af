package com.syralix.larkc1.c6201.v3

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.shown
import com.syralix.larkc1.c6201.ui.home.preset.library.PresetLibraryFragment
import com.syralix.larkc1.c6201.v3.ui.preset.PresetLibraryPanelV3Activity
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
 * The V3 preset panel with the C6201 mixer stand-in on USB: its library tab lists the stand-in server's presets,
 * and a tap on one applies it to the mixer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class PresetLibraryPanelV3ActivityTest : MixerOverUsb() {

    @Test
    fun libraryListsTheServersPresetsAndATapAppliesOne() {
        val intent = Intent(app, PresetLibraryPanelV3Activity::class.java).putExtra("extra_channel_code", "p00026")
        val activity = Robolectric.buildActivity(PresetLibraryPanelV3Activity::class.java, intent).setup().visible().get()
        val library = activity.supportFragmentManager.fragments.filterIsInstance<PresetLibraryFragment>().single()
        var cards = emptyList<View>()
        idleUntil {
            cards = shown(library.requireView(), R.id.root_item)
            cards.isNotEmpty()
        }
        assertEquals("Pop vocal", cards.first().findViewById<TextView>(R.id.tv_preset_name).text.toString())

        cards.first().performClick()
        // The mixer stores the preset the app sends (CMD_HL_AUDIO_MUSIC_STYLE_SET), read back by its GET.
        idleUntil { mixer.device.register(Command6201.CMD_HL_AUDIO_MUSIC_STYLE_GET) != null }
    }
}
