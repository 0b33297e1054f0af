/*
 * Passes the open/close status integer straight to the obtained messenger, unvalidated.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

internal fun MyPresetHomeViewModel.applyOpenAndCloseMusicStyle(status: Int) {
    obtainMessenger().setOpenAndCloseMusicStyle(status)
}
