/*
 * Wraps the firmware upgrade page state so it can be emitted as an IUiState.
 */
package com.syralix.larkc1.c6118.ui.setting.contract

import com.syralix.application.common.base.IUiState

sealed class C6118FirmwareUpgradeUiState {
    /**
     * Implements IUiState directly and is not a subclass of the enclosing sealed class.
     */
    data class PageState(
        val state: C6118FirmwareUpgradePageState
    ) : IUiState
}
