/*
 * Tells whether a device type or product id belongs to the C6201 home unit: inland or oversea,
 * main or sub receiver alike.
 */
package com.syralix.larkc1.c6201.navigation

import com.syralix.application.common.protocol.Product
import com.syralix.ble.core.model.ProductDeviceID

object C6201HomeClassifier {
    fun isHomeDeviceType(deviceType: Int): Boolean =
        deviceType == ProductDeviceID.SOUND.C6201_INLAND.deviceType ||
                deviceType == ProductDeviceID.SOUND.C6201_OVERSEA.deviceType

    fun isHomeProduct(productId: Int): Boolean =
        productId == Product.PRODUCT_6201_RX_MAIN || productId == Product.PRODUCT_6201_RX_SUB
}
