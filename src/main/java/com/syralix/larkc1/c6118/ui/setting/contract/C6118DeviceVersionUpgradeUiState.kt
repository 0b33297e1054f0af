/*
 * Wraps the device version page state so it can be emitted as an IUiState.
 */
package com.syralix.larkc1.c6118.ui.setting.contract

import com.syralix.application.common.base.IUiState

sealed class C6118DeviceVersionUpgradeUiState {
    /**
     * Implements IUiState directly rather than extending the enclosing sealed class.
     */
    data class PageState(
        val state: C6118DeviceVersionPageState
    ) : IUiState
}
