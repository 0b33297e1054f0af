package com.syralix.larkc1.c6201.ui.professional

import com.syralix.component.audio_player.manager.AudioPlayerManager
import kotlinx.coroutines.flow.collectLatest

/**
 * Observes the global floating playback state and updates the floating player's visibility on each change.
 */
internal suspend fun HLProfessionalActivity.observeFloatingPlayerPlayback() {
    // collectLatest cancels a pending visibility update when a newer playback state arrives, so
    // only the latest state is applied.
    AudioPlayerManager.playbackState.collectLatest {
        updateFloatingPlayerVisibility()
    }
}
