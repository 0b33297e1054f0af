package com.syralix.application.httpcommon.update

import android.os.Looper
import android.view.View
import com.syralix.account.AccountTestServer
import com.syralix.larkc1.MainActivity
import com.syralix.larkc1.R
import com.syralix.larkc1.widget.ImagePager
import java.io.OutputStream
import java.io.PrintStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The splash's ad media (position p00049) reaches the splash even when the collector runs while the
 * request is on its way: the splash's listener is held by nothing but the request.
 */
@RunWith(RobolectricTestRunner::class)
class SplashMediaTest {

    private val server = AccountTestServer.server

    @After
    fun tearDown() {
        server.setLog(System.out)
    }

    @Test
    fun splashImageShowsAfterACollectionDuringTheRequest() {
        val collected = CountDownLatch(1)
        // The server takes the media request only once the collector has run.
        server.setLog(object : PrintStream(OutputStream.nullOutputStream(), true) {
            override fun println(x: String?) {
                if (x != null && x.contains("--> POST /api/v1/app/res/media/list")) collected.await(5, TimeUnit.SECONDS)
            }
        })
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(3) { System.gc(); Thread.sleep(100) }
        collected.countDown()

        val pager = splash.findViewById<ImagePager>(R.id.connect_ad)
        val deadline = System.currentTimeMillis() + 8000
        while ((pager.adapter?.count ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue((pager.adapter?.count ?: 0) > 0)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.img_logo).visibility)
    }
}
