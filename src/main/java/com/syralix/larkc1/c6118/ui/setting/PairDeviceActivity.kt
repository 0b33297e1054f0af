/*
 * Shows the pairing status of two mics and lets the user delete a paired mic. The view model's
 * initial state is rendered in initView, and later page states arrive through uiStateFlow. Each
 * render stores the state in lastPageState, which the click handlers read when a click happens.
 * Tapping a paired entry opens a confirm dialog. Confirming dispatches a DeletePair intent, and
 * the result comes back through the same flow as a toast and a fresh render.
 */
package com.syralix.larkc1.c6118.ui.setting

import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.syralix.application.common.R as CommonR
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6118.data.runtime.C6118MicConnectionToastEvent
import com.syralix.larkc1.c6118.databinding.ActivityDevicePairBinding
import com.syralix.larkc1.c6118.ui.base.C6118ConfirmDialog
import com.syralix.larkc1.c6118.ui.base.C6118MicConnectionToastHost
import com.syralix.larkc1.c6118.ui.setting.contract.C6118PairDeviceIntent
import com.syralix.larkc1.c6118.ui.setting.contract.C6118PairDevicePageState
import com.syralix.larkc1.c6118.ui.setting.contract.C6118PairDeviceUiState
import com.syralix.larkc1.c6118.ui.setting.viewmodel.C6118PairDeviceViewModel
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import kotlinx.coroutines.launch

/**
 * 设备配对
 */
class PairDeviceActivity :
    BaseUSBActivity<ActivityDevicePairBinding, C6118PairDeviceViewModel>(
        ActivityDevicePairBinding::inflate
    ) ,
    C6118MicConnectionToastHost {
    /**
     * Starts as a default state and is overwritten on every render, so a click always sees the
     * newest pairing flags rather than those present when the listener was bound.
     */
    private var lastPageState = C6118PairDevicePageState()

    override fun hostActivity(): PairDeviceActivity = this

    override fun onResume() {
        super.onResume()
        // The toast host hook runs after super.onResume, and its pause hook runs before
        // super.onPause, so it sits inside the activity's resumed span.
        onMicConnectionToastHostResume()
    }

    override fun onPause() {
        onMicConnectionToastHostPause()
        super.onPause()
    }

    override fun initView() {
        binding.titleBarView.getLeftView().setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding.titleBarView.setTitle(getString(R.string.c6118_title_pair_device))
        // Texts are filled from the view model at once, so they are set even before the flow emits
        // anything.
        renderPageState(viewModel.prepareInitialPageState())
        binding.tvMic1Pair.bindPairStatusClick(1) { lastPageState.isMic1Paired }
        binding.tvMic2Pair.bindPairStatusClick(2) { lastPageState.isMic2Paired }
    }

    override fun initData() {
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and relaunched when it
            // returns to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect { uiState ->
                    when (uiState) {
                        is C6118PairDeviceUiState.PageState -> renderPageState(uiState.state)
                        is C6118PairDeviceUiState.DeletePairResult -> handleDeletePairResult(uiState.success)
                    }
                }
            }
        }
    }

    fun renderPageState(state: C6118PairDevicePageState) {
        lastPageState = state
        renderPairState(state.isMic1Paired, state.isMic2Paired)
    }

    private fun renderPairState(isMic1Paired: Boolean, isMic2Paired: Boolean) {
        binding.tvMic1Pair.renderPairStatus(isMic1Paired)
        binding.tvMic2Pair.renderPairStatus(isMic2Paired)
    }

    /**
     * A paired mic shows the delete-pair text in colour F6, and an unpaired mic shows the unpaired
     * text in colour FF.
     */
    private fun TextView.renderPairStatus(isPaired: Boolean) {
        text = getString(if (isPaired) R.string.c6118_device_del_pair else R.string.c6118_device_unPair)
        setTextColor(ContextCompat.getColor(this@PairDeviceActivity, if (isPaired) CommonR.color.text_color_F6 else CommonR.color.text_color_FF))
    }

    private fun TextView.bindPairStatusClick(txIndex: Int, isPairedProvider: () -> Boolean) {
        setOnClickListener { view ->
            if (!isPairedProvider()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            showPairStatusDialog(txIndex)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun showPairStatusDialog(txIndex: Int) {
        C6118ConfirmDialog(this).apply {
            setMessage(R.string.c6118_delete_repair)
            setPositiveButton(getString(R.string.c6118_dialog_confirm)) {
                dismiss()
                // txIndex is 1 for the first mic and 2 for the second, and is passed to DeletePair
                // unchanged.
                viewModel.dispatch(C6118PairDeviceIntent.DeletePair(txIndex))
            }
            setNegativeButton(getString(R.string.c6118_dialog_cancle)) {
                dismiss()
            }
            show()
        }
    }


    fun handleDeletePairResult(success: Boolean) {
        // When the activity is not on top, the result is dropped entirely, so neither the toast
        // nor the re-render happens.
        if (!isActivityOnTop()) return
        if (success) {
            AcToastUtils.showShortToast(getString(R.string.c6118_delete_pair_success))
        } else {
            AcToastUtils.showShortToast(getString(R.string.c6118_delete_pair_fail))
        }
        // The page state is taken again from prepareInitialPageState, not from the result. On
        // success or failure alike, the shown status is whatever that method reports now.
        renderPageState(viewModel.prepareInitialPageState())
    }
}
