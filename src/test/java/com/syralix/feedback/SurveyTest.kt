package com.syralix.feedback

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.syralix.feedback.view.survey.QuestionSurveyManager
import com.syralix.feedback.view.survey.SurveyDataPreferences
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SurveyTest {
    private lateinit var env: FeedbackServer

    @Before
    fun setUp() {
        // The manager is a process-wide singleton counting started activities; other tests leave theirs started.
        QuestionSurveyManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        env = FeedbackServer()
    }

    @After
    fun tearDown() = env.stop()

    private fun check(activity: FragmentActivity): Any? {
        QuestionSurveyManager.getInstance().initData(activity, "p0001f")
        env.await("survey media") { env.log().split("/api/v1/app/res/media/list").size > checks }
        checks++
        repeat(10) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return dialog(activity)
    }

    private fun dialog(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("SurveyDialogFragment")

    private var checks = 1

    /** One more app open: the app goes to the foreground and back. */
    private fun reopen() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().pause().stop()
    }

    @Test
    fun surveyShowsAfterMoreThanThreeOpensAndNotBefore() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().pause().stop().get()
        assertNull(check(host))
        // Opens only count once the first reply, handled on IO, has started the rule.
        val prefs = SurveyDataPreferences.getInstance(host)
        env.await("survey rule start") { prefs.isSurveyDataRequested() }
        reopen()
        reopen()
        assertNull(check(host))
        reopen()
        val shown = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        check(shown)
        env.await("survey dialog") { dialog(shown) != null }
        assertNotNull(dialog(shown))
    }
}
