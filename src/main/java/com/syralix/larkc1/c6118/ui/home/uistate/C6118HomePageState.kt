package com.syralix.larkc1.c6118.ui.home.uistate

import com.syralix.larkc1.c6118.ui.home.HLSound6118HeartEntity

/**
 * C1(6118) 首页的快照状态。
 */
data class C6118HomePageState(
    /** 接收机心跳快照。 */
    val heartInfo: HLSound6118HeartEntity = HLSound6118HeartEntity(),
    /** TX 标识开关的最近一次同步值。 */
    val txIdentifyOpen: Boolean = false,
    /** 升级红点。 */
    val showUpgradeDot: Boolean = false,
)
