/*
 * Pairs a product name with its image resource id.
 */
package com.syralix.feedback.util

data class ProductModel(val name: String, val imageRes: Int)
