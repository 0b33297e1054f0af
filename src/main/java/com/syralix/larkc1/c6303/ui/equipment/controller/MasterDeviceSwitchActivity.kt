/*
 * Shows the main receiver's name, battery and control marker above a swipeable list of connected
 * sub receivers, and lets the user make a sub receiver the main one. Each emission of
 * Device6303DataManager.heartBeatDataFlow rebuilds deviceList through refreshData and dismisses
 * the loading dialog. Tapping a row opens its menu and dispatches an LED intent for that receiver.
 * Pressing the menu item shows the loading dialog and dispatches SetMainRxIntent; the next
 * heartbeat emission or an 8-second timeout closes the dialog. onStart and onStop send start and
 * stop intents to the view model.
 */
package com.syralix.larkc1.c6303.ui.equipment.controller

import android.graphics.Color
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.common.widget.LoadingDialog
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuCreator
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuItem
import com.syralix.application.common.widget.recyclerview.swipe.listener.OnItemMenuClickListener
import com.syralix.larkc1.c6303.databinding.ActivityMasterDeviceSwitchBinding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.equipment.adapter.MasterDeviceSwitchAdapter
import com.syralix.larkc1.c6303.ui.equipment.entity.MasterDeviceSwitchData
import com.syralix.larkc1.c6303.ui.view.LinearVerticalItemDecoration
import com.syralix.larkc1.c6303.viewmodel.MasterDeviceSwitchViewModel
import com.syralix.larkc1.c6303.viewmodel.getDeviceConnectedList
import com.syralix.larkc1.c6303.viewmodel.getRxBattery
import com.syralix.larkc1.c6303.viewmodel.userintent.MasterDeviceSwitchIntent
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 主从切换
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/equipment/master-switch")
class MasterDeviceSwitchActivity :
    BaseUSBActivity<ActivityMasterDeviceSwitchBinding, MasterDeviceSwitchViewModel>(
        ActivityMasterDeviceSwitchBinding::inflate, false
    ) {
    private var masterDeviceSwitchAdapter: MasterDeviceSwitchAdapter? = null
    /**
     * Holds only the sub receivers, in the same order as the adapter rows. Positions from row
     * clicks, the menu creator and menu clicks all index into this list, so it must be rebuilt and
     * handed to the adapter together.
     */
    private val deviceList: MutableList<MasterDeviceSwitchData> = mutableListOf()

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Separate from lifecycleScope and used only for the dialog timeout; onDestroy cancels it.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)

    /**
     * Sets the dialog text once for every later switch, builds each row's swipe menu through
     * mSwipeMenuCreator, routes menu presses to itemMenuClickListener and turns off drag.
     */
    override fun initView() {
        initEdgeToEdgeAdapter()
        loadingDialog.setContent(getString(R.string.master_slave_switching))
        loadingDialog.setMessageVisible()
        val space = SizeUtils.dp2px(8F)
        binding.rlvDeviceSwitch.setSwipeMenuCreator(mSwipeMenuCreator)
        binding.rlvDeviceSwitch.setOnItemMenuClickListener(itemMenuClickListener)
        binding.rlvDeviceSwitch.setLongPressDragEnabled(false)
        masterDeviceSwitchAdapter = MasterDeviceSwitchAdapter(this)
        binding.rlvDeviceSwitch.setAdapter(masterDeviceSwitchAdapter)
        binding.rlvDeviceSwitch.setLayoutManager(LinearLayoutManager(this))
        binding.rlvDeviceSwitch.addItemDecoration(LinearVerticalItemDecoration(space))
        masterDeviceSwitchAdapter?.setOnClickListener(object :
            MasterDeviceSwitchAdapter.OnClickListener {
            /**
             * 打开菜单并让所选接收器通过指示灯提示
             */
            override fun onClick(position: Int) {
                // Guards against a click that arrives after refreshData has made the list shorter.
                if (position < deviceList.size) {
                    binding.rlvDeviceSwitch.smoothOpenRightMenu(position)
                    viewModel.dispatch(
                        MasterDeviceSwitchIntent.SetUiConnectLedCtrlIntent(
                            Device6303DataManager.rxDeviceIdToIndex(deviceList[position].deviceId),
                            5
                        )
                    )
                }
            }

            override fun onMoreClick(position: Int) {
                binding.rlvDeviceSwitch.smoothOpenRightMenu(position)
            }
        })
        this.binding.titleBarView.leftView.setOnClickListener {
            this.finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with OnStopIntent in onStop, so view-model work runs only while the activity is
        // visible.
        viewModel.dispatch(MasterDeviceSwitchIntent.OnStartIntent(1500))
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(MasterDeviceSwitchIntent.OnStopIntent)
    }

    private fun refreshData() {
        // Closes any open menu before the rows are replaced, because that menu was built for the
        // old row at its position.
        binding.rlvDeviceSwitch.smoothCloseMenu()
        deviceList.clear()
        val connectedList = getDeviceConnectedList()
        val mainRxInfo = connectedList.firstOrNull {
            it.isMainRx
        }
        connectedList.forEach {
            LogUtil.i(TAG) { "list = ${it.deviceId} ${it.deviceName}" }
        }
        //更新当前电池和名字
        if (mainRxInfo != null) {
            // A battery value of -1 means no reading. The name then gets the phone_rx prefix and
            // the battery view is hidden. Any value of 0 or more is shown and flagged low at 6 or
            // below, so 6 is low and 7 is not.
            val rxPower = getRxBattery(Device6303DataManager.rxDeviceIdToIndex(mainRxInfo.deviceId))
            binding.tvDeviceName.text =
                if (rxPower == -1) {
                    getString(R.string.phone_rx) + mainRxInfo.deviceName
                } else {
                    getString(R.string.camera_rx) + mainRxInfo.deviceName
                }
            if (rxPower >= 0) {
                binding.tvDeviceBattery.isVisible = true
                binding.tvDeviceBattery.setProgress(rxPower, rxPower <= 6)
            } else {
                binding.tvDeviceBattery.isVisible = false
            }
            // This is null until a heartbeat has arrived, so the current-device marker stays
            // hidden until then.
            val controlDeviceId =
                Device6303DataManager.heartBeatDataFlow.value?.run {
                    Device6303DataManager.rxIndexToDeviceId(this.currentRxDeviceId)
                }
            val mainRxInfoDeviceId = mainRxInfo.deviceId
            binding.ivDeviceCurrent.isVisible = ((controlDeviceId != null
                    && mainRxInfoDeviceId == controlDeviceId))
        }
        //更新从接收器
        val subRxList = connectedList.filter {
            it.type == DeviceControlConstant.Device6303Type.RX_SUB
        }
        // Only RX_SUB receivers become rows. The main receiver is shown separately above them.
        subRxList.forEach {
            LogUtil.i(TAG) { "subRxList = ${it.deviceId} ${it.deviceName}" }
            // A row is enabled, and so gets a swipe menu, when the heartbeat reports this side as
            // main or names this row's device as the current receiver. With no heartbeat yet, both
            // tests are false.
            val isEnable =
                (Device6303DataManager.heartBeatDataFlow.value?.isMainRx == true) ||
                        (Device6303DataManager.heartBeatDataFlow.value?.let { heartInfo ->
                            Device6303DataManager.rxIndexToDeviceId(heartInfo.currentRxDeviceId) == it.deviceId
                        } ?: false)
            LogUtil.i(TAG) {
                "isEnable = $isEnable currentRxDeviceId = ${
                    Device6303DataManager.heartBeatDataFlow.value?.let {
                        Device6303DataManager.rxIndexToDeviceId(
                            it.currentRxDeviceId
                        )
                    }
                } deviceId = ${it.deviceId}"
            }
            // The final argument marks the row whose device is the heartbeat's current receiver.
            // The name prefix uses the same -1 battery rule as the main receiver.
            deviceList.add(
                MasterDeviceSwitchData(
                    it.deviceId,
                    if (getRxBattery(Device6303DataManager.rxDeviceIdToIndex(it.deviceId)) == -1) {
                        getString(R.string.phone_rx) + it.deviceName
                    } else {
                        getString(R.string.camera_rx) + it.deviceName
                    },
                    getRxBattery(Device6303DataManager.rxDeviceIdToIndex(it.deviceId)),
                    isEnable,
                    (Device6303DataManager.heartBeatDataFlow.value?.let {
                        Device6303DataManager.rxIndexToDeviceId(it.currentRxDeviceId)
                    } == it.deviceId)
                )
            )
        }
        masterDeviceSwitchAdapter?.updateDataList(deviceList)
        // Hides the sub-receiver heading when there are no rows.
        if (subRxList.isEmpty()) {
            binding.tvDeviceTitleSub.isVisible = false
        } else {
            binding.tvDeviceTitleSub.isVisible = true
        }
    }

    override fun initData() {
        // Fills the screen from the current connection data before any heartbeat is collected.
        refreshData()
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // Because the state is CREATED, collection keeps running while the activity is stopped
            // and ends only when it is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                Device6303DataManager.heartBeatDataFlow.collect {
                    refreshData()
                    // Any emission ends the switching dialog, not only one that confirms the new
                    // main receiver.
                    showLoadingDialog(false)
                }
            }
        }
    }

    private fun showLoadingDialog(show: Boolean) {
        // The isShowing check stops a second show, and a second timer, while one dialog is already
        // up. After 8000 ms the timer dismisses the dialog if no heartbeat has done so first.
        if (show && !loadingDialog.isShowing) {
            loadingDialog.show()
            mainScope.launch {
                delay(8000)
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
        } else if (!show && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog so it does not outlive the window. Cancelling mainScope then drops
        // any pending timeout.
        showLoadingDialog(false)
        mainScope.cancel()
    }

    /**
     * Only enabled rows get a menu item, so disabled rows offer nothing to press when swiped.
     */
    private val mSwipeMenuCreator = SwipeMenuCreator { _, swipeRightMenu, position ->
        if (position < deviceList.size && deviceList[position].isEnable) {
            val width = SizeUtils.dp2px(52F)
            swipeRightMenu.addMenuItem(
                SwipeMenuItem(this).setBackground(com.syralix.application.common.R.drawable.shape_bg_corner16dp_blue)
                    .setImage(com.syralix.larkc1.c6303.R.mipmap.ic_set_master).setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }

    private val itemMenuClickListener = OnItemMenuClickListener { bridge, position ->
        bridge.closeMenu()
        val direction = bridge.direction
        val menuPosition = bridge.position
        // 仅处理右侧菜单的第一项
        if (direction == -1 && menuPosition == 0) {
            // The dialog stays up until a heartbeat arrives or the 8-second timeout passes. The
            // row's device id is turned into a receiver index for the view model.
            showLoadingDialog(true)
            viewModel.dispatch(
                MasterDeviceSwitchIntent.SetMainRxIntent(
                    Device6303DataManager.rxDeviceIdToIndex(deviceList[position].deviceId)
                )
            )
        }
    }

    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // Short-edge cutout mode exists only from API 28, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // After edge-to-edge the bars are transparent and drawn over content. The title bar takes
        // the status-bar inset, and llWirelessMonitor gets padding for the navigation-bar inset.
        val statusBarHeight = binding.titleBarView
        WindowInsetsHelper.setStatusBarInsets(statusBarHeight)
        val navigationBackRoot = binding.llWirelessMonitor
        WindowInsetsHelper.setNavigationBarInsetsPadding(navigationBackRoot)
    }
}
