package com.syralix.larkc1.c6201.ui2

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorMode
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorOption
import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionListPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drop-down the professional pages use for the monitor mode, filter and ratio choices. */
@RunWith(RobolectricTestRunner::class)
class ProfessionListPopupTest {

    @Test
    fun showsTheItemsTicksTheSelectedOneAndReportsThePickedRow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = View(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(anchor, 400, 80) })
        val options = listOf(
            EffectMonitorOption(EffectMonitorMode.OFF, SharedR.string.professional_control_effect_listener_off, isSelected = true),
            EffectMonitorOption(EffectMonitorMode.ON_PASS, SharedR.string.professional_control_effect_listener_on_pass),
        )
        val popup = ProfessionListPopup<EffectMonitorOption>(activity, anchor)
        var picked: EffectMonitorOption? = null
        popup.setItems(options) { picked = it }
        popup.showBottom(0, 8)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(popup.isShowing)

        val list = popup.contentView.findViewById<RecyclerView>(R.id.rv_option)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 400, list.measuredHeight)
        assertEquals(2, list.childCount)
        val first = list.getChildAt(0) as ViewGroup
        val second = list.getChildAt(1) as ViewGroup
        assertEquals(activity.getString(SharedR.string.professional_control_effect_listener_on_pass),
            second.findViewById<android.widget.TextView>(R.id.tv_name)!!.text.toString())
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.iv_selected_tag)!!.visibility)
        assertEquals(View.GONE, second.findViewById<View>(R.id.iv_selected_tag)!!.visibility)

        second.performClick()
        assertSame(options[1], picked)
    }

    @Test
    fun refreshingWithoutAListenerKeepsTheOneSetBefore() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = View(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(anchor, 400, 80) })
        val options = listOf(EffectMonitorOption(EffectMonitorMode.ON_BYPASS, SharedR.string.professional_control_effect_listener_on_bypass))
        val popup = ProfessionListPopup<EffectMonitorOption>(activity, anchor)
        var picked: EffectMonitorOption? = null
        popup.setItems(options) { picked = it }
        popup.setItems(options)
        popup.showBottom(0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val list = popup.contentView.findViewById<RecyclerView>(R.id.rv_option)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 400, list.measuredHeight)
        list.getChildAt(0).performClick()
        assertSame(options[0], picked)
    }
}
