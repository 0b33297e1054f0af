package com.syralix.larkc1.c6201.ui.share.contract

import com.syralix.application.common.base.IUiIntent

/**
 * 音乐风格分享领取流程的UI事件
 */
sealed interface MusicStyleShareReceiveIntent : IUiIntent {
    /** UI层侧提交 添加列表监听器事件 */
    class AddListener() : MusicStyleShareReceiveIntent
    /**
     * UI事件：提交 音乐风格信息 添加事件。
     * @param fileName 文件名
     * @param fileUrl 下载地址
     * @param isAddCommon 是否需要添加常用音效
     * @param isApply 是否应用到设备
     */
    class AddShareToMyOrCommonMusicStyle(
        val shareCode: String,
        val assetId: String,
        val fileName: String,
        val fileUrl: String,
        val isAddCommon: Boolean,
        val isApply: Boolean,
        val scenario: String? = null,
    ) : MusicStyleShareReceiveIntent

    /** UI事件：提交 分享录音添加到云端事件。
     * @param shareCode 分享码
     * @param fileName 文件名
     */
    class AddSharedRecordingToCloud(
        val shareCode: String,
        val assetId: String,
        val fileName: String
    ) : MusicStyleShareReceiveIntent
}
