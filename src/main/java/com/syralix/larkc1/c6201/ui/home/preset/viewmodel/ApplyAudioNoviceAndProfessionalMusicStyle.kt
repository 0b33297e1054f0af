package com.syralix.larkc1.c6201.ui.home.preset.viewmodel

import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity

/**
 * 应用音频锁/专业模式
 */
internal suspend fun PresetLibraryViewModel.applyAudioNoviceAndProfessionalMusicStyle(
    noviceAndProfessionalMusicStyleEntity: HLAudioNoviceAndProfessionalMusicStyleEntity
) = obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(noviceAndProfessionalMusicStyleEntity)
