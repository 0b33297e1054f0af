package com.syralix.larkc1.c6201.data.upgrade

import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity

/**
 * 根据 workflow 选择 app/固件升级判定时所需的原始输入。
 */
data class C6201UpgradePromptRequest(
    val deviceSn: String?,
    val deviceInfoMap: Map<Int, HLSoundDeviceInfoEntity>?,
    val hasDev: Boolean = false,
    val useEnglishAppDescription: Boolean = false
)
