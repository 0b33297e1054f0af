/*
 * Chooses the messenger from the global HlDevice.productId: PRODUCT_6108 gets UsbMessengerV2, and
 * any other value gets UsbMessengerV1.
 */
package com.syralix.usbmic.messenger

import com.syralix.application.common.protocol.Product
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.usbmic.viewmodel.UsbDeviceControlViewModel

/**
 * 信使工厂
 */
class UsbMessengerFactory {
    companion object {
        fun create(viewModel: UsbDeviceControlViewModel): UsbMessenger {
            return if (HlDevice.productId == Product.PRODUCT_6108) {
                UsbMessengerV2(viewModel)
            } else {
                UsbMessengerV1(viewModel)
            }
        }
    }
}
