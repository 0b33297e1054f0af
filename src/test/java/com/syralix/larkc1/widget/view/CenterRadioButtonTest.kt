package com.syralix.larkc1.widget.view

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import com.syralix.larkc1.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Each tap on the centred radio button checks it and clicks it once; a press released off it clicks nothing. */
@RunWith(RobolectricTestRunner::class)
class CenterRadioButtonTest {

    @Test
    fun eachTap_clicksOnce_andAPressReleasedOutside_none() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = CenterRadioButton(activity).apply { text = "Stereo" }
        activity.setContentView(FrameLayout(activity).apply { addView(button, FrameLayout.LayoutParams(200, 80)) })
        idle(200)
        var clicks = 0
        button.setOnClickListener { clicks++ }

        touch(button, MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_UP to 100f)
        touch(button, MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_UP to 100f)
        assertEquals(2, clicks)
        assertTrue(button.isChecked)
        // pressed, then the finger slides off the button and lifts there
        touch(button, MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f)
        assertEquals(2, clicks)
    }

    /** Sends the touch events (action to x) at the button's middle height, then lets the click run. */
    private fun touch(button: CenterRadioButton, vararg events: Pair<Int, Float>) {
        val time = SystemClock.uptimeMillis()
        events.forEachIndexed { i, (action, x) ->
            button.dispatchTouchEvent(MotionEvent.obtain(time, time + 20L * i, action, x, 40f, 0))
        }
        idle(200)
    }
}
