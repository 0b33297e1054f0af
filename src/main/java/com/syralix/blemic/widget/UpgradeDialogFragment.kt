/*
 * Shows the firmware-upgrade dialog in one of several states: a prompt before upgrading, a waiting
 * or upgrading view with a progress bar, and a success or failure result. Callers move between
 * states through switchType, which stores the new type and re-runs initView on the same binding,
 * so each state rebuilds the visibility and texts. Progress arrives through setMax, setProgress
 * and setUpgradeProgress. The waiting state also runs its own one-second ticker and, on 6108
 * devices, a 90-second timeout that switches to failed. The time from the upgrading state to done
 * or failed is sent to analytics.
 */
package com.syralix.blemic.widget

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseDialogFragment
import com.syralix.application.common.protocol.Product
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.R
import com.syralix.blemic.databinding.BleUpgradeViewBinding
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.usbmic.events.USBReconnectEvent
import com.syralix.util.LogUtil
import org.greenrobot.eventbus.EventBus
import java.util.LinkedHashMap

class UpgradeDialogFragment :
    BaseDialogFragment<BleUpgradeViewBinding>(BleUpgradeViewBinding::inflate) {
    /**
     * Stays null until setConfirmListener is called; until then a tap on the confirm button does
     * nothing.
     */
    private var confirmListener: HLUpgradeViewConfirmListener? = null
    /**
     * The state that initView renders; the timeout runnable reads it through getType, and
     * setUpgradeProgress reads it to drop updates after a failure.
     */
    private var mUpgradeType =
        DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_NEEDUPGRADE
    /**
     * Recomputed from HlDevice.productId on every initView call, so it follows the product that is
     * current when each state is rendered.
     */
    private var is6108Device = false
    /**
     * Set only when switching to UPGRADING; if done or failed comes without that step, it is still
     * 0 and the reported duration equals the current epoch time in milliseconds.
     */
    private var startOtaTime = 0L

    fun getType(): DeviceConnectVariable.HLUpgradeType {
        return mUpgradeType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtil.i(TAG) {"onCreateView: this = ${this}"}
        // The transparent window background lets the layout's own background show as the dialog's
        // visible shape.
        if (dialog != null) {
            dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Each new view starts at the prompt state, so any type set before the view was created is
        // replaced here.
        mUpgradeType = DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_NEEDUPGRADE
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initWindow(dialog: Dialog?) {
        dialog?.apply {
            // The dialog spans the screen minus 28dp on each side, e.g. at density 3 the margin is
            // 84px, so a 1080px screen gives 1080 - 168 = 912px.
            val margin = SizeUtils.dp2px(28f)
            val width = resources.displayMetrics.widthPixels - margin * 2
            window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            setCanceledOnTouchOutside(false)
        }
    }

    override fun initView() {
        is6108Device = HlDevice.productId == Product.PRODUCT_6108
        // Only the prompt state can be cancelled with back; because initView runs again on every
        // switchType, back stays blocked from upgrading onward, including done and failed.
        dialog?.setCancelable(mUpgradeType == DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_NEEDUPGRADE)
        binding.cancelBtn.setOnClickListener {
            onCancel()
        }
        binding.confirmBtn.setOnClickListener {
            confirmListener?.confirmAction()
        }
        // Got-it closes the dialog and then returns to the main screen; CLEAR_TOP removes
        // activities above it, and NEW_TASK permits starting it from this context.
        binding.gotItBtn.setOnClickListener {
            onCancel()
            ARouter.getInstance().build(Util.getMainPath())
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
        }
        when (mUpgradeType) {
            DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING -> {
                binding.tipContentView.visibility = View.GONE
                binding.upgradingView.visibility = View.VISIBLE
                // Shows "transferring" for BLE connections or older 6108 devices, otherwise
                // "upgrading".
                binding.tvUpgradeTip.text =
                    if (ServiceManager.bleService().isBle() || (is6108Device && !DeviceDataManager.is6108NewDevice())) resources.getString(com.syralix.larkc1.shared_resource.R.string.transferring) else resources.getString(com.syralix.larkc1.shared_resource.R.string.upgrading)
                // Both ear products always get the USB caution text; other products choose by
                // connection type.
                binding.upgradeTip.text =
                    if (HlDevice.productId == Product.PRODUCT_OWS_EAR || HlDevice.productId == Product.PRODUCT_6201_EAR) resources.getString(
                        com.syralix.larkc1.shared_resource.R.string.upgrading_caution2_usb
                    ) else {
                        if (ServiceManager.bleService().isBle()) resources.getString(com.syralix.larkc1.shared_resource.R.string.upgrading_caution2) else resources.getString(
                            com.syralix.larkc1.shared_resource.R.string.upgrading_caution2_usb
                        )
                    }
            }

            DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_NEEDUPGRADE -> {
                binding.tipContentView.visibility = View.VISIBLE
                binding.upgradingView.visibility = View.GONE
                // Got-it is hidden here and shown in failed and done; upgrading and waiting leave
                // it as the previous state set it.
                binding.gotItBtn.visibility = View.GONE
                binding.ivUpgradeIcon.background =
                    resources.getDrawable(R.drawable.ic_upgrade_tip)
                binding.tvUpgradeTip.text =
                    resources.getString(com.syralix.larkc1.shared_resource.R.string.upgrade_tip)
                binding.tvTipContent.text =
                    if (HlDevice.productId == Product.PRODUCT_OWS_EAR || HlDevice.productId == Product.PRODUCT_6201_EAR) resources.getString(
                        com.syralix.larkc1.shared_resource.R.string.ear_upgrade_tip
                    ) else {
                        if (ServiceManager.bleService()
                                .isBle()
                        ) resources.getString(com.syralix.larkc1.shared_resource.R.string.tip_content) else resources.getString(
                            com.syralix.larkc1.shared_resource.R.string.tip_content_nobox
                        )
                    }
                binding.tvNote.text =
                    if (HlDevice.productId == Product.PRODUCT_OWS_EAR || HlDevice.productId == Product.PRODUCT_6201_EAR) resources.getString(
                        com.syralix.larkc1.shared_resource.R.string.ear_note
                    ) else resources.getString(com.syralix.larkc1.shared_resource.R.string.note)
            }

            DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED -> {
                binding.tipContentView.visibility = View.GONE
                binding.upgradingView.visibility = View.GONE
                binding.gotItBtn.visibility = View.VISIBLE
                binding.ivUpgradeIcon.background =
                    resources.getDrawable(R.drawable.ic_upgrade_fail)
                binding.tvUpgradeTip.text =
                    if (ServiceManager.bleService().isBle()) resources.getString(com.syralix.larkc1.shared_resource.R.string.transmit_fail) else resources.getString(
                        com.syralix.larkc1.shared_resource.R.string.upgrade_fail
                    )
            }

            DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE -> {
                binding.tipContentView.visibility = View.GONE
                binding.upgradingView.visibility = View.GONE
                binding.gotItBtn.visibility = View.VISIBLE
                binding.ivUpgradeIcon.background =
                    resources.getDrawable(R.drawable.ic_upgrade_success)
                binding.tvUpgradeTip.text =
                    if (ServiceManager.bleService().isBle()) resources.getString(com.syralix.larkc1.shared_resource.R.string.transmit_success) else resources.getString(
                        com.syralix.larkc1.shared_resource.R.string.upgrade_successful
                    )
                // For USB-connected devices other than the two ear products, success asks the USB
                // side to reconnect; the event is posted each time this branch is rendered.
                if (!ServiceManager.bleService().isBle() && HlDevice.productId != Product.PRODUCT_OWS_EAR && HlDevice.productId != Product.PRODUCT_6201_EAR) {
                    EventBus.getDefault().post(USBReconnectEvent())
                }
            }

            DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_WAITING -> {
                binding.tipContentView.visibility = View.GONE
                binding.upgradingView.visibility = View.VISIBLE
                // 6108 devices show the upgrading texts at once and arm the 90-second failure
                // timeout; other devices show the unzipping icon and text.
                if (is6108Device) {
                    binding.tvUpgradeTip.text =
                        resources.getString(com.syralix.larkc1.shared_resource.R.string.upgrading)
                    binding.upgradeTip.text =
                        resources.getString(com.syralix.larkc1.shared_resource.R.string.upgrading_caution2_usb)
                    startUpgradeTimeoutTimer()
                } else {
                    binding.ivUpgradeIcon.background =
                        resources.getDrawable(R.drawable.ic_unzipping)
                    binding.tvUpgradeTip.text =
                        resources.getString(com.syralix.larkc1.shared_resource.R.string.unzipping)
                }
                // One tick per INTERVAL_TIME fills the bar in 50 seconds; setProgress and
                // setUpgradeProgress write to the same bar.
                binding.upgradeProgressbar.max = 50 // 动画总时长为 50s
                binding.upgradeProgressbar.progress = 0
                // Each render of the waiting state creates a new handler and a new ticker. The
                // ticker stops once progress reaches 50, whether from its own steps or from a
                // value written elsewhere, and never checks mUpgradeType.
                val timerHandler = Handler(Looper.getMainLooper())
                timerHandler.postDelayed(object : Runnable {
                    override fun run() {
                        // 每秒加1
                        binding.upgradeProgressbar.progress++
                        if (binding.upgradeProgressbar.progress >= 50) {
                            // 如果达到50，停止更新
                            timerHandler.removeCallbacks(this)
                        } else {
                            // 继续安排下一次更新
                            timerHandler.postDelayed(this, INTERVAL_TIME)
                        }
                    }
                }, INTERVAL_TIME)
            }
            else -> {}
        }
    }

    /**
     * Touches the binding through initView, so it is meant to be called on the main thread while
     * the view exists.
     */
    fun switchType(type: DeviceConnectVariable.HLUpgradeType) {
        LogUtil.i(TAG) {"switchType: $type"}
        if (type == DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING) {
            startOtaTime = System.currentTimeMillis()
        }
        // The duration is sent as a decimal string of milliseconds, e.g. start 1000 and now 61000
        // give "60000"; if the analytics instance is null, no report is sent.
        if (type == DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE || type == DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED) {
            val report = LinkedHashMap<String, String>()
            report["upgrade_time"] = "" + (System.currentTimeMillis() - startOtaTime)
            HAnalyticsReportUtils.instance?.report("device_firmware_upgrade_times", report)
        }
        // The type must be stored before initView, since initView reads it to choose the branch.
        mUpgradeType = type
        initView()
    }

    fun setMax(max: Int) {
        // The waiting branch sets max back to 50 each time it is rendered, replacing any value set
        // here.
        binding.upgradeProgressbar.max = max
    }

    fun setProgress(progress: Int) {
        // Progress updates that arrive after the fragment has been removed are dropped instead of
        // touching the binding.
        if (!isAdded) {
            return
        }
        binding.upgradeProgressbar.progress = progress
    }

    fun setUpgradeProgress(progress: Int, currentCount: Int, totalCount: Int) {
        LogUtil.i(TAG) {"setUpgradeProgress: progress = $progress, currentCount = $currentCount, totalCount = $totalCount"}
        // After a failure, late progress callbacks are ignored so they do not replace the failure
        // title with the counter text.
        if (!isAdded || mUpgradeType == DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED) {
            return
        }
        binding.upgradeProgressbar.progress = progress
        // The title becomes the upgrading text followed by the item counter, e.g. currentCount 2
        // and totalCount 3 append " (2/3)".
        binding.tvUpgradeTip.text =
            String.format(
                "%s (%d/%d)",
                resources.getString(com.syralix.larkc1.shared_resource.R.string.upgrading),
                currentCount,
                totalCount
            )
    }

    fun setConfirmListener(listener: HLUpgradeViewConfirmListener) {
        // Only one listener is held; a later call replaces the earlier one.
        confirmListener = listener
    }

    fun performClickBtn() {
        // Runs the confirm listener through the same click path as a user tap.
        binding.confirmBtn.performClick()
    }

    interface HLUpgradeViewConfirmListener {
        fun confirmAction()
    }

    /**
     * - 启动一个有timeOut的Timer
     * - 90 s 后如果仍处于等待状态，则显示升级失败
     */
    private fun startUpgradeTimeoutTimer() {
        // The timeout is never cancelled; the guard makes it do nothing if the dialog has been
        // removed or has left the waiting state, and switching to failed also sends the duration
        // report.
        val timerHandler = Handler(Looper.getMainLooper())
        timerHandler.postDelayed({
            if (isAdded && getType() == DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_WAITING)
                switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
        }, 90 * 1000)
    }

    fun onCancel() {
        LogUtil.i(TAG) {"onCancel: "}
        // Used by both the cancel and got-it buttons; it only dismisses and sends no state change.
        dismiss()
    }

    companion object {
        private const val TAG = "UpgradeDialogFragment"
        /**
         * Delay in milliseconds between progress ticks in the waiting state.
         */
        private const val INTERVAL_TIME: Long = 1000
    }
}
