package com.syralix.account.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.syralix.account.R
import com.syralix.account.databinding.AcViewInputBinding

/**
 * The account forms' text field: an input with an optional left icon, clear button, password eye
 * and right-hand text button, and an alert tip shown under it when the text does not pass
 * [isValid] (the `ac_input_regex` pattern, and the text given to [verifyExpectedText]).
 */
class InputText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = AcViewInputBinding.inflate(LayoutInflater.from(context), this, true)

    val etInput: EditText get() = binding.etInput

    val rightBtn: Button get() = binding.btnText

    val btnEye: ImageButton get() = binding.btnEye

    private var inputRegex: String? = null
    private var expectedText: String? = null
    private var showClearBtn = false
    private val textWatchers = mutableListOf<TextWatcher>()

    @get:JvmName("textValue")
    @set:JvmName("textValue")
    var text: String
        get() = etInput.text.toString()
        set(value) {
            etInput.setText(value)
            etInput.setSelection(etInput.text.length)
        }

    @get:JvmName("valid")
    val isValid: Boolean get() = isValid()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.InputText)
        if (a.hasValue(R.styleable.InputText_android_textSize)) {
            etInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.InputText_android_textSize, 0f))
        }
        a.getColorStateList(R.styleable.InputText_android_textColor)?.let { etInput.setTextColor(it) }
        a.getColorStateList(R.styleable.InputText_android_textColorHint)?.let { etInput.setHintTextColor(it) }
        a.getString(R.styleable.InputText_android_text)?.let { text = it }
        a.getString(R.styleable.InputText_android_hint)?.let { setHint(it) }
        if (a.hasValue(R.styleable.InputText_android_inputType)) {
            setInputType(a.getInt(R.styleable.InputText_android_inputType, InputType.TYPE_CLASS_TEXT))
        }
        val maxLength = a.getInt(R.styleable.InputText_android_maxLength, -1)
        if (maxLength > 0) setTextMaxLength(maxLength)
        a.getDrawable(R.styleable.InputText_android_drawableLeft)?.let { setDrawableLeft(it) }
        a.getString(R.styleable.InputText_ac_alert_tip_text)?.let { binding.tvAlertTip.text = it }
        a.getColorStateList(R.styleable.InputText_ac_alert_tip_text_color)?.let { binding.tvAlertTip.setTextColor(it) }
        if (a.hasValue(R.styleable.InputText_ac_alert_tip_text_size)) {
            binding.tvAlertTip.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.InputText_ac_alert_tip_text_size, 0f)
            )
        }
        a.getDrawable(R.styleable.InputText_ac_input_background)?.let { binding.clInput.background = it }
        inputRegex = a.getString(R.styleable.InputText_ac_input_regex)
        setShowClearBtn(a.getBoolean(R.styleable.InputText_ac_show_clear_btn, false))
        val password = a.getBoolean(R.styleable.InputText_android_password, false) ||
            isPasswordInputType(etInput.inputType)
        btnEye.isVisible = a.getBoolean(R.styleable.InputText_ac_show_eye_btn, false)
        if (!a.getBoolean(R.styleable.InputText_ac_allow_action_mode, true)) {
            etInput.customSelectionActionModeCallback = NoActionMode
            etInput.isLongClickable = false
        }
        a.recycle()
        setPassword(password)
        showAlertTip(false)
        binding.btnClear.setOnClickListener { etInput.setText("") }
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                binding.btnClear.isVisible = showClearBtn && !s.isNullOrEmpty()
            }
        })
    }

    fun getText(): String = text

    fun setText(value: String) {
        text = value
    }

    /**
     * True when the text matches the input pattern (if one is set) and, after
     * [verifyExpectedText], equals the expected text.
     */
    fun isValid(): Boolean {
        val value = text
        val regex = inputRegex
        val matches = regex.isNullOrEmpty() || value.matches(Regex(regex))
        return matches && (expectedText == null || value == expectedText)
    }

    /**
     * The text this field must repeat, as a confirm-password field repeats the password.
     */
    fun verifyExpectedText(expected: String) {
        expectedText = expected
    }

    fun showAlertTip(show: Boolean) {
        binding.tvAlertTip.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun setInputRegex(regex: String?) {
        inputRegex = regex
    }

    fun getInputRegex(): String = inputRegex ?: ""

    fun setHint(hint: String) {
        etInput.hint = hint
    }

    fun setInputType(type: Int) {
        etInput.inputType = type
    }

    fun setTextMaxLength(maxLength: Int) {
        etInput.filters = etInput.filters.filterNot { it is InputFilter.LengthFilter }.toTypedArray() +
            InputFilter.LengthFilter(maxLength)
    }

    fun setInputHeight(height: Int) {
        binding.clInput.layoutParams = binding.clInput.layoutParams.apply { this.height = height }
    }

    /**
     * Adds a filter after the ones already set, such as the length limit.
     */
    fun addInputFilter(filter: InputFilter) {
        etInput.filters = etInput.filters + filter
    }

    fun setDigits(digits: String) {
        etInput.keyListener = DigitsKeyListener.getInstance(digits)
    }

    fun setShowClearBtn(show: Boolean) {
        showClearBtn = show
        binding.btnClear.isVisible = show && text.isNotEmpty()
    }

    fun setPassword(password: Boolean) {
        etInput.transformationMethod =
            if (password) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
        btnEye.isSelected = !password
    }

    private fun isPasswordInputType(type: Int): Boolean {
        val variation = type and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
        return variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
            variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) ||
            variation == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
    }

    fun setDrawableLeft(resId: Int) {
        setDrawableLeft(ContextCompat.getDrawable(context, resId))
    }

    private fun setDrawableLeft(drawable: Drawable?) {
        etInput.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * Shows or hides the password; the shown state is kept in the eye view's tag under its id.
     */
    fun changeBtnEyeStatus(view: View) {
        val show = !(view.getTag(view.id)?.toString()?.toBooleanStrictOrNull() ?: false)
        view.setTag(view.id, show)
        setPassword(!show)
        etInput.setSelection(etInput.text.length)
    }

    /**
     * Calls [onTextChanged] with the whole text after each change, until [clearListeners].
     */
    fun addTextChangedListener(onTextChanged: (String) -> Unit) {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = onTextChanged(s?.toString() ?: "")
        }
        textWatchers.add(watcher)
        etInput.addTextChangedListener(watcher)
    }

    fun clearListeners() {
        textWatchers.forEach { etInput.removeTextChangedListener(it) }
        textWatchers.clear()
    }

    /**
     * Colours of the account screens' theme; [inputIcon] is the left icon, [clearIcon] the clear
     * button's image.
     */
    fun applyTheme(
        inputBackgroundColor: Drawable?,
        inputTextColor: Int,
        inputHintColor: Int,
        clearIconTint: Int,
        tipHighlightColor: Int,
        inputIcon: Int = 0,
        clearIcon: Int = 0,
        closeEyeIcon: Int = 0,
        openEyeIcon: Int = 0,
        textButtonColor: Int? = null,
        alertTipColor: Int? = null,
    ) {
        binding.clInput.background = inputBackgroundColor
        etInput.setTextColor(inputTextColor)
        etInput.setHintTextColor(inputHintColor)
        binding.btnClear.imageTintList = ColorStateList.valueOf(clearIconTint)
        btnEye.imageTintList = ColorStateList.valueOf(clearIconTint)
        // The input action colour is the text button's background; its text colour is the layout's (or textButtonColor).
        rightBtn.backgroundTintList = ColorStateList.valueOf(tipHighlightColor)
        if (inputIcon != 0) setDrawableLeft(inputIcon)
        if (clearIcon != 0) binding.btnClear.setImageResource(clearIcon)
        if (closeEyeIcon != 0 && openEyeIcon != 0) {
            btnEye.setImageDrawable(StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_selected), ContextCompat.getDrawable(context, openEyeIcon))
                addState(intArrayOf(), ContextCompat.getDrawable(context, closeEyeIcon))
            })
            btnEye.imageTintList = null
        }
        textButtonColor?.let { rightBtn.setTextColor(it) }
        alertTipColor?.let { binding.tvAlertTip.setTextColor(it) }
    }

    fun applyTheme(
        background: Drawable?,
        textColor: Int,
        hintColor: Int,
        clearIconTint: Int,
        tipHighlightColor: Int,
        clearIconDrawable: Int,
    ) {
        applyTheme(background, textColor, hintColor, clearIconTint, tipHighlightColor, clearIcon = clearIconDrawable)
    }

    private object NoActionMode : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false
        override fun onDestroyActionMode(mode: ActionMode?) = Unit
    }
}
