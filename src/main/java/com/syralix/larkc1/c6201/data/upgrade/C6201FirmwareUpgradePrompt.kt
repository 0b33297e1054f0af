/*
 * Firmware upgrade prompt holding items and a level; isForce is true only at FORCE.
 */
package com.syralix.larkc1.c6201.data.upgrade

/**
 * 通用固件升级业务使用的弹窗领域模型。
 */
data class C6201FirmwareUpgradePrompt(
    val items: List<C6201FirmwarePromptItem>,
    val level: C6201UpgradePromptLevel
) {
    val isForce: Boolean = level == C6201UpgradePromptLevel.FORCE
}
