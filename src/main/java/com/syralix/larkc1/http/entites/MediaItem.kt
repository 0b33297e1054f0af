/*
 * One media entry with a Long id, a Long orderNum, text fields, and image and video URLs.
 */
package com.syralix.larkc1.http.entites

data class MediaItem (
        val id: Long,
        val name: String,
        val orderNum: Long,
        val linkUrl: String,
        val content: String,
        val redirectParam: String,
        val imgUrl: String,
        val videoUrl: String
)
