/*
 * Names the waiting, download and install stages and outcomes of a firmware upgrade.
 */
package com.syralix.larkc1.c6118.data.firmware

import java.io.Serializable

enum class C6118FirmwareUpgradeState : Serializable {

    WAITING,

    DOWNLOADING,

    DOWNLOAD_SUCCESS,

    DOWNLOAD_FAILURE,

    UPGRADING,

    SUCCESS,

    FAILURE,
}
