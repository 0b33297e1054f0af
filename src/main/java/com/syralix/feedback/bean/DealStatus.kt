/*
 * Maps each feedback-processing status id, 1 to 3, to the string resource that labels it.
 */
package com.syralix.feedback.bean

import com.syralix.business.feedback.R

enum class DealStatus(val id: Int, val dealStatus: Int) {
    TYPE_ONE(1, R.string.feedback_status_not_processed),
    TYPE_TWO(2, R.string.history_feedback_deal_with),
    TYPE_THREE(3, R.string.feedback_status_finish),
}
