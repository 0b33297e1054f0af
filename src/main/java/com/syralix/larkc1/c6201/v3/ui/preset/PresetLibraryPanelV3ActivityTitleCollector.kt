/*
 * Works out whether the preset counts as open and passes that flag, with the style, to the title
 * bar update.
 */
package com.syralix.larkc1.c6201.v3.ui.preset

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 根据开启状态与预设风格更新标题栏。
 */
internal class PresetLibraryPanelV3ActivityTitleCollector(
    private val activity: PresetLibraryPanelV3Activity,
) : FlowCollector<Pair<Int?, HLMusicStyleEntity>> {

    /** 发出状态值。 */
    override suspend fun emit(value: Pair<Int?, HLMusicStyleEntity>) {
        val (openStatus, presetStyle) = value
        val openStateValue = DeviceControlConstant.MusicStyleStatus.OPEN.value
        // Open needs a non-null status equal to OPEN and a musicId that is not blank; for example,
        // OPEN status with an empty musicId gives false.
        val isPresetOpen = openStatus != null &&
            openStatus == openStateValue &&
            !presetStyle.info.musicId.isNullOrBlank()
        activity.updatePresetTitleBar(isPresetOpen, presetStyle)
    }
}
