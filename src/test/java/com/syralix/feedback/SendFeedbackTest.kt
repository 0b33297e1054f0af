package com.syralix.feedback

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.syralix.business.feedback.R
import com.syralix.feedback.activity.QuestionFeedBackActivity
import com.syralix.feedback.adapter.GridPhotoAdapter
import com.syralix.feedback.http.HGet
import com.syralix.feedback.http.entites.HistoryFeedBean
import com.syralix.feedback.util.FeedbackUtils
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SendFeedbackTest {
    private val env = FeedbackServer()

    @After
    fun tearDown() {
        FeedbackUtils.setAppLogFilesCallback(null)
        env.stop()
    }

    private fun history(): List<HistoryFeedBean> {
        var rows: List<HistoryFeedBean>? = null
        HGet().getHistoryFeedbackBean(10, 1, null, object : HGet.HistoryFeedbackListener {
            override fun onCheckHistoryFeedbackResult(historyList: List<HistoryFeedBean>) {
                rows = historyList
            }

            override fun onCheckHistoryFeedbackGetError() {}
        })
        env.await("history") { rows != null }
        return rows!!
    }

    @Test
    fun feedbackWithTextPhotoAndLogsUploadsFilesThenSubmitsThenReportsTheLog() {
        val dir = org.robolectric.RuntimeEnvironment.getApplication().cacheDir
        val photo = File(dir, "photo.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val logFile = File(dir, "app.log").apply { writeText("log line\n") }
        // A log source is set at init in the app; the log row is then shown and checked.
        FeedbackUtils.setAppLogFilesCallback { listOf(logFile) }
        val page = Robolectric.buildActivity(QuestionFeedBackActivity::class.java).setup().get()
        page.requireViewById<EditText>(R.id.et_suggest).setText("The receiver drops out")
        page.requireViewById<EditText>(R.id.et_user_message).setText("13800000000")
        (page.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.grid_photo).adapter as GridPhotoAdapter)
            .replaceMediaItems(listOf(Uri.fromFile(photo).toString()))
        page.requireViewById<Button>(R.id.btn_submit_feedback).performClick()

        env.await("ticket and log report") { env.log().contains("log report") }
        val log = env.log()
        // each file under its policy's dir, joined to its name with one '/'
        val stored = Regex("stored \\d+ bytes at u/[^/\\s]+/[^/\\s]+\\s").findAll(log).map { it.range.first }.toList()
        val ticket = log.indexOf("feedback ticket")
        assertEquals(2, stored.size)
        assertTrue("uploads come before the submit", stored.all { it < ticket })
        assertTrue("the log is reported after the submit", ticket < log.indexOf("log report"))

        env.await("success page") {
            page.requireViewById<View>(R.id.sc_question_feedback).visibility == View.GONE
        }
        val sent = history().single()
        assertEquals("The receiver drops out", sent.description)
        assertEquals("13800000000", sent.contactInfo)
        assertEquals(1, sent.attachmentList!!.split(",").size)
    }

    @Test
    fun emptyDescriptionIsNotSent() {
        val page = Robolectric.buildActivity(QuestionFeedBackActivity::class.java).setup().get()
        page.requireViewById<EditText>(R.id.et_user_message).setText("13800000000")
        page.requireViewById<Button>(R.id.btn_submit_feedback).performClick()
        repeat(20) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertFalse(env.log().contains("/api/v1/oss/upload/policy"))
        assertTrue(history().isEmpty())
    }
}
