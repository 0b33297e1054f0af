/*
 * Shows a fading panel with a frequency range slider and two text fields for the start and end of
 * a range, and keeps all three in step. Typed values are checked against minValue and maxValue and
 * against the other end. Accepted values are reordered if needed, written back to both fields,
 * pushed to the slider and reported through onRangeSelectedListener. Rejected input puts back the
 * last accepted value and calls onCloseInputError. Call setFrequencyRange before setSelectedRange,
 * because the clamping in setSelectedRange uses the current bounds; show and hide each cancel any
 * running fade before starting their own.
 */
package com.syralix.larkc1.c6201.widget.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.KeyboardUtils
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.databinding.ViewProfessionControlSlider2Binding
import com.syralix.larkc1.c6201.util.ProfessionalDialogPadScaler
import com.syralix.larkc1.shared_resource.R
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 频率范围选择视图
 */
class ProfessionControlSliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    // 显示动画是否已完成（当前处于显示状态）
    private var isCurrentlyShowing: Boolean = false

    // ViewBinding
    private val binding: ViewProfessionControlSlider2Binding

    // 状态变化监听器
    interface StateChangeListener {
        /**
         * 开始显示
         */
        fun onShowStart()

        /**
         * 显示结束
         */
        fun onShowEnd()

        /**
         * 开始隐藏
         */
        fun onHideStart()

        /**
         * 隐藏结束
         */
        fun onHideEnd()
    }

    // 监听器引用
    var onRangeSelectedListener: ((Pair<Float, Float>) -> Unit)? = null
        set(value) {
            // The same callback is kept here and handed to the slider, so validateAndUpdateValue
            // can call it after an accepted typed value.
            field = value
            binding.frequencyRangeSlider.onRangeSelectedListener = value
        }

    /**
     * Its start callbacks fire when a fade begins; its end callbacks are skipped for a fade that
     * was cancelled by a later show or hide.
     */
    var stateChangeListener: StateChangeListener? = null

    // 动画持续时间（毫秒）
    private val animationDuration = 200L

    // 保存上次有效值，用于比较和更新
    private var lastStartValue: Float = DEFAULT_START_FREQ
    /**
     * The last accepted pair: it is what rejected input falls back to, and what each end is
     * compared against.
     */
    private var lastEndValue: Float = DEFAULT_END_FREQ

    /**
     * Only stored and forwarded to the slider; typed values here are not rounded to it.
     */
    private var step = DEFAULT_FREQ_STEP

    /**
     * Bounds for typed values and for clamping in setSelectedRange; typed values equal to a bound
     * are accepted.
     */
    private var minValue = DEFAULT_MIN_FREQ
    private var maxValue = DEFAULT_MAX_FREQ

    /**
     * The field last validated; when a hide starts, the soft keyboard is hidden through this
     * field.
     */
    private var currentEditText: EditText

    /**
     * By default shows a short toast; set it to null to reject input silently.
     */
    var onCloseInputError: (() -> Unit)? = {
        AcToastUtils.showShortToast(context.getString(R.string.professional_check_invalide_reinput))
    }

    private val paint = Paint().apply {
        isAntiAlias = true
    }
    private var textSizeDp = DEFAULT_TEXT_SIZE_DP

    companion object {
        private const val TAG: String = "ProfessionControlSliderView"
        private const val DEFAULT_START_FREQ = 4000f
        private const val DEFAULT_END_FREQ = 8000f
        private const val DEFAULT_MIN_FREQ = 100f
        private const val DEFAULT_MAX_FREQ = 20000f
        private const val DEFAULT_FREQ_STEP = 1f
        private const val DEFAULT_LABEL_PADDING = 8f // dp
        private const val DEFAULT_TEXT_SIZE_DP = 14f // 默认文字大小（dp）
    }

    // dp转px（按弹窗缩放比例）
    private fun convertDpToPx(context: Context, dp: Float): Float {
        // Uses the same dialog scaling as the rest of the view, so label widths grow with the
        // scaled layout.
        return ProfessionalDialogPadScaler.scaleDp(context, dp).toFloat()
    }

    /**
     * 计算固定宽度标签的宽度（按5位数字计算）
     *
     * @return 标签宽度（像素）
     */
    private fun calculateFixedLabelWidth(): Float {
        // 设置画笔属性，转换dp为px
        paint.textSize = convertDpToPx(context, textSizeDp)

        // 以5个数字8计算宽度，加上两侧内边距
        val maxWidth = paint.measureText("8".repeat(5))
        // The result is the width of "88888" at the scaled text size plus 8 dp of padding on each
        // side, so five-digit values such as 20000 fit.
        return maxWidth + convertDpToPx(context, DEFAULT_LABEL_PADDING) * 2
    }

    /**
     * 设置输入框的宽度
     */
    private fun setEditTextWidth() {
        // Both fields get the same fixed width, truncated to whole pixels, so the layout does not
        // shift as the number of digits changes.
        val maxWidth = calculateFixedLabelWidth()
        // 保持范围值标签的宽度一致
        val params = binding.sliderInputStart.layoutParams
        val paramsEnd = binding.sliderInputEnd.layoutParams

        paramsEnd.width = maxWidth.toInt()
        params.width = maxWidth.toInt()
        binding.sliderInputStart.layoutParams = params
        binding.sliderInputEnd.layoutParams = paramsEnd
    }

    init {
        // Attached to this view, so the inflated layout becomes its only child.
        binding = ViewProfessionControlSlider2Binding.inflate(LayoutInflater.from(context), this, true)

        currentEditText = binding.sliderInputStart

        // 默认设置透明度为0
        alpha = 0f

        // Only the top two corners are rounded; the bottom corners stay square.
        background = createRoundCornerDrawable(context, 4f)

        setEditTextWidth()

        ProfessionalDialogPadScaler.scaleViewTree(this)

        // 设置输入框监听器
        setupEditTextListeners()

        // 拦截点击，防止点击穿透到下层视图
        setOnClickListener {
            // Having a click listener makes the panel consume taps; the call only records the
            // click for Sensors Data auto-tracking.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        LogUtil.d(TAG) { "ProfessionControlSliderView initialized" }
    }

    /**
     * 设置两个输入框的回车键监听器
     */
    private fun setupEditTextListeners() {
        // 设置开始频率输入框
        setupEditorActionListener(binding.sliderInputStart)
        // 设置结束频率输入框
        setupEditorActionListener(binding.sliderInputEnd)

        // 添加焦点变化监听，在失去焦点时也验证输入
        setupFocusChangeListener(binding.sliderInputStart)
        setupFocusChangeListener(binding.sliderInputEnd)
    }

    /**
     * 设置输入框的编辑器动作监听器
     */
    private fun setupEditorActionListener(editText: EditText) {
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideSoftInput(editText)
                // If the field had focus, clearFocus fires the focus listener, which already
                // validates; validating again here would show the error twice.
                val hadFocus = editText.hasFocus()
                editText.clearFocus()
                if (!hadFocus) {
                    validateAndUpdateValue(editText)
                }
                // Returning true consumes the Next and Done actions, so the keyboard does not move
                // focus on its own.
                true
            } else {
                false
            }
        }
    }

    /**
     * 设置输入框的焦点变化监听器
     */
    private fun setupFocusChangeListener(editText: EditText) {
        editText.setOnFocusChangeListener { _, gainFocus ->
            if (!gainFocus) {
                // 失去焦点时验证并更新值
                validateAndUpdateValue(editText)
            } else {
                // 获得焦点时将光标移到文本末尾
                post {
                    // Posted so that the cursor moves only after the focus change has finished.
                    editText.setSelection(editText.text.length)
                }
            }
        }
    }

    /**
     * 验证输入值并更新，处理边界值问题
     */
    private fun validateAndUpdateValue(editText: EditText) {
        // With bounds 100–20000 and a range of 4000–8000, typing 9000 in the start field gives a
        // range of 8000–9000. Typing 8000 there equals the end and is rejected, as are 50, an
        // empty field and "abc".
        val valueStr = editText.text.toString().trim()
        val isStartInput = editText == binding.sliderInputStart
        // Records the field so that hide can close the keyboard on it.
        currentEditText = editText

        // 空值处理，恢复到上一个有效值
        if (valueStr.isEmpty()) {
            restorePreviousValueAndNotify(isStartInput)
            return
        }

        try {
            val value = valueStr.toFloat()

            // 1. 检查值是否在范围内
            if (value < minValue || value > maxValue) {
                restorePreviousValueAndNotify(isStartInput)
                return
            }

            // 2. 检查值是否与另一端的值相同
            if ((isStartInput && value == lastEndValue) || (!isStartInput && value == lastStartValue)) {
                restorePreviousValueAndNotify(isStartInput)
                return
            }

            // 3. 处理开始值大于结束值的情况
            updateValuesWithBoundaryCheck(value, isStartInput)
            // Both fields are rewritten because a swap may have changed both ends; toInt
            // truncates, so 12.7 shows as 12 while 12.7 is kept.
            binding.sliderInputStart.setText(lastStartValue.toInt().toString())
            binding.sliderInputEnd.setText(lastEndValue.toInt().toString())

            // 4. 更新滑块位置并通知监听器
            binding.frequencyRangeSlider.setSelectedRange(lastStartValue, lastEndValue)
            // Reached only for accepted input; restores never notify the range listener.
            onRangeSelectedListener?.invoke(Pair(lastStartValue, lastEndValue))

        } catch (e: NumberFormatException) {
            restorePreviousValueAndNotify(isStartInput)
        }
    }

    /**
     * 恢复上一个有效值并通知输入错误
     */
    private fun restorePreviousValueAndNotify(isStartInput: Boolean) {
        // Only the edited field is reset; the other field and the slider are left as they were.
        val currentValue = if (isStartInput) binding.sliderInputStart else binding.sliderInputEnd
        currentValue.setText(if (isStartInput) lastStartValue.toInt().toString() else lastEndValue.toInt().toString())

        // 光标移到文本末尾
        currentValue.setSelection(currentValue.text.length)
        onCloseInputError?.invoke()
    }

    /**
     * 更新值并应用边界检查
     */
    private fun updateValuesWithBoundaryCheck(inputValue: Float, isStartInput: Boolean) {
        // Ends swap rather than being rejected: with a range of 4000–8000, an end input of 3000
        // gives a range of 3000–4000.
        if (isStartInput) {
            lastStartValue = inputValue
            if (lastStartValue > lastEndValue) {
                lastStartValue = lastEndValue
                lastEndValue = inputValue
            }
        } else {
            lastEndValue = inputValue
            if (lastEndValue < lastStartValue) {
                lastEndValue = lastStartValue
                lastStartValue = inputValue
            }
        }
    }

    /**
     * 创建平滑动画器
     */
    private fun createSmoothAnimator(targetAlpha: Float, isShow: Boolean): ValueAnimator {
        // 计算动画距离
        val currentAlpha = alpha
        // The duration scales with the distance still to fade: hiding from alpha 0.4 takes 80 ms,
        // a full fade takes 200 ms, and starting at the target takes 0 ms.
        val alphaChange = Math.abs(targetAlpha - currentAlpha)

        // 根据动画距离调整持续时间
        val adjustedDuration = (animationDuration * alphaChange).toLong()

        // 创建动画
        return ValueAnimator.ofFloat(currentAlpha, targetAlpha).apply {
            duration = adjustedDuration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                alpha = animator.animatedValue as Float
            }
            // 添加监听器来处理状态变化
            addListener(object : Animator.AnimatorListener {
                // ValueAnimator.cancel calls onAnimationCancel and then onAnimationEnd; this flag
                // stops a superseded fade from changing isCurrentlyShowing or firing end
                // callbacks.
                private var isCancelled = false

                override fun onAnimationStart(animation: Animator) {
                    isCancelled = false
                    isAnimating = true

                    // The fields are enabled as soon as a show starts, and disabled as soon as a
                    // hide starts, so the panel takes no input while it fades out.
                    if (isShow) {
                        // 开始显示
                        setChildrenEnabled(true)
                        stateChangeListener?.onShowStart()
                    } else {
                        // 开始隐藏
                        setChildrenEnabled(false)
                        KeyboardUtils.hideSoftInput(currentEditText)
                        stateChangeListener?.onHideStart()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (isCancelled) return

                    isAnimating = false
                    // Snaps alpha to the exact target in case the last animation frame stopped
                    // short of it.
                    alpha = targetAlpha

                    if (isShow) {
                        // 显示动画结束
                        isCurrentlyShowing = true
                        stateChangeListener?.onShowEnd()
                    } else {
                        // 隐藏动画结束
                        isCurrentlyShowing = false
                        stateChangeListener?.onHideEnd()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    isCancelled = true
                    isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * 设置频率范围
     */
    fun setFrequencyRange(min: Float, max: Float) {
        // The current range is not re-clamped; the new bounds apply only to later input and to
        // later calls to setSelectedRange.
        minValue = min
        maxValue = max
        binding.frequencyRangeSlider.setFrequencyRange(min, max)
    }

    /**
     * 设置选定的范围
     */
    fun setSelectedRange(start: Float, end: Float) {
        // coerceIn throws IllegalArgumentException if minValue is greater than maxValue. With
        // bounds 100–20000, a call of (25000, 500) gives a range of 500–20000, and the range
        // listener is not called.
        lastStartValue = start.coerceIn(minValue, maxValue)
        lastEndValue = end.coerceIn(minValue, maxValue)

        // 确保开始值不大于结束值
        if (lastStartValue > lastEndValue) {
            val temp = lastStartValue
            lastStartValue = lastEndValue
            lastEndValue = temp
        }

        // 更新滑块和EditText
        binding.sliderInputStart.setText(lastStartValue.toInt().toString())
        binding.sliderInputEnd.setText(lastEndValue.toInt().toString())
        binding.frequencyRangeSlider.setSelectedRange(lastStartValue, lastEndValue)
    }

    /**
     * 设置输入的值外显到edit上
     */
    fun setEditTextValues(startValue: Float, endValue: Float) {
        // Unlike setSelectedRange, this does not clamp or reorder the values and does not move the
        // slider, yet later validation compares input against these values.
        lastStartValue = startValue
        lastEndValue = endValue
        binding.sliderInputStart.setText(startValue.toInt().toString())
        binding.sliderInputEnd.setText(endValue.toInt().toString())
    }

    /**
     * 设置步长
     */
    fun setStep(step: Float) {
        this.step = step
        binding.frequencyRangeSlider.setStep(step)
    }

    /**
     * 检查当前是否处于显示状态
     *
     * @return 显示动画完成后返回true；隐藏动画完成后返回false
     */
    fun isShow(): Boolean {
        // Stays false during a show fade until it ends, and stays true during a hide fade until it
        // ends.
        return isCurrentlyShowing
    }

    // 当前动画器引用
    private var currentAnimator: ValueAnimator? = null
    private var isAnimating = false

    /**
     * 显示视图
     */
    fun show() {
        // 取消当前正在进行的动画
        currentAnimator?.cancel()

        // 创建新的显示动画
        currentAnimator = createSmoothAnimator(1f, true)
        currentAnimator?.start()
    }

    /**
     * 隐藏视图
     */
    fun hide() {
        // 取消当前正在进行的动画
        currentAnimator?.cancel()

        // 创建新的隐藏动画
        currentAnimator = createSmoothAnimator(0f, false)
        currentAnimator?.start()
    }

    private fun setChildrenEnabled(enabled: Boolean) {
        // Only FrameLayout children are visited; other container types get the flag but their
        // children do not.
        fun setViewEnabled(view: View, enabled: Boolean) {
            view.isEnabled = enabled
            if (view is FrameLayout) {
                for (i in 0 until view.childCount) {
                    setViewEnabled(view.getChildAt(i), enabled)
                }
            }
        }
        setViewEnabled(this, enabled)
    }

    private fun createRoundCornerDrawable(context: Context, cornerRadius: Float): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ContextCompat.getColor(context, com.syralix.larkc1.c6201.R.color.profession_control_adjust_pop_bg))

            // Scaled like the other dp values; each pair that follows gives the x and y radius of
            // one corner.
            val scaledRadius = ProfessionalDialogPadScaler.scaleDp(context, cornerRadius).toFloat()
            cornerRadii = floatArrayOf(
                scaledRadius, scaledRadius,  // 左上
                scaledRadius, scaledRadius,  // 右上
                0f, 0f,  // 右下
                0f, 0f   // 左下
            )
        }
    }
}
