/*
 * Result states the preset library screen receives for sorting, renaming, deleting, sharing,
 * loading remote styles and being logged out.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.application.common.base.IUiState
import com.syralix.protocol.core.sound.data.HLAudioMusicEntity

/**
 * PresetLibrary UI 状态
 */
sealed class PresetLibraryUiState {
    /**
     * Each nested type implements IUiState itself; none of them extends the enclosing sealed
     * class.
     */
    class PresetSortState(val isSuccess: Boolean) : IUiState
    class PresetNameModifyState(val isSuc: Boolean, val id: String, val newName: String, val updateTime: Long?) : IUiState
    class PresetStyleDeleteState(val isSuc: Boolean, val id: String, val errorMsg: String? = null) : IUiState
    class PresetShareLinkState(val linkUrl: String, val sharePresetName: String) : IUiState
    class RemoteKeyMusicStyleLoaded(val remoteStyles: List<HLAudioMusicEntity>) : IUiState
    object NoLogin : IUiState
}
