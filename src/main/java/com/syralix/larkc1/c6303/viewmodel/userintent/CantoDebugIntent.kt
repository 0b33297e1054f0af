/*
 * Intents that start a debug run with a time value or stop it through a shared singleton.
 */
package com.syralix.larkc1.c6303.viewmodel.userintent

import com.syralix.application.common.base.IUiIntent

sealed interface CantoDebugIntent : IUiIntent {
    object OnStopIntent : CantoDebugIntent
    class OnStartIntent(
        val time: Int
    ) : CantoDebugIntent
}
