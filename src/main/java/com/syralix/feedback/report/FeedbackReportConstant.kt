/*
 * Event names and parameter keys for feedback analytics: four event ids plus the model, user id
 * and language keys FDAnalyticsReportUtils adds to each event.
 */
package com.syralix.feedback.report

object FeedbackReportConstant {
    /**进入帮助中心*/
    var VIEW_HELP_CENTER: String = "view_help_center"
    /**查看反馈历史*/
    var VIEW_FEEDBACK_HISTORY: String = "view_feedback_history"
    /**查看问题历史*/
    var VIEW_ISSUE_HISTORY: String = "view_issue_history"
    /**使用在线客服*/
    var USE_ONLINE_SUPPORT: String = "use_online_support"
    /**手机型号*/
    var EQUIPMENT_MODEL: String = "equipment_model"
    /**用户id*/
    var USER_ID: String = "user_id"
    /**手机系统语言*/
    var PHONE_USE_LANGUAGE: String = "phone_use_language"
}
