/*
 * Applies each UI state from the view model to its owning fragment by checking the state's
 * concrete type, and ignores null or unmatched states. A reset result shows feedback. A cutout
 * change recomputes start padding and block margins before recomputing widths. Data and track
 * states update fields and any open dialogs. A monitor change relabels the chain control, and VU
 * states feed the four level meters. Every branch writes directly into the fragment's fields and
 * binding.
 */
package com.syralix.larkc1.c6201.ui.professional.space

import androidx.constraintlayout.widget.ConstraintLayout

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.ui.base.feedback.DeviceOperationFeedback
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionSpaceUiState
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetUiState
import com.syralix.larkc1.c6201.util.ProfessionalDialogPadScaler

import kotlinx.coroutines.flow.FlowCollector

internal class InitObserverCollector(private val owner: HlProfessionalSpaceFragment) :
    FlowCollector<IUiState?> {
    override suspend fun emit(value: IUiState?) {
        if (value is ProfessionalResetUiState.ResetResult) {
            val context =owner.context
            // Context is null when the fragment is not attached, and then the reset result is
            // dropped without feedback.
            context?.let {
                DeviceOperationFeedback.showProfessionalResetResult(
                    it,
                    value.isSuccess
                )
            }
        }else if (value is ProfessionSpaceUiState.DisplayCutoutChange) {
            if (value.immersiveMode) {
                // A left cutout adds a scaled 21dp to its inset, so a 90px inset gives 90 plus
                // that value. Without a left cutout, only a scaled 20dp is used.
                val marginStart = if (value.cutoutPaddingLeft > 0) {
                    value.cutoutPaddingLeft +
                            ProfessionalDialogPadScaler.scaleDp(owner.requireContext(), 21f)
                } else {
                    ProfessionalDialogPadScaler.scaleDp(owner.requireContext(), 20f)
                }
                // Only the start padding changes here. The end padding is kept, and top and bottom
                // padding are set to 0.
                owner.binding.llEffectControl.setPadding(
                    marginStart, 0, owner.binding.llEffectControl.paddingEnd, 0
                )
                // 更新block块间距 如果最左边有挖孔 设置margin为左侧挖孔偏移数值
                owner.startMargin = if (value.cutoutPaddingLeft > 0) {
                    value.cutoutPaddingLeft
                } else {
                    owner.resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_start)
                }
                // 如果最右边有挖孔 按右侧挖孔偏移设置右侧边距
                if (value.cutoutPaddingRight > 0) {
                    // With no right cutout, setRightViewPadding is not called, so the right
                    // padding stays as it was.
                    owner.setRightViewPadding(value.cutoutPaddingRight)
                }
            } else {
                // Outside immersive mode, the cutout insets are ignored and the default start
                // padding and margin are restored.
                owner.binding.llEffectControl.setPadding(
                    ProfessionalDialogPadScaler.scaleDp(
                        owner.requireContext(),
                        20f
                    ), 0, owner.binding.llEffectControl.paddingEnd, 0
                )
                owner.startMargin =
                    owner.resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_start)
            }

            // The same startMargin is applied to block1, block100 and block200. The layout params
            // are assigned back after each change so the view picks up the new margin.
            val block1_layout_params =
                owner.binding.block1.layoutParams as ConstraintLayout.LayoutParams
            block1_layout_params.marginStart = owner.startMargin
            owner.binding.block1.layoutParams = block1_layout_params

            val block100_layout_params =
                owner.binding.block100.layoutParams as ConstraintLayout.LayoutParams
            block100_layout_params.marginStart = owner.startMargin
            owner.binding.block100.layoutParams = block100_layout_params

            val block200_layout_params =
                owner.binding.block200.layoutParams as ConstraintLayout.LayoutParams
            block200_layout_params.marginStart = owner.startMargin
            owner.binding.block200.layoutParams = block200_layout_params
            // Runs after the padding and margins are set, so it sees the updated startMargin.
            owner.computeWidth()
        }else if (value is ProfessionSpaceUiState.AllChainLevelDataChange) {
            // Only the stored gain changes in this branch, and no view is refreshed here.
            owner.allChainLevelGain = value.allChainLevelGain
        }else if (value is ProfessionSpaceUiState.SpaceData) {
            owner.mixSelectData = value.mixData
            owner.spaceSwitch = value.spaceSwitch
            owner.allChainLevelGain = value.allChainLevelGain
            // The fields are set first. The loading view is hidden last, after the delay and hall
            // data and the switch and gain views have been refreshed.
            owner.initDelayData(value.delayEntity)
            owner.initHallData(value.hallEntity)
            owner.updateSwitch()
            owner.updateGain()
            owner.binding.loadingView.hide()

        }else if (value is ProfessionSpaceUiState.TrackChange) {
            owner.mixSelectData = value.mixData
            // The null-safe isShowing check skips dialogs that were never created or are closed.
            // Open dialogs are refreshed in place.
            if (owner.reverbSendGainDialog?.isShowing == true) {
                owner.updateReverbSendGainData()
            }
            if (owner.reverbMixSelectDialog?.isShowing == true) {
                owner.reverbMixSelectDialog?.setData(value.mixData)
            }
        }else if (value is ProfessionSpaceUiState.UpdateStreamMonitorState) {
            // Takes the first listener option with a matching type. If none matches, the current
            // option and its label stay unchanged.
            owner.controlEffectListenerList.firstOrNull { it.type == value.type }
                ?.let { monitorOption ->
                    owner.currentEffectMonitorOption = monitorOption
                    owner.binding.controlChainState.setCustomCenterText(
                        owner.requireContext().getString(
                            owner.currentEffectMonitorOption.textResId!!
                        )
                    )
                }
        }else if (value is ProfessionSpaceUiState.VuChainVocalComplex) {
            // Meter levels come from the value set for the space type currently shown. Any type
            // other than Room or Delay reads the hall values.
            if (owner.currentSpaceType == HlProfessionalSpaceFragment.SpaceType.Room) {
                owner.binding.audioLevelInputLeft.setLevel(value.value.roomInVuLeft.toFloat())
                owner.binding.audioLevelInputRight.setLevel(value.value.roomInVuRight.toFloat())
                owner.binding.audioLevelOutputLeft.setLevel(value.value.roomOutVuLeft.toFloat())
                owner.binding.audioLevelOutputRight.setLevel(value.value.roomOutVuRight.toFloat())
            }else if (owner.currentSpaceType == HlProfessionalSpaceFragment.SpaceType.Delay) {
                owner.binding.audioLevelInputLeft.setLevel(value.value.delayInVuLeft.toFloat())
                owner.binding.audioLevelInputRight.setLevel(value.value.delayInVuRight.toFloat())
                owner.binding.audioLevelOutputLeft.setLevel(value.value.delayOutVuLeft.toFloat())
                owner.binding.audioLevelOutputRight.setLevel(value.value.delayOutVuRight.toFloat())
            }else {
                owner.binding.audioLevelInputLeft.setLevel(value.value.hallInVuLeft.toFloat())
                owner.binding.audioLevelInputRight.setLevel(value.value.hallInVuRight.toFloat())
                owner.binding.audioLevelOutputLeft.setLevel(value.value.hallOutVuLeft.toFloat())
                owner.binding.audioLevelOutputRight.setLevel(value.value.hallOutVuRight.toFloat())
            }
        }
    }
}
