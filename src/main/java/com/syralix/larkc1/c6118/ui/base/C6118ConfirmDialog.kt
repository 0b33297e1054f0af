/*
 * Builds a non-cancelable confirm dialog with a message and optional positive and negative buttons
 * whose clicks go to stored listeners. Button setters set the text, show the button and store the
 * listener. The window is sized to the screen width minus 32dp per side, capped at 360dp, at
 * construction and again after each show.
 */
package com.syralix.larkc1.c6118.ui.base

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.syralix.application.common.base.AbsDialog
import com.syralix.larkc1.c6118.databinding.DialogC6118ConfirmBinding
import kotlin.math.roundToInt

class C6118ConfirmDialog(context: Context) : AbsDialog(context) {

    private val binding = DialogC6118ConfirmBinding.inflate(layoutInflater)
    private var positiveClickListener: (() -> Unit)? = null
    private var negativeClickListener: (() -> Unit)? = null

    /**
     * Clicks only invoke the stored listener, so they do nothing until a button setter runs;
     * nothing here dismisses the dialog.
     */
    init {
        binding.tvNegative.setOnClickListener {
            negativeClickListener?.invoke()
        }
        binding.tvPositive.setOnClickListener {
            positiveClickListener?.invoke()
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
        initWindow()
    }

    fun setMessage(@StringRes messageRes: Int) {
        binding.tvMessage.text = context.getString(messageRes)
    }

    fun setMessage(message: CharSequence) {
        binding.tvMessage.text = message
    }
    fun setNegativeButton(@StringRes textRes: Int, listener: () -> Unit) {
        setNegativeButton(context.getString(textRes), listener)
    }

    fun setNegativeButton(text: CharSequence, listener: () -> Unit) {
        binding.tvNegative.visibility = View.VISIBLE
        binding.tvNegative.text = text
        negativeClickListener = listener
    }

    fun setPositiveButton(@StringRes textRes: Int, listener: () -> Unit) {
        setPositiveButton(context.getString(textRes), listener)
    }

    fun setPositiveButton(text: CharSequence, listener: () -> Unit) {
        binding.tvPositive.visibility = View.VISIBLE
        binding.tvPositive.text = text
        positiveClickListener = listener
    }

    /**
     * Hiding the negative button also hides the divider, while setNegativeButton shows the button
     * but leaves the divider unchanged.
     */
    fun setNegativeButtonVisible(isVisible: Boolean) {
        binding.tvNegative.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.verticalDivider.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setPositiveButtonVisible(isVisible: Boolean) {
        binding.tvPositive.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Window attributes are applied again after super.show(), so the width rule is in effect
     * whenever the dialog appears.
     */
    override fun show() {
        super.show()
        initWindow()
    }

    private fun initWindow() {
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)

            // Screen width minus side margins, capped at a maximum content width
            val params = attributes
            val windowMarginHorizontal = dpToPx(32f)
            val contentMaxWidth = dpToPx(360f)
            // Example: a 1080px-wide screen at density 3 gives 96px margins and a 1080px cap, so
            // the width is min(1080 - 192, 1080) = 888px.
            params.width = minOf(
                context.resources.displayMetrics.widthPixels - windowMarginHorizontal * 2,
                contentMaxWidth,
            )
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
        }
    }

    /**
     * Uses the current display density and rounds to the nearest pixel.
     */
    private fun dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics,
        ).roundToInt()
    }
}
