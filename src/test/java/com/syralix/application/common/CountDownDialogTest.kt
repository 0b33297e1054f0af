package com.syralix.application.common

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.syralix.application.common.widget.CountDownDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * After a device restart the countdown dialog counts 3, 2, 1 a second apart and then closes its screen.
 */
@RunWith(RobolectricTestRunner::class)
class CountDownDialogTest {

    @Test
    fun countsDownThenClosesTheScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = CountDownDialog()
        dialog.show(activity.supportFragmentManager, "countdown")
        shadowOf(Looper.getMainLooper()).idle()

        val message = dialog.requireView().findViewById<TextView>(R.id.tv_count_msg)!!
        val text3 = message.text.toString()
        assertTrue(text3, text3.contains("3"))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(message.text.toString().contains("2"))
        assertFalse(activity.isFinishing)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(activity.isFinishing)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("countdown")?.takeIf { it.isAdded })
    }

    @Test
    fun closesTheScreenWhenTheCountdownEndsInTheBackground() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        CountDownDialog().show(controller.get().supportFragmentManager, "countdown")
        shadowOf(Looper.getMainLooper()).idle()
        // the app goes to the background during the countdown
        controller.pause().saveInstanceState(Bundle()).stop()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(controller.get().isFinishing)
    }
}
