package com.syralix.larkc1.c6201.ui2

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.syralix.larkc1.c6201.ui.debug.DebugCardBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The protocol debug panel's cards: slider rows keep the bar, the value and its text in step. */
@RunWith(RobolectricTestRunner::class)
class DebugCardBuilderTest {

    @Test
    fun sliderRowClampsToItsRangeAndShowsTheValueWithItsUnit() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val builder = DebugCardBuilder(activity)
        val card = builder.newCard(LinearLayout(activity), "[0x1128/0x1129] Pipeline Level V2")
        val row = builder.addSliderRow(card, "vocal1", -60, 12, -6, "dB")
        assertEquals(-6, row.value)
        assertEquals(54, row.seekBar.progress)

        row.value = 40
        assertEquals(12, row.value)
        val shown = ((card.getChildAt(1) as LinearLayout).getChildAt(2) as TextView).text.toString()
        assertEquals("12dB", shown)

        row.value = -100
        assertEquals(-60, row.value)
        assertEquals(0, row.seekBar.progress)
    }

    @Test
    fun buttonsRowRunsTheGetAndSetActions() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val builder = DebugCardBuilder(activity)
        val card = builder.newCard(LinearLayout(activity), "card")
        val calls = mutableListOf<String>()
        builder.addButtonsRow(card, onGet = { calls += "get" }, onSet = { calls += "set" })
        val buttons = card.getChildAt(1) as LinearLayout
        buttons.getChildAt(1).performClick()
        buttons.getChildAt(0).performClick()
        assertEquals(listOf("set", "get"), calls)
    }
}
