package com.syralix.larkc1.c6201.ui.setting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.databinding.ActivityInputOutputSettingBinding
import com.syralix.larkc1.c6201.ui.base.feedback.DeviceOperationFeedback
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingIntent
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingUiState
import com.syralix.larkc1.c6201.ui.setting.viewmodel.MoreSettingViewModel
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch

@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6201/setting/input-output")
class InputOutputSettingActivity : BaseUSBActivity<ActivityInputOutputSettingBinding, MoreSettingViewModel>
    (ActivityInputOutputSettingBinding::inflate) {

    private var heartInfo: HLSoundHeartEntity = HLSoundHeartEntity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds the heartbeat from the coordinator's last known value so clicks before the first
        // HeartInfoState are not judged against an empty default; when it returns null the default
        // entity is kept.
        DeviceRuntimeCoordinator.getHeartBeatData()?.let { heartInfo = it }
        // The selected icon stays unset until the Port35ConnDirectionState answer arrives.
        viewModel.dispatch(MoreSettingIntent.Get35ConnDirectionIntent)
    }

    override fun initData() {
    }

    override fun initView() {
        binding.titleBarView.leftView.setOnClickListener { v: View? -> this.finish() }

        //输入
        binding.clInput.setOnClickListener { v: View? ->
            LogUtil.d(TAG) { "initObserver: 35ConnDirection: 点击输入" }
            // The online flag comes from the cached heartbeat, so a click is judged against the
            // last heartbeat seen, not a fresh query; if none has arrived yet, the default entity
            // is used.
            if (heartInfo.conn35Online) {
                LogUtil.d(TAG) { "initObserver: 35ConnDirection: " + heartInfo.conn35DirOut }
                // Analytics is reported before the set request and does not wait for its result,
                // so a failed switch is still counted.
                report35mmDirectionSwitch(DeviceControlConstant.Audio35PortDirection.INPUT)
                viewModel.dispatch(
                    MoreSettingIntent.Set35ConnDirectionIntent(DeviceControlConstant.Audio35PortDirection.INPUT.value)
                )
            } else {
                showNotConnected()
            }
        }

        //输出
        binding.clOutput.setOnClickListener { v: View? ->
            LogUtil.d(TAG) { "initObserver: 35ConnDirection: 点击输出" }
            if (heartInfo.conn35Online) {
                LogUtil.d(TAG) { "initObserver: 35ConnDirection: " + heartInfo.conn35DirOut }
                report35mmDirectionSwitch(DeviceControlConstant.Audio35PortDirection.OUTPUT)
                viewModel.dispatch(
                    MoreSettingIntent.Set35ConnDirectionIntent(DeviceControlConstant.Audio35PortDirection.OUTPUT.value)
                )
            } else {
                showNotConnected()
            }
        }
    }

    private fun showNotConnected() {
        AcToastUtils.showShortToast(getString(R.string.no_connect_35mm_port))
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on the next start, matching the
            // heartbeat that onStart starts and onStop stops.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect { state ->
                    if (state is MoreSettingUiState.HeartInfoState) {
                        LogUtil.d(TAG) { "initObserver: HeartInfo: " + state.heartInfo }
                        heartInfo = state.heartInfo
                    }
                    if (state is MoreSettingUiState.SetResponseState) {
                        // Only the 3.5mm direction operation shows a result toast, but every
                        // SetResponseState, whatever its operationType, triggers a re-fetch of the
                        // direction below.
                        if (state.operationType == "set_35_conn_direction") {
                            DeviceOperationFeedback.showSetResult(
                                this@InputOutputSettingActivity,
                                state.isSuccess
                            )
                        }
                        // 设置后重新获取状态，更新UI
                        viewModel.dispatch(MoreSettingIntent.Get35ConnDirectionIntent)
                    }
                    if (state is MoreSettingUiState.Port35ConnDirectionState) {
                        LogUtil.i(TAG) { "initObserver: Port35ConnDirection: " + state.data }
                        updateInputOutputView(state.data)
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // 开启心跳
        viewModel.dispatch(MoreSettingIntent.StartHeartIntent)
    }

    /**
     * 更新UI
     *
     * @param direction 3.5mm 接口方向值
     */
    fun updateInputOutputView(direction: Int) {
        // Both icons are recomputed from one value, so a direction that is neither INPUT nor
        // OUTPUT clears both selections.
        binding.ivInput.setSelected(direction == DeviceControlConstant.Audio35PortDirection.INPUT.value)
        binding.ivOutput.setSelected(direction == DeviceControlConstant.Audio35PortDirection.OUTPUT.value)
    }

    private fun report35mmDirectionSwitch(direction: DeviceControlConstant.Audio35PortDirection) {
        // The two access labels are reported as opposites: the music track status follows INPUT
        // and the wireless monitoring status follows OUTPUT.
        val inputSelected = direction == DeviceControlConstant.Audio35PortDirection.INPUT
        C6201AnalyticsReporter.report(
            "track_3.5mm_jack_switching_value",
            C6201AnalyticsReporter.audio35DirectionLabel(direction)
        )
        C6201AnalyticsReporter.reportCount("track_3.5mm_jack_switching_times", 1)
        C6201AnalyticsReporter.report(
            "track_3.5mm_jack_switching_music_track_status",
            C6201AnalyticsReporter.deviceAccessLabel(inputSelected)
        )
        C6201AnalyticsReporter.report(
            "track_3.5mm_jack_switching_wireless_monitoring_status",
            C6201AnalyticsReporter.deviceAccessLabel(!inputSelected)
        )
    }

    override fun onStop() {
        super.onStop()
        // Stops the heartbeat started in onStart so it does not run while the screen is not
        // visible.
        viewModel.dispatch(MoreSettingIntent.StopHeartIntent)
    }

    override fun onResume() {
        super.onResume()
    }
}
