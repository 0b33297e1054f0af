/*
 * Runs and shows a hot-shoe firmware upgrade. It reads the list of devices to upgrade from the
 * launching intent, sorts it, and starts the OTA for its first entry when the network is up.
 * Otherwise it offers a retry button. The view model's UI-state flow then drives the progress bar,
 * the final success or failure panel and the state of the hot-shoe row in the list. A one-shot
 * flag makes sure each attempt reports its result to analytics only once. Leaving the screen
 * through the title bar or Back goes through a confirm dialog, and stopping the activity while
 * `isUpdating` is still true dispatches StopUpgrade.
 */
package com.syralix.larkc1.c6303.ui.setting.controller

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.httpcommon.entities.Firmware6303Info
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6303.analytics.C6303AnalyticsReporter
import com.syralix.larkc1.c6303.databinding.ActivityFirmwareUpgrade6303Binding
import com.syralix.larkc1.c6303.ui.setting.adapter.DeviceUpgrading6303Adapter
import com.syralix.larkc1.c6303.ui.setting.entity.FirmwareUpgrading6303Bean
import com.syralix.larkc1.c6303.ui.setting.entity.OtaInfoEnum
import com.syralix.larkc1.c6303.viewmodel.HotShopUpgrade6303ViewModel
import com.syralix.larkc1.c6303.viewmodel.uistate.HotShoeUpgrade6303UiState
import com.syralix.larkc1.c6303.viewmodel.userintent.HotShopUpgrade6303Intent
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.sound.ui_component.dialog.CommonTitleDialog
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch

/**
 * 描述     : HotShop OTA升级
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/setting/hotshop-upgrade")
class HotShopUpgrade6303Activity : BaseUSBActivity<ActivityFirmwareUpgrade6303Binding, HotShopUpgrade6303ViewModel>(inflate = ActivityFirmwareUpgrade6303Binding::inflate) {
    /**
     * Created in initView and set to null in onDestroy, so row updates in initFlow use a safe
     * call.
     */
    private var deviceUpgradingAdapter: DeviceUpgrading6303Adapter? = null
    /**
     * Built once on first use and reused for every later request to leave.
     */
    var finishDialog: CommonTitleDialog? = null
    /**
     * Row models for the list, one per OTA entry, in the same order as otaDeviceList.
     */
    private val upgradingList = mutableListOf<FirmwareUpgrading6303Bean>()
    private val otaDeviceList = mutableListOf<Firmware6303Info>()
    /**
     * Last upgrade state seen, so the list row is only refreshed when the state changes.
     */
    private var preState = OtaInfoEnum.DeviceUpgradeState.UNKNOWN_STATE
    /**
     * Set to false only when a success or failure state arrives; while true, onStop stops the
     * upgrade.
     */
    private var isUpdating = true  // 标记当前是否处于固件升级中

    override fun initData() {
        // A missing extra gives an empty list instead of null.
        val otaList = intent.getParcelableArrayListExtra<Firmware6303Info>(TAG_OTA_ACCESSORIES) ?: mutableListOf()
        if (otaList.size > 1) {
            // Sorting by deviceType, highest first, decides which entry is `first()`, so it picks
            // the device sent to StartDeviceOta and the versions that get reported.
            otaList.sortByDescending { it.deviceType }
        }
        otaDeviceList.clear()
        otaDeviceList.addAll(otaList)

        if (DeviceDataManager.isNetworkAvailable(this)) {
            // Only the first sorted entry is upgraded here; the other entries get rows but are not
            // started.
            val device = otaDeviceList.first()
            viewModel.dispatch(HotShopUpgrade6303Intent.StartDeviceOta(device))
        } else {
            ToastUtils.showShort(getString(R.string.network_error))
            binding.tvOtaRetry.visibility = View.VISIBLE
        }

        upgradingList.clear()
        otaDeviceList.forEach {
            LogUtil.i(TAG) { "To upgrading device Info: ${it.deviceType} " }
            upgradingList.add(FirmwareUpgrading6303Bean(it.deviceType))
        }
        // Needs the adapter that initView creates, so initView must have run before this.
        deviceUpgradingAdapter!!.updateDataList(upgradingList)
    }

    override fun initView() {
        // Keeps the display on while this window is visible during the upgrade.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        deviceUpgradingAdapter = DeviceUpgrading6303Adapter()
        binding.rvDeviceUpgradingList.apply {
            adapter = deviceUpgradingAdapter
            // Turning off the item animator stops the change animation that notifyItemChanged
            // would play on every state change.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@HotShopUpgrade6303Activity)
        }
        // The title-bar back arrow follows the same confirm path as the Back key.
        binding.titleBarView.leftView.setOnClickListener {
            showFinishDialog(this) {
                viewModel.dispatch(HotShopUpgrade6303Intent.StopUpgrade)
                DeviceConnectVariable.setIsUsbNeedReconnect(false)
            }
        }

        binding.tvOtaRetry.setOnClickListener {
            if (DeviceDataManager.isNetworkAvailable(this)) {
                binding.tvOtaRetry.visibility = View.INVISIBLE
                // Clears the report guard so that the retried attempt can send its own result.
                hasReportedUpgradeResult = false
                val deviceInfo = otaDeviceList.first()
                viewModel.dispatch(HotShopUpgrade6303Intent.StartDeviceOta(deviceInfo))
            } else {
                ToastUtils.showShort(getString(R.string.network_error))
                binding.tvOtaRetry.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 上次OTA是否上报过结果
     */
    private var hasReportedUpgradeResult = false

    override fun initFlow() {
        lifecycleScope.launch {
            // With CREATED, collection keeps going while the activity is stopped and is cancelled
            // only on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiStateFlow.collect { state ->
                    when (state) {
                        is HotShoeUpgrade6303UiState.DeviceUpgradeState -> {
                            LogUtil.i(TAG) { "Overall Upgrade State: state=${state.upgradeState}" }
                            when (state.upgradeState) {
                                OtaInfoEnum.DeviceUpgradeState.OTA_DOWNLOADING -> {
                                    LogUtil.d(TAG) { "Overall Upgrade State: progress=${state.progress}" }
                                    binding.tvProgressTips.text = getString(R.string.downloading_desc)
                                    binding.pbOtaProgress.progress = state.progress
                                    binding.tvOtaProgress.text = state.progress.toString() + "%"
                                }

                                // Download finished: the text and progress stay as in the
                                // downloading case, not yet switched to the upgrading text.
                                OtaInfoEnum.DeviceUpgradeState.DOWN_SUCCESS -> {
                                    LogUtil.d(TAG) { "Overall Upgrade State: progress=${state.progress}" }
                                    binding.tvProgressTips.text = getString(R.string.downloading_desc)
                                    binding.pbOtaProgress.progress = state.progress
                                    binding.tvOtaProgress.text = state.progress.toString() + "%"
                                }

                                OtaInfoEnum.DeviceUpgradeState.OTA_SUCCESS -> {
                                    isUpdating = false
                                    reportUpgradeResult(true, "")
                                    ToastUtils.showLong(getString(R.string.ota_success_desc))
                                    binding.cslFirmwareUpgradeProcess.visibility = View.INVISIBLE
                                    binding.constraintLayoutFirmwareUpgradeState.visibility = View.VISIBLE
                                    binding.ivOtaState.setImageResource(com.syralix.larkc1.c6303.R.mipmap.ic_ota_finish_state)
                                    binding.tvOtaState.text = resources.getString(R.string.ota_success_note)
                                }

                                OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE -> {
                                    isUpdating = false
                                    // The failure reason sent is the enum constant's name, taken
                                    // from the state itself.
                                    reportUpgradeResult(false, state.upgradeState.name)
                                    binding.ivOtaState.setImageResource(com.syralix.larkc1.c6303.R.mipmap.ic_ota_error_state)
                                    binding.cslFirmwareUpgradeProcess.visibility = View.INVISIBLE
                                    binding.constraintLayoutFirmwareUpgradeState.visibility = View.VISIBLE
                                    binding.tvOtaState.text = resources.getString(R.string.firmware_upgrade_failed)
                                }

                                else -> {
                                    binding.tvProgressTips.text = getString(R.string.upgrading_desc)
                                    binding.pbOtaProgress.progress = state.progress
                                    binding.tvOtaProgress.text = state.progress.toString() + "%"
                                }
                            }
                            // For example, three progress updates in OTA_DOWNLOADING refresh the
                            // row only on the first; a later change to OTA_SUCCESS refreshes it
                            // again.
                            if (preState != state.upgradeState) {
                                // The state is applied only to the row whose deviceType is
                                // HOT_SHOE; if there is no such row, the index is -1 and nothing
                                // changes.
                                val position = upgradingList.indexOfFirst {
                                    it.deviceType == DeviceControlConstant.Device6303Type.HOT_SHOE
                                }
                                if (position != -1) {
                                    upgradingList[position].upgradingState = state.upgradeState
                                    deviceUpgradingAdapter?.notifyItemChanged(position)
                                }
                            }
                            // Saved after the check, so the next emission is compared with this
                            // one.
                            preState = state.upgradeState
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        LogUtil.i(TAG) { "onStart: " }
    }

    /**
     * 升级结果上报
     * @param isSuccess 升级是否成功
     */
    private fun reportUpgradeResult(isSuccess: Boolean, failureReason: String) {
        // Repeated terminal states within one attempt are ignored after the first report.
        if (hasReportedUpgradeResult) {
            return
        }
        // With no OTA entry, the method returns before setting the flag, so nothing is recorded as
        // reported.
        val otaInfo = otaDeviceList.firstOrNull() ?: return
        // Set before the call, so a second terminal state cannot report again.
        hasReportedUpgradeResult = true
        C6303AnalyticsReporter.reportFirmwareUpgrade(
            upgradeType = C6303AnalyticsReporter.UPGRADE_TYPE_HOT_SHOE,
            oldVersion = otaInfo.deviceVersion,
            newVersion = otaInfo.info.versionName,
            isSuccess = isSuccess,
            failureReason = failureReason
        )
    }

    override fun onStop() {
        super.onStop()
        LogUtil.i(TAG) { "onStop: " }
        // Going to the background during an unfinished upgrade stops it, even without the dialog.
        if (isUpdating) {
            viewModel.dispatch(HotShopUpgrade6303Intent.StopUpgrade)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back does not leave the screen directly. It only opens the confirm dialog, and
        // confirming stops the upgrade, clears the USB reconnect flag and leaves the screen.
        showFinishDialog(this) {
            viewModel.dispatch(HotShopUpgrade6303Intent.StopUpgrade)
            DeviceConnectVariable.setIsUsbNeedReconnect(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the adapter release what it holds before the reference is dropped.
        deviceUpgradingAdapter?.onDestroy()
        deviceUpgradingAdapter = null
    }

    /**
     * 展示关闭升级提示对话框
     *
     */
    fun showFinishDialog(context: Context, onPositiveClick: (() -> Unit)?) {
        if (finishDialog == null) {
            finishDialog = CommonTitleDialog(context)
        }
        // If the dialog is already visible, the call returns without setting the buttons again or
        // showing it a second time.
        if (finishDialog?.isShowing == true) {
            return
        }
        // Titles and both buttons are set again on every call, so the positive button runs the
        // most recently passed callback.
        finishDialog?.apply {
            setTitle(getString(R.string.upgrading_exit_title))
            setContent(getString(R.string.upgrading_exit_desc))
            setNegativeButton(com.syralix.larkc1.shared_resource.R.string.dialog_cancel) {
                dismiss()
            }
            // The positive action runs before dismiss, so the callback still runs while the dialog
            // is showing; the screen then closes.
            setPositiveButton(com.syralix.larkc1.shared_resource.R.string.common_confirm) {
                onPositiveClick?.invoke()
                dismiss()
                finish()
            }
        }?.show()
    }

    companion object {
        const val TAG = "HotShopUpgrade6303Activity"

        /**
         * Intent extra key for the parcelable ArrayList of Firmware6303Info that initData reads.
         */
        const val TAG_OTA_ACCESSORIES = "ota_accessories"
    }
}
