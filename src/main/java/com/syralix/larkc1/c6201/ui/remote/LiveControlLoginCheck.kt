/*
 * Opens the mine-preset screen only when the suspend login check returns true; otherwise it
 * returns without opening anything.
 */
package com.syralix.larkc1.c6201.ui.remote

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.ui.home.preset.my.MinePresetStyleActivity

internal object LiveControlLoginCheck {

    suspend fun checkLoginAndOpenMine() {
        val loggedIn = PresetSyncCoordinator.checkAndRefreshLogin(true)
        if (!loggedIn) {
            return
        }
        MinePresetStyleActivity.start()
    }
}
