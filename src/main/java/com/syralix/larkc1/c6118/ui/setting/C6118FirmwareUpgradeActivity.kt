/*
 * Runs a firmware upgrade screen for a USB-connected device. It reads upgrade targets from the
 * launching intent, asks the view model to start the upgrade, and redraws the whole screen from
 * each page state the view model emits. The newest state is kept in lastPageState. Back presses,
 * the title bar back button and the action button read it to decide whether to exit, confirm an
 * interrupt or retry. One-shot toasts travel inside the page state and are shown once per event
 * id, and the screen is kept on from initView until onDestroy.
 */
package com.syralix.larkc1.c6118.ui.setting

import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syralix.application.common.util.AcToastUtils
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareOtaInfoBean
import com.syralix.larkc1.c6118.databinding.ActivityC6118FirmwareUpgradeBinding
import com.syralix.larkc1.c6118.ui.base.C6118ConfirmDialog
import com.syralix.larkc1.c6118.ui.setting.adapter.C6118DeviceUpgradingAdapter
import com.syralix.larkc1.c6118.ui.setting.contract.C6118FirmwareUpgradeIntent
import com.syralix.larkc1.c6118.ui.setting.contract.C6118FirmwareUpgradePageState
import com.syralix.larkc1.c6118.ui.setting.contract.C6118FirmwareUpgradeUiState
import com.syralix.larkc1.c6118.ui.setting.viewmodel.C6118FirmwareUpgradeViewModel
import com.syralix.mic_usb.base.BaseUSBActivity
import kotlinx.coroutines.launch

class C6118FirmwareUpgradeActivity :
    BaseUSBActivity<ActivityC6118FirmwareUpgradeBinding, C6118FirmwareUpgradeViewModel>(
        ActivityC6118FirmwareUpgradeBinding::inflate
    ) {

    private val upgradingAdapter = C6118DeviceUpgradingAdapter()
    /**
     * Starts as a default state, so exits and clicks made before the first emission are decided by
     * its default isRunning and actionVisible values.
     */
    private var lastPageState = C6118FirmwareUpgradePageState()
    /**
     * Id of the last toast shown. Because consumeToastIfNeeded ignores event id 0, the starting
     * value 0 never blocks a real event.
     */
    private var lastConsumedToastEventId: Long = 0L

    override fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Enabled from the start, so the system back gesture always goes through handleExitAction
        // instead of finishing the activity directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleExitAction()
            }
        })

        binding.titleBarView.leftView.setOnClickListener {
            handleExitAction()
        }

        binding.rvDeviceUpgradingList.apply {
            adapter = upgradingAdapter
            // With no item animator, the list refresh on every state update redraws rows without
            // change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@C6118FirmwareUpgradeActivity)
        }

        binding.tvOtaAction.setOnClickListener {
            handleActionClick()
        }
    }

    override fun initData() {
        val otaList = readOtaList()
        // An empty list is also what readOtaList returns when the extra is missing or of another
        // type.
        if (otaList.isEmpty()) {
            // C6118 - 升级入口没有待升级数据时退出页面
            // C6118 - finish upgrade page when entry has no upgrade target.
            finish()
            return
        }
        viewModel.dispatch(C6118FirmwareUpgradeIntent.StartUpgrade(otaList))
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED, so states are still rendered
            // and stored while it is stopped, and it is cancelled only on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiStateFlow.collect { uiState ->
                    when (uiState) {
                        is C6118FirmwareUpgradeUiState.PageState -> renderPageState(uiState.state)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    private fun handleExitAction() {
        if (!lastPageState.isRunning) {
            // C6118 - 未在升级时可以直接退出
            // C6118 - states that are not running can exit directly.
            finish()
            return
        }
        showInterruptDialog()
    }

    private fun handleActionClick() {
        if (!lastPageState.actionVisible) {
            return
        }
        // The network is checked only when the state asks for it. Without a network, a toast is
        // shown and no retry is dispatched.
        if (lastPageState.actionNeedsNetworkCheck && !DeviceDataManager.isNetworkAvailable(this)) {
            AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.c6118_network_error_update))
            return
        }
        viewModel.dispatch(C6118FirmwareUpgradeIntent.RetryCurrentTarget)
    }

    private fun renderPageState(pageState: C6118FirmwareUpgradePageState) {
        // Stored first so the exit and click handlers always act on the most recent state.
        lastPageState = pageState
        consumeToastIfNeeded(pageState)
        upgradingAdapter.updateDataList(pageState.upgradingItems)
        binding.pbOtaProgress.progress = pageState.progress
        binding.tvOtaProgress.text = "${pageState.progress}%"
        binding.tvProgressTips.text = pageState.progressTips
        // The running and result layouts are mutually exclusive and are switched only by finished.
        binding.layoutRunning.isVisible = !pageState.finished
        binding.layoutResult.isVisible = pageState.finished
        binding.layoutTips.isVisible = true
        binding.ivResultState.setImageResource(
            if (pageState.success) com.syralix.larkc1.R.mipmap.ic_ota_finish_state
            else com.syralix.larkc1.R.mipmap.ic_ota_error_state
        )
        // On failure, the view model's message is shown, falling back to the generic failure text
        // when it is blank. In every other case the finish text is set, even though the result
        // layout is hidden while not finished.
        if (pageState.finished && !pageState.success) {
            binding.tvResultMessage.text =
                pageState.resultMessage.ifBlank { getString(com.syralix.larkc1.shared_resource.R.string.c6118_update_fail_info) }
        } else {
            binding.tvResultMessage.setText(com.syralix.larkc1.shared_resource.R.string.c6118_update_finish_info)
        }
        binding.tvOtaAction.isVisible = pageState.actionVisible
    }

    private fun consumeToastIfNeeded(pageState: C6118FirmwareUpgradePageState) {
        // A toast is skipped when there is no resource, the event id is 0, or the event was
        // already shown. For example, two states both carrying toastEventId 5 show the toast once.
        if (pageState.toastResId == 0 || pageState.toastEventId == 0L || pageState.toastEventId == lastConsumedToastEventId) {
            return
        }
        lastConsumedToastEventId = pageState.toastEventId
        AcToastUtils.showShortToast(getString(pageState.toastResId))
    }

    private fun showInterruptDialog() {
        val dialog = C6118ConfirmDialog(this)
        dialog.setMessage(com.syralix.larkc1.shared_resource.R.string.c6118_cancel_upgrade_confirm)
        dialog.setNegativeButton(com.syralix.larkc1.shared_resource.R.string.dialog_cancel) {
            dialog.dismiss()
        }
        dialog.setPositiveButton(com.syralix.larkc1.shared_resource.R.string.dialog_confirm) {
            dialog.dismiss()
            // The interrupt is dispatched before finish, while the activity and its view model are
            // still alive.
            viewModel.dispatch(C6118FirmwareUpgradeIntent.InterruptUpgrade)
            finish()
        }
        dialog.show()
    }

    @Suppress("UNCHECKED_CAST")
    private fun readOtaList(): ArrayList<C6118FirmwareOtaInfoBean> {
        // Only the container type is checked by as?, not the element type. A missing or mistyped
        // extra falls back to an empty list.
        return intent.getSerializableExtra(TAG_OTA_LIST) as? ArrayList<C6118FirmwareOtaInfoBean>
            ?: arrayListOf()
    }

    companion object {
        /**
         * Launchers must put the serializable target list under this key for readOtaList to find
         * it.
         */
        const val TAG_OTA_LIST = "ota_list"
    }
}
