package com.syralix.feedback

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.syralix.business.feedback.R
import com.syralix.feedback.activity.HistoryDetailActivity
import com.syralix.feedback.activity.HistoryFeedbackActivity
import com.syralix.feedback.http.HGet
import com.syralix.feedback.http.entites.AddBean
import com.syralix.feedback.http.entites.HistoryFeedBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val env = FeedbackServer()

    @After
    fun tearDown() = env.stop()

    private fun submit(n: Int): String {
        var ticket: String? = null
        HGet().getFeedbackBean(AddBean("Pixel", 2, "problem $n", null, emptyList())) { _, _, no -> ticket = no }
        env.await("ticket $n") { ticket != null }
        return ticket!!
    }

    private fun allTab(activity: HistoryFeedbackActivity): Int =
        activity.supportFragmentManager.fragments.firstNotNullOfOrNull {
            it.view?.findViewById<RecyclerView>(R.id.rv_history_feedback_all)
        }?.adapter?.itemCount ?: -1

    private fun loadMore(activity: HistoryFeedbackActivity) {
        val layout = activity.requireViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        val field = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
        (field.get(layout) as OnLoadMoreListener).onLoadMore(layout)
    }

    @Test
    fun historyPagesByTenAndStopsWhenAPageIsEmpty() {
        repeat(12) { submit(it) }
        val activity = Robolectric.buildActivity(HistoryFeedbackActivity::class.java).setup().get()
        env.await("first page") { allTab(activity) == 10 }
        loadMore(activity)
        env.await("second page") { allTab(activity) == 12 }
        loadMore(activity)
        env.await("third page asked for") { Regex("pageNum\\D+3").containsMatchIn(env.log()) }
        assertEquals(12, allTab(activity))
    }

    @Test
    fun aLoadMoreThatFailedAsksForTheSamePageAgain() {
        repeat(12) { submit(it) }
        val activity = Robolectric.buildActivity(HistoryFeedbackActivity::class.java).setup().get()
        env.await("first page") { allTab(activity) == 10 }
        env.server.stop()
        loadMore(activity)
        repeat(20) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idle()
        }
        env.server.start(env.port)
        loadMore(activity)
        env.await("second page") { allTab(activity) == 12 }
    }

    @Test
    fun historyDetailShowsTheTicket() {
        val no = submit(1)
        var row: HistoryFeedBean? = null
        HGet().getHistoryFeedbackBean(10, 1, null, object : HGet.HistoryFeedbackListener {
            override fun onCheckHistoryFeedbackResult(historyList: List<HistoryFeedBean>) {
                row = historyList.single()
            }

            override fun onCheckHistoryFeedbackGetError() {}
        })
        env.await("history row") { row != null }
        val activity = Robolectric.buildActivity(HistoryDetailActivity::class.java,
            Intent().putExtra("ID", row!!.id)).setup().get()
        env.await("detail") { activity.requireViewById<TextView>(R.id.tv_feedback_order_number).text.toString() == no }
        assertEquals("problem 1", activity.requireViewById<TextView>(R.id.tv_problem_describe_message).text.toString())
        // A ticket without attachments hides the photo grid instead of showing one empty cell.
        assertEquals(android.view.View.GONE, activity.requireViewById<android.view.View>(R.id.rv_history_grid_photo).visibility)
    }
}
