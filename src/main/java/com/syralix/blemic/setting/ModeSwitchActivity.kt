/*
 * Switches the connected USB mic hardware into a new wireless mode by downloading firmware and
 * pushing it to the transmitters and then the receiver. Each command is sent through
 * UsbDeviceControlViewModel, and its result comes back as an IUsbView onRes* callback that sends
 * the next command: set upgrade device, enter upgrade, enter DFU, a loop of packets, then CRC
 * check. The shared DeviceDataManager.deviceOnlineArr list holds the devices still to switch.
 * Entries leave it as images are verified or results confirmed, and an empty list means the switch
 * is done. Main-looper runnables poll heartbeats, TX results and RX refresh, fake TX progress and
 * enforce a timeout, while dialogs let the user pair extra mics between passes; switchStatus
 * records the phase and decides what a detach or back press does.
 */
package com.syralix.blemic.setting

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.manager.UsbHandlerManager
import com.syralix.application.common.protocol.Protocol.HLDeviceType
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.Utils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.device.add.PromptDialog
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils
import com.syralix.application.httpcommon.utils.FirmwareUpgrade
import com.syralix.application.httpcommon.utils.Util
import com.syralix.blemic.data.DeviceInfoEntity
import com.syralix.blemic.databinding.ActivityModeSwitchBinding
import com.syralix.blemic.device.DeviceConnectVariable.HLUpgradeType
import com.syralix.blemic.device.DeviceConnectVariable.UpgradeDeviceType
import com.syralix.blemic.device.DeviceConnectVariable.UpgradeResult
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.blemic.manager.DeviceDataManager.checkDeviceTypes
import com.syralix.blemic.manager.DeviceDataManager.deviceOnlineArr
import com.syralix.blemic.manager.DeviceDataManager.downloadOTAAndGetDevId
import com.syralix.blemic.manager.DeviceDataManager.get6108PkgCount
import com.syralix.blemic.manager.DeviceDataManager.getDataWithIndex
import com.syralix.blemic.manager.DeviceDataManager.getOtaPath
import com.syralix.blemic.manager.DeviceDataManager.getUpdateOTAUrl
import com.syralix.blemic.manager.DeviceDataManager.isNetworkAvailable
import com.syralix.blemic.manager.DeviceDataManager.makeRandomAccessFile
import com.syralix.blemic.manager.DeviceDataManager.randomAccessFile
import com.syralix.blemic.manager.DeviceDataManager.isShutdown
import com.syralix.larkc1.shared_resource.R
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.data.DeviceOtaUpgrade
import com.syralix.usbmic.data.HeartInfoBean
import com.syralix.usbmic.events.DeviceAttachedEvent
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.usbmic.IUsbView
import com.syralix.usbmic.viewmodel.UsbDeviceControlViewModel
import com.syralix.util.LogUtil
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen and state machine for the switch. The single sendDeviceCount retry counter is shared by
 * every command step, reset to 0 on each success and allowing up to MAX_SEND_CMD_COUNT resends
 * before showSwitchFail.
 */
class ModeSwitchActivity : BaseActivity<ActivityModeSwitchBinding>(ActivityModeSwitchBinding::inflate, false), IUsbView {
    companion object {
        private const val TAG = "ModeSwitchActivity"
        /**
         * With 5, failures one to five of a step each resend the command and the sixth failure in
         * a row shows the failure dialog, so a step is sent at most six times.
         */
        private const val MAX_SEND_CMD_COUNT = 5
        /**
         * Delay in ms for heartbeat and RX refresh first posts, heartbeat repeats and simulated
         * progress ticks.
         */
        private const val INTERVAL_TIME = 1000L

        /**
         * Max of the simulated TX progress bar; one tick per INTERVAL_TIME fills it after 40
         * ticks, about 40 s, unless a result stops it first.
         */
        private const val MAX_UPGRADE_PROGRESS = 40
    }

    private val usbViewModel: UsbDeviceControlViewModel by viewModels()

    private var mFirmwareUpgrade: FirmwareUpgrade? = null
    /**
     * Index of the next packet read from the OTA file; advanced only on a successful transmit, so
     * a failed packet is resent with the same index.
     */
    private var sendIndex = 0
    /**
     * Offset sent with each packet, growing by 128 per successful packet, e.g. 384 after three;
     * both it and sendIndex return to 0 after a good CRC and in onDestroy.
     */
    private var offset = 0
    /**
     * Retry counter shared by every command step; each success resets it.
     */
    private var sendDeviceCount = 0
    /**
     * Picks the RX or mic failure text in showSwitchFail; set whenever an RX or TX upgrade command
     * goes out.
     */
    private var isRXUpgrading = false

    /**
     * 是否发送完micOTA
     */
    private var hasSendMicOTA = false
    /**
     * Number of times the finish-pair button was pressed in the current pairing round;
     * showNotFoundMicDialog offers retry only on the first, and startDownload resets it.
     */
    var pairDialogPopCount = 0

    /**
     * Phase of the switch; a USB detach and the back button both branch on it, and it starts as
     * needing upgrade.
     */
    private var switchStatus: HLUpgradeType = HLUpgradeType.HL_UPGRADE_TYPE_NEEDUPGRADE

    /**
     * Dialogs are built once and cached; a later show call reuses the existing dialog and ignores
     * any new callbacks passed in.
     */
    private var confirmOnlyRxDialog: PromptDialog? = null
    private var finishPairDialog: PromptDialog? = null
    private var moreMicSwitchDialog: PromptDialog? = null
    /**
     * Last heartbeat state per TX slot; only a change from false to true counts as a new pairing.
     */
    private var tx1Status: Boolean = false
    private var tx2Status: Boolean = false
    private var tx3Status: Boolean = false
    private var tx4Status: Boolean = false

    /**
     * Pairings counted from heartbeats; decides whether the flow downloads straight away or shows
     * the not-found dialog.
     */
    private var pairedCount = 0

    /**
     * Every runnable below is posted here and reposts itself, so each keeps running until the
     * matching stop method removes it.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mHeartRunnable: Runnable? = null
    private var mRunnable: Runnable? = null
    /**
     * Set on the first run of mRunnable and cleared by stopAskTxOTAResult; the timeout runnable
     * fails the switch only while it is true.
     */
    private var isRunnableRunning: Boolean = false
    private var mRefreshRxRunnable: Runnable? = null
    private var mAskTimeoutRunnable: Runnable? = null
    private var mUpgradeRunnable: Runnable? = null

    /**
     * Chooses the title string and the four-mic or two-mic analytics event names.
     */
    private var isFourMic = false

    /**
     * 存储需要升级的TX设备，用于CRC校验成功后，移除设备
     */
    private var txArr = mutableListOf<DeviceInfoEntity>()

    /**
     * Dialog callbacks launch their follow-up work here on the main thread.
     */
    private var mainScope = CoroutineScope(Dispatchers.Main)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra means the two-mic mode.
        isFourMic = intent.getBooleanExtra("IS_6108_FOUR_MIC_MODE", false)

        // Must be registered before handleModeSwitch starts the download, because the
        // EVENT_ID_USB_TRANS_DEVICE event that continues the flow arrives through EventBus.
        EventBus.getDefault().register(this)

        initEdgeToEdgeAdapter()

        // Lets the view model report each command result back through the onRes* callbacks below.
        usbViewModel.mView = this

        mFirmwareUpgrade = FirmwareUpgrade(this)

        // Requests heartbeat info every INTERVAL_TIME until stopSendHeart removes it; answers
        // arrive in onResHeartInfoV2.
        mHeartRunnable = Runnable {
            LogUtil.d(TAG) { "run: Pro_get_heart" }
            usbViewModel.getHeartInfo()
            mHeartRunnable?.let { mHandler.postDelayed(it, INTERVAL_TIME) }
        }

        // Polls the TX upgrade result every 3 s; answers arrive in onResUpgradeResult.
        mRunnable = Runnable {
            LogUtil.d(TAG) { "run: getUpgradeResult()" }
            isRunnableRunning = true
            usbViewModel.getUpgradeResult()
            mRunnable?.let { mHandler.postDelayed(it, 3000) }
        }

        // Keeps asking the RX to refresh every 3 s after a TX pass, until the more-mic dialog is
        // answered.
        mRefreshRxRunnable = Runnable {
            LogUtil.d(TAG) { "run: setRefreshRX()" }
            usbViewModel.setRefreshRx()
            mRefreshRxRunnable?.let { mHandler.postDelayed(it, 3000) }
        }

        // Posted once, 90 s after a TX result poll starts; if polling is still active then, the
        // switch is marked failed.
        mAskTimeoutRunnable = Runnable {
            LogUtil.d(TAG) { "run: check_ask_Timeout" }
            // 超时后仍在询问升级结果，UI上提示切换失败
            if (isRunnableRunning) {
                stopAskTxOTAResult()
                LogUtil.i(TAG) { "startUpgradeTimeoutTimer: Timeout Failed" }
                switchStatus = HLUpgradeType.HL_UPGRADE_TYPE_FAILED
                val failReportMsg = getString(R.string.mic_switch_fail)
                showSwitchFailDialog(failReportMsg) { backToHome() }
            }
        }

        // Advances the simulated TX progress by one step per tick, e.g. 39 becomes 40 of 40, shown
        // as 100%, and then stops reposting.
        mUpgradeRunnable = Runnable {
            LogUtil.d(TAG) { "run: TX_upgrade_progress" }
            val newProgress = binding.switchProgressbar.progress + 1
            updateProgressbar(newProgress, MAX_UPGRADE_PROGRESS)
            if (newProgress >= MAX_UPGRADE_PROGRESS) {
                mUpgradeRunnable?.apply {
                    mHandler.removeCallbacks(this)
                }
            } else {
                mUpgradeRunnable?.let { mHandler.postDelayed(it, INTERVAL_TIME) }
            }

        }

        binding.titleBarMode.setTitle(getString(if (isFourMic) R.string.four_mic_wireless_switch else R.string.two_mic_wireless_switch))
        // The flow starts at once; onCreate only prepares the runnables it needs.
        handleModeSwitch(isFourMic)
    }

    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // The short-edges cutout mode exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsets(binding.titleBarMode)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.scModeSwitch)
    }

    override fun initData() {}

    override fun initView() {
        // The back arrow goes through onBackPressed so the same exit rules apply.
        binding.titleBarMode.getLeftView().setOnClickListener {
            onBackPressed()
        }

        Glide.with(this)
            .asGif()
            .load(com.syralix.blemic.R.drawable.mic_switch_ing)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(binding.ivSwitching)

        // Download progress uses a max of 100 until the packet loop replaces it with the package
        // count.
        updateProgressbar(0, 100)

        binding.getItBtn.setOnClickListener {
            backToHome()
        }

        binding.tvMicPairTip.text = Utils.setRichText(this, R.string.mic_into_pair)
        binding.tvRxPairTip.text = Utils.setRichText(this, R.string.rx_into_pair)
    }

    override fun initObserver() {}

    override fun onResRefreshRxResult(result: Boolean) {}

    override fun onResHeartInfoV2(heartInfo: HeartInfoBean) {
        LogUtil.i(TAG) { "onResHeartInfoV2: tx1Status: ${heartInfo.tx1Status}, tx2Status: ${heartInfo.tx2Status}, " +
                "tx3Status: ${heartInfo.tx3Status}, tx4Status: ${heartInfo.tx4Status}" }


        if (heartInfo.tx1Status != tx1Status) {
            tx1Status = heartInfo.tx1Status
            if (heartInfo.tx1Status)
                updatePairedCount(1)
        }
        if (heartInfo.tx2Status != tx2Status) {
            tx2Status = heartInfo.tx2Status
            lifecycleScope.launch {
                if (heartInfo.tx2Status)
                    updatePairedCount(1)
            }
        }
        if (heartInfo.tx3Status != tx3Status) {
            tx3Status = heartInfo.tx3Status
            lifecycleScope.launch {
                if (heartInfo.tx3Status)
                    updatePairedCount(1)
            }
        }
        if (heartInfo.tx4Status != tx4Status) {
            tx4Status = heartInfo.tx4Status
            lifecycleScope.launch {
                if (heartInfo.tx4Status)
                    updatePairedCount(1)
            }
        }
    }

    /**
     * Percent is progress over max times 100, truncated, e.g. 10 of 40 shows 25; a max of 0 shows
     * 0 instead of dividing by zero.
     */
    private fun updateProgressbar(progress: Int, max: Int) {
        binding.switchProgressbar.progress = progress
        binding.switchProgressbar.max = max
        val percent = if (max == 0) 0f else (progress.toFloat() / max.toFloat()) * 100f
        binding.tvSwitchProgress.text = getString(R.string.switch_in_progress, percent.toInt())
    }

    /**
     * Shown once every device has switched: step two is marked active, the progress view gives way
     * to the pairing view with its gif, and the pairing count restarts.
     */
    private fun updateSwitchUI() {
        val unselectDrawable = getDrawable(com.syralix.blemic.R.mipmap.ic_mode_switch_step_one_executed)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        val selectDrawable = getDrawable(com.syralix.blemic.R.mipmap.ic_mode_switch_step_two_executing)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        binding.stepProgressbar.progress = 2
        binding.tvSwitchStepOne.setCompoundDrawables(null, unselectDrawable, null, null)
        binding.tvSwitchStepTwo.setCompoundDrawables(null, selectDrawable, null, null)
        binding.tvSwitchStepOne.setTextColor(getColor(com.syralix.application.common.R.color.text_color_99))
        binding.tvSwitchStepTwo.setTextColor(getColor(com.syralix.application.common.R.color.text_color_EE))

        binding.switchProgressView.visibility = View.GONE
        binding.switchSuccessView.visibility = View.VISIBLE
        Glide.with(this)
            .asGif()
            .load(com.syralix.application.common.R.drawable.mic_pair_tip)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(binding.ivPairing)

        // Counting starts again from zero on the success view, so only pairings made after the
        // switch are shown.
        pairedCount = 0
        updatePairedCount(0)
    }

    /**
     * Adds count to the running total; 0 only redraws the text.
     */
    fun updatePairedCount(count: Int) {
        pairedCount += count
        binding.tvMicPairCount.text = getString(R.string.paired_count, pairedCount)
    }

    /**
     * 处理6108切换模式
     */
    private fun handleModeSwitch(isFourMic: Boolean) {
        // Without a network the flow stops here after a toast, leaving switchStatus unchanged.
        if (!isNetworkAvailable(this)) {
            val errorToast = resources.getString(R.string.network_unconnected)
            AcToastUtils.showShortToast(errorToast)
            return
        }
        // The type is computed from deviceOnlineArr on each call; a negative value, or one
        // matching neither case, starts nothing.
        if (checkDeviceType() >= 0) {
            LogUtil.i(TAG) { "handleModeSwitch: ${checkDeviceType()}" }
            when (checkDeviceType()) {
                UpgradeDeviceType.RX_TX_BOTH.type -> {
                    startDownload()
                }
                // The user chooses: the positive button pairs mics first and then switches
                // everything, while the negative button downloads at once.
                UpgradeDeviceType.RX_ONLY.type -> {
                    showConfirmOnlyRxDialog({
                        // The RX enters pairing and heartbeats start, so TX pairings are counted
                        // before the user confirms.
                        sendRxIntoPair()
                        startSendHeart()
                        showFinishPairDialog {
                            LogUtil.i(TAG) { "showFinishPairDialog: 1" }
                            pairDialogPopCount++
                            mainScope.launch {
                                // With any pairing counted, the download starts. Otherwise the
                                // not-found dialog downloads on ignore, or on retry pairs again
                                // and reshows the cached finish-pair dialog; its stored callback
                                // runs this block again with a press count of 2, which hides
                                // retry.
                                if (pairedCount > 0) {
                                    startDownload()
                                } else {
                                    showNotFoundMicDialog(pairDialogPopCount, { startDownload() }, {
                                        sendRxIntoPair()
                                        showFinishPairDialog()
                                    })
                                }
                            }
                        }

                    }, { startDownload() })
                }
            }
        }
    }

    fun checkDeviceType(): Int {
        return checkDeviceTypes(deviceOnlineArr)
    }

    /**
     * Clearing finishPairDialog forces the next pairing round in moreMicExist to build a new
     * dialog with its own callback; heartbeats stop because pairing is over.
     */
    fun startDownload() {
        finishPairDialog = null
        pairDialogPopCount = 0
        switchStatus = HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING
        stopSendHeart()
        downloadModeOTA()
    }

    private fun downloadModeOTA() {
        updateProgressbar(0, 100)
        // The manager downloads the image and updates the bar; the flow continues when
        // EVENT_ID_USB_TRANS_DEVICE arrives.
        mFirmwareUpgrade?.let { downloadOTAAndGetDevId(it, null, binding.switchProgressbar) }
    }

    /**
     * 处理消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageCommonEvent: MessageCommonEvent) {
        when (messageCommonEvent.eventId) {
            // Download finished: the device type is sent to start the upgrade chain.
            MessageCommonEvent.EVENT_ID_USB_TRANS_DEVICE -> {
                sendUpgradeDevice()
            }
            MessageCommonEvent.EVENT_ID_FIRMWARE_PKG_NULL -> {
                val errorToast = getString(R.string.toast_system_error)
                AcToastUtils.showShortToast(errorToast)
                // The RX flag is set first so the failure text matches an RX-only setup.
                setRxUpgrading(checkDeviceType() == UpgradeDeviceType.RX_ONLY.type)
                showSwitchFail()
            }
        }
    }

    /**
     * 发送 设备升级指令
     */
    fun sendUpgradeDevice() {
        // A negative type sends nothing and no callback follows.
        val deviceType = checkDeviceType()
        if (deviceType >= 0) {
            usbViewModel.setUpgradeDevice(deviceType)
        }
    }

    /**
     * Starts the RX pass after the TX passes; the reply comes in onResRxEnterUpgrade and then runs
     * the same DFU and packet loop.
     */
    fun sendRxIntoSwitch() {
        UsbHandlerManager.updateTransportConfig(true)
        updateProgressbar(0, 100)
        usbViewModel.sendRxUpgrade()
        setRxUpgrading(true)
    }

    /**
     * 发送进入DFU指令
     */
    private fun sendEnterDfu() {
        // A null path sends nothing; an empty path fails the switch.
        val deviceOnlineUrl = getUpdateOTAUrl(deviceOnlineArr)
        getOtaPath(deviceOnlineUrl)?.let { filePath ->
            LogUtil.i(TAG) { "sendEnterDfu: filePath: $filePath" }
            if (filePath.isEmpty()) {
                showSwitchFail()
                return
            }
            // The firmware size is the file length cast to Int.
            val upgrade = DeviceOtaUpgrade.OtaEnterDfu(File(filePath).length().toInt())
            usbViewModel.enterDfu(upgrade)
        }
    }

    /**
     * 循环发送Pkg
     */
    private fun startSendPkg() {
        // Reads the packet at sendIndex; an IOException leaves data empty and that empty array is
        // still sent with the current offset.
        var data = byteArrayOf()
        try {
            data = getDataWithIndex(makeRandomAccessFile(deviceOnlineArr), sendIndex)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        usbViewModel.sendOTAPkg(data, offset)
    }

    /**
     * 设置切换配对模式
     */
    fun sendRxIntoPair() {
        usbViewModel.setRxIntoPair()
    }

    /**
     * 设置设备升级
     */
    override fun onResSetUpgradeDevice(isSuc: Boolean) {
        LogUtil.i(TAG) { "onResSetUpgradeDevice: isSuc：$isSuc" }
        if (isSuc) {
            // On later passes the TX is put straight into OTA; the reply comes in
            // onResTxIntoOTAResult.
            if (hasSendMicOTA) {
                usbViewModel.setTxIntoOTA()
            } else {
                // First pass: after 2 s, txArr is rebuilt from the non-RX devices. An empty txArr
                // starts the RX upgrade, otherwise the TX upgrade, each with the matching failure
                // text.
                sendDeviceCount = 0
                UsbHandlerManager.updateTransportConfig(true)
                lifecycleScope.launch {
                    delay(2000)
                    txArr = mutableListOf()
                    for (i in deviceOnlineArr) {
                        if (i.deviceType != HLDeviceType.HL_DEVICE_TYPE_RX) {
                            txArr.add(i)
                        }
                    }
                    if (txArr.isEmpty()) {
                        usbViewModel.sendRxUpgrade()
                        setRxUpgrading(true)
                    } else {
                        usbViewModel.sendTxUpgrade()
                        setRxUpgrading(false)
                    }
                }
            }
        } else {
            // A failure resends the whole set-upgrade-device command.
            if (sendDeviceCount < MAX_SEND_CMD_COUNT) {
                sendDeviceCount += 1
                sendUpgradeDevice()
            } else {
                showSwitchFail()
            }
        }
    }

    /**
     * RX 进入升级的结果
     */
    override fun onResRxEnterUpgrade(isSuc: Boolean) {
        // Both RX and TX enter-upgrade successes continue into DFU and the same packet loop.
        if (isSuc) {
            sendDeviceCount = 0
            sendEnterDfu()
        } else {
            if (sendDeviceCount < MAX_SEND_CMD_COUNT) {
                sendDeviceCount += 1
                usbViewModel.sendRxUpgrade()
            } else {
                showSwitchFail()
            }
        }
    }

    /**
     * TX 进入升级的结果
     */
    override fun onResTxEnterUpgrade(isSuc: Boolean) {
        if (isSuc) {
            sendDeviceCount = 0
            sendEnterDfu()
        } else {
            if (sendDeviceCount < MAX_SEND_CMD_COUNT) {
                sendDeviceCount += 1
                usbViewModel.sendTxUpgrade()
            } else {
                showSwitchFail()
            }
        }
    }

    /**
     * EnterDfu 返回请求结果
     */
    override fun onResEnterDfu(isSuc: Boolean) {
        LogUtil.i(TAG) { "onResEnterDfu: $isSuc" }
        // Success starts the packet loop at the current sendIndex and offset.
        if (isSuc) {
            sendDeviceCount = 0
            startSendPkg()
        } else {
            if (sendDeviceCount < MAX_SEND_CMD_COUNT) {
                sendDeviceCount += 1
                sendEnterDfu()
            } else {
                showSwitchFail()
            }
        }
    }

    /**
     * 发送Pkg的回调结果
     */
    override fun onResTransmitData(isSuc: Boolean) {
        LogUtil.i(TAG) { "onResTransmitData: $isSuc" }
        // The path is looked up on each callback to get the package count for progress and the end
        // check.
        val deviceOnlineUrl = getUpdateOTAUrl(deviceOnlineArr)
        val otaPath = getOtaPath(deviceOnlineUrl)
        if (isSuc) {
            sendDeviceCount = 0
            // E.g. with 50 packages, the 50th success makes sendIndex 50 and offset 6400, shows 50
            // of 50, asks for CRC and skips the next send.
            sendIndex += 1
            offset += 128
            try {
                updateProgressbar(sendIndex, get6108PkgCount(otaPath))
                if (sendIndex >= get6108PkgCount(otaPath)) {
                    usbViewModel.verifyCrc()
                    return
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            // A failure keeps sendIndex and offset, so startSendPkg below resends the same packet;
            // any success resets the counter.
            if (sendDeviceCount < MAX_SEND_CMD_COUNT) {
                sendDeviceCount += 1
            } else {
                showSwitchFail()
                return
            }
        }
        startSendPkg()
    }

    /**
     * 校验CRC的回复结果
     */
    override fun onResVerifyCrc(isSuc: Boolean) {
        LogUtil.i(TAG) { "onResVerifyCrc: $isSuc" }
        // The shared file handle is cleared in both branches.
        randomAccessFile = null
        if (isSuc) {
            sendDeviceCount = 0
            offset = 0
            sendIndex = 0
            // TX pass: simulated progress, result polling and the timeout start, then every
            // deviceOnlineArr entry whose type matches a device in txArr is removed.
            if (txArr.isNotEmpty()) {
                UsbHandlerManager.updateTransportConfig(false)
                // 开始模拟 TX 升级进度
                startUpdateProgress()
                // 开始询问tx升级结果
                startAskTxOTAResult()
                // 启动升级超时监测
                startUpgradeTimeoutTimer()

                for (device in txArr) {
                    removeUpgradedDevice(device.deviceType)
                }
                txArr.clear()
            } else {
                // When txArr is empty, the last entry of deviceOnlineArr is removed instead.
                if(deviceOnlineArr.isNotEmpty()){
                    deviceOnlineArr.removeAt(deviceOnlineArr.lastIndex)
                }
            }

            // An empty list means every device is done; otherwise the flow waits for
            // onResUpgradeResult.
            if (deviceOnlineArr.size == 0) {
                deviceOnlineArr.clear()
                UsbHandlerManager.updateTransportConfig(false)
                switchStatus = HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE
                updateSwitchUI()

                // 上报切换成功统计
                HAnalyticsReportUtils.instance?.report(
                    if (isFourMic) "WirelessSettings_4T1R_success" else "WirelessSettings_2T1R_success"
                )
            }
        } else {
            // A failure resends only the CRC check.
            if (sendDeviceCount < MAX_SEND_CMD_COUNT) {
                sendDeviceCount += 1
                usbViewModel.verifyCrc()
            } else {
                showSwitchFail()
            }
        }
    }

    override fun onResUpgradeResult(result: Int) {
        // Success fills the simulated bar and stops the progress, polling and timeout runnables.
        if (result == UpgradeResult.UPGRADE_SUC.type) {
            updateProgressbar(MAX_UPGRADE_PROGRESS, MAX_UPGRADE_PROGRESS)
            // 停止更新进度
            stopUpdateProgress()
            // 停止询问TX升级结果
            stopAskTxOTAResult()
            // 停止超时检测
            stopUpgradeTimeoutTimer()

            // If the list is already empty, onResVerifyCrc has finished the switch and nothing
            // more happens here.
            if (deviceOnlineArr.isNotEmpty()) {
                // After the first TX success the flag is set and RX refresh starts. After 3 s, a
                // heartbeat is requested and the user is asked about more mics: no other mic
                // switches the RX, a new mic pairs it through moreMicExist.
                if (!hasSendMicOTA) {
                    //TX 升级成功，重新刷新RX的设备
                    hasSendMicOTA = true
                    startRefreshRx()
                    lifecycleScope.launch {
                        delay(3000)
                        //请求心跳
                        usbViewModel.getHeartInfo()
                        showMoreMicSwitchDialog({
                            stopRefreshRx()
                            sendRxIntoSwitch()
                        }, {
                            stopRefreshRx()
                            sendRxIntoPair()
                            moreMicExist()
                        })
                    }
                } else {
                    // Later TX passes go straight to the RX switch.
                    sendRxIntoSwitch()
                }
            }
        } else if (result == UpgradeResult.UPGRADE_FAIL.type) {
            // 停止模拟进度更新
            stopUpdateProgress()
            // 停止询问TX升级结果
            stopAskTxOTAResult()
            // 停止超时检测
            stopUpgradeTimeoutTimer()
            switchStatus = HLUpgradeType.HL_UPGRADE_TYPE_FAILED
            val failContent = getString(R.string.mic_switch_fail)
            showSwitchFailDialog(failContent) { backToHome() }
        }
    }

    /**
     * 设置切换配对模式结果
     */
    override fun onResRxIntoPairResult(result: Boolean) {
        // A failure resends the pairing command until retries run out.
        if (result) {
            sendDeviceCount = 0
        } else {
            if (sendDeviceCount < MAX_SEND_CMD_COUNT) {
                sendDeviceCount += 1
                usbViewModel.setRxIntoPair()
            } else {
                LogUtil.d(TAG) { "onResRxIntoPairResult: Rx Into Pair Fail" }
                showSwitchFail()
            }
        }
    }

    override fun onResTxIntoOTAResult(result: Boolean) {
        // Second-pass success removes every non-RX device, then polls the result with the timeout
        // running; no simulated progress runs here.
        if (result) {
            sendDeviceCount = 0
            removeTxDevice()
            startAskTxOTAResult()
            //启动升级超时监测
            startUpgradeTimeoutTimer()
        } else {
            if (sendDeviceCount < MAX_SEND_CMD_COUNT) {
                sendDeviceCount += 1
                usbViewModel.setTxIntoOTA()
            } else {
                LogUtil.d(TAG) { "onResTxIntoOTAResult: Tx Into OTA Fail" }
                showSwitchFail()
            }
        }
    }

    /**
     * Counts pairings for extra mics. On confirm, a counted pairing stops heartbeats and resends
     * the upgrade device, which now takes the hasSendMicOTA branch. With none, the not-found
     * dialog switches the RX on ignore or pairs again on retry.
     */
    private fun moreMicExist() {
        startSendHeart()
        showFinishPairDialog {
            LogUtil.i(TAG) { "showFinishPairDialog: 2" }
            ++pairDialogPopCount
            mainScope.launch {
                if (pairedCount > 0) {
                    stopSendHeart()
                    sendUpgradeDevice()
                } else {
                    showNotFoundMicDialog(pairDialogPopCount, {
                        stopSendHeart()
                        sendRxIntoSwitch()
                    }, {
                        sendRxIntoPair()
                        showFinishPairDialog()
                    })
                }
            }
        }
    }

    private fun removeUpgradedDevice(deviceType: HLDeviceType) {
        // Iterating a copy keeps the loop unaffected by removals from the original; every entry of
        // that type is removed, duplicates included.
        for (device in deviceOnlineArr.toMutableList()) {
            if (device.deviceType == deviceType) {
                LogUtil.d(TAG) { "deviceOnlineArr remove: ${device.deviceType}" }
                deviceOnlineArr.remove(device)
            }
        }
        LogUtil.d(TAG) { "removeUpgradedDevice: deviceOnlineArr 剩余设备: ${deviceOnlineArr.size}" }
    }

    /**
     * 移除RX以外的所有设备
     */
    fun removeTxDevice() {
        for (device in deviceOnlineArr.toMutableList()) {
            if (device.deviceType != HLDeviceType.HL_DEVICE_TYPE_RX) {
                LogUtil.d(TAG) { "deviceOnlineArr remove All TX device: ${device.deviceType}" }
                deviceOnlineArr.remove(device)
            }
        }
    }

    private fun setRxUpgrading(isRxUpgrade: Boolean) {
        isRXUpgrading = isRxUpgrade
        binding.tvMicSwitch.text = getString(if (isRxUpgrade) R.string.rx_switch_ing else R.string.mic_switch_ing)
    }

    //------------------------dialog-----------------------------
    private fun showConfirmOnlyRxDialog(onPositiveCallback: (() -> Unit)? = null, onNegativeCallback: (() -> Unit)? = null) {
        // Positive switches TX and RX together, negative switches only the RX, and each choice
        // reports its own analytics event.
        if (confirmOnlyRxDialog == null) {
            confirmOnlyRxDialog = PromptDialog(this).apply {
                setTitle(getString(R.string.title_switch_confirm))
                setMessage(getString(R.string.content_only_rx))
                val negativeStrRX = getString(R.string.switch_only_rx)
                val positiveStr = getString(R.string.switch_together)

                setPositiveButton(positiveStr) {
                    dismiss()
                    onPositiveCallback?.invoke()
                    HAnalyticsReportUtils.instance?.report("WirelessSettings_TX+RXSwitch")
                }
                setNegativeButton(negativeStrRX) {
                    dismiss()
                    onNegativeCallback?.invoke()
                    HAnalyticsReportUtils.instance?.report("WirelessSettings_RXSwitch")
                }
            }
        }
        confirmOnlyRxDialog?.show()
    }

    fun showFinishPairDialog(onPositiveCallback: (() -> Unit)? = null) {
        // Shows an image instead of a message and a single confirm button.
        if (finishPairDialog == null) {
            finishPairDialog = PromptDialog(this).apply {
                setTitle(getString(R.string.title_switch_confirm))
                setMessage(null)
                setContentImgVisible(true)
                setNegativeButtonVisible(false)
                val positiveStr = getString(R.string.pair_finished)

                setPositiveButton(positiveStr) {
                    dismiss()
                    onPositiveCallback?.invoke()
                }
            }
        }
        finishPairDialog?.show()
    }

    /**
     * The negative callback comes first in the parameters, and it is the no-other-mic button.
     */
    private fun showMoreMicSwitchDialog(onNegativeCallback: (() -> Unit)? = null, onPositiveCallback: (() -> Unit)? = null) {
        if (moreMicSwitchDialog == null) {
            moreMicSwitchDialog = PromptDialog(this).apply {
                setTitle(getString(R.string.title_switch_confirm))
                setMessage(getString(R.string.is_exist_new_mic))
                setBottomTipVisible(true)
                val negativeStr = getString(R.string.no_other_mic)
                val positiveStr = getString(R.string.exist_new_mic)

                setNegativeButton(negativeStr) {
                    dismiss()
                    onNegativeCallback?.invoke()
                }
                setPositiveButton(positiveStr) {
                    dismiss()
                    onPositiveCallback?.invoke()
                }
            }
        }
        moreMicSwitchDialog?.show()
    }

    fun showNotFoundMicDialog(pairCount: Int, onNegativeCallback: (() -> Unit)? = null, onPositiveCallback: (() -> Unit)? = null) {
        // A new non-cancelable dialog each call: a press count of 1 adds a retry button, 2 hides
        // the positive button.
        BaseDialog(this).run {
            setTitle(getString(R.string.title_tip_dialog))
            setMessage(getString(R.string.not_find_mic))
            val negativeStr = getString(R.string.ignore_pair)

            setNegativeButton(negativeStr) {
                dismiss()
                onNegativeCallback?.invoke()
            }
            when (pairCount) {
                1 -> {
                    val positiveStr = getString(R.string.retry_pair)
                    setPositiveButton(positiveStr) {
                        dismiss()
                        onPositiveCallback?.invoke()
                    }
                }
                2 -> {
                    this.setPositiveButtonVisible(false)
                }
            }
            setCancelable(false)
            show()
        }
    }

    private fun showSwitchFailDialog(content: CharSequence, onPositiveCallback: (() -> Unit)? = null) {
        // Built anew on each call, and every call reports the fail analytics event.
        PromptDialog(this).apply {
            setTitle(getString(R.string.title_tip_dialog))
            setMessage(content)
            setNegativeButtonVisible(false)
            val positiveStr = getString(R.string.dialog_cancel)

            setPositiveButton(positiveStr) {
                dismiss()
                onPositiveCallback?.invoke()
            }
            setCancelable(false)
            show()
        }

        HAnalyticsReportUtils.instance?.report(if (isFourMic) "WirelessSettings_4T1R_fail" else "WirelessSettings_2T1R_fail")
    }

    /**
     * 返回时显示确定退出弹窗
     */
    private fun showConfirmExitDialog(onPositiveCallback: (() -> Unit)? = null) {
        // Confirm runs the callback, which in onBackPressed only finishes this screen.
        BaseDialog(this).run {
            setTitle(getString(R.string.title_tip_dialog))
            setMessage(getString(R.string.content_confirm_exit))
            val negativeStr = getString(R.string.dialog_cancel)

            setNegativeButton(negativeStr) {
                dismiss()
            }
            val positiveStr = getString(R.string.dialog_confirm)
            setPositiveButton(positiveStr) {
                dismiss()
                onPositiveCallback?.invoke()
            }
            show()
        }
    }
    //------------------------dialog-----------------------------

    /**
     * 显示升级/更新 失败的提示
     */
    private fun showSwitchFail() {
        // The status becomes failed first, so a later detach leaves the dialog in place instead of
        // navigating.
        switchStatus = HLUpgradeType.HL_UPGRADE_TYPE_FAILED
        if (!isRXUpgrading) {
            val failContent = getString(R.string.mic_switch_fail)
            showSwitchFailDialog(failContent) { backToHome() }
        } else {
            val failContent = getString(R.string.rx_switch_fail)
            showSwitchFailDialog(failContent) { backToHome() }
        }
    }

    private fun startSendHeart() {
        // The first heartbeat goes out after INTERVAL_TIME and then repeats itself.
        mHeartRunnable?.let { mHandler.postDelayed(it, INTERVAL_TIME) }
    }

    fun stopSendHeart() {
        // Removal runs through runOnUiThread, so this can be called from any thread.
        runOnUiThread {
            mHeartRunnable?.let { mHandler.removeCallbacks(it) }
            LogUtil.i(TAG) { "stopSendHeart: " }
        }
    }

    private fun startAskTxOTAResult() {
        // The first poll goes out after 3 s.
        mRunnable?.let { mHandler.postDelayed(it, 3000) }
    }

    private fun stopAskTxOTAResult() {
        runOnUiThread {
            mRunnable?.apply {
                // Clearing the flag also disarms the timeout runnable if it still fires.
                isRunnableRunning = false
                mHandler.removeCallbacks(this)
            }
            LogUtil.i(TAG) { "stopAskTxOTAResult: " }
        }
    }

    private fun startRefreshRx() {
        mRefreshRxRunnable?.let { mHandler.postDelayed(it, INTERVAL_TIME) }
    }

    private fun stopRefreshRx() {
        mRefreshRxRunnable?.let { mHandler.removeCallbacks(it) }
        LogUtil.i(TAG) { "stopRefreshRx: " }
    }

    private fun startUpgradeTimeoutTimer() {
        // The timeout is 90 s.
        mAskTimeoutRunnable?.let { mHandler.postDelayed(it, 90 * 1000) }
    }

    private fun stopUpgradeTimeoutTimer() {
        runOnUiThread {
            mAskTimeoutRunnable?.let { mHandler.removeCallbacks(it) }
            LogUtil.i(TAG) { "stopUpgradeTimeoutTimer: " }
        }
    }

    /**
     * 开始启动定时器模拟 TX 升级的进度更新
     */
    fun startUpdateProgress() {
        // The bar restarts at 0 of MAX_UPGRADE_PROGRESS before ticking.
        updateProgressbar(0, MAX_UPGRADE_PROGRESS)
        mUpgradeRunnable?.let { mHandler.postDelayed(it, INTERVAL_TIME) }
    }

    /**
     * 停止模拟 TX 升级的进度更新
     */
    private fun stopUpdateProgress() {
        mUpgradeRunnable?.let { mHandler.removeCallbacks(it) }
        LogUtil.i(TAG) { "stopUpdateProgress: " }
    }

    /**
     * 设备已连接，开始发送心跳
     */
    @Subscribe
    fun onEvent(event: DeviceAttachedEvent?) {
        LogUtil.d(TAG) { "onEvent: 设备已连接！！！" }
        // Heartbeats start again after reattach.
        startSendHeart()
    }

    /**
     * 设备断开 中断升级流程
     */
    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        LogUtil.d(TAG) { "onEvent: 设备断开连接！！！" }
        // Sets the shutdown flag on the shared manager.
        isShutdown = true
        stopSendHeart()
        stopAskTxOTAResult()
        stopRefreshRx()
        stopUpgradeTimeoutTimer()
        // 可连接的tx设备发生变化
        tx1Status = false
        tx2Status = false
        tx3Status = false
        tx4Status = false

        // Before upgrading it returns home, during upgrading it shows failure, and after done or
        // failed it stays.
        when (switchStatus) {
            HLUpgradeType.HL_UPGRADE_TYPE_NEEDUPGRADE -> {
                backToHome()
            }
            HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING -> {
                showSwitchFail()
            }
            HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE -> {}
            HLUpgradeType.HL_UPGRADE_TYPE_FAILED -> {}
            else -> backToHome()
        }
    }

    private fun backToHome() {
        // Opens the main screen with new-task and clear-top flags, then finishes this one.
        ARouter.getInstance()
            .build(Util.getMainPath())
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation()
        finish()
    }

    override fun onBackPressed() {
        // When done it goes home through the manager; otherwise it asks first and then only
        // finishes.
        when (switchStatus) {
            HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE -> DeviceDataManager.backToHome()
            else -> showConfirmExitDialog { finish() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        // Clears upgrade state, including the shared file handle and deviceOnlineArr, and removes
        // the runnables so nothing posts after destroy.
        randomAccessFile = null
        offset = 0
        sendIndex = 0
        sendDeviceCount = 0
        stopSendHeart()
        stopAskTxOTAResult()
        stopRefreshRx()
        stopUpgradeTimeoutTimer()

        deviceOnlineArr.clear()
    }
}
