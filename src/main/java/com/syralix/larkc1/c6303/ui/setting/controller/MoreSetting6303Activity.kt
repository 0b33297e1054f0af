/*
 * Shows the more-settings screen for a 6303 receiver and turns taps into MoreSetting6303Intent
 * dispatches on the view model, asking for confirmation in a dialog before changes that restart or
 * reset the device. onStart requests the current settings and upgrade info and starts the
 * heartbeat, and onStop stops the heartbeat. Two collectors in initFlow feed the UI: view-model
 * states fill in the sound-out switch, the sampling selection, the cached firmware list and the
 * hot-shoe entry. Heartbeat data sets isMaster, which enables or dims the master-only controls and
 * also gates their click handlers. The upgrade entries check the cached firmware list and battery
 * levels before opening an upgrade screen.
 */
package com.syralix.larkc1.c6303.ui.setting.controller

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6303.analytics.C6303AnalyticsReporter
import com.syralix.larkc1.c6303.databinding.ActivityMoreSetting6303Binding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.viewmodel.MoreSetting6303ViewModel
import com.syralix.larkc1.c6303.viewmodel.getDeviceConnectedList
import com.syralix.larkc1.c6303.viewmodel.getRxBattery
import com.syralix.larkc1.c6303.viewmodel.getTxBattery
import com.syralix.larkc1.c6303.viewmodel.uistate.MoreSetting6303UIState
import com.syralix.larkc1.c6303.viewmodel.userintent.MoreSetting6303Intent
import com.syralix.application.httpcommon.entities.Firmware6303Info
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.sound.ui_component.dialog.CommonTitleDialog
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch

/**
 * Registered with ARouter under this path, so the screen can be opened by route string as well as
 * by an explicit Intent.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/setting/more")
class MoreSetting6303Activity : BaseUSBActivity<ActivityMoreSetting6303Binding, MoreSetting6303ViewModel>(ActivityMoreSetting6303Binding::inflate, false) {

    /**
     * Created on first use and then reused, so every restart prompt shares one dialog instance
     * bound to the first context passed in.
     */
    var restartDeviceNoteDialog: CommonTitleDialog? = null
    /**
     * Same reuse pattern as the restart dialog, kept separately so the two prompts never overwrite
     * each other's buttons.
     */
    var factoryResetDialog: CommonTitleDialog? = null
    /**
     * Firmware entries from the most recent DeviceCheckUpgradeState, replaced wholesale on each
     * such state and empty until the first one arrives; both upgrade click handlers read it.
     */
    private val mOtaList = mutableListOf<Firmware6303Info>()
    /**
     * Non-null only when the latest upgrade check reported a hot-shoe firmware; null makes the
     * hot-shoe entry show the latest-version toast instead of opening the upgrade screen.
     */
    var hotShop: Firmware6303Info? = null
    /**
     * Starts at 24-bit and changes only through the 24-bit button or a GetSettingInfoState; the
     * 32-bit button never writes it.
     */
    private var mRXSample = DeviceControlConstant.MicSamplingType.SAMPLE_24_BIT.type
    /**
     * Mirrors isMainRx from the heartbeat; while false, the lock, auto power-off, 24-bit sampling
     * and factory-reset handlers return without doing anything.
     */
    var isMaster = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initEdgeToEdgeAdapter()
        // Reads the heartbeat's current value synchronously so the controls are enabled or dimmed
        // before the flow collector delivers its first emission; a null heartbeat counts as not
        // master.
        val heartBeat = Device6303DataManager.heartBeatDataFlow.value
        isMaster = heartBeat?.isMainRx ?: false
        // Touches binding, so it relies on the view binding being ready once super.onCreate has
        // returned.
        updateMasterUI()
    }

    /**
     * Disabled controls are also drawn at half opacity (0.5f), so a non-master receiver shows them
     * greyed out rather than hidden.
     */
    fun updateMasterUI() {
        if (isMaster) {
            binding.buttonLockSwitch.alpha = 1.0f
            binding.buttonLockSwitch.isEnabled = true

            binding.buttonAutoExitSwitch.alpha = 1.0f
            binding.buttonAutoExitSwitch.isEnabled = true

            binding.factoryResetItem.alpha = 1.0f
            binding.factoryResetItem.isEnabled = true
        } else {
            binding.buttonLockSwitch.alpha = 0.5f
            binding.buttonLockSwitch.isEnabled = false

            binding.buttonAutoExitSwitch.alpha = 0.5f
            binding.buttonAutoExitSwitch.isEnabled = false

            binding.factoryResetItem.alpha = 0.5f
            binding.factoryResetItem.isEnabled = false
        }

        // Called on every heartbeat, which reapplies the stored sampling selection even when only
        // the master flag changed.
        updateRXSampleView(mRXSample)
    }

    override fun initView() {
        WindowInsetsHelper.setStatusBarInsets(binding.titleBarView)
        // Initial visibility of the hot-shoe entry; initFlow applies the same check again each
        // time an upgrade-check state arrives.
        if (Device6303DataManager.isCameraRx()) {
            binding.hotShopFirmwareUpgradeItem.visibility = View.VISIBLE
        } else {
            binding.hotShopFirmwareUpgradeItem.visibility = View.GONE
        }
        binding.titleBarView.leftView.setOnClickListener {
            finish()
        }

        // Returning true for ACTION_MOVE consumes drag events, so the switch cannot be toggled by
        // sliding and changes only through the click handler and its dialog.
        binding.externalSwitch.setOnTouchListener { v, event -> event.actionMasked == MotionEvent.ACTION_MOVE }
        binding.externalSwitch.setOnClickListener {
            showRestartDeviceNoteDialog(
                this,
                {
                    // The negative callback inverts the checked state, undoing the change the tap
                    // already made, so the switch matches the device again after cancelling.
                    binding.externalSwitch.isChecked = !binding.externalSwitch.isChecked
                },
                {
                    // On confirm, the switch's already-toggled value is sent as the new sound-out
                    // setting.
                    viewModel.dispatch(
                        MoreSetting6303Intent.SetDeviceSoundOut(
                            binding.externalSwitch.isChecked
                        )
                    )
                    C6303AnalyticsReporter.reportBasicParamUse("plug_free_playback")
                }
            )
        }

        binding.micSample24Btn.setOnClickListener {
            // The non-master check comes before the analytics report, so taps from a non-master
            // receiver are not counted.
            if(!isMaster) return@setOnClickListener
            C6303AnalyticsReporter.reportBasicParamUse("sample_depth")
            // Tapping the already-selected 24-bit option is reported but triggers no restart
            // prompt.
            if(mRXSample == DeviceControlConstant.MicSamplingType.SAMPLE_24_BIT.type) return@setOnClickListener
            showRestartDeviceNoteDialog(
                    this,
                    {
                    },
                    {
                        // The local selection is updated before dispatch so the button shows as
                        // selected immediately, without waiting for a GetSettingInfoState.
                        mRXSample = DeviceControlConstant.MicSamplingType.SAMPLE_24_BIT.type
                        updateRXSampleView(mRXSample)
                        viewModel.dispatch(
                            MoreSetting6303Intent.SetDeviceSampling(
                                mRXSample
                            )
                        )
                    }
                )
        }

        binding.micSample32Btn.setOnClickListener {
            // Only a toast is shown here; 32-bit can appear selected only when the device reports
            // it through GetSettingInfoState.
            ToastUtils.showShort(getString(R.string.only_support_apple))
        }
        binding.buttonAutoExitSwitch.setOnTouchListener { v, event -> event.actionMasked == MotionEvent.ACTION_MOVE }
        binding.buttonAutoExitSwitch.setOnClickListener {
            if(!isMaster) return@setOnClickListener
            // By the time the click fires, the switch's checked value is the state being
            // requested, so it is sent directly with no dialog.
            viewModel.dispatch(MoreSetting6303Intent.SetAutoPowerOff(binding.buttonAutoExitSwitch.isChecked))
            C6303AnalyticsReporter.reportBasicParamUse("mic_auto_shutdown")
        }
        binding.buttonLockSwitch.setOnTouchListener { v, event -> event.actionMasked == MotionEvent.ACTION_MOVE }
        binding.buttonLockSwitch.setOnClickListener {
            if(!isMaster) return@setOnClickListener
            viewModel.dispatch(MoreSetting6303Intent.SetKeyLock(binding.buttonLockSwitch.isChecked))
            C6303AnalyticsReporter.reportBasicParamUse("mic_key_lock")
        }

        // Each helper below attaches one item's click listener; the order in which they run has no
        // effect on behaviour.
        setDeviceInfoEvent()
        setPairedDeviceEvent()
        setFirmwareUpgradeEvent()
        setHotShopUpgradeEvent()
        setProductManualEvent()
        setResetDeviceEvent()
    }

    private fun setProductManualEvent() {
        binding.productManualItem.setOnClickListener {
            // The network check runs before dispatch, and openHelpPageIfNetworkAvailable repeats
            // it because the manual URL arrives asynchronously.
            if (!DeviceDataManager.isNetworkAvailable(this)) {
                AcToastUtils.showShortToast(getString(R.string.network_error))
                return@setOnClickListener
            }
            viewModel.dispatch(MoreSetting6303Intent.GetProductManualInfo(accessKey = PRODUCT_MANUAL_KEY))
            C6303AnalyticsReporter.reportBasicParamUse("product_manual")
        }
    }

    private fun setHotShopUpgradeEvent() {
        binding.hotShopFirmwareUpgradeItem.setOnClickListener {
            if (!DeviceDataManager.isNetworkAvailable(this)) {
                ToastUtils.showShort(getString(R.string.network_error))
                return@setOnClickListener
            }
            // The battery check below looks only at receivers (RX and RX_SUB); transmitter
            // batteries are not checked for the hot-shoe upgrade.
            hotShop?.let {
                // The firmware list is narrowed to devices that are currently connected, so
                // entries for disconnected devices cannot block the upgrade.
                val ids = getDeviceConnectedList().map {
                    it.deviceId
                }.toSet()
                val filter = mOtaList.filter { ids.contains(it.deviceId) }
                var tip = ""
                for (firmware in filter) {
                    if (firmware.deviceType == DeviceControlConstant.Device6303Type.RX || firmware.deviceType == DeviceControlConstant.Device6303Type.RX_SUB) {
                        val batteryLevel =
                            getRxBattery(Device6303DataManager.rxDeviceIdToIndex(firmware.deviceId))
                        // A level of -1 is skipped and anything at 6 or below blocks the upgrade:
                        // for example 6 blocks, 7 passes and -1 passes.
                        if (batteryLevel != -1 && batteryLevel <= 6) {
                            tip =
                                getString(
                                    R.string.battery_too_low,
                                    firmware.deviceName
                                )
                            // The loop stops at the first low-battery device, so the toast names
                            // only that one device.
                            break
                        }
                    }
                }
                if (tip.isNotEmpty()) {
                    ToastUtils.showShort(tip)
                    return@setOnClickListener
                }
                val intent = Intent(this, HotShopVersionUpgrade6303Activity::class.java)
                startActivity(intent)
            } ?: {
                ToastUtils.showShort(getString(R.string.currently_the_latest_version))
            }()
        }
    }

    private fun setPairedDeviceEvent() {
        binding.pairDeviceItem.setOnClickListener {
            C6303AnalyticsReporter.reportBasicParamUse("device_pairing")
            val intent = Intent(this, PairDeviceActivity::class.java)
            startActivity(intent)
        }
    }

    private fun setResetDeviceEvent() {
        binding.factoryResetItem.setOnClickListener {
            if(!isMaster) return@setOnClickListener
            // Unlike the other items, the analytics event here is reported only after the user
            // confirms.
            showFactoryResetDialog(this) {
                C6303AnalyticsReporter.reportBasicParamUse("factory_reset")
                viewModel.dispatch(MoreSetting6303Intent.RestoreFactoryIntent)
            }
        }
    }

    private fun setDeviceInfoEvent() {
        binding.deviceInfoItem.setOnClickListener {
            C6303AnalyticsReporter.reportBasicParamUse("device_basic_info")
            val intent = Intent(this, DeviceInfo6303Activity::class.java)
            startActivity(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        // The three requests are dispatched on every onStart, so settings and upgrade info are
        // refreshed each time the screen returns to the foreground.
        viewModel.dispatch(MoreSetting6303Intent.GetMoreSettingsDeviceInfoIntent)
        viewModel.dispatch(MoreSetting6303Intent.StartHeartIntent)
        viewModel.dispatch(MoreSetting6303Intent.CheckUpgradeInfoIntent)
    }

    private fun setFirmwareUpgradeEvent() {
        binding.firmwareUpgradeItem.setOnClickListener {
            if (!DeviceDataManager.isNetworkAvailable(this)) {
                ToastUtils.showShort(getString(R.string.network_error))
                return@setOnClickListener
            }
            val ids = getDeviceConnectedList().map {
                it.deviceId
            }.toSet()
            // Only firmware for connected devices is considered, whereas the update icon in
            // initFlow is computed from the whole list.
            val filter = mOtaList.filter { ids.contains(it.deviceId) }
            var tip = ""
            for (firmware in filter) {
                if (firmware.deviceType == DeviceControlConstant.Device6303Type.RX || firmware.deviceType == DeviceControlConstant.Device6303Type.RX_SUB) {
                    val batteryLevel =
                        getRxBattery(Device6303DataManager.rxDeviceIdToIndex(firmware.deviceId))
                    if (batteryLevel != -1 && batteryLevel <= 6) {
                        tip =
                            getString(
                                R.string.battery_too_low,
                                firmware.deviceName
                            )
                        break
                    }
                }
                if (firmware.deviceType == DeviceControlConstant.Device6303Type.TX) {
                    val batteryLevel =
                        getTxBattery(firmware.deviceId)
                    if (batteryLevel != -1 && batteryLevel <= 6) {
                        tip =
                            getString(
                                R.string.battery_too_low,
                                firmware.deviceName
                            )
                        break
                    }
                }
            }
            // This is true when any connected device's firmware needs an upgrade; the low-battery
            // tip matters only then, and otherwise the latest-version toast is shown even when a
            // battery is low.
            if (filter.firstOrNull { it.isNeedUpgrade }?.isNeedUpgrade == true) {
                if (tip.isNotEmpty()) {
                    ToastUtils.showShort(tip)
                    return@setOnClickListener
                }
                val intent = Intent(this, DeviceVersionUpgrade6303Activity::class.java)
                startActivity(intent)
            } else {
                ToastUtils.showShort(getString(R.string.currently_the_latest_version))
            }
        }

    }

    override fun initData() {
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // Collection continues while the activity is stopped, although heartbeat updates stop
            // arriving after onStop dispatches StopHeartIntent.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiStateFlow.collect {
                    if (it is MoreSetting6303UIState.DeviceCheckUpgradeState) {
                        for (firmware in it.firmwareList) {
                            LogUtil.i(TAG) { "firmware = $firmware" }
                        }
                        //是否有更新
                        val isNeedUpdatePreviewGroup =
                            it.firmwareList.firstOrNull { firmware -> firmware.isNeedUpgrade }?.isNeedUpgrade ?: false
                        // The red-dot state comes from the full firmware list, including devices
                        // that may not be connected.
                        binding.firmwareUpgradeItem.setUpdateIconVisible(
                            isNeedUpdatePreviewGroup
                        )
                        mOtaList.clear()
                        mOtaList.addAll(it.firmwareList)
                        //是否需要显示热鞋固件升级
                        if (Device6303DataManager.isCameraRx()) {
                            binding.hotShopFirmwareUpgradeItem.visibility = View.VISIBLE
                            binding.hotShopFirmwareUpgradeItem.setUpdateIconVisible(it.hotShoe != null)
                        } else {
                            binding.hotShopFirmwareUpgradeItem.visibility = View.GONE
                        }
                        // Set after the list and the icons, so the hot-shoe click handler and the
                        // update icon both reflect the same state.
                        hotShop = it.hotShoe
                    } else if (it is MoreSetting6303UIState.GetSettingInfoState) {
                        updateExternalSwitchView(it.soundOut)
                        mRXSample = it.sampling
                        updateRXSampleView(mRXSample)

                    } else if (it is MoreSetting6303UIState.ProductManualInfoReady) {
                        val url = buildProductManualPreviewUrl(it.linkUrl)
                        openHelpPageIfNetworkAvailable(url)
                    } else if (it is MoreSetting6303UIState.ProductManualInfoFetchFailed) {
                        // Failures that carry no message, or only a blank one, are ignored and
                        // show nothing to the user.
                        if (!it.message.isNullOrBlank()) {
                            ToastUtils.showShort(it.message)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                Device6303DataManager.heartBeatDataFlow.collect {
                    // A null heartbeat resets the receiver to non-master and unchecks both the
                    // key-lock and auto power-off switches.
                    isMaster = it?.isMainRx ?: false
                    updateMasterUI()
                    // A switch counts as on only when the raw value equals 1; any other value
                    // reads as off.
                    updateKeyLock(it != null && it.micLockSwitch.toInt() == 1)
                    updateAutoPowerOff(it != null && it.micAutoExitSw.toInt() == 1)
                }
            }
        }
    }

    internal fun buildProductManualPreviewUrl(linkUrl: String): String {
        // Uri.encode percent-encodes the whole link, slashes included, so "a b/c.pdf" becomes
        // "a%20b%2Fc.pdf" and is appended to the preview base URL as a single value.
        val manualUrl = Uri.encode(linkUrl)
        LogUtil.d(TAG) { "manualUrl: $manualUrl" }
        return "${getString(com.syralix.application.common.R.string.preview_pdf_base_url)}$manualUrl"
    }

    internal fun openHelpPageIfNetworkAvailable(url: String) {
        if (!DeviceDataManager.isNetworkAvailable(this)) {
            AcToastUtils.showShortToast(getString(R.string.network_error))
            return
        }
        // Opens the manual viewer with the composed preview URL.
        ProductManualWeb6303Activity.start(this, url)
    }

    internal fun updateExternalSwitchView(isOpen: Boolean) {
        binding.externalSwitch.isChecked = isOpen
    }

    internal fun updateAutoPowerOff(isOpen: Boolean) {
        binding.buttonAutoExitSwitch.isChecked = isOpen
    }

    internal fun updateKeyLock(isLock: Boolean) {
        binding.buttonLockSwitch.isChecked = isLock
    }

    /**
     * Both flags are recomputed on each call, so a sampling value that matches neither constant
     * leaves both buttons unselected.
     */
    internal fun updateRXSampleView(sampleDepth: Int) {
        //24BIT
        binding.micSample24Btn.isSelected = sampleDepth == DeviceControlConstant.MicSamplingType.SAMPLE_24_BIT.type
        binding.micSample32Btn.isSelected = sampleDepth == DeviceControlConstant.MicSamplingType.SAMPLE_32_BIT.type
    }

    /**
     * 初始化沉浸式布局适配
     */
    private fun initEdgeToEdgeAdapter() {
        // 启用状态栏沉浸式布局
        enableEdgeToEdge(
            SystemBarStyle.dark(Color.TRANSPARENT),
            SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // Short-edges cutout mode exists only from API 28 (P), so older versions keep the default
        // cutout behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // 为滚动视图设置导航栏内边距
        val sentBottomBar = binding.svMoreSetting
        WindowInsetsHelper.setNavigationBarInsetsPadding(sentBottomBar)
    }

    fun showFactoryResetDialog(context: Context, onPositiveClick: () -> Unit) {
        if (factoryResetDialog == null) {
            factoryResetDialog = CommonTitleDialog(context)
        }
        factoryResetDialog?.apply {
            // An early return while the dialog is already visible prevents stacked dialogs from
            // repeated taps; in that case the new callback is dropped.
            if (isShowing) return
            // The title, content and both buttons are set on every call, so the reused dialog
            // always runs the callback from the most recent call.
            setTitle(context.getString(R.string.factory_reset))
            setContent(context.getString(R.string.factory_reset_title))
            setNegativeButton(R.string.common_cancel) { dismiss() }
            setPositiveButton(R.string.common_confirm) {
                // The dialog is dismissed before the callback runs, so the callback's work happens
                // after the dialog has closed.
                dismiss()
                onPositiveClick()
            }
            show()
        }
    }

    fun showRestartDeviceNoteDialog(context: Context, onNegativeClick: () -> Unit, onPositiveClick: () -> Unit) {
        if (restartDeviceNoteDialog == null) {
            restartDeviceNoteDialog = CommonTitleDialog(context)
        }
        restartDeviceNoteDialog?.apply {
            // As with the reset dialog, a call made while the prompt is visible returns without
            // registering either callback.
            if (isShowing) return
            setTitle(context.getString(R.string.restart_device))
            setContent(context.getString(R.string.restart_device_desc))
            setNegativeButton(R.string.common_cancel) {
                dismiss()
                onNegativeClick()
            }
            setPositiveButton(R.string.common_confirm) {
                dismiss()
                onPositiveClick()
            }
            show()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with StartHeartIntent in onStart so the heartbeat runs only while the screen is
        // visible.
        viewModel.dispatch(MoreSetting6303Intent.StopHeartIntent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Sent as the accessKey of GetProductManualInfo when requesting the product manual link.
         */
        private const val PRODUCT_MANUAL_KEY = "6303instrument"
    }
}
