package com.syralix.larkc1.widget

import android.app.Activity
import android.widget.FrameLayout
import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.math.roundToInt

/** The battery icon fills its inner width by the level, also for a level set before the icon was laid out. */
@RunWith(RobolectricTestRunner::class)
class BatteryViewTest {

    @Test
    fun aLevelSetBeforeTheLayout_fillsItsShareOnceTheIconIsSized() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val battery = BatteryView(activity)
        battery.setProgress(50)
        activity.setContentView(FrameLayout(activity).apply {
            addView(battery, FrameLayout.LayoutParams(SizeUtils.dp2px(22f), SizeUtils.dp2px(12f)))
        })
        idle(500)

        val inner = battery.width - battery.paddingLeft - battery.paddingRight
        assertEquals((inner * 0.5f).roundToInt(), battery.getChildAt(0).width)
    }
}
