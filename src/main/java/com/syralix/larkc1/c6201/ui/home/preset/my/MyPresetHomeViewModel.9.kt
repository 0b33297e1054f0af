package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

/**
 * My Preset Tab 的页面级状态管理。
 * ViewModel 只负责把登录、预设缓存和设备运行态归并成 UI 可直接消费的状态。
 */
class MyPresetHomeViewModel : BaseViewModel6201<MyStylePresetsIntent>() {
    /** My Preset Tab 最终渲染状态。 */
    data class MyPresetUiState(
        val items: List<PresetDisplayItem> = emptyList(),
        val showLogin: Boolean = false,
        val showEmpty: Boolean = false,
        val selectedId: String? = null,
        val deviceDataReady: Boolean = false,
    )

    /** 登录相关输入。 */
    private data class LoginUiInput(
        val isLogin: Boolean,
        val isLoginReady: Boolean,
        val accountId: String,
    )

    /** 预设缓存相关输入。 */
    private data class PresetCacheUiInput(
        val cores: List<HLMusicStyleEntity>,
        val presetCoresInitialized: Boolean,
        val lastFailed: Boolean,
    )

    /** 设备侧展示所需输入。 */
    private data class DeviceUiInput(
        val accountId: String,
        val cores: List<HLMusicStyleEntity>,
        val presetCoresInitialized: Boolean,
        val lastFailed: Boolean,
        val runtimeData: HLMusicStyleEntity,
        val isLogin: Boolean,
        val isLoginReady: Boolean,
        val backupData: MusicStyleRuntimeData,
        val deviceSnapshot: HLMusicStyleEntity?,
        val deviceOriginalBackup: HLMusicStyleEntity?,
        val deviceCardSuppressed: Boolean,
        val selectedPresetId: String,
        val selectedSource: PresetRuntimeCoordinator.PresetSelectionSource,
        val sceneItems: List<PresetDisplayItem>,
    )
}
