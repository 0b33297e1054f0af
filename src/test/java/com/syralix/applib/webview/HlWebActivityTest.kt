package com.syralix.applib.webview

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.syralix.applib.webview.core.WebPageConfig
import com.syralix.applib.webview.ui.HlWebActivity
import com.syralix.applib.webview.ui.HlWebActivityContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HlWebActivityTest {

    private fun open(config: WebPageConfig): Pair<HlWebActivity, WebView> {
        val intent = HlWebActivityContract.createIntent(RuntimeEnvironment.getApplication(), config)
        val activity = Robolectric.buildActivity(HlWebActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val webView = activity.window.decorView.findViewWithTag<WebView>("hlweb_web_view")
        return activity to webView
    }

    private fun localPage(): String {
        val page = File.createTempFile("page", ".html").apply { writeText("<html><title>Local</title><body>hi</body></html>") }
        return page.toURI().toString().replace("file:/", "file:///")
    }

    @Test
    fun opensLocalPageAndShowsItsTitle() {
        val url = localPage()
        val (activity, webView) = open(WebPageConfig(url = url))
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).webChromeClient.onReceivedTitle(webView, "Local")
        val title = activity.window.decorView.findViewWithTag<TextView>("hlweb_title")
        assertEquals("Local", title.text.toString())
        assertEquals(View.VISIBLE, title.visibility)
    }

    @Test
    fun hiddenH5HeaderIsAskedForInTheUrl() {
        val url = localPage()
        val (_, webView) = open(WebPageConfig(url = "$url#/home", hideH5Header = true))
        assertEquals("$url#/home?hideHeader=1", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun mainFrameErrorShowsErrorViewRetryReloadsTheFailedPageAndBackCloses() {
        val url = localPage()
        val (activity, webView) = open(WebPageConfig(url = url))
        @Suppress("DEPRECATION")
        shadowOf(webView).webViewClient.onReceivedError(webView, -2, "net error", url)
        val errorView = activity.window.decorView.findViewWithTag<View>("hlweb_error_view")
        assertEquals(View.VISIBLE, errorView.visibility)
        assertEquals(View.INVISIBLE, webView.visibility)

        // The failed document was replaced by about:blank; Retry loads the failed page again.
        assertEquals("about:blank", shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).webViewClient.onPageFinished(webView, "about:blank")
        activity.window.decorView.findViewWithTag<View>("hlweb_error_retry").performClick()
        // Signed out, the resumed page first clears the web login state (a script with a 1 s timeout).
        // The cookie injection runs in the background (real time): wait up to 3 s.
        for (i in 0 until 100) {
            if (shadowOf(webView).lastLoadedUrl == url) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(30)
        }
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals(View.GONE, errorView.visibility)
        shadowOf(webView).webViewClient.onReceivedError(webView, -2, "net error", url)

        // With the error view up, back closes the page instead of walking the WebView history.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
