/*
 * Shows the connected device's firmware version list and starts the firmware upgrade screen. Each
 * PageState emitted by the view model replaces the adapter's items. Tapping start checks the
 * network, then asks C6118FirmwareUpgradeCoordinator to validate the view model's latest check
 * result. If both pass, it opens C6118OtaTrafficGate and launches C6118FirmwareUpgradeActivity
 * with the OTA list. Resume and pause are forwarded to the mic connection toast host.
 */
package com.syralix.larkc1.c6118.ui.setting

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syralix.application.common.util.AcToastUtils
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareUpgradeCoordinator
import com.syralix.larkc1.c6118.data.runtime.C6118OtaTrafficGate
import com.syralix.larkc1.c6118.databinding.ActivityC6118DeviceVersionUpgradeBinding
import com.syralix.larkc1.c6118.ui.base.C6118MicConnectionToastHost
import com.syralix.larkc1.c6118.ui.setting.adapter.C6118DeviceVersionAdapter
import com.syralix.larkc1.c6118.ui.setting.contract.C6118DeviceVersionUpgradeUiState
import com.syralix.larkc1.c6118.ui.setting.viewmodel.C6118DeviceVersionUpgradeViewModel
import com.syralix.mic_usb.base.BaseUSBActivity
import kotlinx.coroutines.launch

class C6118DeviceVersionUpgradeActivity :
    BaseUSBActivity<ActivityC6118DeviceVersionUpgradeBinding, C6118DeviceVersionUpgradeViewModel>(
        ActivityC6118DeviceVersionUpgradeBinding::inflate
    ), C6118MicConnectionToastHost {

    /**
     * Lets the toast-host interface reach this activity instance.
     */
    override fun hostActivity(): C6118DeviceVersionUpgradeActivity = this

    private val versionAdapter = C6118DeviceVersionAdapter()

    override fun onResume() {
        super.onResume()
        // Called after super, and the pause hook runs before super, so the host is active only
        // while the activity is resumed.
        onMicConnectionToastHostResume()
    }

    override fun onPause() {
        onMicConnectionToastHostPause()
        super.onPause()
    }

    override fun initData() {
    }

    override fun initView() {
        binding.titleBarView.apply {
            leftView.setOnClickListener { finish() }
            setTitle(getString(com.syralix.larkc1.shared_resource.R.string.c6118_title_firmware_upgrade))
        }
        binding.rvDeviceVersion.apply {
            adapter = versionAdapter
            // Without an animator, replacing the whole list on each emission does not trigger
            // change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@C6118DeviceVersionUpgradeActivity)
        }
        binding.tvOtaStart.setOnClickListener {
            // Checked first, so with no network the gate is never opened.
            if (!DeviceDataManager.isNetworkAvailable(this@C6118DeviceVersionUpgradeActivity)) {
                AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.c6118_network_error_update))
                return@setOnClickListener
            }
            val entryBlocker = C6118FirmwareUpgradeCoordinator.validateEntry(
                viewModel.latestCheckResult,
                10
            )
            // A non-null blocker aborts the launch and is shown to the user as a toast message.
            if (entryBlocker != null) {
                AcToastUtils.showShortToast(C6118FirmwareUpgradeCoordinator.toMessage(entryBlocker))
                return@setOnClickListener
            }
            // The ArrayList constructor copies the list, so the extra holds the items as they were
            // at tap time.
            val navigationOtaList = ArrayList(viewModel.latestCheckResult.otaList)
            // Opened before startActivity; on a successful launch this screen leaves it open.
            C6118OtaTrafficGate.open("device_version_upgrade_start")
            val launchResult = runCatching {
                Intent(this, C6118FirmwareUpgradeActivity::class.java).also { intent ->
                    intent.putExtra("ota_list", navigationOtaList)
                }.let(::startActivity)
            }
            // The gate is closed again if the upgrade screen could not be started
            launchResult.onFailure {
                C6118OtaTrafficGate.close("device_version_upgrade_start_failed")
                // Rethrown after closing, so a failed launch still propagates instead of being
                // swallowed.
                throw it
            }
        }
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // CREATED keeps collection running while the activity is stopped and cancels it only
            // on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiStateFlow.collect { uiState ->
                    when (uiState) {
                        is C6118DeviceVersionUpgradeUiState.PageState -> {
                            versionAdapter.updateDataList(uiState.state.checkResult.versionItems)
                        }
                    }
                }
            }
        }
    }
}
