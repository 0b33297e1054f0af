package com.syralix.larkc1.c6201.ui.home.tuning.dialog

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.integration.webp.decoder.WebpDrawable

/**
 * 录制面板波形动画回调。
 *
 * 封装 WebP 波形动画的循环播放逻辑：
 * - 在动画结束时自动重新启动播放
 * - 仅在 Fragment 仍然附加时重新播放
 *
 * @param dialog 当前的录制弹窗
 * @param webpDrawable WebP 动画 Drawable
 */
private class WaveformAnimationCallback(
    private val dialog: VoiceRecordingDialogV2,
    private val webpDrawable: WebpDrawable?
) : Animatable2Compat.AnimationCallback() {

    override fun onAnimationEnd(drawable: Drawable) {
        super.onAnimationEnd(drawable)
        // Restarting only while the dialog is added and not detached stops the loop once it leaves
        // its host.
        if (dialog.isAdded && !dialog.isDetached) {
            webpDrawable?.start()
        }
    }
}
