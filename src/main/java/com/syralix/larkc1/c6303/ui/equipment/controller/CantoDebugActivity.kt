/*
 * Shows a read-only list of log lines passed in through the EXTRA_LOG_LIST intent extra, in a
 * RecyclerView drawn edge to edge under transparent dark system bars. initView sets up the window
 * first, then attaches a DebugAdapter with a reversed vertical layout, fills it and scrolls to the
 * last line. Tapping the title bar's left view closes the screen. initData and initFlow are empty,
 * so nothing is shown beyond what arrives in the intent.
 */
package com.syralix.larkc1.c6303.ui.equipment.controller

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.recyclerview.widget.LinearLayoutManager
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.larkc1.c6303.databinding.ActivityCantoDebugBinding
import com.syralix.larkc1.c6303.ui.equipment.adapter.DebugAdapter
import com.syralix.larkc1.c6303.viewmodel.CantoDebugViewModel
import com.syralix.mic_usb.base.BaseUSBActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/equipment/canto-debug")
class CantoDebugActivity :
    BaseUSBActivity<ActivityCantoDebugBinding, CantoDebugViewModel>(ActivityCantoDebugBinding::inflate, false) {
    private var cantoDebugAdapter: DebugAdapter? = null

    companion object {
        const val EXTRA_LOG_LIST: String = "extra_log_list"
    }

    override fun initView() {
        // A missing extra becomes an empty list, so the adapter always receives a non-null list.
        val receivedList = intent.getStringArrayListExtra(EXTRA_LOG_LIST) ?: emptyList()
        initEdgeToEdgeAdapter()
        cantoDebugAdapter = DebugAdapter(this@CantoDebugActivity)
        binding.rlvDevice.adapter = cantoDebugAdapter
        // reverseLayout is true, so position 0 sits at the bottom and later entries stack upward.
        binding.rlvDevice.layoutManager = LinearLayoutManager(this@CantoDebugActivity, LinearLayoutManager.VERTICAL, true)
        // Both branches hand the list to the adapter. Only a non-empty list scrolls, to its last
        // index (five lines → position 4), which avoids scrolling to -1 for an empty list.
        if (!receivedList.isNullOrEmpty()) {
            cantoDebugAdapter?.updateDataList(receivedList)
            binding.rlvDevice.scrollToPosition(receivedList.size - 1)
        } else {
            cantoDebugAdapter?.updateDataList(receivedList)
        }
        binding.titleBarView.leftView.setOnClickListener { view: View? ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Cutout mode is only available from API 28 (P), hence the version check. WindowInsetsHelper
     * then adjusts the title bar and the llCantoDebug container for the status and navigation
     * bars.
     */
    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsets(binding.titleBarView)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.llCantoDebug)
    }

    override fun initData() {

    }

    override fun initFlow() {

    }

}
