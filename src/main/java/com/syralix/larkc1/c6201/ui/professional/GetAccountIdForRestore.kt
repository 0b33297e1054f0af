/*
 * Supplies the account id used by the restore flow, delegating to AccountManager.
 */
package com.syralix.larkc1.c6201.ui.professional

import com.syralix.account.AccountManager
import com.syralix.larkc1.c6201.util.getAccountId

internal suspend fun HLProfessionalActivity.getAccountIdForRestore(): String? {
    return AccountManager.getAccountId()
}
