/*
 * Defines the intents the wear guide screen sends to its view model: start, stop, and a per-track
 * volume or mute change.
 */
package com.syralix.larkc1.c6201.v2.ui.tuning.guide

import com.syralix.application.common.base.IUiIntent

sealed class SelfTuningWearGuideIntent : IUiIntent {
    enum class HeadphoneTrack {
        WIRED,
        WIRELESS
    }

    /**
     * A null volume or muted leaves that field unchanged on the chosen track.
     */
    data class UpdateHeadphoneVolume(
        val track: HeadphoneTrack,
        val volume: Int? = null,
        val muted: Boolean? = null
    ) : SelfTuningWearGuideIntent()

    data object InitIntent : SelfTuningWearGuideIntent()
    data object StopIntent : SelfTuningWearGuideIntent()
}
