package com.syralix.larkc1.c6118.ui.home.uistate

import com.syralix.application.common.base.IUiState

/**
 * C1(6118) 首页单一 UiState。
 */
sealed class HLDevice6118UiState : IUiState {
    /** 首页页面状态（含心跳快照、TX 标识开关、升级红点）。 */
    data class PageState(
        val state: C6118HomePageState,
    ) : HLDevice6118UiState()
}
