package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

/**
 * 预设保存处理器
 * 负责管理预设的保存、上传、另存为等操作
 */
interface PresetSaveHandler {

    /**
     * 保存预设
     */
    suspend fun savePreset(musicStyle: HLMusicStyleEntity)

    /**
     * 上传音乐风格
     * @param scenario 触发场景标识
     * @param anchorSelectionOnSave true 表示保存后的预设成为当前选中项；
     *                              false 表示不改变选中项
     */
    suspend fun uploadMusicStyle(
        scenario: String? = null,
        forceDecisionDialog: Boolean = false,
        anchorSelectionOnSave: Boolean = true,
    ): PresetUploadResult

    /**
     * 上传音乐风格为新预设
     */
    suspend fun uploadMusicStyleAsNew(scenario: String? = null): PresetUploadResult

    /**
     * 直接另存为新预设
     */
    suspend fun uploadPresetAsNewDirect(
        presetSnapshot: HLMusicStyleEntity?,
        shouldCheckLogin: Boolean,
        shouldUpdateRuntime: Boolean,
        scenario: String? = null,
    ): PresetUploadResult

    /**
     * 基于设备当前运行态上传
     */
    suspend fun uploadCurrentRuntimeDirect(
        deviceSnapshot: MusicStyleRuntimeData?,
        shouldCheckLogin: Boolean,
        shouldUpdateRuntime: Boolean,
        scenario: String? = null,
    ): PresetUploadResult
}
