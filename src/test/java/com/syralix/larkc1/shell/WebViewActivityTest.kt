package com.syralix.larkc1.shell

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.webkit.WebView
import com.syralix.larkc1.R
import com.syralix.larkc1.WebViewActivity
import com.syralix.larkc1.widget.WebViewManager
import com.syralix.usbmic.core.USBHIDService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's web page (the points and after-sales pages): an intent link of the page starts only what a browser would.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun anIntentLinkOfThePageNamesNoActivityOfTheApp() {
        // The page binds the USB service when it opens; here it answers with a plain binder.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, USBHIDService::class.java), Binder())
        val start = Intent(app, WebViewActivity::class.java)
            .putExtra(WebViewManager.PARAM_URL, "https://h5.example/")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, start).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)

        @Suppress("DEPRECATION")
        val handled = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(
            webView,
            "intent://open#Intent;scheme=hollyaudio;component=com.syralix.larkc1/.ui.connect.HLMainActivity;S.k=v;end",
        )

        assertTrue(handled)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("hollyaudio://open", started.dataString)
        assertNull(started.component)
        assertNull(started.selector)
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
    }
}
