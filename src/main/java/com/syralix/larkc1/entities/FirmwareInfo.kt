/*
 * Pairs a device type with its firmware download response.
 */
package com.syralix.larkc1.entities

import com.syralix.larkc1.http.entites.DownloadResponse

data class FirmwareInfo(val deviceType: Int, val info: DownloadResponse)
