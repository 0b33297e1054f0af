/*
 * Pairs an optional product name with an optional device category code.
 */
package com.syralix.feedback.http.entites

data class ProductList(
    val productName: String?,
    val deviceCategoryCode: String?
)
