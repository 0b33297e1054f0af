/*
 * Help-center constants: numeric document types for a user manual or a product description, and
 * the string codes of four device categories.
 */
package com.syralix.feedback.bean

class HelpCenterItem {
    enum class ProductDocType(val type: Int) {
        USER_MANUAL(1),
        PRODUCT_DESC(2)
    }

    enum class DeviceCategoryCode(val type: String) {
        WIRELESS_MICROPHONE("wireless_microphone"),
        WIRELESS_TRANSMISSION("wireless_transmission"),
        WIRELESS_CALL("wireless_call"),
        LIVE_CAMERA("live_camera")
    }
}
