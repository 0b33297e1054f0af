/*
 * Drives a firmware upgrade of the RX device from one screen. After an update check it reveals the
 * upgrade button, and a tap starts a firmware download. A MessageCommonEvent carrying the file
 * path then makes the view model put the device into upgrade mode, and a DeviceUpgradeState of
 * HL_UPGRADE_TYPE_DEVICE starts the OTA with that path. Progress, success and failure come back
 * through uiStateFlow and end in updateUpgradeResult. The updateStatus field is shared by the flow
 * collector, the back handler and the detach handler, which all branch on whether it is DONE,
 * FAILED or still in progress.
 */
package com.syralix.blemic.setting

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.protocol.Protocol.HLDeviceType
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.download.FirmwareDownloadInfo
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.httpcommon.utils.FirmwareUpgrade
import com.syralix.blemic.databinding.ActivityDeviceFirmUpdateBinding
import com.syralix.blemic.device.BleDeviceControlViewModel
import com.syralix.blemic.device.BleDeviceControlViewModel.BleDeviceControlIntent
import com.syralix.blemic.device.DeviceConnectVariable.ConnectType
import com.syralix.blemic.device.DeviceConnectVariable.HLUpgradeType
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.larkc1.shared_resource.R
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.syralix.blemic.R as BlemicR

class DeviceFirmUpdateActivity: BaseActivity<ActivityDeviceFirmUpdateBinding>(ActivityDeviceFirmUpdateBinding::inflate, false) {

    companion object {
        private const val TAG = "DeviceFirmUpdateActivity"
    }
    
    val mViewModel: BleDeviceControlViewModel by viewModels()
    
    private var mFirmwareUpgrade: FirmwareUpgrade?=null
    /**
     * Set only by the EVENT_ID_USB_TRANS_DEVICE event and read when the device reports
     * HL_UPGRADE_TYPE_DEVICE; if it is still null or empty at that point, the upgrade is reported
     * as failed instead of started.
     */
    var filePath: String?=null
    /**
     * Only UPGRADE_DONE and FAILED count as finished for back and detach handling; every other
     * value, including this starting one, is treated as an upgrade that may still be running.
     */
    var updateStatus: HLUpgradeType = HLUpgradeType.HL_UPGRADE_TYPE_NEEDUPGRADE

    private var mUpdater: HUpdater? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        initEdgeToEdgeAdapter()
        mFirmwareUpgrade = FirmwareUpgrade(this)
        // The connect type is passed as an enum ordinal, not as the enum itself.
        mViewModel.dispatch(BleDeviceControlIntent.AddListener(this,null, ConnectType.USB_CONNECT_TYPE.ordinal))
    }

    private fun initEdgeToEdgeAdapter(){
        //适配顶部安全距离
        // 状态栏背景透明，内容为浅色（白色）
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT), // 透明背景，浅色内容
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT) // 同样设置底部导航栏
        )

        // 适配刘海屏和打孔屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The cutout mode field exists only from API 28, hence the version check; SHORT_EDGES
            // lets the transparent bars' content extend into a notch on the short screen edges.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // Content now draws behind the system bars, so the title bar and the bottom layout are
        // handed to the inset helper.
        WindowInsetsHelper.setStatusBarInsets(binding.titleBarFirmUpdate)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.clDownLayout)
    }

    override fun initData() {

    }

    override fun initView() {
        mUpdater = HUpdater()
        val ref = FirmwareDownloadInfo("", "", "")
        binding.titleBarFirmUpdate.leftView.setOnClickListener {
            onBackPressed()
        }
        // The RX type is first mapped through DeviceDataManager before its version is read, and
        // the version is appended to the label text.
        val rxVersion = HlDevice.getVersion(DeviceDataManager.getPostProtocolDeviceType(HLDeviceType.HL_DEVICE_TYPE_RX))
        binding.tvFirmUpdate.text = this.resources.getString(R.string.rx_firm_rx_version_name) + rxVersion
        // The update check only toggles views after checkDeviceUpgradeStatus has run, and posting
        // through runOnUiThread keeps those view changes on the main thread whichever thread
        // invokes the callback.
        mUpdater?.checkUpdate({
            DeviceDataManager.checkDeviceUpgradeStatus(mUpdater,ref)
            runOnUiThread {
                // The upgrade button stays hidden unless the updater produced an upgrade entity,
                // so with no update available the screen shows only the version.
                if(mUpdater?.deviceUpgradeEntity!=null){
                    binding.tvFirmCheck.visibility = View.VISIBLE
                    binding.attentionView.visibility = View.VISIBLE
                    binding.tvAttentionPre.visibility = View.GONE
                }
            }
        },true)
        // Static ready image; the click swaps it for an animated GIF, and updateUpgradeResult
        // later hides it in favour of ivUpdateResult.
        Glide.with(this)
            .load(BlemicR.mipmap.lc_firm_update_ready_ic)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(binding.ivFirmUpdate)
        //点击了升级按钮，发送进入升级模式的指令
        binding.tvFirmCheck.visibility = View.GONE
        binding.tvFirmCheck.setOnClickListener {
            binding.tvFirmUpdate.text = this.resources.getString(R.string.rx_firm_updating)
            binding.tvFirmCheck.visibility = View.GONE
            // Resetting to NEEDUPGRADE matters on retry: after a failure the button is visible
            // again, and without this reset the status would stay FAILED, so back would leave
            // without asking while a new download runs.
            updateStatus = HLUpgradeType.HL_UPGRADE_TYPE_NEEDUPGRADE
            binding.ivFirmUpdate.visibility = View.VISIBLE
            Glide.with(this)
                .asGif()
                .load(BlemicR.drawable.mic_switch_ing)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding.ivFirmUpdate)
            downloadRollbackOTA()
        }
    }

    /**
     * Both outcomes are terminal states, so after this call back goes straight home and a detach
     * is ignored; on failure the upgrade button is shown again for a retry.
     */
    fun updateUpgradeResult(isSuc: Boolean) {
        updateStatus = if (isSuc) {
            HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE
        } else {
            HLUpgradeType.HL_UPGRADE_TYPE_FAILED
        }
        binding.apply {
            ivFirmUpdate.visibility = View.INVISIBLE
            attentionView.visibility = View.GONE
            tvTitleAttention.visibility = View.INVISIBLE
            tvAttentionPre.visibility = View.GONE
            tvFirmCheck.apply {
                if(isSuc){
                    visibility = View.GONE
                }else{
                    visibility = View.VISIBLE
                }
            }
            ivUpdateResult.setImageResource(if (isSuc) BlemicR.drawable.ic_switch_success else BlemicR.drawable.ic_switch_fail)
            tvFirmUpdate.text = getString(if (isSuc) R.string.firm_update_success else R.string.firm_update_fail)
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarts when it
            // returns, so no view updates run while it is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.uiStateFlow.collect { uiState ->
                    if(uiState is BleDeviceControlViewModel.BleDeviceControlUiState.DeviceUpgradeState){
                        LogUtil.i(TAG) { "initObserver: DeviceUpgradeState: ${uiState.state}, ${uiState.progress}" }
                        when (uiState.state) {
                            // uiState.state is compared with enum ordinals, so reordering
                            // HLUpgradeType constants would change which branch matches.
                            HLUpgradeType.HL_UPGRADE_TYPE_DEVICE.ordinal -> {
                                //开始升级
                                if (filePath.isNullOrEmpty()) {
                                    updateUpgradeResult(false)
                                } else {
                                    mViewModel.dispatch(
                                        BleDeviceControlIntent.StartDeviceOTA(filePath!!)
                                    )
                                }
                            }
                            HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING.ordinal -> {
                                //升级中
                                if (updateStatus == HLUpgradeType.HL_UPGRADE_TYPE_FAILED) {
                                    return@collect
                                }
                                updateStatus = HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING
                            }
                            HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE.ordinal -> {
                                //升级完成
                                updateUpgradeResult(true)
                            }
                            HLUpgradeType.HL_UPGRADE_TYPE_FAILED.ordinal -> { //升级失败
                                updateUpgradeResult(false)
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Nothing happens if mFirmwareUpgrade has not been created; the activity continues only when a
     * MessageCommonEvent arrives, where a file path leads to upgrade mode and a null-package event
     * ends in failure.
     */
    private fun downloadRollbackOTA(){
        mFirmwareUpgrade?.let {
            DeviceDataManager.downloadRollbackOTA(it)
        }
    }

    /***
     * 通道请求回调
     * **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
        when (event.eventId) {
            MessageCommonEvent.EVENT_ID_USB_TRANS_DEVICE -> {
                // 固件文件已就绪，记录路径并让设备进入升级模式
                val filePath = event.source.toString()
                LogUtil.i(TAG) { "onMessageEvent: filePath: $filePath" }
                this.filePath = filePath
                sendDeviceEnterUpgrade()
            }
            MessageCommonEvent.EVENT_ID_FIRMWARE_PKG_NULL -> {
                // A missing package shows a toast and ends as a failure, which makes the retry
                // button visible.
                AcToastUtils.showShortToast(getString(R.string.toast_system_error))
                updateUpgradeResult(false)
            }
            else -> {

            }
        }
    }
    /**
     * Records RX as the target type in DeviceDataManager before asking the view model to switch
     * the RX device into upgrade mode; the device answers through uiStateFlow.
     */
    private fun sendDeviceEnterUpgrade() {
        //RX的话直接发升级指令进入升级模式
        DeviceDataManager.transDeviceType = HLDeviceType.HL_DEVICE_TYPE_RX
        mViewModel.dispatch(BleDeviceControlIntent.FirmwareTranDevice(HLDeviceType.HL_DEVICE_TYPE_RX.ordinal))

    }
    /**
     * Cancel only closes the dialog and leaves the upgrade running; confirm closes it and then
     * runs the callback, which is skipped when null.
     */
    private fun showConfirmExitDialog(onPositiveCallback: (() -> Unit)? = null) {
        val dialog = BaseDialog(this).apply {
            setTitle(getString(R.string.title_tip_dialog))
            setMessage(getString(R.string.content_exit_upgrade))
            setNegativeButton(getString(R.string.dialog_cancel)) {
                dismiss()
            }
            setPositiveButton(getString(R.string.dialog_confirm)) {
                dismiss()
                onPositiveCallback?.invoke()
            }
        }
        dialog.show()
    }

    //设备断开连接
    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        // Tasks are stopped only when this activity is on top, and the outcome depends on
        // updateStatus.
        if(isActivityOnTop()) {
            mViewModel.stopAllTask()
            when (updateStatus) {
                HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING -> {
                    updateUpgradeResult(false)
                }
                HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE, HLUpgradeType.HL_UPGRADE_TYPE_FAILED -> {

                }
                else -> {
                    // Reached for NEEDUPGRADE, which also covers the time between the click and
                    // the first UPGRADING state, e.g. a detach during the download sends the user
                    // home instead of showing a failure.
                    DeviceDataManager.backToHome()
                }
            }
        }

    }

    override fun onBackPressed() {

        // For example, while UPGRADING the user must confirm, and confirming finishes only this
        // activity; when DONE or FAILED it goes home without a prompt.
        if(this.updateStatus != HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE && updateStatus!= HLUpgradeType.HL_UPGRADE_TYPE_FAILED) {
            // 提示是否退出
            showConfirmExitDialog {
                finish()
            }
        }else{
            DeviceDataManager.backToHome()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate; without it EventBus would keep delivering events
        // to, and holding, a destroyed activity.
        EventBus.getDefault().unregister(this)
        // If the view model holds a notify listener, it is removed from DeviceHandleManager before
        // the view model's tasks are stopped.
        mViewModel.deviceNotifyListener?.let {
            DeviceHandleManager.removeNotifyListener(it)
        }
        mViewModel.stopAllTask()
    }
}
