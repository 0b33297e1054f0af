/*
 * Shows device information as a list: initView fills the list from the view model's initial page
 * state and sets the product name, then initFlow replaces the list contents each time the view
 * model emits a page state. The activity also serves as the mic-connection toast host, hooked into
 * its resume and pause.
 */
package com.syralix.larkc1.c6118.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.larkc1.c6118.databinding.ActivityDeviceInfoBinding
import com.syralix.larkc1.c6118.ui.base.C6118MicConnectionToastHost
import com.syralix.larkc1.c6118.ui.setting.adapter.C6118DeviceInfoAdapter
import com.syralix.larkc1.c6118.ui.setting.contract.C6118DeviceInfoPageState
import com.syralix.larkc1.c6118.ui.setting.contract.C6118DeviceInfoUiState
import com.syralix.larkc1.c6118.ui.setting.viewmodel.C6118DeviceInfoViewModel
import com.syralix.mic_usb.base.BaseUSBActivity

import kotlinx.coroutines.launch

/**
 * 设备信息页（C6118）。
 *
 * ## 设计目标
 * - 页面仅负责 UI 渲染，状态与数据均通过 ViewModel 提供。
 */
class DeviceInfoActivity : BaseUSBActivity<ActivityDeviceInfoBinding, C6118DeviceInfoViewModel>(
    ActivityDeviceInfoBinding::inflate
), C6118MicConnectionToastHost {

    private val deviceInfoAdapter = C6118DeviceInfoAdapter()

    override fun hostActivity(): DeviceInfoActivity = this

    override fun onResume() {
        super.onResume()
        // Host hooks run after super on resume and before super on pause, so they sit inside the
        // activity's resumed window.
        onMicConnectionToastHostResume()
    }

    override fun onPause() {
        onMicConnectionToastHostPause()
        super.onPause()
    }

    override fun initView() {
        binding.rvDeviceSnInfo.run {
            adapter = deviceInfoAdapter
            // With no item animator, replacing the whole list on each emitted state does not
            // animate rows.
            itemAnimator = null
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@DeviceInfoActivity)
        }
        // The synchronous initial state is rendered first, so the list is filled before the flow
        // delivers anything.
        renderPageState(viewModel.prepareInitialPageState())
        binding.productModelValue.text = DeviceCompat.get6118DisplayName()
        binding.titleBarView.leftView.setOnClickListener { finish() }
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // CREATED keeps collecting while the page is stopped in the background, and collection
            // ends only when the lifecycle is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiStateFlow.collect { state ->
                    when (state) {
                        is C6118DeviceInfoUiState.PageState -> renderPageState(state.state)
                    }
                }
            }
        }
    }

    override fun initData() = Unit

    /**
     * Hands the whole item list to the adapter, so every emission replaces what was shown.
     */
    internal fun renderPageState(state: C6118DeviceInfoPageState) {
        deviceInfoAdapter.updateDataList(state.deviceItems)
    }
}
