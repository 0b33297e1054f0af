/*
 * A light-themed alert dialog with a title, a message, an optional custom view, a close button and
 * positive/negative buttons. Construction inflates the binding, wires the buttons, applies the
 * theme and window setup, and sets the content; callers fill in text and listeners through the
 * setters before show(). Positive and negative clicks only run the stored listener and do not
 * dismiss on their own; the close button dismisses. A press outside a focused EditText hides the
 * keyboard and clears focus.
 */
package com.syralix.account.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.account.R
import com.syralix.account.databinding.AcDialogBaseLayoutBinding
import com.syralix.account.utils.AccountThemeUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class BaseDialog(context: Context, themeResId: Int = R.style.DefaultDialogStyle) : AbsDialog(context) {
    /**
     * Initialized in declaration order before the init block, so initView can use it.
     */
    val binding = AcDialogBaseLayoutBinding.inflate(layoutInflater)
    private var positiveButtonListener: (() -> Unit)? = null
    private var negativeButtonListener: (() -> Unit)? = null

    init {
        initAttr()
        initView()
    }

    private fun initView() {
        // Each click reports to Sensors Data tracking after the listener runs.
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
            // Lets clickable spans in the message respond to taps; the transparent highlight keeps
            // a tapped link from flashing a color.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = resources.getColor(android.R.color.transparent)
        }
        applyCurrentTheme()
        initWindow()
        // Back cancels the dialog, but touches outside it do not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
    }

    /**
     * Writes to the layout's own title view, not the window title.
     */
    override fun setTitle(title: CharSequence?) {
        binding.tvDialogTitle.text = title
    }

    fun setCustomView(view: View) {
        // Replaces whatever the container held; the new view fills the width and wraps its height.
        binding.clContainer.removeAllViews()
        val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.clContainer.addView(view, layoutParams)
    }

    fun setMessage(message: CharSequence?) {
        binding.tvMessage.text = message
        // Null or empty text hides the message view so it takes no space.
        binding.tvMessage.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setNegativeButton(negativeText: CharSequence?, listener: (() -> Unit)?) {
        binding.btnNegative.text = negativeText
        // With a null listener the button stays clickable but does nothing.
        negativeButtonListener = listener
    }

    fun setPositiveButton(positiveText: CharSequence?, listener: (() -> Unit)?) {
        binding.btnPositive.text = positiveText
        positiveButtonListener = listener
    }

    fun setNegativeButtonVisible(visibility: Boolean) {
        binding.btnNegative.visibility = if (visibility) View.VISIBLE else View.GONE
        binding.dialogButtonMiddleDivider.visibility = if (visibility) View.VISIBLE else View.GONE
        // Clears the opposite left constraint each time so only one left anchor is set. The anchor
        // is the divider when the negative button shows, and the parent's left edge when it is
        // gone.
        binding.btnPositive.updateLayoutParams<ConstraintLayout.LayoutParams> {
            if (visibility) {
                leftToLeft = ConstraintLayout.LayoutParams.UNSET
                leftToRight = binding.dialogButtonMiddleDivider.id
            } else {
                leftToRight = ConstraintLayout.LayoutParams.UNSET
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
    }

    fun setCloseButtonVisible(visibility: Boolean) {
        binding.ibClose.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun applyCurrentTheme() {
        binding.root.background = AccountThemeUtils.roundedRect(Color.WHITE, 16F)
        // On API 29+, turning off force dark stops the system from darkening these fixed light
        // colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.root.isForceDarkAllowed = false
            window?.decorView?.isForceDarkAllowed = false
        }
        binding.ibClose.setImageResource(R.drawable.ic_ac_close_dark)
        binding.tvDialogTitle.setTextColor(Color.parseColor("#E6000000")) // 90%
        binding.tvMessage.setTextColor(Color.parseColor("#99000000"))     // 60%
        binding.btnPositive.apply {
            background = null
            typeface = Typeface.DEFAULT_BOLD
            // The first matching state wins. A disabled button (negated state_enabled) gets the
            // 30% color, and the empty set then matches every other state; if the two were
            // swapped, the empty set would match everything.
            setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_enabled),
                        intArrayOf()
                    ),
                    intArrayOf(
                        Color.parseColor("#4D000000"), // 30%
                        Color.parseColor("#F66454")
                    )
                )
            )
        }
        binding.btnNegative.apply {
            background = null
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(ColorStateList.valueOf(Color.parseColor("#CC000000"))) // 80%
        }
    }

    override fun show() {
        super.show()
        // Runs the window setup again once showing, so the background, dim and width are also set
        // on the shown window.
        initWindow()
    }

    /**
     * Same test as the activity's: true only for a press strictly outside a focused EditText,
     * measured in this dialog window's coordinates.
     */
    private fun isEditTextTouched(currentFocus: View?, ev: MotionEvent): Boolean {
        if (currentFocus != null && currentFocus is EditText) {
            val location = intArrayOf(0, 0)
            var isTouch = false
            currentFocus.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val right = left + currentFocus.width
            val bottom = top + currentFocus.height
            if (ev.x > left && ev.x < right && ev.y > top && ev.y < bottom) {
                isTouch = true
            }
            // true when the touch lands outside the focused EditText
            return !isTouch
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            if (isEditTextTouched(currentFocus, ev)) {
                // isEditTextTouched is true only for a non-null focus, so this just yields a
                // non-null view.
                currentFocus ?: return false
                // 隐藏键盘
                KeyboardUtils.hideSoftInput(currentFocus)
                // 取消焦点
                currentFocus.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun initWindow() {
        window?.apply {
            // Transparent so the rounded root background's corners show.
            setBackgroundDrawableResource(android.R.color.transparent)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window?.decorView?.isForceDarkAllowed = false
            }
            setDimAmount(0.6F)
            val layoutParams = attributes
            // Leaves 31.5dp on each side. On a 1080px screen at density 2, that gives 1080 - 63*2
            // = 954px wide.
            layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(31.5f) * 2
            attributes = layoutParams
        }
    }

    private fun initAttr() {
    }

}
