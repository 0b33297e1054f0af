/*
 * Routes each UI state from the self-tuning view model to the activity's list views, its optional
 * voice recording dialog and its tone binder. InitFlowBlock hands an instance to
 * uiStateFlow.collect, so emit handles one state at a time in the collecting coroutine. States
 * that match no branch are ignored, and simple-mode data is also stored back on the activity.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import androidx.lifecycle.lifecycleScope
import com.syralix.application.common.base.IUiState
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.VoiceRecordingDialogV2
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelUiState
import com.syralix.larkc1.c6201.v2.ui.tuning.HLSelfTuningBalanceListView6201
import com.syralix.larkc1.c6201.widget.view.HLHeadphoneVolumeListView6201
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.data.IProtocolData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class UiStateCollector(private val activity: SelfTuningPanelActivity) : FlowCollector<IUiState> {
    override suspend fun emit(value: IUiState) {
        when (value) {
            is SelfTuningPanelUiState.HeartInfoState -> {
                activity.handleHeartInfo(value.heartInfo)
                // The dialog is nullable and is updated only while it exists; the other dialog
                // calls below work the same way.
                activity.voiceRecordingDialog?.updateHeartInfo(heartInfo = value.heartInfo)
            }

            is SelfTuningPanelUiState.StreamOutVolumeState -> {
                activity.binding.headphoneVolumeList.updateOutputStatus(value.data)
            }

            is SelfTuningPanelUiState.StreamInVolumeState -> {
                activity.binding.balanceVolumeList.updateInputStatus(value.data)
                activity.voiceRecordingDialog?.updateProtocolData(data = value.data)
            }

            is SelfTuningPanelUiState.VuState -> {
                activity.binding.headphoneVolumeList.updateVu(value.data)
                activity.binding.balanceVolumeList.updateVu(value.data)
                activity.voiceRecordingDialog?.updateProtocolData(data = value.data)
            }

            is SelfTuningPanelUiState.GetMicSimpleModeData -> {
                // Stored before the list update, so the activity already holds the newest
                // simple-mode data.
                activity.easyAdjustEntity = value.data
                activity.binding.micAdjustListView.updateMicAdjustStatus(activity.currentMicIndex, value.data)
                // 检查是否有待处理的重置简介数据加载
                if (activity.binding.micAdjustListView.consumeResetSimpleDataLoaded()) {
                    // Ordinary refreshes skip this, so only a load that follows a reset hides
                    // loading and shows the success toast.
                    activity.hideLoading()
                    AcToastUtils.showShortToast(activity.getString(R.string.reset_success))
                }
            }

            is SelfTuningPanelUiState.SetAudioNoviceResponseState -> {
                // Launched on its own so the suspending handler does not hold up later states;
                // lifecycleScope cancels it when the activity is destroyed.
                activity.lifecycleScope.launch {
                    activity.handleSimpleAdjustResponse(value)
                }
            }

            is SelfTuningPanelUiState.SetMusicStyleResponseState -> {
                // The list view turns the response flag into a reset verdict, and the activity
                // then acts on that verdict.
                val isResetSuccessfully = activity.binding.micAdjustListView.onResetSetResponse(value.isSuccess)
                activity.handleResetResponse(isResetSuccessfully)
            }

            is SelfTuningPanelUiState.OpenAndCloseMusicStyleStatus -> {
                activity.binding.micAdjustListView.setMusicOpenStatus(value.musicStatus)
            }

            is SelfTuningPanelUiState.GetMicSimpleModeAndProfessionalModeData -> {
                // The state's payload is not read here; only the current mic's frequency values
                // are refreshed.
                activity.binding.micAdjustListView.updateLowMiddleAndHighHzValue(activity.currentMicIndex)
                // 检查是否有待处理的重置专业数据加载
                activity.binding.micAdjustListView.onProfessionalParamsLoaded()
            }

            is SelfTuningPanelUiState.SavePresetState -> {
                activity.handleSavePresetState(state = value)
            }

            is SelfTuningPanelUiState.ToneAdjustmentState -> {
                // Adjustment state is rendered by toneUiBinder, while action results get separate
                // handling below.
                activity.toneUiBinder.render(state = value)
            }

            is SelfTuningPanelUiState.ToneActionResult -> {
                activity.toneUiBinder.handleActionResult(value)
            }
        }
    }
}
