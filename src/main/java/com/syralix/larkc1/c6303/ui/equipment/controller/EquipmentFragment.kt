/*
 * Drives a device-settings screen for a wireless mic receiver. It shows a two-column grid of mic
 * tiles and controls for sound mode, noise reduction, receiver gain, monitor volume and several
 * switches. Taps are turned into EquipmentIntent values sent through viewModel.dispatch. The
 * uiStateFlow is collected into an EquipmentUiStateCollector that holds this fragment, and the
 * internal update methods redraw controls and refresh private mirror fields such as isMaster,
 * soundMode, noiseLevel and gainLevel, which click handlers read to decide what to send. Live mic
 * levels come from AudioUVUtil flows into the adapter; collection starts in onStart or
 * onPageSelected and stops in onPause or onStop.
 */
package com.syralix.larkc1.c6303.ui.equipment.controller

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.Switch
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.utils.Util
import com.syralix.blemic.utils.AudioUVUtil
import com.syralix.blemic.utils.PermissionCheckUtils
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.analytics.C6303AnalyticsReporter
import com.syralix.larkc1.c6303.databinding.FragmentEquipmentBinding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.canto.entity.MicStatusData
import com.syralix.larkc1.c6303.ui.canto.event.FinishPageEvent
import com.syralix.larkc1.c6303.ui.canto.view.VolumeSegmentBar
import com.syralix.larkc1.c6303.ui.equipment.adapter.EquipmentMicAdapter
import com.syralix.larkc1.c6303.ui.equipment.dialog.BottomCameraRxDialog
import com.syralix.larkc1.c6303.ui.equipment.view.BubblePopupWindow
import com.syralix.larkc1.c6303.ui.equipment.view.BubblePosition
import com.syralix.larkc1.c6303.ui.setting.controller.MoreSetting6303Activity
import com.syralix.larkc1.c6303.viewmodel.EquipmentViewModel
import com.syralix.larkc1.c6303.viewmodel.getRxBattery
import com.syralix.larkc1.c6303.viewmodel.userintent.EquipmentIntent
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.protocol.core.sound.data.HLAudioGetGainLevelResponseEntity
import com.syralix.sound.ui_component.base.HlVolumeSeekbar
import com.syralix.sound.ui_component.dialog.CommonTitleDialog
import com.syralix.feedback.util.GridSpaceItemDecoration
import com.syralix.util.LogUtil
import com.syralix.util.ProductBuildUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Built on BaseMVIFragment, which receives a lambda that inflates FragmentEquipmentBinding and
 * supplies binding, viewModel and the isViewInitialized flag used by the public entry methods
 * below.
 */
class EquipmentFragment :
    BaseMVIFragment<FragmentEquipmentBinding, EquipmentViewModel>({
        FragmentEquipmentBinding.inflate(it)
    }, true) {
    // Base setup runs first, then the view model loads its own data.
    override fun initData() {
        super.initData()
        viewModel.initData()
    }

    /**
     * 当Tab页切换到此页面时调用
     */
    fun onPageSelected() {
        // view 和 viewModel 初始化检查
        if (!isViewInitialized || getView() == null) {
            // The host may call this before the view exists or after it is gone, so the call just
            // logs and returns in that case.
            LogUtil.i(TAG) { "onPageSelected skipped: view not ready" }
            return
        }
        // Returns without logging when the view model is not ready yet.
        if (!isViewModelInitialized()) {
            return
        }
        // Runs in lifecycleScope, so the work is cancelled with the fragment's lifecycle.
        lifecycleScope.launch {
            viewModel.getMicModel()
        }
        // Both level collectors are restarted; each cancels its previous job first, so repeated
        // tab switches do not stack collectors.
        listenMonoUvValue()
        listenStereoUvValue()
        // Audio level capture only starts if at least one mic in micStatusList is online.
        startUvCollection()
    }

    // Shows or hides the red dot on the settings icon; binding access is wrapped because it throws
    // IllegalStateException outside the view lifecycle.
    fun updateSettingImage(isNeedUpdate: Boolean) {
        // view 初始化检查
        if (!isViewInitialized || getView() == null) {
            LogUtil.i(TAG) { "updateSettingImage skipped: view not ready (isNeedUpdate=$isNeedUpdate)" }
            return
        }
        try {
            if (isNeedUpdate) {
                binding.ivDeviceSettingRedPoint.visibility = View.VISIBLE
            } else {
                binding.ivDeviceSettingRedPoint.visibility = View.GONE
            }
        } catch (e: IllegalStateException) {
            LogUtil.w(TAG) { "updateSettingImage failed: binding accessed outside lifecycle (isNeedUpdate=$isNeedUpdate)" }
        }
    }

    // The state is saved before the view check, so the ctListener click handler uses the latest
    // state even when the view update is skipped.
    fun setListenerEntryState(state: ListenerEntryState) {
        listenerEntryState = state
        if (!isViewInitialized || getView() == null) {
            LogUtil.i(TAG) { "setListenerEntryState skipped: view not ready (state=$state)" }
            return
        }
        try {
            // HIDDEN removes the entry and resets alpha; DISABLED_MISMATCH keeps it visible and
            // clickable at half alpha, so a tap shows the mismatch toast; ENABLED shows it fully
            // opaque.
            when (state) {
                ListenerEntryState.HIDDEN -> {
                    binding.ctListener.visibility = View.GONE
                    binding.ctListener.alpha = 1f
                }

                ListenerEntryState.DISABLED_MISMATCH -> {
                    binding.ctListener.visibility = View.VISIBLE
                    binding.ctListener.alpha = 0.5f
                }

                ListenerEntryState.ENABLED -> {
                    binding.ctListener.visibility = View.VISIBLE
                    binding.ctListener.alpha = 1f
                }
            }
        } catch (e: IllegalStateException) {
            LogUtil.w(TAG) { "setListenerEntryState failed: binding accessed outside lifecycle (state=$state)" }
        }
    }

    // Starts HIDDEN until the host calls setListenerEntryState.
    private var listenerEntryState = ListenerEntryState.HIDDEN

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        super.initView()
        WindowInsetsHelper.setStatusBarInsets(binding.tbEquipment)
        context?.let { ctx ->
            binding.bvEquipmentPage.setGradientOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
            binding.bvEquipmentPage.setGradientColors(
                Color.BLACK, ctx.getColor(R.color.color_ff2f0804)
            )
            // The same 8dp gap is used for both the row and the column spacing of the mic grid.
            val spacing = SizeUtils.dp2px(8f)
            equipmentMicAdapter = EquipmentMicAdapter()
            // 禁用垂直滚动的网格布局
            binding.rlvMic.layoutManager = object : GridLayoutManager(ctx, 2) {
                override fun canScrollVertically(): Boolean = false
            }
            binding.rlvMic.addItemDecoration(
                GridSpaceItemDecoration(
                    2, spacing, spacing
                )
            )
            binding.rlvMic.adapter = equipmentMicAdapter
            equipmentMicAdapter?.setOnMuteIconClickListener(object :
                EquipmentMicAdapter.OnMuteIconClickListener {
                // Only the master may mute. The local entry is toggled in place, then the mic is
                // sent as a 1-based channel number (position 0 becomes channel 1) and the grid is
                // redrawn.
                override fun onMuteIconClick(position: Int, micData: MicStatusData) {
                    if (!isMaster) return
                    micStatusList[position].micMute = !micStatusList[position].micMute
                    viewModel.dispatch(
                        EquipmentIntent.SetAudioMute(
                            position + 1, micData.micMute
                        )
                    )
                    C6303AnalyticsReporter.reportBasicParamUse("mic_mute")
                    updateMicStatus(micStatusList)
                }
            })

        }
        // initGainLevel runs before updateRxType, so the six-segment setup is overridden with
        // three segments when the receiver is a camera RX.
        initMainLogo()
        initNoiseData()
        initSoundMode()
        initGainLevel()
        updateRxType()
        initLv()
        binding.ctListener.setOnClickListener {
            // With mismatched receivers the entry only shows a toast and does not open the
            // monitoring page.
            if (listenerEntryState == ListenerEntryState.DISABLED_MISMATCH) {
                ToastUtils.showShort(getString(SharedR.string.all_rx_support_inconsistent))
                return@setOnClickListener
            }
            startActivity(
                Intent(
                    context, WirelessMonitoringActivity::class.java
                )
            )
        }
        binding.tvVolumeSetting.setOnClickListener {
            // Asks the view model for the gain detail, which shows the camera RX gain sheet
            // through showCameraRxDialog.
            viewModel.dispatch(EquipmentIntent.GetGainLevelDetail())
        }
        binding.ivDeviceSetting.setOnClickListener {
            startActivity(
                Intent(
                    context, MoreSetting6303Activity::class.java
                )
            )
        }
        binding.ivListenerNote.setOnClickListener {
            // The tip popup is built and anchored once, then reused. If context is null it stays
            // null, nothing shows, and the next tap tries again.
            if (wirelessMonitoringTip == null) {
                context?.let {
                    val string = getString(SharedR.string.wireless_monitoring_start_desc)
                    wirelessMonitoringTip = BubblePopupWindow(it, string)
                }
                wirelessMonitoringTip?.init(binding.ivListenerNote)
            }
            wirelessMonitoringTip?.show(BubblePosition.TOP_RIGHT)
        }
        binding.ivMixingNote.setOnClickListener {
            if (mixSoundTip == null) {
                context?.let {
                    // The mix tip joins two strings with a comma.
                    val string = getString(SharedR.string.mix_sound_tip) + "," + getString(SharedR.string.support_mono_mode)
                    mixSoundTip = BubblePopupWindow(it, string)
                }
                mixSoundTip?.init(binding.ivMixingNote)
            }
            mixSoundTip?.show(BubblePosition.TOP_RIGHT)
        }
        binding.ivEquipmentBackHome.setOnClickListener {
            // Posts a FinishPageEvent on the default EventBus; subscribers of that event act on
            // it.
            EventBus.getDefault().post(FinishPageEvent())
        }
        // 麦克风指示灯
        binding.swIndicatorLight.setOnClickListener {
            // The switch reads checked when the LED is lit, so its state is negated to get the
            // "off" flag: checked true sends off=false. updateMicLedOff applies the same inversion
            // in reverse.
            viewModel.dispatch(
                EquipmentIntent.SetMicLedOff(
                    !binding.swIndicatorLight.isChecked()
                )
            )
            C6303AnalyticsReporter.reportBasicParamUse("indicator_light")
        }
        // Returning true for ACTION_MOVE consumes drag events, so the switch cannot be slid and
        // only a tap toggles it and fires the click listener. The other switches use the same
        // guard.
        binding.swIndicatorLight.setOnTouchListener { _, event -> return@setOnTouchListener event?.actionMasked == MotionEvent.ACTION_MOVE }
        // 麦克风识别
        binding.swColorDifference.setOnClickListener {
            viewModel.dispatch(EquipmentIntent.SetMicLinkKnowLed(binding.swColorDifference.isChecked))
            C6303AnalyticsReporter.reportBasicParamUse("mic_identification")
        }
        binding.swColorDifference.setOnTouchListener { _, event -> return@setOnTouchListener event?.actionMasked == MotionEvent.ACTION_MOVE }

        // 热靴
        binding.hotShoeSwitch.setOnTouchListener { _, event ->
            return@setOnTouchListener event?.actionMasked == MotionEvent.ACTION_MOVE
        }

        binding.hotShoeSwitch.setOnClickListener {
            // Sends the state the switch has after the tap toggled it.
            viewModel.dispatch(EquipmentIntent.SetHotShoeSwitch(binding.hotShoeSwitch.isChecked))
        }

        // The level collectors also start here, so levels update before any onPageSelected call.
        listenMonoUvValue()
        listenStereoUvValue()

        // debug页
        binding.ivDeviceHeart.setOnClickListener {
            startActivity(
                Intent(
                    context, DebugActivity::class.java
                )
            )
        }

        // 主从机管理
        binding.ctMasterSwitch.setOnClickListener {
            startActivity(
                Intent(
                    context, MasterDeviceSwitchActivity::class.java
                )
            )
        }

        // Same lazy create-and-anchor pattern as the other bubble tips.
        binding.ivMasterSwitch.setOnClickListener {
            if (masterSwitchTip == null) {
                context?.let {
                    val string = getString(SharedR.string.main_master_switch_note)
                    masterSwitchTip = BubblePopupWindow(it, string)
                }
                masterSwitchTip?.init(binding.ivMasterSwitch)
            }
            masterSwitchTip?.show(BubblePosition.TOP_RIGHT)
        }
    }

    // Picks the overseas or domestic product logo from Util.isOverseas().
    private fun initMainLogo() {
        // 主页产品logo：区分海外与国内
        if (Util.isOverseas()) {
            binding.deviceAd.setImageResource(R.mipmap.ic_main_6303_logo_oversea)
        } else {
            binding.deviceAd.setImageResource(R.mipmap.ic_main_6303_logo)
        }
    }

    // Six segments by default; each user change goes through setGainLevel, which dispatches the
    // value and redraws.
    private fun initGainLevel() {
        binding.sbVolume.apply {
            setSegmentCount(6)
            setCurrentVolume(gainLevel)
            setOnVolumeChangeListener(object : VolumeSegmentBar.OnVolumeChangeListener {
                override fun onVolumeChanged(volume: Int) {
                    setGainLevel(volume)
                }
            })
        }
    }

    // The monitor volume slider covers 0 to 127 in steps of 1 and starts at 80.
    private fun initLv() {
        context?.let {
            binding.sv.speakerIcon = it.getDrawable(R.mipmap.ic_main_ear_vol_logo)
        }
        binding.sv.setMinAndMaxValue(0F, 127F, 1F)
        binding.sv.setProgress(80F)
        binding.sv.setOnSeekBarChangeListener(object : HlVolumeSeekbar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: HlVolumeSeekbar,
                progressPercent: Float,
                value: Float,
                fromUser: Boolean,
            ) {

            }

            override fun onStartTrackingTouch(seekBar: HlVolumeSeekbar) {

            }

            // Only the release of a drag is sent, so a drag produces a single command. The float
            // progress is truncated, so 80.6 is sent as 80.
            override fun onStopTrackingTouch(seekBar: HlVolumeSeekbar) {
                LogUtil.i(TAG) { "onStopTrackingTouch: ${seekBar.getProgress()}" }
                viewModel.dispatch(
                    EquipmentIntent.SetSvVol(
                        seekBar.getProgress().toInt()
                    )
                )
            }
        })
    }

    // The UI starts in mono. Moving into or out of four channels needs confirmation in the restart
    // dialog; mono and stereo switch directly. For example, in stereo, tapping four channels opens
    // the dialog, and confirming calls setSoundMode(MODE_FOUR_CHANNELS).
    private fun initSoundMode() {
        updateSoundMode(MODE_MONO)
        binding.stSingle.setIconRes(R.mipmap.ic_mode_mono, R.mipmap.ic_mode_mono_selected)
        binding.stStereo.setIconRes(R.mipmap.ic_mode_stereo, R.mipmap.ic_mode_stereo_selected)
        binding.stFourChannels.setIconRes(R.mipmap.ic_mode_four, R.mipmap.ic_mode_four_selected)

        binding.stSingle.setTextContent(getString(SharedR.string.sound_mode_mono))
        binding.stStereo.setTextContent(getString(SharedR.string.sound_mode_stereo))
        binding.stFourChannels.setTextContent(getString(SharedR.string.sound_mode_four))

        binding.stSingle.setOnClickListener {
            if (soundMode == MODE_MONO) return@setOnClickListener
            if (soundMode == MODE_FOUR_CHANNELS) {
                context?.let {
                    showSwitchDialog(it) {
                        setSoundMode(MODE_MONO)
                    }
                }
            } else {
                setSoundMode(MODE_MONO)
            }
        }

        binding.stStereo.setOnClickListener {
            if (soundMode == MODE_STEREO) return@setOnClickListener
            if (soundMode == MODE_FOUR_CHANNELS) {
                context?.let {
                    showSwitchDialog(it) {
                        setSoundMode(MODE_STEREO)
                    }
                }
            } else {
                setSoundMode(MODE_STEREO)
            }
        }

        binding.stFourChannels.setOnClickListener {
            if (soundMode == MODE_FOUR_CHANNELS) return@setOnClickListener
            context?.let {
                showSwitchDialog(it) {
                    setSoundMode(MODE_FOUR_CHANNELS)
                }
            }
        }
    }

    // The field is set before dispatch, so the level collectors filter by the new mode right away.
    private fun setSoundMode(soundMode: Int) {
        this.soundMode = soundMode
        viewModel.dispatch(EquipmentIntent.SetSoundMode(soundMode))
        updateSoundMode(soundMode)
    }

    // Noise level buttons work only on the master and only while a mic is connected; otherwise a
    // toast is shown.
    private fun initNoiseData() {
        binding.stWeak.setIconRes(R.mipmap.ic_noise_weak, R.mipmap.ic_noise_weak_selected)
        binding.stMid.setIconRes(R.mipmap.ic_noise_mid, R.mipmap.ic_noise_mid_selected)
        binding.stStrong.setIconRes(R.mipmap.ic_noise_strong, R.mipmap.ic_noise_strong_selected)

        binding.stWeak.setTextContent(getString(SharedR.string.noise_level_weak))
        binding.stMid.setTextContent(getString(SharedR.string.noise_level_mid))
        binding.stStrong.setTextContent(getString(SharedR.string.noise_level_strong))

        binding.stWeak.setOnClickListener {
            if (!isMaster) return@setOnClickListener
            if (!Device6303DataManager.isMicConnected()) {
                ToastUtils.showShort(getString(SharedR.string.set_switch_fail_to_connect_tx))
                return@setOnClickListener
            }
            setNoiseLevel(NOISE_WEAK)
        }
        binding.stMid.setOnClickListener {
            if (!isMaster) return@setOnClickListener
            if (!Device6303DataManager.isMicConnected()) {
                ToastUtils.showShort(getString(SharedR.string.set_switch_fail_to_connect_tx))
                return@setOnClickListener
            }
            setNoiseLevel(NOISE_MID)
        }
        binding.stStrong.setOnClickListener {
            if (!isMaster) return@setOnClickListener
            if (!Device6303DataManager.isMicConnected()) {
                ToastUtils.showShort(getString(SharedR.string.set_switch_fail_to_connect_tx))
                return@setOnClickListener
            }
            setNoiseLevel(NOISE_STRONG)
        }

        binding.voiceOutgoingSwitch.setOnTouchListener { _, event -> return@setOnTouchListener event?.actionMasked == MotionEvent.ACTION_MOVE }
        // The click arrives after the switch has toggled itself, so isToChecked holds the state
        // before the tap. With no mic connected it is written back: a switch that was off and
        // became checked returns to off.
        binding.voiceOutgoingSwitch.setOnClickListener {
            val switch = it as Switch
            val isToChecked = !switch.isChecked

            if (!Device6303DataManager.isMicConnected()) {
                ToastUtils.showShort(getString(SharedR.string.set_switch_fail_to_connect_tx))
                switch.isChecked = isToChecked
                return@setOnClickListener
            }
            setNoiseStatus(switch.isChecked)
        }
    }

    // The bar level is sent minus one, so level 3 is dispatched as 2; the stored value keeps the
    // bar's numbering.
    private fun setGainLevel(level: Int) {
        gainLevel = level
        viewModel.dispatch(EquipmentIntent.SetGainLevel(gainLevel - 1))

        C6303AnalyticsReporter.reportBasicParamUse("rx_volume")
        updateGainLevel(gainLevel)
    }

    // Status and level always go out together in one SetNoiseStatus, with the status as 1 or 0, so
    // the current noiseLevel is resent with the new status.
    private fun setNoiseStatus(noiseStatus: Boolean) {
        this.noiseStatus = noiseStatus
        viewModel.dispatch(
            EquipmentIntent.SetNoiseStatus(
                if (noiseStatus) 1 else 0, noiseLevel
            )
        )

        C6303AnalyticsReporter.reportBasicParamUse("noise_reduction")
        updateNoiseStatus(noiseLevel, noiseStatus)
    }

    // Same combined intent as setNoiseStatus, with the current on/off state resent alongside the
    // new level.
    private fun setNoiseLevel(noiseLevel: Int) {
        this.noiseLevel = noiseLevel
        viewModel.dispatch(
            EquipmentIntent.SetNoiseStatus(
                if (noiseStatus) 1 else 0, noiseLevel
            )
        )

        C6303AnalyticsReporter.reportBasicParamUse("noise_reduction")
        updateNoiseStatus(noiseLevel, noiseStatus)
    }

    // The mixing switch is wired here rather than in initView; the collectors below run in
    // lifecycleScope.
    override fun initObserver() {
        super.initObserver()
        binding.voiceMixingSwitch.setOnTouchListener { _, event -> return@setOnTouchListener event?.actionMasked == MotionEvent.ACTION_MOVE }
        binding.voiceMixingSwitch.setOnClickListener {
            viewModel.dispatch(EquipmentIntent.SetMixEnable(binding.voiceMixingSwitch.isChecked))
            C6303AnalyticsReporter.reportBasicParamUse("smart_mix")
        }

        lifecycleScope.launch {
            viewModel.uiStateFlow.collect(EquipmentUiStateCollector(this@EquipmentFragment))
        }

        lifecycleScope.launch {
            // A non-null connecting device shows the earpiece row through updateEarUI; null hides
            // it.
            viewModel.connectingDeviceFlow.collect { data ->
                if (data != null) {
                    updateEarUI()
                } else {
                    binding.llEar.visibility = View.GONE
                }
            }
        }
    }

    // Shown only with a connected device and not in 4t4r mode. An empty Bluetooth name falls back
    // to the last non-empty one; if both are empty the text is left as it was.
    internal fun updateEarUI() {
        if (viewModel.connectingDeviceFlow.value != null && !is4t4r) {
            binding.llEar.visibility = View.VISIBLE
            val newName = viewModel.connectingDeviceFlow.value?.bluetoothName ?: ""
            if (newName.isNotEmpty()) {
                binding.tvEarName.text = newName
                lastEarName = newName
            } else {
                if (lastEarName.isNotEmpty()) {
                    binding.tvEarName.text = lastEarName
                }
            }
        } else {
            binding.llEar.visibility = View.GONE
        }
    }

    // The hot shoe row shows only for a camera RX, but the checked state is applied in either
    // case.
    internal fun updateHotShoeSwitch(hotShoeSwitch: Boolean) {
        if (Device6303DataManager.isCameraRx()) {
            binding.ctHotShoeSwitch.visibility = View.VISIBLE
        } else {
            binding.ctHotShoeSwitch.visibility = View.GONE
        }
        binding.hotShoeSwitch.isChecked = hotShoeSwitch
    }

    // The receiver label is prefix plus rxName plus (currentRxDeviceId + 1): id 0 gives "…1".
    // getRxBattery returning -1 selects the phone RX prefix, and any other value the camera RX
    // prefix; with no heartbeat the id defaults to 0.
    internal fun updateMasterSlaveMode(isMaster: Boolean) {
        this.isMaster = isMaster
        val currentRx = Device6303DataManager.heartBeatDataFlow.value
        val index = (currentRx?.currentRxDeviceId?.toInt() ?: 0) + 1
        val currentRx1 = Device6303DataManager.heartBeatDataFlow.value
        val rx = if (getRxBattery(currentRx1?.currentRxDeviceId?.toInt() ?: 0) == -1) {
            "${getString(SharedR.string.phone_rx)}${Device6303DataManager.rxName}$index"
        } else {
            "${getString(SharedR.string.camera_rx)}${Device6303DataManager.rxName}$index"
        }

        binding.tvRxName.text = rx
        if (isMaster) {
            binding.voiceMixingSwitch.alpha = 1f
            binding.swColorDifference.alpha = 1f
            binding.swIndicatorLight.alpha = 1f
            binding.voiceOutgoingSwitch.alpha = 1f

            binding.voiceOutgoingSwitch.isEnabled = true
            binding.voiceMixingSwitch.isEnabled = true
            binding.swColorDifference.isEnabled = true
            binding.swIndicatorLight.isEnabled = true
            // 更新模式标签
            binding.tvRxTag.text = "Master"
            binding.tvRxTag.setBackgroundResource(R.drawable.bg_26b4d725_2r)
            context?.let {
                binding.tvRxTag.setTextColor(it.getColor(R.color.color_ffb4d725))
            }
        } else {
            // A non-master dims and disables the four switches, so only the master can change
            // them.
            binding.voiceMixingSwitch.alpha = 0.5f
            binding.swColorDifference.alpha = 0.5f
            binding.swIndicatorLight.alpha = 0.5f
            binding.voiceOutgoingSwitch.alpha = 0.5f

            binding.voiceOutgoingSwitch.isEnabled = false
            binding.voiceMixingSwitch.isEnabled = false
            binding.swColorDifference.isEnabled = false
            binding.swIndicatorLight.isEnabled = false
            // 更新模式标签
            binding.tvRxTag.text = "Remote"
            binding.tvRxTag.setBackgroundResource(R.drawable.bg_26ffffff_2r)
            context?.let {
                binding.tvRxTag.setTextColor(it.getColor(R.color.white))
            }
        }
    }

    // The mixing row exists only in 4t4r mode; the switch state is applied even when the row is
    // hidden.
    internal fun updateMixEnable(mixEnable: Boolean) {
        binding.voiceMixingSwitch.isChecked = mixEnable
        if (is4t4r) {
            binding.ctMixing.visibility = View.VISIBLE
        } else {
            binding.ctMixing.visibility = View.GONE
        }
    }

    private var mixSoundTip: BubblePopupWindow? = null

    internal fun updateMicLedOff(off: Boolean) {
        // The switch is checked when the LED is on, so off=true unchecks it.
        binding.swIndicatorLight.isChecked = !off
    }

    // The guide image depends on three things: whether getRxBattery returns -1, overseas or not,
    // and 4t4r or 2t2r. With no heartbeat the id passed is -1, not 0.
    internal fun updateMicLinkKnowLed(isOpen: Boolean) {
        binding.swColorDifference.isChecked = isOpen
        if (isOpen) {
            binding.ivColorDifference.visibility = View.VISIBLE
            val res = when (getRxBattery(
                Device6303DataManager.heartBeatDataFlow.value?.currentRxDeviceId?.toInt() ?: -1
            )) {
                -1 -> if (Util.isOverseas()) {
                    if (is4t4r) R.mipmap.ic_mic_light_know_4t4r_oversea else R.mipmap.ic_mic_light_know_2t2r_oversea
                } else {
                    if (is4t4r) R.mipmap.ic_mic_light_know_4t4r else R.mipmap.ic_mic_light_know_2t2r
                }

                else -> if (Util.isOverseas()) {
                    if (is4t4r) R.mipmap.ic_mic_light_know_4t4r_oversea_camera else R.mipmap.ic_mic_light_know_2t2r_oversea_camera
                } else {
                    if (is4t4r) R.mipmap.ic_mic_light_know_4t4r_camera else R.mipmap.ic_mic_light_know_2t2r_camera
                }
            }
            binding.ivColorDifference.setImageResource(res)

        } else {
            binding.ivColorDifference.visibility = View.GONE
        }
    }

    // A camera RX gets a read-only three-segment bar in dim colors, with tvVolumeSetting shown to
    // open the gain sheet; otherwise the bar has six clickable segments. The stored gainLevel is
    // applied again after the segment count changes.
    private fun updateRxType() {
        if (Device6303DataManager.isCameraRx()) {
            binding.tvVolumeSetting.visibility = View.VISIBLE
            binding.sbVolume.setSegmentCount(3)
            binding.sbVolume.canClickable = false
            binding.sbVolume.selectedColor = "#33ffffff".toColorInt()
            binding.sbVolume.unselectedColor = "#0dffffff".toColorInt()
            binding.sbVolume.speakerIcon =
                context?.let {
                    ContextCompat.getDrawable(
                        it, R.mipmap.ic_sub_rx_volume
                    )
                }
        } else {
            binding.sbVolume.setSegmentCount(6)
            binding.tvVolumeSetting.visibility = View.GONE
            binding.sbVolume.canClickable = true
            binding.sbVolume.selectedColor = Color.WHITE
            binding.sbVolume.unselectedColor = "#0dffffff".toColorInt()
            binding.sbVolume.speakerIcon =
                context?.let {
                    ContextCompat.getDrawable(
                        it, R.mipmap.ic_volume_level
                    )
                }
        }
        binding.sbVolume.setCurrentVolume(gainLevel)
    }

    // Keeps the first 4 entries in 4t4r mode and the first 2 otherwise; a list of 4 on a 2t2r
    // device shows two tiles. A mutable copy is kept so mute taps can edit it.
    internal fun updateMicStatus(list: List<MicStatusData>) {
        val count = if (is4t4r) 4 else 2
        micStatusList = list.take(count).toMutableList()
        equipmentMicAdapter?.updateDataList(micStatusList)
    }

    // Stores the level so later redraws and updateRxType use it.
    internal fun updateGainLevel(level: Int) {
        LogUtil.i(TAG) { "updateGainLevel level = $level" }
        gainLevel = level
        binding.sbVolume.setCurrentVolume(gainLevel)
    }

    // The level row shows only while noise reduction is on. An unknown level highlights weak, but
    // the raw value is still stored.
    internal fun updateNoiseStatus(noiseLevel: Int, noiseState: Boolean) {
        noiseStatus = noiseState
        this@EquipmentFragment.noiseLevel = noiseLevel
        binding.voiceOutgoingSwitch.setChecked(noiseStatus)

        if (noiseState) {
            binding.llNoise.visibility = View.VISIBLE
        } else {
            binding.llNoise.visibility = View.GONE
        }

        when (noiseLevel) {
            NOISE_WEAK -> {
                binding.stWeak.setSelectedState(true)
                binding.stMid.setSelectedState(false)
                binding.stStrong.setSelectedState(false)
            }

            NOISE_MID -> {
                binding.stWeak.setSelectedState(false)
                binding.stMid.setSelectedState(true)
                binding.stStrong.setSelectedState(false)
            }

            NOISE_STRONG -> {
                binding.stWeak.setSelectedState(false)
                binding.stMid.setSelectedState(false)
                binding.stStrong.setSelectedState(true)
            }

            else -> {
                binding.stWeak.setSelectedState(true)
                binding.stMid.setSelectedState(false)
                binding.stStrong.setSelectedState(false)
            }
        }
    }

    // The four-channel button exists only in 4t4r mode, and the chain style switches to
    // spread-inside for three buttons. layoutParams is reassigned only when the style changes,
    // which avoids a relayout on every update. An unknown mode highlights mono but is stored as
    // is.
    internal fun updateSoundMode(soundMode: Int) {
        this.soundMode = soundMode
        if (is4t4r) {
            binding.stFourChannels.visibility = View.VISIBLE
        } else {
            binding.stFourChannels.visibility = View.GONE
        }
        val params = binding.stSingle.layoutParams as? ConstraintLayout.LayoutParams
        params?.let {
            val chainStyle = if (is4t4r) {
                ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
            } else {
                ConstraintLayout.LayoutParams.CHAIN_SPREAD
            }
            if (it.horizontalChainStyle != chainStyle) {
                it.horizontalChainStyle = chainStyle
                binding.stSingle.layoutParams = it
            }
        }
        when (soundMode) {
            MODE_MONO -> {
                binding.stSingle.setSelectedState(true)
                binding.stStereo.setSelectedState(false)
                binding.stFourChannels.setSelectedState(false)
            }

            MODE_STEREO -> {
                binding.stSingle.setSelectedState(false)
                binding.stStereo.setSelectedState(true)
                binding.stFourChannels.setSelectedState(false)
            }

            MODE_FOUR_CHANNELS -> {
                binding.stSingle.setSelectedState(false)
                binding.stStereo.setSelectedState(false)
                binding.stFourChannels.setSelectedState(true)
            }

            else -> {
                binding.stSingle.setSelectedState(true)
                binding.stStereo.setSelectedState(false)
                binding.stFourChannels.setSelectedState(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume because the bottom menu height may not be known earlier.
        setupBottomNavigationPadding()
    }

    // The bottom menu is looked up in the host activity; if it is absent, nothing happens. Making
    // it clickable stops taps on it from reaching views behind it.
    private fun setupBottomNavigationPadding() {
        // 设置僵尸区域的点击事件消费
        val bottomMenu = requireActivity().findViewById<View>(R.id.blur_bottom_menu) ?: return
        bottomMenu.isClickable = true

        // 在底部导航栏布局完成后设置padding
        bottomMenu.post {
            // 检查 Fragment 是否还附加到 Activity，避免崩溃
            if (view != null && isAdded) {
                val height = bottomMenu.height
                binding.scrollView.setPadding(0, 0, 0, height)
            }
        }
    }

    // One recorder per fragment; its two level flows feed listenMonoUvValue and
    // listenStereoUvValue.
    val audioRecordUtils: AudioUVUtil = AudioUVUtil()
    internal var equipmentMicAdapter: EquipmentMicAdapter? = null
    internal var micStatusList: MutableList<MicStatusData> = mutableListOf()
    // Set from outside; it controls the tile count, four-channel mode, the mixing row, the
    // earpiece row and the guide images.
    var is4t4r = false
    private var isMaster = false
    private var noiseStatus = false
    private var noiseLevel = 0
    // The gain starts at 1 and uses the bar's numbering, one above the value sent to the device.
    private var gainLevel = 1
    // 0 equals MODE_MONO, matching the mono start in initSoundMode.
    private var soundMode = 0
    private var wirelessMonitoringTip: BubblePopupWindow? = null
    private var masterSwitchTip: BubblePopupWindow? = null

    // The last non-empty earpiece name, reused while the device reports an empty name.
    private var lastEarName = ""

    // Registered as a field initializer, since the Activity Result API requires registration
    // before the fragment is started. A grant starts capture; a denial only logs.
    // shouldShowRequestPermissionRationale being false after a denial means the user chose not to
    // be asked again.
    private val requestRecordPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // 手动调用采集流程
            startAudioRecord()
        } else {
            // 权限拒绝：检查是否可弹窗（shouldShowRequestPermissionRationale）
            if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                // 权限永久拒绝（用户勾选"不再询问"）
                LogUtil.d(TAG) {
                    "请在设置中开启录音权限"
                }
            } else {
                // 临时拒绝
                LogUtil.d(TAG) {
                    "录音权限被拒绝，无法采集UV值"
                }
            }
        }
    }

    private var monoUvCollectJob: Job? = null
    private var stereoUvCollectJob: Job? = null

    // Called from onStart and onPageSelected. An empty list, or one with no online mic, starts
    // nothing.
    internal fun startUvCollection() {
        if (micStatusList.isEmpty()) return
        for (mic in micStatusList) {
            if (mic.isOnline) {
                startUvCollectionWithPermission()
                break
            }
        }
    }

    // Requires an attached activity. When ProductBuildUtil.isS8801Host() is true the permission
    // check is skipped. Otherwise, if the permission is missing, the request is launched and
    // capture starts from its result callback instead.
    private fun startUvCollectionWithPermission() {
        // 生命周期中启动流程
        lifecycleScope.launch {
            activity ?: return@launch

            // 先检查并请求权限
            val isS8801 = ProductBuildUtil.isS8801Host()
            if (!isS8801 && !PermissionCheckUtils.isRecordAudioPermissionGranted(requireActivity())) {
                // 无权限：直接发起请求（系统原生弹窗）
                requestRecordPermission.launch(Manifest.permission.RECORD_AUDIO)
                return@launch
            }

            // 权限已授予：启动采集
            startAudioRecord()
        }
    }

    // Already recording in the same mode does nothing; recording in another mode switches channels
    // with the raw soundMode. A fresh start maps mono to 0 and both stereo and four channels to 1,
    // so soundMode 2 starts with 1.
    private fun startAudioRecord() {
        if (audioRecordUtils.isRecording && soundMode == audioRecordUtils.currentChannelMode) {
            return
        }
        if (audioRecordUtils.isRecording) {
            audioRecordUtils.switchChannelMode(soundMode)
        } else {
            val mode = if (soundMode == MODE_MONO) 0 else 1
            audioRecordUtils.startVolumeCollection(mode)
        }
    }

    // Each start reloads the data behind getCdl, retries level capture and starts the Bluetooth
    // heartbeat loop.
    override fun onStart() {
        super.onStart()
        viewModel.getCdl()
        startUvCollection()
        viewModel.startBtStatusHeartLoop()
    }

    // Capture and the heartbeat loop stop on pause; onStop stops capture again in case it was
    // started in between.
    override fun onPause() {
        super.onPause()
        audioRecordUtils.stopVolumeCollection()
        viewModel.stopBtStatusHeartLoop()
    }

    override fun onStop() {
        super.onStop()
        audioRecordUtils.stopVolumeCollection()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the dialog reference so a new one is built next time.
        cameraRxDialog = null
    }

    /**
     * 显示底部滑动的相机RX增益调节
     */
    var cameraRxDialog: BottomCameraRxDialog? = null
    // The sheet is reused. If it is already visible the call is ignored; otherwise fresh data and
    // a listener are set before it is shown. Each change sends all three gear values together.
    internal fun showCameraRxDialog(data: HLAudioGetGainLevelResponseEntity) {
        if (cameraRxDialog == null) {
            cameraRxDialog = BottomCameraRxDialog()
        }
        cameraRxDialog?.let {
            if (it.isVisible) return
            it.setData(data)
            it.setOnSeekBarChangeListener(object : BottomCameraRxDialog.OnSeekBarChangeListener {
                override fun onChange(
                    gear1: Int,
                    gear2: Int,
                    gear3: Int,
                ) {
                    LogUtil.i(TAG) {
                        "onChange gear1 = $gear1 gear2 = $gear2 gear3 = $gear3"
                    }
                    viewModel.dispatch(EquipmentIntent.UpdateCameraGain(gear1, gear2, gear3))
                }
            })
            it.show(parentFragmentManager, "BottomCameraRxDialog")
        }
    }

    /** 切换模式的确认dialog */
    var switchModeDialog: CommonTitleDialog? = null
    // One dialog is reused, built with the first context passed in. A call while it is showing is
    // ignored. Confirm runs the callback and then dismisses; cancel only dismisses.
    fun showSwitchDialog(context: Context, onPositiveClick: (() -> Unit)?) {
        if (switchModeDialog == null) {
            switchModeDialog = CommonTitleDialog(context)
        }
        if (switchModeDialog?.isShowing == true) return
        switchModeDialog?.let { dialog ->
            dialog.setTitle(getString(SharedR.string.restart_device))
            val string = getString(SharedR.string.restart_device_desc)
            dialog.setContent(string)
            dialog.setNegativeButton(SharedR.string.dialog_cancel) { dialog.dismiss() }
            dialog.setPositiveButton(SharedR.string.common_confirm) {
                onPositiveClick?.invoke()
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    // Mono values are used only in mono mode, with the one value fed to both channels of the
    // tiles. The attachment check and the catch keep late emissions from touching a destroyed
    // view.
    private fun listenMonoUvValue() {
        // 取消旧协程
        monoUvCollectJob?.cancel()
        monoUvCollectJob = lifecycleScope.launch {
            audioRecordUtils.monoUvFlow.collect { value ->
                if (soundMode != MODE_MONO) {
                    return@collect
                }
                // 单声道UI
                if (!isAdded || view == null) {
                    return@collect
                }
                try {
                    equipmentMicAdapter?.refreshUvWithTwoChannels(value.toInt(), value.toInt(), is4t4r)
                } catch (e: IllegalStateException) {
                    LogUtil.w(TAG) {
                        "updateSingleTrackUi failed: binding accessed outside lifecycle"
                    }
                }
            }
        }
    }

    // The pair is split into left and right levels. These are used in every mode except mono, so
    // stereo and four channels both take this path.
    private fun listenStereoUvValue() {
        stereoUvCollectJob?.cancel()
        stereoUvCollectJob = lifecycleScope.launch {
            audioRecordUtils.stereoUvFlow.collect { value ->
                val (leftUV, rightUV) = value
                // 更新双声道UI
                if (soundMode == MODE_MONO) {
                    return@collect
                }
                if (!isAdded || view == null) {
                    return@collect
                }
                try {
                    equipmentMicAdapter?.refreshUvWithTwoChannels(leftUV.toInt(), rightUV.toInt(), is4t4r)
                } catch (e: IllegalStateException) {
                    LogUtil.w(TAG) {
                        "updateDualTrackUi failed: binding accessed outside lifecycle"
                    }
                }
            }
        }
    }

    // The noise and mode codes are the values sent in intents and matched in the update methods.
    // Both sets run from 0 to 2, and the field defaults of 0 mean weak noise reduction and mono.
    companion object {
        const val TAG: String = "EquipmentFragment"
        // 降噪等级
        const val NOISE_WEAK: Int = 0
        const val NOISE_MID: Int = 1
        const val NOISE_STRONG: Int = 2

        // 声道模式
        const val MODE_MONO: Int = 0
        const val MODE_STEREO: Int = 1
        const val MODE_FOUR_CHANNELS: Int = 2
    }

    // Listener entry states, applied by setListenerEntryState and checked by the ctListener click
    // handler.
    enum class ListenerEntryState {
        HIDDEN,
        DISABLED_MISMATCH,
        ENABLED
    }

}
