/*
 * Lists the lifecycle and user actions the professional-effects logic accepts as IUiIntent values.
 * Init, Start, Stop, ShowAddEffectDialog and ShowReverbEffectDialog are objects, so each is a
 * single shared instance. Parameterless classes such as ObtainSpaceData create a fresh instance on
 * every send, so they are matched by type with is. The remaining actions carry effect nodes, track
 * choices, stream types or protocol entities.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6201.ui.professional.AudioTrackData
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorMode
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectNode
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMonitorControlEntity
import com.syralix.protocol.core.sound.data.HLMonitorEffectConfigEntity
import com.syralix.protocol.core.sound.data.HLSoundVoiceInsMixEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundSpaceEntity

sealed class HlProfessionalIntent : IUiIntent {

    object Init : HlProfessionalIntent()
    object Start : HlProfessionalIntent()
    object Stop : HlProfessionalIntent()

    class ObtainHeartData(val effectId: ProfessionalEffectId) : HlProfessionalIntent()

    class ObtainMonitorData(val effectId: ProfessionalEffectId) : HlProfessionalIntent()

    class ObtainSpaceData() : HlProfessionalIntent()

    class ObtainDisplayCutout() : HlProfessionalIntent()

    /**
     * updateMonitor defaults to true, so callers that do not want the monitor flag set must pass
     * false explicitly.
     */
    class InputEffectNodeSelect(
        val selectNode: ProfessionalEffectNode,
        val updateMonitor: Boolean = true
    ) : HlProfessionalIntent()

    class EffectEmptyNodeSelect() : HlProfessionalIntent()

    object ShowAddEffectDialog : HlProfessionalIntent()

    /**
     * value is a var, unlike the other payloads here, so the held node can be replaced after the
     * intent is created.
     */
    class ReverbEffectNodeSelect(var value: ProfessionalEffectNode) : HlProfessionalIntent()

    class ChangeEffectChainMonitorState(val value: EffectMonitorMode) : HlProfessionalIntent()

    /**
     * data is nullable, so a handler must accept a null list as well as an empty one.
     */
    class ChangeEffectChainSwitchMap(val data: List<ProfessionalEffectNode>?) :
        HlProfessionalIntent()

    class ChangePreBusEffectChainSwitchMap(val data: List<ProfessionalEffectNode>?) :
        HlProfessionalIntent()

    class ChangeSpaceEffectChainSwitchMap(val data: ProfessionalEffectNode) : HlProfessionalIntent()

    object ShowReverbEffectDialog : HlProfessionalIntent()

    class UserSelectTrack(val trackData: AudioTrackData) : HlProfessionalIntent()

    class UserSelectSideCompressTrack(
        val chainStream: DeviceControlConstant.AudioStreamType,
        val selectStreamType: DeviceControlConstant.AudioStreamType
    ) : HlProfessionalIntent()

    class UpdateMixEntity(val mixEntity: HLSoundVoiceInsMixEntity) : HlProfessionalIntent()

    class UpdateSpaceSwitch(val spaceSwitch: HLSwitchSoundSpaceEntity) : HlProfessionalIntent()

    /**
     * Only type is required. effectType defaults to a new HLMonitorEffectConfigEntity for each
     * instance, streamType to null and enable to true, so UpdateMonitorData(type) is already a
     * complete request.
     */
    class UpdateMonitorData(
        val type: DeviceControlConstant.AudioMonitorType,
        val effectType: HLMonitorEffectConfigEntity = HLMonitorEffectConfigEntity(),
        val streamType: DeviceControlConstant.AudioStreamType? = null,
        val enable: Boolean = true
    ) :
        HlProfessionalIntent()

    class UpdateMonitorPrimitive(
        val monitorEntity: HLMonitorControlEntity,
    ) :
        HlProfessionalIntent()
}
