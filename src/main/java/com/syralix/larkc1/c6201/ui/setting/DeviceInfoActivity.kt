package com.syralix.larkc1.c6201.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.databinding.ActivityDeviceInfoBinding
import com.syralix.larkc1.c6201.mapper.DeviceInfoDisplayMapper
import com.syralix.larkc1.c6201.state.DeviceInfoRuntimeData
import com.syralix.larkc1.c6201.ui.setting.adapter.DeviceSnInfoAdapter
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingUiState
import com.syralix.larkc1.c6201.ui.setting.viewmodel.DeviceInfoIntent
import com.syralix.larkc1.c6201.ui.setting.viewmodel.DeviceInfoViewModel
import com.syralix.larkc1.router.RouterConstance
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import kotlinx.coroutines.launch

/**
 * Device information (C6201): the product model and, for each device slot of the heartbeat (sound card, mics,
 * monitor earphones, remote control), its SN and firmware version as the runtime data holds them.
 */
@Route(path = RouterConstance.ACTIVITY_6201_SETTING_DEVICE_INFO)
class DeviceInfoActivity :
    BaseUSBActivity<ActivityDeviceInfoBinding, DeviceInfoViewModel>(ActivityDeviceInfoBinding::inflate) {

    private val deviceSnInfoAdapter = DeviceSnInfoAdapter()

    override fun initView() {
        binding.titleBarView.setTitle(R.string.title_device_basic_info)
        binding.titleBarView.leftView.setOnClickListener { finish() }
        binding.productModelValue.text = getString(DeviceCompat.getDeviceName(HlDevice.productId))
        binding.rvDeviceSnInfo.layoutManager = LinearLayoutManager(this)
        binding.rvDeviceSnInfo.adapter = deviceSnInfoAdapter
    }

    override fun initFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiStateFlow.collect {
                    if (it is MoreSettingUiState.HeartInfoState) showDevices(it.heartInfo)
                }
            }
        }
    }

    override fun initData() {
        // The SNs and versions come into the runtime data after the heartbeat that lists their devices.
        DeviceInfoRuntimeData.deviceInfoMap.observe(this) {
            DeviceRuntimeCoordinator.getHeartBeatData()?.let(::showDevices)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.dispatch(DeviceInfoIntent.StartHeartIntent)
    }

    override fun onPause() {
        super.onPause()
        viewModel.dispatch(DeviceInfoIntent.StopHeartIntent)
    }

    private fun showDevices(heartInfo: HLSoundHeartEntity) {
        val infoMap = DeviceInfoRuntimeData.deviceInfoMap.value.orEmpty()
        deviceSnInfoAdapter.updateDataList(DeviceInfoDisplayMapper.createDevicesFromHeartBeat(heartInfo).map {
            val type = it.deviceType.value
            type to (infoMap[type] ?: HLSoundDeviceInfoEntity(type))
        })
    }
}
