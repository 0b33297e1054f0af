/*
 * Runs the microphone step of self-tuning: tabs that switch between condenser and dynamic grip
 * pictures, mic volume and mute controls, a noise-reduction switch, and a help link. User actions
 * go to the activity-scoped view model. Device state comes back through its guideSoundUiState
 * flow, which is collected while the view is started and redraws the controls. onResume asks for
 * fresh mic status each time, so the state catches up when the page returns.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.NetworkUtils
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentSelfTuningMicBinding
import com.syralix.larkc1.c6201.ui.guide.util.GuideH5Navigator
import com.syralix.larkc1.c6201.ui.guide.util.TouchAreaUtils
import com.syralix.larkc1.c6201.ui.guide.util.dpToPx
import com.syralix.larkc1.c6201.v2.ui.guide.viewmodel.WearGuideV2ViewModel
import com.syralix.larkc1.c6201.v2.ui.selftuning.SelfTuningHost
import com.syralix.larkc1.c6201.widget.view.HLVolumeItemView6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201
import kotlinx.coroutines.launch
import com.syralix.larkc1.shared_resource.R as SharedR

class SelfTuningMicFragment : Fragment() {
    /**
     * Assigned in onCreateView; touching it before then throws because it is lateinit.
     */
    private lateinit var binding: FragmentSelfTuningMicBinding

    /**
     * Scoped to the activity, so this fragment shares one instance and its state with the
     * activity's other pages.
     */
    private val viewModel: WearGuideV2ViewModel by activityViewModels()

    companion object {
        /** No sound help H5 page URL */
        private const val H5_URL =
            "https://res.vendor.example/faqPreview/index.html?assetKey=nosound"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSelfTuningMicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTabs()
        setUpSoundControls()

        // The as? cast makes the tap do nothing when the activity does not implement
        // SelfTuningHost.
        binding.btnNext.setOnClickListener {
            (requireActivity() as? SelfTuningHost)?.goNextPage()
        }
        // No sound? -> Open help H5
        binding.ctNoHearVoice.setOnClickListener {
            openHelpPageIfNetworkAvailable(H5_URL)
        }
        // Expand no-sound clickable area
        TouchAreaUtils.expandTouchArea(binding.ctNoHearVoice, 10.dpToPx(requireContext()))

        // Registered after all listeners, so state pushed from the flow lands on fully wired
        // views.
        initSoundObserver()
    }

    /**
     * The reply arrives through guideSoundUiState, not as a return value.
     */
    override fun onResume() {
        super.onResume()
        // Refresh sound status
        viewModel.requestMicSoundStatus()
    }

    // ==================== Tab Setup ====================

    private fun setUpTabs() {
        binding.tvTabCondenser.setOnClickListener {
            selectMicTab(useCondenser = true)
        }
        binding.tvTabDynamic.setOnClickListener {
            selectMicTab(useCondenser = false)
        }
    }

    /**
     * Only called from tab clicks, so the look before the first tap comes from the layout. Image,
     * description and tab styles always change together from the one flag.
     */
    private fun selectMicTab(useCondenser: Boolean) {
        val selected = if (useCondenser) binding.tvTabCondenser else binding.tvTabDynamic
        val deselected = if (useCondenser) binding.tvTabDynamic else binding.tvTabCondenser

        updateTabStyle(selected, deselected)

        binding.ivMicIllustration.setImageResource(
            if (useCondenser) R.mipmap.guide_wear_grip_condenser
            else R.mipmap.guide_wear_grip_dynamic
        )

        binding.tvMicDesc.setText(
            if (useCondenser) SharedR.string.condenser_mic_grip_desc
            else SharedR.string.dynamic_mic_grip_desc
        )
    }

    /**
     * Clearing the background and dimming to white60 is what marks a tab as unselected.
     */
    private fun updateTabStyle(selected: TextView, deselected: TextView) {
        selected.setBackgroundResource(R.drawable.bg_guide_tab_selected)
        selected.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        deselected.background = null
        deselected.setTextColor(ContextCompat.getColor(requireContext(), R.color.white60))
    }

    // ==================== Sound Controls ====================

    private fun setUpSoundControls() {
        binding.volumeMic.setOnSeekBarProgressChangeListener { progress ->
            viewModel.updateMicVolume(progress)
        }
        binding.volumeMic.setOnMuteChangeListener {
            // Reads the mute state back from the view after it changed, instead of taking it from
            // the callback.
            viewModel.dispatchMicMute(binding.volumeMic.isMuteSelected())
        }

        binding.asNoiseVolume.setOnSeekBarChangeListener(
            object : HlAdvanceSeekbar6201.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: HlAdvanceSeekbar6201,
                    progressPercent: Float,
                    value: Float,
                    fromUser: Boolean
                ) {
                }

                override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar6201) {}

                override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar6201) {}
            }
        )
        // Both range labels go through the same dB format string, with fixed ends of 0 and 20.
        binding.tvNoiseMin.text = formatDb(0)
        binding.tvNoiseMax.text = formatDb(20)

        binding.switchNoise.setOnClickListener { _ ->
            val isOpen = binding.switchNoise.isChecked
            // The UI is updated before dispatching, so the section shows or hides at once. The
            // observer later sets it again from device state.
            updateNoiseSectionUi(isOpen)
            viewModel.dispatchNoiseSwitch(isOpen)
        }
    }

    private fun initSoundObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so hidden
            // views are never redrawn.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.guideSoundUiState.collect { state ->
                    updateSoundItems(state)
                }
            }
        }
    }

    /**
     * A null part of the state leaves its controls as they are.
     */
    private fun updateSoundItems(state: WearGuideV2ViewModel.GuideSoundUiState) {
        val heart = state.heartInfo
        val input = state.inputVolume

        input?.let {
            // The volume is read from the first track entry. For example, an empty trackVol list
            // gives 12 and sets the bar to 12f.
            binding.volumeMic.setSeekBarValue(it.trackVol.getOrElse(0) { 12 }.toFloat())
        }

        // Online if either mic reports online; a null heartInfo gives false.
        val online = heart?.let { it.mic1Online || it.mic2Online } == true
        // Muted only when the first mute entry equals the OPEN value; a missing entry counts as
        // not muted.
        val muted = input?.trackMute?.getOrNull(0) == DeviceControlConstant.TrackStreamInMuteStatus.OPEN.value
        binding.volumeMic.updateItemState(online, muted)

        // With noiseReduction null, the switch, visibility and level keep their last values.
        state.noiseReduction?.let {
            updateNoiseSectionUi(it.isOpen)
            binding.asNoiseVolume.setProgress(it.level.toFloat(), false)
        }
    }

    /**
     * One flag drives the switch and three views. GONE rather than INVISIBLE lets the layout
     * collapse the hidden space.
     */
    private fun updateNoiseSectionUi(isOpen: Boolean) {
        binding.switchNoise.isChecked = isOpen
        binding.ctNoiseSeekArea.visibility = if (isOpen) View.VISIBLE else View.GONE
        binding.tvNoiseMin.visibility = if (isOpen) View.VISIBLE else View.GONE
        binding.tvNoiseMax.visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    private fun formatDb(value: Int): String {
        return getString(SharedR.string.guide_wear_db_format, value)
    }

    // ==================== Helper ====================

    /**
     * Opens the help page, or shows a toast when there is no network.
     */
    private fun openHelpPageIfNetworkAvailable(url: String) {
        // Without a connection a short toast is shown and navigation is skipped.
        if (!NetworkUtils.isConnected()) {
            AcToastUtils.showShortToast(getString(SharedR.string.check_network))
            return
        }
        GuideH5Navigator.gotoH5Information(url)
    }
}
