/*
 * Describes one product with nullable fields; productModel defaults to null when it is not passed.
 */
package com.syralix.feedback.http.entites

data class ProductListResponse(
    val id: Int?,
    val name: String?,
    val categoryId: Number?,
    val iconUrl: String?,
    val productModel: String? = null
)
