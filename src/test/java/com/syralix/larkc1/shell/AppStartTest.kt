package com.syralix.larkc1.shell

import android.os.Looper
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.blankj.utilcode.util.SPUtils
import com.syralix.larkc1.MainActivity
import com.syralix.larkc1.PolicyDialog
import com.syralix.larkc1.R
import com.syralix.larkc1.ui.LazyHostFragment
import com.syralix.larkc1.ui.connect.HLMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The first start: the splash shows the privacy dialog, and only its acceptance leads on to the home.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun acceptingThePrivacyDialogOpensTheHome() {
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as PolicyDialog
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.ok_btn).performClick()

        assertEquals(HLMainActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
        assertTrue(SPUtils.getInstance().getBoolean("PRIVATE_KEY"))
    }

    @Test
    fun refusingItLeavesTheAppWithoutTheHome() {
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as PolicyDialog

        dialog.findViewById<View>(R.id.cancel_btn).performClick()

        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(splash.isFinishing)
        assertFalse(SPUtils.getInstance().getBoolean("PRIVATE_KEY"))
    }

    @Test
    fun theSchoolTabKeepsItsOnePageAcrossARotation() {
        val controller = Robolectric.buildActivity(HLMainActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.tab_moma_school).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val host = controller.get().supportFragmentManager.fragments.filterIsInstance<LazyHostFragment>().single()
        assertSame(host.view, host.childFragmentManager.fragments.single().view?.parent)
    }

    @Test
    fun theCommunityTabAllowsNoMixedContent() {
        val home = Robolectric.buildActivity(HLMainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tab_moma_school).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val webView = home.findViewById<WebView>(R.id.webView)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
    }
}
