/*
 * Defines every action the V2 home screen can send as one sealed interface implementing IUiIntent,
 * so a when over an intent can cover all cases. Actions with no data are singleton objects, so
 * every dispatch reuses the same instance. Actions with data are plain classes, not data classes,
 * so two instances are equal only when they are the same object. The nested enums pick which track
 * a volume action targets.
 */
package com.syralix.larkc1.c6201.v2.ui.home.contract

import android.content.Context
import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6201.data.upgrade.C6201AppUpgradePrompt
import com.syralix.larkc1.c6201.data.upgrade.C6201FirmwareUpgradePrompt
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptAction
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

/**
 * 6201 V2 首页 Intent，涵盖生命周期、监听、音量、工作模式、预设与升级提示等动作。
 */
sealed interface HLDeviceVolTrack6201V2Intent : IUiIntent {
    object OnStartIntent : HLDeviceVolTrack6201V2Intent
    object OnStopIntent : HLDeviceVolTrack6201V2Intent

    /**
     * Takes the Context and an untyped device handle, so any device object or null is accepted;
     * connectType is 0 when omitted.
     */
    class AddListener(
        val context: Context,
        val momaDevice: Any?,
        val connectType: Int = 0,
    ) : HLDeviceVolTrack6201V2Intent

    /**
     * The Get intents carry no parameters, so what each one asks for is fixed by its type alone.
     */
    object GetAllVolumeStatus : HLDeviceVolTrack6201V2Intent

    object GetHeartInfo : HLDeviceVolTrack6201V2Intent

    object GetDevicePreset : HLDeviceVolTrack6201V2Intent

    object GetStreamOutVolume : HLDeviceVolTrack6201V2Intent

    object StartReportDevExtInfoIntent : HLDeviceVolTrack6201V2Intent

    object GetWorkMode : HLDeviceVolTrack6201V2Intent

    /**
     * workMode is a raw Int, so nothing in this type checks whether a value is valid.
     */
    class SwitchWorkMode(
        val workMode: Int,
    ) : HLDeviceVolTrack6201V2Intent

    class UpdateMusicStyle(
        val musicStyle: HLMusicStyleEntity,
    ) : HLDeviceVolTrack6201V2Intent

    class UpdateDuckingSwitch(val enabled: Boolean) : HLDeviceVolTrack6201V2Intent

    /**
     * scenario defaults to null, so a save can be sent without naming a scenario.
     */
    class SavePreset(val scenario: String? = null) : HLDeviceVolTrack6201V2Intent

    /**
     * Both scene-switch saves carry the tab index to move to afterwards; it is a plain Int, so
     * nothing here keeps it within HomeScene's three entries.
     */
    class SavePresetAndSwitchScene(
        val targetTabIndex: Int,
        val scenario: String? = null,
    ) : HLDeviceVolTrack6201V2Intent

    class SaveDevicePresetAndSwitchScene(
        val targetTabIndex: Int,
        val scenario: String? = null,
    ) : HLDeviceVolTrack6201V2Intent

    /**
     * Carries the preset item to apply once saving is done, plus the same optional scenario.
     */
    class SavePresetAndApplyPreset(
        val item: PresetDisplayItem,
        val scenario: String? = null,
    ) : HLDeviceVolTrack6201V2Intent

    /**
     * Mirrors PresetApplyState in the UI state, pairing the selection flag with the preset it
     * refers to.
     */
    class PresetApplyStateChange(
        val isSelected: Boolean,
        val preset: PresetDisplayItem,
    ) : HLDeviceVolTrack6201V2Intent

    class GetDeviceInfoIntent(
        val deviceType: DeviceControlConstant.DeviceType,
    ) : HLDeviceVolTrack6201V2Intent

    object CheckHomeUpgradePrompt : HLDeviceVolTrack6201V2Intent

    /**
     * The firmware and app prompt actions each pair a prompt with the chosen action; they are
     * separate classes because their prompt types differ.
     */
    class HandleFirmwareUpgradePromptAction(
        val prompt: C6201FirmwareUpgradePrompt,
        val action: C6201UpgradePromptAction,
    ) : HLDeviceVolTrack6201V2Intent

    class HandleAppUpgradePromptAction(
        val prompt: C6201AppUpgradePrompt,
        val action: C6201UpgradePromptAction,
    ) : HLDeviceVolTrack6201V2Intent

    /**
     * Picks one of four input channels for UpdateSceneInputVolume.
     */
    enum class SceneInputTrack {
        MIC1,
        MIC2,
        INSTRUMENT,
        ACCOMPANIMENT,
    }

    /**
     * Picks the wired or wireless headphone output for UpdateHeadphoneVolume.
     */
    enum class HeadphoneVolumeTrack {
        WIRED,
        WIRELESS,
    }

    /**
     * volume and muted both default to null, so one intent can carry a level change, a mute
     * change, or both.
     */
    class UpdateSceneInputVolume(
        val track: SceneInputTrack,
        val volume: Int? = null,
        val muted: Boolean? = null,
    ) : HLDeviceVolTrack6201V2Intent

    class UpdateHeadphoneVolume(
        val track: HeadphoneVolumeTrack,
        val volume: Int? = null,
        val muted: Boolean? = null,
    ) : HLDeviceVolTrack6201V2Intent

    /**
     * Uses the same nullable volume and mute pair, but has no track selector because it targets a
     * single output.
     */
    class UpdateOutputVolume(
        val volume: Int? = null,
        val muted: Boolean? = null,
    ) : HLDeviceVolTrack6201V2Intent
}
