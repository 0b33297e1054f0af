/*
 * Holds shared USB link state, including the control-transfer packet size and report ID that frame
 * builders read when sizing buffers.
 */
package com.syralix.application.common.manager

import kotlin.jvm.JvmStatic

object UsbHandlerManager {

    @JvmStatic
    var isConnected = false
    @JvmStatic
    var is6108Upgrading = false

    private const val USB_PKT_SIZE_6108_NORMAL = 64
    private const val USB_PKT_SIZE_6108_UPGRADE = 160
    private const val REPORT_ID_NORMAL = 773
    private const val REPORT_ID_UPGRADE = 774

    @JvmStatic
    var controlTransSize = USB_PKT_SIZE_6108_NORMAL

    @JvmStatic
    var reportId = REPORT_ID_NORMAL

    /**
     * True selects 160-byte packets, the upgrade report ID and the upgrading flag; false restores
     * 64 bytes and the normal values.
     */
    @JvmStatic
    fun updateTransportConfig(isTransferring: Boolean) {
        controlTransSize = if (isTransferring) USB_PKT_SIZE_6108_UPGRADE else USB_PKT_SIZE_6108_NORMAL
        reportId = if (isTransferring) REPORT_ID_UPGRADE else REPORT_ID_NORMAL
        is6108Upgrading = isTransferring
    }
}
