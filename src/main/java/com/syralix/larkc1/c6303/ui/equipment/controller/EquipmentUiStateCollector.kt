/*
 * Routes UI states emitted by a flow onto the owning EquipmentFragment, choosing the matching
 * update method by the concrete state type. A full GetUIState refreshes every panel in one pass
 * and starts UV collection, while each narrower state updates a single part of the screen. State
 * types not matched by the when are ignored.
 */
package com.syralix.larkc1.c6303.ui.equipment.controller

import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.viewmodel.uistate.EquipmentUIState.GetEarVol
import com.syralix.larkc1.c6303.viewmodel.uistate.EquipmentUIState.GetGainLevelDetailState
import com.syralix.larkc1.c6303.viewmodel.uistate.EquipmentUIState.GetGainLevelState
import com.syralix.larkc1.c6303.viewmodel.uistate.EquipmentUIState.GetMicStatusState
import com.syralix.larkc1.c6303.viewmodel.uistate.EquipmentUIState.GetNoiseState
import com.syralix.larkc1.c6303.viewmodel.uistate.EquipmentUIState.GetSoundModeState
import com.syralix.larkc1.c6303.viewmodel.uistate.EquipmentUIState.GetUIState
import com.syralix.larkc1.c6303.viewmodel.uistate.EquipmentUIState.SetSwitchFail
import com.syralix.larkc1.shared_resource.R
import com.syralix.util.LogUtil
import kotlinx.coroutines.flow.FlowCollector

class EquipmentUiStateCollector(private val owner: EquipmentFragment) :
    FlowCollector<IUiState> {

    override suspend fun emit(value: IUiState) {
        when (value) {
            is GetUIState -> {
                LogUtil.i("EquipmentFragment") { "GetUIState" }
                // Reads the latest heartbeat snapshot; a null snapshot leaves is4t4r false,
                // because only an exact true passes the comparison.
                owner.is4t4r = Device6303DataManager.heartBeatDataFlow.value?.is4t4r == true
                // Only a noiseState of exactly 1 counts as enabled; any other value passes false.
                owner.updateNoiseStatus(
                    value.noiseLevel,
                    value.noiseState == 1
                )
                // The full state passes level + 1, whereas GetGainLevelState passes its level
                // unchanged, so a full-state level of 2 is shown as 3.
                owner.updateGainLevel(value.level + 1)
                owner.updateMicStatus(value.list)
                owner.updateSoundMode(value.soundMode)
                // Called after the mic status list has been applied, and again on every
                // GetUIState.
                owner.startUvCollection()
                owner.updateMasterSlaveMode(value.isMaster)
                owner.updateHotShoeSwitch(value.hotShoeSwitch)
                owner.updateMicLinkKnowLed(value.txColorDiff)
                owner.updateMicLedOff(value.micLedOff)
                owner.updateMixEnable(value.mixEnable)
                owner.updateEarUI()
            }

            is GetNoiseState -> {
                owner.updateNoiseStatus(
                    value.noiseLevel,
                    value.noiseState == 1
                )
            }

            is GetSoundModeState -> {
                owner.updateSoundMode(value.soundMode)
            }

            is GetGainLevelState -> {
                owner.updateGainLevel(value.level)
            }

            is GetMicStatusState -> {
                LogUtil.i("EquipmentFragment") { "GetMicStatusState list = ${value.list.size}" }
                owner.updateMicStatus(value.list)
            }

            is GetGainLevelDetailState -> {
                owner.showCameraRxDialog(value.data)
            }

            is SetSwitchFail -> {
                ToastUtils.showShort(owner.getString(R.string.set_switch_fail_to_connect_tx))
            }

            is GetEarVol -> {
                // The volume value is converted to Float, the type the slider progress takes.
                owner.binding.sv.setProgress(value.vol.toFloat())
            }
        }
    }

}
