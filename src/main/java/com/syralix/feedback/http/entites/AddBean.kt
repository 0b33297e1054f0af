/*
 * Feedback payload of device, issue type, description, contact and request ids; every field
 * nullable.
 */
package com.syralix.feedback.http.entites

data class AddBean(
    val deviceModel: String?, // 设备型号
    val issueType: Int?, // 议题类型
    val description: String?, // 工单描述
    val contactInfo: String?, // 用户联系方式
    val requestIds: List<String>?,
    val equipmentModel: String? = null, // 设备型号
)
