/*
 * Forwards the novice/professional music style entity unchanged to the obtained messenger, with no
 * checks or state.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity

internal fun MyPresetHomeViewModel.applyAudioNoviceAndProfessionalMusicStyle(
    entity: HLAudioNoviceAndProfessionalMusicStyleEntity
) {
    obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(entity)
}
