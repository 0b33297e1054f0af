package com.syralix.ble.core.model

/**
 * Known products, by product line. productId is the id the protocol layer and the device pages
 * key on; deviceType is the id a device announces (the device id byte of a v2 advertisement) and
 * the one stored with a connected device.
 */
object ProductDeviceID {

    enum class SOUND(
        override val productId: Int,
        override val deviceType: Int
    ) : SyraLixProductInfo {
        C6701_INLAND(101, 10001),
        C6701_OWS_EAR(102, 10002),
        C6201_INLAND(1032, 1),
        C6201_OVERSEA(1033, 2),
        C6201_EAR(772, 10003);

        override val productLine: ProductLine
            get() = ProductLine.SOUND
    }

    private fun productsOf(productLine: ProductLine?): List<SyraLixProductInfo> = when (productLine) {
        ProductLine.SOUND -> SOUND.entries
        else -> emptyList()
    }

    /** The product of a line with the given product id, or null. */
    fun fromProductLineProductId(productLine: ProductLine, productId: Int): SyraLixProductInfo? =
        productsOf(productLine).firstOrNull { it.productId == productId }

    /** The product of a line with the given device type, or null. */
    fun fromProductLineDeviceId(productLine: ProductLine, deviceId: Int): SyraLixProductInfo? =
        productsOf(productLine).firstOrNull { it.deviceType == deviceId }

    /** The product an advertisement names by its product line byte and device id byte, or null. */
    fun fromBytes(product: Int, deviceId: Int): SyraLixProductInfo? =
        ProductLine.fromId(product)?.let { fromProductLineDeviceId(it, deviceId) }
}
