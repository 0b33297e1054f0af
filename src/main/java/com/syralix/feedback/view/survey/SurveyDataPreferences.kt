/*
 * Keeps the survey counters and flags in one private SharedPreferences file, each under its own
 * key, with a default of 0, false or an empty set when the key is absent. Writes use apply, so the
 * in-memory value changes at once and the disk write happens in the background. One instance per
 * process is built on the first getInstance call.
 */
package com.syralix.feedback.view.survey

import android.content.Context
import android.content.SharedPreferences

class SurveyDataPreferences private constructor(context: Context) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(SURVEY_DATA_PREFS, Context.MODE_PRIVATE)

    fun incrementAppOpenCount() {
        // Read-modify-write: reads the count, defaulting to 0, then stores it plus one.
        val currentCount = sharedPreferences.getInt(APP_OPEN_COUNT, 0)
        sharedPreferences.edit().putInt(APP_OPEN_COUNT, currentCount + 1).apply()
    }

    fun resetAppOpenCount() {
        sharedPreferences.edit().putInt(APP_OPEN_COUNT, 0).apply()
    }

    fun getAppOpenCount(): Int {
        return sharedPreferences.getInt(APP_OPEN_COUNT, 0)
    }

    fun saveTotalStayDuration(duration: Long) {
        sharedPreferences.edit().putLong(TOTAL_STAY_DURATION, duration).apply()
    }

    fun getTotalStayDuration(): Long {
        return sharedPreferences.getLong(TOTAL_STAY_DURATION, 0)
    }

    fun isSurveyDataRequested(): Boolean {
        return sharedPreferences.getBoolean(SURVEY_DATA_REQUESTED, false)
    }

    fun setSurveyDataRequested(requested: Boolean) {
        sharedPreferences.edit().putBoolean(SURVEY_DATA_REQUESTED, requested).apply()
    }

    fun saveSurveyIdSet(surveyIdSet: Set<Long>) {
        // SharedPreferences only holds string sets, so ids are stored as decimal text; for
        // example, {7, 12} becomes {"7", "12"}, and getSurveyIdSet parses them back.
        val stringSet = surveyIdSet.map { it.toString() }.toSet()
        sharedPreferences.edit().putStringSet(SURVEY_ID_SET, stringSet).apply()
    }

    fun getSurveyIdSet(): Set<Long> {
        // An absent key gives an empty set, which never equals a non-empty fetched set.
        val stringSet = sharedPreferences.getStringSet(SURVEY_ID_SET, emptySet()) ?: emptySet()
        return stringSet.map { it.toLong() }.toSet()
    }

    fun setUserRefuseSurveyFlag(closed: Boolean) {
        sharedPreferences.edit().putBoolean(USER_REFUSE_SURVEY, closed).apply()
    }

    fun isUserRefuseSurvey(): Boolean {
        return sharedPreferences.getBoolean(USER_REFUSE_SURVEY, false)
    }

    companion object {
        private const val SURVEY_DATA_PREFS = "survey_data_prefs"
        private const val APP_OPEN_COUNT = "app_open_count"
        private const val TOTAL_STAY_DURATION = "total_stay_duration"
        private const val SURVEY_DATA_REQUESTED = "survey_data_requested"
        private const val SURVEY_ID_SET = "survey_id_set"
        private const val USER_REFUSE_SURVEY = "user_refuse_survey"

        @Volatile
        private var INSTANCE: SurveyDataPreferences? = null

        /**
         * Only the context from the first call opens the file; contexts passed in later calls are
         * ignored.
         */
        fun getInstance(context: Context): SurveyDataPreferences {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SurveyDataPreferences(context).also { INSTANCE = it }
            }
        }
    }
}
