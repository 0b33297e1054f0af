/*
 * Shows one app-wide toast-like message as a non-touchable PopupWindow centred on an activity's
 * decor view, optionally with a success or failure icon, and dims that activity while it is
 * visible. Callers chain makeText, which sets text, icon and duration, and then call show, which
 * schedules mRunnable to dismiss the panel after 2000 or 3500 ms. All state lives in the singleton
 * and carries over between calls. A different context causes the panel and binding to be rebuilt,
 * and the panel's dismiss listener restores the window and resets mShowing and mPanel. Only an
 * Activity context can show anything.
 */
package com.syralix.larkc1.widget

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.syralix.larkc1.R
import com.syralix.larkc1.databinding.HltoastBinding
import com.syralix.util.LogUtil
import java.lang.ref.WeakReference

/**
 * 自定义吐丝
 *
 */
object HlToast {
    private const val TAG = "HlToast"
    const val LENGTH_SHORT: Int = 0
    const val LENGTH_LONG: Int = 1

    const val MODE_NORMAL: Int = 0// 普通模式
    const val MODE_SUCCESS: Int = 1// 成功模式（显示成功图标）
    const val MODE_FAILED: Int = 2// 失败模式（显示失败图标）

    /**
     * Held weakly so the singleton does not keep an activity alive; once it is cleared, the dim
     * methods do nothing, getParentView returns null and setIcon sets no icon.
     */
    private var mContextRef: WeakReference<Context>? = null

    private var mIconDimen = 0// 图标大小
    /**
     * Replaced on every createPanel call; setIcon and setText read it, so they must run only after
     * makeText has created a panel.
     */
    private lateinit var mBinding: HltoastBinding
    private var mPanel: PopupWindow? = null// 主面板
    private var mDisplayMode = 0 // 显示模式
    private var mDuration = 0 // 显示时长（LENGTH_SHORT／LENGTH_LONG）
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Stops show from calling showAtLocation again on a panel that is already visible; only the
     * dismiss listener clears it.
     */
    @Volatile
    private var mShowing = false

    /**
     * A single shared instance, so removeCallbacks can cancel a pending dismissal before a new one
     * is posted.
     */
    private val mRunnable = Runnable {
        LogUtil.d(TAG) { "Panel dismiss" }
        mPanel?.dismiss()
    }

    private fun createPanel(context: Context): PopupWindow {
        val inflater = LayoutInflater.from(context)
        mBinding = HltoastBinding.inflate(inflater)

        val panel = PopupWindow(context)
        panel.contentView = mBinding.root
        panel.isOutsideTouchable = false
        panel.isTouchable = false

        panel.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Every dismissal path (timeout, release, or a switch to another context) ends in this
        // listener, so all of them restore the window and allow the next makeText to build a new
        // panel.
        panel.setOnDismissListener {
            hideDim()
            mHandler.removeCallbacks(mRunnable)
            mPanel = null
            mShowing = false
        }

        return panel
    }

    // 打开黑屏效果
    private fun makeDim() {
        val context = mContextRef?.get()
        if (context is Activity) {
            val window = context.window
            val lp = window.attributes
            // Lowers the activity window's alpha to 0.2 and adds FLAG_DIM_BEHIND; hideDim reverses
            // both.
            lp.alpha = 0.2f
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = lp
        }
    }

    private fun hideDim() {
        val context = mContextRef?.get()
        if (context is Activity) {
            val window = context.window
            val lp = window.attributes
            lp.alpha = 1f
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = lp
        }
    }

    /**
     * Make a custom toast that just contains a text view.
     */
    fun makeText(
        context: Context,
        resId: Int,
        duration: Int
    ): HlToast {
        return makeText(context, resId, duration, MODE_NORMAL)
    }

    /**
     * Make a custom toast that just contains a text view.
     */
    fun makeText(
        context: Context,
        text: CharSequence,
        duration: Int
    ): HlToast {
        return makeText(context, text, duration, MODE_NORMAL)
    }

    /**
     * Make a custom toast that just contains a text view.
     */
    fun makeText(
        context: Context,
        resId: Int,
        duration: Int,
        mode: Int
    ): HlToast {
        return makeText(context, context.getString(resId), duration, mode)
    }

    /**
     * Make a custom toast that just contains a text view.
     */
    fun makeText(
        context: Context,
        text: CharSequence,
        duration: Int,
        mode: Int
    ): HlToast {
        // Set first because getDisplayIcon below reads it.
        mDisplayMode = mode

        // A new context gets a fresh panel and icon size; the old panel is dismissed first, so
        // its window alpha is restored and the showing state is cleared.
        if (mContextRef == null || context != mContextRef!!.get()) {
            mPanel?.dismiss()
            mContextRef = WeakReference(context)
            val resources = context.resources
            mIconDimen = dp2px(36f, resources)
            mPanel = null
        }

        if (mPanel == null) {
            mPanel = createPanel(context)
        }

        mPanel?.let {
            // In normal mode this passes -1, which clears any icon left from an earlier success or
            // failure call.
            setIcon(it, getDisplayIcon())
        }
        mPanel?.let { setText(it, text) }

        // Only the value 1 (LENGTH_LONG) selects the long time in getDurationTime.
        mDuration = duration
        return this
    }

    /**
     * 设置图标
     */
    private fun setIcon(panel: PopupWindow, resId: Int) {
        // A negative id stands for MODE_NORMAL and removes the icon.
        if (resId < 0) {
            // reset
            mBinding.message.setCompoundDrawables(null, null, null, null)
            return
        }

        val icon = mContextRef?.get()?.getDrawable(resId)
        // setCompoundDrawables draws using the drawable's own bounds, so without these bounds the
        // icon would not be sized to mIconDimen.
        icon?.setBounds(0, 0, mIconDimen, mIconDimen)
        mBinding.message.setCompoundDrawables(icon, null, null, null)

    }

    /**
     * 设置文本
     */
    private fun setText(panel: PopupWindow, text: CharSequence) {
        mBinding.message.text = text
    }

    private fun getParentView(): View? {
        val context = mContextRef?.get()
        if (context is Activity) {
            return context.window.decorView
        }
        return null
    }

    // 显示时长
    private fun getDurationTime(): Long {
        // Any value other than 1, including unknown ones, falls back to 2000 ms.
        return if (mDuration == 1) 3500L else 2000L
    }

    // 获取当前显示的图标(目前支持 成功／失败)
    private fun getDisplayIcon(): Int {
        return when (mDisplayMode) {
            MODE_SUCCESS -> R.drawable.ic_success
            MODE_FAILED -> R.drawable.ic_failed
            else -> -1
        }
    }

    /**
     * 显示
     */
    fun show() {
        val rootView = getParentView()
        // If the panel is already visible, nothing is shown again, but the timer below is still
        // reset, so calling show again after 1 s of a short toast keeps it visible for another
        // 2000 ms.
        if (rootView != null && mPanel != null && !mShowing) {
            mShowing = true
            LogUtil.d(TAG) { "activity = ${mContextRef?.get()}" }

            mPanel!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
            makeDim()
        }

        mHandler.removeCallbacks(mRunnable)
        mHandler.postDelayed(mRunnable, getDurationTime())
    }

    private fun dp2px(dp: Float, resources: Resources): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 36 dp at density 3 gives 108.5, which becomes
        // 108.
        return (dp * scale + 0.5f).toInt()
    }

    fun release() {
        // Does nothing if no panel exists; otherwise the dismiss listener handles all cleanup.
        mPanel?.dismiss()
    }
}
