/*
 * Adapts the activity's reopen-from-dimmed music style handler into a no-argument function
 * callback.
 */
package com.syralix.larkc1.c6201.v2.ui.home

/**
 * 音乐风格从 DIMMED 状态重新打开的回调（initSceneVolumeList 中使用）。
 */
class HLDeviceVolTrack6201V2MusicStyleReopenCallback(
    private val activity: HLDeviceVolTrack6201V2Activity
) : () -> Unit {
    override fun invoke() {
        activity.handleMusicStyleReopenFromDimmed()
    }
}
