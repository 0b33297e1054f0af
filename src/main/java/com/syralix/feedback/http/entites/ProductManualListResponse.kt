/*
 * Wraps a nullable total count, manual item rows, a numeric code and message text.
 */
package com.syralix.feedback.http.entites

data class ProductManualListResponse(
    val total: Int?,
    val rows: List<ProductManualListItem>?,
    val code: Int?,
    val msg: String?
)
