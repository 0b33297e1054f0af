/*
 * Prompt urgency levels, declared from NORMAL up to FORCE.
 */
package com.syralix.larkc1.c6201.data.upgrade

/**
 * 升级提示等级。
 */
enum class C6201UpgradePromptLevel {
    NORMAL,
    ADVISED,
    FORCE
}
