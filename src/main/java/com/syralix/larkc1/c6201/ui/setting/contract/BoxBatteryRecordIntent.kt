package com.syralix.larkc1.c6201.ui.setting.contract

import com.syralix.application.common.base.IUiIntent

/**
 * Intent contracts for the battery-record list.
 */
sealed interface BoxBatteryRecordIntent : IUiIntent {
    /** Reload the record list. */
    data object Refresh : BoxBatteryRecordIntent

    /** Load the next page of records. */
    data object LoadMore : BoxBatteryRecordIntent
}
