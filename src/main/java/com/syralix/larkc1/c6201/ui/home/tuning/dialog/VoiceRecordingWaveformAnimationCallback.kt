/*
 * Makes the waveform WebP animation loop by restarting it each time it ends, but only while the
 * dialog is still added and not detached.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.dialog

import android.graphics.drawable.Drawable

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.bumptech.glide.integration.webp.decoder.WebpDrawable

class VoiceRecordingWaveformAnimationCallback(
    private val dialog: VoiceRecordingDialog,
    private val drawable: WebpDrawable?
) : Animatable2Compat.AnimationCallback() {

    override fun onAnimationEnd(drawable: Drawable) {
        super.onAnimationEnd(drawable)
        // 动画完成后重启
        if (dialog.isAdded && !dialog.isDetached) {
            // Restarts the drawable given to the constructor, not the callback's argument. If that
            // drawable is null, nothing happens.
            this.drawable?.start()
        }
    }
}
