/*
 * Shows the noise gate step of the self-tuning flow, where the user can switch the gate, close the
 * flow or move on through the hosting activity. Taps on the switch go to the activity-scoped
 * WearGuideV2ViewModel, and its guideSoundUiState flow sets the switch's checked state. Each
 * resume asks the view model for the current parameter so the switch can be refreshed.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syralix.larkc1.c6201.databinding.FragmentSelfTuningInstrumentBinding
import com.syralix.larkc1.c6201.v2.ui.guide.viewmodel.WearGuideV2ViewModel
import com.syralix.larkc1.c6201.v2.ui.selftuning.SelfTuningHost
import kotlinx.coroutines.launch

/**
 * SelfTuning页：噪声门(noise gate)开关
 */
class SelfTuningInstrumentFragment : Fragment() {

    private lateinit var binding: FragmentSelfTuningInstrumentBinding
    /**
     * Scoped to the activity, so fragments of the same activity share this instance and its state.
     */
    private val viewModel: WearGuideV2ViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentSelfTuningInstrumentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.switchNoiseGate.setOnClickListener {
            // isChecked is read after the tap has toggled the switch, so the new position is
            // dispatched. Setting isChecked from the collector below does not fire this click
            // listener.
            viewModel.dispatchNoiseGateSwitch(binding.switchNoiseGate.isChecked)
        }

        binding.ivClose.setOnClickListener {
            (requireActivity() as? SelfTuningHost)?.finishSelfTuning()
        }

        binding.btnNext.setOnClickListener {
            (requireActivity() as? SelfTuningHost)?.goNextPage()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts after each
            // stop, so binding is not touched once the view is gone.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.guideSoundUiState.collect { state ->
                    state.noiseGateOpen?.let {
                        binding.switchNoiseGate.isChecked = it
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the switch can be refreshed whenever this page comes back to
        // the front.
        viewModel.requestNoiseGateParam()
    }
}
