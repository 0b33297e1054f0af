/*
 * Describes a product by its product line, product id and device type.
 */
package com.syralix.ble.core.model

/**
 * Product information
 */
interface SyraLixProductInfo {
    val productLine: ProductLine
    val productId: Int
    val deviceType: Int
}
