/*
 * Names which more-settings write an action targets, one per setting.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

/** 更多设置页的设置写入动作。 */
enum class MoreSetting6118SettingAction {
    SMART_BATTERY,
    MIC_AUTO_SHUTDOWN,
    SPEAKER,
    FACTORY_RESET,
}
