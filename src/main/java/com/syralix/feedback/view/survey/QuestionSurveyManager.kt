/*
 * Decides when to show a survey dialog by tracking, across app launches, how often the app is
 * opened and how long it stays in the foreground. register stores the preferences singleton and
 * hooks the lifecycle callbacks. initData fetches survey media, filters it into surveyList and
 * resets the stored counters when the set of survey ids changes. checkSurveyCondition then either
 * starts counting or shows SurveyDialogFragment once a threshold is passed. register must run
 * before any other method, since the preferences are dereferenced with !!.
 */
package com.syralix.feedback.view.survey

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.LogUtils
import com.syralix.feedback.http.HGet
import com.syralix.feedback.http.entites.MediaItem
import com.syralix.feedback.util.FeedbackUtils

class QuestionSurveyManager : Application.ActivityLifecycleCallbacks {
    /**
     * Holds the entries that passed the filter in initData; it is cleared at the start of each
     * initData call and handed whole to the dialog.
     */
    private val surveyList = mutableListOf<QuestionSurveyBean>()

    /**
     * Counts activities that have started but not yet stopped; going from 0 to 1 marks the app
     * entering the foreground, and going from 1 to 0 marks it leaving.
     */
    private var activityCount = 0 // 进入了多少页面
    private var startTime: Long = 0 // 进入APP的时间记录
    private var backgroundStartTime: Long = 0 // 退出APP的时间记录
    private var totalStayDuration: Long = 0 //累加打开APP的使用时长
    /**
     * Activity from the latest initData call; the dialog is shown on it, and the reference is kept
     * until the next call replaces it.
     */
    private var context: Activity? = null
    private var surveyPreferences: SurveyDataPreferences? = null

    companion object {
        private const val TAG = "QuestionSurveyManager"
        /**
         * Foreground-time threshold in milliseconds: 5 * 60 * 1000 = 300000.
         */
        private const val RULE_TIME = 5 * 60 * 1000
        /**
         * The check uses >, so the fourth counted open is the first that qualifies.
         */
        private const val RULE_COUNT = 3

        @Volatile
        private var INSTANCE: QuestionSurveyManager? = null
        /**
         * The volatile field is read without a lock, and only a null read enters synchronized,
         * where it is checked again before the single instance is created.
         */
        fun getInstance(): QuestionSurveyManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: QuestionSurveyManager().also { INSTANCE = it }
            }
        }
    }


    fun register(application: Application) {
        surveyPreferences =
            SurveyDataPreferences.getInstance(application.applicationContext) // 保存用户选择数据
        // From here on, every activity start and stop in the process reaches this object's
        // callbacks.
        application.registerActivityLifecycleCallbacks(this)
    }

    // 请求问卷调查是否需要弹出展示
    fun initData(context: Activity, position: String = "p0001f") {
        this.context = context
        if (TextUtils.isEmpty(position)) {
            LogUtils.e(TAG, "survey position is empty")
            return
        }
        surveyList.clear()
        // Ids of the accepted items; an id of 0 is treated as no id and left out.
        val surveyIdSet = mutableSetOf<Long>() // 用于存储所有的id
        // Both callbacks end in checkSurveyCondition, so the check runs whether or not the request
        // succeeds. On error, surveyList stays as cleared above.
        HGet().getMedias(position, object : HGet.AppConfigurationListener {
            override fun onMediaDataResult(mediaList: ArrayList<MediaItem>) {
                if (mediaList.isNotEmpty()) {
                    for (i in 0..<mediaList.size) {
                        val mediaItem = mediaList[i]
                        // An item is kept only if its client types include this client's type and
                        // both imgUrl and linkUrl are non-empty; TextUtils.isEmpty treats null as
                        // empty, so the !! below only sees non-null values.
                        val clientType = mediaItem.clientTypes
                        /*三个参数字段有一个为空则不记录*/
                        if (clientType != null && clientType.isNotEmpty() && clientType.contains(
                                FeedbackUtils.getClientType()
                            ) && !TextUtils.isEmpty(mediaList[i].imgUrl) && !TextUtils.isEmpty(
                                mediaList[i].linkUrl
                            )
                        ) {
                            surveyList.add(
                                QuestionSurveyBean(
                                    mediaList[i].imgUrl!!,
                                    mediaList[i].linkUrl!!
                                )
                            )
                            if (mediaItem.id != 0L) {
                                surveyIdSet.add(mediaItem.id)
                            }
                        }
                    }
                }
                // Sets compare by content, not order. A stored {1, 2} against a fetched {2, 1}
                // keeps the counters, while a fetched {1, 3} clears the duration, the open count,
                // the started flag and the refusal, so the new survey counts from zero.
                if (surveyIdSet.isNotEmpty() && surveyList.isNotEmpty()
                    && surveyPreferences!!.getSurveyIdSet() != surveyIdSet
                ) {
                    // 如果已存储的 id 集合与请求的数据不同，重置循环统计
                    surveyPreferences!!.saveSurveyIdSet(surveyIdSet) // 替换存储的 id-set
                    surveyPreferences!!.saveTotalStayDuration(0)
                    surveyPreferences!!.resetAppOpenCount()
                    surveyPreferences!!.setSurveyDataRequested(false)
                    surveyPreferences!!.setUserRefuseSurveyFlag(false) // 重置用户拒绝问卷的标记
                }
                checkSurveyCondition()
            }

            override fun onMediaDataGetError() {
                checkSurveyCondition()
            }
        })
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        // Only the first started activity counts as an app open, and only while counting is active
        // and no refusal is stored.
        activityCount++
        if (activityCount == 1 && isSurveyRuleEffective()) {
            // 在这里记录进入APP的时间
            if (backgroundStartTime > 0) {
                // 计算在后台的时间
                val backgroundDuration = System.currentTimeMillis() - backgroundStartTime
                // 在后台的时间不计入总时长
                LogUtils.i(TAG, "onActivityStarted:: backgroundDuration=$backgroundDuration")
            }
            // Marks the start of the foreground session that onActivityStopped later measures.
            startTime = System.currentTimeMillis()
            surveyPreferences!!.incrementAppOpenCount()
        }
    }


    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        activityCount--
        if (activityCount == 0 && isSurveyRuleEffective()) {
            backgroundStartTime = System.currentTimeMillis()
            /**
             * 在这里获取离开APP的时间，并且获取在APP的时长
             * currentTime-startTime=当前时间段的差
             */
            val stayDuration = backgroundStartTime - startTime
            // The stored total is read, not the field, so time from earlier process runs is kept.
            totalStayDuration = surveyPreferences!!.getTotalStayDuration() + stayDuration
            surveyPreferences!!.saveTotalStayDuration(totalStayDuration)
        }
    }


    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
    }


    private fun checkSurveyCondition() {
        // 如果用户刚好在这个APP期间，选择了不要问卷调查 就不走问卷
        if (surveyPreferences!!.isUserRefuseSurvey()) {
            LogUtils.i(TAG, "checkSurveyCondition:: User has Refused Survey")
            return
        }
        if (surveyList.isEmpty()) {
            LogUtils.i(TAG, "checkSurveyCondition:: surveyList is empty")
            return
        }
        // 当surveyList不为空的时候，开始记录累加打开app的次数
        if (!surveyPreferences!!.isSurveyDataRequested()) {
            surveyPreferences!!.setSurveyDataRequested(true)
            surveyPreferences!!.incrementAppOpenCount()
            startTime = System.currentTimeMillis()
            LogUtils.i(TAG, "checkSurveyCondition:: survey rules start-->")
            return
        }

        // 获取存储的打开APP的次数
        val appOpenCount = surveyPreferences!!.getAppOpenCount()
        //  获取存储的进入应用的总使用时间
        val stayDuration = surveyPreferences!!.getTotalStayDuration()
        // Either threshold is enough: 4 opens with 2 minutes, or 2 opens with 301000 ms, both show
        // the dialog, while 3 opens with exactly 300000 ms do not.
        if (appOpenCount > RULE_COUNT || stayDuration > RULE_TIME) {
            showSurveyDialog() // 展示用户问卷调查选项窗口
        } else {
            LogUtils.e(
                TAG,
                "checkSurveyCondition:: Not meeting the conditions openCount=$appOpenCount,,stayDuration=$stayDuration"
            )
        }
    }

    private fun showSurveyDialog() {
        LogUtils.d(
            TAG,
            "meeting the conditions -> Showing survey dialog to the user"
        )
        // The dialog needs a FragmentActivity's supportFragmentManager, and an activity that is
        // finishing or destroyed is skipped.
        if (context is FragmentActivity) {
            val isFinishingOrDestroyed =
                (context as FragmentActivity).isFinishing || (context as FragmentActivity).isDestroyed
            if (isFinishingOrDestroyed) {
                LogUtils.e(TAG, "Context is isFinishing so not show")
                return
            }
            try {
                // 创建并显示 DialogFragment
                val dialog = SurveyDialogFragment.newInstance(surveyList)
                dialog.show(
                    (context!! as FragmentActivity).supportFragmentManager,
                    "SurveyDialogFragment"
                )
            } catch (e: Exception) {
                LogUtils.e(TAG, "showSurveyDialog Exception")
            }
        } else {
            LogUtils.e(TAG, "Context is not an instance of FragmentActivity")
        }
    }


    /**
     * Both lifecycle callbacks use this gate: counting runs only after checkSurveyCondition has
     * set the requested flag, and only while no refusal is stored.
     */
    private fun isSurveyRuleEffective(): Boolean {
        return surveyPreferences!!.isSurveyDataRequested() && !surveyPreferences!!.isUserRefuseSurvey()
    }
}
