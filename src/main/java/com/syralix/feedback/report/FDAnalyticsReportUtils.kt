/*
 * Sends feedback analytics events through StatHelper, first stamping each event map with device
 * brand and model, account id and system language.
 */
package com.syralix.feedback.report

import android.os.Build
import com.blankj.utilcode.util.LanguageUtils
import com.syralix.account.AccountManager
import com.syralix.stat.StatHelper

object FDAnalyticsReportUtils {

    fun report(eventId: String, value: String = "") {
        // Insertion order keeps the event's own key ahead of the stamped fields.
        val map: MutableMap<String, String> = LinkedHashMap()
        map[eventId] = value
        report(eventId, map)
    }

    fun report(eventId: String, map: MutableMap<String, String>) {
        // Writes into the caller's map, so a passed map is changed and any same-named keys are
        // overwritten.
        map[FeedbackReportConstant.EQUIPMENT_MODEL] = Build.BRAND + "_" + Build.MODEL
        map[FeedbackReportConstant.USER_ID] = AccountManager.getAccountInfo()?.accountId?:""
        map[FeedbackReportConstant.PHONE_USE_LANGUAGE] = LanguageUtils.getSystemLanguage().language
        StatHelper.onEvent(eventId, map)
    }


}
