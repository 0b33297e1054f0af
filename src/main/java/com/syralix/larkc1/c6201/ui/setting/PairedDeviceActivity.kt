/*
 * Shows the pairing status of two mics, a remote control and the left and right earphones. When
 * the view is built, the icons come from the coordinator's last heartbeat snapshot, or all show
 * unpaired if there is none. onStart and onStop tell the view model to start and stop heartbeats,
 * so updates arrive only while the screen is visible. initFlow then collects each HeartInfoState
 * and refreshes the icons and mic names from it.
 */
package com.syralix.larkc1.c6201.ui.setting

import com.alibaba.android.arouter.facade.annotation.Route
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.databinding.ActivityPairDeviceBinding
import com.syralix.larkc1.c6201.mapper.DeviceInfoDisplayMapper
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingIntent
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingUiState
import com.syralix.larkc1.c6201.ui.setting.viewmodel.MoreSettingViewModel
import com.syralix.mic_usb.base.BaseUSBActivity
import kotlinx.coroutines.launch

/**
 * 类的介绍:配对详情
 * @see DeviceInfoDisplayMapper 用于识别麦的名称
 */
@Route(path = "/c6201/setting/paired-device")
class PairedDeviceActivity : BaseUSBActivity<ActivityPairDeviceBinding,MoreSettingViewModel>(ActivityPairDeviceBinding::inflate){
    override fun initData() {
    }

    override fun initView() {
        binding.titleBarView.getLeftView().setOnClickListener {
            finish()
                }
        // Fills the icons before the first live state arrives so they reflect the latest known
        // heartbeat; a null snapshot leaves every icon unpaired.
        DeviceRuntimeCoordinator.getHeartBeatData()?.let {
            binding.micOnePairItem.updatePairedIcon(it.mic1Online)
            binding.micTwoPairItem.updatePairedIcon(it.mic2Online)
            binding.remoteControlPairItem.updatePairedIcon(it.rcConnState)
            // earConnectState is shared by both earphones: 1 or 3 lights the left icon and 2 or 3
            // lights the right, so a value of 3 marks both as paired.
            binding.earphoneLeftPairItem.updatePairedIcon(it.earConnectState == 1 || it.earConnectState == 3)
            binding.earphoneRightPairItem.updatePairedIcon(it.earConnectState == 2 || it.earConnectState == 3)
        }?:run {
            binding.micOnePairItem.updatePairedIcon(false)
            binding.micTwoPairItem.updatePairedIcon(false)
            binding.remoteControlPairItem.updatePairedIcon(false)
            binding.earphoneLeftPairItem.updatePairedIcon(false)
            binding.earphoneRightPairItem.updatePairedIcon(false)
        }
    }


    override fun onStart() {
        super.onStart()
        // Paired with StopHeartIntent in onStop, so heartbeats run only between these two
        // callbacks.
        viewModel.dispatch(MoreSettingIntent.StartHeartIntent)
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(MoreSettingIntent.StopHeartIntent)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // Collection stops when the screen drops below STARTED and restarts when it returns,
            // which matches the heartbeat window.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect { state ->
                    if (state is MoreSettingUiState.HeartInfoState){
                        binding.micOnePairItem.updatePairedIcon(state.heartInfo.mic1Online)
                        binding.micTwoPairItem.updatePairedIcon(state.heartInfo.mic2Online)
                        // Mic names are set only from live states, so they stay at the layout
                        // defaults until the first HeartInfoState arrives.
                        binding.micOnePairItem.setValue(DeviceInfoDisplayMapper.getMicName(context = this@PairedDeviceActivity, suffixType = 1,state.heartInfo))
                        binding.micTwoPairItem.setValue(DeviceInfoDisplayMapper.getMicName(context = this@PairedDeviceActivity, suffixType = 2,state.heartInfo))
                        binding.remoteControlPairItem.updatePairedIcon(state.heartInfo.rcConnState)
                        binding.earphoneLeftPairItem.updatePairedIcon(state.heartInfo.earConnectState ==1 || state.heartInfo.earConnectState ==3)
                    binding.earphoneRightPairItem.updatePairedIcon(state.heartInfo.earConnectState ==2 || state.heartInfo.earConnectState ==3)
                    }
                }
            }
        }
    }

}
