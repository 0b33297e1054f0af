/*
 * Data class event for history feedback items; equality compares the list.
 */
package com.syralix.feedback.viewmodel

import com.syralix.feedback.http.entites.HistoryFeedBean
import java.util.ArrayList

data class DealHistoryMessageEvent (
    var historyList: List<HistoryFeedBean> = ArrayList()
)
