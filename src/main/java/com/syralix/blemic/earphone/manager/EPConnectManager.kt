/*
 * Classifies an earphone as EAR_6701, EAR_6201 or EAR_UNKNOWN. It matches the device name against
 * string resources or a name prefix, and also requires a MAC address prefix that is compared
 * without regard to case.
 */
package com.syralix.blemic.earphone.manager

import android.content.Context
import android.text.TextUtils

import com.syralix.application.common.R
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.util.LogUtil

object EPConnectManager {
    const val TAG: String = "EPConnectManager"
    private const val DEVICE_NAME_6201_PRE = "TWS Monitor Earphone"
    private const val CLASSIC_MAC_ADDRESS_6201 = "50:C0:F0"
    private const val CLASSIC_MAC_ADDRESS_6701 = "50:C0:F0"

    fun getEPDeviceType(context: Context, deviceName: String, deviceMac: String): DeviceConnectVariable.EarPhoneType {
        LogUtil.d(TAG) { "getEPDeviceType: deviceName=$deviceName, deviceMac=$deviceMac" }
        // This test runs first, so a name exactly equal to product_ows_ear, with the same letter
        // case, gives EAR_6701 even when the EAR_6201 test below would also pass.
        if (deviceName == context.getString(R.string.product_ows_ear) && deviceMac.startsWith(
                CLASSIC_MAC_ADDRESS_6701, true
            )
        ) {
            return DeviceConnectVariable.EarPhoneType.EAR_6701
        } else if (!TextUtils.isEmpty(deviceName) && (deviceName.contains(
                DEVICE_NAME_6201_PRE, true
            ) || (deviceName == context.getString(com.syralix.larkc1.shared_resource.R.string.product_ows_ear_6201))) && deviceMac.startsWith(
                CLASSIC_MAC_ADDRESS_6201, true
            )
        ) {
            return DeviceConnectVariable.EarPhoneType.EAR_6201
        }
        // Reached when the MAC prefix fails, or when the name matches neither rule.
        return DeviceConnectVariable.EarPhoneType.EAR_UNKNOWN
    }
}
