/*
 * Checks and refreshes the preset sync login without showing a dialog, and returns the resulting
 * Boolean.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

internal class PresetSyncLoginCheck : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        return PresetSyncCoordinator.checkAndRefreshLogin(showDialog = false)
    }
}
