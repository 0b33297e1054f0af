/*
 * Enumerates intents for a space effect screen covering hall, room and delay settings, with each
 * parameter sent as its own typed intent. Setup passes only the parent view model, switch intents
 * change a SpaceType's selection, and Reset carries the SpaceType it applies to.
 */
package com.syralix.larkc1.c6201.ui.professional.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6201.ui.professional.AudioTrackData
import com.syralix.larkc1.c6201.ui.professional.space.HlProfessionalSpaceFragment.SpaceType
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel
import com.syralix.protocol.core.sound.data.HLSoundPipeLineEntity

sealed class HLProfessionalSpaceIntent : IUiIntent {
    class InitData(val parentVm: HLProfessionalViewModel) : HLProfessionalSpaceIntent()
    /**
     * Carries both selection flags at once, whereas UpdateSwitch names a single SpaceType and its
     * new state.
     */
    class UpdateSwitchOption(val roomSelected: Boolean, val hallSelected: Boolean) : HLProfessionalSpaceIntent()
    class UpdateSwitch(val spaceType: SpaceType, val selected: Boolean) :HLProfessionalSpaceIntent()
    class ChangeSpaceEffect(val spaceType: SpaceType) :HLProfessionalSpaceIntent()

    /**
     * Unlike the other value intents, the reverb gain arrives as a whole HLSoundPipeLineEntity
     * rather than a bare number.
     */
    class UpdateReverbGain(val value: HLSoundPipeLineEntity) :HLProfessionalSpaceIntent()

    class UpdateHallSize(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateHallPreDelay(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateHallDecay(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateHallDiffuse(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateHallWidth(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateHallMix(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateHallEarlySend(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateHallEarlyLevel(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateHallLateLevel(val value: Float) :HLProfessionalSpaceIntent()

    class UpdateRoomBias(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateRoomMix(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateRoomFeedBack(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateRoomDamp(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateRoomDelay(val value: Float) :HLProfessionalSpaceIntent()
    /**
     * UpdateRoomRoomMs is the only room value typed as Int, while UpdateDelayDelayMs takes a
     * Float.
     */
    class UpdateRoomRoomMs(val value: Int) :HLProfessionalSpaceIntent()

    class UpdateDelayMix(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateDelayBias(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateDelayFeedBack(val value: Float) :HLProfessionalSpaceIntent()
    class UpdateDelayDelayMs(val value: Float) :HLProfessionalSpaceIntent()

    /**
     * The track list is held through a read-only List type; the sender's list is stored as given,
     * not copied.
     */
    class UpdateMixStatus(val value: List<AudioTrackData>) :HLProfessionalSpaceIntent()

    /**
     * OnStart and OnStop are singleton objects carrying no data.
     */
    object OnStart : HLProfessionalSpaceIntent()

    object OnStop : HLProfessionalSpaceIntent()

    class Reset(
        val spaceType: SpaceType,
    ) : HLProfessionalSpaceIntent()
}
