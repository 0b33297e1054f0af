/*
 * Runs the firmware upgrade screen for a set of device parts: it reads the firmware list from the
 * launching intent, hands it to the view model and starts the upgrade, then mirrors the view
 * model's UI states onto a per-device row list, a progress bar and a final success or error panel.
 * initView wires the list and buttons, initData builds the device and row lists, and initFlow
 * collects state for the whole lifetime of the activity. otaDeviceList holds the sorted firmware
 * list; retry reloads the view model from it, and the analytics report picks its target from it.
 * One analytics event is sent per attempt, and leaving the screen while isUpdating is still set
 * stops the upgrade.
 */
package com.syralix.larkc1.c6303.ui.setting.controller

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.WindowManager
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
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.setting.adapter.DeviceUpgrading6303Adapter
import com.syralix.larkc1.c6303.ui.setting.entity.FirmwareUpgrading6303Bean
import com.syralix.larkc1.c6303.ui.setting.entity.OtaInfoEnum
import com.syralix.larkc1.c6303.viewmodel.FirmwareUpgrade6303ViewModel
import com.syralix.larkc1.c6303.viewmodel.uistate.FirmwareUpgrade6303UiState
import com.syralix.larkc1.c6303.viewmodel.userintent.FirmwareUpgrade6303Intent
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.sound.ui_component.dialog.CommonTitleDialog
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch

/**
 * 固件升级界面
 */
@SuppressLint("SetTextI18n")
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/setting/firmware-upgrade")
class FirmwareUpgrade6303Activity :
    BaseUSBActivity<ActivityFirmwareUpgrade6303Binding, FirmwareUpgrade6303ViewModel>(
        ActivityFirmwareUpgrade6303Binding::inflate
    ) {
    /**
     * Created in initView and cleared in onDestroy; initData dereferences it with !!, so it must
     * already be set when initData runs.
     */
    var deviceUpgradingAdapter: DeviceUpgrading6303Adapter? = null

    /**
     * TAG_OTA_HOT_SHOP and TAG_OTA_VERSION_LIST are the intent extra keys read in initData.
     */
    companion object {
        const val TAG_OTA_HOT_SHOP: String = "ota_hot_shop"

        const val TAG_OTA_VERSION_LIST: String = "ota_list"

        /**
         * RX主机
         */
        const val UPGRADE_RX_MODE: Int = 0x00

        /**
         * RX + TX + SUB_RX 升级模式
         */
        const val UPGRADE_MIX_MODE: Int = 0x01

        /**
         * 远程升级模式
         */
        const val UPGRADE_REMOTE_MODE: Int = 0x02

        const val UPGRADE_REMOTE_SUB_RX_MODE: Int = 0x03

        const val UPGRADE_REMOTE_TX_MODE: Int = 0x04

        /**
         * The system values reuse the numbers of the mode values, so they form a separate set and
         * must not be compared against the mode constants.
         */
        const val UPGRADE_SYSTEM_4T4R: Int = 0x00

        const val UPGRADE_SYSTEM_2T2R: Int = 0x01

        const val TAG: String = "FirmwareUpgrade6303Activity"
    }

    override fun initView() {
        // Keeps the display on while this activity is visible, so the screen does not sleep during
        // a long upgrade.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        deviceUpgradingAdapter = DeviceUpgrading6303Adapter()
        with(binding) {
            rvDeviceUpgradingList.apply {
                adapter = deviceUpgradingAdapter
                // With no item animator, the frequent notifyItemChanged and notifyDataSetChanged
                // calls from initFlow redraw rows without change animations.
                itemAnimator = null
                layoutManager = LinearLayoutManager(this@FirmwareUpgrade6303Activity)
            }
            // Shares the exit dialog with onBackPressed. On confirm it asks the view model to exit
            // the upgrade and clears the USB reconnect flag, and the dialog then finishes the
            // activity.
            titleBarView.getLeftView().setOnClickListener {
                showFinishDialog(this@FirmwareUpgrade6303Activity) {
                    viewModel.dispatch(FirmwareUpgrade6303Intent.UserExitUpgrade)
                    DeviceConnectVariable.setIsUsbNeedReconnect(false)
                }
            }
            // Retry clears the report guard so the new attempt is reported again. It refills the
            // view model's otaList from the saved sorted copy, and it starts without the hot-shop
            // firmware that the first start passed.
            tvOtaRetry.setOnClickListener {
                if (DeviceDataManager.isNetworkAvailable(this@FirmwareUpgrade6303Activity)) {
                    tvOtaRetry.visibility = View.INVISIBLE
                    hasReportedUpgradeResult = false
                    viewModel.otaList.clear()
                    viewModel.otaList.addAll(otaDeviceList)
                    viewModel.dispatch(FirmwareUpgrade6303Intent.StartDeviceOta())
                } else {
                    ToastUtils.showShort(getString(R.string.network_error))
                    tvOtaRetry.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initData() {
        // A missing extra yields an empty list. The upgrade is still dispatched with nothing in
        // it, and reportUpgradeResult later returns without reporting.
        val originList =
            intent.getParcelableArrayListExtra<Firmware6303Info>(TAG_OTA_VERSION_LIST)
                ?: arrayListOf()
        val orgFirmware6303Info: Firmware6303Info? =
            intent.getParcelableExtra<Firmware6303Info>(TAG_OTA_HOT_SHOP)

        // Sorting by deviceType, descending, fixes both the row order and the order in which the
        // view model receives the list.
        if (originList.size > 1) {
            originList.sortByDescending { it.deviceType }
        }
        otaDeviceList.clear()
        otaDeviceList.addAll(originList)
        // Without a network, only the retry button is shown, but the rows below are still built so
        // the list is visible.
        if (DeviceDataManager.isNetworkAvailable(this)) {
            viewModel.otaList.clear()
            viewModel.otaList.addAll(otaDeviceList)
            viewModel.dispatch(FirmwareUpgrade6303Intent.StartDeviceOta(orgFirmware6303Info))
        } else {
            ToastUtils.showShort(getString(R.string.network_error))
            binding.tvOtaRetry.visibility = View.VISIBLE
        }

        // RX and RX_SUB share a single row in the list
        var isRxTypeCheck = false
        // Because the first RX or RX_SUB entry after sorting gives the merged row its type, the
        // entries RX_SUB, RX and one other type yield two rows: RX_SUB and the other type.
        upgradingList.clear()
        otaDeviceList.forEach {
            LogUtil.i(TAG) { "To upgrading device Info: ${it.deviceType} " }
            when (it.deviceType) {
                DeviceControlConstant.Device6303Type.RX, DeviceControlConstant.Device6303Type.RX_SUB -> {
                    if (!isRxTypeCheck) {
                        upgradingList.add(FirmwareUpgrading6303Bean(it.deviceType))
                        isRxTypeCheck = true
                    }
                }

                else -> {
                    upgradingList.add(FirmwareUpgrading6303Bean(it.deviceType))
                }
            }
        }
        deviceUpgradingAdapter!!.updateDataList(upgradingList)
    }

    /**
     * The sorted firmware list from the intent, kept so retry can reload the view model and the
     * analytics report can choose its target.
     */
    private val otaDeviceList = mutableListOf<Firmware6303Info>()

    /**
     * One bean per device type, with RX and RX_SUB merged; initFlow changes these beans in place
     * and then notifies the adapter.
     */
    val upgradingList = mutableListOf<FirmwareUpgrading6303Bean>()

    override fun initFlow() {
        lifecycleScope.launch {
            // With CREATED, collection runs from creation until destruction, so states that arrive
            // after onStop still update the views.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiStateFlow.collect {
                    when (it) {
                        is FirmwareUpgrade6303UiState.DeviceSingleUpgradeState -> {
                            LogUtil.d(TAG) { "DeviceSingleUpgradeState: devType=${it.devType}, state=${it.upgradeState}" }
                            when (it.devType) {
                                // A state for either RX type updates the merged row whichever type
                                // it was built from, and the whole list is refreshed because no
                                // index is looked up.
                                DeviceControlConstant.Device6303Type.RX_SUB, DeviceControlConstant.Device6303Type.RX -> {
                                    upgradingList.forEach { bean ->
                                        if (bean.deviceType == DeviceControlConstant.Device6303Type.RX_SUB || bean.deviceType == DeviceControlConstant.Device6303Type.RX) {
                                            bean.upgradingState = it.upgradeState
                                        }
                                    }
                                    deviceUpgradingAdapter?.notifyDataSetChanged()
                                }

                                else -> {
                                    // Each other type has exactly one row; a type with no row
                                    // (index -1) is ignored.
                                    val index =
                                        upgradingList.indexOfFirst { bean -> bean.deviceType == it.devType }
                                    if (index != -1) {
                                        upgradingList[index].upgradingState = it.upgradeState
                                        deviceUpgradingAdapter?.notifyItemChanged(index)
                                    }
                                }
                            }
                        }

                        is FirmwareUpgrade6303UiState.DeviceUpgradeState -> {
                            // Shows which system is being handled, for example current 1 of 2
                            // gives " (1/2)".
                            val suffix =
                                " (${viewModel.getCurrentSystemNumber()}/${viewModel.getTotalSystemCount()})"
                            // Downloading and installing differ only in the tip text; in both
                            // cases a progress of 45 sets the bar to 45 and shows "45%".
                            if (it.upgradeState == OtaInfoEnum.DeviceUpgradeState.OTA_DOWNLOADING || it.upgradeState == OtaInfoEnum.DeviceUpgradeState.DOWN_SUCCESS) {
                                LogUtil.d(TAG) { "Overall Upgrade State: progress=${it.progress}" }
                                binding.tvProgressTips.text =
                                    getString(R.string.downloading_desc) + suffix
                                binding.pbOtaProgress.progress = it.progress
                                binding.tvOtaProgress.text = "${it.progress}%"
                            } else {
                                LogUtil.i(TAG) { "Overall Upgrade State: state=${it.upgradeState}" }
                                binding.tvProgressTips.text =
                                    getString(R.string.upgrading_desc) + suffix
                                binding.pbOtaProgress.progress = it.progress
                                binding.tvOtaProgress.text = "${it.progress}%"
                            }
                        }

                        is FirmwareUpgrade6303UiState.DeviceUpgradeTaskFinish -> {
                            LogUtil.i(TAG) { "DeviceUpgradeTaskFinish ui State: state=${it.isSuc}" }
                            // Clearing isUpdating keeps onStop from sending StopUpgrade once the
                            // task has ended.
                            isUpdating = false
                            // The finished task reports an empty failure reason whether it
                            // succeeded or failed. If an error state already reported this
                            // attempt, this call does nothing.
                            reportUpgradeResult(it.isSuc, "")
                            if (it.isSuc) {
                                ToastUtils.showLong(getString(R.string.ota_success_desc))
                                // On success every row is set to OTA_UPGRADING before the refresh,
                                // the same value the error path assigns.
                                upgradingList.forEach { bean ->
                                    bean.upgradingState = OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING
                                }
                                binding.apply {
                                    cslFirmwareUpgradeProcess.visibility = View.INVISIBLE
                                    constraintLayoutFirmwareUpgradeState.visibility = View.VISIBLE
                                    ivOtaState.setImageResource(com.syralix.larkc1.c6303.R.mipmap.ic_ota_finish_state)
                                    deviceUpgradingAdapter?.notifyDataSetChanged()
                                    tvProgressTips.text = resources.getString(R.string.ota_success_note)
                                }
                            } else {
                                // On failure the progress panel stays visible rather than
                                // switching to the state panel; the retry button appears and the
                                // tip group is hidden.
                                binding.apply {
                                    tvOtaRetry.visibility = View.VISIBLE
                                    ivOtaState.setImageResource(com.syralix.larkc1.c6303.R.mipmap.ic_ota_error_state)
                                    otaTipGroup.clTipGroup.visibility = View.GONE
                                    tvProgressTips.text =
                                        resources.getString(R.string.firmware_upgrade_failed)
                                }
                            }
                        }

                        is FirmwareUpgrade6303UiState.DeviceOTAErrorState -> {
                            // Error states with any other upgradeState are ignored. A failure is
                            // reported with the enum name as its reason, the views switch to the
                            // error panel, and StopUpgrade is sent last.
                            if (it.upgradeState == OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE) {
                                LogUtil.e(TAG) { "DeviceErrorState: upgradeState=${it.upgradeState}" }
                                isUpdating = false
                                reportUpgradeResult(false, it.upgradeState.name)
                                ToastUtils.showShort(
                                    resources.getString(R.string.device_upgrade_faild)
                                )
                                binding.tvProgressTips.text =
                                    resources.getString(R.string.firmware_upgrade_failed)
                                upgradingList.forEach { bean ->
                                    bean.upgradingState =
                                        OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING
                                }
                                binding.apply {
                                    tvOtaState.text =
                                        resources.getString(R.string.firmware_upgrade_failed)
                                    cslFirmwareUpgradeProcess.visibility = View.INVISIBLE
                                    constraintLayoutFirmwareUpgradeState.visibility = View.VISIBLE
                                    ivOtaState.setImageResource(com.syralix.larkc1.c6303.R.mipmap.ic_ota_error_state)
                                    deviceUpgradingAdapter?.notifyDataSetChanged()
                                }
                                viewModel.dispatch(FirmwareUpgrade6303Intent.StopUpgrade)
                            }
                        }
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
     * Guards against a second event per attempt, so when both a finish state and an error state
     * arrive only the first is reported; only retry clears it.
     */
    private var hasReportedUpgradeResult = false

    private fun reportUpgradeResult(isSuccess: Boolean, failureReason: String) {
        if (hasReportedUpgradeResult) {
            return
        }
        // The target is the first RX or RX_SUB entry in sorted order, otherwise the first entry.
        // An empty list returns before the guard is set, so a later call can still report.
        val upgradedTarget =
            otaDeviceList.find {
                it.deviceType == DeviceControlConstant.Device6303Type.RX ||
                    it.deviceType == DeviceControlConstant.Device6303Type.RX_SUB
            } ?: otaDeviceList.firstOrNull()
        if (upgradedTarget == null) {
            return
        }
        hasReportedUpgradeResult = true
        val heartBeatInfo = Device6303DataManager.heartBeatDataFlow.value
        // With no heartbeat yet, or a 4T4R system, info.versionName is used; otherwise the 2T2R
        // version is used, falling back to info when info2t2r is null.
        val targetVersionName = if (heartBeatInfo == null || heartBeatInfo.is4t4r) {
            upgradedTarget.info.versionName
        } else {
            upgradedTarget.info2t2r?.versionName ?: upgradedTarget.info.versionName
        }
        C6303AnalyticsReporter.reportFirmwareUpgrade(
            C6303AnalyticsReporter.UPGRADE_TYPE_FIRMWARE,
            upgradedTarget.deviceVersion,
            targetVersionName,
            isSuccess,
            failureReason
        )
    }

    /**
     * If the upgrade is still running when the screen stops, for example when the user leaves the
     * app, the upgrade is stopped.
     */
    override fun onStop() {
        super.onStop()
        LogUtil.i(TAG) { "onStop: " }
        if (isUpdating) {
            viewModel.dispatch(FirmwareUpgrade6303Intent.StopUpgrade)
        }
    }

    /**
     * Starts true at creation, even when no network means the upgrade never started; it is cleared
     * by a finish state or an OTA_FAILURE state.
     */
    var isUpdating = true
    override fun onBackPressed() {
        showFinishDialog(this) {
            viewModel.dispatch(FirmwareUpgrade6303Intent.UserExitUpgrade)
            DeviceConnectVariable.setIsUsbNeedReconnect(false)
        }
    }

    /**
     * After this the adapter is null; initFlow reaches it only through ?., and its collection ends
     * with the DESTROYED state.
     */
    override fun onDestroy() {
        super.onDestroy()
        deviceUpgradingAdapter?.onDestroy()
        deviceUpgradingAdapter = null
    }

    /**
     * The dialog is built once with the first context and then reused. A call made while it is
     * showing returns early, so repeated taps do not stack dialogs, and every other call re-binds
     * the buttons to the latest onPositiveClick.
     */
    var finishDialog: CommonTitleDialog? = null
    fun showFinishDialog(context: Context, onPositiveClick: () -> Unit) {
        if (finishDialog == null) {
            finishDialog = CommonTitleDialog(context)
        }
        if (finishDialog?.isShowing == true) {
            return
        }
        finishDialog?.apply {
            setTitle(getString(R.string.upgrading_exit_title))
            val spanned = getString(R.string.upgrading_exit_desc)
            setContent(spanned)
            setNegativeButton(R.string.dialog_cancel) {
                dismiss()
            }
            // Runs the caller's exit action first, then dismisses the dialog and closes the
            // activity.
            setPositiveButton(R.string.common_confirm) {
                onPositiveClick()
                dismiss()
                finish()
            }
            show()
        }
    }

}
