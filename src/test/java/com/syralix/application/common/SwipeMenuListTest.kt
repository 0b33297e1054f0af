package com.syralix.application.common

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.syralix.application.common.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.syralix.application.common.widget.recyclerview.adapter.SmartViewHolder
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuBridge
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuCreator
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuItem
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuLayout
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuView
import com.syralix.application.common.widget.recyclerview.swipe.SwipeRecyclerView
import com.syralix.application.common.widget.recyclerview.swipe.listener.OnItemMenuClickListener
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
 * Rows of a swipe list show the menu made for them; tapping a menu button reports the row, the side and
 * the button, as the recording and preset lists use it.
 */
@RunWith(RobolectricTestRunner::class)
class SwipeMenuListTest {

    @Test
    fun tappingAMenuButtonReportsRowSideAndButton() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = swipeListShowing(activity, listOf("a", "b", "c"))
        val clicks = mutableListOf<Triple<Int, Int, Int>>()
        list.setSwipeMenuCreator(SwipeMenuCreator { _, rightMenu, _ ->
            rightMenu.addMenuItem(SwipeMenuItem(activity).setBackground(com.syralix.dialog.R.drawable.radio_checked).setWidth(60).setHeight(ViewGroup.LayoutParams.MATCH_PARENT))
            rightMenu.addMenuItem(SwipeMenuItem(activity).setBackground(com.syralix.dialog.R.drawable.radio_unchecked).setWidth(60).setHeight(ViewGroup.LayoutParams.MATCH_PARENT))
        })
        list.setOnItemMenuClickListener(OnItemMenuClickListener { bridge: SwipeMenuBridge, position ->
            clicks += Triple(position, bridge.direction, bridge.position)
            bridge.closeMenu()
        })
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, list.findViewHolderForAdapterPosition(1)!!.bindingAdapterPosition)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView as SwipeMenuLayout
        assertEquals("b", (row.findViewById<FrameLayout>(R.id.swipe_content)!!.getChildAt(0) as TextView).text)

        list.smoothOpenRightMenu(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(row.isMenuOpen)

        val rightMenu = row.findViewById<SwipeMenuView>(R.id.swipe_right)!!
        assertEquals(2, rightMenu.childCount)
        rightMenu.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertEquals(listOf(Triple(1, SwipeRecyclerView.RIGHT_DIRECTION, 1)), clicks)
        assertTrue(!row.isMenuOpen)
    }

    @Test
    fun aRowScrolledOutWithItsMenuOpenComesBackClosedForAnotherRow() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = swipeListShowing(activity, (1..40).map { "row $it" })
        // a row scrolled out goes straight to the pool, from which the next row coming in is bound
        list.setItemViewCacheSize(0)
        list.setSwipeMenuCreator(SwipeMenuCreator { _, rightMenu, _ ->
            rightMenu.addMenuItem(SwipeMenuItem(activity).setBackground(com.syralix.dialog.R.drawable.radio_checked).setWidth(60).setHeight(ViewGroup.LayoutParams.MATCH_PARENT))
        })
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 600)
        shadowOf(Looper.getMainLooper()).idle()

        val row = list.findViewHolderForAdapterPosition(0)!!.itemView as SwipeMenuLayout
        list.smoothOpenRightMenu(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(row.isMenuOpen)

        repeat(4) {
            list.scrollBy(0, row.height)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // the open row's view now shows another row, with its menu closed
        assertTrue(list.getChildViewHolder(row).bindingAdapterPosition > 0)
        assertFalse(row.isMenuOpen)
    }

    /** A swipe list filling the activity, one text row for each of rows. */
    private fun swipeListShowing(activity: FragmentActivity, rows: List<String>): SwipeRecyclerView {
        val list = SwipeRecyclerView(activity)
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : BaseRecyclerAdapter<String>(rows.toMutableList(), android.R.layout.simple_list_item_1) {
            override fun onBindViewHolder(holder: SmartViewHolder, model: String, position: Int) {
                holder.text(android.R.id.text1, model)
            }
        }
        return list
    }
}
