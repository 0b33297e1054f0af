package com.syralix.larkc1.c6201.ui.guide

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.texts
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The C6201 first-run guide with the mixer stand-in over USB: from the wear page to the accompaniment page, and on
 * to the template page, which lists the stand-in server's guide templates; a template chosen goes to the mixer and
 * its loading closes once the mixer has reported the template's novice parameters.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class GuideMainActivityTest : MixerOverUsb() {

    @Test
    fun theGuideLeadsToTheServersTemplates() {
        val guide = Robolectric.buildActivity(GuideMainActivity::class.java).setup().visible().get()
        idleUntil { guide.findViewById<View>(R.id.btn_connect_acc)?.isShown == true }
        guide.findViewById<View>(R.id.btn_connect_acc).performClick()
        idleUntil { guide.findViewById<View>(R.id.select_template)?.isShown == true }
        guide.findViewById<View>(R.id.select_template).performClick()
        idleUntil { texts(guide.window.decorView).containsAll(listOf("Clear speech", "Ballad")) }

        var template: View = find(guide.window.decorView, "Clear speech")!!
        while (!template.isClickable) template = template.parent as View
        template.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Well before the loading's own 10 s timeout (5 s of the looper's time), while the template's download and
        // the mixer's replies, which take real time, get 50 s on a loaded machine.
        idleUntil(2500, stepMillis = 2) { ShadowDialog.getLatestDialog()?.isShowing == false }
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
