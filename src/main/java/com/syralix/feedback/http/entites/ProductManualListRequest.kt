/*
 * Bundles four nullable values: manual id, an Int itemName, category code and document type.
 */
package com.syralix.feedback.http.entites

data class ProductManualListRequest(
    val userManualId: Int?,
    val itemName: Int?,
    val deviceCategoryCode: String?,
    val productDocType: Int?
)
