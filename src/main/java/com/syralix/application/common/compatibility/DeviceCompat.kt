/*
 * Maps an integer product id, matched against Product constants, to display data: a string
 * resource for the name, a connect type code, an ad image, a device icon and a model icon, plus an
 * ordered list of voice levels. Each lookup is a stateless when expression with an else branch, so
 * an unknown id never throws and gets a default. getDeviceModelIcon hands some ids to
 * getDeviceIcon, so editing an icon there can also change a model icon. showDeviceConnectStatus
 * builds a short label from a connection flag and a Protocol device type and shows it as a short
 * toast.
 */
package com.syralix.application.common.compatibility

import com.syralix.application.common.R
import com.syralix.application.common.protocol.HLDeviceConnectType
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.protocol.Protocol
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.Utils

object DeviceCompat {

    /**
     * Returns a string resource id, not the text. Several ids share one name. For example, the
     * 6301 mobile and camera ids and both Eagles 6301 ids all give product_6301. An unlisted id
     * falls back to the 6501 name.
     */
    fun getDeviceName(productId: Int): Int {
        return when (productId) {
            Product.PRODUCT_6501 -> R.string.product_6501
            Product.PRODUCT_6301_MOBILE -> R.string.product_6301
            Product.PRODUCT_6301_CAMERA -> R.string.product_6301
            Product.PRODUCT_EAGLES_6301_MOBILE -> R.string.product_6301
            Product.PRODUCT_EAGLES_6301_CAMERA -> R.string.product_6301
            // This entry and the 6201 TX, DY_TX and BOX entries take ids from the shared_resource
            // R class, and the rest come from the common R class. Both are plain Ints, so callers
            // cannot tell them apart.
            Product.PRODUCT_6201_EAR -> com.syralix.larkc1.shared_resource.R.string.product_ows_ear_6201
            Product.PRODUCT_6108 -> R.string.product_6108
            Product.PRODUCT_OWS_EAR -> R.string.product_ows_ear
            Product.PRODUCT_6201_RX_MAIN -> R.string.product_6201
            Product.PRODUCT_6201_RX_SUB -> R.string.product_6201
            Product.PRODUCT_6201_TX -> com.syralix.larkc1.shared_resource.R.string.product_6201_tx_card
            Product.PRODUCT_6201_DY_TX -> com.syralix.larkc1.shared_resource.R.string.product_6201_tx_card
            Product.PRODUCT_6201_BOX -> com.syralix.larkc1.shared_resource.R.string.product_6201_box_card
            Product.PRODUCT_6701_BOX -> R.string.product_6701
            Product.PRODUCT_6701_MOBILE -> R.string.product_6701
            Product.PRODUCT_6701_CAMERA -> R.string.product_6701
            Product.PRODUCT_6501_PRO -> R.string.product_6501_pro
            Product.PRODUCT_6502_PRO -> R.string.product_6502_pro
            Product.PRODUCT_LARK_C1_PRO -> R.string.product_lark_c1_pro
            Product.PRODUCT_6302_MOBILE -> R.string.product_6302
            Product.PRODUCT_6302_CAMERA -> R.string.product_6302
            Product.PRODUCT_6303_RX_CAMERA_2CH -> R.string.product_6303
            Product.PRODUCT_6303_RX_CAMERA_4CH -> R.string.product_6303
            Product.PRODUCT_6303_RX_PHONE_2CH -> R.string.product_6303
            Product.PRODUCT_6303_RX_PHONE_4CH -> R.string.product_6303
            Product.PRODUCT_6118 -> R.string.product_6118
            Product.PRODUCT_6118_CAMERA -> R.string.product_6118_camera
            else -> R.string.product_6501
        }
    }
    /**
     * Returns a fixed, unlocalized literal that does not depend on the product_6118 resource that
     * getDeviceName returns.
     */
    fun get6118DisplayName():String{
        return "LARK A2/A2S"
    }

    /**
     * Returns an HLDeviceConnectType type value for known ids. Ids with no entry, such as 1041,
     * fall back to HL_DEVICE_USB, the same as id 1.
     */
    fun getDeviceConnectType(productId: Int): Int {
        // Only two ids differ from USB: the 6701 box gives USB_BLE and the OWS ear gives BLE.
        // Every other listed entry repeats the else result. The Int code from .type is returned,
        // not the enum.
        return when (productId) {
            Product.PRODUCT_6501 -> HLDeviceConnectType.HL_DEVICE_USB.type
            Product.PRODUCT_6301_MOBILE -> HLDeviceConnectType.HL_DEVICE_USB.type
            Product.PRODUCT_6301_CAMERA -> HLDeviceConnectType.HL_DEVICE_USB.type
            Product.PRODUCT_EAGLES_6301_MOBILE -> HLDeviceConnectType.HL_DEVICE_USB.type
            Product.PRODUCT_EAGLES_6301_CAMERA -> HLDeviceConnectType.HL_DEVICE_USB.type
            Product.PRODUCT_6701_BOX -> HLDeviceConnectType.HL_DEVICE_USB_BLE.type
            Product.PRODUCT_OWS_EAR -> HLDeviceConnectType.HL_DEVICE_BLE.type
            Product.PRODUCT_6701_MOBILE -> HLDeviceConnectType.HL_DEVICE_USB.type
            Product.PRODUCT_6701_CAMERA -> HLDeviceConnectType.HL_DEVICE_USB.type
            Product.PRODUCT_6501_PRO -> HLDeviceConnectType.HL_DEVICE_USB.type
            Product.PRODUCT_6502_PRO -> HLDeviceConnectType.HL_DEVICE_USB.type
            Product.PRODUCT_LARK_C1_PRO -> HLDeviceConnectType.HL_DEVICE_USB.type
            Product.PRODUCT_6302_MOBILE -> HLDeviceConnectType.HL_DEVICE_USB.type
            Product.PRODUCT_6302_CAMERA -> HLDeviceConnectType.HL_DEVICE_USB.type
            Product.PRODUCT_6108 -> HLDeviceConnectType.HL_DEVICE_USB.type
            else -> HLDeviceConnectType.HL_DEVICE_USB.type
        }
    }

    /**
     * Returns a mipmap id. The Eagles 6301 ids reuse the plain 6301 images, and all three 6701 ids
     * share device_6701. The OWS ear, Lark C1 Pro, every 6201 id and every 6303 id are unlisted,
     * so they get device_ad, the same image as 6501.
     */
    fun getDeviceAd(productId: Int): Int {
        return when (productId) {
            Product.PRODUCT_6501 -> R.mipmap.device_ad
            Product.PRODUCT_6301_MOBILE -> R.mipmap.device_ad_6301_mobile
            Product.PRODUCT_6301_CAMERA -> R.mipmap.device_ad_6301_camera
            Product.PRODUCT_EAGLES_6301_MOBILE -> R.mipmap.device_ad_6301_mobile
            Product.PRODUCT_EAGLES_6301_CAMERA -> R.mipmap.device_ad_6301_camera
            Product.PRODUCT_6701_BOX -> R.mipmap.device_6701
            Product.PRODUCT_6701_MOBILE -> R.mipmap.device_6701
            Product.PRODUCT_6701_CAMERA -> R.mipmap.device_6701
            Product.PRODUCT_6108 -> R.mipmap.device_6108
            Product.PRODUCT_6501_PRO -> R.mipmap.device_ad_6501_pro
            Product.PRODUCT_6502_PRO -> R.mipmap.device_ad_6502_pro
            Product.PRODUCT_6302_MOBILE -> R.mipmap.device_ad_6302_mobile
            Product.PRODUCT_6302_CAMERA -> R.mipmap.device_ad_6302_camera
            Product.PRODUCT_6118 -> R.mipmap.device_6118
            Product.PRODUCT_6118_CAMERA -> R.mipmap.device_6118_camera_shebeiye
            else -> R.mipmap.device_ad
        }
    }

    /**
     * Mixes resource types: the OWS ear gives a drawable and every other id gives a mipmap, all as
     * Int ids. The else default, device_icon_6701, is also listed explicitly for many ids. For
     * example, the 6301 camera gets it while the 6301 mobile has its own icon.
     */
    fun getDeviceIcon(productId: Int): Int {
        return when (productId) {
            Product.PRODUCT_6501 -> R.mipmap.device_icon_6501
            Product.PRODUCT_6301_MOBILE -> R.mipmap.device_icon_6301_mobile
            Product.PRODUCT_6301_CAMERA -> R.mipmap.device_icon_6701
            Product.PRODUCT_EAGLES_6301_MOBILE -> R.mipmap.device_icon_6701
            Product.PRODUCT_EAGLES_6301_CAMERA -> R.mipmap.device_icon_6701
            Product.PRODUCT_6701_BOX -> R.mipmap.device_icon_6701
            Product.PRODUCT_6701_MOBILE -> R.mipmap.device_icon_6701
            Product.PRODUCT_6701_CAMERA -> R.mipmap.device_icon_6701
            Product.PRODUCT_OWS_EAR -> R.drawable.ic_ear_phone
            Product.PRODUCT_6108 -> R.mipmap.device_icon_6108
            Product.PRODUCT_6501_PRO -> R.mipmap.device_icon_6701
            Product.PRODUCT_6502_PRO -> R.mipmap.device_icon_6502_pro
            Product.PRODUCT_LARK_C1_PRO -> R.mipmap.device_icon_6701
            Product.PRODUCT_6302_MOBILE -> R.mipmap.device_icon_6302_mobile
            Product.PRODUCT_6302_CAMERA -> R.mipmap.device_icon_6302_camera
            Product.PRODUCT_6303_RX_CAMERA_2CH -> R.mipmap.device_6303_big_box_card
            Product.PRODUCT_6303_RX_CAMERA_4CH -> R.mipmap.device_6303_big_box_card
            Product.PRODUCT_6303_RX_PHONE_2CH -> R.mipmap.device_6303_big_box_card
            Product.PRODUCT_6303_RX_PHONE_4CH -> R.mipmap.device_6303_big_box_card
            Product.PRODUCT_6118 -> R.mipmap.device_icon_6118
            Product.PRODUCT_6118_CAMERA -> R.mipmap.device_home_6118_camera
            Product.PRODUCT_6201_RX_MAIN -> R.mipmap.device_home_icon_6201
            Product.PRODUCT_6201_RX_SUB -> R.mipmap.device_home_icon_6201
            Product.PRODUCT_6201_TX -> R.mipmap.device_icon_6201_mic
            Product.PRODUCT_6201_DY_TX -> R.mipmap.device_icon_6201_mic
            Product.PRODUCT_6201_BOX -> R.mipmap.device_6201_big_box_card
            Product.PRODUCT_6201_EAR -> R.mipmap.device_icon_6201_ear
            else -> R.mipmap.device_icon_6701
        }
    }

    /**
     * For the 6701 mobile and camera, the 6201 box and both 6201 RX ids, the result is whatever
     * getDeviceIcon returns for the same id. For example, PRODUCT_6201_BOX gives
     * device_6201_big_box_card. getDeviceIcon never calls back here, so this cannot recurse. The
     * 6118 ids give different icons from getDeviceIcon even though both functions list them.
     */
    fun getDeviceModelIcon(productId: Int): Int {
        return when (productId) {
            Product.PRODUCT_6501 -> R.mipmap.lc_model_6501_ic
            Product.PRODUCT_6502_PRO -> R.mipmap.lc_model_6502_ic
            Product.PRODUCT_6701_BOX -> R.mipmap.lc_model_6701_ic
            Product.PRODUCT_6701_MOBILE -> getDeviceIcon(productId)
            Product.PRODUCT_6701_CAMERA -> getDeviceIcon(productId)
            Product.PRODUCT_6301_MOBILE -> R.mipmap.device_icon_6701
            Product.PRODUCT_6301_CAMERA -> R.mipmap.device_icon_6701
            Product.PRODUCT_EAGLES_6301_CAMERA -> R.mipmap.lc_model_6301_ic
            Product.PRODUCT_LARK_C1_PRO -> R.mipmap.device_icon_6701
            Product.PRODUCT_EAGLES_6301_MOBILE -> R.mipmap.device_icon_6701
            Product.PRODUCT_6302_MOBILE -> R.mipmap.device_icon_6701
            Product.PRODUCT_6302_CAMERA -> R.mipmap.lc_model_6302_ic
            Product.PRODUCT_6201_TX -> R.mipmap.lc_model_6201_mic_ic
            Product.PRODUCT_6201_DY_TX -> R.mipmap.lc_model_6201_mic_ic
            Product.PRODUCT_6201_BOX -> getDeviceIcon(productId)
            Product.PRODUCT_6108 -> R.mipmap.lc_model_6108_ic
            Product.PRODUCT_6303_RX_CAMERA_2CH -> R.mipmap.lc_model_6303_full_box_ic
            Product.PRODUCT_6303_RX_CAMERA_4CH -> R.mipmap.lc_model_6303_full_box_ic
            Product.PRODUCT_6303_RX_PHONE_2CH -> R.mipmap.lc_model_6303_full_box_ic
            Product.PRODUCT_6303_RX_PHONE_4CH -> R.mipmap.lc_model_6303_full_box_ic
            Product.PRODUCT_6118 -> R.mipmap.device_icon_6118
            Product.PRODUCT_6118_CAMERA -> R.mipmap.device_icon_6118_camera
            Product.PRODUCT_6201_RX_MAIN -> getDeviceIcon(productId)
            Product.PRODUCT_6201_RX_SUB -> getDeviceIcon(productId)
            else -> R.mipmap.device_icon_6701
        }
    }

    /**
     * Each list holds the same six values, 0 to 5, and only the order differs. For 6501, position
     * 0 gives 5 and position 3 gives 0. For every other id, position 3 gives 3. A new list is
     * built on each call.
     */
    fun getVoiceLevels(productId: Int): List<Int> {
        return when (productId) {
            Product.PRODUCT_6501 -> listOf(5, 4, 3, 0, 1, 2)
            else -> listOf(0, 1, 2, 3, 4, 5)
        }
    }

    // Shows a toast such as "RX <status>" or "Mic2 <status>"
    fun showDeviceConnectStatus(isConnected: Boolean, deviceType: Protocol.HLDeviceType) {
        // If Utils.getContext() returns null, connectStatus stays null and the label below ends
        // with the text "null", because string templates print null that way.
        var connectStatus = Utils.getContext()?.getString(com.syralix.larkc1.shared_resource.R.string.device_connect)
        // The connect text is looked up first and replaced only when disconnected, so a
        // disconnected device costs two lookups on the null-safe path.
        if (!isConnected) {
            connectStatus = Utils.getContext()?.getString(com.syralix.larkc1.shared_resource.R.string.device_disconnect)
        }

        // Both vals are left unassigned here, so every branch of the when below must set both, or
        // Kotlin rejects the code.
        val deviceWhich: Int
        val deviceName: String
        when (deviceType) {
            Protocol.HLDeviceType.HL_DEVICE_TYPE_RX -> {
                deviceName = "RX"
                deviceWhich = 0
            }
            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2 -> {
                deviceName = "Mic"
                deviceWhich = 2
            }
            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3 -> {
                deviceName = "Mic"
                deviceWhich = 3
            }
            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4 -> {
                deviceName = "Mic"
                deviceWhich = 4
            }
            else -> {
                deviceName = "Mic"
                deviceWhich = 1
            }
        }
        // A deviceWhich of 0 marks RX and leaves out the number. For example, TX3 disconnected
        // gives "Mic3 " plus the disconnect text, and RX connected gives "RX " plus the connect
        // text, with no digit.
        val show: String = if (deviceWhich == 0) {
            "$deviceName $connectStatus"
        } else {
            "$deviceName$deviceWhich $connectStatus"
        }
        AcToastUtils.showShortToast(show)
    }
}
