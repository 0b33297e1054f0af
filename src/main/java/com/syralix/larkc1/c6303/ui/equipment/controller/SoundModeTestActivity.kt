package com.syralix.larkc1.c6303.ui.equipment.controller

import android.graphics.Color
import android.os.Build
import android.view.WindowManager
import androidx.activity.EdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.larkc1.c6303.databinding.ActivityDebugBinding
import com.syralix.larkc1.c6303.ui.equipment.adapter.DebugAdapter
import com.syralix.larkc1.c6303.viewmodel.DebugViewModel
import com.syralix.mic_usb.base.BaseUSBActivity

/**
 * Test screen for sound modes; the second constructor argument is passed to the USB base activity
 * as false.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/equipment/sound-mode")
class SoundModeTestActivity :
    BaseUSBActivity<ActivityDebugBinding, DebugViewModel>(ActivityDebugBinding::inflate, false) {


    private lateinit var masterDeviceSwitchAdapter: DebugAdapter

    private val deviceList: MutableList<String> = ArrayList()
    override fun initView() {
        initEdgeToEdgeAdapter()
        masterDeviceSwitchAdapter = DebugAdapter(this)
        binding.rlvDevice.adapter = masterDeviceSwitchAdapter
        // The list is laid out reversed, so the first item sits at the bottom.
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
        binding.rlvDevice.layoutManager = layoutManager

        binding.titleBarView.getLeftView().setOnClickListener { finish() }
        // The raw text of the input field is passed on unparsed; an empty field still starts a
        // test.
        binding.tvStartTest.setOnClickListener { viewModel.startModeTest(binding.etStartTest.text.toString()) }
    }

    override fun onStop() {
        super.onStop()
        // Data is released on every stop, including when the screen is only backgrounded, so a
        // running test does not carry on unseen.
        viewModel.releaseData()
    }

    private fun initEdgeToEdgeAdapter() {
        // Both system bars are made transparent with light icons, so the insets helpers below must
        // pad the title bar and bottom panel.
        EdgeToEdge.enable(
            this,
            SystemBarStyle.dark(Color.TRANSPARENT),
            SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // The display cutout mode exists only from API 28; on older devices content stays clear of
        // the cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsets(binding.titleBarView)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.llWirelessMonitor)

    }

    override fun initData() {

    }

    override fun initFlow() {

    }
}
