package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity

/**
 * 音频风格应用器，对应 [MyPresetListViewModel] 中 `applyDispatcher` 下发"新手/专业"音乐风格的 lambda。
 */
internal class AudioStyleApplier(
    private val viewModel: MyPresetListViewModel,
) {

    /**
     * 通过 `obtainMessenger()` 取得 messenger 并下发"新手/专业"音乐风格。
     */
    suspend operator fun invoke(style: HLAudioNoviceAndProfessionalMusicStyleEntity) {
        // A fresh messenger is obtained for every call, so the call goes to whichever messenger
        // obtainMessenger returns at that moment.
        viewModel.obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(style)
    }
}
