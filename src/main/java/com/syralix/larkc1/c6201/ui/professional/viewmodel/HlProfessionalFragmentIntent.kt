/*
 * Defines the IUiIntent messages for the professional-effects screen, each carrying device data
 * entities or a layout change. The base effectId names the effect a message concerns:
 * DeviceConnectChange, DisplayCutoutChange and NotifyPreMonitorData pass null and so belong to no
 * single effect. HeartData, ReverbData and MonitorData override it with a non-null id that they
 * also hand to the base constructor. Because the class is sealed, a when over it can cover every
 * case without an else branch.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorMode
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.protocol.core.sound.data.HLMonitorControlEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HLSoundVoiceInsMixEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundSpaceEntity

sealed class HlProfessionalFragmentIntent(open val effectId: ProfessionalEffectId?) : IUiIntent {

    class DeviceConnectChange(
        val heartData: HLSoundHeartEntity,
        val switchApplyTrack: Boolean = false,
    ) : HlProfessionalFragmentIntent(null)

    /**
     * Overriding effectId as non-null lets readers of HeartData use it without a null check, while
     * the base property holds the same value.
     */
    class HeartData(
        override val effectId: ProfessionalEffectId,
        val heartData: HLSoundHeartEntity
    ) : HlProfessionalFragmentIntent(effectId)

    class ReverbData(
        override val effectId: ProfessionalEffectId,
        val mixEntity: HLSoundVoiceInsMixEntity,
        val spaceSwitch: HLSwitchSoundSpaceEntity,
    ) : HlProfessionalFragmentIntent(effectId)

    class DisplayCutoutChange(
        val immersiveMode: Boolean,
        val cutoutPaddingLeft: Int,
        val cutoutPaddingRight: Int
    ) : HlProfessionalFragmentIntent(null)

    class MonitorData(
        override val effectId: ProfessionalEffectId,
        val type: EffectMonitorMode,
        val monitorEntity: HLMonitorControlEntity,
    ) : HlProfessionalFragmentIntent(effectId)

    class NotifyPreMonitorData(
        val monitorEntity: HLMonitorControlEntity,
    ) : HlProfessionalFragmentIntent(null)
}
