/*
 * Shows the wireless-monitoring page: a voice-mixing switch plus two device lists, a history list
 * and an "other devices" list. Each heartbeat from Device6303DataManager.heartBeatDataFlow enables
 * or disables the switch and calls initDeviceMode, which either shows a hint or shows the lists.
 * On the first heartbeat that is not 4t4r, it also requests a refresh and shows the loading panel.
 * Every DataState from the view model rebuilds both lists from scratch and pushes them to their
 * adapters. Clicks and confirmed dialogs only dispatch WirelessMonitoring6303Intent values, while
 * onStart and onStop start and stop the view model's heartbeat loops as a pair.
 */
package com.syralix.larkc1.c6303.ui.equipment.controller

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.MotionEvent
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.utils.Util
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.analytics.C6303AnalyticsReporter
import com.syralix.larkc1.c6303.databinding.ActivityWirelessMonitoringBinding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.equipment.adapter.WirelessMonitoringAdapter
import com.syralix.larkc1.c6303.ui.equipment.dialog.WirelessMonitoringDialog
import com.syralix.larkc1.c6303.ui.equipment.entity.BluetoothWirelessData
import com.syralix.larkc1.c6303.ui.view.LinearVerticalItemDecoration
import com.syralix.larkc1.c6303.viewmodel.WirelessMonitoringViewModel
import com.syralix.larkc1.c6303.viewmodel.uistate.WirelessMonitoringUIState
import com.syralix.larkc1.c6303.viewmodel.userintent.WirelessMonitoring6303Intent
import com.syralix.larkc1.shared_resource.R as LCR
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.data.HLHeartInfo6303Entity
import com.syralix.sound.ui_component.dialog.CommonTitleDialog
import com.syralix.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 无线监听页
 *
 * 包含语音混音开关、无线监听设备列表（历史区与其他区）以及加载动画。
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/equipment/wireless-monitoring")
class WirelessMonitoringActivity :
    BaseUSBActivity<ActivityWirelessMonitoringBinding, WirelessMonitoringViewModel>(
        ActivityWirelessMonitoringBinding::inflate, false
    ) {

    // 历史列表（当前连接设备 + 最多3台已配对设备）
    internal val deviceList: MutableList<BluetoothWirelessData> = mutableListOf()
    // 其他列表（搜索到的设备，按 RSSI 从高到低排序）
    internal val otherDeviceList: MutableList<BluetoothWirelessData> = mutableListOf()
    /**
     * Defaults to true when no heartbeat has arrived, which keeps the device lists hidden; the
     * switch is shown checked when this is false.
     */
    private var is4t4r = true
    var wirelessDialog: WirelessMonitoringDialog? = null
    /**
     * The two adapters receive deviceList and otherDeviceList respectively, so a click position is
     * used as an index into the matching list.
     */
    internal var wirelessMonitoringAdapter: WirelessMonitoringAdapter? = null
    internal var otherDevicesAdapter: WirelessMonitoringAdapter? = null
    /**
     * Only ever set to true, by initDeviceMode, and never reset in this class, so the refresh and
     * loading panel fire once per activity instance.
     */
    var isRefresh = false // 标识是否已刷新列表，避免重复刷新
    private val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * Built lazily by startRotateAnimation and nulled by stopRotateAnimation, so each start after
     * a stop builds a fresh animation.
     */
    private var rotateAnimation: RotateAnimation? = null
    /**
     * Unlike rotateAnimation, this one is kept across inquiries and is dropped only in onDestroy.
     */
    private var otherLoadingAnimation: RotateAnimation? = null

    /**
     * Builds both lists with the same adapter type and click contract; they differ only in which
     * backing list a position indexes.
     */
    override fun initView() {
        initEdgeToEdgeAdapter()
        // Asks for the device serial number before any list is shown.
        viewModel.dispatch(WirelessMonitoring6303Intent.GetDeviceSnIntent)
        // Eight dp converted to pixels once and shared by both item decorations.
        val space = SizeUtils.dp2px(8f)

        wirelessMonitoringAdapter = WirelessMonitoringAdapter(this)
        binding.rlvBluetooth.adapter = wirelessMonitoringAdapter
        binding.rlvBluetooth.layoutManager = LinearLayoutManager(this)
        binding.rlvBluetooth.addItemDecoration(LinearVerticalItemDecoration(space))

        otherDevicesAdapter = WirelessMonitoringAdapter(this)
        binding.rlvOtherDevices.adapter = otherDevicesAdapter
        binding.rlvOtherDevices.layoutManager = LinearLayoutManager(this)
        binding.rlvOtherDevices.addItemDecoration(LinearVerticalItemDecoration(space))

        wirelessMonitoringAdapter?.setOnClickListener(object : WirelessMonitoringAdapter.OnClickListener {
            override fun connect(position: Int, mac: List<Int>) {
                LogUtil.i(TAG) { "点击连接(历史区): position=$position, mac=$mac, name=${deviceList.getOrNull(position)?.bluetoothName}" }
                // The flag is set on the shared list object and the row is redrawn before the
                // connect intent goes out, so the row shows its loading state immediately; the
                // position must be a valid index into deviceList.
                deviceList[position].isConnectLoading = true
                wirelessMonitoringAdapter?.notifyItemChanged(position)
                viewModel.dispatch(WirelessMonitoring6303Intent.Connect(mac, deviceList[position].bluetoothName))
            }
            override fun disconnect(position: Int, mac: List<Int>) {
                // The name is read now, before the dialog opens, because a later DataState clears
                // and rebuilds deviceList while the dialog is up.
                val name = deviceList[position].bluetoothName
                showCancelPairDeviceDialog(
                    this@WirelessMonitoringActivity,
                    { },
                    { viewModel.dispatch(WirelessMonitoring6303Intent.Disconnect(mac, name)) }
                )
            }
            // Delete dispatches DeletePdl only on confirm; the cancel callback is empty, so
            // cancelling changes nothing.
            override fun delete(position: Int, mac: List<Int>) {
                val name = deviceList[position].bluetoothName
                showDeleteDeviceDialog(
                    this@WirelessMonitoringActivity,
                    { },
                    { viewModel.dispatch(WirelessMonitoring6303Intent.DeletePdl(mac, name)) }
                )
            }
        })

        otherDevicesAdapter?.setOnClickListener(object : WirelessMonitoringAdapter.OnClickListener {
            override fun connect(position: Int, mac: List<Int>) {
                LogUtil.i(TAG) { "点击连接(其他区): position=$position, mac=$mac, name=${otherDeviceList.getOrNull(position)?.bluetoothName}" }
                // Same as the history connect, but the position indexes otherDeviceList.
                otherDeviceList[position].isConnectLoading = true
                otherDevicesAdapter?.notifyItemChanged(position)
                viewModel.dispatch(WirelessMonitoring6303Intent.Connect(mac, otherDeviceList[position].bluetoothName))
            }
            override fun disconnect(position: Int, mac: List<Int>) {
                val name = otherDeviceList[position].bluetoothName
                showCancelPairDeviceDialog(
                    this@WirelessMonitoringActivity,
                    { },
                    { viewModel.dispatch(WirelessMonitoring6303Intent.Disconnect(mac, name)) }
                )
            }
            override fun delete(position: Int, mac: List<Int>) {
                val name = otherDeviceList[position].bluetoothName
                showDeleteDeviceDialog(
                    this@WirelessMonitoringActivity,
                    { },
                    { viewModel.dispatch(WirelessMonitoring6303Intent.DeletePdl(mac, name)) }
                )
            }
        })
        binding.titleBarView.leftView.setOnClickListener { v ->
            finish()
        }
        // Returning true for ACTION_MOVE swallows drags, so the switch cannot be slid; a plain tap
        // still reaches the click listener.
        binding.voiceMixingSwitch.setOnTouchListener { _, event ->
            event.actionMasked == MotionEvent.ACTION_MOVE
        }
        // By the time the click fires the switch has already toggled, so isChecked is the state
        // the user is asking for.
        binding.voiceMixingSwitch.setOnClickListener { v ->
            showWirelessMonitoringDialog(binding.voiceMixingSwitch.isChecked)
        }
        // 点击弹出搜索耳机确认对话框
        binding.ctSearchHeadphone.setOnClickListener { v ->
            showSearchHeadphoneConfirmDialog()
        }
    }

    /**
     * 显示连接耳机搜索确认对话框
     */
    private fun showSearchHeadphoneConfirmDialog() {
        // The search starts only from the positive button, after the dialog is dismissed; cancel
        // just dismisses.
        val dialog = CommonTitleDialog(this)
        dialog.setTitle(getString(LCR.string.search_headphone))
        dialog.setContent(getString(LCR.string.search_headphone_confirm))
        dialog.setNegativeButton(LCR.string.common_cancel) {
            dialog.dismiss()
        }
        dialog.setPositiveButton(LCR.string.common_confirm) {
            dialog.dismiss()
            // 点击确认后开始搜索
            viewModel.dispatch(WirelessMonitoring6303Intent.StartSearch)
        }
        dialog.show()
    }

    internal fun initDeviceMode() {
        // Called on every heartbeat; a null heartbeat counts as 4t4r, so the hint stays visible.
        is4t4r = Device6303DataManager.heartBeatDataFlow.value?.is4t4r ?: true
        // 弹窗显示中不刷新开关状态
        if (wirelessDialog?.isVisible != true) {
            binding.voiceMixingSwitch.isChecked = !is4t4r
        }
        if (!is4t4r) {
            binding.tvEnableWirelessNote.visibility = android.view.View.GONE
            binding.nsvDeviceList.visibility = android.view.View.VISIBLE
            // Only the first non-4t4r heartbeat triggers refreshData and the loading panel; later
            // heartbeats only update visibility.
            if (!isRefresh) {
                viewModel.refreshData()
                isRefresh = true
                showLoadingDialog(true)
            }
        } else {
            binding.tvEnableWirelessNote.visibility = android.view.View.VISIBLE
            binding.nsvDeviceList.visibility = android.view.View.GONE
        }
    }

    fun showCancelPairDeviceDialog(
        context: Context,
        onNegativeClick: () -> Unit,
        onPositiveClick: () -> Unit
    ) {
        // A generic confirm dialog: both buttons dismiss first and then run their callback, so the
        // callback runs after the dialog is gone.
        val dialog = CommonTitleDialog(context)
        dialog.setTitle(context.getString(LCR.string.device_dis_connect))
        dialog.setContent(context.getString(LCR.string.cancel_delete_device))
        dialog.setNegativeButton(LCR.string.common_cancel) {
            dialog.dismiss()
            onNegativeClick()
        }
        dialog.setPositiveButton(LCR.string.common_confirm) {
            dialog.dismiss()
            onPositiveClick()
        }
        dialog.show()
    }

    fun showDeleteDeviceDialog(
        context: Context,
        onNegativeClick: () -> Unit,
        onPositiveClick: () -> Unit
    ) {
        // Same pattern as showCancelPairDeviceDialog, with different title and content strings.
        val dialog = CommonTitleDialog(context)
        dialog.setTitle(context.getString(LCR.string.cancel_pair))
        dialog.setContent(context.getString(LCR.string.device_unpair_delete))
        dialog.setNegativeButton(LCR.string.common_cancel) {
            dialog.dismiss()
            onNegativeClick()
        }
        dialog.setPositiveButton(LCR.string.common_confirm) {
            dialog.dismiss()
            onPositiveClick()
        }
        dialog.show()
    }

    private fun showWirelessMonitoringDialog(isOpen: Boolean) {
        // A second tap while the dialog is visible is ignored.
        if (wirelessDialog?.isVisible == true) {
            return
        }
        val currentDeviceInfo = Device6303DataManager.heartBeatDataFlow.value
        // When the device is not the main receiver, or no heartbeat exists yet, the switch is
        // flipped back to undo the tap and no dialog is shown.
        if (currentDeviceInfo?.isMainRx != true) {
            binding.voiceMixingSwitch.isChecked = !binding.voiceMixingSwitch.isChecked
            return
        }
        // The dialog instance is reused, and its listeners are re-set on each call so they capture
        // the current isOpen.
        if (wirelessDialog == null) {
            wirelessDialog = WirelessMonitoringDialog()
        }
        wirelessDialog?.apply {
            this.isOpen = isOpen
            // Confirm reports analytics only when turning on, then asks the view model to switch
            // mode; the switch keeps its new state until a heartbeat updates it.
            setOnConfirmClickListener {
                if (isOpen) {
                    C6303AnalyticsReporter.reportWirelessMonitorUse(C6303AnalyticsReporter.WIRELESS_SCENE_SWITCH_ON)
                }
                viewModel.dispatch(WirelessMonitoring6303Intent.SwitchWirelessMode(isOpen))
            }
            // Cancel undoes the tap by flipping the switch back.
            setOnCancelClickListener {
                this@WirelessMonitoringActivity.binding.voiceMixingSwitch.isChecked = !this@WirelessMonitoringActivity.binding.voiceMixingSwitch.isChecked
            }
            show(supportFragmentManager, "WirelessMonitoringDialog")
        }
    }

    override fun initData() {
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, so the enter-page event and
        // OnStartIntent fire each time.
        C6303AnalyticsReporter.reportWirelessMonitorUse(C6303AnalyticsReporter.WIRELESS_SCENE_ENTER_PAGE)
        viewModel.dispatch(WirelessMonitoring6303Intent.OnStartIntent)
        // 启动蓝牙状态心跳循环和设备心跳
        viewModel.startBtStatusHeartLoop()
        // Both loops started here are stopped in onStop, keeping them to the visible period.
        viewModel.startHeartLoop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Stops the loading-logo rotation; the other-title spinner is left as is until the next
        // state or onDestroy.
        stopRotateAnimation()
        // 停止循环并取消扫描
        viewModel.stopHeartLoop()
        viewModel.stopBtStatusHeartLoop()
        // Stopping the search here means a search never continues while the page is stopped.
        viewModel.stopSearch()
    }

    override fun initFlow() {
        // Both collectors run in lifecycleScope until the activity is destroyed; they update the
        // UI in the collection order of each flow.
        lifecycleScope.launch {
            Device6303DataManager.heartBeatDataFlow.collect { entity ->
                if (Device6303DataManager.heartBeatDataFlow.value?.isMainRx == true) {
                    // The switch is usable only on the main receiver; otherwise it is
                    // half-transparent and disabled, which matches the check in
                    // showWirelessMonitoringDialog.
                    binding.voiceMixingSwitch.alpha = 1.0f
                    binding.voiceMixingSwitch.isEnabled = true
                } else {
                    binding.voiceMixingSwitch.alpha = 0.5f
                    binding.voiceMixingSwitch.isEnabled = false
                }
                // 每次心跳数据刷新界面
                initDeviceMode()
            }
        }
        lifecycleScope.launch {
            // DataState rebuilds the lists, ConnectState only re-renders them, and
            // InqCompleteState only stops the other-title spinner.
            viewModel.uiStateFlow.collect { state ->
                when (state) {
                    is WirelessMonitoringUIState.WirelessMonitoringDataState -> {
                        LogUtil.i(TAG) { "DataState 渲染: isSearching=${state.isSearching}, isInquiring=${state.isInquiring}, pairDeviceList=${state.pairDeviceList.size}, queryDeviceList=${state.queryDeviceList.size}, connectingDevice=${state.connectingDevice?.mac}" }
                        // 每次全量刷新
                        deviceList.clear()
                        otherDeviceList.clear()

                        // 组装历史列表：最多3条已配对设备
                        val history = mutableListOf<BluetoothWirelessData>()
                        // 查找当前连接设备：先在 pairDeviceList 中找，再在 queryDeviceList 中找
                        val connectedDevice = state.pairDeviceList.firstOrNull { it.mac == state.connectingDevice?.mac }
                            ?: state.queryDeviceList.firstOrNull { it.mac == state.connectingDevice?.mac }
                        // 已配对设备（排除已连接的）
                        history.addAll(state.pairDeviceList.filter { it.mac != state.connectingDevice?.mac }.take(MAX_HISTORY_DEVICE_COUNT))
                        // 先加连接中的设备（如果存在）
                        if (connectedDevice != null) {
                            connectedDevice.isConnected = true
                            deviceList.add(connectedDevice)
                        }
                        deviceList.addAll(history)
                        // 重置所有 Section 标题标记
                        deviceList.forEach {
                            it.isShowHistoryTitle = false
                            it.isShowDeviceTitle = false
                            // 仅当前连接的设备标记为已连接
                            it.isConnected = (it === connectedDevice)
                        }

                        // 组装搜索列表：与历史列表合计最多20条
                        val queryList = mutableListOf<BluetoothWirelessData>()
                        // The connected MAC is never listed twice. Paired devices also show here
                        // while searching and are filtered out once searching is false. Results
                        // are ordered by RSSI descending, so -40 comes before -70.
                        queryList.addAll(state.queryDeviceList
                            .filter { it.mac != state.connectingDevice?.mac }
                            .filter {
                                // 搜索结束后才过滤已配对设备，搜索中连同已配对的一起显示
                                state.isSearching || state.pairDeviceList.none { paired -> paired.mac == it.mac }
                            }
                            .sortedByDescending { it.rssi }
                        )

                        // 剩余名额 = 总上限 - 历史列表长度
                        val remainingSlots = (MAX_DEVICE_DISPLAY_COUNT - deviceList.size).coerceAtLeast(0)
                        // Because the list is already sorted, truncation keeps the strongest
                        // signals.
                        if (queryList.size > remainingSlots) {
                            LogUtil.i(TAG) {
                                "queryList truncated from ${queryList.size} to $remainingSlots"
                            }
                            val trimmed = queryList.take(remainingSlots).toMutableList()
                            queryList.clear()
                            queryList.addAll(trimmed)
                        }

                        // 重置所有条目的标题标记
                        queryList.forEach {
                            it.isShowDeviceTitle = false
                            it.isShowHistoryTitle = false
                            it.isConnected = false
                        }

                        // The other-title spinner follows isInquiring on each DataState;
                        // InqCompleteState can also stop it.
                        updateOtherTitleLoading(state.isInquiring)
                        otherDeviceList.addAll(queryList)

                        // 控制历史区和其他区的显示
                        // 历史区：搜索时隐藏，搜索结束后有设备时显示
                        binding.tvHistoryTitle.visibility = if (deviceList.isNotEmpty() && !state.isSearching) android.view.View.VISIBLE else android.view.View.GONE
                        // 历史列表搜索时隐藏；其他区标题始终可见
                        binding.rlvBluetooth.visibility = if (!state.isSearching) android.view.View.VISIBLE else android.view.View.GONE
                        binding.tvOtherTitle.visibility = android.view.View.VISIBLE

                        LogUtil.i(TAG) { "DataState 可见性: deviceList=${deviceList.size}, queryList=${queryList.size}, tvHistoryTitle=${binding.tvHistoryTitle.visibility}, rlvBluetooth=${binding.rlvBluetooth.visibility}, llMainListener=${binding.llMainListener.visibility}, llListenerLoading=${binding.llListenerLoading.visibility}" }
                        deviceList.forEachIndexed { i, device ->
                            LogUtil.i(TAG) { "history[$i] = $device" }
                        }
                        otherDeviceList.forEachIndexed { i, device ->
                            LogUtil.i(TAG) { "other[$i] = $device" }
                        }

                        // Both adapters get the freshly rebuilt lists after all flags and
                        // visibilities are set.
                        wirelessMonitoringAdapter?.updateDataList(deviceList)
                        otherDevicesAdapter?.updateDataList(otherDeviceList)

                        // 有设备数据后关闭加载弹窗
                        if (deviceList.isNotEmpty() || otherDeviceList.isNotEmpty()) {
                            showLoadingDialog(false)
                        }
                    }

                    is WirelessMonitoringUIState.WirelessMonitoringConnectState -> {
                        // Re-renders the existing lists without rebuilding them, for example to
                        // reflect isConnectLoading flags set on click.
                        wirelessMonitoringAdapter?.updateDataList(deviceList)
                        otherDevicesAdapter?.updateDataList(otherDeviceList)
                    }

                    is WirelessMonitoringUIState.WirelessMonitoringInqCompleteState -> {
                        LogUtil.i(TAG) { "WirelessMonitoringInqCompleteState: $state" }
                        // Only stops the other-title spinner; the lists are left untouched.
                        updateOtherTitleLoading(false)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears both animations and the adapters' resources, then cancels mainScope.
        stopRotateAnimation()
        binding.ivOtherLoading.clearAnimation()
        otherLoadingAnimation = null
        wirelessMonitoringAdapter?.onDestroy()
        otherDevicesAdapter?.onDestroy()
        mainScope.cancel()
    }

    internal fun showLoadingDialog(show: Boolean) {
        // Swaps two panels instead of opening a dialog: llListenerLoading replaces llMainListener
        // while the logo spins.
        if (show) {
            binding.tvListenerLoadingDesc.text = "${getString(LCR.string.listener_searching)}${getString(LCR.string.main_listener_desc)}"
            // The image depends on two flags, phone receiver or not and overseas or not, giving
            // four possible drawables.
            if (Device6303DataManager.isPhoneRx()) {
                if (Util.isOverseas()) {
                    binding.ivListenerLoading.setImageResource(R.mipmap.ic_phone_rx_wireless_loading_oversea)
                } else {
                    binding.ivListenerLoading.setImageResource(R.mipmap.ic_phone_rx_wireless_loading)
                }
            } else {
                if (Util.isOverseas()) {
                    binding.ivListenerLoading.setImageResource(R.mipmap.ic_camera_rx_wireless_loading_oversea)
                } else {
                    binding.ivListenerLoading.setImageResource(R.mipmap.ic_camera_rx_wireless_loading)
                }
            }
            binding.llListenerLoading.visibility = android.view.View.VISIBLE
            binding.llMainListener.visibility = android.view.View.GONE
            startRotateAnimation()
        } else {
            binding.llListenerLoading.visibility = android.view.View.GONE
            binding.llMainListener.visibility = android.view.View.VISIBLE
            stopRotateAnimation()
        }
    }

    /**
     * One full turn (0 to 360 degrees) per 1000 ms about the view's centre, repeating forever at
     * constant speed.
     */
    private fun startRotateAnimation() {
        if (rotateAnimation == null) {
            rotateAnimation = RotateAnimation(
                0f, 360f,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                duration = 1000
                repeatCount = android.view.animation.Animation.INFINITE
                interpolator = LinearInterpolator()
            }
        }
        binding.ivListenerLoadingLogo.startAnimation(rotateAnimation)
    }

    private fun stopRotateAnimation() {
        // Nulling the field makes the next startRotateAnimation build a new instance.
        binding.ivListenerLoadingLogo.clearAnimation()
        rotateAnimation = null
    }

    /**
     * 根据搜索状态更新「其他」区标题行的 loading 动画
     */
    internal fun updateOtherTitleLoading(isInquiring: Boolean) {
        // The animation is created once and reused; when not inquiring the icon is cleared and
        // hidden rather than just paused.
        if (isInquiring) {
            if (otherLoadingAnimation == null) {
                otherLoadingAnimation = RotateAnimation(
                    0f, 360f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f
                ).apply {
                    duration = 1000
                    repeatCount = android.view.animation.Animation.INFINITE
                    interpolator = LinearInterpolator()
                }
            }
            binding.ivOtherLoading.visibility = android.view.View.VISIBLE
            binding.ivOtherLoading.startAnimation(otherLoadingAnimation)
        } else {
            binding.ivOtherLoading.clearAnimation()
            binding.ivOtherLoading.visibility = android.view.View.GONE
        }
    }

    /**
     * 启用 edge-to-edge，并为标题栏和底部布局设置系统栏边距
     */
    private fun initEdgeToEdgeAdapter() {
        // Transparent, dark-style system bars let content draw behind them; the insets helpers
        // below pad the title bar and bottom layout back into view.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // Display-cutout mode exists only from API 28 (P), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsets(binding.titleBarView)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.llWirelessMonitor)
    }

    /**
     * MAX_DEVICE_DISPLAY_COUNT caps history plus other rows together, while
     * MAX_HISTORY_DEVICE_COUNT caps paired entries only, not counting the connected one.
     */
    companion object {
        private const val TAG = "WirelessMonitoringActivity"
        /**
         * 设备列表最大显示数量（含已连接设备 + 历史列表 + 搜索列表）
         * 规则：最多 20 台，超过必须丢弃；连接设备始终放在历史列表中
         */
        private const val MAX_DEVICE_DISPLAY_COUNT = 20
        /** 历史列表最大数量 */
        private const val MAX_HISTORY_DEVICE_COUNT = 3
    }
}
