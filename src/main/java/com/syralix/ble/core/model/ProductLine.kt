/*
 * Maps numeric product ids 1 to 4 to product lines; fromId returns null for any other id.
 */
package com.syralix.ble.core.model

enum class ProductLine(val value: String) {
    CAMERA("1"), VIEW("2"), VOX("3"), SOUND("4");

    companion object {
        fun fromId(productId: Int): ProductLine? {
            return when (productId) {
                1 -> CAMERA
                2 -> VIEW
                3 -> VOX
                4 -> SOUND
                else -> null
            }
        }
    }
}
