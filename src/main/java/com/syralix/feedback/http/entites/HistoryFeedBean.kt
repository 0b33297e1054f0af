/*
 * Holds one feedback record, from work order and contact details to solution and timestamps; every
 * property is nullable, so each read must handle null.
 */
package com.syralix.feedback.http.entites

/**
 * Times and attachmentList stay raw strings here and are never parsed.
 */
data class HistoryFeedBean(
    val id: String?,
    val workOrderNo: String?,
    val accountId: Int?,
    val processedStatus: Int?,
    val nickname: String?,
    val phoneNum: String?,
    val channel: String?,
    val region: String?,
    val deviceModel: String?,
    val issueType: Int?,
    val description: String?,
    val contactInfo: String?,
    val solution: String?,
    val completionTime: String?,
    val attachmentList: String?,
    val processedTime: String?,
    val createTime: String?
)
