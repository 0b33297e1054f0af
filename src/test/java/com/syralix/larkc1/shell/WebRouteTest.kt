package com.syralix.larkc1.shell

import android.app.Application
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.syralix.larkc1.WebViewActivity
import com.syralix.larkc1.widget.WebViewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A link the app opens in its own web page goes through ARouter: the route "/ui/web" from the
 * generated route table (HollyApplication loads it) reaches WebViewActivity with the launch config;
 * other schemes leave the app.
 */
@RunWith(RobolectricTestRunner::class)
class WebRouteTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun anHttpLinkReachesTheWebPageThroughItsRoute() {
        WebViewManager.go("https://help.example.com/faq")

        val started = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        assertTrue(WebViewManager.resolveLaunchConfig(started).url.startsWith("https://help.example.com/faq"))
    }

    @Test
    fun anotherSchemeIsHandedToTheSystem() {
        WebViewManager.go("weixin://dl/business")

        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(null, started.component)
    }
}
