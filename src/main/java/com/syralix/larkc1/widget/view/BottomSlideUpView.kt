/*
 * A ConstraintLayout panel that slides up from below its own position while fading in, and slides
 * back down while fading out, drawn with rounded top corners and an elevation shadow. It starts
 * GONE with alpha 0. show() makes it visible and posts its animation so that height is known,
 * while hide() animates down by its own height, then sets GONE and calls the dismiss listener.
 * Both methods share currentAnimator and isAnimating, so either call cancels the running animation
 * and starts from the current translationY and alpha. The styling setters rebuild the
 * GradientDrawable background from backgroundColor and cornerRadius.
 */
package com.syralix.larkc1.widget.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.DecelerateInterpolator

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.syralix.larkc1.shared_resource.R

class BottomSlideUpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Duration in milliseconds, used by both show() and hide(); a change applies from the next
     * animation started.
     */
    private var animationDuration = 200L
    private var onDismissListener: (() -> Unit)? = null

    private var currentAnimator: AnimatorSet? = null
    /**
     * Lets show() and hide() run while visibility already matches their target, so a reverse call
     * during an animation is not ignored.
     */
    private var isAnimating = false

    /**
     * Colour and pixel radius are kept so that updateBackground can rebuild the drawable whenever
     * either one changes.
     */
    private var backgroundColor = 0
    private var cornerRadius = 0f

    init {
        // 初始化设置
        visibility = GONE
        // A resting state of translationY 0 with alpha 0 is what show() treats as "start from
        // fully below".
        alpha = 0f

        // 设置默认圆角
        cornerRadius = resources.getDimension(R.dimen.common_16dp)
        backgroundColor = ContextCompat.getColor(context, com.syralix.larkc1.R.color.white)

        // 设置圆角背景
        updateBackground()

        // 设置elevation（阴影高度）来模拟阴影效果
        val elevation = 8f * resources.displayMetrics.density
        // 8dp converted to pixels; at density 2.0 this is 16px.
        ViewCompat.setElevation(this, elevation)

        // 设置Outline以支持阴影效果
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline rounds all four corners and reads cornerRadius each time it is
                // requested, which is why setCornerRadius calls invalidateOutline.
                outline.setRoundRect(
                    0, 0, view.width, view.height,
                    cornerRadius
                )
            }
        }
        // 禁用剪裁，让elevation的阴影能够正常显示
        clipToOutline = false
        clipToPadding = false
        clipChildren = false

        val density = resources.displayMetrics.density
    }

    /**
     * 创建带圆角的背景
     */
    private fun createRoundedBackground(color: Int, radius: Float): GradientDrawable {
        // cornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left; only the top pairs are non-zero.
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            // 设置顶部两个角的圆角，底部为0
            cornerRadii = floatArrayOf(
                radius, radius, // 左上角
                radius, radius, // 右上角
                0f, 0f, // 右下角
                0f, 0f  // 左下角
            )
        }
    }

    /**
     * 更新背景
     */
    private fun updateBackground() {
        background = createRoundedBackground(backgroundColor, cornerRadius)
    }

    /**
     * 设置背景颜色
     */
    fun setBackground(@ColorInt color: Int) {
        // Takes a colour value, not a resource id, and keeps the current corner radius.
        backgroundColor = color
        updateBackground()
    }

    /**
     * 设置圆角半径（dp）
     */
    fun setCornerRadius(dp: Float) {
        // The dp value is scaled to pixels; for example, 12dp at density 3.0 gives 36px.
        cornerRadius = dp * resources.displayMetrics.density
        updateBackground()
        // 更新Outline以支持圆角和阴影
        invalidateOutline()
    }

    /**
     * 设置阴影高度（dp），模拟阴影效果
     */
    fun setElevation1(dp: Float) {
        // Replaces the 8dp elevation set in init.
        val elevation = dp * resources.displayMetrics.density
        ViewCompat.setElevation(this, elevation)
    }

    /**
     * 显示视图（带动画）
     * 从底部滑入并显示
     */
    fun show() {
        // Returns early only when the panel is shown and idle; during a hide animation visibility
        // is still VISIBLE but isAnimating is true, so show() reverses it.
        if (visibility == VISIBLE && !isAnimating) return

        // 取消之前的动画
        currentAnimator?.cancel()

        // 确保视图可见
        visibility = VISIBLE
        // Set before posting, so a hide() that runs before the posted block sees an animation in
        // progress.
        isAnimating = true

        // 等待布局完成后再执行动画
        post {
            // 获取起始位置（如果设置了translationY则使用，否则从底部外开始）
            val startY = if (translationY == 0f && alpha == 0f) {
                height.toFloat()
            } else {
                translationY
            }

            // 获取起始透明度
            val startAlpha = alpha

            // 创建从底部滑入的动画：从startY滑到0
            val slideAnimator = ObjectAnimator.ofFloat(this, "translationY", startY, 0f)

            // 创建alpha动画
            val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", startAlpha, 1f)

            // 组合动画
            val animatorSet = AnimatorSet().apply {
                // Both properties share one duration and one decelerating curve, so slide and fade
                // finish together.
                playTogether(slideAnimator, alphaAnimator)
                duration = animationDuration
                interpolator = DecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Visibility stays VISIBLE; only the animation state is cleared.
                        isAnimating = false
                        currentAnimator = null
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        isAnimating = false
                    }
                })
            }

            animatorSet.start()
            currentAnimator = animatorSet
        }
    }

    /**
     * 隐藏视图（带动画）
     * 从当前位置滑出到底部并隐藏
     */
    fun hide() {
        // Already hidden and idle, so there is nothing to animate.
        if (visibility == GONE && !isAnimating) return

        // 取消之前的动画
        currentAnimator?.cancel()

        isAnimating = true

        // 获取起始位置
        val startY = translationY
        // The slide distance equals the panel's own height; before the first layout height is 0,
        // so the panel only fades.
        val endY = height.toFloat()

        // 获取起始透明度
        val startAlpha = alpha

        // 创建滑出到底部的动画
        val slideAnimator = ObjectAnimator.ofFloat(this, "translationY", startY, endY)

        // 创建alpha动画
        val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", startAlpha, 0f)

        // 组合动画
        val animatorSet = AnimatorSet().apply {
            playTogether(slideAnimator, alphaAnimator)
            duration = animationDuration
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // GONE is set only after the slide-out finishes, and before the listener is
                    // called.
                    visibility = GONE
                    isAnimating = false
                    currentAnimator = null
                    onDismissListener?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimating = false
                }
            })
        }

        animatorSet.start()
        currentAnimator = animatorSet
    }

    /**
     * 设置底部外边距（dp）
     */
    fun setBottomMargin(dp: Int) {
        // Scaled and truncated; 10dp at density 2.625 gives 26px.
        val marginPx = (dp * resources.displayMetrics.density).toInt()
        (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            bottomMargin = marginPx
            // Reassigning layoutParams applies the margin through a new layout pass; nothing
            // happens when the params are null or not MarginLayoutParams.
            layoutParams = this
        }
    }

    /**
     * 设置动画时长
     */
    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
    }

    /**
     * 检查视图是否显示
     */
    fun isShowing(): Boolean {
        // Also true while hide() is animating, because GONE is set only when that animation ends.
        return visibility == VISIBLE
    }
    /**
     * 设置隐藏完成后的回调
     */
    fun setOnDismissListener(listener: (() -> Unit)?) {
        // Passing null removes the callback.
        this.onDismissListener = listener
    }

}
