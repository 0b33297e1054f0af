/*
 * Nests show and hide toast intents, which implement IUiIntent directly.
 */
package com.syralix.application.common.base

sealed class IUIStateIntent {
    class ShowToast(val msg: String? = null) : IUiIntent
    class HideToast : IUiIntent
}
