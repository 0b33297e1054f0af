/*
 * A loading overlay that spins its image without end and, after a delay, calls onFinishListener
 * unless the timer is cleared first. The handler and finishRunnable form one shared timer.
 * startAnim and show re-arm it, while hide and stopAnim remove it. show cancels any fade and makes
 * the view fully visible again. hide fades alpha to zero, then sets the view GONE and pauses the
 * spin. Detaching stops both animators and the timer and drops the binding, which is why every
 * later binding access is null-safe.
 */
package com.syralix.application.common.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.syralix.application.common.R
import com.syralix.application.common.databinding.LoadingDialogViewBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HlLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Inflated straight into this FrameLayout. It is nulled in onDetachedFromWindow.
     */
    private var mBinding: LoadingDialogViewBinding? = LoadingDialogViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Bound to the main looper, so finishRunnable always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var objectAnimatorLoading: ObjectAnimator? = null
    /**
     * Reads onFinishListener when it fires, so a listener set after construction but before the
     * delay ends is still called.
     */
    private val finishRunnable = Runnable { onFinishListener?.invoke() }

    /**
     * Used by the init-time timer and by startAnim() when it re-arms the timer; set from the
     * loading_bottom_finish_delay attribute.
     */
    private var finishDelay = DELAY //剩余多久会提示异常文案
    /**
     * Kept so that startAnim can decide later whether to re-arm the timer.
     */
    private var autoFinish = true
    var onFinishListener: (() -> Unit)? = null

    init {
        // Stays false when attrs is null, so no timer is posted at init even though autoFinish is
        // true; the first startAnim or show arms it.
        var clickable = false
        attrs?.let {   //1.初始化自定义属性的值
            val arr = context.obtainStyledAttributes(it, R.styleable.HlLoadingView, 0, 0)
            //底部文字
            val content: String? = arr.getString(R.styleable.HlLoadingView_loading_bottom_text)
            content?.let { value ->
                mBinding?.loadingMsg?.text = value
            }
            //提示异常文案显示时间
            finishDelay = arr.getInt(R.styleable.HlLoadingView_loading_bottom_finish_delay, DELAY.toInt()).toLong()
            //是否自动关闭loading
            clickable = arr.getBoolean(R.styleable.HlLoadingView_loading_bottom_auto_finish, true)
            autoFinish = clickable

            val showText: Boolean = arr.getBoolean(R.styleable.HlLoadingView_loading_show_bottom_text, true)
            mBinding?.loadingMsg?.visibility = if (showText) View.VISIBLE else View.GONE

            // This runs after the showText line, so showContent=false hides the message even when
            // showText is true, and showContent=true makes it visible again.
            val showContent: Boolean = arr.getBoolean(R.styleable.HlLoadingView_loading_show_content, true)
            mBinding?.ivLoading?.visibility = if (showContent) View.VISIBLE else View.GONE
            mBinding?.loadingMsg?.visibility = if (showContent) View.VISIBLE else View.GONE

            // getDimension already returns pixels. The value is truncated, and left, right and
            // bottom padding are reset to 0.
            val paddingTop = arr.getDimension(R.styleable.HlLoadingView_loading_padding_top, 0f)
            mBinding?.root?.setPadding(0, paddingTop.toInt(), 0, 0)

            arr.recycle() //只要调用了obtainStyledAttributes方法，必须对应的调用recycle()方法
        }
        // 2.初始化动画
        objectAnimatorLoading = ObjectAnimator.ofFloat(mBinding!!.ivLoading, "rotation", 0F, 360F)
        objectAnimatorLoading?.apply {
            interpolator = LinearInterpolator()
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            start()
        }
        // 3.初始化自动关闭
        if (clickable) {
            handler.postDelayed(finishRunnable, finishDelay)
        }

        // Having a click listener makes the overlay consume taps.
        setOnClickListener {
            //消费点击事件，避免穿透到下层
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        isClickable = true
    }

    fun startAnim() {
        handler.apply {
            // Removing first keeps repeated calls from stacking timers; only the latest
            // window can fire.
            removeCallbacks(finishRunnable)
            if (autoFinish) postDelayed(finishRunnable, finishDelay)
        }
        objectAnimatorLoading?.start()
        isClickable = true
    }

    fun pauseAnim() {
        // Once not clickable, the overlay stops consuming taps while it is hidden.
        isClickable = false
        objectAnimatorLoading?.pause()
    }

    fun stopAnim() {
        handler.removeCallbacks(finishRunnable)
        objectAnimatorLoading?.cancel()
        // Nulling the animator means a later startAnim or show only re-arms the timer and can no
        // longer restart the spin.
        objectAnimatorLoading = null
        hideAnim?.cancel()
        hideAnim = null
    }

    private var hideAnim: ValueAnimator? = null

    fun show() {
        // Listeners are removed before cancel because Animator.cancel() also fires onAnimationEnd,
        // which would set the view GONE just after show makes it visible.
        hideAnim?.removeAllListeners()
        hideAnim?.cancel()
        hideAnim = null
        alpha = 1.0f
        visibility = View.VISIBLE
        startAnim()
    }

    fun hide() {
        isClickable = false
        handler.removeCallbacks(finishRunnable) //移除 loading 超时处理逻辑
        // A second hide while the fade is running leaves that fade alone, but the timer removal
        // above still happens.
        if (hideAnim != null && hideAnim?.isRunning == true) {
            return
        }

        // The fade starts from the current alpha, so hiding at alpha 0.6 fades 0.6 to 0 over 400
        // ms.
        hideAnim = ValueAnimator.ofFloat(alpha, 0.0f).apply {
            interpolator = DecelerateInterpolator()
            duration = 400
            repeatCount = 0
            addUpdateListener {
                alpha =  it.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // Reached only when the fade completes or is cancelled with its listener still
                // attached.
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                    pauseAnim()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnim()
        mBinding = null
    }

    companion object {
        private const val DELAY : Long = 15000
    }

}
