/*
 * Maps an issue type id to the drawable shown beside history entries.
 */
package com.syralix.feedback.util

import com.syralix.business.feedback.R
import com.syralix.feedback.bean.IssueType

/** 按问题类型返回历史记录图标：TYPE_TWO→product，TYPE_THREE→complaint，其余为 0 */
fun historyIssueIconRes(issueType: Int?): Int {
    // A null or any other id yields 0, meaning no icon resource.
    return when (issueType) {
        IssueType.TYPE_TWO.id -> R.drawable.ic_feedback_type_product_figma
        IssueType.TYPE_THREE.id -> R.drawable.ic_feedback_type_complaint_figma
        else -> 0
    }
}
