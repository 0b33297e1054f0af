package com.syralix.larkc1.c6303.ui.setting.controller

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.entities.Firmware6303Info
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6303.databinding.ActivityDeviceVersionUpgrade6303Binding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.setting.adapter.DeviceVersion6303Adapter
import com.syralix.larkc1.c6303.ui.setting.entity.FirmwareUpgrading6303Bean
import com.syralix.larkc1.c6303.viewmodel.DeviceVersion6303ViewModel
import com.syralix.larkc1.c6303.viewmodel.getRxBattery
import com.syralix.larkc1.c6303.viewmodel.getTxBattery
import com.syralix.larkc1.c6303.viewmodel.uistate.FirmwareUpgrade6303UiState
import com.syralix.larkc1.c6303.viewmodel.userintent.FirmwareUpgrade6303Intent
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.Device6303Type
import com.syralix.protocol.core.sound.data.HLHeartInfo6303Entity
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch

//固件升级页面
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/setting/device-version")
class DeviceVersionUpgrade6303Activity :
    BaseUSBActivity<ActivityDeviceVersionUpgrade6303Binding, DeviceVersion6303ViewModel>(ActivityDeviceVersionUpgrade6303Binding::inflate, false) {

    companion object {
        val FORECE_UPDATE_TAG = "isForceUpgrade"
    }

    //接收端版本适配器
    private var deviceVersionAdapter: DeviceVersion6303Adapter? = null

    //发射端版本适配器
    private var deviceVersionTxAdapter: DeviceVersion6303Adapter? = null

    //设备固件信息列表
    private val otaList = mutableListOf<Firmware6303Info>()

    //是否强制更新
    private var isForceUpdate = false

    // 接收端列表
    private val updatedDeviceVersionList = mutableListOf<FirmwareUpgrading6303Bean>()

    // 发射端列表
    private val updatedDeviceVersionTxList = mutableListOf<FirmwareUpgrading6303Bean>()

    //是否为主接收端
    private var isMaster = false

    //热销商品信息
    var hotShop: Firmware6303Info? = null

    override fun initData() {
    }

    override fun initView() {
        // The role is read once, when the view is created; if the main receiver changes later, the
        // start button's visibility does not follow it.
        isMaster =
            (Device6303DataManager.heartBeatDataFlow.value as? HLHeartInfo6303Entity)?.isMainRx()
                ?: false
        initEdgeToEdgeAdapter()
        binding.titleBarView.apply {
            WindowInsetsHelper.setStatusBarInsets(this)
        }
        binding.tvOtaStart.apply {
            WindowInsetsHelper.setNavigationBarInsets(this)
        }
        binding.tvOtaStart.visibility = View.INVISIBLE
        deviceVersionAdapter = DeviceVersion6303Adapter()
        deviceVersionTxAdapter = DeviceVersion6303Adapter()
        binding.rvDeviceVersion.apply {
            adapter = deviceVersionAdapter
            // Item animations are turned off so that the full list replacement in updateDataList
            // does not trigger change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@DeviceVersionUpgrade6303Activity)
        }

        binding.rvDeviceVersionTx.apply {
            adapter = deviceVersionTxAdapter
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@DeviceVersionUpgrade6303Activity)
        }


        binding.titleBarView.leftView.setOnClickListener {
            // During a forced update, both the title-bar back button and the system back press do
            // nothing, so the user cannot leave this screen.
            if (isForceUpdate) {
                return@setOnClickListener
            }
            finish()
        }

        binding.tvOtaStart.setOnClickListener {
            var errorString = ""
            for (info in otaList) {
                if (info.deviceType == Device6303Type.RX || info.deviceType == Device6303Type.RX_SUB) {
                    val rxIndex = Device6303DataManager.rxDeviceIdToIndex(info.deviceId)
                    val percent = getRxBattery(rxIndex)
                    // A value of -1 means the battery level is unknown and is not treated as low;
                    // any known level of 6 or below blocks the upgrade and names the first such
                    // device.
                    if (percent != -1 && percent <= 6) {
                        errorString = getString(R.string.battery_too_low, info.deviceName)
                        break
                    }
                }

                if (info.deviceType == Device6303Type.TX) {
                    val percent = getTxBattery(info.deviceId)
                    if (percent != -1 && percent <= 6) {
                        errorString = getString(R.string.battery_too_low, info.deviceName)
                        break
                    }
                }

            }
            if (errorString.isNotEmpty()) {
                ToastUtils.showShort(errorString)
                return@setOnClickListener
            }
            if (!DeviceDataManager.isNetworkAvailable(this)) {
                // The network check runs only after every battery check passes, so a low-battery
                // toast takes precedence over a network-error toast.
                ToastUtils.showShort(getString(R.string.network_error))
                return@setOnClickListener
            }

            // The devices are sent to the upgrade screen in a fixed order: main RX first, then
            // RX_SUB, then TX. Only the first device of each type is kept, so any further
            // duplicates in otaList are dropped.
            val sortList = mutableListOf<Firmware6303Info>()
            otaList.find { it.deviceType == Device6303Type.RX }?.let { sortList.add(it) }
            otaList.find { it.deviceType == Device6303Type.RX_SUB }?.let { sortList.add(it) }
            otaList.find { it.deviceType == Device6303Type.TX }?.let { sortList.add(it) }

            sortList.forEach {
                LogUtil.i(TAG) { "otaList device = $it" }
            }
            ActivityUtils.startActivity(Bundle().apply {
                //传递otaList
                putParcelableArrayList("ota_list", ArrayList(sortList))
                //传递热销商品
                putParcelable("ota_hot_shop", hotShop)
            }, FirmwareUpgrade6303Activity::class.java)
        }

    }

    /**
     * This follows the same rule as the title-bar back button: while isForceUpdate is true, back
     * presses are swallowed.
     */
    override fun onBackPressed() {
        if (isForceUpdate) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The version check is dispatched before isForceUpdate is read from the intent; the flag
        // only affects back navigation, so this order does not matter.
        viewModel.dispatch(FirmwareUpgrade6303Intent.CheckDeviceVersion())
        isForceUpdate = intent.getBooleanExtra(FORECE_UPDATE_TAG, false)
    }

    fun checkNewVersion(list: List<Firmware6303Info>) {
        // All three lists are cleared before they are refilled, so each new check result replaces
        // the previous one instead of adding to it.
        otaList.clear()
        updatedDeviceVersionList.clear()
        updatedDeviceVersionTxList.clear()
        otaList.addAll(list)
        val currentRxDeviceId =
            (Device6303DataManager.heartBeatDataFlow.value as? HLHeartInfo6303Entity)?.currentRxDeviceId
                ?: 0x0.toByte()
        list.forEach {
            LogUtil.i(TAG) { "otaList = $it " }
            val item = FirmwareUpgrading6303Bean()
            item.deviceType = it.deviceType
            item.needUpgrade = it.isNeedUpgrade
            item.version = it.deviceVersion
            item.deviceName = it.deviceName
            val deviceId = it.deviceId
            // The current RX id from the heartbeat is mapped through rxIndexToDeviceId before it
            // is compared, and a missing heartbeat falls back to zero.
            val rxIndexToDeviceId =
                Device6303DataManager.rxIndexToDeviceId(currentRxDeviceId)
            item.isCurrentRx = deviceId == rxIndexToDeviceId
            // 适配新的版本字段：如果是2T2R设备使用新版本，其他使用原版本
            val newVersionName = if (Device6303DataManager.heartBeatDataFlow.value?.is4t4r() != false) {
                // 4T4R设备或无心跳数据时使用原版本
                it.info.versionName
            } else {
                // 2T2R设备使用新版本，为空时为空字符串
                it.info2t2r?.versionName ?: ""
            }
            item.newVersion = newVersionName
            when (it.deviceType) {
                Device6303Type.TX -> {
                    LogUtil.i(TAG) { "updatedDeviceVersionTxList = $item " }
                    updatedDeviceVersionTxList.add(item)
                }

                else -> {
                    LogUtil.i(TAG) { "updatedDeviceVersionList = $item " }
                    updatedDeviceVersionList.add(item)
                }
            }
        }
        // A result of 0 means the main RX is already first, and -1 means there is none; only a
        // positive index moves the main RX to the top of the receiver list.
        val index =
            updatedDeviceVersionList.indexOfFirst { it.deviceType == Device6303Type.RX }
        if (index > 0) {
            val item = updatedDeviceVersionList.removeAt(index)
            updatedDeviceVersionList.add(0, item)
        }
        deviceVersionAdapter?.updateDataList(updatedDeviceVersionList)
        deviceVersionTxAdapter?.updateDataList(updatedDeviceVersionTxList)

        // The start button appears only when this phone is connected to the main receiver and at
        // least one firmware entry exists. INVISIBLE keeps its layout space, so the list does not
        // shift when the button appears.
        if (isMaster && otaList.isNotEmpty()) {
            binding.tvOtaStart.visibility = View.VISIBLE
        } else {
            binding.tvOtaStart.visibility = View.INVISIBLE
        }
    }

    override fun initFlow() {
        // Only DeviceCheckUpgradeInfo states are handled here; the hot-shop entry is stored first
        // so that it is ready before the start button can appear.
        lifecycleScope.launch {
            viewModel.uiStateFlow.collect { uiState ->
                when (uiState) {
                    is FirmwareUpgrade6303UiState.DeviceCheckUpgradeInfo -> {
                        hotShop = uiState.hotShop
                        checkNewVersion(uiState.firmwareList)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The heartbeat runs only while the screen is visible: it starts in onStart and stops in
     * onStop.
     */
    override fun onStart() {
        super.onStart()
        viewModel.dispatch(FirmwareUpgrade6303Intent.StartHeartIntent)
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(FirmwareUpgrade6303Intent.StopHeartIntent)
    }

    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // The cutout mode is only available on Android P and above; it lets the content extend
        // into the display cutout area along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

}
