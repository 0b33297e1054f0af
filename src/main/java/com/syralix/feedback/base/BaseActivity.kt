/*
 * Base for activities that build their view binding through a supplied inflate function, draw edge
 * to edge behind transparent system bars and pad the root view by the bar insets. onCreate applies
 * the optional feedback theme before super.onCreate, then creates the binding, which
 * initImmersiveMode and getPageBackgroundColor read, so that order must hold. It also wraps the
 * base context with HollyLanguageHelper, hides the soft keyboard on back or on a touch outside a
 * focused EditText, and cancels its main-thread coroutine scope in onDestroy.
 */
package com.syralix.feedback.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.KeyboardUtils
import com.syralix.business.feedback.R
import com.syralix.feedback.util.FeedbackThemeManager
import com.syralix.feedback.util.FeedbackUiTheme
import com.syralix.hollylanguagehelper.HollyLanguageHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class BaseActivity<T : ViewBinding>(
    val inflater: (LayoutInflater) -> T
) : AppCompatActivity() {
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: T
        protected set
    /**
     * Coroutines launched here run on the main thread and are cancelled in onDestroy, so they end
     * with the activity.
     */
    protected val mainCoroutine = CoroutineScope(Dispatchers.Main)
    private val TAG = this::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        if (usesFeedbackUiTheme()) {
            // The theme must be set before super.onCreate so the views inflated afterwards pick it
            // up.
            setTheme(FeedbackThemeManager.themeResId())
        }
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: ")
        binding = inflater(layoutInflater)
        // Runs after the binding exists and before setContentView, because it reads the root
        // view's padding and background.
        initImmersiveMode()
        setContentView(binding.root)
        // Asks for insets to be dispatched again so the listener set in initImmersiveMode pads the
        // root.
        ViewCompat.requestApplyInsets(binding.root)
    }

    override fun onDestroy() {
        mainCoroutine.cancel()
        super.onDestroy()
        Log.d(TAG, "onDestroy: ")
    }

    //添加对返回按键处理，如果软键盘弹出来的情况下，关闭软键盘，如果没弹出来的情况则关闭当前页面
    override fun onBackPressed() {
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this)
        } else {
            super.onBackPressed()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(HollyLanguageHelper.attach(newBase))
    }

    // 焦点在输入框上且触摸点在输入框之外时返回 true
    private fun isEditTextTouched(view: View?, ev: MotionEvent): Boolean {
        // Only a focused EditText counts; any other focused view, or none, leaves the keyboard
        // alone.
        if (view == null || view !is EditText) {
            return false
        }
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.width
        val bottom = top + view.height
        // Comparisons are strict, so the edges count as outside; e.g. a field at (100, 200) sized
        // 300x50 spans x 100 to 400 and y 200 to 250, and a touch at (150, 300) returns true.
        return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
    }

    //添加软键盘隐藏效果
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Checked only on ACTION_DOWN, and the event is always passed on to super afterwards, so
        // the tap still reaches its target.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (isEditTextTouched(view, ev)) {
                // 隐藏软键盘
                KeyboardUtils.hideSoftInput(view!!)
                // 取消焦点状态
                view.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 设置沉浸式模式
     */
    private fun initImmersiveMode() {
        val pageBackgroundColor = getPageBackgroundColor()
        // Lets content draw under the status and navigation bars; the insets listener below adds
        // the space back as padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Dark bar icons are used only when the feedback theme is enabled and set to LIGHT;
        // otherwise the icons stay light.
        val lightStatusBar = usesFeedbackUiTheme() &&
            FeedbackThemeManager.getTheme() == FeedbackUiTheme.LIGHT
        windowInsetsController.isAppearanceLightStatusBars = lightStatusBar
        windowInsetsController.isAppearanceLightNavigationBars = lightStatusBar

        // 立即设置状态栏和导航栏颜色
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turning off contrast enforcement stops the system from drawing a scrim behind the
            // transparent navigation bar.
            window.isNavigationBarContrastEnforced = false
            window.navigationBarDividerColor = Color.TRANSPARENT

        }
        // The decor background shows through the transparent bars, so it takes the page color.
        window.decorView.setBackgroundColor(pageBackgroundColor)

        //保存
        val paddingLeft: Int = binding.root.paddingLeft
        val paddingTop: Int = binding.root.paddingTop
        val paddingRight: Int = binding.root.paddingRight
        val paddingBottom: Int = binding.root.paddingBottom
        // Padding is captured once so each insets pass adds to the original value; e.g. a top of
        // 16 with a 24px status bar stays 40 on every pass instead of growing.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = paddingLeft,
                top = paddingTop + systemBars.top,
                right = paddingRight,
                bottom = paddingBottom + systemBars.bottom
            )
            // The insets are returned unchanged so child views still receive them.
            insets
        }
    }

    /**
     * 获取页面背景颜色
     */
    open fun getPageBackgroundColor(): Int {
        //使用根布局背景色作为沉浸式模式色
        val background = binding.root.background
        // Only a plain color background is reused; a gradient, an image or no background falls
        // back to ac_default_immersive_mode_color.
        background?.let {
            if (it is ColorDrawable) {
                return it.color
            }
            return getColor(R.color.ac_default_immersive_mode_color)
        }
        return getColor(R.color.ac_default_immersive_mode_color)
    }

    /**
     * Off by default; subclasses return true to apply the feedback theme and allow dark bar icons
     * when it is LIGHT.
     */
    protected open fun usesFeedbackUiTheme(): Boolean = false
}
