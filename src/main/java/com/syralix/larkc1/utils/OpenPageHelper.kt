package com.syralix.larkc1.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.syralix.ble.core.model.ProductDeviceID
import com.syralix.ble.core.model.ProductLine
import com.syralix.blemic.device.HLBleDeviceActivity
import com.syralix.blemic.earphone.HLBleEarActivity
import com.syralix.larkc1.HLDevice6302Activity
import com.syralix.larkc1.HLDeviceActivity
import com.syralix.larkc1.c6118.ui.home.C6118DeviceActivity
import com.syralix.larkc1.c6303.ui.HLDeviceVolTrack6303Activity
import com.syralix.util.LogUtil

/**
 * Maps product ids and device types to the activity that opens for them, returning null when no
 * page exists for the id.
 */
object OpenPageHelper {
    fun obtainUsbPageIntent(context: Context, productId: Int): Intent? {
        val intent: Intent
        when (productId) {
            // The USB page ids here must also appear in isUsbDevice; 1032, 1033, 1034, 1035 and
            // 1040 pass isUsbDevice yet get null from this function.
            1, 7, 8, 11, 12, 13 -> {
                intent = Intent(context, HLDeviceActivity::class.java)
                return intent
            }
            1026, 1027 -> {
                intent = Intent(context, HLBleDeviceActivity::class.java)
                return intent
            }
            1041, 1042 -> {
                intent = Intent(context, C6118DeviceActivity::class.java)
                return intent
            }
            1029, 1030, 1031 -> {
                intent = Intent(context, HLDevice6302Activity::class.java)
                return intent
            }
            1036, 1037, 1038, 1039 -> {
                LogUtil.i("OpenPageHelper") { "HLDeviceVolTrack6303Activity" }
                // The bundle is empty, so putExtras adds no extras; the branch differs from the
                // others only by the log line.
                val bundle = Bundle()
                intent = Intent(context, HLDeviceVolTrack6303Activity::class.java)
                intent.putExtras(bundle)
                return intent
            }
            else -> return null
        }
    }

    fun obtainBleIntent(context: Context, productId: Int): Intent? {
        val intent: Intent
        when (productId) {
            101 -> {
                intent = Intent(context, HLBleDeviceActivity::class.java)
                return intent
            }
            else -> return null
        }
    }

    /**
     * Looks up the id within the SOUND product line only, and returns 0 when the device type is
     * not found there.
     */
    fun getProductIdByDeviceType(deviceType: Int): Int {
        val productInfo = ProductDeviceID.fromProductLineDeviceId(
            ProductLine.SOUND,
            deviceType
        )
        return productInfo?.productId ?: 0
    }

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

    fun obtainBluetoothIntent(context: Context, productId: Int): Intent? {
        val intent: Intent
        when (productId) {
            102 -> {
                intent = Intent(context, HLBleEarActivity::class.java)
                return intent
            }
            else -> return null
        }
    }

    /**
     * 1032 and 1033 count as both BLE and USB, so the order in which callers test these checks
     * decides which path they take.
     */
    fun isBleDevice(productId: Int): Boolean {
        return when (productId) {
            101, 1032, 1033 -> true
            else -> false
        }
    }

    fun isBluetoothDevice(productId: Int): Boolean {
        return when (productId) {
            102, 772 -> true
            else -> false
        }
    }

    fun isUsbDevice(productId: Int): Boolean {
        return when (productId) {
            1, 11, 12, 13, 7, 8, 1029, 1030, 1026, 1027, 1031, 1032, 1033, 1034, 1040,
            1035, 1041, 1042, 1038, 1039, 1036, 1037 -> true
            else -> false
        }
    }
}
