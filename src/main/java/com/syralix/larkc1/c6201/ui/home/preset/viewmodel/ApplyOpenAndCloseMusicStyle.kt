package com.syralix.larkc1.c6201.ui.home.preset.viewmodel

/**
 * 应用音乐风格开关状态
 */
internal suspend fun PresetLibraryViewModel.applyOpenAndCloseMusicStyle(type: Int) =
    obtainMessenger().setOpenAndCloseMusicStyle(type)
