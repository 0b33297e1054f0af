/*
 * Intents accepted by the device version page, typed as IUiIntent.
 */
package com.syralix.larkc1.c6118.ui.setting.contract

import com.syralix.application.common.base.IUiIntent

sealed interface C6118DeviceVersionUpgradeIntent : IUiIntent {
    /**
     * Carries no data, so a single shared object serves every refresh request.
     */
    object RefreshPageState : C6118DeviceVersionUpgradeIntent
}
