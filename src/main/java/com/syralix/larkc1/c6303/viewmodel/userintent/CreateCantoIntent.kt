/*
 * Intents for creating a canto configuration from a ConfigItem and for starting or stopping it.
 */
package com.syralix.larkc1.c6303.viewmodel.userintent

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.httpcommon.entities.ConfigItem

sealed interface CreateCantoIntent : IUiIntent {
    class CreateContoIntent(config: ConfigItem) : CreateCantoIntent
    /**
     * Start and stop carry no data, but as classes each dispatch is a new instance.
     */
    class OnStartIntent : CreateCantoIntent
    class OnStopIntent : CreateCantoIntent
}
