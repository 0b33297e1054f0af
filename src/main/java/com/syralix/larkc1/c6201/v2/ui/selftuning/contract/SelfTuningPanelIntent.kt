/*
 * Defines the closed set of IUiIntent actions for the self-tuning panel: data objects for
 * parameterless commands, and data classes that name a track from the nested enums plus the value
 * to apply. Because the class is sealed, a when over it can cover every case without an else
 * branch.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning.contract

import com.syralix.application.common.base.IUiIntent

sealed class SelfTuningPanelIntent : IUiIntent {
    data object InitIntent : SelfTuningPanelIntent()

    data object OnStopIntent : SelfTuningPanelIntent()

    data object SavePresetIntent : SelfTuningPanelIntent()

    data object EnsureMusicStyleOpen : SelfTuningPanelIntent()

    /**
     * Four input tracks; ToneTrack below repeats the first three but has no ACCOMPANIMENT, so tone
     * intents cannot target it.
     */
    enum class BalanceInputTrack {
        MIC1,
        MIC2,
        INSTRUMENT,
        ACCOMPANIMENT,
    }

    enum class HeadphoneVolumeTrack {
        WIRED,
        WIRELESS,
    }

    enum class ToneTrack {
        MIC1,
        MIC2,
        INSTRUMENT,
    }

    enum class ToneParameter {
        HALL,
        DELAY,
        LOW,
        MID,
        HIGH,
        DE_ESSER,
    }

    /**
     * volume and muted default to null, so one intent can carry a level change, a mute change, or
     * both.
     */
    data class UpdateBalanceInputVolume(
        val track: BalanceInputTrack,
        val volume: Int? = null,
        val muted: Boolean? = null,
    ) : SelfTuningPanelIntent()

    data class UpdateHeadphoneVolume(
        val track: HeadphoneVolumeTrack,
        val volume: Int? = null,
        val muted: Boolean? = null,
    ) : SelfTuningPanelIntent()

    data class CopyToneTrack(
        val track: ToneTrack,
    ) : SelfTuningPanelIntent()

    data class ResetToneTrack(
        val track: ToneTrack,
    ) : SelfTuningPanelIntent()

    data class SelectToneTrack(
        val track: ToneTrack,
    ) : SelfTuningPanelIntent()

    /**
     * Shares ToneParameter with UpdateToneSwitch: this intent carries a Float level, while the
     * switch carries an on/off flag.
     */
    data class UpdateToneValue(
        val track: ToneTrack,
        val parameter: ToneParameter,
        val value: Float,
    ) : SelfTuningPanelIntent()

    data class UpdateToneSwitch(
        val track: ToneTrack,
        val parameter: ToneParameter,
        val enabled: Boolean,
    ) : SelfTuningPanelIntent()

    data object RefreshToneAdjustment : SelfTuningPanelIntent()
}
