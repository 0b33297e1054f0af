/*
 * Runs firmware over-the-air upgrades in one of two modes. A mixed mode takes a JSON list of
 * devices from the launch intent. A single-device mode is picked from the launch product id.
 * initData chooses the mode: mixed mode sends StartDeviceOta to the ViewModel at once, while
 * single mode first checks the network and the device's state or info. Results arrive through the
 * ui-state collection started in initFlow. Shared fields such as isDeviceUpgrading, otaDeviceList
 * and the report-once flags link retry, exit handling, onStop and analytics. Lifecycle callbacks
 * also drive the ViewModel's recovery session and, in single modes only, an app-upgrade prompt.
 */
package com.syralix.larkc1.c6201.ui.setting

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.firmware.FirmwareOtaInfoBean
import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradingBean
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum
import com.syralix.larkc1.c6201.data.upgrade.C6201AppUpgradePrompt
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptAction
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptCoordinator
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptEvent
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptLevel
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptRequest
import com.syralix.larkc1.c6201.data.upgrade.FirmwareAppVersionGate
import com.syralix.larkc1.c6201.databinding.ActivityFirmwareUpgradeBinding
import com.syralix.larkc1.c6201.navigation.session.C6201TransportAutoSwitchCoordinator
import com.syralix.larkc1.c6201.navigation.session.FirmwareUpgradeRecoveryCoordinator
import com.syralix.larkc1.c6201.ui.home.tuning.manager.DialogShowingManager
import com.syralix.larkc1.c6201.ui.setting.adapter.DeviceUpgradingAdapter
import com.syralix.larkc1.c6201.ui.setting.contract.FirmwareUpgradeIntent
import com.syralix.larkc1.c6201.ui.setting.viewmodel.FirmwareUpgradeViewModel
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.util.MoshiUtil
import com.syralix.sound.ui_component.dialog.UpgradePromptDialog
import com.syralix.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Routed USB-based page that also listens for transport switches; a successful switch to BLE
 * closes it, and the other switch callbacks do nothing.
 */
@Route(path = "/c6201/setting/firmware-upgrade")
class FirmwareUpgradeActivity :
    BaseUSBActivity<ActivityFirmwareUpgradeBinding, FirmwareUpgradeViewModel>(ActivityFirmwareUpgradeBinding::inflate),
    C6201TransportAutoSwitchCoordinator.TransportSwitchListener {

    /**
     * 设备升级模式
     */
    var upgradeMode: Int = UPGRADE_MIX_MODE
    /**
     * Display rows built from the OTA list; rebuildUpgradingList replaces the contents in place
     * and hands the same list to the adapter.
     */
    val upgradingList: MutableList<FirmwareUpgradingBean> = mutableListOf()
    var deviceUpgradingAdapter: DeviceUpgradingAdapter? = null
    /**
     * Read by handleExitAction to demand a cancel confirmation and by onStop to flag a background
     * interruption.
     */
    var isDeviceUpgrading = false

    // 返回声卡的数量
    var soundCardOtaCount: Int = 0

    // 返回设备的信息列表
    var deviceVersionList: MutableList<Pair<Int, HLSoundDeviceInfoEntity>> = mutableListOf()
    /**
     * The device list last sent with StartDeviceOta in mixed mode; the retry button sends it again
     * after re-running the app-version gate.
     */
    val otaDeviceList: MutableList<FirmwareOtaInfoBean> = mutableListOf()
    /**
     * Passed only with the retry StartDeviceOta intent, not with the first dispatch in initData.
     */
    var isBoxOtaInitState: Boolean = true
    /**
     * Limits the app-upgrade check to one launch per activity instance.
     */
    private var hasCheckedAppUpgradePrompt = false
    private var appUpgradeDialog: UpgradePromptDialog? = null
    private val appUpgradePromptCoordinator: C6201UpgradePromptCoordinator by lazy {
        C6201UpgradePromptCoordinator()
    }
    /**
     * Each analytics event is sent at most once. resetFirmwareUpgradeReportSession clears only the
     * result and failure-reason guards, so the device type is reported once per instance.
     */
    private var hasReportedFirmwareDeviceType = false
    private var hasReportedFirmwareResult = false
    var reportedFirmwareFailureReason: String? = null
    override fun onNeedPopToDeviceList() {
        super.onNeedPopToDeviceList()
    }

    /**
     * Registers as a transport listener (removed again in onDestroy) and keeps the screen on
     * during the upgrade. System back and the title-bar back both go through handleExitAction.
     */
    override fun initView() {
        C6201TransportAutoSwitchCoordinator.addListener(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleExitAction()
            }
        })

        deviceUpgradingAdapter = DeviceUpgradingAdapter()
        binding.rvDeviceUpgradingList.apply {
            adapter = deviceUpgradingAdapter
            // With no item animator, row updates are drawn without change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@FirmwareUpgradeActivity)
        }

        binding.titleBarView.getLeftView().setOnClickListener {
            handleExitAction()
        }

        // Retry needs a network. A non-null result from the version gate means some device needs a
        // newer app, so the retry stops with a toast. Otherwise the report guards are cleared so
        // the new attempt can report its own result and failure reason.
        binding.tvOtaRetry.setOnClickListener {
            if (DeviceDataManager.isNetworkAvailable(this)) {
                val blockingMinVersion = otaDeviceList
                    .map { it.minSupportedAppVersion }
                    .let(FirmwareAppVersionGate::findBlockingMinAppVersion)
                if (blockingMinVersion != null) {
                    AcToastUtils.showShortToast(
                        getString(SharedR.string.firmware_requires_app_update, blockingMinVersion)
                    )
                    return@setOnClickListener
                }
                resetFirmwareUpgradeReportSession()
                viewModel.dispatch(FirmwareUpgradeIntent.StartDeviceOta(upgradeMode, otaDeviceList, isBoxOtaInitState))
            } else {
                AcToastUtils.showShortToast(resources.getString(SharedR.string.network_is_error))
            }
        }
        binding.layoutOtaNoNet.root.setBackgroundResource(R.color.black)
        // Refresh re-checks with isRefresh true: on success it restarts the single-device check,
        // on failure it shows the network toast.
        binding.layoutOtaNoNet.btnRefresh.setOnClickListener {
            checkNoNetView(true)
        }
    }

    override fun initData() {
        // A missing or invalid payload yields an empty list, and a missing product id gives -1,
        // which falls to UPGRADE_MIX_MODE.
        val parsedBeans = parseOtaListPayload(intent.getStringExtra(TAG_OTA_VERSION_LIST))
        val productId = intent.getIntExtra(TAG_OTA_PRODUCT_ID, -1)

        // 区分是多设备升级还是单设备升级
        upgradeMode = when (productId) {
            Product.PRODUCT_6201_EAR -> UPGRADE_EAR_MODE
            Product.PRODUCT_6201_DY_TX,
            Product.PRODUCT_6201_TX,
                -> UPGRADE_TX_MODE
            Product.PRODUCT_6201_BOX -> UPGRADE_BOX_MODE
            else -> UPGRADE_MIX_MODE
        }
        // Must run after upgradeMode is set, because the label falls back to the mode when the
        // product id is not one of the listed products.
        reportFirmwareDeviceTypeIfNeeded(productId)
        // Also depends on upgradeMode: in mixed mode the prompt check returns at once.
        checkDirectPluginAppUpgradePromptIfNeeded()

        LogUtil.i(TAG) {
            "initData: otaListFromIntent size=${parsedBeans.size}, productId=$productId"
        }

        // Mixed mode blocks everything if any device needs a newer app, finishing before any OTA
        // intent is sent.
        if (upgradeMode == UPGRADE_MIX_MODE) {
            val blockingMinVersion = parsedBeans
                .map { it.minSupportedAppVersion }
                .let(FirmwareAppVersionGate::findBlockingMinAppVersion)
            if (blockingMinVersion != null) {
                AcToastUtils.showShortToast(
                    getString(SharedR.string.firmware_requires_app_update, blockingMinVersion)
                )
                finish()
                return
            }
            // otaDeviceList is filled before the dispatch because the same list object is passed
            // in and is reused by retry.
            resetFirmwareUpgradeReportSession()
            otaDeviceList.clear()
            otaDeviceList.addAll(parsedBeans)
            viewModel.dispatch(FirmwareUpgradeIntent.StartDeviceOta(upgradeMode, otaDeviceList))
            rebuildUpgradingList(parsedBeans)
        } else {
            // Single mode moves the top image down by 218dp and then relayouts the process
            // container.
            binding.ivOtaTop.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = SizeUtils.dp2px(218f)
                layoutParams = params
            }
            binding.cslFirmwareUpgradeProcess.requestLayout()
            startCheckSingleUpgrade()
        }
    }

    /**
     * The flag is set before launching, so a second call cannot start a second check while the
     * first is still running.
     */
    private fun checkDirectPluginAppUpgradePromptIfNeeded() {
        if (hasCheckedAppUpgradePrompt) return
        if (upgradeMode == UPGRADE_MIX_MODE) return
        hasCheckedAppUpgradePrompt = true
        lifecycleScope.launch {
            val event = appUpgradePromptCoordinator.checkAppUpgradeOnly(
                buildPluginAppUpgradeRequest(),
            )
            handleAppUpgradePromptEvent(event)
        }
    }

    private fun buildPluginAppUpgradeRequest(): C6201UpgradePromptRequest {
        return C6201UpgradePromptRequest(null, null, false, false)
    }

    /**
     * A network error is only logged here, ExitC6201Home closes the page, and any other event is
     * ignored.
     */
    private fun handleAppUpgradePromptEvent(event: C6201UpgradePromptEvent) {
        when (event) {
            is C6201UpgradePromptEvent.ShowAppUpgrade -> showAppUpgradeDialog(event.prompt)
            C6201UpgradePromptEvent.ShowUpgradeNetworkError -> {
                LogUtil.i(TAG) { "skip direct plugin app upgrade network error toast" }
            }

            C6201UpgradePromptEvent.ExitC6201Home -> finish()
            else -> Unit
        }
    }

    /**
     * Returns if a dialog is already showing. actionHandled separates a button press from any
     * other dismissal, so the dismiss listener sends CLOSE only when no button was used.
     */
    private fun showAppUpgradeDialog(prompt: C6201AppUpgradePrompt) {
        if (appUpgradeDialog?.isShowing() == true) return
        var actionHandled = false
        appUpgradeDialog = UpgradePromptDialog(this).apply {
            setDialogTitle(getString(SharedR.string.title_app_update))
            setPackageDescription(prompt.description)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // For a FORCE prompt the negative button reads as exit and sends CLOSE; for any other
            // level it reads as ignore and sends LATER.
            setNegativeButton(
                text = getString(
                    if (prompt.level == C6201UpgradePromptLevel.FORCE) {
                        SharedR.string.common_exit_use
                    } else {
                        SharedR.string.c6201_ignore_upgrade
                    }
                ),
                listener = {
                    actionHandled = true
                    dispatchAppUpgradeAction(
                        prompt = prompt,
                        action = if (prompt.level == C6201UpgradePromptLevel.FORCE) {
                            C6201UpgradePromptAction.CLOSE
                        } else {
                            C6201UpgradePromptAction.LATER
                        },
                    )
                    dismiss()
                },
            )
            // Under FORCE the dialog stays open after UPDATE, so the prompt is still there when
            // the user comes back from the download page.
            setPositiveButton(
                text = getString(SharedR.string.update),
                listener = {
                    actionHandled = true
                    dispatchAppUpgradeAction(prompt, C6201UpgradePromptAction.UPDATE)
                    if (prompt.level != C6201UpgradePromptLevel.FORCE) {
                        dismiss()
                    }
                    openAppDownloadPage()
                },
            )
            setOnDismissListener {
                if (!actionHandled) {
                    dispatchAppUpgradeAction(prompt, C6201UpgradePromptAction.CLOSE)
                }
                // The identity check stops an older dialog's dismissal from clearing a newer
                // dialog's reference.
                if (appUpgradeDialog === this) {
                    appUpgradeDialog = null
                }
            }
        }
        // If showing fails, the reference is dropped so the isShowing guard does not keep blocking
        // later prompts.
        if (appUpgradeDialog?.tryShow() != true) {
            appUpgradeDialog = null
        }
    }

    /**
     * Sends the user's choice to the coordinator with a fresh request. Any event it returns goes
     * back through handleAppUpgradePromptEvent, which can end in finish().
     */
    private fun dispatchAppUpgradeAction(
        prompt: C6201AppUpgradePrompt,
        action: C6201UpgradePromptAction,
    ) {
        handleAppUpgradePromptEvent(
            appUpgradePromptCoordinator.onAppPromptAction(
                prompt = prompt,
                request = buildPluginAppUpgradeRequest(),
                action = action,
            ),
        )
    }

    /**
     * Opens the app download page in an outside viewer through ACTION_VIEW.
     */
    private fun openAppDownloadPage() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://download.example/application/index.html"),
            ),
        )
    }

    /**
     * Never returns null: a null or blank payload, a JSON null, or a parse exception all give an
     * empty mutable list.
     */
    private fun parseOtaListPayload(payload: String?): MutableList<FirmwareOtaInfoBean> {
        if (payload.isNullOrBlank()) return mutableListOf()
        return runCatching {
            try {
                MoshiUtil.listAdapter(FirmwareOtaInfoBean::class.java)
                    .fromJson(payload)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }?.toMutableList() ?: mutableListOf()
        }.onFailure {
            LogUtil.e(TAG) { "parseOtaListPayload: invalid payload, error=${it.message}" }
        }.getOrNull() ?: mutableListOf()
    }

    /**
     * Sets soundCardOtaCount to 1, hides the progress bar and tip group, and shows the
     * latest-version text with an empty argument. A box must first report its upgrade state, while
     * other single devices are queried for info directly.
     */
    private fun startCheckSingleUpgrade() {
        soundCardOtaCount = 1
        binding.linOtaPb.visibility = View.GONE
        binding.otaTipGroup.clTipGroup.visibility = View.GONE
        binding.tvProgressTips.text =
            String.format(resources.getString(SharedR.string.current_firmware_is_latest), "")

        // 单设备
        if (upgradeMode == UPGRADE_BOX_MODE) {
            // 收纳盒OTA 先检查升级状态
            viewModel.dispatch(FirmwareUpgradeIntent.CheckBoxUpgradeStateIntent(DeviceControlConstant.DeviceType.BOX))
        } else {
            // 别的设备可以 直接查询
            sendDeviceInfoGetRequest()
        }
    }


    /**
     * Re-checks with the mode chosen in initData; the new intent's extras are not parsed. Ear mode
     * does nothing here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.i(TAG) {
            "onNewIntent: Single Device Upgrade Mode: $upgradeMode"
        }

        if (upgradeMode == UPGRADE_BOX_MODE) {
            viewModel.dispatch(FirmwareUpgradeIntent.CheckBoxUpgradeStateIntent(DeviceControlConstant.DeviceType.BOX))
        } else if (upgradeMode == UPGRADE_TX_MODE) {
            sendGetDeviceInfoEvent(DeviceControlConstant.DeviceType.TX1)
        }
    }

    /**
     * 单设备升级时每次返回该页面都会检测网络状态
     */
    override fun onStart() {
        // Called with isRefresh false, so it only toggles the no-network overlay and never
        // restarts the check.
        super.onStart()
        if (upgradeMode != UPGRADE_MIX_MODE) {
            checkNoNetView()
        }
    }

    /**
     * 检测网络状态
     */
    private fun checkNoNetView(isRefresh: Boolean = false) {
        // The overlay's visibility follows the network state, and the toast or restart happens
        // only on a manual refresh.
        if (!DeviceDataManager.isNetworkAvailable(this)) {
            binding.layoutOtaNoNet.root.visibility = View.VISIBLE
            if (isRefresh) {
                AcToastUtils.showShortToast(resources.getString(SharedR.string.network_is_error))
            }
        } else {
            binding.layoutOtaNoNet.root.visibility = View.GONE
            if (isRefresh) {
                startCheckSingleUpgrade()
            }
        }
    }

    /**
     * Collection runs from CREATED until destroy, so state updates are still handled while the
     * page is stopped in the background.
     */
    override fun initFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeUiState()
            }
        }
    }

    /**
     * Turns the retry button into a reconnect action and shows it.
     */
    internal fun showUpgradeRetryUi() {
        binding.tvOtaRetry.text = resources.getString(SharedR.string.btn_reconnect)
        binding.tvOtaRetry.visibility = View.VISIBLE
    }

    /**
     * Mode codes are plain Ints compared in when branches; the two TAG_OTA keys are the intent
     * extras read in initData.
     */
    companion object {
        // 混合升级模式
        const val UPGRADE_MIX_MODE: Int = 0x00

        // 麦克风升级模式
        const val UPGRADE_TX_MODE: Int = 0x01

        // 耳机升级模式
        const val UPGRADE_EAR_MODE: Int = 0x02

        // 收纳盒升级模式
        const val UPGRADE_BOX_MODE: Int = 0x03

        // 升级信息
        const val TAG_OTA_VERSION_LIST: String = "ota_list"
        const val TAG_OTA_PRODUCT_ID: String = "product_id"

        private const val FIRMWARE_FAILURE_REASON_USER_CANCEL = "user_cancel_upgrade"

        const val TAG = "FirmwareUpgradeActivity"
    }

    /**
     * Both outcomes show the result panel and hide the process panel; only the image and text
     * differ.
     */
    internal fun showUpgradeStatusView(isSuc: Boolean) {
        if (!isSuc) {
            binding.constraintLayoutFirmwareUpgradeState.visibility = View.VISIBLE
            binding.cslFirmwareUpgradeProcess.visibility = View.INVISIBLE
            binding.ivOtaState.setImageResource(R.mipmap.ic_ota_error_state)
            binding.tvOtaState.text =
                resources.getString(SharedR.string.Firmware_Upgrade_failed)
        } else {
            binding.constraintLayoutFirmwareUpgradeState.visibility = View.VISIBLE
            binding.cslFirmwareUpgradeProcess.visibility = View.INVISIBLE
            binding.ivOtaState.setImageResource(R.mipmap.ic_ota_finish_state)
            binding.tvOtaState.text =
                resources.getString(SharedR.string.device_ota_success_note)
        }
    }

    /**
     * 查询设备信息
     */
    internal fun sendGetDeviceInfoEvent(deviceType: DeviceControlConstant.DeviceType) {
        viewModel.dispatch(FirmwareUpgradeIntent.GetDeviceInfoIntent(deviceType))
    }

    /**
     * Counts sound-card rows, both master and slave. For example, master, slave and TX rows give
     * soundCardOtaCount 2. The rows are sorted with the order comparator only when there are two
     * or more.
     */
    private fun rebuildUpgradingList(otaList: List<FirmwareOtaInfoBean>) {
        upgradingList.clear()
        upgradingList.addAll(FirmwareUpgradeDisplayResolver.toUpgradingBeans(otaList))
        soundCardOtaCount = upgradingList.count {
            it.deviceType == DeviceControlConstant.DeviceType.SOUND_CARD_MASTER ||
                it.deviceType == DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE
        }
        if (upgradingList.size > 1) {
            upgradingList.sortWith(FirmwareUpgradeActivityOrderComparator<FirmwareUpgradingBean>())
        }
        deviceUpgradingAdapter!!.updateDataList(upgradingList)
    }

    /**
     * 按当前升级模式发送获取设备信息的请求
     */
    private fun sendDeviceInfoGetRequest() {
        // TX and box modes query their own device type; ear mode and any other mode query
        // DEVICE_UNKNOWN. The requests are sent from an IO-dispatcher coroutine.
        val validDeviceTypes = when {
            upgradeMode == UPGRADE_TX_MODE -> listOf(DeviceControlConstant.DeviceType.TX1)

            upgradeMode == UPGRADE_BOX_MODE -> listOf(DeviceControlConstant.DeviceType.BOX)

            else -> listOf(DeviceControlConstant.DeviceType.DEVICE_UNKNOWN)
        }
        LogUtil.i(TAG) {
            "sendDeviceInfoGetRequest detail: upgradeMode=$upgradeMode, " +
                    "validDeviceTypes=${validDeviceTypes.joinToString()}"
        }
        CoroutineScope(Dispatchers.IO).launch {
            sendGetDeviceInfoRequests(this@FirmwareUpgradeActivity, validDeviceTypes)
        }
    }


    /**
     * 设备断开时标记 USB 需要重连
     */
    override fun onDeviceDisconnect(type: DeviceDataType) {
        // Any device disconnect marks USB as needing a reconnect; the type argument is not
        // checked.
        DeviceConnectVariable.setIsUsbNeedReconnect(true)
        LogUtil.i(TAG) { "onEvent: DeviceDetachedEvent received" }
    }


    /**
     * 处理退出操作 需要区分下退出的时候有没有正在升级
     * 确保退出的时候没有正在升级 如果有的话 就提示用户取消升级操作
     */
    private fun handleExitAction() {
        // While upgrading, leaving needs confirmation. On confirm, a failed result and the
        // user-cancel reason are reported (each guarded to once), then the recovery session is
        // cleared and the page closes. Both paths set the USB reconnect flag to false before
        // finishing.
        if (isDeviceUpgrading) {
            DialogShowingManager.showCancelDeviceUpgradeDialog(this) {
                reportFirmwareResultIfNeeded(isSuccess = false)
                reportFirmwareFailureReasonIfNeeded(FIRMWARE_FAILURE_REASON_USER_CANCEL)
                clearUpgradeRecoveryState(FIRMWARE_FAILURE_REASON_USER_CANCEL)
                // 主动退出OTA页面 将其视为断开连接
                DeviceConnectVariable.setIsUsbNeedReconnect(false)
                finish()
            }
        } else {
            clearUpgradeRecoveryState("user_exit_upgrade_page")
            DeviceConnectVariable.setIsUsbNeedReconnect(false)
            finish()
        }
    }

    /**
     * 清理统一下沉到 ViewModel，页面只通过语义化方法表达用户退出意图。
     */
    internal fun clearUpgradeRecoveryState(reason: String) {
        // Passes the reason to the ViewModel, which owns the recovery session.
        viewModel.clearUpgradeRecoverySession(reason)
    }

    /**
     * Called before each new OTA dispatch so every attempt can send its own result and failure
     * reason.
     */
    private fun resetFirmwareUpgradeReportSession() {
        hasReportedFirmwareResult = false
        reportedFirmwareFailureReason = null
    }

    /**
     * Reported once, from initData, after upgradeMode is known.
     */
    private fun reportFirmwareDeviceTypeIfNeeded(productId: Int) {
        if (hasReportedFirmwareDeviceType) return
        C6201AnalyticsReporter.report(
            "firmware_update_device_type",
            resolveFirmwareDeviceTypeLabel(productId),
        )
        hasReportedFirmwareDeviceType = true
    }

    /**
     * Only the first result per session is sent, so a later success cannot override a reported
     * cancel until the guard is reset.
     */
    internal fun reportFirmwareResultIfNeeded(isSuccess: Boolean) {
        if (hasReportedFirmwareResult) return
        C6201AnalyticsReporter.report(
            "firmware_update_result",
            C6201AnalyticsReporter.firmwareUpgradeResultLabel(isSuccess),
        )
        hasReportedFirmwareResult = true
    }

    /**
     * A non-null stored reason marks the reason as already sent; the first reason per session
     * wins.
     */
    internal fun reportFirmwareFailureReasonIfNeeded(reason: String) {
        if (reportedFirmwareFailureReason != null) return
        C6201AnalyticsReporter.report(
            "firmware_update_failure_reason",
            reason,
        )
        reportedFirmwareFailureReason = reason
    }

    /**
     * Maps known product ids to fixed labels. An unknown id falls back to the current mode, and
     * mixed mode gets its own label.
     */
    private fun resolveFirmwareDeviceTypeLabel(productId: Int): String {
        return when (productId) {
            Product.PRODUCT_6201_EAR,
                -> "\u8033\u673a"

            Product.PRODUCT_6201_DY_TX,
            Product.PRODUCT_6201_TX,
                -> "\u9ea6\u514b\u98ce"

            Product.PRODUCT_6201_BOX,
                -> "\u6536\u7eb3\u76d2"

            else -> when (upgradeMode) {
                UPGRADE_EAR_MODE -> "\u8033\u673a"
                UPGRADE_TX_MODE -> "\u9ea6\u514b\u98ce"
                UPGRADE_BOX_MODE -> "\u6536\u7eb3\u76d2"
                else -> "\u5168\u8bbe\u5907"
            }
        }
    }

    /**
     * Any state not listed, including non-failure states, maps to "upgrade_failed".
     */
    internal fun resolveFirmwareFailureReason(state: OtaInfoEnum.DeviceUpgradeState): String {
        return when (state) {
            OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE_LB -> "low_battery"
            OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE -> "ota_failure"
            OtaInfoEnum.DeviceUpgradeState.DOWN_FAILURE -> "download_failed"
            else -> "upgrade_failed"
        }
    }

    /**
     * 在Activity 恢复的时候检查是否需要返回首页
     */
    override fun onResume() {
        // Gives the ViewModel a chance to send the user home each time the page comes back to the
        // foreground.
        super.onResume()
        dispatchReturnHomeAfterRecoveryIfNeeded("activity_resume")
    }

    /**
     * Only an upgrade still running when the page stops is marked as interrupted in the
     * background.
     */
    override fun onStop() {
        super.onStop()
        // 检查当前是否在升级中，如果在升级中，就需要标记为后台中断
        if (isDeviceUpgrading) {
            viewModel.markBackgroundInterrupted()
        }
    }

    /**
     * 若 VM 已标记需回首页，在此用 Activity 生命周期触发一次导航。
     */
    private fun dispatchReturnHomeAfterRecoveryIfNeeded(reason: String) {
        // Returns unless the ViewModel flags a return home. Otherwise it sets USB reconnect true,
        // clears the rebooting flag, and records on the ViewModel that navigation was sent before
        // asking it to finish to home.
        if (!viewModel.shouldReturnHomeAfterRecovery()) return
        LogUtil.i(TAG) { "dispatchReturnHomeAfterRecoveryIfNeeded reason=$reason" }
        DeviceConnectVariable.setIsUsbNeedReconnect(true)
        DeviceConnectVariable.setIsDeviceRebooting(false)
        viewModel.markRecoveryHomeNavigationDispatched()
        viewModel.finishToHome()
    }

    /**
     * Removes the transport listener, dismisses any app-upgrade dialog and drops the
     * keep-screen-on flag. The recovery session is cleared unless the recovery coordinator says it
     * must survive leaving the page.
     */
    override fun onDestroy() {
        C6201TransportAutoSwitchCoordinator.removeListener(this)
        super.onDestroy()
        appUpgradeDialog?.dismiss()
        appUpgradeDialog = null
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (!FirmwareUpgradeRecoveryCoordinator.shouldPreserveAfterUpgradePageExit()) {
            clearUpgradeRecoveryState("activity_destroy")
        }
    }

    override fun onSwitchToUsbStart() {}

    override fun onSwitchToUsbSuccess() {}

    override fun onSwitchToUsbFail(reason: String) {}

    override fun onSwitchToBleStart() {}

    /**
     * A completed switch to BLE closes this USB upgrade page.
     */
    override fun onSwitchToBleSuccess() {
        finish()
    }

    override fun onSwitchToBleFail(reason: String) {}
}
