/*
 * Ways an upgrade prompt can be answered or dismissed.
 */
package com.syralix.larkc1.c6201.data.upgrade

/**
 * 升级弹窗按钮动作。
 */
enum class C6201UpgradePromptAction {
    UPDATE,
    LATER,
    CLOSE,
    BACK,
    MASK
}
