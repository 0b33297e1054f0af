/*
 * Lets the user pick between a two-mic and a four-mic wireless mode and starts the switch. Tapping
 * the mode that is not selected checks the network, sets the device flag to the target mode and
 * runs an update check. When the check returns, a confirm dialog appears, and confirming sends
 * reports and opens the switch screen. A main-thread handler polls heart info every second while
 * the screen is started, and a device-detached event sends the user back to the main screen.
 */
package com.syralix.blemic.setting

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.download.FirmwareDownloadInfo
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.httpcommon.utils.Util
import com.syralix.blemic.databinding.ActivityModeSettingBinding
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.shared_resource.R
import com.syralix.usbmic.IUsbView
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.usbmic.protocol.Pro_get_devid
import com.syralix.usbmic.viewmodel.UsbDeviceControlViewModel
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ModeSettingActivity :
    BaseActivity<ActivityModeSettingBinding>(ActivityModeSettingBinding::inflate, false),
    IUsbView {
    /**
     * Created in initView and filled by checkUpdate; its deviceUpgradeEntity being non-null is
     * what lets a confirmed switch go ahead.
     */
    private var mUpdater: HUpdater? = null
    private var mLastsDeviceInfo: FirmwareDownloadInfo? = null
    private val usbViewModel: UsbDeviceControlViewModel by viewModels()
    private var modeSwitchDialog: BaseDialog? = null
    /**
     * Taken from the launching intent and read by the click handlers to ignore taps on the mode
     * that is already selected.
     */
    private var isFourMic = false
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * polling runnable runs there.
     */
    private val mHandler: Handler = Handler()
    private var mRunnable: Runnable? = null

    companion object {
        private const val TAG = "ModeSettingActivity"
        private const val DELAY_TIME = 1000L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        initEdgeToEdgeAdapter()
        usbViewModel.mView = this
        // Polls the heart info and reschedules itself
        mRunnable = Runnable {
            LogUtil.d(TAG) { "run: Pro_get_heart" }
            usbViewModel.getHeartInfo()
            mRunnable?.run { mHandler.postDelayed(this, DELAY_TIME) }
        }
    }

    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            SystemBarStyle.dark(Color.TRANSPARENT),
            SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // The short-edges cutout constant exists only from API 28, so older versions keep the
        // default cutout behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsets(binding.titleBarModeSetting)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.scModeSetting)
    }

    override fun initView() {
        // Defaults to two-mic mode when the extra is missing.
        isFourMic =
            intent.getBooleanExtra("IS_6108_FOUR_MIC_MODE", false)
        updateModeSettingState(isFourMic)
        mUpdater = HUpdater()
        mLastsDeviceInfo = FirmwareDownloadInfo("", "", "")
        binding.titleBarModeSetting.leftView.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.clTwoMicView.setOnClickListener {
            if (isFourMic) {
                checkUpgrade(false)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.clFourMicView.setOnClickListener {
            if (!isFourMic) {
                checkUpgrade(true)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * The parameter is the target mode, not the current one. The device flag is set before the
     * update check, and the dialog's cancel button sets it back from the activity's field.
     */
    private fun checkUpgrade(isFourMic: Boolean) {
        if (DeviceDataManager.isNetworkAvailable(this)) {
            HlDevice.setIs6108FourMic(isFourMic)
            mUpdater?.checkUpdate({
                // The result is dropped if the activity is already finishing, so no dialog is
                // shown on a closing window.
                if (!isFinishing) {
                    DeviceDataManager.checkDeviceUpgradeStatus(mUpdater, mLastsDeviceInfo)
                    // The dialog is shown through runOnUiThread because it creates and shows
                    // views.
                    runOnUiThread {
                        showModeSwitchDialog {
                            DeviceDataManager.reportDeviceMac()
                            HAnalyticsReportUtils.instance
                                ?.report(if (isFourMic) "WirelessSettings_4T1R" else "WirelessSettings_2T1R")
                            if (mUpdater?.deviceUpgradeEntity != null) {
                                // Any non-null battery value from 1 to 6 blocks the switch. For
                                // values null, 5 and 80, the 5 matches and only the toast is
                                // shown. A value of 0 does not match.
                                val isNeedShowLowBatteryToast =
                                    DeviceDataManager.txBatteryMap.values.filterNotNull().any { it in 1..6 }
                                if (isNeedShowLowBatteryToast) {
                                    AcToastUtils.showShortToast(resources.getString(R.string.low_battery_tip))
                                } else {
                                    // The check marks move before the new screen opens, although
                                    // the isFourMic field keeps its old value.
                                    updateModeSettingState(isFourMic)
                                    goToModeSwitchActivity(isFourMic)
                                }
                            } else {
                                AcToastUtils.showShortToast(getString(R.string.toast_system_error))
                            }
                        }
                    }
                }
            })
        } else {
            AcToastUtils.showShortToast(getString(R.string.network_unconnected))
        }
    }

    private fun updateModeSettingState(isFourMic: Boolean) {
        binding.ivTwoMicHook.isSelected = !isFourMic
        binding.ivFourMicHook.isSelected = isFourMic
    }

    private fun goToModeSwitchActivity(isFourMic: Boolean) {
        val intent = Intent(this, ModeSwitchActivity::class.java).apply {
            putExtra("IS_6108_FOUR_MIC_MODE", isFourMic)
        }
        startActivity(intent)
    }

    override fun initData() {
    }

    override fun initObserver() {
    }

    override fun onResGetDevId(response: Pro_get_devid) {
        super.onResGetDevId(response)
    }

    override fun onResGetBtnCustom(tx1LightColor: Int, tx2LightColor: Int) {
        super.onResGetBtnCustom(tx1LightColor, tx2LightColor)
    }

    private fun showModeSwitchDialog(onPositiveCallback: (() -> Unit)? = null) {
        // The dialog is built on the first call only. Later calls show the same instance again.
        if (modeSwitchDialog == null) {
            modeSwitchDialog = BaseDialog(this).apply {
                setTitle(getString(R.string.title_mode_switch))
                setMessage(getString(R.string.content_mode_switch))
                setNegativeButton(getString(R.string.dialog_cancel)) {
                    dismiss()
                    // Here isFourMic is the activity field, so cancelling restores the flag to the
                    // mode that was selected before checkUpgrade changed it.
                    HlDevice.setIs6108FourMic(isFourMic)
                }
                setPositiveButton(getString(R.string.dialog_confirm)) {
                    dismiss()
                    onPositiveCallback?.invoke()
                }
            }
        }
        modeSwitchDialog?.show()
    }

    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        // Only the visible screen navigates, so stacked activities that also receive the event do
        // not each start the main screen.
        if (isActivityOnTop()) {
            ARouter.getInstance().build(Util.getMainPath())
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
        }
    }

    override fun onStart() {
        super.onStart()
        // Polling starts when the screen becomes visible. The first heart request goes out after
        // DELAY_TIME, or 1000 ms, and not at once.
        mRunnable?.let { mHandler.postDelayed(it, DELAY_TIME) }
    }

    override fun onStop() {
        super.onStop()
        // Removing the callback stops the self-rescheduling loop. Without it, polling would go on
        // while the screen is hidden.
        mRunnable?.let { mHandler.removeCallbacks(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog here keeps a showing dialog from outliving its activity's window.
        modeSwitchDialog?.dismiss()
        EventBus.getDefault().unregister(this)
    }
}
