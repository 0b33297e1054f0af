package com.syralix.larkc1.c6201.v3

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.syralix.account.AccountTestServer
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.shown
import com.syralix.larkc1.c6201.ui.home.preset.library.PresetLibraryFragment
import com.syralix.larkc1.c6201.ui.recording.OnlineNetworkUtils
import com.syralix.larkc1.c6201.v3.ui.preset.PresetLibraryPanelV3Activity
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Saving to my presets from the V3 panel, signed in, with the C6201 mixer stand-in on USB: once a library preset is
 * chosen the save button shows; the name given in its dialog becomes a preset of the account, and the panel sends
 * it to the mixer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [StandInUsbConnection::class, StandInGatt::class, OnlineNetworkUtils::class],
    instrumentedPackages = ["com.blankj.utilcode.util"]
)
class PresetLibraryPanelV3SaveTest : MixerOverUsb() {

    @Test
    fun aChosenLibraryPresetIsSavedUnderANameAndSentToTheMixer() = saveAChosenLibraryPresetAs("Mystage")

    @Test
    fun aNameWithASlashIsSavedToo() = saveAChosenLibraryPresetAs("AC/DC")

    private fun saveAChosenLibraryPresetAs(name: String) {
        AccountTestServer.signIn("13800000000")

        val intent = Intent(app, PresetLibraryPanelV3Activity::class.java).putExtra("extra_channel_code", "p00026")
        val activity = Robolectric.buildActivity(PresetLibraryPanelV3Activity::class.java, intent).setup().visible().get()
        val library = activity.supportFragmentManager.fragments.filterIsInstance<PresetLibraryFragment>().single()
        val save = activity.findViewById<View>(R.id.btn_save_preset)
        var cards = emptyList<View>()
        idleUntil {
            cards = shown(library.requireView(), R.id.root_item)
            cards.isNotEmpty()
        }
        assertFalse(save.isShown)
        cards.first().performClick()
        idleUntil { save.isShown }

        save.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(com.syralix.sound.ui_component.R.id.et_input).setText(name)
        dialog.findViewById<View>(com.syralix.sound.ui_component.R.id.btn_positive).performClick()
        idleUntil {
            mixer.device.register(Command6201.CMD_HL_AUDIO_MUSIC_STYLE_GET)?.let { String(it, Charsets.UTF_8) }
                ?.contains(name) == true
        }
    }
}
