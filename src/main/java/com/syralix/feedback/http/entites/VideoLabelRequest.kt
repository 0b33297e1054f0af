/*
 * Carries one nullable product id as request data.
 */
package com.syralix.feedback.http.entites

data class VideoLabelRequest(
    val productId : Int?
)
