/*
 * Drives the simple-adjust panel for one microphone, chosen by the index passed to newInstance.
 * The panel is a list view that is given the view model's messenger so it can send protocol
 * commands itself. The fragment collects runtime data and music-style status from
 * PresetRuntimeCoordinator, and UI states from the view model, and passes each update on to the
 * list view. The reset flow runs from onResetStarted, through the reset response, to the
 * simple-mode data reply, and shows and hides a loading state on the host activity along the way.
 * It also handles copying one mic's track to the other, entering professional fine tuning and
 * showing help dialogs.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.databinding.FragmentMicAdjustBinding
import com.syralix.larkc1.c6201.ui.home.preset.dialog.FullScreenDialogFragment
import com.syralix.larkc1.c6201.ui.home.tuning.contract.MicAdjustIntent
import com.syralix.larkc1.c6201.ui.home.tuning.contract.MicAdjustUiState
import com.syralix.larkc1.c6201.ui.home.tuning.viewmodel.MicAdjustViewModel
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.sound.ui_component.dialog.BaseDialog
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MicAdjustFragment :
    BaseMVIFragment<FragmentMicAdjustBinding, MicAdjustViewModel>(FragmentMicAdjustBinding::inflate) {

    /**
     * Read from the arguments in onCreate. An index equal to MIC_TWO_CONNECT_INDEX selects mic
     * two; every other value is treated as mic one.
     */
    private var micIndex = 0
    /**
     * Latest heartbeat from HeartInfoState. Its old value is compared with the new one to spot the
     * mic coming online, and copy reads it at click time. onDestroyView clears it.
     */
    private var heartInfo: HLSoundHeartEntity? = null

    /**
     * Last simple-mode data received; it is cleared in onDestroyView.
     */
    private var easyAdjustEntity: HLAudioSimpleMusicEntity? = null

    companion object {
        private const val TAG = "MicAdjustFragment"

        private const val ARG_MIC_INDEX = "mic_index"

        /**
         * Stores the index in the arguments Bundle so it survives fragment recreation; onCreate
         * reads it back.
         */
        fun newInstance(micIndex: Int): MicAdjustFragment {
            return MicAdjustFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MIC_INDEX, micIndex)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields 0, the same as the default field value.
            micIndex = it.getInt(ARG_MIC_INDEX, 0)
        }
    }

    override fun initView() {
        LogUtil.d("MicAdjustFragment") { "MicAdjustFragment.onCreate" }
        super.initView()
        binding.micAdjustListView.protocolSender = viewModel.obtainMessenger()
        // Reports the reset to analytics and shows loading on the host activity. The loading is
        // hidden later, either by the failure branch of handleResetResponse or when the
        // simple-mode data reply completes the reset.
        binding.micAdjustListView.onResetStarted = setOnResetStarted@{
            C6201AnalyticsReporter.reportReset(currentTrackSourceLabel())
            resolveResetLoadingHost()?.showEasyAdjustResetLoading()
        }

        // Falls back to a default entity when no simple-mode data has been received yet.
        binding.micAdjustListView.setSeekbarAndSwitchClickStatus(
            micIndex,
            easyAdjustEntity ?: HLAudioSimpleMusicEntity()
        )
        binding.micAdjustListView.setMicAdjustResetClick(
            micIndex,
        )

        binding.micAdjustListView.onItemHelpClick = setOnItemHelpClick@{ title ->
            showHelpDialog(title)
        }
        // Bound here and again on every heartbeat update in initObserver.
        bindFineTuningClick()
    }

    override fun initObserver() {
        super.initObserver()
        viewLifecycleOwner.lifecycleScope.launch {
            // Uses the CREATED state, so these collectors keep running while the fragment is
            // stopped or paused and stop only when the view is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // Each runtime emission refreshes the displayed low, middle and high values
                    // and asks the coordinator to restore the selection from the current musicId.
                    PresetRuntimeCoordinator.runtimeData.collect { data ->
                        LogUtil.d("MicAdjustFragment") { "MicAdjustFragment.initObserver: runtimeData更新" }
                        binding.micAdjustListView.updateLowMiddleAndHighHzValue(micIndex)
                        PresetRuntimeCoordinator.tryRestoreSelectionFromRuntime(data.musicStyle.info.musicId)
                    }
                }
                launch {
                    PresetRuntimeCoordinator.musicStyleOpenStatus.collect { state ->
                        binding.micAdjustListView.setMusicOpenStatus(state ?: 0)
                    }
                }

                // Collected last in the block, because collect suspends; the two collectors above
                // are launched first so all three run together.
                viewModel.uiStateFlow.collect { state ->
                    when (state) {
                        is MicAdjustUiState.HeartInfoState -> {
                            // Saved before overwriting so shouldRequestSimpleMode can compare the
                            // old and new online flags.
                            val previousHeartInfo = heartInfo
                            heartInfo = state.heartInfo

                            binding.micAdjustListView.updateMicConnectionMask(heartInfo ?: HLSoundHeartEntity())
                            binding.micAdjustListView.updateLowMiddleAndHighHzValue(micIndex)
                            bindFineTuningClick()
                            bindCopyClick()
                            // Requests data only on a transition. For mic one, a null previous
                            // heartbeat followed by mic1Online true gives a request; later
                            // heartbeats with mic1Online still true give none.
                            if (shouldRequestSimpleMode(previousHeartInfo, heartInfo, micIndex)) {
                                binding.micAdjustListView.getMicAdjustData()
                            }
                        }

                        is MicAdjustUiState.SetAudioNoviceResponseState -> {
                            // Launched as a separate coroutine so the 400 ms delay does not hold
                            // up the state collector.
                            viewLifecycleOwner.lifecycleScope.launch {
                                delay(400L)
                                binding.micAdjustListView.onSimpleAdjustSetResponse(state.isSuccess)
                            }
                        }

                        is MicAdjustUiState.SetMusicStyleResponseState -> {
                            // A null result from the list view leaves the loading state as it is
                            // (see handleResetResponse).
                            val resetResult = binding.micAdjustListView.onResetSetResponse(state.isSuccess)
                            handleResetResponse(resetResult)
                        }

                        is MicAdjustUiState.GetMicSimpleModeData -> {
                            easyAdjustEntity = state.data
                            binding.micAdjustListView.updateMicAdjustStatus(micIndex, state.data)
                            // If the list view reports that this data completes a pending reset,
                            // the loading is hidden and the success toast is shown.
                            if (binding.micAdjustListView.consumeResetSimpleDataLoaded()) {
                                resolveResetLoadingHost()?.hideEasyAdjustResetLoading()
                                AcToastUtils.showShortToast(getString(R.string.reset_success))
                            }
                        }

                        is MicAdjustUiState.OpenAndCloseMusicStyleStatus -> {
                            binding.micAdjustListView.setMusicOpenStatus(state.musicStatus)
                        }

                        is MicAdjustUiState.GetMicSimpleModeAndProfessionalModeData -> {
                            // Refreshes the values from the professional-mode part of the reply,
                            // then tells the list view that the professional parameters have
                            // arrived.
                            binding.micAdjustListView.updateLowMiddleAndHighHzValue(
                                micIndex,
                                state.value.professionalMode
                            )
                            binding.micAdjustListView.onProfessionalParamsLoaded()
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        viewModel.dispatch(MicAdjustIntent.InitIntent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        LogUtil.d("MicAdjustFragment") { "MicAdjustFragment.onStart" }
        super.onStart()

    }

    override fun onResume() {
        LogUtil.d("MicAdjustFragment") { "MicAdjustFragment.onResume" }
        super.onResume()
        // Both queries run again on every resume, not just the first.
        binding.micAdjustListView.getMusicOpenStatus()
        binding.micAdjustListView.getMicAdjustData()
    }

    override fun onDestroyView() {
        // Releases the list view while the binding is still valid. Clearing heartInfo means the
        // next view starts from null, so its first heartbeat with the mic online triggers a data
        // request.
        binding.micAdjustListView.release()
        heartInfo = null
        easyAdjustEntity = null
        super.onDestroyView()
    }

    /**
     * Returns true only when the mic goes from offline to online; a null heartbeat counts as
     * offline.
     */
    private fun shouldRequestSimpleMode(
        previous: HLSoundHeartEntity?,
        current: HLSoundHeartEntity?,
        micIndex: Int
    ): Boolean {
        val micOnlineBefore = isMicOnline(previous, micIndex)
        val micOnlineNow = isMicOnline(current, micIndex)
        return !micOnlineBefore && micOnlineNow
    }

    private fun isMicOnline(heartInfo: HLSoundHeartEntity?, micIndex: Int): Boolean {
        if (heartInfo == null) {
            return false
        }
        // Mic two reads mic2Online; any other index reads mic1Online.
        return if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value) {
            heartInfo.mic2Online
        } else {
            heartInfo.mic1Online
        }
    }

    private fun resolveResetLoadingHost(): EasyAdjustResetLoadingHost? {
        // Returns null when the activity does not implement the interface. Callers use ?. so the
        // loading UI is skipped.
        return activity as? EasyAdjustResetLoadingHost
    }

    /**
     * On true, the list view schedules a refresh that requests both the simple data and the
     * professional music style. The GetMicSimpleModeData reply then finishes the reset. On false,
     * the loading is hidden at once and the failure toast is shown.
     */
    private fun handleResetResponse(resetResult: Boolean?) {
        when (resetResult) {
            null -> Unit
            false -> {
                resolveResetLoadingHost()?.hideEasyAdjustResetLoading()
                AcToastUtils.showShortToast(getString(R.string.reset_failure))
            }

            true -> {
                binding.micAdjustListView.scheduleResetDataRefresh {
                    viewModel.obtainMessenger().getAudioNovice()
                    viewModel.obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
                }
            }
        }
    }


    /** 复制点击 */
    private fun bindCopyClick() {
        binding.micAdjustListView.setCopyListener {
            // The dialog title names the copy direction: mic two copies to mic one, and any other
            // index copies mic one to mic two.
            val text = if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value) {
                R.string.c6201_copy_mic2_to_mic1
            } else {
                R.string.c6201_copy_mic1_to_mic2
            }
            context?.let { context ->
                val dialog = BaseDialog(context)
                dialog.setTitle(dialog.context.getString(text))
                dialog.setMessage("")
                dialog.setNegativeButton(R.string.dialog_cancel) {
                    dialog.dismiss()
                }
                dialog.setPositiveButton(R.string.dialog_ok) {
                    dialog.dismiss()
                    // Copying needs both mics online in the latest heartbeat; a null heartbeat
                    // blocks it and shows the failure toast.
                    val canCopy = heartInfo?.let { info ->
                        info.mic1Online && info.mic2Online
                    } ?: false
                    if (canCopy) {
                        // Launched in a coroutine because copyTrackAndDispatchToDevice suspends.
                        viewLifecycleOwner.lifecycleScope.launch {
                            if (copyTrackAndDispatchToDevice()) {
                                AcToastUtils.showShortToast(getString(R.string.c6201_copy_success))
                            } else {
                                AcToastUtils.showShortToast(getString(R.string.c6201_copy_fail))
                            }
                        }
                    } else {
                        AcToastUtils.showShortToast(getString(R.string.c6201_copy_fail))
                    }
                }
                dialog.show()
            }
        }
    }

    private suspend fun copyTrackAndDispatchToDevice(): Boolean {
        // Stops before sending anything if the coordinator refuses the copy.
        if (!PresetRuntimeCoordinator.copyApplyingMicTrack(micIndex)) {
            return false
        }
        // Builds the entity from the runtime data on the IO dispatcher, then sends it from the
        // calling coroutine.
        val entity = withContext(Dispatchers.IO) {
            MusicStyleMapper.createAudioNoviceAndProfessionMusicStyle(PresetRuntimeCoordinator.getRuntimeData())
        }
        viewModel.obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(entity)
        // True means the command was sent, not that the device confirmed it.
        return true
    }


    /** 设置精调的入口 */
    private fun bindFineTuningClick() {
        binding.micAdjustListView.startToFineTuning(micIndex) {
            // Over a BLE connection, professional mode is refused with a toast and none of the
            // steps below run.
            if (ServiceManager.bleService().isBle()) {
                AcToastUtils.showShortToast(getString(R.string.blue_connect_cant_enter_professional))
                return@startToFineTuning
            }
            C6201AnalyticsReporter.startTuningSession(currentTrackSourceLabel())
            // Records the open status in the coordinator and sends it to the device before
            // starting the professional screen.
            PresetRuntimeCoordinator.setMusicStyleOpenStatus(DeviceControlConstant.MusicStyleStatus.OPEN.value)
            viewModel.obtainMessenger()
                .setOpenAndCloseMusicStyle(DeviceControlConstant.MusicStyleStatus.OPEN.value)
            ServiceManager.c6201().startProfessional(requireContext())
            // Posted to the view so the request runs after the current UI work, following
            // startProfessional.
            binding.micAdjustListView.post {
                viewModel.obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
            }
        }
    }

    private fun currentTrackType(): DeviceControlConstant.AudioStreamType {
        // Mic two maps to vocal track two; every other index maps to vocal track one.
        return if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value) {
            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO
        } else {
            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE
        }
    }

    private fun currentTrackSourceLabel(): String {
        return C6201AnalyticsReporter.trackSourceLabel(currentTrackType())
    }

    private fun showHelpDialog(title: String) {
        val reverbLongTitle = getString(R.string.professional_novice_format_reverb_indicator)
        val reverbShortTitle = getString(R.string.professional_novice_format_reverb_short_indicator)
        // Picks the help text by comparing the title with the localized strings. The long and
        // short reverb titles share one text. An unmatched title gives empty sections, but the
        // dialog is still shown with its first section visible.
        val (firstSection, description) = when (title) {
            reverbLongTitle, reverbShortTitle -> {
                getString(R.string.easy_adjust_help_reverb_first) to getString(R.string.easy_adjust_help_reverb_second)
            }
            getString(R.string.professional_eq_simple_low) -> {
                getString(R.string.easy_adjust_help_low_freq_first) to getString(R.string.easy_adjust_help_low_freq_second)
            }
            getString(R.string.professional_eq_simple_middle) -> {
                getString(R.string.easy_adjust_help_mid_freq_first) to getString(R.string.easy_adjust_help_mid_freq_second)
            }
            getString(R.string.professional_eq_simple_high) -> {
                getString(R.string.easy_adjust_help_high_freq_first) to getString(R.string.easy_adjust_help_high_freq_second)
            }
            getString(R.string.compression) -> {
                getString(R.string.easy_adjust_help_compression_first) to getString(R.string.easy_adjust_help_compression_second)
            }
            else -> "" to ""
        }
        FullScreenDialogFragment.newInstance().apply {
            this.title = title
            this.firstSectionText = firstSection
            this.desc = description
            isFirstSectionVisible = true
            isActionButtonVisible = false
        }.show(childFragmentManager, "FullScreenDialogFragment")
    }
}
