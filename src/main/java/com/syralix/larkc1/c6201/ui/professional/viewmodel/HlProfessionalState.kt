/*
 * Enumerates the UI states the professional-effects logic emits. UpdateTrackData bundles a whole
 * track update in one state: the selected track, the full track list, the heart entity, the
 * side-compress selection and the effect chain, with switchApplyTrack defaulting to false. The
 * parameterless states are classes rather than objects, so each emission is a distinct instance.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.ui.professional.AudioTrackData
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectNode
import com.syralix.protocol.core.sound.data.HLSideCompressInputSelEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

sealed class HlProfessionalState : IUiState {
    class OnDisconnect() : HlProfessionalState()

    class UpdateTrackData(
        val switchApplyTrack: Boolean = false,
        val selectTrackData: AudioTrackData,
        val trackList: List<AudioTrackData>,
        val value: HLSoundHeartEntity,
        val sideCompressSelEntity: HLSideCompressInputSelEntity,
        val effectChain: List<ProfessionalEffectNode>,
    ) : HlProfessionalState()

    class UpdateEffectChain(val value: List<ProfessionalEffectNode>, val cancelNode : ProfessionalEffectNode?) : HlProfessionalState()

    class ShowReverbEffectChainWindow : HlProfessionalState()

    class ObtainDisplayCutout : HlProfessionalState()

    class ShowAddEffectDialog : HlProfessionalState()
}
