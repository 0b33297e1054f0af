package com.syralix.larkc1.c6201.ui.share.contract

import com.syralix.application.common.base.IUiState
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

/**
 * 音乐风格分享领取流程的 UI 状态
 */
sealed class MusicStyleShareReceiveUiState {
    /**
     * UI状态：全局 存在音效标识 发生变化。
     * @param musicStyles 最新音效集合
     * @param isInRange 是否在范围内
     * @param assetsIds 音效 AssetsId 列表（可为空）
     */
    class AllMusicStylesStatus(
        val musicStyles: List<HLMusicStyleEntity>,
        val isInRange: Boolean,
        val assetsIds: Set<String>?,
    ) : IUiState

    /**
     * UI 状态：分享详情拉取状态
     * @param assetId Asset 标识
     * @param fileName 文件名
     * @param filePath 本地路径（预览）
     * @param coverPath 封面路径（预览，可为空）
     * @param isExists 是否已存在
     */
    class MusicStyleShareDetailState(
        val assetId: String,
        val fileName: String?,
        val filePath: String?,
        val coverPath: String?,
        var isExists: Boolean
    ) : IUiState

    /**
     * UI 状态：分享音效添加结果。
     * @param isSuccess 是否成功
     * @param errorMsg 错误信息
     * @param savedPresetId 保存的 presetId（可为空）
     */
    class MusicStyleShareAddState(
        val isSuccess: Boolean,
        val errorMsg: String?,
        val savedPresetId: String?
    ) : IUiState

    /**
     * UI 状态：领取 或 领取并上传，过程中的发生的错误信息。
     * @param isSuccess 是否成功
     * @param isNoShareExists 是否分享码不存在
     * @param errorMsg 错误信息
     */
    class MusicStyleShareErrorState(
        val isSuccess: Boolean,
        val isNoShareExists: Boolean,
        val errorMsg: String?
    ) : IUiState

    /**
     * UI状态：单个音效业务实体的 试听 状态返回事件。
     * @param isTryOut 是否正在试听（试听：Try-Out）
     * @param musicStyleBusinessId 试听的音效业务标识
     */
    class TrialStatus(val isTryOut: Boolean, val musicStyleBusinessId: String) : IUiState

    /**
     * UI 状态：应用 状态返回事件。
     * @param isDevConnected 设备当前是否已连接
     */
    class MusicStyleApplyState(val isDevConnected: Boolean) : IUiState

    /**
     * UI 状态：设备 当前 使用 音效状态。
     * @param businessId 当前音效业务标识（可为空）
     */
    class MusicStyleIdGetState(val businessId: String?) : IUiState

    /**
     * UI 状态：音效 设置 反馈数据。
     * @param isSuccess 是否设置成功
     */
    class SetMusicStyleResponseState(val isSuccess: Boolean) : IUiState

    /**
     * UI 状态：当前设备 连接状态。
     * @param isConnected 是否已连接
     */
    class DeviceConnectState(val isConnected: Boolean) : IUiState

    /**
     * UI 状态：当前音效 保存 状态。
     * @param saveSuccess 是否“保存”成功
     */
    class SaveStatus(val saveSuccess: Boolean) : IUiState

    /**
     * UI 状态：当前 分享信息 错误提示。
     * @param error 提示内容
     */
    class ErrorStatus(val error: String) : IUiState
}
