/*
 * Reads a target's whole firmware file into memory from the path stored on its entry, which
 * onDownloadFinished sets.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareOtaInfoBean
import java.io.File

internal fun C6118FirmwareUpgradeViewModel.readFirmwareBytes(target: C6118FirmwareOtaInfoBean): ByteArray {
    return File(target.otaFilePath).readBytes()
}
