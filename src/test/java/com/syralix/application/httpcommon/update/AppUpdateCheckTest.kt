package com.syralix.application.httpcommon.update

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.syralix.blemic.widget.UpdateDialog
import com.syralix.larkc1.R
import com.syralix.larkc1.c6201.ui.recording.OnlineNetworkUtils
import com.syralix.larkc1.ui.me.AboutAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * About → check update: the server's newer app package (3.2.3 above the installed 3.2.2) is offered in the update
 * dialog with its description.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OnlineNetworkUtils::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class AppUpdateCheckTest {

    @Test
    fun aboutPageOffersTheNewerApp() {
        val about = Robolectric.buildActivity(AboutAppActivity::class.java).setup().get()

        about.findViewById<View>(R.id.item_app_version).performClick()

        val deadline = System.currentTimeMillis() + 8000
        while (ShadowDialog.getLatestDialog() !is UpdateDialog && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
        assertTrue(dialog.isShowing)
        assertEquals("修复已知问题", dialog.findViewById<TextView>(com.syralix.blemic.R.id.content).text.toString())
    }
}
