package com.syralix.larkc1.c6201.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.larkc1.c6201.databinding.ActivityBoxBatteryBinding
import com.syralix.larkc1.c6201.ui.setting.contract.BoxBatteryIntent
import com.syralix.larkc1.c6201.ui.setting.viewmodel.BoxBatteryViewModel
import com.syralix.mic_usb.base.BaseUSBActivity

import kotlinx.coroutines.launch

@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6201/setting/box-battery")
class BoxBatteryActivity : BaseUSBActivity<ActivityBoxBatteryBinding, BoxBatteryViewModel>(
    ActivityBoxBatteryBinding::inflate
) {

    override fun initView() {
        binding.titleBarView.leftView.setOnClickListener {
            finish()
        }
        binding.tvRecords.setOnClickListener {
            // Opens the record list, passing this activity as the navigation context.
            ARouter.getInstance().build("/c6201/setting/box-battery-record").navigation(this)
        }
    }

    override fun initData() {
        // Battery health is requested once at setup, and the result arrives through batteryState.
        viewModel.dispatch(BoxBatteryIntent.LoadBatteryHealth)
    }

    override fun initFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collects only while the screen is at least STARTED, so no view updates happen in
                // the background, and collection restarts on return.
                viewModel.batteryState.collect { state ->
                    binding.tvBatteryLevel.text =
                        "电池电量：${state.level?.toString() ?: "--"}%"
                    binding.tvBatteryTemperature.text =
                        "电池温度：${state.temperature?.toString() ?: "--"} ℃"
                    binding.tvBatteryHealth.text =
                        "电池健康度：${state.health?.toString() ?: "--"}%"
                    binding.tvBatteryModel.text =
                        "电池型号：${state.model.ifEmpty { "--" }}"
                    binding.tvBatteryCode.text =
                        "电池编码：${state.code.ifEmpty { "--" }}"
                    binding.tvBatteryManufacturer.text =
                        "电池厂家：${state.manufacturer.ifEmpty { "--" }}"
                    binding.tvBatteryProductionDate.text =
                        "电池生产日期：${state.productionDate.ifEmpty { "--" }}"
                }
            }
        }
    }
}
