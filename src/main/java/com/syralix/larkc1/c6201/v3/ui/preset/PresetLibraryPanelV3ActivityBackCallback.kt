package com.syralix.larkc1.c6201.v3.ui.preset

import androidx.activity.OnBackPressedCallback

/**
 * 拦截返回键的回调，不做任何处理。
 */
internal class PresetLibraryPanelV3ActivityBackCallback : OnBackPressedCallback(true) {

    /** 处理返回按钮事件。 */
    override fun handleOnBackPressed() {
        // Intercept to prevent exit
    }
}
