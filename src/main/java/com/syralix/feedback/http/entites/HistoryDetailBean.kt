/*
 * Holds one feedback history record with all fields nullable, and splits its comma-separated
 * attachmentList into a list of non-blank entries.
 */
package com.syralix.feedback.http.entites

/**
 * @Description: 问题反馈-历史列表的item
 */
data class HistoryDetailBean(
    val id: Long?,
    val workOrderNo: String?,
    val accountId: String?,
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
) {
    /**
     * Builds a new list on each call, and a null attachmentList gives an empty list.
     */
    fun getAttachmentUrlList(): MutableList<String> {
        val list = mutableListOf<String>()
        attachmentList?.split(",")?.forEach {
            // Blank pieces are dropped, so "a,,b" gives [a, b].
            if (it.isNotBlank()) list.add(it)
        }
        return list
    }
}
