/*
 * Holds the string codes that identify each firmware package for an upgrade, grouped by device
 * family; every value is the family number joined to a part name, and several 6303 codes use
 * underscores inside that name.
 */
package com.syralix.application.common.upgrade.device

object DeviceUpgradeConstant {
    //6201
    const val PACKAGE_CODE_6201_EAR = "6201EAR"
    const val PACKAGE_CODE_6201_BOX = "6201BOX"
    const val PACKAGE_CODE_6201_CONTROL = "6201CONTROL"
    const val PACKAGE_CODE_6201_TX = "6201TX"
    const val PACKAGE_CODE_6201_RX = "6201RX"
    const val PACKAGE_CODE_6201_PHONE = "6201PHONE"
    const val PACKAGE_CODE_6201_RX_SLAVE= "6201RXSLAVE"

    //6303
    const val PACKAGE_CODE_6303_TX = "6303TX"
    const val PACKAGE_CODE_6303_RX= "6303RX"
    const val PACKAGE_CODE_6303_HOT_SHOE = "6303HOT_SHOE"
    const val PACKAGE_CODE_6303_RX_2T2R= "6303RX_2T2R"
    const val PACKAGE_CODE_6303_TX_2T2R= "6303TX_2T2R"
}
