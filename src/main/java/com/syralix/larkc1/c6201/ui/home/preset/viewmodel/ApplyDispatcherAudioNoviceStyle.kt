/*
 * Forwards a novice-and-professional music style entity to the device messenger that the view
 * model supplies, as a suspending callable.
 */
package com.syralix.larkc1.c6201.ui.home.preset.viewmodel

import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity

class ApplyDispatcherAudioNoviceStyle(private val viewModel: RecommendedPresetViewModel) {
    suspend operator fun invoke(entity: HLAudioNoviceAndProfessionalMusicStyleEntity) {
        viewModel.obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(entity)
    }
}
