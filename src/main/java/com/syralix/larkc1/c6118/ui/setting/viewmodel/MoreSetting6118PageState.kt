package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.syralix.larkc1.c6118.data.firmware.C6118UpgradeCheckResult

/** 更多页页面状态，承载升级检查结果和升级点显示态。 */
data class MoreSetting6118PageState(
    /** 最新升级检查结果，默认为空结果。 */
    val checkResult: C6118UpgradeCheckResult = C6118UpgradeCheckResult(),
    /** 是否显示升级点。 */
    val showUpgradeDot: Boolean = false,
)
