package com.syralix.larkc1.c6201.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.databinding.ActivityLightSettingBinding
import com.syralix.larkc1.c6201.ui.base.feedback.DeviceOperationFeedback
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingIntent
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingUiState
import com.syralix.larkc1.c6201.ui.setting.viewmodel.MoreSettingViewModel
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.LedDeviceType
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.LedStatus
import com.syralix.protocol.core.sound.data.HLLEDStatusEntity
import com.syralix.protocol.core.sound.data.HLLEDStatusListEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch

/**
 * 指示灯界面
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6201/setting/light")
class LightSettingActivity :
    BaseUSBActivity<ActivityLightSettingBinding, MoreSettingViewModel>(
        ActivityLightSettingBinding::inflate
    ) {
    /**
     * Seeded from the coordinator's last heartbeat so a mic that was already online on entry is
     * not treated as newly connected. It is null when no heartbeat has been received yet.
     */
    private var previousHeartInfo = DeviceRuntimeCoordinator.getHeartBeatData()

    override fun initView() {
        binding.titleBarView.leftView.setOnClickListener {
            finish()
        }
        // Titles are drawn from cached data before the first heartbeat of this screen arrives. If
        // nothing is cached, they wait for the flow.
        previousHeartInfo?.let(::updateMicLightItemTitles)
    }

    override fun initData() {
        // Initial LED read. Later reads are triggered only when a mic comes online.
        viewModel.dispatch(MoreSettingIntent.GetLedStatusIntent)
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // Collection stops below STARTED, which matches the heartbeat being stopped in onStop,
            // so no UI updates are applied while the screen is hidden.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect { uiState ->
                    if (uiState is MoreSettingUiState.HeartInfoState) {
                        // Must run before the titles update. It compares against the previous
                        // heartbeat and then replaces it.
                        refreshLedStatusWhenMicConnectionChanged(uiState.heartInfo)
                        updateMicLightItemTitles(uiState.heartInfo)
                        binding.mic1LightView.switchPairedUpdateUi(uiState.heartInfo.mic1Online)
                        binding.mic2LightView.switchPairedUpdateUi(uiState.heartInfo.mic2Online)
                    }
                    if (uiState is MoreSettingUiState.SetResponseState) {
                        // SetResponseState is shared with other settings screens. Only LED results
                        // produce feedback here.
                        if (uiState.operationType == "set_led_status") {
                            DeviceOperationFeedback.showSetResult(this@LightSettingActivity, uiState.isSuccess)
                        }
                    }
                    if (uiState is MoreSettingUiState.LedLightState) {
                        LogUtil.i(TAG) { "initObserver: GetResponseState ledDeviceType: ${uiState.ledStatus.ledDeviceType}" }
                    }
                    if (uiState is MoreSettingUiState.LedLightListState) {
                        LogUtil.d(TAG) { "initObserver: GetResponseState ledDeviceType: ${uiState.ledListStatus.ledStatusList.map { it.ledDeviceType }}" }
                        LogUtil.d(TAG) { "initObserver: GetResponseState ledDeviceType: ${uiState.ledListStatus.ledStatusList.map { it.ledSwitch }}" }
                        LogUtil.d(TAG) { "initObserver: GetResponseState ledDeviceType: ${uiState.ledListStatus.ledStatusList.map { it.ledBrightness }}" }
                        updateLedLightListUiState(uiState.ledListStatus)
                    }
                }
            }
        }
    }

    /**
     * 任一 MIC 由离线变为在线时，重新请求一次 LED 状态。
     */
    private fun refreshLedStatusWhenMicConnectionChanged(currentHeartInfo: HLSoundHeartEntity) {
        // The property value is captured before it is overwritten, so the comparison uses the last
        // heartbeat seen. A null previous value counts as offline, so the first heartbeat with a
        // mic online triggers a refresh.
        val previousHeartInfo = previousHeartInfo
        val mic1BecameOnline = previousHeartInfo?.mic1Online != true && currentHeartInfo.mic1Online
        val mic2BecameOnline = previousHeartInfo?.mic2Online != true && currentHeartInfo.mic2Online
        // Updated before the early return so every heartbeat becomes the new baseline. Otherwise
        // an online mic would keep counting as newly connected.
        this.previousHeartInfo = currentHeartInfo
        if (!mic1BecameOnline && !mic2BecameOnline) {
            return
        }
        viewModel.dispatch(MoreSettingIntent.GetLedStatusIntent)
    }

    /**
     * 根据 MIC 在线状态和型号更新 item 名称。
     */
    private fun updateMicLightItemTitles(heartInfo: HLSoundHeartEntity) {
        binding.mic1LightView.setItemName(
            resolveMicLightTitle(
                isOnline = heartInfo.mic1Online,
                micType = heartInfo.mic1Type.toInt(),
                offlineTitleRes = R.string.track_mic1_name,
                defaultOnlineTitleRes = R.string.title_mic1_name
            )
        )
        binding.mic2LightView.setItemName(
            resolveMicLightTitle(
                isOnline = heartInfo.mic2Online,
                micType = heartInfo.mic2Type.toInt(),
                offlineTitleRes = R.string.track_mic2_name,
                defaultOnlineTitleRes = R.string.title_mic2_name
            )
        )
    }

    private fun resolveMicLightTitle(
        isOnline: Boolean,
        micType: Int,
        offlineTitleRes: Int,
        defaultOnlineTitleRes: Int
    ): String {
        // An offline mic shows its track name whatever its type.
        if (!isOnline) {
            return getString(offlineTitleRes)
        }
        // Mic types 1 to 3 have their own names. Any other value falls back to the generic
        // numbered mic title.
        return when (micType) {
            1 -> getString(R.string.mic_type_1_name)
            2 -> getString(R.string.mic_type_2_name)
            3 -> getString(R.string.mic_type_3_name)
            else -> getString(defaultOnlineTitleRes)
        }
    }

    /**
     * Expects at least three entries in order: index 0 is the sound card, 1 is mic 1, 2 is mic 2.
     * A shorter list throws IndexOutOfBoundsException when the state arrives.
     */
    private fun updateLedLightListUiState(value: HLLEDStatusListEntity) {
        binding.soundCardLightView.run {
            // Listeners are cleared before the device state is pushed into the view, so that
            // setting the switch and tab from a response does not fire them and send a set command
            // back to the device.
            setOnSwitchCheckedChangeListener(null)
            setOnTabSelectedChangeListener(null)
            setSwitchChecked(value.ledStatusList[0].ledSwitch)
            updateTabSelection(value.ledStatusList[0].ledBrightness)

            setOnSwitchCheckedChangeListener {
                // Only the local entity is updated here. The brightness sent with the switch state
                // is read from the view's current tab, not from the stored entity.
                value.ledStatusList[0].ledSwitch = it
                C6201AnalyticsReporter.reportCount("led_settings_sound_card_setting_times", 1)
                viewModel.dispatch(
                    MoreSettingIntent.SetLedStatusIntent(
                        HLLEDStatusEntity(
                            it,
                            LedDeviceType.SOUND_CARD.value,
                            getCurrentTabPositionForData(currentTabIndex)
                        )
                    )
                )
            }
            // Picking a brightness always sends the switch as on, even if it was off.
            setOnTabSelectedChangeListener { position ->
                val selectedLevel = getCurrentTabPositionForData(position)
                reportLedBrightness("led_settings_sound_card_bright_value", selectedLevel)
                viewModel.dispatch(
                    MoreSettingIntent.SetLedStatusIntent(
                        HLLEDStatusEntity(
                            true,
                            LedDeviceType.SOUND_CARD.value,
                            selectedLevel
                        )
                    )
                )
            }
        }
        binding.mic1LightView.run {
            setOnSwitchCheckedChangeListener(null)
            setOnTabSelectedChangeListener(null)
            setSwitchChecked(value.ledStatusList[1].ledSwitch)
            updateTabSelection(value.ledStatusList[1].ledBrightness)

            setOnSwitchCheckedChangeListener {
                value.ledStatusList[1].ledSwitch = it
                C6201AnalyticsReporter.reportCount("led_settings_mic_setting_times", 1)
                viewModel.dispatch(
                    MoreSettingIntent.SetLedStatusIntent(
                        HLLEDStatusEntity(
                            it,
                            LedDeviceType.TX_ONE.value,
                            getCurrentTabPositionForData(currentTabIndex)
                        )
                    )
                )
            }
            setOnTabSelectedChangeListener { position ->
                val selectedLevel = getCurrentTabPositionForData(position)
                reportLedBrightness("led_settings_mic_bright_value", selectedLevel)
                viewModel.dispatch(
                    MoreSettingIntent.SetLedStatusIntent(
                        HLLEDStatusEntity(
                            true,
                            LedDeviceType.TX_ONE.value,
                            selectedLevel
                        )
                    )
                )
            }

        }
        binding.mic2LightView.run {
            setOnSwitchCheckedChangeListener(null)
            setOnTabSelectedChangeListener(null)
            setSwitchChecked(value.ledStatusList[2].ledSwitch)
            updateTabSelection(value.ledStatusList[2].ledBrightness)

            setOnSwitchCheckedChangeListener {
                value.ledStatusList[2].ledSwitch = it
                C6201AnalyticsReporter.reportCount("led_settings_mic_setting_times", 1)
                viewModel.dispatch(
                    MoreSettingIntent.SetLedStatusIntent(
                        HLLEDStatusEntity(
                            it,
                            LedDeviceType.TX_TWO.value,
                            getCurrentTabPositionForData(currentTabIndex)
                        )
                    )
                )
            }
            setOnTabSelectedChangeListener { position ->
                val selectedLevel = getCurrentTabPositionForData(position)
                reportLedBrightness("led_settings_mic_bright_value", selectedLevel)
                viewModel.dispatch(
                    MoreSettingIntent.SetLedStatusIntent(
                        HLLEDStatusEntity(
                            true,
                            LedDeviceType.TX_TWO.value,
                            selectedLevel
                        )
                    )
                )
            }

        }
    }

    /**
     * Maps a tab index to the protocol brightness: 0 is ZERO, 1 is FIFTY, 2 is ONE_HUNDRED. Any
     * other index also maps to ZERO rather than failing.
     */
    private fun getCurrentTabPositionForData(position: Int): Int {
        return when (position) {
            0 -> LedStatus.ZERO.ledBrightness
            1 -> LedStatus.FIFTY.ledBrightness
            2 -> LedStatus.ONE_HUNDRED.ledBrightness
            else -> LedStatus.ZERO.ledBrightness // Default case
        }
    }

    private fun reportLedBrightness(eventId: String, brightness: Int) {
        C6201AnalyticsReporter.report(
            eventId,
            C6201AnalyticsReporter.ledBrightnessLabel(brightness)
        )
    }

    override fun onStart() {
        super.onStart()
        // The heartbeat runs only while the screen is visible. It feeds HeartInfoState, which
        // drives the mic online state and the LED refresh.
        viewModel.dispatch(MoreSettingIntent.StartHeartIntent)
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(MoreSettingIntent.StopHeartIntent)
    }

    override fun onResume() {
        super.onResume()
    }
}
