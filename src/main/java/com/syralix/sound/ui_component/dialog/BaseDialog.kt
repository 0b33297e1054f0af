/*
 * An alert-style dialog built on AbsDialog that inflates DialogBaseViewBinding in its own
 * constructor and offers setters for a title, a message, a tip, a prefilled text input, a custom
 * content view and two buttons. Clicks call the stored lambda, with the positive lambda receiving
 * the current input text, and then report the click to SensorsData auto-track. Two text watchers
 * cut the input to 20 characters and, while disableConfirm is true, enable the positive button
 * only for non-blank text. Touching outside the focused EditText hides the keyboard.
 */
package com.syralix.sound.ui_component.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.sound.ui_component.databinding.DialogBaseViewBinding
import com.syralix.sound.ui_component.util.InputFilterUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.math.min

/**
 * 基础对话框
 */
class BaseDialog(context: Context, themeId: Int = 0) : AbsDialog(context) {
    /**
     * Property initializers run before the init block, so binding exists by the time initView
     * wires the views.
     */
    val binding: DialogBaseViewBinding = DialogBaseViewBinding.inflate(layoutInflater)
    private var negativeButtonListener: (() -> Unit)? = null
    private var positiveButtonListener: ((String) -> Unit)? = null
    /**
     * Defaults to true, which lets setEditInput and the watcher in limitInputLength drive the
     * positive button's enabled state.
     */
    private var disableConfirm = true

    init {
        initView()
    }

    private fun initView() {
        binding.run {
            btnNegative.setOnClickListener {
                negativeButtonListener?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            btnPositive.setOnClickListener {
                // Sends whatever etInput holds, which is empty unless text was typed or set
                // through setEditInput.
                positiveButtonListener?.invoke(etInput.text.toString())
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // LinkMovementMethod makes clickable spans in the message respond to taps. The
            // transparent highlight hides the colour shown while a span is pressed.
            tvMessage.movementMethod = LinkMovementMethod.getInstance()
            tvMessage.setHighlightColor(tvMessage.resources.getColor(android.R.color.transparent))

            // This watcher runs before the one added in limitInputLength. For the input "  ", it
            // first enables the button because the text is non-empty. The second watcher then
            // disables it when disableConfirm is true, because the trimmed text is empty. When
            // disableConfirm is false, this watcher's result stands.
            etInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    binding.btnPositive.isEnabled = s.toString().isNotEmpty()
                }
            })
            // Replaces any existing filters with the single InputFilterUtil. setEditInput removes
            // these filters for a moment and then restores them.
            etInput.filters = arrayOf<InputFilter>(InputFilterUtil())
        }
        // The window width is set here and again after every show.
        initWindow()
        setCancelable(true)
        // The back key dismisses the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
        // Registered after the first watcher, so it runs second on every change.
        limitInputLength()
    }

    override fun setTitle(@StringRes titleId: Int) {
        binding.tvDialogTitle.text = context.resources.getString(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        binding.tvDialogTitle.text = title
    }

    fun setCustomView(view: View) {
        binding.clContainer.removeAllViews()
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        binding.clContainer.addView(view, params)
    }

    fun setMessageTip(@StringRes messageId: Int) {
        binding.tvMessageTip.text = context.resources.getString(messageId)
        // Visibility follows the resolved string, so a resource that resolves to an empty string
        // hides the tip.
        binding.tvMessageTip.visibility = if (binding.tvMessageTip.text.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun setMessageTip(message: CharSequence?) {
        binding.tvMessageTip.text = message
        binding.tvMessageTip.visibility = if (null == message || message.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun setMessage(message: Int) {
        binding.tvMessage.text = context.resources.getString(message)
        binding.tvMessage.visibility = if (binding.tvMessage.text.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun setMessage(message: CharSequence?) {
        binding.tvMessage.text = message
        binding.tvMessage.visibility = if (null == message || message.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun setEditInput(message: CharSequence?) {
        // The work runs in a post, after the current message. The filters are cleared so
        // InputFilterUtil does not act on the preset text. The 20-character watcher still applies,
        // so a 25-character message ends up as its first 20 characters, with the cursor at the
        // end.
        binding.etInput.post {
            val textFilters = binding.etInput.filters
            binding.etInput.filters = arrayOf()
            binding.etInput.setText(message)
            binding.etInput.setSelection(binding.etInput.length())
            binding.etInput.visibility = View.VISIBLE
            binding.etInput.filters = textFilters
            if (disableConfirm) {
                binding.btnPositive.isEnabled = message.toString().trim().isNotEmpty()
            }
        }
    }

    fun setNegativeButton(@StringRes textId: Int, listener: (() -> Unit)?) {
        binding.btnNegative.visibility = View.VISIBLE
        binding.btnNegative.text = context.resources.getString(textId)
        negativeButtonListener = listener
    }

    fun setNegativeButton(text: CharSequence?, listener: (() -> Unit)?) {
        binding.btnNegative.visibility = View.VISIBLE
        binding.btnNegative.text = text
        negativeButtonListener = listener
    }

    fun setPositiveButton(@StringRes textId: Int, listener: ((text: String) -> Unit)?) {
        binding.btnPositive.visibility = View.VISIBLE
        binding.btnPositive.text = context.resources.getString(textId)
        positiveButtonListener = listener
    }

    fun setPositiveButton(text: CharSequence?, listener: ((text: String) -> Unit)?) {
        binding.btnPositive.visibility = View.VISIBLE
        binding.btnPositive.text = text
        positiveButtonListener = listener
    }

    /**
     * Passing false leaves the enabled state to the first watcher and to setPositiveButtonEnable.
     */
    fun setDisablePositive(disablePositive: Boolean) {
        disableConfirm = disablePositive
    }

    fun setNegativeButtonVisible(isVisible: Boolean) {
        binding.btnNegative.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setPositiveButtonVisible(isVisible: Boolean) {
        binding.btnPositive.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setPositiveButtonEnable(isEnabled: Boolean) {
        binding.btnPositive.isEnabled = isEnabled
    }

    fun setNegativeButtonEnable(isEnabled: Boolean) {
        binding.btnNegative.isEnabled = isEnabled
    }

    /**
     * The width is applied again after super.show(), once the window is showing.
     */
    override fun show() {
        super.show()
        initWindow()
    }

    private fun limitInputLength() {
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val editable = s.toString()
                // Calling setText from inside afterTextChanged re-enters this watcher. For
                // example, pasted text that makes 23 characters is cut to the first 20, and the
                // re-entry sees 20 characters and changes nothing more.
                val maxLength = 20
                if (editable.length > maxLength) {
                    binding.etInput.setText(editable.substring(0, maxLength))
                    binding.etInput.setSelection(binding.etInput.text.length)
                }
                if(disableConfirm){
                    binding.btnPositive.isEnabled = s.toString().trim().isNotEmpty()
                }
            }
        })
    }

    /**
     * Returns true only when view is an EditText and the touch falls strictly outside its window
     * rectangle. A touch exactly on an edge counts as outside, and a null or non-EditText view
     * gives false.
     */
    private fun isNotEditTextTouched(view: View?, ev: MotionEvent): Boolean {
        if (view != null && view is EditText) {
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val right = left + view.width
            val bottom = top + view.height
            return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
        }
        return false
    }

    /**
     * Only ACTION_DOWN is checked, and the event is still dispatched afterwards, so the tap itself
     * is handled as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isNotEditTextTouched(v, ev)) {
                // 没有点击到EditText进行键盘隐藏和清焦
                v ?: return super.dispatchTouchEvent(ev)
                KeyboardUtils.hideSoftInput(v)
                v.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The width is the smaller of the screen width minus 32dp per side and 300dp. On a 1080px
     * screen at density 3, that is min(1080 − 192, 900) = 888px.
     */
    private fun initWindow() {
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            val padding = SizeUtils.dp2px(32f)
            attributes = attributes.apply {
                width = min(context.resources.displayMetrics.widthPixels - padding * 2, SizeUtils.dp2px(300f))
            }
        }
    }
}
