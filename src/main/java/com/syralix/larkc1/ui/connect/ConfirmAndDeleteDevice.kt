/*
 * Deletes the device only after confirmDelete returns true, otherwise does nothing.
 */
package com.syralix.larkc1.ui.connect

/**
 * 先确认是否删除，确认后执行删除。
 */
suspend fun MainFragment.confirmAndDeleteDevice() {
    val confirmed = confirmDelete()
    if (confirmed) {
        deleteDevice()
    }
}
