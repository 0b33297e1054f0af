package com.syralix.larkc1.c6303.ui.canto.controller.state_v2

/**
 * 页面状态枚举，用于定义Canto页面的所有可能状态
 */
enum class PageState {
    /**
     * 选择风格状态
     * 用户可以选择不同的风格
     */
    SELECT_STYLE,
    
    /**
     * 调参状态
     */
    TUNING_PARAMETERS,
    
    /**
     * 录音准备状态
     * 准备开始录音
     */
    RECORD_READY,
    
    /**
     * 录音状态
     * 正在录音中
     */
    RECORDING
}
