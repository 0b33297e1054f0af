/*
 * Holds one device's identity, type, version, firmware details, serial number and MAC, plus flags
 * for its receiver role and selection, with defaults so an instance can start empty.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.application.httpcommon.entities.Firmware6303Info
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.Device6303Type

/**
 * Every field is a var, so equals and hashCode follow the current values and change after
 * reassignment.
 */
data class VersionData(
    var deviceId: Int = 0,
    var deviceName: String = "",
    var type: Device6303Type = Device6303Type.RX,
    var version: String = "",
    var firm: Firmware6303Info? = null,
    var firm2t2r: DownloadResponse? = null,
    var sn: String = "",
    var mac: String = "", var isMainRx: Boolean = true,
    var isCurrentRx: Boolean = false,
    var isRealTimeSelected: Boolean = false
)
