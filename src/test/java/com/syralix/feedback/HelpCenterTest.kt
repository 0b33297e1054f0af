package com.syralix.feedback

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.qiyukf.unicorn.api.ServiceOfflineActivity
import com.syralix.business.feedback.R
import com.syralix.feedback.activity.HelpCenterActivity
import com.syralix.feedback.activity.JumpProductListActivity
import com.syralix.feedback.activity.ProblemDetailActivity
import com.syralix.feedback.activity.RadioTutorialActivity
import com.syralix.feedback.activity.VideoPlayerActivity
import com.syralix.feedback.http.HGet
import com.syralix.feedback.http.entites.LikeRecordStatus
import com.syralix.feedback.http.entites.LikeStatusResponse
import com.syralix.feedback.util.FeedbackUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpCenterTest {
    private val env = FeedbackServer()

    @After
    fun tearDown() = env.stop()

    private fun connectivityChanged() =
        RuntimeEnvironment.getApplication()
            .sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))

    private fun count(activity: android.app.Activity, id: Int) =
        activity.requireViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    @Test
    fun helpCenterListsFaqsProductVideosAndManualsAndOpensCustomerService() {
        val activity = Robolectric.buildActivity(HelpCenterActivity::class.java).setup().get()
        connectivityChanged()
        env.await("help center lists") {
            count(activity, R.id.rv_list_common_problem) == 3 && count(activity, R.id.rv_list_radio_tutorial) == 2 &&
                count(activity, R.id.rv_list_product_description) > 0
        }

        FeedbackUtils.initUnicorn()
        activity.requireViewById<android.view.View>(R.id.ct_online_service).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ServiceOfflineActivity::class.java.name, started.component?.className)
    }

    @Test
    fun videoTutorialsAndManualsPagesLoadTheirLists() {
        val videos = Robolectric.buildActivity(RadioTutorialActivity::class.java,
            Intent().putStringArrayListExtra("TAB_LIST", arrayListOf("C1 wireless microphone"))
                .putIntegerArrayListExtra("VIDEO_ID_LIST", arrayListOf(1))).setup().get()
        val manuals = Robolectric.buildActivity(JumpProductListActivity::class.java).setup().get()
        connectivityChanged()
        env.await("video and manual lists") {
            val list = videos.supportFragmentManager.fragments.firstOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.rv_radio_type_all)
            (list?.adapter?.itemCount ?: 0) > 0 && count(manuals, R.id.rv_production_introduction) > 0
        }
    }

    @Test
    fun problemDetailRecordsAHelpfulVote() {
        val faqId = 4242L
        val activity = Robolectric.buildActivity(ProblemDetailActivity::class.java,
            Intent().putExtra("ID", faqId).putExtra("NAME", "How do I connect the receiver?")
                .putExtra("CONTENT", "faq-connect")).setup().get()
        activity.requireViewById<android.view.View>(R.id.btn_user_help).performClick()

        var status: LikeStatusResponse? = null
        env.await("like recorded") {
            HGet().getLikeRecordStatus(LikeRecordStatus(faqId.toString(), "content_manage"),
                object : HGet.LikeRecordStatusListener {
                    override fun onLikeRecordStatusResult(likeRecordStatus: LikeStatusResponse) {
                        status = likeRecordStatus
                    }

                    override fun onLikeRecordStatusGetError() {}
                })
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            status?.likeAction == 1
        }
        assertTrue(env.log().contains("/api/v1/likeRecord/addLikeRecord"))
    }

    @Test
    fun videoPlayerShowsTheVideoAndDrawsItsVoteButtons() {
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java,
            Intent().putExtra("VIDEO_ID", 1)).setup().get()
        env.await("video details") {
            activity.requireViewById<TextView>(R.id.tv_video_name).text.toString() == "Pairing the microphones"
        }
        // The vote buttons centre their text with their left drawable: drawing the page measures it.
        val page = activity.window.decorView
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        page.layout(0, 0, 720, 1280)
        page.draw(Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)))
    }
}
