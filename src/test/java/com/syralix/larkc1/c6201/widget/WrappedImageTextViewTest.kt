package com.syralix.larkc1.c6201.widget

import android.app.Activity
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewGroup
import com.syralix.larkc1.c6201.widget.view.WrappedImageTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The link text with its end icon (the remote control panel's "How to control the sound card wirelessly"):
 * a text set after the first layout gets the icon at the next layout, though the view keeps its size.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WrappedImageTextViewTest {

    private val view = WrappedImageTextView(Robolectric.buildActivity(Activity::class.java).setup().get()).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun layOut() {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 600, 100)
    }

    private fun icons(): Int = (view.text as? Spanned)?.let { it.getSpans(0, it.length, ReplacementSpan::class.java).size } ?: 0

    @Test
    fun aTextSetAfterTheFirstLayoutGetsTheEndIcon() {
        view.text = "Connect"
        layOut()
        assertEquals(1, icons())

        view.text = "How to connect"
        layOut()
        assertTrue(view.text.startsWith("How to connect"))
        assertEquals(1, icons())
    }
}
