/*
 * Adapts the activity's user-effect-adjusted handler into a no-argument function callback.
 */
package com.syralix.larkc1.c6201.v2.ui.home

/**
 * 用户调整效果后的回调（initSceneVolumeList 中使用）。
 */
class HLDeviceVolTrack6201V2UserEffectAdjustedCallback(
    private val activity: HLDeviceVolTrack6201V2Activity
) : () -> Unit {
    override fun invoke() {
        activity.handleUserEffectAdjusted()
    }
}
