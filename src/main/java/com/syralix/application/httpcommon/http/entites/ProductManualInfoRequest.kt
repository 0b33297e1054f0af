/*
 * Wraps a single, non-null asset key as a product-manual info request.
 */
package com.syralix.application.httpcommon.http.entites

data class ProductManualInfoRequest(
    val assetKey: String
)
