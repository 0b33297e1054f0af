/*
 * Groups immutable value holders for UI results; each nested class implements IUiState directly
 * rather than extending the sealed parent, which therefore only namespaces them.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.application.common.base.IUiState
import com.syralix.application.service.listener.DeviceDataType

sealed class MyMusicStyleFileUiState {
    class SetMusicStyleResponseState(val isSuccess: Boolean) : IUiState

    class SaveStatus(val saveSuccess: Boolean) : IUiState

    /**
     * Pairs the trial flag with the style id it applies to.
     */
    class TrialStatus(
        val isTryOut: Boolean,
        val musicStyleBusinessId: String
    ) : IUiState

    class OpenAndCloseMusicStyleStatus(
        val musicStatus: Int
    ) : IUiState

    class ErrorStatus(val error: String) : IUiState

    // device connection state
    class DeviceConnectState(
        val isConnected: Boolean,
        val type: DeviceDataType,
        val affectsRuntime: Boolean
    ) : IUiState

    /**
     * The businessId may be null, but devicePresetName is always required; coverUrl defaults to
     * null when callers omit it.
     */
    class MusicStyleIdGetState(
        val businessId: String?, val devicePresetName: String, val coverUrl: String? = null
    ) : IUiState

    class SetMusicStyleOpenOrCloseState(
        val isSuccess: Boolean
    ) : IUiState
}
