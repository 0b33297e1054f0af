/*
 * Converts design dp values to scaled dp or pixel sizes and builds altered copies of the two audio
 * voice entities. Large screens (600 dp or more) multiply by 1.47, and other screens keep the
 * value. scaledDp reads configuration from the global app, while the Context extensions read from
 * the receiver. scaleHorizontalDp tests screenWidthDp, which changes with orientation; the other
 * two use smallestScreenWidthDp.
 */
package com.syralix.larkc1.c6201.util

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity

/**
 * dp 转 px
 */
fun Int.dpToPx(context: Context): Int {
    // toInt truncates, so 3 dp at density 2.625 gives 7.875, which becomes 7.
    return (this * context.resources.displayMetrics.density).toInt()
}

/** 按最小屏宽判定大屏（>= 600），大屏放大 1.47 倍，小屏保持原值 */
fun scaledDp(value: Float): Float {
    val isTablet =
        Utils.getApp().resources.configuration.smallestScreenWidthDp >= 600
    val multiplier = if (isTablet) 1.47f else 1f
    return value * multiplier
}

/**
 * 水平向 dp 尺寸：以 screenWidthDp 判定大屏（>= 600），大屏按 1.47 放大，小屏保持原值。
 */
fun Context.scaleHorizontalDp(designDp: Float): Float =
    designDp * if (resources.configuration.screenWidthDp >= 600) 1.47f else 1f

/**
 * 统一把设计稿上的 dp 换算成实际像素值。
 * 大屏（smallestScreenWidthDp >= 600）按 1.47 放大，小屏保持原值。
 */
fun Context.dp(value: Float): Int {
    val isTablet = resources.configuration.smallestScreenWidthDp >= 600
    val multiplier = if (isTablet) 1.47f else 1f
    // For example, 10 on a tablet at density 2.0 gives 10 × 1.47 × 2 = 29.4, which truncates to 29
    // px.
    return (value * multiplier * resources.displayMetrics.density).toInt()
}

/**
 * Delegates to the Float overload so both apply the same scaling.
 */
fun Context.dp(value: Int): Int = dp(value.toFloat())

/**
 * Each parameter defaults to the receiver's current value, so callers name only the fields they
 * replace.
 */
fun HLAudioInVoiceEntity.copyWith(
    trackVol: List<Int> = this.trackVol,
    trackMute: List<Int> = this.trackMute,
    trackSolo: List<Int> = this.trackSolo
) = HLAudioInVoiceEntity(trackVol, trackMute, trackSolo)

fun HLAudioOutVoiceEntity.copyWith(
    owsVol: Int = this.owsVol,
    owsMute: Int = this.owsMute,
    conn35OutVol: Int = this.conn35OutVol,
    conn35OutMute: Int = this.conn35OutMute,
    uacUpstreamVol: Int = this.uacUpstreamVol,
    uacUpstreamMute: Int = this.uacUpstreamMute
) = HLAudioOutVoiceEntity(owsVol, owsMute, conn35OutVol, conn35OutMute, uacUpstreamVol, uacUpstreamMute)
