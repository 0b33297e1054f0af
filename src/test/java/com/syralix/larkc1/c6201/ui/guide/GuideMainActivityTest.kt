package com.syralix.larkc1.c6201.ui.guide

import android.view.View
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

/**
 * The C6201 first-run guide with the mixer stand-in over USB: from the wear page to the accompaniment page, and on
 * to the template page, which lists the stand-in server's guide templates.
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
    }
}
