/*
 * Lets the user pick how plugging into the 3.5 mm port is handled, either CONTINUE_HISTORY or
 * EVERY_REMIND, and stores the choice in shared preferences under "port_35mm_plug_track". initData
 * reads the stored value and marks the matching row. Each row click writes its value, re-marks the
 * rows, shows a success result and updates the track operator's apply status. StartHeartIntent and
 * StopHeartIntent are dispatched in onStart and onStop.
 */
package com.syralix.larkc1.c6201.ui.setting

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syralix.application.common.util.SPUtils
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.databinding.ActivityPlugTrackSettingBinding
import com.syralix.larkc1.c6201.ui.base.feedback.DeviceOperationFeedback
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingIntent
import com.syralix.larkc1.c6201.ui.setting.viewmodel.MoreSettingViewModel
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@Route(path = "/c6201/setting/plug-track")
class PlugTrackSettingActivity : BaseUSBActivity<ActivityPlugTrackSettingBinding, MoreSettingViewModel>(
    ActivityPlugTrackSettingBinding::inflate,
) {

    override fun initView() {
        // Read once when the view is set up, so both click handlers use this snapshot rather than
        // the current index.
        val selectIndex = PresetRuntimeCoordinator.trackInstOperator.selectIndex
        binding.titleBarView.leftView.setOnClickListener {
            finish()
        }
        binding.clContinueHistory.setOnClickListener {
            SPUtils.getInstance("")
                .put("port_35mm_plug_track", DeviceControlConstant.Audio35PortTrack.CONTINUE_HISTORY.value)
            updateView(DeviceControlConstant.Audio35PortTrack.CONTINUE_HISTORY.value)
            DeviceOperationFeedback.showSetResult(
                context = this,
                isSuccess = true,
            )
            // An index of -1 is sent as 0, so a snapshot of -1 calls updateApplyStatus(0).
            PresetRuntimeCoordinator.trackInstOperator.updateApplyStatus(if (selectIndex == -1) 0 else selectIndex)
        }
        binding.clEveryRemind.setOnClickListener {
            SPUtils.getInstance("")
                .put("port_35mm_plug_track", DeviceControlConstant.Audio35PortTrack.EVERY_REMIND.value)
            updateView(DeviceControlConstant.Audio35PortTrack.EVERY_REMIND.value)
            DeviceOperationFeedback.showSetResult(
                context = this,
                isSuccess = true,
            )
            // Unlike the other row, the index is passed unchanged, even -1, together with a true
            // flag.
            PresetRuntimeCoordinator.trackInstOperator.updateApplyStatus(selectIndex,true)
        }
    }

    private fun updateView(type: Int) {
        // For either known value exactly one icon is selected; any other stored value leaves both
        // unselected.
        binding.ivContinueHistory.isSelected = type == DeviceControlConstant.Audio35PortTrack.CONTINUE_HISTORY.value
        binding.ivEveryRemind.isSelected = type == DeviceControlConstant.Audio35PortTrack.EVERY_REMIND.value
    }

    override fun initData() {
        val sp = SPUtils.getInstance("")
        // Falls back to CONTINUE_HISTORY when nothing has been stored yet.
        val type = sp.getInt("port_35mm_plug_track", DeviceControlConstant.Audio35PortTrack.CONTINUE_HISTORY.value)
        updateView(type)
    }

    override fun initFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Emitted states are collected but not used; collection stops when the activity
                // drops below STARTED.
                viewModel.uiStateFlow.collect {
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
    }
    override fun onStart() {
        super.onStart()
        viewModel.dispatch(MoreSettingIntent.StartHeartIntent)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the start intent in onStart.
        viewModel.dispatch(MoreSettingIntent.StopHeartIntent)
    }

}
