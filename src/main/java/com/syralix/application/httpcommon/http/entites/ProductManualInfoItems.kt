/*
 * Describes one product-manual entry: its text, link, image, video and content references, plus
 * its languages and client types.
 */
package com.syralix.application.httpcommon.http.entites

/**
 * All fields are non-null, including both lists, so each must be supplied.
 */
data class ProductManualInfoItems(
    val id: String,
    val name: String,
    val orderNum: Int,
    val linkUrl: String,
    val content: String,
    val redirectParam: String,
    val imgOssId: Int,
    val imgUrl: String,
    val videoOssId: Int,
    val videoUrl: String,
    val contentOssId: Int,
    val languages: List<String>,
    val configParam: String,
    val description: String,
    val itemType: String,
    val clientTypes: List<String>
)
