/*
 * Shows a live log of device heartbeat values. Each non-null emission of
 * Device6303DataManager.heartBeatDataAlwaysChangeFlow is turned into a string, appended to
 * deviceList and pushed to a DebugAdapter on a reversed vertical list. Collection runs in
 * lifecycleScope behind flowWithLifecycle, so it stops below STARTED and restarts when the screen
 * is visible again. The view model is initialised in initView and released in onStop.
 */
package com.syralix.larkc1.c6303.ui.equipment.controller

import android.graphics.Color
import android.os.Build
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.larkc1.c6303.databinding.ActivityDebugBinding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.equipment.adapter.DebugAdapter
import com.syralix.larkc1.c6303.viewmodel.DebugViewModel
import com.syralix.mic_usb.base.BaseUSBActivity
import kotlinx.coroutines.launch

@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/equipment/debug")
class DebugActivity : BaseUSBActivity<ActivityDebugBinding, DebugViewModel>(ActivityDebugBinding::inflate, false) {
    /**
     * Keeps every received heartbeat string in arrival order; the whole list is handed to the
     * adapter on each update.
     */
    val deviceList = mutableListOf<String>()
    override fun initView() {
        initEdgeToEdgeAdapter()
        viewModel.initData()
        // The collector is launched before masterDeviceSwitchAdapter is assigned below, which is
        // why the update uses a safe call.
        lifecycleScope.launch {
            //总设备状态
            Device6303DataManager.heartBeatDataAlwaysChangeFlow.flowWithLifecycle(lifecycle)
                .collect {
                    it?.let {
                        deviceList.add(it.toString())
                        masterDeviceSwitchAdapter?.updateDataList(deviceList)
                        // With reverseLayout set, the last index is drawn at the top, so scrolling
                        // to size - 1 keeps the newest entry in view.
                        binding.rlvDevice.scrollToPosition(deviceList.size - 1)
                    }
                }
        }
        masterDeviceSwitchAdapter = DebugAdapter(this)
        binding.rlvDevice.adapter = masterDeviceSwitchAdapter
        binding.rlvDevice.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        binding.titleBarView.leftView.setOnClickListener {
            finish()
        }
    }

    var masterDeviceSwitchAdapter: DebugAdapter? = null

    override fun initData() {
    }

    override fun initFlow() {
    }

    override fun onStop() {
        super.onStop()
        viewModel.releaseData()
    }

    private fun initEdgeToEdgeAdapter() {
        // Makes both system bars transparent and dark and lets the window draw into the cutout on
        // API 28+. The inset helpers then keep the title bar and bottom container clear of the
        // bars.
        enableEdgeToEdge(
            SystemBarStyle.dark(Color.TRANSPARENT),
            SystemBarStyle.dark(Color.TRANSPARENT)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsets(binding.titleBarView)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.llWirelessMonitor)
    }
}
