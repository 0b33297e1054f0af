/*
 * These are the intents the home screen sends for this device: adding a listener, starting and
 * stopping reports, querying device info, heart info and presets, applying and saving presets, and
 * checking and answering upgrade prompts. The existing comments give the flow as add, then start,
 * then stop, so AddListener comes before OnStartIntent, and OnStopIntent closes the cycle. Objects
 * carry no data, while classes carry the arguments their handler needs.
 */
package com.syralix.larkc1.c6201.ui.home.contract

import android.content.Context

import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6201.data.upgrade.C6201AppUpgradePrompt
import com.syralix.larkc1.c6201.data.upgrade.C6201FirmwareUpgradePrompt
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptAction
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

sealed interface HLDeviceVolTrack6201Intent : IUiIntent {
    /**
     * 通用单TONE的流程：add -> start -> stop
     * 【add】
     */
    class AddListener(val context: Context, val momaDevice: Any?, val connectType: Int = 0) :
        HLDeviceVolTrack6201Intent

    class UpdateMusicStyle(val musicStyle: HLMusicStyleEntity) : HLDeviceVolTrack6201Intent

    /**
     * 【start】
     */
    object OnStartIntent : HLDeviceVolTrack6201Intent

    object StartReportDevExtInfoIntent : HLDeviceVolTrack6201Intent

    object GetDevicePreset : HLDeviceVolTrack6201Intent

    object GetHeartInfo : HLDeviceVolTrack6201Intent

    class GetDeviceInfoIntent(val deviceType: DeviceControlConstant.DeviceType) : HLDeviceVolTrack6201Intent

    /**
     * 【stop】
     */
    object OnStopIntent : HLDeviceVolTrack6201Intent

    /**
     * Carries the new selection flag together with the preset it refers to.
     */
    class PresetApplyStateChange(val isSelected: Boolean, val preset: PresetDisplayItem) :
        HLDeviceVolTrack6201Intent

    object SavePreset : HLDeviceVolTrack6201Intent

    object CheckHomeUpgradePrompt : HLDeviceVolTrack6201Intent

    /**
     * Pairs the firmware prompt with the action chosen for it.
     */
    class HandleFirmwareUpgradePromptAction(
        val prompt: C6201FirmwareUpgradePrompt,
        val action: C6201UpgradePromptAction,
    ) : HLDeviceVolTrack6201Intent

    /**
     * The same pairing as the firmware case, but for the app prompt.
     */
    class HandleAppUpgradePromptAction(
        val prompt: C6201AppUpgradePrompt,
        val action: C6201UpgradePromptAction,
    ) : HLDeviceVolTrack6201Intent

}
