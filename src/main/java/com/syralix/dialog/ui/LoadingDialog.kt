/*
 * Shows a modal loading indicator, a spinning view plus a text resource, on top of AbstractDialog
 * with the inflated binding. show records when the dialog appeared, and dismissWithExtra uses that
 * time to keep it on screen for at least one second before it dismisses and runs an optional
 * callback. initView starts an endlessly repeating rotation that dismiss cancels, and
 * updateContent swaps the label while the dialog stays up.
 */
package com.syralix.dialog.ui

import android.content.Context
import android.animation.ObjectAnimator
import android.os.SystemClock
import android.view.Window
import android.view.animation.DecelerateInterpolator
import androidx.annotation.StyleRes
import com.blankj.utilcode.util.ThreadUtils
import com.syralix.dialog.R
import com.syralix.dialog.databinding.DialogSyralixLoadingBinding

class LoadingDialog constructor(
    context: Context,
    private val content: Int,
    private val cancelable: Boolean = true,
    @StyleRes
    private val style: Int = R.style.dialogFullScreen,
    private val configWindow: (window: Window) -> Unit = {}
) : AbstractDialog<DialogSyralixLoadingBinding>(
    context,
    DialogSyralixLoadingBinding::inflate,
    cancelable,
    false,
    style
) {
    private var objectAnimatorLoading: ObjectAnimator? = null
    // Elapsed-realtime timestamp of the last show, reset to 0 as soon as a dismissal is handled or
    // scheduled.
    private var showTime = 0L
    override fun show() {
        super.show()
        showTime = SystemClock.elapsedRealtime()
    }

    fun show(content: Int) {
        // Shows the dialog only when it is hidden, so repeated calls just replace the text.
        if (!isShowing) show()
        updateContent(content)
    }

    fun dismissWithExtra(dismissExtra: (() -> Unit)? = null) {
        if (!isShowing) return
        // Example: shown 300 ms ago, so the dismissal and the callback are posted to run on the UI
        // thread after 700 ms; shown 1500 ms ago, so both run at once.
        val duration = SystemClock.elapsedRealtime() - showTime
        // Keep the dialog visible for at least one second
        if (duration < 1000) {
            ThreadUtils.runOnUiThreadDelayed({
                dismiss()
                dismissExtra?.invoke()
            }, (1000 - duration))
        } else {
            dismiss()
            dismissExtra?.invoke()
        }
        showTime = 0L
    }

    override fun dismiss() {
        super.dismiss()
        // The animator repeats without end, so it is cancelled here and its reference dropped.
        objectAnimatorLoading?.cancel()
        objectAnimatorLoading = null
    }

    override fun initView() {
        // One full turn per second that slows toward the end of each turn, repeated indefinitely;
        // the label starts with the string resource passed to the constructor.
        val objectAnimator =
            ObjectAnimator.ofFloat(binding.loading, "rotation", 0f, 360F).apply {
                interpolator = DecelerateInterpolator()
                duration = 1000L
                repeatCount = ObjectAnimator.INFINITE
                start()
            }
        objectAnimatorLoading = objectAnimator
        binding.tvLoading.text = context.resources.getString(content)
    }

    override fun configWindow(window: Window) {
        configWindow.invoke(window)
    }

    fun updateContent(content: Int) {
        binding.tvLoading.text = context.resources.getString(content)
    }
}
