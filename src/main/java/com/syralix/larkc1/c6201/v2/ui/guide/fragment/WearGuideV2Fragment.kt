/*
 * Runs a two-stage wear guide page inside a host pager: a monitor stage with wireless/wired
 * headphone tabs and looping guide speech, then a mic stage with mic grip tabs, mic volume and a
 * noise-reduction switch and level. Lifecycle callbacks are forwarded to WearGuideV2ViewModel as
 * intents, and onResume/onPause start and stop VU monitoring and the guide speech. Device state
 * arrives through guideSoundUiState while the view is started and is pushed into the list views
 * and the noise section. User edits go back through the view model's dispatch, update and commit
 * methods. The flags isMicStage, isNoiseLevelTracking and lastSentTtsPlayCtrl are shared between
 * the lifecycle callbacks, the listeners and the state updates.
 */
package com.syralix.larkc1.c6201.v2.ui.guide.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.syralix.application.common.base.LifecycleIntent
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentWearGuideV2Binding
import com.syralix.larkc1.c6201.ui.guide.C6201GuideAnalyticsReporter
import com.syralix.larkc1.c6201.ui.guide.util.GuideH5Navigator
import com.syralix.larkc1.c6201.ui.guide.util.TouchAreaUtils
import com.syralix.larkc1.c6201.ui.guide.util.dpToPx
import com.syralix.larkc1.c6201.v2.ui.guide.viewmodel.WearGuideV2ViewModel
import com.syralix.larkc1.c6201.widget.view.HLHeadphoneVolumeListView6201
import com.syralix.larkc1.c6201.widget.view.HLSceneVolumeListView6201
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.BeginnerGuideTtsPlayCtrl
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.TrackStreamOutMuteStatus
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201
import com.syralix.sound.ui_component.base.HlSeekBarIndicatorView
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class WearGuideV2Fragment : Fragment() {

    companion object {
        private const val ARG_STEP_NUMBER = "step_number"
        private const val TAG = "WearGuideV2Fragment"
        /**
         * Top and bottom padding of the noise section when the switch is off; the open state uses
         * the smaller value below.
         */
        private const val NOISE_SECTION_COLLAPSED_VERTICAL_PADDING_DP = 15
        private const val NOISE_SECTION_VERTICAL_PADDING_DP = 8

        private const val H5_URL = "https://res.example/faqPreview/index.html?assetKey=nosound"

        /**
         * Builds the page for a given pager position; the step number is read back in onCreate and
         * used to advance the host pager.
         */
        fun newInstance(stepNumber: Int) = WearGuideV2Fragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_STEP_NUMBER, stepNumber)
            }
        }
    }

    /**
     * Position of this page in the host pager; 0 when no arguments were supplied.
     */
    private var stepNumber = 0
    private val viewModel: WearGuideV2ViewModel by viewModels()
    private lateinit var binding: FragmentWearGuideV2Binding
    /**
     * False during the monitor stage and true after enterMicStage; it is never reset, so the main
     * button then advances the pager instead.
     */
    private var isMicStage = false
    /**
     * True while the user drags the noise slider, so incoming device state does not move the thumb
     * under the finger.
     */
    private var isNoiseLevelTracking = false
    /**
     * Last speech command actually sent; it lets a repeated START be skipped.
     */
    private var lastSentTtsPlayCtrl: BeginnerGuideTtsPlayCtrl? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stepNumber = arguments?.getInt(ARG_STEP_NUMBER, 0) ?: 0
        viewModel.dispatch(LifecycleIntent.OnCreateIntent())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentWearGuideV2Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Listeners and the state observer are wired here because they need the binding inflated in
     * onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTabs()
        setUpSeekbars()
        setUpNoiseSwitch()
        setUpButtonListeners()
        initMonitorVolumeObserver()
        // Enlarges the tap target of the help entry by 10 dp.
        TouchAreaUtils.expandTouchArea(
            binding.ctNoHearVoice,
            10.dpToPx(requireContext())
        )
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        viewModel.dispatch(LifecycleIntent.OnStartIntent())
    }

    override fun onResume() {
        super.onResume()
        viewModel.dispatch(LifecycleIntent.OnResumeIntent())
        // VU monitoring runs only between onResume and onPause, matching the stop call in onPause.
        viewModel.startMonitorVuNotify()
        // In the mic stage the speech was stopped by enterMicStage and is not restarted on resume.
        if (!isMicStage) {
            sendGuideTtsPlayCtrl(BeginnerGuideTtsPlayCtrl.START)
        }
        viewModel.refreshGuideSoundStatus()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        // STOP is not deduplicated, so it is sent on every pause; the next resume can then send
        // START again.
        sendGuideTtsPlayCtrl(BeginnerGuideTtsPlayCtrl.STOP)
        viewModel.stopMonitorVuNotify()
        viewModel.dispatch(LifecycleIntent.OnPauseIntent())
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(LifecycleIntent.OnStopIntent())
    }

    /**
     * Updates the wave icon, then sends the command unless it is a START repeating the last
     * command sent. Example: resume sends START (last = START), pause sends STOP (last = STOP),
     * and the next resume sends START again; two STARTs with no STOP between them send only one.
     */
    private fun sendGuideTtsPlayCtrl(ctrl: BeginnerGuideTtsPlayCtrl) {
        // The wave is refreshed before the duplicate check, so the animation state follows every
        // call even when nothing is sent.
        updateGuideTtsWave(ctrl == BeginnerGuideTtsPlayCtrl.START)
        if (ctrl == BeginnerGuideTtsPlayCtrl.START && lastSentTtsPlayCtrl == ctrl) {
            return
        }
        lastSentTtsPlayCtrl = ctrl
        LogUtil.i(TAG) { "beginner guide tts: $ctrl" }
        viewModel.dispatchGuideTtsPlayCtrl(ctrl)
    }

    /**
     * Plays the drawable as an animated GIF while speech is on, and shows it as a still bitmap
     * when off.
     */
    private fun updateGuideTtsWave(isPlaying: Boolean) {
        if (isPlaying) {
            Glide.with(this)
                .asGif()
                .load(R.drawable.item_card_playing)
                .into(binding.ivAudioWave)
        } else {
            // Clearing first stops the running GIF load before the same resource is loaded as a
            // still image.
            Glide.with(this).clear(binding.ivAudioWave)
            Glide.with(this)
                .asBitmap()
                .load(R.drawable.item_card_playing)
                .into(binding.ivAudioWave)
        }
    }

    private fun setUpTabs() {
        binding.tvTabWireless.setOnClickListener {
            selectMonitorTab(isWireless = true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvTabWired.setOnClickListener {
            selectMonitorTab(isWireless = false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvTabCondenser.setOnClickListener {
            selectMicTab(isCondenser = true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvTabDynamic.setOnClickListener {
            selectMicTab(isCondenser = false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Swaps the tab highlight, illustration and description together so the three always match the
     * selected headphone type.
     */
    private fun selectMonitorTab(isWireless: Boolean) {
        val selected = if (isWireless) binding.tvTabWireless else binding.tvTabWired
        val deselected = if (isWireless) binding.tvTabWired else binding.tvTabWireless
        updateTabStyle(selected, deselected)

        binding.ivMonitorIllustration.setImageResource(
            if (isWireless) R.mipmap.guide_wear_monitor_wireless
            else R.mipmap.guide_wear_monitor_wired
        )
        binding.tvMonitorDesc.setText(
            if (isWireless) SharedR.string.guide_wear_wireless_desc else SharedR.string.self_tuning_wear_wired_desc
        )
    }

    private fun selectMicTab(isCondenser: Boolean) {
        val selected = if (isCondenser) binding.tvTabCondenser else binding.tvTabDynamic
        val deselected = if (isCondenser) binding.tvTabDynamic else binding.tvTabCondenser
        updateTabStyle(selected, deselected)

        binding.ivMicIllustration.setImageResource(
            if (isCondenser) R.mipmap.guide_wear_grip_condenser
            else R.mipmap.guide_wear_grip_dynamic
        )
        binding.tvMicDesc.setText(
            if (isCondenser) SharedR.string.condenser_mic_grip_desc else SharedR.string.dynamic_mic_grip_desc
        )
    }

    /**
     * Only two tabs exist per group, so styling one as selected and the other as plain covers
     * every state.
     */
    private fun updateTabStyle(selected: TextView, deselected: TextView) {
        selected.setBackgroundResource(R.drawable.bg_guide_tab_selected)
        selected.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        deselected.background = null
        deselected.setTextColor(ContextCompat.getColor(requireContext(), R.color.white60))
    }

    /**
     * Connects the headphone list, mic list and noise slider to the view model; values go out only
     * on finished changes or mute toggles.
     */
    private fun setUpSeekbars() {
        binding.headphoneVolumeList.apply {
            setSectionTitleVisible(false)
            setItemsBackground(R.drawable.bg_guide_card_12_solid)
            // The lambda passed to dispatchMonitorVolume sets only the field of the changed track,
            // wired or wireless.
            onVolumeChangeFinished = { track, value ->
                viewModel.dispatchMonitorVolume {
                    when (track) {
                        HLHeadphoneVolumeListView6201.Track.WIRED -> it.conn35OutVol = value
                        HLHeadphoneVolumeListView6201.Track.WIRELESS -> it.owsVol = value
                    }
                }
            }
            // The boolean mute flag is turned into the protocol mute status value before it is
            // stored on the track's mute field.
            onMuteChanged = { track, isMuted ->
                viewModel.dispatchMonitorVolume {
                    val status = if (isMuted) {
                        TrackStreamOutMuteStatus.MUTE.value
                    } else {
                        TrackStreamOutMuteStatus.NOT_MUTE.value
                    }
                    when (track) {
                        HLHeadphoneVolumeListView6201.Track.WIRED -> it.conn35OutMute = status
                        HLHeadphoneVolumeListView6201.Track.WIRELESS -> it.owsMute = status
                    }
                }
            }
        }

        binding.micVolumeList.apply {
            setSectionTitleVisible(false)
            setMicOnlyMode(true)
            setUseVocalTrackLabels(true)
            setBalanceItemsBackground(R.drawable.bg_guide_card_12_solid)
            // The labeled return ends only this lambda, so tracks that toMicTrack cannot map are
            // ignored.
            onInputChangeFinished = setOnInputChangeFinished@{ track, value ->
                val micTrack = toMicTrack(track) ?: return@setOnInputChangeFinished
                viewModel.updateMicVolume(micTrack, value)
            }
            onInputMuteChanged = setOnInputMuteChanged@{ track, isMuted ->
                val micTrack = toMicTrack(track) ?: return@setOnInputMuteChanged
                viewModel.dispatchMicMute(micTrack, isMuted)
            }
        }

        // The indicator starts at the slider's current progress, rounded, and is then updated on
        // every progress change.
        val noiseIndicatorView = HlSeekBarIndicatorView(requireContext()).apply {
            setCurrentValue(binding.asNoiseVolume.getProgress().roundToInt())
        }
        binding.asNoiseVolume.apply {
            // Snapping on release is turned off here because onStopTrackingTouch snaps explicitly
            // just before committing, so the committed level is the snapped one.
            setSnapToStepOnRelease(false)
            setCustomIndicatorBoundsView(binding.scWearGuide)
            setCustomIndicatorEnabled(true)
            setCustomIndicatorView(noiseIndicatorView)
            setOnSeekBarChangeListener(object : HlAdvanceSeekbar6201.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: HlAdvanceSeekbar6201,
                    progressPercent: Float,
                    value: Float,
                    fromUser: Boolean,
                ) {
                    noiseIndicatorView.setCurrentValue(value.roundToInt())
                    seekBar.refreshCustomIndicatorLayout()
                }

                override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar6201) {
                    isNoiseLevelTracking = true
                }

                // Clears the tracking flag, snaps the thumb, then commits the rounded progress;
                // e.g. a snapped progress of 12.4 commits 12.
                override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar6201) {
                    isNoiseLevelTracking = false
                    seekBar.snapProgressToStep()
                    viewModel.commitNoiseLevel(seekBar.getProgress().roundToInt())
                }
            })
        }
        // The end labels show the noise level range, 5 to 25, in the shared dB format.
        binding.tvNoiseMin.text = formatDb(5)
        binding.tvNoiseMax.text = formatDb(25)
    }

    private fun initMonitorVolumeObserver() {
        // The collection belongs to the view lifecycle and runs only while it is at least STARTED;
        // it stops on onStop and resumes on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.guideSoundUiState.collect { state -> updateSoundItems(state) }
            }
        }
    }

    /**
     * Every field of the state is optional, and only the non-null ones are applied, so a partial
     * update leaves the other controls unchanged.
     */
    private fun updateSoundItems(state: WearGuideV2ViewModel.GuideSoundUiState) {
        state.heartInfo?.let { binding.headphoneVolumeList.updateHeartInfo(it) }
        state.outputVolume?.let { binding.headphoneVolumeList.updateOutputStatus(it) }
        state.monitorVu?.let { binding.headphoneVolumeList.updateVu(it) }
        state.heartInfo?.let { binding.micVolumeList.updateHeartInfo(it) }
        state.inputVolume?.let { binding.micVolumeList.updateInputStatus(it) }
        state.monitorVu?.let { binding.micVolumeList.updateVu(it) }
        state.noiseReduction?.let { status ->
            updateNoiseSectionUi(status.isOpen)
            // The thumb is moved only when the user is not dragging and the rounded progress
            // differs; e.g. progress 12.4 against level 12 is left alone, while level 15 sets
            // progress to 15.
            if (!isNoiseLevelTracking && binding.asNoiseVolume.getProgress().roundToInt() != status.level) {
                binding.asNoiseVolume.setProgress(status.level.toFloat(), false)
            }
        }
    }

    /**
     * Shows or hides the slider and its range labels, and swaps the section's vertical padding
     * between 8 dp open and 15 dp closed.
     */
    private fun updateNoiseSectionUi(isOpen: Boolean) {
        binding.switchNoise.isChecked = isOpen
        binding.ctNoiseSeekArea.visibility = if (isOpen) View.VISIBLE else View.GONE
        binding.tvNoiseMin.visibility = if (isOpen) View.VISIBLE else View.GONE
        binding.tvNoiseMax.visibility = if (isOpen) View.VISIBLE else View.GONE
        val verticalPadding = (
            if (isOpen) {
                NOISE_SECTION_VERTICAL_PADDING_DP
            } else {
                NOISE_SECTION_COLLAPSED_VERTICAL_PADDING_DP
            }
        ).dpToPx(requireContext())
        binding.ctNoiseSection.setPadding(
            binding.ctNoiseSection.paddingLeft,
            verticalPadding,
            binding.ctNoiseSection.paddingRight,
            verticalPadding,
        )
    }

    private fun formatDb(value: Int): String {
        return getString(SharedR.string.guide_wear_db_format, value)
    }

    /**
     * Only MIC1 and MIC2 have view-model counterparts; the other input tracks map to null.
     */
    private fun toMicTrack(inputTrack: HLSceneVolumeListView6201.InputTrack): WearGuideV2ViewModel.MicTrack? {
        return when (inputTrack) {
            HLSceneVolumeListView6201.InputTrack.MIC1 -> WearGuideV2ViewModel.MicTrack.MIC1
            HLSceneVolumeListView6201.InputTrack.MIC2 -> WearGuideV2ViewModel.MicTrack.MIC2
            HLSceneVolumeListView6201.InputTrack.ACCOMPANIMENT,
            HLSceneVolumeListView6201.InputTrack.INSTRUMENT -> null
        }
    }

    /**
     * The switch state read on click is applied to the UI at once and then sent to the view model,
     * so the section opens or closes without waiting for device state.
     */
    private fun setUpNoiseSwitch() {
        binding.switchNoise.setOnClickListener {
            val isOpen = binding.switchNoise.isChecked
            updateNoiseSectionUi(isOpen)
            viewModel.dispatchNoiseSwitch(isOpen)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * The main button first switches to the mic stage and only on a later click moves the host
     * pager on.
     */
    private fun setUpButtonListeners() {
        // The host activity's pager is looked up by its resource name
        val viewPagerId = resources.getIdentifier(
            "viewPager",
            "id",
            requireContext().packageName
        )
        // The pager is found once, when the view is created, and captured by the click listener
        // below.
        val viewPager = requireActivity().findViewById<ViewPager2>(viewPagerId)

        binding.btnConnectAcc.setOnClickListener {
            if (!isMicStage) {
                enterMicStage()
            } else {
                // Moves to the next page with a smooth scroll; e.g. step 2 goes to page 3.
                viewPager.setCurrentItem(stepNumber + 1, true)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.ctNoHearVoice.setOnClickListener {
            openHelpPageIfNetworkAvailable(H5_URL)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Switches the visible stage, relabels the button for the next step and asks for fresh device
     * state for the mic controls.
     */
    private fun enterMicStage() {
        isMicStage = true
        // The speech belongs to the monitor stage, so it is stopped when leaving it.
        sendGuideTtsPlayCtrl(BeginnerGuideTtsPlayCtrl.STOP)
        binding.ctStageMonitor.visibility = View.GONE
        binding.ctStageMic.visibility = View.VISIBLE
        binding.btnConnectAcc.setText(SharedR.string.guide_mic_volume_next)
        // The mic stage replaces the monitor content, so the scroll view is returned to the top.
        binding.scWearGuide.smoothScrollTo(0, 0)
        viewModel.refreshGuideSoundStatus()
    }

    /**
     * When offline a toast is shown and neither the count is reported nor the page opened;
     * otherwise the visit is counted and the help page opened.
     */
    private fun openHelpPageIfNetworkAvailable(url: String) {
        if (!NetworkUtils.isConnected()) {
            AcToastUtils.showShortToast(getString(SharedR.string.check_network))
            return
        }
        C6201GuideAnalyticsReporter.reportCount("view_nosound_page_times", 1)
        GuideH5Navigator.gotoH5Information(url)
    }

    /**
     * Passes visibility changes to the analytics helper so page views are tracked when the
     * fragment is shown or hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
