/*
 * Intents to load a model by its Long id and to start or stop canto.
 */
package com.syralix.larkc1.c6303.viewmodel.userintent

import com.syralix.application.common.base.IUiIntent

sealed interface EditCantoIntent : IUiIntent {
    class GetModelByIdIntent(val id: Long) : EditCantoIntent
    class OnStartCantoIntent() : EditCantoIntent
    class OnStopCantoIntent() : EditCantoIntent
}
