/*
 * Holds the immutable state values for the more-settings screen. Each one is its own data class
 * that implements IUiState and does not extend the sealed parent, so a single value carries a
 * single change: a toggle value, a setting outcome, a countdown tick or the manual-link result.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.syralix.application.common.base.IUiState

/** 更多设置页的 UI 状态
 * - PageState: 页面状态
 * - SettingResult: 设置操作及其是否成功
 * - AutoSpeakerState / MicAutoShutdownState / SmartBatteryState: 各功能开关当前值
 * - SpeakerRestartCountdown: 扬声器重启倒计时剩余秒数及是否显示
 * - ProductManualInfoReady / ProductManualInfoFetchFailed: 产品手册链接获取结果
 */
sealed class MoreSetting6118UiState {

    data class PageState(
        val state: MoreSetting6118PageState,
    ) : IUiState

    data class AutoSpeakerState(
        val isOpen: Boolean,
    ) : IUiState

    data class MicAutoShutdownState(
        val isOpen: Boolean,
    ) : IUiState

    data class SmartBatteryState(
        val isOpen: Boolean,
    ) : IUiState

    /**
     * Pairs the outcome with the action that was tried, so one state type reports results for
     * every setting action.
     */
    data class SettingResult(
        val action: MoreSetting6118SettingAction,
        val success: Boolean,
    ) : IUiState

    /** 扬声器重启倒计时状态：剩余秒数 + 是否显示 */
    data class SpeakerRestartCountdown(
        val remainingSeconds: Int,
        val visible: Boolean,
    ) : IUiState

    data class ProductManualInfoReady(
        val linkUrl: String,
    ) : IUiState

    /**
     * The message can be null, so a failure can be reported without text.
     */
    data class ProductManualInfoFetchFailed(
        val message: String?,
    ) : IUiState
}
