/*
 * Hosts the instrument adjust list view, connects it to the view model's messenger, and passes
 * device responses back into it. Binding runs in initView and again on every resume. On resume the
 * fragment then asks for the music style status and the adjust data. One coroutine tied to the
 * view lifecycle forwards the coordinator's music style status and every view model UI state to
 * the list view. A reset shows loading on the host activity and ends in one of two ways: a failure
 * toast, or a scheduled refresh whose next simple-mode data load hides the loading and confirms
 * success.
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
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.databinding.FragmentInstrumentAdjustBinding
import com.syralix.larkc1.c6201.ui.home.preset.dialog.FullScreenDialogFragment
import com.syralix.larkc1.c6201.ui.home.tuning.contract.InstrumentAdjustUiState
import com.syralix.larkc1.c6201.ui.home.tuning.viewmodel.InstrumentAdjustViewModel
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch

class InstrumentAdjustFragment : BaseMVIFragment<FragmentInstrumentAdjustBinding, InstrumentAdjustViewModel>(
    FragmentInstrumentAdjustBinding::inflate) {
    /**
     * Replaced on each simple-mode data state. The list view gets the object held at its latest
     * binding, so a newer entity reaches the listeners only on the next bind, for example on
     * resume.
     */
    private var micAndInsAdjustData = HLAudioSimpleMusicEntity()

    companion object{
        fun newInstance(): InstrumentAdjustFragment {
            return InstrumentAdjustFragment()
        }

        const val TAG = "InstrumentAdjustFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initView() {
        bindInstrumentAdjustListView()
    }

    override fun initObserver() {
        super.initObserver()
        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps collection going while the view is stopped, and it is cancelled only
            // when the view is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Launched separately so that the status collector and the UI state collector run
                // side by side. Otherwise the second collect would wait for the first flow to
                // finish.
                launch {
                    PresetRuntimeCoordinator.musicStyleOpenStatus.collect {
                        // A null status is shown as 0.
                        binding.instrumentAdjustListView.setMusicOpenStatus(it ?: 0)
                    }
                }
                viewModel.uiStateFlow.collect {
                    when(it){
                        is InstrumentAdjustUiState.HeartInfoState -> {
                            // heartbeat needs no UI update
                        }
                        is InstrumentAdjustUiState.SetAudioNoviceResponseState -> {
                            binding.instrumentAdjustListView.onSimpleAdjustSetResponse(it.isSuccess)
                        }

                        is InstrumentAdjustUiState.SetMusicStyleResponseState -> {
                            // The list view turns the raw success flag into a Boolean?. A null
                            // result means there is no reset outcome for the fragment to act on.
                            handleResetResponse(binding.instrumentAdjustListView.onResetSetResponse(it.isSuccess))

                        }

                        is InstrumentAdjustUiState.GetInstrumentSimpleModeData -> {
                            micAndInsAdjustData = it.data
                            LogUtil.d(TAG){
                                it.data.reverbHallEnable.toString()
                            }
                            binding.instrumentAdjustListView.updateInstrumentAdjustStatus(it.data)
                            // Only a load that the list view marks as the pending post-reset load
                            // ends the loading and shows the success toast. Ordinary loads just
                            // update the UI.
                            if (binding.instrumentAdjustListView.consumeResetSimpleDataLoaded()) {
                                resolveResetLoadingHost()?.hideEasyAdjustResetLoading()
                                AcToastUtils.showShortToast(getString(R.string.reset_success))
                            }
                        }

                        is InstrumentAdjustUiState.GetInstrumentSimpleModeAndProfessionalModeData -> {
                            binding.instrumentAdjustListView.onProfessionalParamsLoaded()
                        }

                        is InstrumentAdjustUiState.OpenAndCloseMusicStyleStatus -> {
                            binding.instrumentAdjustListView.setMusicOpenStatus(it.musicStatus)
                        }

                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinding on each resume replaces the sender and the callbacks and hands over the
        // current micAndInsAdjustData.
        bindInstrumentAdjustListView()
        binding.instrumentAdjustListView.getMusicOpenStatus()
        binding.instrumentAdjustListView.getInstrumentAdjustData()
    }

    override fun onDestroyView() {
        binding.instrumentAdjustListView.release()
        super.onDestroyView()
    }

    private fun bindInstrumentAdjustListView() {
        binding.instrumentAdjustListView.protocolSender = viewModel.obtainMessenger()
        // Records the reset for analytics and shows loading if the activity implements the loading
        // host.
        binding.instrumentAdjustListView.onResetStarted = setOnResetStarted@{
            C6201AnalyticsReporter.reportReset(instrumentTrackSourceLabel())
            resolveResetLoadingHost()?.showEasyAdjustResetLoading()
        }
        binding.instrumentAdjustListView.setInstrumentSeekbarAndSwitchClickListener(micAndInsAdjustData)
        binding.instrumentAdjustListView.startToFineTuningClick {
            // A BLE connection blocks entry to professional mode and shows a toast instead.
            if (ServiceManager.bleService().isBle()) {
                AcToastUtils.showShortToast(getString(R.string.blue_connect_cant_enter_professional))
                return@startToFineTuningClick
            }
            // Marks the music style as open locally, sends the same command to the device and
            // selects the instrument stream before the professional screen starts.
            PresetRuntimeCoordinator.setMusicStyleOpenStatus(
                DeviceControlConstant.MusicStyleStatus.OPEN.value
            )
            viewModel.obtainMessenger().setOpenAndCloseMusicStyle(DeviceControlConstant.MusicStyleStatus.OPEN.value)
            PresetRuntimeCoordinator.setSelectAudioStreamType(DeviceControlConstant.AudioStreamType.TYPE_INS)
            C6201AnalyticsReporter.startTuningSession(instrumentTrackSourceLabel())
            ServiceManager.c6201().startProfessional(requireContext())
            // Posting defers the combined data request until after the views currently queued
            // work, following the start of professional mode.
            binding.instrumentAdjustListView.post {
                viewModel.obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
            }
        }
        binding.instrumentAdjustListView.setInstrumentTrackResetClick()
        // The dialog takes its title from the tapped item, but its body always shows the fixed
        // reverb help texts.
        binding.instrumentAdjustListView.onItemHelpClick = setOnItemHelpClick@{
            val fullScreenDialogFragment = FullScreenDialogFragment.newInstance()
            fullScreenDialogFragment.title = it
            fullScreenDialogFragment.firstSectionText = getString(R.string.easy_adjust_help_reverb_first)
            fullScreenDialogFragment.desc = getString(R.string.easy_adjust_help_reverb_second)
            fullScreenDialogFragment.isFirstSectionVisible = true
            fullScreenDialogFragment.isActionButtonVisible = false
            fullScreenDialogFragment.show(childFragmentManager, "FullScreenDialogFragment")
        }

    }

    /**
     * Returns null when there is no activity or it does not implement the host, and the loading
     * calls are then skipped.
     */
    private fun resolveResetLoadingHost(): EasyAdjustResetLoadingHost? {
        return activity as? EasyAdjustResetLoadingHost
    }

    /**
     * null does nothing. false hides the loading and shows a failure toast. true schedules a
     * refresh of both the simple and the combined data, and the loading stays up until the simple
     * data arrives.
     */
    private fun handleResetResponse(resetResult: Boolean?) {
        if (resetResult == null) {
            return
        }
        if (!resetResult) {
            resolveResetLoadingHost()?.hideEasyAdjustResetLoading()
            AcToastUtils.showShortToast(getString(R.string.reset_failure))
            return
        }
        binding.instrumentAdjustListView.scheduleResetDataRefresh {
            binding.instrumentAdjustListView.getInstrumentAdjustData()
            viewModel.obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
        }
    }

    /**
     * The analytics source label comes from the instrument stream type.
     */
    private fun instrumentTrackSourceLabel(): String {
        return C6201AnalyticsReporter.trackSourceLabel(DeviceControlConstant.AudioStreamType.TYPE_INS)
    }
}
