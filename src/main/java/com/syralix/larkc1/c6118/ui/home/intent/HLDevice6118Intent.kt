package com.syralix.larkc1.c6118.ui.home.intent

import com.syralix.application.common.base.IUiIntent

/**
 * C1(6118) 首页直接触发的设备设置类 Intent。
 */
sealed interface HLDevice6118Intent : IUiIntent {
    /** 降噪等级变更。 */
    data class SetNoiseLevel(val level: Int) : HLDevice6118Intent

    /** 降噪开关变更。 */
    data class SetNoiseSwitch(val isOpen: Boolean) : HLDevice6118Intent

    /** 人声等级变更。 */
    data class SetVoiceLevel(val value: Int) : HLDevice6118Intent

    /** 人声模式变更。 */
    data class SetVoiceMode(val value: Int) : HLDevice6118Intent

    /** EQ 设置变更，fromPresetButton 表示是否来自"预设"按钮。 */
    data class SetEq(val value: Int, val isOpen: Boolean, val fromPresetButton: Boolean) :
        HLDevice6118Intent

    /** 指示灯开关变更。 */
    data class SetLight(val isOpen: Boolean) : HLDevice6118Intent

    /** 标示按钮变更。 */
    data class SetTxIdentify(val value: Int) : HLDevice6118Intent
}
