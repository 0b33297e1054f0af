/*
 * Wraps the device info page state so it can be emitted as an IUiState.
 */
package com.syralix.larkc1.c6118.ui.setting.contract

import com.syralix.application.common.base.IUiState

sealed class C6118DeviceInfoUiState {
    /**
     * Nested in the sealed class but not a subclass of it; it implements only IUiState.
     */
    data class PageState(
        val state: C6118DeviceInfoPageState
    ) : IUiState
}
