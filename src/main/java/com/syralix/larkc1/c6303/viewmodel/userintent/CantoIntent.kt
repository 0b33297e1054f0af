/*
 * Intents for the canto screen: apply a settings event, refresh, read bel values, or write the df
 * and ex flags.
 */
package com.syralix.larkc1.c6303.viewmodel.userintent

import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6303.ui.canto.event.CantoSetInfoEvent

sealed interface CantoIntent : IUiIntent {
    class MicSetInfoIntent(val config: CantoSetInfoEvent) : CantoIntent

    /**
     * The argument-free cases are classes, not objects, so each dispatch makes a new instance that
     * compares by identity.
     */
    class RefreshCantoIntent : CantoIntent

    class GetAudioBelDfExIntent : CantoIntent

    class GetAudioBelAllIntent : CantoIntent

    class SetAudioBelDfExIntent(val df: Boolean, val ex: Boolean) : CantoIntent
}
