package com.syralix.larkc1.c6201.ui.setting.contract

import com.syralix.application.common.base.IUiIntent

/**
 * Intent for querying sound box battery-health status.
 */
sealed interface BoxBatteryIntent : IUiIntent {
    /** Load the battery health of the sound box. */
    data object LoadBatteryHealth : BoxBatteryIntent
}
