package com.syralix.sound.ui_component.base

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A vertical swipe that starts on a seekbar belongs to the list around it; each bar ends the tracking it starts. */
@RunWith(RobolectricTestRunner::class)
class HlSeekbarTouchTest {

    private fun <V : View> laidOut(view: V): V {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 600, view.measuredHeight)
        return view
    }

    private fun verticalSwipe(view: View, endAction: Int) {
        val y = view.height / 2f
        for ((action, dy) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 150f, endAction to 150f)) {
            val event = MotionEvent.obtain(0L, 0L, action, 60f, y + dy, 0)
            view.onTouchEvent(event)
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun volumeBarKeepsItsValueWhenAVerticalSwipeEnds() {
        val bar = laidOut(HlVolumeSeekbar(Robolectric.buildActivity(Activity::class.java).setup().get()))
        bar.setMinAndMaxValue(0f, 127f, 1f)
        bar.setProgress(80f)
        var stops = 0
        bar.setOnSeekBarChangeListener(object : HlVolumeSeekbar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: HlVolumeSeekbar, progressPercent: Float, value: Float, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: HlVolumeSeekbar) {}
            override fun onStopTrackingTouch(seekBar: HlVolumeSeekbar) { stops++ }
        })

        verticalSwipe(bar, MotionEvent.ACTION_UP)

        assertEquals(80f, bar.getProgress(), 0f)
        assertEquals(1, stops)
    }

    @Test
    fun advanceBarsStopEveryTrackingTheyStart() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var starts = 0
        var stops = 0
        val bar = laidOut(HlAdvanceSeekbar(activity)).apply {
            setOnSeekBarChangeListener(object : HlAdvanceSeekbar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: HlAdvanceSeekbar, progressPercent: Float, value: Float, fromUser: Boolean) {}
                override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar) { starts++ }
                override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar) { stops++ }
            })
        }
        val bar6201 = laidOut(HlAdvanceSeekbar6201(activity)).apply {
            setOnSeekBarChangeListener(object : HlAdvanceSeekbar6201.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: HlAdvanceSeekbar6201, progressPercent: Float, value: Float, fromUser: Boolean) {}
                override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar6201) { starts++ }
                override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar6201) { stops++ }
            })
        }

        // A swipe up the list, lifted or taken over by it, and a move along the track away from the thumb.
        for (view in listOf(bar, bar6201)) {
            for ((dx, dy, end) in listOf(Triple(0f, 150f, MotionEvent.ACTION_UP), Triple(0f, 150f, MotionEvent.ACTION_CANCEL),
                    Triple(60f, 0f, MotionEvent.ACTION_UP))) {
                for ((action, move) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 1f, end to 1f)) {
                    val event = MotionEvent.obtain(0L, 0L, action, 400f + dx * move, view.height / 2f + dy * move, 0)
                    view.onTouchEvent(event)
                    event.recycle()
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(6, starts)
        assertEquals(6, stops)
    }

    @Test
    fun advanceBarsTakeTheWidthOfferedToWrapContent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        for (bar in listOf(HlAdvanceSeekbar(activity), HlAdvanceSeekbar6201(activity))) {
            bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))

            assertEquals(600, bar.measuredWidth)
        }
    }
}
