package com.syralix.larkc1.c6201.data.upgrade

/**
 * 升级弹窗类型，参与静默 key 的生成。
 */
enum class C6201UpgradePromptKind {
    /**
     * The lowercase name becomes the second segment of the silence storage key.
     */
    APP,
    FIRMWARE
}
