/*
 * Carries the fields of one log upload: fileName, buildTime, requestId, packageInfoList and
 * feedbackTicketNo are required, uploadType defaults to 1, and all other fields default to null.
 */
package com.syralix.feedback.http.entites

data class LogReportAppRequest(
    val fileName: String,
    val title: String? = null,
    val contactName: String? = null,
    val uploadType: Int = 1,
    val buildTime: String,
    val requestId: String,
    val packageInfoList: List<LogPackageInfo>,
    val description: String? = null,
    val deviceSn: String? = null,
    val feedbackTicketNo: String,
    val macAddress: String? = null
)
