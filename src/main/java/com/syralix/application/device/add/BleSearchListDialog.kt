/*
 * Shows scanned BLE devices in a bottom dialog where the user marks one row and confirms it
 * through onConnect. setBleDeviceList stores a copy and, once the view exists and the dialog has
 * started, schedules a debounced refresh on the main looper. Each refresh rewrites the count
 * title, moves the mark to the row whose MAC matches the chosen device, and hands the list to the
 * adapter. Dismiss and view teardown cancel the pending refresh and clear the flags it checks.
 */
package com.syralix.application.device.add

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.syralix.application.common.base.BaseDialogFragment
import com.syralix.application.device.add.databinding.DialogBleSearchListBinding
import com.syralix.larkc1.shared_resource.R
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class BleSearchListDialog(val onConnect: (DeviceShowInfo?) -> Unit) :
    BaseDialogFragment<DialogBleSearchListBinding>(DialogBleSearchListBinding::inflate) {

    private companion object {
        private const val TAG = "BleSearchListDialog"
        const val SW600_DIALOG_WIDTH_DP = 440
        const val SW600DP = 600
    }

    private var searchDevAdapter: BleSearchDevItemAdapter? = null
    private var bleDeviceList: MutableList<DeviceShowInfo> = mutableListOf()
    private val updateHandler = Handler(Looper.getMainLooper())
    private var updateRunnable: Runnable? = null
    private val UPDATE_DELAY = 300L
    /**
     * Set in onCreateView and cleared in onDestroyView; together with isDialogShown it gates every
     * refresh that touches binding.
     */
    private var isViewCreated = false
    private var isDialogShown = false // 跟踪 Dialog 是否已显示

    /**
     * Handed to onConnect; it is null until a row is tapped, and it is kept even if a later list
     * no longer contains it.
     */
    var currentSelectDevice: DeviceShowInfo? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        isViewCreated = true
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        updateRunnable?.let { updateHandler.removeCallbacks(it) }
        updateRunnable = null
        currentSelectDevice = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // ✅ 在 Dialog 消失时立即取消待执行的更新任务
        if (isViewCreated) {
            updateRunnable?.let { updateHandler.removeCallbacks(it) }
        }
        isDialogShown = false
    }

    override fun onDestroyView() {
        // ✅ 彻底清理更新任务
        updateRunnable?.let {
            updateHandler.removeCallbacks(it)
            updateRunnable = null
        }

        // ✅ 在清空引用前，先从 binding 移除回调
        try {
            binding.imClose.setOnClickListener(null)
            binding.btnConnectDevice.setOnClickListener(null)
            binding.rvDevice.adapter = null
            binding.root.removeAllViews()
        } catch (e: Exception) {
            // 忽略可能的异常
        }

        searchDevAdapter = null
        bleDeviceList.clear()
        currentSelectDevice = null
        isViewCreated = false
        isDialogShown = false
        super.onDestroyView()
    }

    override fun initWindow(dialog: Dialog?) {
        dialog?.let {
            val dm = resources.displayMetrics
            val isTabletSw600 = resources.configuration.smallestScreenWidthDp >= SW600DP
            // When the smallest width is 600dp or more, the width is 440dp in pixels; for example,
            // density 2.0 gives 2.0 × 440 + 0.5 = 880.5, truncated to 880. Smaller screens use the
            // full width.
            val width = if (isTabletSw600) {
                (dm.density * SW600_DIALOG_WIDTH_DP + 0.5f).toInt()
            } else {
                WindowManager.LayoutParams.MATCH_PARENT
            }

            it.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            it.window?.setGravity(Gravity.BOTTOM)
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
            it.setCanceledOnTouchOutside(false)
        }
    }

    override fun initView() {
        // Created once per instance; onDestroyView drops it, so a recreated view gets a fresh
        // adapter.
        if (searchDevAdapter == null) {
            searchDevAdapter = BleSearchDevItemAdapter { deviceShowInfo ->
                currentSelectDevice = deviceShowInfo
            }
        }
        binding.rvDevice.adapter = searchDevAdapter

        // ✅ 初始化显示（包含空列表情况）
        binding.tvTitle.text =
            resources.getString(R.string.ble_search_dev_num, bleDeviceList.size)

        // A list set before the view existed is applied here, since setBleDeviceList skips the UI
        // until then.
        if (bleDeviceList.isNotEmpty()) {
            searchDevAdapter?.updateDataList(bleDeviceList)
        }

        binding.imClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.btnConnectDevice.setOnClickListener {
            // Passes null when no row has been tapped.
            onConnect.invoke(currentSelectDevice)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onStart() {
        super.onStart()
        isDialogShown = true
        // ✅ Dialog 显示时触发一次防抖更新
        if (bleDeviceList.isNotEmpty()) {
            updateUIWithDebounce()
        }
    }

    fun setBleDeviceList(bleDeviceList: List<DeviceShowInfo>) {
        // Lists that arrive while the fragment is being removed are dropped.
        if (isRemoving) return

        // ✅ 快速比较：如果 size 相同且内容相同，跳过更新
        if (this.bleDeviceList.size == bleDeviceList.size && this.bleDeviceList == bleDeviceList) {
            return
        }

        LogUtil.d(TAG) { "setBleDeviceList: size=${bleDeviceList.size}" }
        bleDeviceList.forEachIndexed { index, device ->
            val name = device.bleDevice?.deviceName
            val mac = device.bleDevice?.deviceMac
            val sn = device.bleDevice?.deviceSN
            LogUtil.d(TAG) { "  [$index] name=$name, mac=$mac, sn=$sn" }
        }

        // Stores a copy, so later changes to the caller's list do not reach the adapter.
        this.bleDeviceList = bleDeviceList.toMutableList()

        // ✅ 只有在视图创建且 Dialog 已显示时才更新
        if (isViewCreated && isDialogShown) {
            updateUIWithDebounce()
        }
    }

    /**
     * 防抖更新 UI（300ms 内的多次更新只执行最后一次）
     */
    private fun updateUIWithDebounce() {
        // Cancelling the earlier runnable forms the debounce: three lists within 300 ms leave one
        // runnable, which reads the newest bleDeviceList when it fires.
        updateRunnable?.let {
            updateHandler.removeCallbacks(it)
        }

        updateRunnable = Runnable {
            // ✅ 更新前再次检查状态
            if (isViewCreated && isDialogShown) {
                binding.tvTitle.text =
                    resources.getString(R.string.ble_search_dev_num, bleDeviceList.size)
                // The mark follows the chosen device (by MAC) to its row in the new list.
                val selectedMac = currentSelectDevice?.bleDevice?.deviceMac
                searchDevAdapter?.selectPosition =
                    bleDeviceList.indexOfFirst { selectedMac != null && it.bleDevice?.deviceMac == selectedMac }
                searchDevAdapter?.updateDataList(bleDeviceList)
            }
        }

        updateHandler.postDelayed(updateRunnable!!, UPDATE_DELAY)
    }
}
