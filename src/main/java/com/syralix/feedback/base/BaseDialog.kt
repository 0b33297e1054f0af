/*
 * Builds a dialog whose width is the screen width less a side margin, with a title, an optional
 * message, an optional custom view, two buttons and a close icon, all filled in through setters
 * after construction. The binding is inflated as a property, then the init block wires the click
 * handlers and sets it as content, so every setter works before show(). Clicking a button only
 * runs its stored callback, so callers decide when to dismiss; only the close icon dismisses
 * directly. The window width is applied again on show(), and a touch outside the focused text
 * field hides the keyboard.
 */
package com.syralix.feedback.base

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.FdDialogBaseLayoutBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class BaseDialog(
    context: Context,
    @StyleRes themeResId: Int = R.style.DefaultDialogStyle
) : AbsDialog(context, themeResId) {

    /**
     * Declared above the init block so that it is inflated before initView reads it, because
     * Kotlin runs initializers in declaration order.
     */
    val binding: FdDialogBaseLayoutBinding = FdDialogBaseLayoutBinding.inflate(layoutInflater)

    /**
     * Both listeners are read at click time, so the button setters may be called before or after
     * show(); a null listener means a click only records the tracking event.
     */
    private var positiveButtonListener: (() -> Unit)? = null

    private var negativeButtonListener: (() -> Unit)? = null

    init {
        initAttr()
        initView()
    }

    private fun initAttr() {

    }

    private fun initView() {
        binding.btnNegative.setOnClickListener {
            negativeButtonListener?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btnPositive.setOnClickListener {
            positiveButtonListener?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ibClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvMessage.apply {
            //使消息中的链接可点击
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight avoids a colored flash behind a link when it is tapped.
            highlightColor = resources.getColor(android.R.color.transparent)
        }
        initWindow()
        // The back key may cancel the dialog, but taps outside it do not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
    }

    override fun setTitle(title: CharSequence?) {
        binding.tvDialogTitle.text = title
    }

    fun setCustomView(view: View) {
        // Clearing first means that calling this twice keeps only the last view, which is laid out
        // full width with wrapped height.
        binding.clContainer.removeAllViews()
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        binding.clContainer.addView(view, params)
    }
    fun setMessage(message: CharSequence?) {
        binding.tvMessage.text = message
        // Null or empty text hides the message with GONE, so it takes no space in the layout.
        binding.tvMessage.visibility =
            if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setNegativeButton(text: CharSequence?, onClick: (() -> Unit)?){
        binding.btnNegative.text = text
        negativeButtonListener = onClick
    }

    fun setPositiveButton(text: CharSequence?, onClick: (() -> Unit)?){
        binding.btnPositive.text = text
        positiveButtonListener = onClick
    }

    fun setNegativeButtonVisible(visible: Boolean) {
        binding.btnNegative.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCloseButtonVisible(visible: Boolean) {
        binding.ibClose.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setButtonHeight(heightBtn: Float = 0f) {
        // The value is in dp and is applied to both buttons alike; 0 or less leaves the layout
        // heights untouched. Example: 44 at density 2 gives 88 px for each button.
        if (heightBtn > 0) {
            val layoutParamsN = binding.btnNegative.layoutParams
            layoutParamsN.height = SizeUtils.dp2px(heightBtn)
            binding.btnNegative.layoutParams = layoutParamsN
            val layoutParamsP = binding.btnPositive.layoutParams
            layoutParamsP.height = SizeUtils.dp2px(heightBtn)
            binding.btnPositive.layoutParams = layoutParamsP
        }
    }

    override fun show() {
        super.show()
        // The width is applied again after super.show() so that the value from initWindow holds
        // once the window is showing.
        initWindow()
    }

    /**
     * Returns true only when the focused view is an EditText and the event falls outside its
     * bounds, comparing the event coordinates with the view's position in the window; any other
     * focus gives false.
     */
    private fun isEditTextTouched(v: View?, ev: MotionEvent): Boolean {
        if (null != v && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom: Int = top + v.getHeight()
            val right: Int = left + v.getWidth()
            return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // This is checked only on ACTION_DOWN, so the keyboard closes once per gesture, and the
        // event still reaches the dialog through super.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isEditTextTouched(v, ev)) {
                KeyboardUtils.hideSoftInput(v!!)
                v?.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun initWindow() {
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            val lp = dialogWindow.attributes
            // The width is the screen width minus 15 dp on each side: at 1080 px and density 3 the
            // margin is 45 px, so the width is 990 px. The height is left as it is.
            val margin = SizeUtils.dp2px(15f)
            lp.width = ScreenUtils.getScreenWidth() - margin * 2
            dialogWindow.attributes = lp
        }
    }

}
