/*
 * Lists the states the professional space screen receives, as a sealed set so a `when` over them
 * can cover every case. SpaceData carries a full snapshot: room, delay and hall entities with the
 * chain level gain, track list and space switch. The other states each carry one piece that
 * changes on its own: levels, tracks, monitor mode or cutout padding.
 */
package com.syralix.larkc1.c6201.ui.professional.contract

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.ui.professional.AudioTrackData
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorMode
import com.syralix.protocol.core.sound.data.HLSoundChainSpacialVU
import com.syralix.protocol.core.sound.data.HLSoundDargonverbEntity
import com.syralix.protocol.core.sound.data.HLSoundDelayEntity
import com.syralix.protocol.core.sound.data.HLSoundPipeLineEntity
import com.syralix.protocol.core.sound.data.HLSoundRoomEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundSpaceEntity

sealed class ProfessionSpaceUiState : IUiState {
    class AllChainLevelDataChange(val allChainLevelGain:HLSoundPipeLineEntity)  : ProfessionSpaceUiState()

    class TrackChange(val mixData: List<AudioTrackData>)  : ProfessionSpaceUiState()
    class UpdateStreamMonitorState(val type: EffectMonitorMode) : ProfessionSpaceUiState()

    class DisplayCutoutChange(val immersiveMode: Boolean,
                              val cutoutPaddingLeft: Int,
                              val cutoutPaddingRight: Int
    ) : ProfessionSpaceUiState()

    class SpaceData(
        val roomEntity: HLSoundRoomEntity,
        val delayEntity: HLSoundDelayEntity,
        val hallEntity: HLSoundDargonverbEntity,

        val allChainLevelGain: HLSoundPipeLineEntity,
        val mixData: List<AudioTrackData>,
        val spaceSwitch: HLSwitchSoundSpaceEntity
    ) : ProfessionSpaceUiState()

    /**
     * Wraps a spatial VU reading as its own state, so level updates arrive apart from SpaceData.
     */
    class VuChainVocalComplex(val value: HLSoundChainSpacialVU) : ProfessionSpaceUiState()
}
