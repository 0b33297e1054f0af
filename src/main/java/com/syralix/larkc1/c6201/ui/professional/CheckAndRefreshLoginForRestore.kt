package com.syralix.larkc1.c6201.ui.professional

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

/**
 * Checks the login session and refreshes it if needed before the restore resolves the account.
 */
internal suspend fun HLProfessionalActivity.checkAndRefreshLoginForRestore(): Boolean {
    // Errors stay hidden so a failed refresh only yields false instead of interrupting the
    // restore.
    return PresetSyncCoordinator.checkAndRefreshLogin(showDialog = false)
}
