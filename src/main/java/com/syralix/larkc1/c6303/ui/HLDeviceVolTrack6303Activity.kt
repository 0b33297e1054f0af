/*
 * Runs the home screen for a 6303 receiver attached over USB. It has an equipment page and a canto
 * page in a ViewPager2 that only the bottom tabs can switch. Each tab change and each
 * onStart/onStop goes through switchHeartBeatTo or stopHeartBeat, which send view-model intents so
 * that only one page's heartbeat stream runs at a time. Flows collected in initFlow handle the
 * jump to wireless monitoring, firmware checks, the listener entry state and a single
 * device-connect report. Firmware results go to showUpdateDialog, which rate-limits one reused
 * upgrade dialog using stored timestamps. A USB detach, or ten bulk-transfer failures within
 * fifteen seconds, sets DeviceConnectVariable.isUsbNeedReconnect and closes the page.
 */
package com.syralix.larkc1.c6303.ui

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.HexUtil
import com.syralix.application.common.util.SPUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.entities.Firmware6303Info
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6303.analytics.C6303AnalyticsReporter
import com.syralix.larkc1.c6303.databinding.ActivityHlDeviceVolTrack6303Binding
import com.syralix.larkc1.c6303.ui.canto.controller.BelCantoFragment
import com.syralix.larkc1.c6303.ui.canto.event.FinishPageEvent
import com.syralix.larkc1.c6303.ui.equipment.controller.EquipmentFragment
import com.syralix.larkc1.c6303.ui.equipment.controller.WirelessMonitoringActivity
import com.syralix.larkc1.c6303.ui.equipment.dialog.VersionUpgradeDialog
import com.syralix.larkc1.c6303.ui.setting.controller.DeviceVersionUpgrade6303Activity
import com.syralix.larkc1.c6303.ui.view.HLViewPagerAdapter
import com.syralix.larkc1.c6303.util.UsbCheckUtil
import com.syralix.larkc1.c6303.viewmodel.HLDeviceVolTrack6303ViewModel
import com.syralix.larkc1.c6303.viewmodel.getDeviceConnectedList
import com.syralix.larkc1.c6303.viewmodel.getLatestFirmwareUpdateTimestamp
import com.syralix.larkc1.c6303.viewmodel.getRemoteLatestFirmwareUpdateTime
import com.syralix.larkc1.c6303.viewmodel.getRxBattery
import com.syralix.larkc1.c6303.viewmodel.getTxBattery
import com.syralix.larkc1.c6303.viewmodel.saveLatestFirmwareUpdateTimestamp
import com.syralix.larkc1.c6303.viewmodel.uistate.DeviceVolTrack6303UIState
import com.syralix.larkc1.c6303.viewmodel.userintent.HLDeviceVolTrack6303Intent
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.Device6303Type
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.usbmic.events.UsbBulkTransferFailedEvent
import com.syralix.util.LogUtil
import eightbitlab.com.blurview.RenderScriptBlur
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The route path lets other modules open this screen through ARouter without referring to the
 * class.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/HLDeviceVolTrack6303Activity")
class HLDeviceVolTrack6303Activity :
    BaseUSBActivity<ActivityHlDeviceVolTrack6303Binding, HLDeviceVolTrack6303ViewModel>(
        ActivityHlDeviceVolTrack6303Binding::inflate
    ) {
    /**
     * Companion members are static, so selectedTab is shared by every instance and outlives a
     * recreated activity. VERSION_CHECK and VERSION_UPDATE are only used as the argument of
     * CheckUpgradeInfoIntent. The page constants are tab view IDs, not pager positions.
     */
    companion object {
        val VERSION_CHECK = 0
        val VERSION_UPDATE = 1
        val PAGE_EQUIPMENT = com.syralix.larkc1.c6303.R.id.ct_equipment
        val PAGE_CANTO = com.syralix.larkc1.c6303.R.id.ct_canto
        var selectedTab = PAGE_EQUIPMENT

        /**
         * 时间窗口内达到此次数则判定设备失联，强制重连
         */
        private const val BULK_FAILURE_THRESHOLD =
            10

        /**
         * 时间窗口长度（毫秒）
         */
        private const val BULK_FAILURE_WINDOW_MS = 15_000L
    }

    /**
     * Created in onCreate before super.onCreate, and initView reuses this instance when it is set.
     * The activity calls it for page selection, the setting-icon red dot and the listener entry
     * state.
     */
    var equipmentFragment: EquipmentFragment? = null
    private var belCantoFragment: BelCantoFragment? = null
    /**
     * Limits the device-connect analytics report to one per activity instance.
     */
    private var hasReportedDeviceConnect = false
    /**
     * Built on first need and then reused, so its click listeners are attached only once.
     */
    private var versionUpgradeDialog: VersionUpgradeDialog? = null
    /**
     * Holds the latest firmware list from the upgrade check. evaluateListenerSupport reads it, and
     * so does the dialog's upgrade button at click time.
     */
    private var cachedFirmwareList: List<Firmware6303Info> = emptyList()

    /**
     * 记录 UsbBulkTransferFailedEvent 的时间戳（elapsedRealtime），用于滑动窗口判断
     */
    private val bulkTransferFailureTimestamps = ArrayDeque<Long>()
    override fun onCreate(savedInstanceState: Bundle?) {
        equipmentFragment = EquipmentFragment()
        super.onCreate(savedInstanceState)
        initBlurView()
        initEdgeToEdgeAdapter()
    }

    /**
     * Closes the page when a supported 6303 receiver is attached over USB but HlDevice.productId
     * is still 0. The log names this case as needing a reconnect.
     */
    private fun reconnectIfNeed() {
        val productId = UsbCheckUtil.getFirstProductId(
            this,
            listOf(Product.PRODUCT_6303_RX_PHONE_2CH, Product.PRODUCT_6303_RX_PHONE_4CH, Product.PRODUCT_6303_RX_CAMERA_2CH, Product.PRODUCT_6303_RX_CAMERA_4CH)
        )
        if (productId != null && HlDevice.productId == 0) {
            LogUtil.i(TAG) { "usbProductId is not null, productId is 0, need to reconnect" }
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Neither exit path below returns early, so the heartbeat start and the upgrade check
        // still run during this call.
        reconnectIfNeed()
        if (!UsbCheckUtil.hasAnyProductId(
                this,
                listOf(Product.PRODUCT_6303_RX_PHONE_2CH, Product.PRODUCT_6303_RX_PHONE_4CH, Product.PRODUCT_6303_RX_CAMERA_2CH, Product.PRODUCT_6303_RX_CAMERA_4CH)
            )
        ) {
            LogUtil.i(TAG) { "hasAnyProductId return false" }
            viewModel.finishToHome()
        }

        // onStop reset currentHeartBeatTab to -1, so this always dispatches start intents again
        // for the selected tab.
        startHeartBeat()
        if (selectedTab == PAGE_EQUIPMENT) {
            viewModel.dispatch(HLDeviceVolTrack6303Intent.CheckUpgradeInfoIntent(VERSION_UPDATE))
        }
    }

    /**
     * -1 means no heartbeat stream is running. It differs from both tab IDs, so the next switch
     * always dispatches.
     */
    private var currentHeartBeatTab: Int = -1
    private fun startHeartBeat() {
        switchHeartBeatTo(selectedTab)
    }

    /**
     * Calling this again for the tab already running does nothing, so onPageSelected and onStart
     * can both call it safely. It stops the other page's stream before starting this page's
     * stream, so only one runs at a time. Only the equipment stream takes getHeartTime().
     */
    private fun switchHeartBeatTo(tab: Int) {
        if (currentHeartBeatTab == tab) {
            return
        }
        currentHeartBeatTab = tab

        if (tab == PAGE_EQUIPMENT) {
            viewModel.dispatch(HLDeviceVolTrack6303Intent.OnStopCantoIntent())
            viewModel.dispatch(HLDeviceVolTrack6303Intent.OnStartIntent(getHeartTime()))
        } else {
            viewModel.dispatch(HLDeviceVolTrack6303Intent.OnStopIntent)
            viewModel.dispatch(HLDeviceVolTrack6303Intent.OnStartCantoIntent())
        }
    }

    /**
     * Resets the guard first so the next startHeartBeat dispatches again. It stops only the stream
     * that matches selectedTab, and page selection updates selectedTab together with the running
     * stream.
     */
    private fun stopHeartBeat() {
        currentHeartBeatTab = -1
        if (selectedTab == PAGE_EQUIPMENT) {
            viewModel.dispatch(HLDeviceVolTrack6303Intent.OnStopIntent)
        } else {
            viewModel.dispatch(HLDeviceVolTrack6303Intent.OnStopCantoIntent())
        }
    }

    override fun initView() {
        belCantoFragment = BelCantoFragment()
        // The list order fixes the pager positions: 0 is the equipment page and 1 is the canto
        // page. This matches the mapping in onPageSelected and handleTabClick.
        val fragments = listOf(equipmentFragment ?: EquipmentFragment(), belCantoFragment!!)
        val adapter = HLViewPagerAdapter(this, fragments)
        binding.navHostFragment.apply {
            setAdapter(adapter)
            // With two pages, a limit of 1 keeps both fragments alive. Swiping is turned off, so
            // the tabs are the only way to change pages.
            offscreenPageLimit = 1
            isUserInputEnabled = false
        }
        binding.navHostFragment.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Maps the position back to a tab ID. Each branch first updates the tab styling and
            // selectedTab, then refreshes its page, then switches the heartbeat.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                LogUtil.i(TAG) { "onPageSelected position = $position" }
                when (position) {
                    0 -> {
                        updateSelectedTab(PAGE_EQUIPMENT)
                        equipmentFragment?.onPageSelected()
                        switchHeartBeatTo(PAGE_EQUIPMENT)
                        LogUtil.i(TAG) { "onPageSelected 切到设备页" }
                    }

                    1 -> {
                        LogUtil.i(TAG) { "onPageSelected 切到美声页面" }
                        updateSelectedTab(PAGE_CANTO)
                        belCantoFragment?.refreshData()
                        switchHeartBeatTo(PAGE_CANTO)
                    }
                }
            }
        })
        // Marks equipment as selected before any page callback arrives, which also resets the
        // static selectedTab each time initView runs.
        updateSelectedTab(PAGE_EQUIPMENT)

        binding.ctEquipment.setOnClickListener {
            handleTabClick(PAGE_EQUIPMENT)
        }

        binding.ctCanto.setOnClickListener {
            handleTabClick(PAGE_CANTO)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls return it when this activity instance is
        // reused.
        setIntent(intent)
    }

    override fun initData() {
        viewModel.initData()
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // With CREATED, each collector stays active from creation until destroy, including
            // while another page covers this one.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiStateFlow.collect { uiState ->
                    when (uiState) {
                        is DeviceVolTrack6303UIState.DeviceJumpType -> {
                            LogUtil.i(TAG) {
                                "lastConnectSn = ${Device6303DataManager.lastConnectSn} currentSn = ${Device6303DataManager.currentRxDeviceInfoFlow.value?.sn} jumpType = ${Device6303DataManager.jumpType}"
                            }
                            // Opens wireless monitoring only when the current receiver SN equals
                            // lastConnectSn and jumpType is 1. Both values are then cleared
                            // whether or not they matched, so each jump request is handled at most
                            // once.
                            if (Device6303DataManager.currentRxDeviceInfoFlow.value?.sn == Device6303DataManager.lastConnectSn &&
                                Device6303DataManager.jumpType > 0 &&
                                Device6303DataManager.jumpType == 1
                            ) {
                                startActivity(
                                    Intent(
                                        this@HLDeviceVolTrack6303Activity,
                                        WirelessMonitoringActivity::class.java
                                    )
                                )
                            }
                            Device6303DataManager.lastConnectSn = ""
                            Device6303DataManager.jumpType = 0
                        }

                        is DeviceVolTrack6303UIState.DeviceCheckUpgradeState -> {
                            // The list is cached before evaluateListenerSupport runs, because that
                            // method reads cachedFirmwareList.
                            cachedFirmwareList = uiState.firmwareList
                            evaluateListenerSupport()
                            val force = uiState.firmwareList.firstOrNull { it.isNeedUpgrade }
                            // The setting dot starts true when any entry needs an upgrade. The
                            // listener flag is true when any entry has info.upgradeType 1.
                            // showUpdateDialog receives the listener flag as isForceUpgrade and
                            // the setting flag as isNeedUpgrade.
                            var showSettingRedDot = force?.isNeedUpgrade ?: false
                            val showListenerRedDot =
                                uiState.firmwareList.firstOrNull { it.info.upgradeType == 1 } != null
                            uiState.firmwareList.forEach {
                                LogUtil.i(TAG) { "firmwareList = $it" }
                            }
                            showUpdateDialog(
                                uiState.firmwareList,
                                showListenerRedDot,
                                showSettingRedDot
                            )
                            // This runs after showUpdateDialog, so on a camera receiver a non-null
                            // hotShoe turns on the setting dot without opening the dialog.
                            if (!showSettingRedDot && Device6303DataManager.isCameraRx()) {
                                if (uiState.hotShoe != null) {
                                    LogUtil.i(TAG) { "isCameraRx and hotShoe != null" }
                                    showSettingRedDot = true
                                }
                            }
                            equipmentFragment?.updateSettingImage(showSettingRedDot)
                        }

                        else -> {}
                    }
                }
            }
        }

        // connectState 变化时重新拉取版本信息（版本信息可能已变）
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Only a change in the (rxConnectState, txConnectState) pair triggers a
                // VERSION_CHECK refetch. Changes to other heartbeat fields are ignored, a null
                // entity maps to (null, null), and the first pair collected also triggers a fetch.
                Device6303DataManager.heartBeatDataFlow
                    .map { entity ->
                        Pair(entity?.rxConnectState, entity?.txConnectState)
                    }
                    .distinctUntilChanged()
                    .collect { _ ->
                        LogUtil.i(TAG) { "connectState changed → refetch firmware versions and re-evaluate" }
                        viewModel.dispatch(HLDeviceVolTrack6303Intent.CheckUpgradeInfoIntent(VERSION_CHECK))
                    }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Suspends until receiver info exists, takes just that one value and ends the
                // block, so later receiver changes are not reported.
                val entity =
                    Device6303DataManager.currentRxDeviceInfoFlow.filterNotNull().first()
                if (!hasReportedDeviceConnect) {
                    hasReportedDeviceConnect = true
                    val txDeviceCount =
                        getDeviceConnectedList().count { it.type == Device6303Type.TX }
                    C6303AnalyticsReporter.reportDeviceConnect(
                        txCount = txDeviceCount,
                        deviceVersion = entity.version.joinToString(".") { (it and 0xFF).toString() },
                        deviceSn = entity.sn
                    )
                }
            }
        }


    }

    /**
     * 根据缓存的固件信息 + 当前已连接设备，判断听筒图标状态。
     * - 全部为 v2.0.0.0 及以上: 可用
     * - 全部为 v2.0.0.0 以下或没有可判断的设备: 隐藏
     * - 无法获取版本的设备: 跳过
     * v1/v2 高低版本互斥混连时：禁用
     */
    private fun evaluateListenerSupport() {
        // With no cached firmware there are no versions to compare, so the entry is hidden before
        // the connected list is read.
        if (cachedFirmwareList.isEmpty()) {
            equipmentFragment?.setListenerEntryState(EquipmentFragment.ListenerEntryState.HIDDEN)
            return
        }
        val connectedDevices = getDeviceConnectedList().filter {
            it.type == Device6303Type.RX ||
                    it.type == Device6303Type.RX_SUB ||
                    it.type == Device6303Type.TX
        }
        if (connectedDevices.isEmpty()) {
            equipmentFragment?.setListenerEntryState(EquipmentFragment.ListenerEntryState.HIDDEN)
            return
        }

        val thresholdVersion = "2.0.0.0"
        var v1Count = 0
        var v2Count = 0
        connectedDevices.forEach { connectedDevice ->
            val matchDeviceId = connectedDevice.deviceId
            val firmwareInfo =
                cachedFirmwareList.firstOrNull { it.deviceId == matchDeviceId }
            val deviceVersion = firmwareInfo?.deviceVersion
            if (deviceVersion.isNullOrEmpty()) {
                LogUtil.i(TAG) {
                    "evaluateListenerSupport deviceId=${connectedDevice.deviceId} type=${connectedDevice.type} ver=null skip"
                }
                return@forEach
            }
            val isV2 = HexUtil.compareVersions(deviceVersion, thresholdVersion) >= 0
            if (isV2) {
                v2Count++
            } else {
                v1Count++
            }
            LogUtil.i(TAG) {
                "evaluateListenerSupport deviceId=${connectedDevice.deviceId} type=${connectedDevice.type} ver=$deviceVersion isV2=$isV2"
            }
        }
        val state = when {
            // 混连互斥：同时存在 v1 和 v2 设备，禁用
            v1Count > 0 && v2Count > 0 -> EquipmentFragment.ListenerEntryState.DISABLED_MISMATCH
            // 全部 v2：可用
            v2Count > 0 && v1Count == 0 -> EquipmentFragment.ListenerEntryState.ENABLED
            // 其余情况：隐藏
            else -> EquipmentFragment.ListenerEntryState.HIDDEN
        }
        LogUtil.i(TAG) {
            "evaluateListenerSupport state=$state v1=$v1Count v2=$v2Count deviceCount=${connectedDevices.size}"
        }
        equipmentFragment?.setListenerEntryState(state)
    }

    private fun showUpdateDialog(
        firmwareList: List<Firmware6303Info>,
        isForceUpgrade: Boolean,
        isNeedUpgrade: Boolean
    ) {

        // 本地记录的最新固件时间
        val currentLatestFirmwareUpdateTimestamp = getLatestFirmwareUpdateTimestamp()

        // 远端最新固件时间
        val remoteLatestFirmwareUpdateTime = getRemoteLatestFirmwareUpdateTime(firmwareList)

        // 上次点击弹窗按钮的时间
        val lastVersionUpdateTime = SPUtils.getInstance().getLong("version_update_time", 0L)

        // 取一个当前时间
        val currentTime = System.currentTimeMillis()

        // 是否有新固件: 远端时间晚于本地存的时间
        val force = remoteLatestFirmwareUpdateTime > currentLatestFirmwareUpdateTimestamp

        LogUtil.i(TAG) {
            "showUpdateDialog force show: remoteTime($remoteLatestFirmwareUpdateTime) localTime($currentLatestFirmwareUpdateTimestamp)"
        }


        // The rate limit applies only when isForceUpgrade is false and the remote firmware time is
        // not newer than the stored one. Example: a button press at time T with now = T +
        // VERSION_UPDATE_INTERVAL - 1 skips the dialog, while one millisecond later it is allowed.
        // A stored time of 0, meaning never pressed, never skips.
        if (!isForceUpgrade && !force) {
            val elapsed = currentTime - lastVersionUpdateTime
            val inInterval =
                elapsed < HLDeviceVolTrack6303ViewModel.VERSION_UPDATE_INTERVAL

            if (lastVersionUpdateTime > 0 && inInterval) {
                LogUtil.i(TAG) {
                    "showUpdateDialog skip: no new firmware and still in interval, elapsed=${elapsed}ms limit=${HLDeviceVolTrack6303ViewModel.VERSION_UPDATE_INTERVAL}ms"
                }
                return
            }
        }

        // The dialog appears only when isNeedUpgrade is true and the heartbeat reports isMainRx.
        // Every other case reaches the skip log at the end.
        if (isNeedUpgrade) {
            val heartBeatDataEntity = Device6303DataManager.heartBeatDataFlow.value
            if (heartBeatDataEntity?.isMainRx == true) {
                if (versionUpgradeDialog?.isVisible == true) {
                    LogUtil.i(TAG) { "showUpdateDialog skip: dialog already visible" }
                    return
                }
                // Another page is over the home (its state saved): adding the dialog now would throw, so this
                // check shows none.
                if (supportFragmentManager.isStateSaved) return
                // Both listeners are attached when the dialog is first built. The wait button
                // saves the press time, which restarts the rate-limit window, and closes the
                // activity when the dialog was shown as a forced update.
                if (versionUpgradeDialog == null) {
                    versionUpgradeDialog = VersionUpgradeDialog().apply {
                        setOnWaitClickListener {
                            SPUtils.getInstance()
                                .put("version_update_time", System.currentTimeMillis())
                            if (versionUpgradeDialog?.isForceUpdate == true) {
                                finish()
                            }
                        }
                    }

                    // This listener reads cachedFirmwareList at click time, so it follows the
                    // latest firmware info. Later calls only update versionDesc and isForceUpdate.
                    versionUpgradeDialog?.setOnImmediateClickListener {
                        // The press time is saved before the network check, so even a failed
                        // attempt restarts the rate-limit window.
                        SPUtils.getInstance()
                            .put("version_update_time", System.currentTimeMillis())
                        if (!DeviceDataManager.isNetworkAvailable(this)) {
                            ToastUtils.showShort(getString(com.syralix.larkc1.shared_resource.R.string.network_error))
                        } else {
                            var checkBattery = ""
                            val connectedDevices = getDeviceConnectedList()
                            val connectedDeviceIds = connectedDevices.map { it.deviceId }.toSet()
                            val filteredFirmwareList =
                                cachedFirmwareList.filter { connectedDeviceIds.contains(it.deviceId) }
                            // Checks battery only for firmware entries whose deviceId is currently
                            // connected, and stops at the first low device. RX and RX_SUB battery
                            // comes from the index given by rxDeviceIdToIndex and is skipped on a
                            // phone receiver or when the value is -1. TX battery is read by
                            // deviceId against the same limit of 6.
                            for (firmwareInfo in filteredFirmwareList) {
                                if (firmwareInfo.deviceType == Device6303Type.RX ||
                                    firmwareInfo.deviceType == Device6303Type.RX_SUB
                                ) {
                                    val battery =
                                        getRxBattery(Device6303DataManager.rxDeviceIdToIndex(firmwareInfo.deviceId))
                                    // 手机接收时不检查
                                    if (!Device6303DataManager.isPhoneRx() && battery != -1 && battery <= 6) {
                                        checkBattery =
                                            getString(
                                                com.syralix.larkc1.shared_resource.R.string.battery_too_low,
                                                firmwareInfo.deviceName
                                            )
                                        break
                                    }
                                }
                                if (firmwareInfo.deviceType == Device6303Type.TX) {
                                    val battery = getTxBattery(firmwareInfo.deviceId)
                                    if (battery <= 6) {
                                        checkBattery =
                                            getString(
                                                com.syralix.larkc1.shared_resource.R.string.battery_too_low,
                                                firmwareInfo.deviceName
                                            )
                                        break
                                    }
                                }
                            }

                            // Order of outcomes: if no connected entry needs an upgrade, the
                            // latest-version toast is shown even when a battery is low. Otherwise
                            // a low battery shows its toast. Otherwise the upgrade screen opens
                            // with the dialog's force flag.
                            val targetFirmwareInfo =
                                filteredFirmwareList.firstOrNull { it.isNeedUpgrade }
                            if (targetFirmwareInfo?.isNeedUpgrade != true) {
                                ToastUtils.showShort(getString(com.syralix.larkc1.shared_resource.R.string.currently_the_latest_version))
                            }else if (checkBattery.isNotEmpty()) {
                                ToastUtils.showShort(checkBattery)
                            } else {
                                val upgradeIntent = Intent(
                                    this,
                                    DeviceVersionUpgrade6303Activity::class.java
                                )
                                upgradeIntent.putExtra(
                                    DeviceVersionUpgrade6303Activity.FORECE_UPDATE_TAG,
                                    versionUpgradeDialog?.isForceUpdate == true
                                )
                                startActivity(upgradeIntent)
                            }
                        }
                    }

                }

                // 取远端最新固件时间记录到本地
                saveLatestFirmwareUpdateTimestamp(remoteLatestFirmwareUpdateTime)

                // The remote firmware time was saved just above, so later calls see no newer
                // firmware until the remote time moves ahead. The description is the first
                // non-empty packageDescription, taken from info on a 4t4r heartbeat and from
                // info2t2r otherwise, or an empty string.
                val firmware = if (Device6303DataManager.heartBeatDataFlow.value?.is4t4r == true) {
                    firmwareList.firstOrNull { firmwareInfo ->
                        firmwareInfo.info.packageDescription.isNotEmpty()
                    }?.let { firmwareInfo ->
                        firmwareInfo.info.packageDescription
                    } ?: ""
                } else {
                    firmwareList.firstOrNull { firmwareInfo ->
                        firmwareInfo.info2t2r?.packageDescription?.isNotEmpty() == true
                    }?.let { firmwareInfo ->
                        firmwareInfo.info2t2r?.packageDescription
                    } ?: ""
                }

                // These are set again before every show, so the reused dialog always has the
                // latest description and force flag.
                versionUpgradeDialog?.versionDesc = firmware
                versionUpgradeDialog?.isForceUpdate = isForceUpgrade

                versionUpgradeDialog?.show(supportFragmentManager, "VersionUpgradeDialog")
                return
            }
        }
        LogUtil.i(TAG) {
            val entity = Device6303DataManager.heartBeatDataFlow.value
            "showUpdateDialog skip: isNeedUpgrade=$isNeedUpgrade isMainRx=${entity?.isMainRx}"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
    }

    /**
     * Closes the page with the reconnect flag cleared, unlike the detach and bulk-failure paths,
     * which set it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FinishPageEvent) {
        DeviceConnectVariable.isUsbNeedReconnect = false
        finish()
    }

    /**
     * Maps a tab ID to a pager position, with unknown IDs going to equipment. Passing false
     * switches without animation, and onPageSelected then handles styling and the heartbeat.
     */
    private fun handleTabClick(tabId: Int) {
        binding.navHostFragment.setCurrentItem(
            when (tabId) {
                PAGE_EQUIPMENT -> 0
                PAGE_CANTO -> 1
                else -> 0
            }, false
        )
    }

    /**
     * Clears both tabs and then highlights one. This is the only place selectedTab is written.
     */
    private fun updateSelectedTab(selectedTabId: Int) {
        resetAllTabStates()
        selectedTab = selectedTabId
        when (selectedTabId) {
            PAGE_EQUIPMENT -> {
                binding.ctEquipment.isSelected = true
                binding.tvEquipment.setTextColor(
                    ContextCompat.getColor(this, com.syralix.larkc1.c6303.R.color.white)
                )
                binding.ivEquipment.visibility = View.VISIBLE
            }

            PAGE_CANTO -> {
                binding.ctCanto.isSelected = true
                binding.tvCanto.setTextColor(
                    ContextCompat.getColor(this, com.syralix.larkc1.c6303.R.color.white)
                )
                binding.ivCanto.visibility = View.VISIBLE
            }
        }
    }

    private fun resetAllTabStates() {
        binding.ctEquipment.isSelected = false
        binding.tvEquipment.setTextColor(
            ContextCompat.getColor(this, com.syralix.larkc1.c6303.R.color.white50)
        )
        binding.ivEquipment.visibility = View.GONE

        binding.ctCanto.isSelected = false
        binding.tvCanto.setTextColor(
            ContextCompat.getColor(this, com.syralix.larkc1.c6303.R.color.white50)
        )
        binding.ivCanto.visibility = View.GONE
    }

    /**
     * Blurs the content view behind the bottom menu, using the window background to clear each
     * frame. Clipping to the background outline makes the blur follow the menu background's shape.
     */
    private fun initBlurView() {
        val rootView = window.decorView
        val rootViewGroup = rootView.findViewById<ViewGroup>(android.R.id.content)
        val windowBackground = rootView.background

        binding.blurBottomMenu.also {
            it.setupWith(rootViewGroup, RenderScriptBlur(this))
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(25f)
            it.clipToOutline = true
            it.outlineProvider = ViewOutlineProvider.BACKGROUND
        }
    }

    /**
     * With no thread mode given, EventBus runs this on the posting thread. It reacts only while
     * this activity is on top, and marks a reconnect before closing.
     */
    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        if (isActivityOnTop()) {
            DeviceConnectVariable.isUsbNeedReconnect = true
            finish()
        }
    }

    /**
     * 接收 bulk transfer 失败事件，统计最近 [BULK_FAILURE_WINDOW_MS] 内的失败次数。
     * 达到 [BULK_FAILURE_THRESHOLD] 次时判定设备失联，标记需要重连并关闭页面。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UsbBulkTransferFailedEvent) {
        // elapsedRealtime does not jump when the wall clock is changed, so the window length stays
        // correct.
        val now = android.os.SystemClock.elapsedRealtime()

        // 清理窗口外的过期记录，避免无限累积
        while (bulkTransferFailureTimestamps.isNotEmpty() &&
            now - bulkTransferFailureTimestamps.first() > BULK_FAILURE_WINDOW_MS
        ) {
            bulkTransferFailureTimestamps.removeFirst()
        }

        bulkTransferFailureTimestamps.addLast(now)
        LogUtil.i(TAG) {
            "UsbBulkTransferFailedEvent cmd=${event.commandName} result=${event.result} count=${bulkTransferFailureTimestamps.size}/${BULK_FAILURE_THRESHOLD}"
        }

        // Example: failures every 1000 ms reach 10 entries on the tenth failure and close the
        // page. Failures every 2000 ms settle at 8 entries in the window and never trigger.
        if (bulkTransferFailureTimestamps.size >= BULK_FAILURE_THRESHOLD) {
            LogUtil.i(TAG) { "bulk transfer failed ${BULK_FAILURE_THRESHOLD} times in ${BULK_FAILURE_WINDOW_MS}ms, force reconnect" }
            // Clearing makes any later failures start a fresh count.
            bulkTransferFailureTimestamps.clear()
            DeviceConnectVariable.isUsbNeedReconnect = true
            finish()
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Back closes the page with the reconnect flag cleared.
        DeviceConnectVariable.isUsbNeedReconnect = false
    }

    override fun onStop() {
        super.onStop()
        // Stopping here pairs with startHeartBeat in onStart, so no stream runs while the page is
        // hidden.
        stopHeartBeat()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases Device6303DataManager when this screen is destroyed.
        Device6303DataManager.release()
    }

    private fun getHeartTime(): Int {
        // This value is passed only to the equipment page's OnStartIntent.
        return 1500
    }

    private fun initEdgeToEdgeAdapter() {
        // Makes both system bars transparent with light icons and, from API 28, extends into
        // short-edge cutouts. The bottom menu then gets navigation-bar padding so it stays clear
        // of that bar.
        enableEdgeToEdge(
            SystemBarStyle.dark(Color.TRANSPARENT),
            SystemBarStyle.dark(Color.TRANSPARENT)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        binding.blurBottomMenu.let {
            WindowInsetsHelper.setNavigationBarInsetsPadding(it)
        }
    }
}
