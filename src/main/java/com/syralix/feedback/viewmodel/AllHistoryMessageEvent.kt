/*
 * Event wrapping a list of history feedback items, empty by default.
 */
package com.syralix.feedback.viewmodel

import com.syralix.feedback.http.entites.HistoryFeedBean
import java.util.ArrayList

class AllHistoryMessageEvent(
    var historyList: List<HistoryFeedBean> = ArrayList(),
)
