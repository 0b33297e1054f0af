/*
 * Once registered, it stays enabled, so back presses stop here and never reach earlier callbacks
 * or default handling.
 */
package com.syralix.larkc1.c6201.v2.ui.preset

import androidx.activity.OnBackPressedCallback

/**
 * 启用状态下的空实现：返回键被该回调接收，但不做任何处理。
 */
class PresetLibraryPanelBackCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
    }
}
