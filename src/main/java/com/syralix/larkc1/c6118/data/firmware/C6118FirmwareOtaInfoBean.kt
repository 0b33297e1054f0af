/*
 * Holds one firmware package's target, device types, version and download URL; otaFilePath is
 * mutable and starts empty.
 */
package com.syralix.larkc1.c6118.data.firmware

import java.io.Serializable

data class C6118FirmwareOtaInfoBean(
    val target: C6118FirmwareTarget,
    val deviceTypes: ArrayList<Int>,
    val packageCode: String,
    val versionValue: Int,
    val swVersion: String,
    val otaFileUrl: String,
    var otaFilePath: String = ""
) : Serializable
