package com.syralix.sound.ui_component.equalizer.control

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import androidx.core.content.ContextCompat
import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.util.dp

/**
 * 支持动画的自定义阴影 HorizontalScrollView
 *
 * 功能特性：
 * 1. 平滑过渡动画：阴影显示/隐藏时带淡入淡出动画效果
 * 2. 动态显示/隐藏：根据滚动位置自动控制阴影显示状态
 * 3. 可配置阴影：支持自定义左右阴影 Drawable、宽度、动画时长
 * 4. 开启/关闭控制：可通过 XML 或代码单独控制左右阴影的显示
 * 5. 自动绘制：在子视图上层自动绘制阴影，不影响子视图布局
 *
 * @param context 上下文
 * @param attrs 属性集
 * @param defStyleAttr 样式属性
 */
class HlShadowHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    // 阴影 Drawable（通过 XML 属性或代码设置）
    private var leftShadowDrawable: Drawable? = null
    private var rightShadowDrawable: Drawable? = null

    // 阴影当前的 Alpha 值（0.0 - 1.0），用于控制阴影透明度
    private var leftShadowAlpha = 0f
    private var rightShadowAlpha = 0f

    // 阴影目标的 Alpha 值（0.0 - 1.0），动画的结束值
    private var leftShadowTargetAlpha = 0f
    private var rightShadowTargetAlpha = 0f

    // 阴影统一宽度（单位：像素），默认 150dp
    private var shadowWidth: Float = context.dp(150f)

    // 阴影动画时长（单位：毫秒，默认 200ms）
    private var shadowAnimDuration = 200

    // 左右阴影启用状态（控制阴影是否根据滚动状态显示）
    private var leftShadowEnabled = true
    private var rightShadowEnabled = true

    // 阴影动画器（用于控制渐变动画）
    private var leftShadowAnimator: ValueAnimator? = null
    private var rightShadowAnimator: ValueAnimator? = null

    // 首次加载期间不使用动画，直到发生水平滚动
    private var isInitialLoad = true

    init {
        // 从 XML 属性中解析配置参数
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.HlShadowHorizontalScrollView, 0, 0
            )
            parseAttributes(typedArray)
            typedArray.recycle()
        }
        // 如果没有设置 Drawable，使用默认的阴影 Drawable
        setDefaultDrawablesIfNeeded()
        // 初始化父类 ScrollView 的配置
        setupScrollView()
    }

    /**
     * 从 XML 属性中解析配置参数
     * @param typedArray 包含 XML 属性值的数组
     */
    private fun parseAttributes(typedArray: TypedArray) {
        // 读取左阴影 Drawable（XML 属性：leftShadowDrawable）
        leftShadowDrawable =
            typedArray.getDrawable(R.styleable.HlShadowHorizontalScrollView_leftShadowDrawable)
        // 读取右阴影 Drawable（XML 属性：rightShadowDrawable）
        rightShadowDrawable =
            typedArray.getDrawable(R.styleable.HlShadowHorizontalScrollView_rightShadowDrawable)
        // 读取阴影宽度（XML 属性：shadowWidth，默认 150dp）
        shadowWidth = typedArray.getDimension(
            R.styleable.HlShadowHorizontalScrollView_shadowWidth,
            shadowWidth
        )
        // 读取阴影动画时长（XML 属性：shadowAnimDuration，默认 200ms）
        shadowAnimDuration = typedArray.getInteger(
            R.styleable.HlShadowHorizontalScrollView_shadowAnimDuration,
            shadowAnimDuration
        )
        // 读取左阴影启用状态（XML 属性：leftShadowEnabled）
        leftShadowEnabled = typedArray.getBoolean(
            R.styleable.HlShadowHorizontalScrollView_leftShadowEnabled, leftShadowEnabled
        )
        // 读取右阴影启用状态（XML 属性：rightShadowEnabled）
        rightShadowEnabled = typedArray.getBoolean(
            R.styleable.HlShadowHorizontalScrollView_rightShadowEnabled, rightShadowEnabled
        )
        // 校验并设置默认 Drawable
        setDefaultDrawablesIfNeeded()
    }

    /**
     * 设置默认的阴影 Drawable（从 drawable 资源中获取）
     */
    private fun setDefaultDrawablesIfNeeded() {
        // 左阴影默认 Drawable
        if (leftShadowDrawable == null) {
            leftShadowDrawable = ContextCompat.getDrawable(
                context, R.drawable.shape_horizontal_scroll_shadow_left
            )
        }
        // 右阴影默认 Drawable
        if (rightShadowDrawable == null) {
            rightShadowDrawable = ContextCompat.getDrawable(
                context, R.drawable.shape_horizontal_scroll_shadow_right
            )
        }
    }

    /**
     * 初始化父类 ScrollView 的配置（禁用过度滚动、启用硬件加速）
     */
    private fun setupScrollView() {
        // 禁用过度滚动效果
        overScrollMode = OVER_SCROLL_NEVER
        // 启用硬件加速图层
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    /**
     * 滚动变化回调（核心：触发阴影状态更新）
     * @param l 新的水平滚动位置
     * @param t 新的垂直滚动位置
     * @param oldl 旧的水平滚动位置
     * @param oldt 旧的垂直滚动位置
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Animation stays off only until the first real horizontal scroll, so shadows for the
        // initial layout appear without fading.
        if (isInitialLoad && l != oldl) {
            isInitialLoad = false
        }
        updateShadowVisibility()
    }

    /**
     * 尺寸变化回调（处理初始加载、布局变化等场景）
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 使用 post() 在布局完成后再计算阴影
        post { updateShadowVisibility() }
    }

    /**
     * 计算并更新阴影显示状态（根据滚动位置判断是否显示左右阴影）
     */
    private fun updateShadowVisibility() {
        // 获取第一个子视图（ScrollView 只能有一个子视图）
        val child = getChildAt(0) ?: return
        // 内容实际宽度（子视图宽度）
        val contentWidth = child.width
        // 视图可视宽度（ScrollView 宽度）
        val visibleWidth = width
        // 当前水平滚动位置（scrollX 是 ScrollView 原点在内容中的坐标）
        val scrollX = scrollX
        val maxScrollDistance = getMaxScrollDistance()

        // 情况1：内容宽度 ≤ 可视宽度（无需滚动，隐藏所有阴影）
        if (contentWidth <= visibleWidth) {
            // Both shadows are hidden when nothing can scroll, whatever the enabled flags are.
            animateShadow(true, 0f, !isInitialLoad)  // 隐藏左阴影
            animateShadow(false, 0f, !isInitialLoad) // 隐藏右阴影
            return
        }

        // 阴影显示条件
        val showLeftShadow = leftShadowEnabled && scrollX > 0
        // With scrollX at the right end, the right shadow hides; maxScrollDistance is clamped to 0
        // or more.
        val showRightShadow = rightShadowEnabled && scrollX < maxScrollDistance

        val shouldAnimate = !isInitialLoad

        // 左阴影控制（scrollX > 0 表示已滚动，需显示）
        animateShadow(true, if (showLeftShadow) 1f else 0f, shouldAnimate)
        // 右阴影控制（scrollX < maxScrollDistance 表示未滚动到最右侧）
        animateShadow(false, if (showRightShadow) 1f else 0f, shouldAnimate)
    }

    /**
     * 计算水平最大可滚动距离（内容宽度 - 可视宽度）
     * @return 最大滚动距离（像素），若小于0则返回0
     */
    private fun getMaxScrollDistance(): Int {
        val child = getChildAt(0) ?: return 0
        // maxScrollDistance = 内容宽度 - 可视宽度，确保非负
        return maxOf(0, child.width - width)
    }

    /**
     * 执行阴影动画（从当前 Alpha 值过渡到目标 Alpha 值）
     * @param isLeft 是否为左阴影（true=左，false=右）
     * @param targetAlpha 目标 Alpha 值（0.0=隐藏，1.0=完全显示）
     * @param useAnimation 是否使用动画
     */
    private fun animateShadow(isLeft: Boolean, targetAlpha: Float, useAnimation: Boolean = true) {
        // 获取当前 Alpha 值和目标 Alpha 值
        val currentAlpha = if (isLeft) leftShadowAlpha else rightShadowAlpha
        // Compares against the target, not the current alpha, so repeated scroll events while a
        // fade runs do not restart it.
        val currentTargetAlpha = if (isLeft) leftShadowTargetAlpha else rightShadowTargetAlpha

        // 若目标与当前一致，无需动画
        if (targetAlpha == currentTargetAlpha) return

        // 更新目标 Alpha 值
        if (isLeft) leftShadowTargetAlpha = targetAlpha else rightShadowTargetAlpha = targetAlpha

        // 取消之前的动画（避免多个动画叠加）
        if (isLeft) leftShadowAnimator?.cancel() else rightShadowAnimator?.cancel()

        // 如果不使用动画，直接设置Alpha值
        if (!useAnimation) {
            // An immediate jump still needs a redraw because alpha is read only in dispatchDraw.
            if (isLeft) leftShadowAlpha = targetAlpha else rightShadowAlpha = targetAlpha
            invalidate()
            return
        }

        // 创建渐变动画（0.0 → 1.0 或 1.0 → 0.0）
        val animator = ValueAnimator.ofFloat(currentAlpha, targetAlpha).apply {
            duration = shadowAnimDuration.toLong()
            addUpdateListener { animation ->
                val alpha = animation.animatedValue as Float
                // 更新当前 Alpha 值
                if (isLeft) leftShadowAlpha = alpha else rightShadowAlpha = alpha
                // 触发重绘（更新阴影透明度）
                invalidate()
            }
        }

        // 保存动画器引用（便于后续取消）
        if (isLeft) leftShadowAnimator = animator else rightShadowAnimator = animator
        animator.start()
    }

    /**
     * 绘制阴影（在父类绘制完成后叠加阴影，避免被遮挡）
     * @param canvas 画布
     */
    override fun dispatchDraw(canvas: Canvas) {
        // 先调用父类的 dispatchDraw，绘制子视图等内容
        super.dispatchDraw(canvas)
        // 保存画布状态（后续会修改画布坐标）
        val saveCount = canvas.save()
        // 校准画布坐标：将原点移动到当前滚动位置（确保阴影绘制逻辑统一）
        canvas.translate(scrollX.toFloat(), 0f)
        // 绘制左右阴影
        drawLeftShadow(canvas)
        // Drawn after the children so the shadows overlay the content.
        drawRightShadow(canvas)
        // 恢复画布状态（避免影响后续绘制）
        canvas.restoreToCount(saveCount)
    }

    /**
     * 绘制左阴影（从视图左侧边缘向内绘制）
     * @param canvas 画布（已校准坐标）
     */
    private fun drawLeftShadow(canvas: Canvas) {
        // 若 Alpha 值 ≤ 0 或 Drawable 为空，无需绘制
        if (leftShadowAlpha <= 0f || leftShadowDrawable == null) return

        // 阴影宽度（转换为整数，用于 Drawable 边界设置）
        val shadowWidthInt = shadowWidth.toInt()
        // 设置 Drawable 的透明度（0-255）
        leftShadowDrawable?.alpha = (255 * leftShadowAlpha).toInt()
        // 设置 Drawable 的绘制边界：从 (0,0) 到 (阴影宽度, 视图高度)
        leftShadowDrawable?.setBounds(0, 0, shadowWidthInt, height)
        // 绘制阴影 Drawable
        leftShadowDrawable?.draw(canvas)
    }

    /**
     * 绘制右阴影（从视图右侧边缘向内绘制）
     * @param canvas 画布（已校准坐标）
     */
    private fun drawRightShadow(canvas: Canvas) {
        // 若 Alpha 值 ≤ 0 或 Drawable 为空，无需绘制
        if (rightShadowAlpha <= 0f || rightShadowDrawable == null) return

        // 阴影宽度（转换为整数）
        val shadowWidthInt = shadowWidth.toInt()
        // 设置 Drawable 的透明度
        rightShadowDrawable?.alpha = (255 * rightShadowAlpha).toInt()
        // 设置 Drawable 的绘制边界：从 (视图宽度 - 阴影宽度, 0) 到 (视图宽度, 视图高度)
        rightShadowDrawable?.setBounds(width - shadowWidthInt, 0, width, height)
        // 绘制阴影 Drawable
        rightShadowDrawable?.draw(canvas)
    }

    // ------------------------------- 对外提供的 API（可通过代码动态配置）-------------------------------
    /**
     * 设置左阴影 Drawable（动态替换阴影样式）
     * @param drawable 新的阴影 Drawable
     */
    fun setLeftShadowDrawable(drawable: Drawable?) {
        leftShadowDrawable = drawable
        // A visibility update alone does not redraw when the target alpha is unchanged, so a new
        // drawable may appear only on the next draw.
        updateShadowVisibility() // 触发阴影状态更新
    }

    /**
     * 设置右阴影 Drawable（动态替换阴影样式）
     * @param drawable 新的阴影 Drawable
     */
    fun setRightShadowDrawable(drawable: Drawable?) {
        rightShadowDrawable = drawable
        updateShadowVisibility() // 触发阴影状态更新
    }

    /**
     * 设置阴影统一宽度
     * @param width 阴影宽度（单位：像素）
     */
    fun setShadowWidth(width: Float) {
        shadowWidth = width
        updateShadowVisibility() // 触发阴影状态更新
    }

    /**
     * 设置阴影动画时长
     * @param duration 动画时长（单位：毫秒）
     */
    fun setShadowAnimDuration(duration: Int) {
        // Affects only animators created after this call.
        shadowAnimDuration = duration
    }

    /**
     * 控制左阴影的显示状态（启用/禁用）
     * @param enabled true=启用（根据滚动状态显示），false=禁用（始终隐藏）
     */
    fun setLeftShadowEnabled(enabled: Boolean) {
        // Only an actual change recomputes visibility; disabling fades the shadow out at its next
        // update.
        if (leftShadowEnabled != enabled) {
            leftShadowEnabled = enabled
            updateShadowVisibility() // 重新计算阴影可见性
        }
    }

    /**
     * 控制右阴影的显示状态（启用/禁用）
     * @param enabled true=启用（根据滚动状态显示），false=禁用（始终隐藏）
     */
    fun setRightShadowEnabled(enabled: Boolean) {
        if (rightShadowEnabled != enabled) {
            rightShadowEnabled = enabled
            updateShadowVisibility() // 重新计算阴影可见性
        }
    }

    /**
     * 获取当前左阴影 Drawable
     */
    fun getLeftShadowDrawable(): Drawable? = leftShadowDrawable

    /**
     * 获取当前右阴影 Drawable
     */
    fun getRightShadowDrawable(): Drawable? = rightShadowDrawable

    /**
     * 获取当前阴影宽度（单位：像素）
     */
    fun getShadowWidth(): Float = shadowWidth

    /**
     * 获取阴影动画时长（单位：毫秒）
     */
    fun getShadowAnimDuration(): Int = shadowAnimDuration

    /**
     * 获取左阴影启用状态
     */
    fun isLeftShadowEnabled(): Boolean = leftShadowEnabled

    /**
     * 获取右阴影启用状态
     */
    fun isRightShadowEnabled(): Boolean = rightShadowEnabled

    /**
     * 取消并释放阴影动画
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Running animators are cancelled so their listeners stop invalidating a detached view.
        leftShadowAnimator?.cancel()
        rightShadowAnimator?.cancel()
        leftShadowAnimator = null
        rightShadowAnimator = null
    }
}
