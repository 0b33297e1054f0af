/*
 * Runs the more-settings screen. Click handlers and switch listeners turn user actions into
 * view-model intents, and a single flow collector in initFlow turns each emitted UI state back
 * into view changes, toasts or navigation. Switch states flow both ways, so the listeners ignore
 * changes that were not made by a press. A speaker restart is shown as a blocker over the page
 * plus a lazily added, centred message view in the window's content frame; the view is updated on
 * each countdown emission and removed in onDestroy. Top-level helpers at the end decide which rows
 * appear and whether the single-mic hint is shown.
 */
package com.syralix.larkc1.c6118.ui.setting

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.databinding.AcToastLayoutBinding
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareUpgradeCoordinator
import com.syralix.larkc1.c6118.data.runtime.C6118DeviceInfoRuntimeData
import com.syralix.larkc1.c6118.databinding.ActivityMoreSetting6118Binding
import com.syralix.larkc1.c6118.ui.base.C6118ConfirmDialog
import com.syralix.larkc1.c6118.ui.base.C6118MicConnectionToastHost
import com.syralix.larkc1.c6118.ui.setting.viewmodel.MoreSetting6118Intent
import com.syralix.larkc1.c6118.ui.setting.viewmodel.MoreSetting6118PageState
import com.syralix.larkc1.c6118.ui.setting.viewmodel.MoreSetting6118SettingAction
import com.syralix.larkc1.c6118.ui.setting.viewmodel.MoreSetting6118UiState
import com.syralix.larkc1.c6118.ui.setting.viewmodel.MoreSetting6118ViewModel
import com.syralix.larkc1.c6303.ui.setting.controller.ProductManualWeb6303Activity
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import kotlinx.coroutines.launch

/**
 * C6118 更多设置页。
 * 负责承接设备信息、恢复出厂、配对入口以及关键开关设置。
 */
class MoreSetting6118Activity : BaseUSBActivity<ActivityMoreSetting6118Binding, MoreSetting6118ViewModel>(ActivityMoreSetting6118Binding::inflate, false), C6118MicConnectionToastHost {
    /**
     * Empty on purpose, because setup happens in initView and initFlow.
     */
    override fun initData() {
    }


    private companion object {
        /**
         * Key sent with the manual-info request; the reply comes back as ProductManualInfoReady or
         * ProductManualInfoFetchFailed.
         */
        const val PRODUCT_MANUAL_KEY = "6201instrument"
        /**
         * Used as a top margin together with centre gravity, so the countdown message sits about
         * 16 dp above the exact centre.
         */
        const val CENTER_SHORT_TOAST_Y_OFFSET_DP = -16f
    }

    /**
     * Created on the first countdown display and reused afterwards; it is null before that and
     * again after onDestroy.
     */
    private var speakerRestartToastBinding: AcToastLayoutBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initEdgeToEdgeAdapter()
    }

    override fun onResume() {
        super.onResume()
        onMicConnectionToastHostResume()
    }

    override fun onPause() {
        onMicConnectionToastHostPause()
        super.onPause()
    }

    private fun initEdgeToEdgeAdapter() {
        // Both system bars get transparent dark styles so content draws behind them. On API 28 and
        // above the window also extends into short-edge display cutouts, and the title bar is then
        // padded by the status-bar inset.
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsets(binding.titleBarView)
    }

    override fun initView() {
        // Seeds the auto-shutdown switch before the listeners are attached in setupToggleActions,
        // so this programmatic set is never dispatched.
        bindInitialToggleState()
        // Row visibility depends only on HlDevice.productId, read once when the view is built.
        binding.smartBatteryItem.isVisible = shouldShowSmartBatteryItem(HlDevice.productId)
        binding.productManualItem.isVisible = shouldShowProductManualItem(HlDevice.productId)
        binding.titleBarView.leftView.setOnClickListener {
            finish()
        }
        binding.titleBarView.title = getString(R.string.c6118_title_more_setting)
        setupToggleActions()
        setProductManualEvent()
        setResetDeviceEvent()
        setDeviceInfoEvent()
        setDevicePairEvent()
        binding.firmwareUpgradeItem.setOnClickListener {
            // The firmware entry is gated in order: network first, then the coordinator's check of
            // the latest check result, then the optional single-mic hint. The upgrade page opens
            // only after the first two checks pass.
            if (!DeviceDataManager.isNetworkAvailable(this)) {
                AcToastUtils.showShortToast(getString(R.string.c6118_network_error_update))
                return@setOnClickListener
            }
            // A non-null result is an error; it is shown as a toast and ends the click.
            C6118FirmwareUpgradeCoordinator.validateEntry(
                viewModel.latestCheckResult,
                10
            )?.let { error ->
                AcToastUtils.showShortToast(C6118FirmwareUpgradeCoordinator.toMessage(error))
                return@setOnClickListener
            }
            showSingleMicUpgradeHintIfNeeded()
            startActivity(
                Intent(this, C6118DeviceVersionUpgradeActivity::class.java)
            )
        }
    }

    private fun bindInitialToggleState() {
        binding.switchMicAutoShutdown.isChecked = viewModel.initialMicAutoShutdownChecked()
    }

    override fun initFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each state type maps to one view change. Switch states set isChecked directly,
                // and the press check in setupToggleActions keeps those sets from being sent back
                // as intents.
                viewModel.uiStateFlow.collect { uiState ->
                    when (uiState) {
                        is MoreSetting6118UiState.PageState -> {
                            renderPageState(uiState.state)
                        }

                        is MoreSetting6118UiState.SettingResult -> {
                            handleSettingResult(uiState.action, uiState.success)
                        }

                        is MoreSetting6118UiState.MicAutoShutdownState -> {
                            binding.switchMicAutoShutdown.isChecked = uiState.isOpen
                        }

                        is MoreSetting6118UiState.SmartBatteryState -> {
                            binding.switchSmartBattery.isChecked = uiState.isOpen
                        }

                        is MoreSetting6118UiState.AutoSpeakerState -> {
                            binding.switchFreePlugSpeaker.isChecked = uiState.isOpen
                        }

                        is MoreSetting6118UiState.SpeakerRestartCountdown -> {
                            renderSpeakerRestartCountdown(uiState)
                        }

                        is MoreSetting6118UiState.ProductManualInfoReady -> {
                            // The manual opens in a web page whose URL is the preview base
                            // followed by the encoded link.
                            ProductManualWeb6303Activity.start(
                                this@MoreSetting6118Activity,
                                buildProductManualPreviewUrl(uiState.linkUrl)
                            )
                        }

                        is MoreSetting6118UiState.ProductManualInfoFetchFailed -> {
                            // Falls back to the generic fetch-failed string when the message is
                            // null or blank.
                            AcToastUtils.showShortToast(
                                uiState.message?.takeIf { it.isNotBlank() }
                                    ?: getString(com.syralix.larkc1.c6118.R.string.preset_core_fetch_failed)
                            )
                        }
                    }
                }
            }
        }
    }

    private fun setupToggleActions() {
        binding.switchSmartBattery.setOnCheckedChangeListener { button, isChecked ->
            if (!button.isPressed) {
                return@setOnCheckedChangeListener
            }
            viewModel.dispatch(MoreSetting6118Intent.ToggleSmartBattery(isChecked))
        }
        binding.switchMicAutoShutdown.setOnCheckedChangeListener { button, isChecked ->
            if (!button.isPressed) {
                return@setOnCheckedChangeListener
            }
            viewModel.dispatch(MoreSetting6118Intent.ToggleMicAutoShutdown(isChecked))
        }
        binding.switchFreePlugSpeaker.setOnCheckedChangeListener { button, isChecked ->
            if (!button.isPressed) {
                return@setOnCheckedChangeListener
            }
            viewModel.dispatch(MoreSetting6118Intent.ToggleFreePlugSpeaker(isChecked))
        }
    }

    private fun setDeviceInfoEvent() {
        binding.deviceInfoItem.setOnClickListener {
            startActivity(
                Intent(this,DeviceInfoActivity::class.java)
            )
        }
    }

    private fun setDevicePairEvent() {
        binding.pairDeviceItem.setOnClickListener {
            startActivity(
                Intent(this,PairDeviceActivity::class.java )
            )
        }
    }
    private fun setProductManualEvent(){
        binding.productManualItem.setOnClickListener {
            // The manual request is skipped with a toast when there is no network, so no intent is
            // sent offline.
            if (!DeviceDataManager.isNetworkAvailable(this)) {
                AcToastUtils.showShortToast(getString(com.syralix.larkc1.c6118.R.string.c6118_network_error_update))
                return@setOnClickListener
            }
            viewModel.dispatch(MoreSetting6118Intent.GetProductManualInfo(PRODUCT_MANUAL_KEY))
        }
    }

    fun buildProductManualPreviewUrl(linkUrl: String): String {
        // Uri.encode escapes the whole link, including slashes and colons, so it travels as one
        // value appended to the base; for example, a space in the link becomes %20 at that spot.
        return getString(com.syralix.application.common.R.string.preview_pdf_base_url) + Uri.encode(linkUrl)
    }

    private fun showSingleMicUpgradeHintIfNeeded() {
        // The hint appears when either mic is offline; for example, isTx1Online true and
        // isTx2Online false gives true. The caller still opens the upgrade page afterwards.
        if (!shouldShowSingleMicUpgradeHint(
                C6118DeviceInfoRuntimeData.isTx1Online,
                C6118DeviceInfoRuntimeData.isTx2Online
            )
        ) {
            return
        }

        AcToastUtils.showShortToast(getString(R.string.c6118_update_single_mic))
    }

    private fun setResetDeviceEvent() {
        binding.factoryResetItem.setOnClickListener {
            showFactoryResetDialog()
        }
    }

    /**
     * 呈现恢复出厂的二次确认弹窗。
     */
    private fun showFactoryResetDialog() {
        // The negative callback does nothing, so only the positive button sends the factory-reset
        // intent.
        showFactoryResetDialog(
            this,
            onNegativeClick = {

            },
            onPositiveClick = {
                viewModel.dispatch(MoreSetting6118Intent.RestoreFactoryIntent)
            }
        )
    }

    /**
     * 呈现恢复出厂的二次确认弹窗。
     */
    fun showFactoryResetDialog(
        context: Context,
        onNegativeClick: (() -> Unit)?,
        onPositiveClick: (() -> Unit)?
    ) {

        // Both buttons dismiss the dialog before calling their callback, and a null callback just
        // closes it.
        C6118ConfirmDialog(context).apply {
            setMessage(R.string.c6118_factory_reset_message)
            setNegativeButton(R.string.c6118_dialog_cancle) {
                dismiss()
                onNegativeClick?.invoke()
            }
            setPositiveButton(R.string.c6118_dialog_confirm) {
                dismiss()
                onPositiveClick?.invoke()
            }
        }.show()
    }

    fun renderPageState(state: MoreSetting6118PageState) {
        // Page state only drives the upgrade dot.
        binding.upgradeDot.isVisible = state.showUpgradeDot
    }

    /**
     * 统一处理设置执行结果提示。
     */
    fun handleSettingResult(action: MoreSetting6118SettingAction, success: Boolean) {
        // Result toasts appear only while this activity is on top. Factory reset always toasts
        // success or failure, smart battery and auto shutdown toast both outcomes, and speaker
        // toasts only on failure.
        if (isActivityOnTop()) {
            when (action) {
                MoreSetting6118SettingAction.FACTORY_RESET ->
                    AcToastUtils.showShortToast(
                        getString(
                            if (success) R.string.c6118_factory_reset_success else R.string.c6118_factory_reset_fail
                        )
                    )
                MoreSetting6118SettingAction.SMART_BATTERY,
                MoreSetting6118SettingAction.MIC_AUTO_SHUTDOWN ->
                    if (!success) {
                        AcToastUtils.showShortToast(getString(R.string.c6118_device_set_fail))
                    } else {
                        AcToastUtils.showShortToast(getString(R.string.c6118_device_set_success))
                    }

                MoreSetting6118SettingAction.SPEAKER ->
                    if (!success) {
                        AcToastUtils.showShortToast(getString(R.string.c6118_device_set_fail))
                    }
            }
        }
    }

    fun renderSpeakerRestartCountdown(state: MoreSetting6118UiState.SpeakerRestartCountdown) {
        // A hidden state hides both views and returns. A visible state shows the blocker first and
        // then refreshes the message with the remaining seconds.
        if (!state.visible) {
            hideSpeakerRestartToast()
            hideSpeakerRestartBlocker()
            return
        }
        showSpeakerRestartBlocker()
        showSpeakerRestartToast(state.remainingSeconds)
    }

    private fun showSpeakerRestartToast(remainingSeconds: Int) {
        val toastBinding = ensureSpeakerRestartToastBinding()
        // The format string takes the remaining seconds, so each countdown emission rewrites the
        // text.
        toastBinding.tvToast.text = getString(
            R.string.device_restart_success_msg,
            remainingSeconds
        )
        toastBinding.root.visibility = View.VISIBLE
        // bringToFront raises the message above the other children of the content frame.
        toastBinding.root.bringToFront()
        updateSpeakerRestartToastPosition(toastBinding.root)
    }

    private fun hideSpeakerRestartToast() {
        speakerRestartToastBinding?.root?.visibility = View.GONE
    }

    private fun showSpeakerRestartBlocker() {
        binding.speakerRestartBlockerView.visibility = View.VISIBLE
        binding.speakerRestartBlockerView.bringToFront()
    }

    private fun hideSpeakerRestartBlocker() {
        binding.speakerRestartBlockerView.visibility = View.GONE
    }

    private fun ensureSpeakerRestartToastBinding(): AcToastLayoutBinding {
        // Returns the cached binding if there is one. Otherwise it inflates once against the
        // content frame without attaching, configures the view, adds it to the frame and caches
        // it.
        speakerRestartToastBinding?.let { return it }
        val contentView = findViewById<ViewGroup>(android.R.id.content)!!
        return AcToastLayoutBinding.inflate(
            LayoutInflater.from(this),
            contentView,
            false
        ).apply {
            // Starts hidden with no icon; showSpeakerRestartToast makes it visible.
            root.visibility = View.GONE
            imgIcon.visibility = View.GONE
            // Caps the text width at screen width minus 88 dp; for example, 1080 px at density 3
            // leaves 1080 - 264 = 816 px.
            tvToast.maxWidth = resources.displayMetrics.widthPixels - SizeUtils.dp2px(88f)
            // Explicit FrameLayout params with centre gravity are set because the view is added
            // with addView rather than attached by the inflater.
            root.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }.also { toastBinding ->
            contentView.addView(toastBinding.root)
            speakerRestartToastBinding = toastBinding
        }
    }

    private fun updateSpeakerRestartToastPosition(toastView: View) {
        val contentView = findViewById<ViewGroup>(android.R.id.content)!!
        // Runs after the pending layout pass, and the cast returns early if the params are not
        // FrameLayout params. Resetting the margins and gravity on every call keeps the view at
        // the same offset from centre, however many countdown updates arrive.
        contentView.post {
            val params = toastView.layoutParams as? FrameLayout.LayoutParams ?: return@post
            params.topMargin = 0
            params.bottomMargin = 0
            params.gravity = Gravity.CENTER
            params.topMargin = SizeUtils.dp2px(CENTER_SHORT_TOAST_Y_OFFSET_DP)
            toastView.layoutParams = params
        }
    }

    override fun onDestroy() {
        // Detaches the added message view only if the content frame is still its parent, then
        // drops the cached binding before the base teardown.
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        speakerRestartToastBinding?.root?.let { toastView ->
            if (toastView.parent === contentView) {
                contentView.removeView(toastView)
            }
        }
        speakerRestartToastBinding = null
        super.onDestroy()
    }

    /**
     * The toast-host hooks called in onResume and onPause use this instance as their activity.
     */
    override fun hostActivity(): MoreSetting6118Activity = this
}

// Product manual entry is only offered for product id 1042.
fun shouldShowProductManualItem(productId: Int): Boolean = productId == Product.PRODUCT_6118_CAMERA

// Hint is shown when at least one of the two mics is offline.
internal fun shouldShowSingleMicUpgradeHint(mic1Online: Boolean, mic2Online: Boolean): Boolean =
    !mic1Online || !mic2Online

// Smart battery entry is only offered for product id 1041.
fun shouldShowSmartBatteryItem(productId: Int): Boolean = productId == Product.PRODUCT_6118
