package com.syralix.larkc1.c6201.share

import android.content.Intent
import android.net.Uri
import com.syralix.larkc1.c6201.ui.share.ShareEntryActivity
import com.syralix.larkc1.c6201.util.share.ShareDataHelper
import com.syralix.larkc1.c6201.util.share.ShareRequestCoordinator
import com.syralix.larkc1.c6201.util.share.ShareRequestSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A shared music style reaching the app: the browser link and the copied share text. */
@RunWith(RobolectricTestRunner::class)
class ShareEntryTest {

    private fun enter(link: String) = Robolectric.buildActivity(
        ShareEntryActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse(link))
    ).setup()

    @Test
    fun browserLinkStartsTheAppWithTheShareQueued() {
        val entry = enter("hollyaudio://share_music_style?code=%20K7Q2%20").get()
        // No share host is open yet: the splash starts and the request waits for a host.
        val started = shadowOf(entry).nextStartedActivity
        assertEquals("com.syralix.larkc1.MainActivity", started.component?.className)
        assertTrue(entry.isFinishing)
        assertTrue(ShareRequestCoordinator.hasPendingRequest())
        assertTrue(ShareRequestCoordinator.debugStateSummary().contains("pending=K7Q2,"))

        // A link without a code is not a share: the entry page just closes.
        val empty = enter("hollyaudio://share_music_style?code=").get()
        assertNull(shadowOf(empty).nextStartedActivity)
        assertTrue(empty.isFinishing)
    }

    @Test
    fun copiedShareTextGivesTheNormalizedLink() {
        val text = "【Holly】I made a style 【Warm Vocal】 open https://s.example.com/s?code=AB12&x=1 to use it"
        assertEquals("hollyaudio://share_music_style?code=AB12", ShareDataHelper.extractNormalizedShareUrlFromText(text))
        assertNull(ShareDataHelper.buildShareRequest(ShareRequestSource.CLIPBOARD, "  "))
    }
}
