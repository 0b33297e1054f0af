package com.syralix.larkc1.c6201.v2.ui.professional

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.larkc1.c6201.databinding.ActivitySignalChainPreviewBinding
import com.syralix.larkc1.c6201.ui.professional.SignalChainPreviewEntryState
import com.syralix.larkc1.c6201.widget.view.SignalChainGraphSpec
import com.syralix.mic_usb.base.BaseUSBActivity
import kotlinx.coroutines.launch

/**
 * The large signal-chain preview. It opens on the module, track and node handed over in the
 * [SignalChainPreviewEntryState] extras; minimizing returns to the professional screen (or opens
 * it, when the preview was shown first from the home screen).
 */
@Route(path = "/c6201/signalchain/preview")
class SignalChainPreviewActivity : BaseUSBActivity<ActivitySignalChainPreviewBinding, SignalChainPreviewViewModel>(
    ActivitySignalChainPreviewBinding::inflate, false
) {

    override fun initView() {
        SignalChainPreviewEntryState.markLargePreviewShown()
        val module = SignalChainGraphSpec.Module.entries
            .getOrNull(intent.getIntExtra(SignalChainPreviewEntryState.EXTRA_INITIAL_MODULE, -1))
            ?: SignalChainGraphSpec.Module.GLOBAL
        val track = SignalChainGraphSpec.Track.entries
            .getOrNull(intent.getIntExtra(SignalChainPreviewEntryState.EXTRA_INITIAL_TRACK, -1))
            ?: SignalChainGraphSpec.Track.GLOBAL
        viewModel.select(module, track)
        viewModel.setHighlightNode(intent.getStringExtra(SignalChainPreviewEntryState.EXTRA_INITIAL_NODE_ID))
        binding.sideBar.onModuleSelected = { viewModel.select(module = it) }
        binding.topBar.onTrackSelected = { viewModel.select(track = it) }
        binding.signalChainView.onNodeClick = { viewModel.setHighlightNode(it.id) }
        binding.btnMinimize.setOnClickListener {
            if (!intent.getBooleanExtra(SignalChainPreviewEntryState.EXTRA_FROM_PROFESSIONAL, false)) {
                ARouter.getInstance().build("/c6201/professional/main").navigation(this)
            }
            finish()
        }
    }

    override fun initFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    binding.sideBar.setSelectedModule(state.selectedModule)
                    binding.topBar.setSelectedTrack(state.selectedTrack)
                    binding.topBar.setTrackOnline(state.runtimeState.trackOnline)
                    binding.signalChainView.runtimeState = state.runtimeState
                    binding.signalChainView.focus(state.selectedModule, state.selectedTrack)
                }
            }
        }
    }

    override fun initData() = Unit
}
