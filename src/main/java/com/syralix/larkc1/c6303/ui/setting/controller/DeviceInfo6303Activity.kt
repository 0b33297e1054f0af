package com.syralix.larkc1.c6303.ui.setting.controller

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.larkc1.c6303.databinding.ActivityDeviceInfo6303Binding
import com.syralix.larkc1.c6303.ui.setting.adapter.DeviceSnInfo6303Adapter
import com.syralix.larkc1.c6303.viewmodel.DeviceInfo6303ViewModel
import com.syralix.larkc1.c6303.viewmodel.DeviceInfoUiState
import com.syralix.mic_usb.base.BaseUSBActivity
import kotlinx.coroutines.launch

/**
 * Device information (C6303): the product model and, for each connected RX and TX, its serial
 * number and firmware version, as DeviceInfo6303ViewModel walks the devices one by one.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/setting/device-info")
class DeviceInfo6303Activity :
    BaseUSBActivity<ActivityDeviceInfo6303Binding, DeviceInfo6303ViewModel>(ActivityDeviceInfo6303Binding::inflate) {

    private val deviceSnInfoAdapter = DeviceSnInfo6303Adapter()

    override fun initView() {
        binding.titleBarView.leftView.setOnClickListener { finish() }
        binding.productModelValue.text = getString(DeviceCompat.getDeviceName(HlDevice.productId))
        binding.rvDeviceSnInfo.layoutManager = LinearLayoutManager(this)
        binding.rvDeviceSnInfo.adapter = deviceSnInfoAdapter
    }

    override fun initFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiStateFlow.collect {
                    if (it is DeviceInfoUiState.GetDeviceInfoListState) {
                        deviceSnInfoAdapter.updateDataList(it.deviceList)
                    }
                }
            }
        }
    }

    override fun initData() {
        viewModel.initData()
    }
}
