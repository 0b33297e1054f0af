package com.syralix.application.common.compatibility

import com.syralix.application.common.R
import com.syralix.application.common.protocol.HLDeviceConnectType
import com.syralix.application.common.protocol.Protocol
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.Utils

object DeviceCompat {

    /**
     * Maps a product id to a string resource id; unknown ids fall back to product_6501, the same
     * as id 1.
     */
    fun getDeviceName(productId: Int): Int {
        return when (productId) {
            1 -> R.string.product_6501
            7 -> R.string.product_6301
            8 -> R.string.product_6301
            32 -> R.string.product_6301
            33 -> R.string.product_6301
            // Ids 772, 1034, 1040 and 1035 use strings from the shared resource module, not this
            // module's R.
            772 -> com.syralix.larkc1.shared_resource.R.string.product_ows_ear_6201
            1031 -> R.string.product_6108
            102 -> R.string.product_ows_ear
            1032 -> R.string.product_6201
            1033 -> R.string.product_6201
            1034 -> com.syralix.larkc1.shared_resource.R.string.product_6201_tx_card
            1040 -> com.syralix.larkc1.shared_resource.R.string.product_6201_tx_card
            1035 -> com.syralix.larkc1.shared_resource.R.string.product_6201_box_card
            101 -> R.string.product_6701
            1026 -> R.string.product_6701
            1027 -> R.string.product_6701
            11 -> R.string.product_6501_pro
            12 -> R.string.product_6502_pro
            13 -> R.string.product_lark_c1_pro
            1029 -> R.string.product_6302
            1030 -> R.string.product_6302
            1036 -> R.string.product_6303
            1037 -> R.string.product_6303
            1038 -> R.string.product_6303
            1039 -> R.string.product_6303
            1041 -> R.string.product_6118
            1042 -> R.string.product_6118_camera
            else -> R.string.product_6501
        }
    }
    /**
     * Fixed display text, not a localized resource.
     */
    fun get6118DisplayName():String{
        return "LARK A2/A2S"
    }

    /**
     * Returns an HLDeviceConnectType type value for known ids. Ids with no entry, such as 1041,
     * fall back to HL_DEVICE_USB, the same as id 1.
     */
    fun getDeviceConnectType(productId: Int): Int {
        return when (productId) {
            1 -> HLDeviceConnectType.HL_DEVICE_USB.type
            7 -> HLDeviceConnectType.HL_DEVICE_USB.type
            8 -> HLDeviceConnectType.HL_DEVICE_USB.type
            32 -> HLDeviceConnectType.HL_DEVICE_USB.type
            33 -> HLDeviceConnectType.HL_DEVICE_USB.type
            101 -> HLDeviceConnectType.HL_DEVICE_USB_BLE.type
            102 -> HLDeviceConnectType.HL_DEVICE_BLE.type
            1026 -> HLDeviceConnectType.HL_DEVICE_USB.type
            1027 -> HLDeviceConnectType.HL_DEVICE_USB.type
            11 -> HLDeviceConnectType.HL_DEVICE_USB.type
            12 -> HLDeviceConnectType.HL_DEVICE_USB.type
            13 -> HLDeviceConnectType.HL_DEVICE_USB.type
            1029 -> HLDeviceConnectType.HL_DEVICE_USB.type
            1030 -> HLDeviceConnectType.HL_DEVICE_USB.type
            1031 -> HLDeviceConnectType.HL_DEVICE_USB.type
            else -> HLDeviceConnectType.HL_DEVICE_USB.type
        }
    }

    /**
     * Maps a product id to a mipmap resource id; unknown ids fall back to device_ad, the same as
     * id 1.
     */
    fun getDeviceAd(productId: Int): Int {
        return when (productId) {
            1 -> R.mipmap.device_ad
            7 -> R.mipmap.device_ad_6301_mobile
            8 -> R.mipmap.device_ad_6301_camera
            32 -> R.mipmap.device_ad_6301_mobile
            33 -> R.mipmap.device_ad_6301_camera
            101 -> R.mipmap.device_6701
            1026 -> R.mipmap.device_6701
            1027 -> R.mipmap.device_6701
            1031 -> R.mipmap.device_6108
            11 -> R.mipmap.device_ad_6501_pro
            12 -> R.mipmap.device_ad_6502_pro
            1029 -> R.mipmap.device_ad_6302_mobile
            1030 -> R.mipmap.device_ad_6302_camera
            1041 -> R.mipmap.device_6118
            1042 -> R.mipmap.device_6118_camera_shebeiye
            else -> R.mipmap.device_ad
        }
    }

    /**
     * Maps a product id to an icon resource id; unknown ids fall back to device_icon_6701. Id 102
     * is the only entry taken from drawable instead of mipmap.
     */
    fun getDeviceIcon(productId: Int): Int {
        return when (productId) {
            1 -> R.mipmap.device_icon_6501
            7 -> R.mipmap.device_icon_6301_mobile
            8 -> R.mipmap.device_icon_6701
            32 -> R.mipmap.device_icon_6701
            33 -> R.mipmap.device_icon_6701
            101 -> R.mipmap.device_icon_6701
            1026 -> R.mipmap.device_icon_6701
            1027 -> R.mipmap.device_icon_6701
            102 -> R.drawable.ic_ear_phone
            1031 -> R.mipmap.device_icon_6108
            11 -> R.mipmap.device_icon_6701
            12 -> R.mipmap.device_icon_6502_pro
            13 -> R.mipmap.device_icon_6701
            1029 -> R.mipmap.device_icon_6302_mobile
            1030 -> R.mipmap.device_icon_6302_camera
            1036 -> R.mipmap.device_6303_big_box_card
            1037 -> R.mipmap.device_6303_big_box_card
            1038 -> R.mipmap.device_6303_big_box_card
            1039 -> R.mipmap.device_6303_big_box_card
            1041 -> R.mipmap.device_icon_6118
            1042 -> R.mipmap.device_home_6118_camera
            1032 -> R.mipmap.device_home_icon_6201
            1033 -> R.mipmap.device_home_icon_6201
            1034 -> R.mipmap.device_icon_6201_mic
            1040 -> R.mipmap.device_icon_6201_mic
            1035 -> R.mipmap.device_6201_big_box_card
            772 -> R.mipmap.device_icon_6201_ear
            else -> R.mipmap.device_icon_6701
        }
    }

    /**
     * Model icon for a product id; some ids reuse getDeviceIcon, so changes there also change the
     * result here.
     */
    fun getDeviceModelIcon(productId: Int): Int {
        return when (productId) {
            1 -> R.mipmap.lc_model_6501_ic
            12 -> R.mipmap.lc_model_6502_ic
            101 -> R.mipmap.lc_model_6701_ic
            1026 -> getDeviceIcon(productId)
            1027 -> getDeviceIcon(productId)
            7 -> R.mipmap.device_icon_6701
            8 -> R.mipmap.device_icon_6701
            33 -> R.mipmap.lc_model_6301_ic
            13 -> R.mipmap.device_icon_6701
            32 -> R.mipmap.device_icon_6701
            1029 -> R.mipmap.device_icon_6701
            1030 -> R.mipmap.lc_model_6302_ic
            1034 -> R.mipmap.lc_model_6201_mic_ic
            1040 -> R.mipmap.lc_model_6201_mic_ic
            1035 -> getDeviceIcon(productId)
            1031 -> R.mipmap.lc_model_6108_ic
            1036 -> R.mipmap.lc_model_6303_full_box_ic
            1037 -> R.mipmap.lc_model_6303_full_box_ic
            1038 -> R.mipmap.lc_model_6303_full_box_ic
            1039 -> R.mipmap.lc_model_6303_full_box_ic
            1041 -> R.mipmap.device_icon_6118
            1042 -> R.mipmap.device_icon_6118_camera
            1032 -> getDeviceIcon(productId)
            1033 -> getDeviceIcon(productId)
            else -> R.mipmap.device_icon_6701
        }
    }

    /**
     * Product 1 lists the levels in a different order, 5, 4, 3, 0, 1, 2; every other id gets them
     * in ascending order 0 to 5.
     */
    fun getVoiceLevels(productId: Int): List<Int> {
        return when (productId) {
            1 -> listOf(5, 4, 3, 0, 1, 2)
            else -> listOf(0, 1, 2, 3, 4, 5)
        }
    }

    // Shows a toast such as "RX <status>" or "Mic2 <status>"
    fun showDeviceConnectStatus(isConnected: Boolean, deviceType: Protocol.HLDeviceType) {
        // If there is no context, connectStatus stays null and the toast text ends in "null".
        var connectStatus = Utils.getContext()?.getString(com.syralix.larkc1.shared_resource.R.string.device_connect)
        if (!isConnected) {
            connectStatus = Utils.getContext()?.getString(com.syralix.larkc1.shared_resource.R.string.device_disconnect)
        }

        val deviceWhich: Int
        val deviceName: String
        // deviceWhich 0 means the receiver; 1 to 4 are the mic number shown. Any type not listed,
        // including TX1, counts as mic 1.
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
        // The receiver is shown as "RX <status>" with no number; a mic is shown as, for example,
        // "Mic3 <status>" for TX3.
        val show: String = if (deviceWhich == 0) {
            "$deviceName $connectStatus"
        } else {
            "$deviceName$deviceWhich $connectStatus"
        }
        AcToastUtils.showShortToast(show)
    }
}
