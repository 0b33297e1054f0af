package com.syralix.larkc1.c6201.v2.ui.preset.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

/** What the V2 preset library panel asks its view model for (written from the panel and its view model). */
sealed interface PresetLibraryPanelIntent : IUiIntent {
    object OnStartIntent : PresetLibraryPanelIntent

    object OnStopIntent : PresetLibraryPanelIntent

    object GetDevicePreset : PresetLibraryPanelIntent

    class GetDeviceInfoIntent(val deviceType: DeviceControlConstant.DeviceType) : PresetLibraryPanelIntent

    class UpdateMusicStyle(val musicStyle: HLMusicStyleEntity) : PresetLibraryPanelIntent

    class SavePresetIntent(val scenario: String? = null) : PresetLibraryPanelIntent
}
