/*
 * Results of the upgrade check: nothing to do, an app or firmware prompt to show, firmware red-dot
 * visibility, leaving the C6201 home, or a network error.
 */
package com.syralix.larkc1.c6201.data.upgrade

/**
 * 专用全局升级判定的输出事件。
 */
sealed class C6201UpgradePromptEvent {
    object None : C6201UpgradePromptEvent()
    data class ShowAppUpgrade(val prompt: C6201AppUpgradePrompt) : C6201UpgradePromptEvent()
    data class ShowFirmwareUpgrade(val prompt: C6201FirmwareUpgradePrompt) : C6201UpgradePromptEvent()
    data class UpdateFirmwareRedDot(val visible: Boolean) : C6201UpgradePromptEvent()
    object ExitC6201Home : C6201UpgradePromptEvent()
    object ShowUpgradeNetworkError : C6201UpgradePromptEvent()
}
