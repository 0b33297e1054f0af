/*
 * Turns a numeric product id, or a sound-line device type, into an Intent for the activity that
 * controls that product, and sorts product ids by how they connect: USB, BLE or classic Bluetooth.
 * Each obtain method is a pure lookup that builds a fresh Intent for a listed id and returns null
 * for any other, so callers must handle null. The is* checks do not map one-to-one onto the obtain
 * methods. The 6201 ids count as USB devices but have no USB page, and the 6201 RX ids also count
 * as BLE devices, so the order in which a caller runs the checks decides the result.
 */
package com.syralix.larkc1.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.syralix.application.common.protocol.Product
import com.syralix.ble.core.model.ProductDeviceID
import com.syralix.ble.core.model.ProductLine
import com.syralix.blemic.device.HLBleDeviceActivity
import com.syralix.blemic.earphone.HLBleEarActivity
import com.syralix.larkc1.HLDevice6302Activity
import com.syralix.larkc1.HLDeviceActivity
import com.syralix.larkc1.c6118.ui.home.C6118DeviceActivity
import com.syralix.larkc1.c6303.ui.HLDeviceVolTrack6303Activity
import com.syralix.util.LogUtil

object OpenPageHelper {
    /**
     * Several product ids share one activity here, and the activity is chosen by the id alone. For
     * example, both 6701 variants open HLBleDeviceActivity, even though they are USB products. Ids
     * that isUsbDevice accepts but that are not listed here, such as the 6201 family, return null.
     */
    fun obtainUsbPageIntent(context: Context, productId: Int): Intent? {
        val intent: Intent
        when (productId) {
            Product.PRODUCT_6501, Product.PRODUCT_6301_MOBILE, Product.PRODUCT_6301_CAMERA, Product.PRODUCT_6501_PRO, Product.PRODUCT_6502_PRO, Product.PRODUCT_LARK_C1_PRO -> {
                intent = Intent(context, HLDeviceActivity::class.java)
                return intent
            }
            Product.PRODUCT_6701_MOBILE, Product.PRODUCT_6701_CAMERA -> {
                intent = Intent(context, HLBleDeviceActivity::class.java)
                return intent
            }
            Product.PRODUCT_6118, Product.PRODUCT_6118_CAMERA -> {
                intent = Intent(context, C6118DeviceActivity::class.java)
                return intent
            }
            // The 6108 is grouped with the 6302 variants, so it opens the same activity.
            Product.PRODUCT_6302_MOBILE, Product.PRODUCT_6302_CAMERA, Product.PRODUCT_6108 -> {
                intent = Intent(context, HLDevice6302Activity::class.java)
                return intent
            }
            // All four 6303 receiver variants open one activity, and a log entry records each time
            // this branch is taken.
            Product.PRODUCT_6303_RX_CAMERA_2CH, Product.PRODUCT_6303_RX_CAMERA_4CH, Product.PRODUCT_6303_RX_PHONE_2CH, Product.PRODUCT_6303_RX_PHONE_4CH -> {
                LogUtil.i("OpenPageHelper") { "HLDeviceVolTrack6303Activity" }
                val bundle = Bundle()
                intent = Intent(context, HLDeviceVolTrack6303Activity::class.java)
                intent.putExtras(bundle)
                return intent
            }
            else -> return null
        }
    }

    /**
     * Only the 6701 box is matched here, and it opens the same activity as the 6701 USB variants.
     * The 6201 RX ids, which isBleDevice accepts, return null.
     */
    fun obtainBleIntent(context: Context, productId: Int): Intent? {
        val intent: Intent
        when (productId) {
            Product.PRODUCT_6701_BOX -> {
                intent = Intent(context, HLBleDeviceActivity::class.java)
                return intent
            }
            else -> return null
        }
    }

    /**
     * Looks the raw device type up within the SOUND product line only. When nothing matches, the
     * lookup yields null and the method returns 0. Callers therefore get an Int in every case and
     * must treat 0 as "not found".
     */
    fun getProductIdByDeviceType(deviceType: Int): Int {
        val productInfo = ProductDeviceID.fromProductLineDeviceId(
            ProductLine.SOUND,
            deviceType
        )
        return productInfo?.productId ?: 0
    }

    /**
     * Matches on the raw device type rather than a product id, and only the C6701_INLAND type
     * gives an Intent. It leads to the same activity that obtainBleIntent uses for the 6701 box.
     */
    fun obtainBleIntentByDeviceType(context: Context, deviceType: Int): Intent? {
        val intent: Intent
        when (deviceType) {
            ProductDeviceID.SOUND.C6701_INLAND.deviceType -> {
                intent = Intent(context, HLBleDeviceActivity::class.java)
                return intent
            }
            else -> return null
        }
    }

    /**
     * Only the OWS earphone gets a page. PRODUCT_6201_EAR passes isBluetoothDevice but returns
     * null here.
     */
    fun obtainBluetoothIntent(context: Context, productId: Int): Intent? {
        val intent: Intent
        when (productId) {
            Product.PRODUCT_OWS_EAR -> {
                intent = Intent(context, HLBleEarActivity::class.java)
                return intent
            }
            else -> return null
        }
    }

    /**
     * The 6201 RX main and sub ids also pass isUsbDevice, so a product can count as both BLE and
     * USB.
     */
    fun isBleDevice(productId: Int): Boolean {
        return when (productId) {
            Product.PRODUCT_6701_BOX, Product.PRODUCT_6201_RX_MAIN, Product.PRODUCT_6201_RX_SUB -> true
            else -> false
        }
    }

    fun isBluetoothDevice(productId: Int): Boolean {
        return when (productId) {
            Product.PRODUCT_OWS_EAR, Product.PRODUCT_6201_EAR -> true
            else -> false
        }
    }

    /**
     * This list is wider than the set of ids obtainUsbPageIntent maps, so true here does not
     * promise a non-null page Intent.
     */
    fun isUsbDevice(productId: Int): Boolean {
        return when (productId) {
            Product.PRODUCT_6501, Product.PRODUCT_6501_PRO, Product.PRODUCT_6502_PRO, Product.PRODUCT_LARK_C1_PRO, Product.PRODUCT_6301_MOBILE, Product.PRODUCT_6301_CAMERA, Product.PRODUCT_6302_MOBILE, Product.PRODUCT_6302_CAMERA, Product.PRODUCT_6701_MOBILE, Product.PRODUCT_6701_CAMERA, Product.PRODUCT_6108, Product.PRODUCT_6201_RX_MAIN, Product.PRODUCT_6201_RX_SUB, Product.PRODUCT_6201_TX, Product.PRODUCT_6201_DY_TX,
            Product.PRODUCT_6201_BOX, Product.PRODUCT_6118, Product.PRODUCT_6118_CAMERA, Product.PRODUCT_6303_RX_PHONE_2CH, Product.PRODUCT_6303_RX_PHONE_4CH, Product.PRODUCT_6303_RX_CAMERA_2CH, Product.PRODUCT_6303_RX_CAMERA_4CH -> true
            else -> false
        }
    }
}
