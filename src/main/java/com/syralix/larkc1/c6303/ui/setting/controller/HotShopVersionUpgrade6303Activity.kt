/*
 * Shows the hot-shoe firmware version row and lets the user open the upgrade screen. onCreate asks
 * the view model for a version check. initFlow collects the resulting DeviceCheckUpgradeInfo
 * state, keeps its firmware info in hotShop, relabels it and passes a one-element or empty list to
 * updateUI. updateUI rebuilds the adapter rows and sets the start button's visibility. The start
 * button sends hotShop under "ota_accessories" to HotShopUpgrade6303Activity. The heartbeat is
 * started in onStart and stopped in onStop, and its latest value decides isMaster and which
 * version name is displayed.
 */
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
import com.syralix.application.common.util.WindowInsetsHelper.setNavigationBarInsets
import com.syralix.application.common.util.WindowInsetsHelper.setStatusBarInsets
import com.syralix.application.httpcommon.entities.Firmware6303Info
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6303.databinding.ActivityHotShoeVersionUpgrade6303Binding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.setting.adapter.DeviceVersion6303Adapter
import com.syralix.larkc1.c6303.ui.setting.entity.FirmwareUpgrading6303Bean
import com.syralix.larkc1.c6303.viewmodel.HotShoeVersion6303ViewModel
import com.syralix.larkc1.c6303.viewmodel.uistate.HotShoeUpgrade6303UiState
import com.syralix.larkc1.c6303.viewmodel.userintent.HotShoeUpgrade6303Intent
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import kotlinx.coroutines.launch

@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/setting/hotshop-version")
class HotShopVersionUpgrade6303Activity :
    BaseUSBActivity<ActivityHotShoeVersionUpgrade6303Binding, HotShoeVersion6303ViewModel>(
        ActivityHotShoeVersionUpgrade6303Binding::inflate,
        false
    ) {
    /**
     * Copy of the last list given to updateUI; whether it is empty decides if the start button can
     * appear.
     */
    private val otaList = arrayListOf<Firmware6303Info>()
    private val updatedDeviceVersionList = arrayListOf<FirmwareUpgrading6303Bean>()
    /**
     * Latest firmware info from the view model, or null when none was reported; null makes the
     * start button show the latest-version toast instead of navigating.
     */
    var hotShop: Firmware6303Info? = null
    private var deviceVersionAdapter: DeviceVersion6303Adapter? = null
    /**
     * Read once in initView from the current heartbeat value, so later heartbeats do not change
     * it; false when no heartbeat has arrived yet.
     */
    private var isMaster = false

    override fun initData() {

    }

    override fun initView() {
        isMaster = Device6303DataManager.heartBeatDataFlow.value?.isMainRx ?: false
        initEdgeToEdgeAdapter()
        binding.titleBarView.setStatusBarInsets()
        setNavigationBarInsets(binding.tvOtaStart)
        // Stays hidden until updateUI decides otherwise.
        binding.tvOtaStart.visibility = View.INVISIBLE

        deviceVersionAdapter = DeviceVersion6303Adapter()
        binding.rvDeviceVersion.adapter = deviceVersionAdapter
        // No item animator, so replacing the rows in updateUI is not animated.
        binding.rvDeviceVersion.itemAnimator = null
        binding.rvDeviceVersion.layoutManager = LinearLayoutManager(this)

        binding.titleBarView.leftView.setOnClickListener {
            finish()
        }
        binding.tvOtaStart.setOnClickListener {
            // Network is checked before anything else, so without a connection neither navigation
            // nor the latest-version toast happens.
            if (!DeviceDataManager.isNetworkAvailable(this)) {
                ToastUtils.showShort(getString(R.string.network_error))
                return@setOnClickListener
            }

            val bundle = Bundle()
            val deviceList = arrayListOf<Firmware6303Info>()
            hotShop?.let { hotShopInfo -> deviceList.add(hotShopInfo) }
            bundle.putParcelableArrayList(
                "ota_accessories",
                deviceList
            )
            // The bundle is built first, but it is only used when hotShop exists; otherwise the
            // user is told the firmware is current.
            if (hotShop != null) {
                ActivityUtils.startActivity(bundle, HotShopUpgrade6303Activity::class.java)
            } else {
                ToastUtils.showShort(getString(R.string.currently_the_latest_version))
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requests the check once per creation; the answer comes back through uiStateFlow in
        // initFlow.
        viewModel.dispatch(HotShoeUpgrade6303Intent.CheckDeviceVersion())
    }

    /**
     * Clears and rebuilds both lists each time. Example: one entry, with a heartbeat that is not
     * 4T4R and a null info2t2r, gives one row whose newVersion is "".
     */
    fun updateUI(deviceList: List<Firmware6303Info>) {
        updatedDeviceVersionList.clear()
        otaList.clear()
        otaList.addAll(deviceList)

        for (deviceVersion in deviceList) {
            val deviceVersionBean = FirmwareUpgrading6303Bean()
            deviceVersionBean.deviceType = deviceVersion.deviceType
            deviceVersionBean.isNeedUpgrade = deviceVersion.isNeedUpgrade
            deviceVersionBean.version = deviceVersion.deviceVersion
            deviceVersionBean.deviceName = deviceVersion.deviceName
            // Read again on each iteration, so every row uses the heartbeat value current at that
            // moment.
            val heartInfo = Device6303DataManager.heartBeatDataFlow.value
            // Only a known 2T2R setup uses the 2T2R firmware info
            deviceVersionBean.newVersion = if (heartInfo != null && !heartInfo.is4t4r) {
                deviceVersion.info2t2r?.versionName ?: ""
            } else {
                // Used for 4T4R setups and also when no heartbeat value exists yet.
                deviceVersion.info.versionName
            }
            updatedDeviceVersionList.add(deviceVersionBean)
        }
        deviceVersionAdapter?.updateDataList(updatedDeviceVersionList)
        // Visible only when isMaster and the list is non-empty. A null hotShop gives an empty
        // list, so the button stays hidden.
        if (isMaster) {
            if (otaList.isNotEmpty()) {
                binding.tvOtaStart.visibility = View.VISIBLE
            } else {
                binding.tvOtaStart.visibility = View.INVISIBLE
            }
        } else {
            binding.tvOtaStart.visibility = View.INVISIBLE
        }
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // Collects for the lifetime of lifecycleScope; all states other than
            // DeviceCheckUpgradeInfo are ignored.
            viewModel.uiStateFlow.collect {
                when (it) {
                    is HotShoeUpgrade6303UiState.DeviceCheckUpgradeInfo -> {
                        hotShop = it.hotShop
                        val hotShopList = mutableListOf<Firmware6303Info>().apply {
                            hotShop?.let {
                                // Renames the same object held in hotShop, so the bundle built
                                // later also carries this localized name.
                                it.deviceName =
                                    getString(R.string.hot_shop_version)
                                add(it)
                            }
                        }
                        updateUI(hotShopList)
                    }
                    else -> {

                    }
                }
            }
        }


    }

    override fun onStart() {
        super.onStart()
        // Paired with StopHeartIntent in onStop, so the heartbeat runs only while the activity is
        // started.
        viewModel.dispatch(HotShoeUpgrade6303Intent.StartHeartIntent)
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(HotShoeUpgrade6303Intent.StopHeartIntent)
    }

    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // Display cutout mode needs API 28 (P), so it is set only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}
