/*
 * Lists the actions the more-settings page can send to its view model: refresh, factory reset,
 * three switches each carrying the requested on/off state, and a manual lookup carrying an access
 * key.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.syralix.application.common.base.IUiIntent

sealed interface MoreSetting6118Intent : IUiIntent {

    /** 刷新更多设置页的页面状态。 */
    object RefreshPageState : MoreSetting6118Intent

    /** 请求恢复出厂设置。 */
    object RestoreFactoryIntent : MoreSetting6118Intent

    /** 请求修改即插即播扬声器开关。 */
    data class ToggleFreePlugSpeaker(val isOpen: Boolean) : MoreSetting6118Intent

    /** 请求修改智感电量开关。 */
    data class ToggleSmartBattery(val isOpen: Boolean) : MoreSetting6118Intent

    /** 请求修改 MIC 自动关机开关。 */
    data class ToggleMicAutoShutdown(val isOpen: Boolean) : MoreSetting6118Intent

    /** 请求拉取产品说明书条目。 */
    data class GetProductManualInfo(val accessKey: String) : MoreSetting6118Intent
}
