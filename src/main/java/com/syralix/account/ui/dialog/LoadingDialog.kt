/*
 * Shows a full-screen, undimmed spinner that the user cannot cancel. It closes itself after
 * timeoutMills and then calls onTimeoutListener. The layout is built once, in the constructor.
 * Each show refreshes the two optional tip texts, schedules the timeout and restarts the rotation.
 * dismiss stops the rotation and drops any pending timeout, so a dialog that is dismissed early
 * never fires the listener.
 */
package com.syralix.account.ui.dialog

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.syralix.account.R
import com.syralix.account.base.AbsDialog
import com.syralix.account.databinding.AcDialogLoadingBinding

class LoadingDialog(
    val baseContext: Context,
    private val timeoutMills: Long = 5000,
    private val mainTip: Int? = R.string.ac_loading,
    private val subTip: Int? = null
) : AbsDialog(baseContext) {

    /**
     * Inflated when the object is constructed, so the content view can be set from init, before
     * show is ever called.
     */
    private val binding = AcDialogLoadingBinding.inflate(layoutInflater)
    private var objectAnimatorLoading: ObjectAnimator? = null
    /**
     * Bound to the main looper, so the timeout callback runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    var onTimeoutListener: (() -> Unit)? = null

    init {
        initView()
    }

    private fun initView() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
        // A transparent background and zero dim let the layout's own content be the only thing
        // drawn over the screen behind it.
        window?.run {
            setDimAmount(0.0f)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun show() {
        super.show()
        Log.d("LoadingDialog", "show")
        // Applied after super.show(). It copies the current attributes and changes only the width
        // and height to fill the screen.
        window?.run {
            val params = WindowManager.LayoutParams().apply {
                copyFrom(attributes)
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            attributes = params
        }

        // A null tip hides its text view. Otherwise the string resource is loaded each time the
        // dialog is shown.
        if (mainTip == null) {
            binding.acTvMainTip.text = ""
            binding.acTvMainTip.visibility = View.GONE
        } else {
            binding.acTvMainTip.text = context.resources.getString(mainTip)
            binding.acTvMainTip.visibility = View.VISIBLE
        }

        if (subTip == null) {
            binding.acTvSubTip.text = ""
            binding.acTvSubTip.visibility = View.GONE
        } else {
            binding.acTvSubTip.text = context.resources.getString(subTip)
            binding.acTvSubTip.visibility = View.VISIBLE
        }

        // Each call to show posts a new delayed timeout. Only dismiss removes them.
        if (timeoutMills > 0) {
            handler.postDelayed({
                onTimeout()
            }, timeoutMills)
        }
        // Cancels any earlier animator before starting a new one, so two animators never drive the
        // same view.
        cancelLoadingAnimator()
        objectAnimatorLoading =
            ObjectAnimator.ofFloat(binding.acIvLoading, "rotation", 0f, 360f).apply {
                interpolator = LinearInterpolator()
                duration = 800
                repeatCount = ObjectAnimator.INFINITE
                start()
            }
    }

    private fun cancelLoadingAnimator() {
        objectAnimatorLoading?.cancel()
        objectAnimatorLoading = null
    }

    override fun dismiss() {
        super.dismiss()
        Log.d("LoadingDialog", "dismiss")
        cancelLoadingAnimator()
        // Passing null removes every callback and message pending on this handler, which includes
        // the scheduled timeout.
        handler.removeCallbacksAndMessages(null)
    }

    private fun onTimeout() {
        // Dismisses before notifying, so the listener runs with the dialog already closed and its
        // timer cleared.
        dismiss()
        onTimeoutListener?.invoke()
    }
}
