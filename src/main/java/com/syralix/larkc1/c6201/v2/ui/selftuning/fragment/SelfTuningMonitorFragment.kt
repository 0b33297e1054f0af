/*
 * Shows the "listen to sound" step of self-tuning. A wireless/wired tab pair swaps the
 * illustration and the description text. Two volume items mirror guideSoundUiState from the
 * activity-scoped WearGuideV2ViewModel, and their mute toggles are sent back through
 * dispatchMonitorVolume. VU monitoring starts in onResume and stops in onPause, while state is
 * collected whenever the view is at least STARTED. The close button asks the host activity to end
 * self-tuning, and the help link opens a web page only when the network is connected.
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
import com.syralix.larkc1.c6201.databinding.FragmentSelfTuningMonitorBinding
import com.syralix.larkc1.c6201.ui.guide.util.GuideH5Navigator
import com.syralix.larkc1.c6201.ui.guide.util.TouchAreaUtils
import com.syralix.larkc1.c6201.ui.guide.util.dpToPx
import com.syralix.larkc1.c6201.v2.ui.guide.viewmodel.WearGuideV2ViewModel
import com.syralix.larkc1.c6201.v2.ui.selftuning.SelfTuningHost
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch

/**
 * 自动校音 - 监听声音步骤
 *
 * 无线（tab选中）：展示无线监听图
 * 有线（tab选中）：展示有线监听图
 * 订阅 viewModel.guideSoundUiState 驱动两个 HLVolumeItemView6201
 */
class SelfTuningMonitorFragment : Fragment() {

    /**
     * Scoped to the activity, so this fragment shares one instance with the activity and any other
     * fragment that asks for it the same way; state they change shows up here.
     */
    internal val viewModel: WearGuideV2ViewModel by activityViewModels()
    /**
     * Assigned in onCreateView and never cleared, so any access before onCreateView throws.
     */
    private lateinit var binding: FragmentSelfTuningMonitorBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSelfTuningMonitorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // selectMonitorTab runs only on tab taps, so the layout file decides which tab,
        // illustration and description show until the user taps.
        setUpTabs()
        setUpSoundControls()

        binding.ivClose.setOnClickListener{
            (requireActivity() as? SelfTuningHost)?.finishSelfTuning()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.ctNoHearVoice.setOnClickListener {
            openHelpPageIfNetworkAvailable(H5_URL)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Enlarges the tappable area of the help link by 10 dp, converted to pixels for the
        // current screen.
        TouchAreaUtils.expandTouchArea(binding.ctNoHearVoice, 10.dpToPx(requireContext()))

        initSoundObserver()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // 开始 VU 监听，并立即请求一次输出音量
        viewModel.startMonitorVuNotify()
        viewModel.requestStreamOutVolume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with startMonitorVuNotify in onResume, so VU notifications only run while the
        // fragment is resumed.
        viewModel.stopMonitorVuNotify()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    // ── Tab 切换 ─────────────────────────────────────────────────

    private fun setUpTabs() {
        binding.tvTabWireless.setOnClickListener {
            selectMonitorTab(wireless = true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvTabWired.setOnClickListener {
            selectMonitorTab(wireless = false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * @param wireless true=无线（无线监听图+描述），false=有线（有线监听图+描述）
     */
    private fun selectMonitorTab(wireless: Boolean) {
        // One call covers both directions: the tapped tab gets the selected style and the other
        // tab is reset.
        val selected  = if (wireless) binding.tvTabWireless else binding.tvTabWired
        val deselected = if (wireless) binding.tvTabWired   else binding.tvTabWireless
        updateTabStyle(selected, deselected)

        binding.ivMonitorIllustration.setImageResource(
            if (wireless) R.mipmap.guide_wear_monitor_wireless else R.mipmap.guide_wear_monitor_wired
        )
        binding.tvMonitorDesc.setText(
            if (wireless) SharedR.string.guide_wear_wireless_desc else SharedR.string.guide_wear_wired_desc
        )
    }

    private fun updateTabStyle(selected: TextView, deselected: TextView) {
        selected.setBackgroundResource(R.drawable.bg_guide_tab_selected)
        selected.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        // Clearing the background removes the highlight drawable that the selected tab received
        // earlier.
        deselected.background = null
        deselected.setTextColor(ContextCompat.getColor(requireContext(), R.color.white60))
    }

    // ── 音量控制 ─────────────────────────────────────────────────

    private fun setUpSoundControls() {
        // 进度变化不做处理，仅静音切换下发
        binding.volumeWireless.apply {
            // The empty listener means dragging a slider sends nothing to the device; only mute
            // toggles are dispatched.
            setOnSeekBarProgressChangeListener { }
            setOnMuteChangeListener {
                // The lambda changes only owsMute, converting the item's current mute selection
                // into the protocol value.
                viewModel.dispatchMonitorVolume { it.owsMute = muteValue(binding.volumeWireless.isMuteSelected()) }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        binding.volumeWired.apply {
            setOnSeekBarProgressChangeListener { }
            setOnMuteChangeListener {
                // Same as the wireless item, but it only writes conn35OutMute.
                viewModel.dispatchMonitorVolume { it.conn35OutMute = muteValue(binding.volumeWired.isMuteSelected()) }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * 根据静音状态取协议常量。
     */
    private fun muteValue(muted: Boolean): Int = if (muted) {
        DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value
    } else {
        DeviceControlConstant.TrackStreamOutMuteStatus.NOT_MUTE.value
    }

    // ── StateFlow 订阅 ───────────────────────────────────────────

    private fun initSoundObserver() {
        // 视图生命周期处于 STARTED 期间收集声音状态
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and relaunched when it
            // returns to STARTED, so no updates reach the binding while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.guideSoundUiState.collect { state ->
                    updateSoundItems(state)
                }
            }
        }
    }

    /**
     * Each item is enabled from heartInfo and has its mute flag set from outputVolume. The slider
     * value is set only when outputVolume is non-null.
     */
    internal fun updateSoundItems(state: WearGuideV2ViewModel.GuideSoundUiState) {
        val heart   = state.heartInfo
        val outVol: HLAudioOutVoiceEntity? = state.outputVolume

        // 无线：owsVol / owsMute
        with(binding.volumeWireless) {
            outVol?.let { setSeekBarValue(it.owsVol.toFloat()) }
            updateItemState(
                heart != null &&
                        heart.earConnectState != DeviceControlConstant.HeartBleEarConnectState.NOT_CONNECT.value,
                outVol?.owsMute == DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value,
            )
        }

        // 有线：conn35OutVol / conn35OutMute
        with(binding.volumeWired) {
            outVol?.let { setSeekBarValue(it.conn35OutVol.toFloat()) }
            updateItemState(
                heart != null && heart.conn35Online && heart.conn35DirOut,
                outVol?.conn35OutMute == DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value,
            )
        }

        // monitorVu 输出电平：有线取 dacUac 左/右，无线取 owsUac 左/右
        state.monitorVu?.let { vu ->
            binding.volumeWired.audioTopValue = vu.outputVu.dacUacLVu.toFloat()
            binding.volumeWired.audioBottomValue = vu.outputVu.dacUacRVu.toFloat()
            binding.volumeWireless.audioTopValue = vu.outputVu.owsUacLVu.toFloat()
            binding.volumeWireless.audioBottomValue = vu.outputVu.owsUacRVu.toFloat()
        }
    }

    private fun openHelpPageIfNetworkAvailable(url: String) {
        // With no connection, the user gets a short toast and no page opens.
        if (!NetworkUtils.isConnected()) {
            AcToastUtils.showShortToast(getString(SharedR.string.check_network))
            return
        }
        GuideH5Navigator.gotoH5Information(url)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * Help page that the "can't hear sound" link opens.
         */
        private const val H5_URL = "https://res.audio-vendor.example/faqPreview/index.html?assetKey=nosound"
    }
}
