/*
 * Events the my-presets screen sends: a login-state change carrying the new value, and a preset
 * sync request.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.application.common.base.IUiIntent

/**
 * My style presets Intent（UI 事件）
 */
sealed interface MyStylePresetsIntent : IUiIntent {
    class AccountLoginChangedIntent(val isLogin: Boolean) : MyStylePresetsIntent
    object SyncMyPresetsIntent : MyStylePresetsIntent
}
